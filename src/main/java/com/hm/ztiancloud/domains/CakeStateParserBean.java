/*
 * Wraps a nested result holding an int code, a result string and an int rc, on top of the status
 * fields from BaseParserBean.
 */
package com.hm.ztiancloud.domains;

public class CakeStateParserBean extends BaseParserBean {

    private CakeStateDataBean data;

    public CakeStateDataBean getData() {
        return data;
    }

    public void setData(CakeStateDataBean data) {
        this.data = data;
    }

    public static class CakeStateDataBean {

        /**
         * This int code is separate from the String code inherited by the outer bean; both can be
         * present and they may differ.
         */
        private int code;
        private String result;
        private int rc;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public int getRc() {
            return rc;
        }

        public void setRc(int rc) {
            this.rc = rc;
        }
    }
}
