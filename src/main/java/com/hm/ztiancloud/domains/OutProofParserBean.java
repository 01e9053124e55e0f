/*
 * Holds a list response whose data is a list of flat records, each with ten text fields such as
 * numbers, a date and names. The list starts empty rather than null. Each record is a non-static
 * inner class, so it exists only with an enclosing OutProofParserBean.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class OutProofParserBean extends BaseParserBean {
    /**
     * Initialized to an empty ArrayList, so getData returns an empty list rather than null until
     * setData replaces it. Calling setData(null) makes getData return null again.
     */
    private List<OutProofDataParserBean> data = new ArrayList<>();

    public List<OutProofDataParserBean> getData() {
        return data;
    }

    public void setData(List<OutProofDataParserBean> data) {
        this.data = data;
    }

    /**
     * Field names are upper case, and the accessors repeat the same spelling, so getBRINGOUTNO
     * pairs with BRINGOUTNO and getCNAME with CNAME.
     */
    public class OutProofDataParserBean{
        private String BRINGOUTNO;
        private String BRINGOUTDATE;
        private String COMPID;
        private String VENDORNO;
        /**
         * NUM is text, not a number. A caller doing arithmetic on it must parse it and handle a
         * null or non-numeric value.
         */
        private String NUM;
        private String VENDORNAME;
        private String INSPNO;
        private String BRINGOUTEMPNO;
        private String CNAME;
        private String REASONTYPE;

        public String getINSPNO() {
            return INSPNO;
        }

        public void setINSPNO(String INSPNO) {
            this.INSPNO = INSPNO;
        }

        public String getVENDORNAME() {
            return VENDORNAME;
        }

        public void setVENDORNAME(String VENDORNAME) {
            this.VENDORNAME = VENDORNAME;
        }

        public String getNUM() {
            return NUM;
        }

        public void setNUM(String NUM) {
            this.NUM = NUM;
        }

        public String getVENDORNO() {
            return VENDORNO;
        }

        public void setVENDORNO(String VENDORNO) {
            this.VENDORNO = VENDORNO;
        }

        public String getCOMPID() {
            return COMPID;
        }

        public void setCOMPID(String COMPID) {
            this.COMPID = COMPID;
        }

        public String getBRINGOUTDATE() {
            return BRINGOUTDATE;
        }

        public void setBRINGOUTDATE(String BRINGOUTDATE) {
            this.BRINGOUTDATE = BRINGOUTDATE;
        }

        public String getBRINGOUTNO() {
            return BRINGOUTNO;
        }

        public void setBRINGOUTNO(String BRINGOUTNO) {
            this.BRINGOUTNO = BRINGOUTNO;
        }

        public String getBRINGOUTEMPNO() {
            return BRINGOUTEMPNO;
        }

        public void setBRINGOUTEMPNO(String BRINGOUTEMPNO) {
            this.BRINGOUTEMPNO = BRINGOUTEMPNO;
        }

        public String getCNAME() {
            return CNAME;
        }

        public void setCNAME(String CNAME) {
            this.CNAME = CNAME;
        }

        public String getREASONTYPE() {
            return REASONTYPE;
        }

        public void setREASONTYPE(String REASONTYPE) {
            this.REASONTYPE = REASONTYPE;
        }
    }
}
