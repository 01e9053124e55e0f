/*
 * Holds one nested data object for a user, added to what BaseParserBean provides: an int id,
 * account, fullName, headImg and imId strings, an int authState, and two longs, birthday and
 * joinDate. Every member is a plain getter or setter; nothing is checked or converted.
 */
package com.hm.ztiancloud.domains;

public class LoginParserBean extends BaseParserBean {

    /**
     * Null until setData runs, so getData() can return null.
     */
    private LoginDataBean data;

    public LoginDataBean getData() {
        return data;
    }

    public void setData(LoginDataBean data) {
        this.data = data;
    }

    public static class LoginDataBean {

        /**
         * id and authState are ints, so values that were never set read as 0.
         */
        private int id;
        private String account;
        private String fullName;
        private String headImg;
        private String imId;
        private int authState;
        /**
         * birthday and joinDate are longs with no unit declared here, so turning them into dates
         * depends on the unit the producer used.
         */
        private long birthday;
        private long joinDate;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getImId() {
            return imId;
        }

        public void setImId(String imId) {
            this.imId = imId;
        }

        public int getAuthState() {
            return authState;
        }

        public void setAuthState(int authState) {
            this.authState = authState;
        }

        public long getBirthday() {
            return birthday;
        }

        public void setBirthday(long birthday) {
            this.birthday = birthday;
        }

        public long getJoinDate() {
            return joinDate;
        }

        public void setJoinDate(long joinDate) {
            this.joinDate = joinDate;
        }
    }
}
