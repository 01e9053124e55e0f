/*
 * Wraps the inherited result values around a data object that in turn holds a list of entries.
 * Each entry has an orgId, an orgName and a compName. Reaching an entry takes two steps: getData,
 * then getList.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class CwOrginationBean extends CloudBaseParserBean {

    /**
     * data starts null while the inner list starts empty. As a result, getData().getList() throws
     * NullPointerException until setData has stored a non-null object.
     */
    private CwOrginationDataBean data;

    public CwOrginationDataBean getData() {
        return data;
    }

    public void setData(CwOrginationDataBean data) {
        this.data = data;
    }

    public static class CwOrginationDataBean {

        /**
         * Initialized empty, so once data is set, getList is non-null unless setList is given
         * null.
         */
        private List<CwOrginationListItemBean> list = new ArrayList<>();

        public List<CwOrginationListItemBean> getList() {
            return list;
        }

        public void setList(List<CwOrginationListItemBean> list) {
            this.list = list;
        }

        /**
         * Nested inside the data class, so outside code names it as
         * CwOrginationBean.CwOrginationDataBean.CwOrginationListItemBean.
         */
        public static class CwOrginationListItemBean {

            private String orgId;
            private String orgName;
            private String compName;

            public String getOrgId() {
                return orgId;
            }

            public void setOrgId(String orgId) {
                this.orgId = orgId;
            }

            public String getOrgName() {
                return orgName;
            }

            public void setOrgName(String orgName) {
                this.orgName = orgName;
            }

            public String getCompName() {
                return compName;
            }

            public void setCompName(String compName) {
                this.compName = compName;
            }
        }
    }
}
