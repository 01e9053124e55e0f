/*
 * Holds one user's identity and profile values (id, account, name, avatar, imid and company name)
 * plus three integer fields: userType, isDriver and isShiper. All of them are set and read through
 * plain accessors. Unlike most holders shown here, it does not extend the common result class and
 * is not Serializable.
 */
package com.hm.ztiancloud.domains;

public class CloudToken {

    private String id;
    private String account;
    private String name;
    private String avatar;
    private String imid;
    private String companyName;
    /**
     * The three int fields are primitives, so an absent value reads as 0 and cannot be told apart
     * from an explicit 0. Their meaning is not defined in this class.
     */
    private int userType;
    private int isDriver;
    private int isShiper;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getIsDriver() {
        return isDriver;
    }

    public void setIsDriver(int isDriver) {
        this.isDriver = isDriver;
    }

    public int getIsShiper() {
        return isShiper;
    }

    public void setIsShiper(int isShiper) {
        this.isShiper = isShiper;
    }
}
