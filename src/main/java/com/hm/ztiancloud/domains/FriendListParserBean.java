/*
 * Adds to the inherited result values a data object holding a custList of entries, each with an
 * id, a userId and a name.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class FriendListParserBean extends CloudBaseParserBean {

    /**
     * Created eagerly along with its empty list, unlike the single data objects in the other
     * holders here. This means getData().getCustList() returns an empty list on a fresh object
     * instead of throwing. Passing null to setData breaks that chain.
     */
    private FriendListDataBean data = new FriendListDataBean();

    public FriendListDataBean getData() {
        return data;
    }

    public void setData(FriendListDataBean data) {
        this.data = data;
    }

    public static class FriendListDataBean {

        private List<FriendListDataParserBean> custList = new ArrayList<>();

        public List<FriendListDataParserBean> getCustList() {
            return custList;
        }

        public void setCustList(List<FriendListDataParserBean> custList) {
            this.custList = custList;
        }
    }

    /**
     * Declared at the outer level beside FriendListDataBean, not inside it, so it is named
     * FriendListParserBean.FriendListDataParserBean.
     */
    public static class FriendListDataParserBean {

        private String id;
        /**
         * id and userId are separate fields, and nothing here links or compares them.
         */
        private String userId;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
