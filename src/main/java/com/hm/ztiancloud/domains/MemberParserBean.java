/*
 * Holds a list of member entries, added to what BaseParserBean provides. Each entry has an int id
 * and an int flag, account, fullName, nickName, headImg, imId and appid strings, and a nested org
 * object that carries only a name. The list starts empty, while each entry's org starts null.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class MemberParserBean extends BaseParserBean {

    /**
     * Starts empty, but setData can replace it with null, so code that iterates after a setter
     * call cannot assume a list is present.
     */
    private List<MemberDataParserBean> data = new ArrayList<>();

    public List<MemberDataParserBean> getData() {
        return data;
    }

    public void setData(List<MemberDataParserBean> data) {
        this.data = data;
    }

    public static class MemberDataParserBean {

        private int id;
        private String account;
        private String fullName;
        private String nickName;
        private String headImg;
        private String imId;
        private String appid;
        /**
         * An int that defaults to 0 when never set; callers compare it as a plain number.
         */
        private int flag;
        /**
         * Starts null, so getOrg().getName() throws NullPointerException for a member whose org
         * was never set; check org first.
         */
        private MemberOrgBean org;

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

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public MemberOrgBean getOrg() {
            return org;
        }

        public void setOrg(MemberOrgBean org) {
            this.org = org;
        }

        /**
         * Nested inside the member entry and holds only a name string.
         */
        public static class MemberOrgBean {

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
