/*
 * Holds an apply response nested two levels deep: data holds resMap, which holds the code and
 * erpMsg strings shown in the sample comment below.
 */
package com.hm.ztiancloud.domains;

public class ZkApplyBean extends CloudBaseParserBean {

//             "data": {
//                     "resMap": {
//                         "code": "S",
//                                 "erpMsg": ""
//                     }
    private ZkApplyBeanDataBean data;

    /**
     * Returns null when no data was set. Callers reach the code through
     * getData().getResMap().getCode(), so each level needs a null check.
     */
    public ZkApplyBeanDataBean getData() {
        return data;
    }

    public void setData(ZkApplyBeanDataBean data) {
        this.data = data;
    }

    public class ZkApplyBeanDataBean {
        private ZkApplyDataMapBean resMap;

        public ZkApplyDataMapBean getResMap() {
            return resMap;
        }

        public void setResMap(ZkApplyDataMapBean resMap) {
            this.resMap = resMap;
        }

        /**
         * This is an inner class of an inner class: creating one needs a ZkApplyBeanDataBean,
         * which itself needs a ZkApplyBean.
         */
        public class ZkApplyDataMapBean {
            private String code;
            private String erpMsg;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getErpMsg() {
                return erpMsg;
            }

            public void setErpMsg(String erpMsg) {
                this.erpMsg = erpMsg;
            }
        }
    }
}
