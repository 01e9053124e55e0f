/*
 * Holds a single search hit rather than a list: userId, account, name, avatar, orgName, imId and
 * flag, all as strings, with data null until set. Unlike the list result type in this package, the
 * id here is the String userId and flag is a String, so values cannot pass between the two without
 * conversion.
 */
package com.hm.ztiancloud.domains;

public class SearchResultParserBean extends CloudBaseParserBean {

    private SearchResultDataBean data;

    public SearchResultDataBean getData() {
        return data;
    }

    public void setData(SearchResultDataBean data) {
        this.data = data;
    }

    /**
     * Uses default Object equality, so two hits with the same userId are distinct objects to
     * collections, unlike the list result type, which matches by id.
     */
    public static class SearchResultDataBean {

        private String userId;
        private String account;
        private String name;
        private String avatar;
        private String orgName;
        private String imId;
        private String flag;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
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

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getImId() {
            return imId;
        }

        public void setImId(String imId) {
            this.imId = imId;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
