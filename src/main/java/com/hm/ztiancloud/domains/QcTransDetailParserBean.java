/*
 * Holds a detail response with one data record of eighteen text fields, plus a status text and
 * three timestamps. The timestamps are not filled from data but from a separate ProgressQcBean.
 * setProgressQcBean walks that bean's process list and copies the createTime of entries of type
 * "52", "53" and "60" into qcStartTime, qcApplyTime and qcCheckTime. Both the outer class and its
 * inner data class implement Serializable. Because the inner class is non-static, serializing a
 * data record also writes the enclosing bean through its implicit outer reference.
 */
package com.hm.ztiancloud.domains;

import java.io.Serializable;
import java.util.List;

public class QcTransDetailParserBean extends CloudBaseParserBean implements Serializable{
    private QcTransDetaiDataBean data;
    /**
     * Filled only by setProgressQcBean or the individual setters, so all three stay null until one
     * of those runs.
     */
    private String qcStartTime,qcApplyTime,qcCheckTime;//质检开始时间,申请质检时间,质检结果审核时间

    /**
     * Separate from the state field inside data; setting one leaves the other unchanged.
     */
    private String state;//质检状态

    public QcTransDetaiDataBean getData() {
        return data;
    }

    public void setData(QcTransDetaiDataBean data) {
        this.data = data;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getQcStartTime() {
        return qcStartTime;
    }

    public void setQcStartTime(String qcStartTime) {
        this.qcStartTime = qcStartTime;
    }

    /**
     * Returns without touching any field when the argument or its data is null. Otherwise it
     * visits every process entry in list order and writes that entry's createTime into the
     * matching field. When two entries share a type, the later one wins: entries ("52", t1) then
     * ("52", t2) leave qcStartTime = t2. Entries of other types are skipped. A field with no
     * matching entry keeps its previous value, so a list with only "52" and "53" leaves
     * qcCheckTime unchanged.
     */
    public void setProgressQcBean(ProgressQcBean progressQcBean) {
        if(progressQcBean==null || progressQcBean.getData()==null){
            return;
        }
        List<ProgressQcBean.ProgressQcDataBean.ProgressQcItemBean> list = progressQcBean.getData().getProcessesList();
        for(ProgressQcBean.ProgressQcDataBean.ProgressQcItemBean bean:list){
            String type = bean.getType();
            // Matches exact strings only, so a type of "052" or " 52" reaches no case and changes
            // nothing.
            switch (type){
                case "52"://质检申请
                    setQcStartTime(bean.getCreateTime());
                    break;
                case  "53"://质检结果回传
                    setQcApplyTime(bean.getCreateTime());
                    break;
                case  "60"://质检结果回传审核
                    setQcCheckTime(bean.getCreateTime());
                    break;
            }
        }
    }

    public String getQcApplyTime() {
        return qcApplyTime;
    }

    public void setQcApplyTime(String qcApplyTime) {
        this.qcApplyTime = qcApplyTime;
    }

    public String getQcCheckTime() {
        return qcCheckTime;
    }

    public void setQcCheckTime(String qcCheckTime) {
        this.qcCheckTime = qcCheckTime;
    }

    /**
     * Record with eighteen text fields. wgt and wgtState are strings, so any weight arithmetic
     * needs parsing first.
     */
    public class QcTransDetaiDataBean implements Serializable{
        private String id;
        private String transNo;
        private String noticeId;
        private String name;
        private String shipName;
        private String shipNo;
        private String reportDesc;
        private String shipPhoto;
        private String createTime;
        private String shipId;
        private String state;
        private String loadPortName;
        private String discPortName;
        private String wgt;
        private String wgtState;
        private String reportImg;
        private String transCompName;
        private String matrlName;

        public String getMatrlName() {
            return matrlName;
        }

        public void setMatrlName(String matrlName) {
            this.matrlName = matrlName;
        }

        public String getTransCompName() {
            return transCompName;
        }

        public void setTransCompName(String transCompName) {
            this.transCompName = transCompName;
        }

        public String getWgt() {
            return wgt;
        }

        public void setWgt(String wgt) {
            this.wgt = wgt;
        }

        public String getDiscPortName() {
            return discPortName;
        }

        public void setDiscPortName(String discPortName) {
            this.discPortName = discPortName;
        }

        public String getWgtState() {
            return wgtState;
        }

        public void setWgtState(String wgtState) {
            this.wgtState = wgtState;
        }

        public String getShipPhoto() {
            return shipPhoto;
        }

        public void setShipPhoto(String shipPhoto) {
            this.shipPhoto = shipPhoto;
        }

        public String getTransNo() {
            return transNo;
        }

        public void setTransNo(String transNo) {
            this.transNo = transNo;
        }

        public String getNoticeId() {
            return noticeId;
        }

        public void setNoticeId(String noticeId) {
            this.noticeId = noticeId;
        }

        public String getShipName() {
            return shipName;
        }

        public void setShipName(String shipName) {
            this.shipName = shipName;
        }

        public String getReportDesc() {
            return reportDesc;
        }

        public void setReportDesc(String reportDesc) {
            this.reportDesc = reportDesc;
        }

        public String getShipNo() {
            return shipNo;
        }

        public void setShipNo(String shipNo) {
            this.shipNo = shipNo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getLoadPortName() {
            return loadPortName;
        }

        public void setLoadPortName(String loadPortName) {
            this.loadPortName = loadPortName;
        }

        public String getShipId() {
            return shipId;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public String getReportImg() {
            return reportImg;
        }

        public void setReportImg(String reportImg) {
            this.reportImg = reportImg;
        }
    }
}
