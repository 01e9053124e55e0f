/*
 * Carries a parsed response whose data object holds four string values (c1, c2, c3 and cnt), read
 * and written through plain accessors. data stays null until setData is called.
 */
package com.hm.ztiancloud.domains;

public class BoatCenterNumsParserBean extends CloudBaseParserBean {

    private BoatNumDataBean data;

    public BoatNumDataBean getData() {
        return data;
    }

    public void setData(BoatNumDataBean data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so each instance needs an enclosing
     * BoatCenterNumsParserBean to be constructed.
     */
    public class BoatNumDataBean {

        private String c1;
        private String c2;
        private String c3;
        /**
         * cnt is stored as a String, so the caller must parse it before using it as a number.
         */
        private String cnt;

        public String getC3() {
            return c3;
        }

        public void setC3(String c3) {
            this.c3 = c3;
        }

        public String getCnt() {
            return cnt;
        }

        public void setCnt(String cnt) {
            this.cnt = cnt;
        }

        public String getC1() {
            return c1;
        }

        public void setC1(String c1) {
            this.c1 = c1;
        }

        public String getC2() {
            return c2;
        }

        public void setC2(String c2) {
            this.c2 = c2;
        }
    }
}
