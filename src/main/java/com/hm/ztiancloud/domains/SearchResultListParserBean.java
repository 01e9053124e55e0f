/*
 * Holds a user search reply as a list of results, each with an int id, account, names, head image,
 * imId, appid, an int flag and two nested name holders, dept and org. Results compare and hash by
 * id alone, so collections can drop repeats or find a result by id. The list starts empty and is
 * non-null unless setData(null) is called.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class SearchResultListParserBean extends BaseParserBean {

    private List<SearchResultListItemParserBean> data = new ArrayList<>();

    public List<SearchResultListItemParserBean> getData() {
        return data;
    }

    public void setData(List<SearchResultListItemParserBean> data) {
        this.data = data;
    }

    /**
     * Static, so results can be created without an enclosing list bean.
     */
    public static class SearchResultListItemParserBean {

        private int id;
        private String account;
        private String fullName;
        private String nickName;
        private String headImg;
        private String imId;
        private String appid;
        private int flag;
        private SearchResultDeptBean dept;
        private SearchResultDeptBean org;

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

        public SearchResultDeptBean getDept() {
            return dept;
        }

        public void setDept(SearchResultDeptBean dept) {
            this.dept = dept;
        }

        public SearchResultDeptBean getOrg() {
            return org;
        }

        public void setOrg(SearchResultDeptBean org) {
            this.org = org;
        }

        @Override
        public boolean equals(Object obj) {
            // Two results are the same user when their ids match.
            if (!(obj instanceof SearchResultListItemParserBean)) {
                return false;
            }
            // Only ids are compared: results with id 42 but different nickName or dept are equal,
            // and a HashSet given both keeps the first one added.
            return id == ((SearchResultListItemParserBean) obj).getId();
        }

        @Override
        public int hashCode() {
            // Returning the id keeps hashing consistent with equals: equal ids give equal hashes,
            // e.g. id 42 hashes to 42.
            return id;
        }
    }

    /**
     * One type serves both dept and org and holds only a name; either reference is null when
     * unset.
     */
    public static class SearchResultDeptBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
