/*
 * Holds user profile strings together with role and department objects, and answers role questions
 * by scanning roleList for a role whose name equals a fixed string. The role checks tolerate a
 * null list and null entries, returning false or "" instead of failing. RoleBean and DepartBean
 * are non-static inner classes, so each instance belongs to an enclosing AdminCLoudToken.
 */
package com.hm.ztiancloud.domains;

import java.util.List;

public class AdminCLoudToken {

    private String userId;
    private String account;
    private String name;
    private String nickName;
    private String avatar;
    private String imId;
    private List<RoleBean> roleList;
    /**
     * Despite its List-style name, deptList holds a single DepartBean, not a list.
     */
    private DepartBean deptList;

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

    public List<RoleBean> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<RoleBean> roleList) {
        this.roleList = roleList;
    }

    public DepartBean getDeptList() {
        return deptList;
    }

    public void setDeptList(DepartBean deptList) {
        this.deptList = deptList;
    }

    /**
     * Each of the five role checks delegates to hasRole with a fixed name; matching is exact and
     * case-sensitive, so a role named "Leader" would not count.
     */
    public boolean isLeader() {
        return hasRole("leader");
    }

    public boolean isServicer() {
        return hasRole("servicer");
    }

    public boolean isCgServicer() {
        return hasRole("cg_servicer");
    }

    public boolean ship_port_worker() {
        return hasRole("ship_port_worker");
    }

    public boolean storefh_worker() {
        return hasRole("storefh_worker");
    }

    /**
     * The description of the leader role, shown as the leader's department line.
     */
    public String isLeaderDescripe() {
        // Returns the description of the first role named leader. The result is "" when roleList
        // is null or has no such role, and null when the matching role has no description.
        if (roleList != null) {
            for (RoleBean role : roleList) {
                if (role != null && "leader".equals(role.getName())) {
                    return role.getDescription();
                }
            }
        }
        return "";
    }

    /**
     * A linear scan that stops at the first match. roleName is the receiver of equals, so a role
     * whose name is null simply fails to match. Example: roles [servicer, leader] with roleName
     * leader return true on the second entry.
     */
    private boolean hasRole(String roleName) {
        if (roleList == null) {
            return false;
        }
        for (RoleBean role : roleList) {
            if (role != null && roleName.equals(role.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * As a non-static inner class, it can only be created with an enclosing instance, as in
     * token.new RoleBean(), from outside this class.
     */
    public class RoleBean {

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

    public class DepartBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
