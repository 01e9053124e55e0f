/*
 * Describes a response nested three levels deep. The outer bean adds a data object to what
 * CloudBaseParserBean carries, and that object holds one user, a list of roles and a list of
 * departments. Every nested class is static, so each can be created without an outer instance,
 * unlike the inner classes of AdminCLoudToken. No class checks its values, so any field or list
 * may be null when it was never set.
 */
package com.hm.ztiancloud.domains;

import java.util.List;

public class AdminParserBean extends CloudBaseParserBean {

    private AdminDataParserBean data;

    public AdminDataParserBean getData() {
        return data;
    }

    public void setData(AdminDataParserBean data) {
        this.data = data;
    }

    /**
     * Unlike AdminCLoudToken, which keeps a single department object, this class holds departments
     * in a list.
     */
    public static class AdminDataParserBean {

        private AdminUserBean user;
        /**
         * Role entries are kept exactly as given; nothing here looks roles up by name or removes
         * duplicates.
         */
        private List<AdminRoleBean> roleList;
        private List<AdminDeptBean> deptList;

        public AdminUserBean getUser() {
            return user;
        }

        public void setUser(AdminUserBean user) {
            this.user = user;
        }

        public List<AdminRoleBean> getRoleList() {
            return roleList;
        }

        public void setRoleList(List<AdminRoleBean> roleList) {
            this.roleList = roleList;
        }

        public List<AdminDeptBean> getDeptList() {
            return deptList;
        }

        public void setDeptList(List<AdminDeptBean> deptList) {
            this.deptList = deptList;
        }

        /**
         * Every user field is a string, userId included, and the set matches the profile fields of
         * AdminCLoudToken.
         */
        public static class AdminUserBean {

            private String userId;
            private String account;
            private String name;
            private String nickName;
            private String avatar;
            private String imId;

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

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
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
        }

        /**
         * Has the same four fields as AdminCLoudToken.RoleBean; updateTime is stored as text and
         * never parsed.
         */
        public static class AdminRoleBean {

            private String name;
            private String description;
            private String updateBy;
            private String updateTime;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getUpdateBy() {
                return updateBy;
            }

            public void setUpdateBy(String updateBy) {
                this.updateBy = updateBy;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
        }

        /**
         * A department carries only its name.
         */
        public static class AdminDeptBean {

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
