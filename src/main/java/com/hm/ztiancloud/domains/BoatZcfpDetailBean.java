/*
 * Wraps a parsed shipping-plan detail response in one data object. It holds the notice id and
 * number, material name and number, load and discharge ports, transport company, transPo, the
 * expected shipping window, estimated weight, cnt, and who last updated it and when. All values
 * are strings with plain accessors. data is null until setData runs.
 */
package com.hm.ztiancloud.domains;

/**
 * 查询组织装船计划信息详情
 */
public class BoatZcfpDetailBean extends CloudBaseParserBean {

    /**
     * data is null until setData is called, and nothing creates a default data object.
     */
    private BoatZcfpDetailDataBean data;

    public BoatZcfpDetailDataBean getData() {
        return data;
    }

    public void setData(BoatZcfpDetailDataBean data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so each instance holds a reference to an enclosing
     * BoatZcfpDetailBean and needs one to be built.
     */
    public class BoatZcfpDetailDataBean {

        /**
         * updTime and updUserName record the last update as two independent strings.
         */
        private String updTime;
        /**
         * expShipStart and expShipEnd bound the expected shipping window as text. Nothing here
         * checks that the start comes before the end.
         */
        private String expShipStart;
        /**
         * cnt and estWgt are stored as strings, so any arithmetic on them is left to the caller,
         * including handling empty or non-numeric text.
         */
        private String cnt;
        private String discPortName;
        private String estWgt;
        private String expShipEnd;
        /**
         * noticeId and noticeNo are separate fields, and neither is derived from the other here.
         */
        private String noticeId;
        private String transCompName;
        private String noticeNo;
        private String shipNo;
        private String matrlName;
        /**
         * matrlNo and matrlName are likewise independent of each other.
         */
        private String matrlNo;
        private String transPo;
        private String loadPortName;
        private String updUserName;


        public String getTransCompName() {
            return transCompName;
        }

        public void setTransCompName(String transCompName) {
            this.transCompName = transCompName;
        }

        public String getMatrlName() {
            return matrlName;
        }

        public void setMatrlName(String matrlName) {
            this.matrlName = matrlName;
        }

        public String getTransPo() {
            return transPo;
        }

        public void setTransPo(String transPo) {
            this.transPo = transPo;
        }

        public String getExpShipStart() {
            return expShipStart;
        }

        public void setExpShipStart(String expShipStart) {
            this.expShipStart = expShipStart;
        }

        public String getNoticeNo() {
            return noticeNo;
        }

        public void setNoticeNo(String noticeNo) {
            this.noticeNo = noticeNo;
        }

        public String getExpShipEnd() {
            return expShipEnd;
        }

        public void setExpShipEnd(String expShipEnd) {
            this.expShipEnd = expShipEnd;
        }

        public String getCnt() {
            return cnt;
        }

        public void setCnt(String cnt) {
            this.cnt = cnt;
        }

        public String getDiscPortName() {
            return discPortName;
        }

        public void setDiscPortName(String discPortName) {
            this.discPortName = discPortName;
        }

        public String getNoticeId() {
            return noticeId;
        }

        public void setNoticeId(String noticeId) {
            this.noticeId = noticeId;
        }

        public String getShipNo() {
            return shipNo;
        }

        public void setShipNo(String shipNo) {
            this.shipNo = shipNo;
        }

        public String getUpdTime() {
            return updTime;
        }

        public void setUpdTime(String updTime) {
            this.updTime = updTime;
        }

        public String getEstWgt() {
            return estWgt;
        }

        public void setEstWgt(String estWgt) {
            this.estWgt = estWgt;
        }

        public String getMatrlNo() {
            return matrlNo;
        }

        public void setMatrlNo(String matrlNo) {
            this.matrlNo = matrlNo;
        }

        public String getLoadPortName() {
            return loadPortName;
        }

        public void setLoadPortName(String loadPortName) {
            this.loadPortName = loadPortName;
        }

        public String getUpdUserName() {
            return updUserName;
        }

        public void setUpdUserName(String updUserName) {
            this.updUserName = updUserName;
        }
    }
}
