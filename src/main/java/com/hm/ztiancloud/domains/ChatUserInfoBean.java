/*
 * Carries one user's profile in data, on top of the status fields from BaseParserBean. The nested
 * bean mixes numeric and text fields. The id and the proId, cityId and areaId fields are longs,
 * type, platform and authState are ints, and status and both times are Strings. org and dept are
 * small nested beans that each hold only a name, and every accessor reads or writes its field
 * directly with no conversion.
 */
package com.hm.ztiancloud.domains;

public class ChatUserInfoBean extends BaseParserBean {

    /**
     * Null until setData runs, so check it before reading any profile field.
     */
    private ChatUserInfoDataBean data;

    public ChatUserInfoDataBean getData() {
        return data;
    }

    public void setData(ChatUserInfoDataBean data) {
        this.data = data;
    }

    public static class ChatUserInfoDataBean {

        /**
         * A long, unlike the int id of ArticleDetailDataBean; an unset value reads as 0.
         */
        private long id;
        private String account;
        /**
         * name, fullName, nickName and account are four separate texts; nothing here picks one for
         * display or fills one from another.
         */
        private String name;
        private String fullName;
        private String nickName;
        /**
         * headImg and avatar are both kept, with no rule choosing between them.
         */
        private String headImg;
        private String avatar;
        private String imId;
        private String appid;
        /**
         * org and dept share ChatUserNameBean and are null until set, so reading org.getName needs
         * a null check first.
         */
        private ChatUserNameBean org;
        private ChatUserNameBean dept;
        /**
         * Times are Strings here, not the long timestamps of BaseMessageBean, so they need parsing
         * before comparison.
         */
        private String createTime;
        private String lastLoginTime;
        /**
         * status is text, while type, platform and authState below are ints that read 0 when
         * unset.
         */
        private String status;
        private int type;
        private int platform;
        private int authState;
        /**
         * proId, cityId and areaId are longs defaulting to 0, so an unset id looks the same as an
         * id of 0.
         */
        private long proId;
        private long cityId;
        private long areaId;

        public long getId() {
            return id;
        }

        public void setId(long id) {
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

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getImId() {
            return imId;
        }

        public void setImId(String imId) {
            this.imId = imId;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public ChatUserNameBean getOrg() {
            return org;
        }

        public void setOrg(ChatUserNameBean org) {
            this.org = org;
        }

        public ChatUserNameBean getDept() {
            return dept;
        }

        public void setDept(ChatUserNameBean dept) {
            this.dept = dept;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getLastLoginTime() {
            return lastLoginTime;
        }

        public void setLastLoginTime(String lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPlatform() {
            return platform;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public int getAuthState() {
            return authState;
        }

        public void setAuthState(int authState) {
            this.authState = authState;
        }

        public long getProId() {
            return proId;
        }

        public void setProId(long proId) {
            this.proId = proId;
        }

        public long getCityId() {
            return cityId;
        }

        public void setCityId(long cityId) {
            this.cityId = cityId;
        }

        public long getAreaId() {
            return areaId;
        }

        public void setAreaId(long areaId) {
            this.areaId = areaId;
        }

        /**
         * Holds only a name and is shared by org and dept.
         */
        public static class ChatUserNameBean {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
