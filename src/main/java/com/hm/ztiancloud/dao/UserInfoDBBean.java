/*
 * Plain data holder for a greenDAO entity in which every field has a getter and setter. The
 * full-argument constructor takes the fields in declaration order, the form greenDAO uses to build
 * an entity from a complete row.
 */
package com.hm.ztiancloud.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A chat contact's profile kept on the device, keyed by the user id the server gives.
 */
@Entity
public class UserInfoDBBean {

    @Id
    private long id;
    private String account;
    private String fullName;
    private String nickName;
    private String headImg;
    /**
     * Both time values are plain longs with no unit fixed by this class, and each reads as 0 when
     * never set.
     */
    private long createTime;
    private long lastLoginTime;
    /**
     * status, type, platform and authState are raw int codes; this class gives them no meaning or
     * range and returns whatever was stored.
     */
    private int status;
    private int type;
    private int platform;
    private int authState;
    /**
     * proId, cityId and areaId are longs that default to 0 when not set, which cannot be told
     * apart from a stored 0.
     */
    private long proId;
    private long cityId;
    private long areaId;
    /**
     * The string fields may be null; the bean performs no checks on them.
     */
    private String imId;
    private String appid;
    private String company;
    private String dept;

    /**
     * Parameter order must follow field order; swapping two parameters of the same type, such as
     * createTime and lastLoginTime, or cityId and areaId, compiles but mixes their values.
     */
    public UserInfoDBBean(long id, String account, String fullName, String nickName, String headImg, long createTime, long lastLoginTime, int status, int type, int platform, int authState, long proId, long cityId, long areaId, String imId, String appid, String company, String dept) {
        this.id = id;
        this.account = account;
        this.fullName = fullName;
        this.nickName = nickName;
        this.headImg = headImg;
        this.createTime = createTime;
        this.lastLoginTime = lastLoginTime;
        this.status = status;
        this.type = type;
        this.platform = platform;
        this.authState = authState;
        this.proId = proId;
        this.cityId = cityId;
        this.areaId = areaId;
        this.imId = imId;
        this.appid = appid;
        this.company = company;
        this.dept = dept;
    }

    /**
     * Empty constructor for filling through setters; all primitives start at 0 and all strings at
     * null.
     */
    public UserInfoDBBean() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getFullName() {
        return this.fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return this.headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLastLoginTime() {
        return this.lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPlatform() {
        return this.platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getAuthState() {
        return this.authState;
    }

    public void setAuthState(int authState) {
        this.authState = authState;
    }

    public long getProId() {
        return this.proId;
    }

    public void setProId(long proId) {
        this.proId = proId;
    }

    public long getCityId() {
        return this.cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public long getAreaId() {
        return this.areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public String getImId() {
        return this.imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public String getAppid() {
        return this.appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getCompany() {
        return this.company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDept() {
        return this.dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }
}
