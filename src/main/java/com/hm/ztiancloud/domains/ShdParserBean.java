/*
 * Holds a list reply: count is a separate string and data a list of rows, each with id,
 * deliveryNo, orderNo, orderItem, create and send times, matrlName, planNum, meterUnit, specs and
 * state, all as strings. Nothing here relates count to the size of data, so the two may differ and
 * each is read as received.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class ShdParserBean extends CloudBaseParserBean {

    /**
     * A String, so it must be parsed before use as a number, and it stays null until set.
     */
    private String count;
    /**
     * Starts as an empty ArrayList, so getData is non-null until setData replaces it.
     */
    private List<ShdDataParserBean> data = new ArrayList<>();

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<ShdDataParserBean> getData() {
        return data;
    }

    public void setData(List<ShdDataParserBean> data) {
        this.data = data;
    }

    /**
     * Static, so rows can be built without an outer bean. Every field, times and planNum included,
     * is text: sorting by createTime or summing planNum needs parsing first, and string order
     * matches time order only when all times share one fixed-width format.
     */
    public static class ShdDataParserBean {

        private String id;
        private String deliveryNo;
        private String orderNo;
        private String orderItem;
        private String createTime;
        private String sendTime;
        private String matrlName;
        private String planNum;
        private String meterUnit;
        private String specs;
        private String state;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDeliveryNo() {
            return deliveryNo;
        }

        public void setDeliveryNo(String deliveryNo) {
            this.deliveryNo = deliveryNo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderItem() {
            return orderItem;
        }

        public void setOrderItem(String orderItem) {
            this.orderItem = orderItem;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getMatrlName() {
            return matrlName;
        }

        public void setMatrlName(String matrlName) {
            this.matrlName = matrlName;
        }

        public String getPlanNum() {
            return planNum;
        }

        public void setPlanNum(String planNum) {
            this.planNum = planNum;
        }

        public String getMeterUnit() {
            return meterUnit;
        }

        public void setMeterUnit(String meterUnit) {
            this.meterUnit = meterUnit;
        }

        public String getSpecs() {
            return specs;
        }

        public void setSpecs(String specs) {
            this.specs = specs;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
