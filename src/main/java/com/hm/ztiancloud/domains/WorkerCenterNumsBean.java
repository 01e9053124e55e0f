/*
 * Response bean that adds one nested data object to CloudBaseParserBean's inherited fields. That
 * object holds two string values, num and c1. Its class is static, so it can be built without an
 * outer instance.
 */
package com.hm.ztiancloud.domains;

public class WorkerCenterNumsBean extends CloudBaseParserBean {

    /**
     * Stays null until setData is called, so callers must check it before reading num or c1.
     */
    private WorkerCenterNumsDataBean data;

    public WorkerCenterNumsDataBean getData() {
        return data;
    }

    public void setData(WorkerCenterNumsDataBean data) {
        this.data = data;
    }

    public static class WorkerCenterNumsDataBean {

        private String num;
        private String c1;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getC1() {
            return c1;
        }

        public void setC1(String c1) {
            this.c1 = c1;
        }
    }
}
