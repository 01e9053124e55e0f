/*
 * Holds a list of detail rows, each carrying displistNo, orderNo and orderItem, mainNo and subNo,
 * customer, base, product type and spec names, sizes, weights, icCardNo, plate number and
 * repository, plus several state fields and two booleans. The list starts empty, and each row is
 * Serializable with every field a String, int or boolean, so a row can pass whole through standard
 * Java serialization.
 */
package com.hm.ztiancloud.domains;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SjCarDetailListParserBean extends CloudBaseParserBean {

    private List<SjCarDetailDataBean> data = new ArrayList<>();

    public List<SjCarDetailDataBean> getData() {
        return data;
    }

    public void setData(List<SjCarDetailDataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so rows exist without an enclosing list bean. It keeps default Object
     * equality, so a list finds a row only by the same instance, not by a matching id.
     */
    public static class SjCarDetailDataBean implements Serializable {

        private String id;
        private String displistNo;
        private String orderNo;
        private String orderItem;
        private String mainNo;
        private String subNo;
        private String custName;
        private String baseName;
        private String prodTypeName;
        private String prodSpecNo;
        private String createTime;
        /**
         * status is a String while state below is an int and mState another String; the three are
         * separate fields and nothing here keeps them in step.
         */
        private String status;
        /**
         * An int, so an unset value reads as 0 and cannot be told apart from a real 0.
         */
        private int state;
        private String mState;
        private String isBound;
        /**
         * wgt, qty, sentWgt and the sizes width, thick and length are all text, so arithmetic
         * needs parsing first: "12.5" and "3.0" parse to 12.5 and 3.0, and wgt minus sentWgt then
         * gives 9.5.
         */
        private String wgt;
        private String qty;
        private String sentWgt;
        private String width;
        private String thick;
        private String length;
        /**
         * Held apart from width, thick and length; nothing here builds it from them, so changing
         * one leaves the other as it was.
         */
        private String sizeMsg;
        private String icCardNo;
        private String plateNum;
        private String repository;
        /**
         * canUse and isselected both start false until set.
         */
        private boolean canUse;
        private boolean isselected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDisplistNo() {
            return displistNo;
        }

        public void setDisplistNo(String displistNo) {
            this.displistNo = displistNo;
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

        public String getMainNo() {
            return mainNo;
        }

        public void setMainNo(String mainNo) {
            this.mainNo = mainNo;
        }

        public String getSubNo() {
            return subNo;
        }

        public void setSubNo(String subNo) {
            this.subNo = subNo;
        }

        public String getCustName() {
            return custName;
        }

        public void setCustName(String custName) {
            this.custName = custName;
        }

        public String getBaseName() {
            return baseName;
        }

        public void setBaseName(String baseName) {
            this.baseName = baseName;
        }

        public String getProdTypeName() {
            return prodTypeName;
        }

        public void setProdTypeName(String prodTypeName) {
            this.prodTypeName = prodTypeName;
        }

        public String getProdSpecNo() {
            return prodSpecNo;
        }

        public void setProdSpecNo(String prodSpecNo) {
            this.prodSpecNo = prodSpecNo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        /**
         * The accessors keep the field's lower-case m, as getmState and setmState, so callers must
         * use these exact names.
         */
        public String getmState() {
            return mState;
        }

        public void setmState(String mState) {
            this.mState = mState;
        }

        public String getIsBound() {
            return isBound;
        }

        public void setIsBound(String isBound) {
            this.isBound = isBound;
        }

        public String getWgt() {
            return wgt;
        }

        public void setWgt(String wgt) {
            this.wgt = wgt;
        }

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getSentWgt() {
            return sentWgt;
        }

        public void setSentWgt(String sentWgt) {
            this.sentWgt = sentWgt;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getThick() {
            return thick;
        }

        public void setThick(String thick) {
            this.thick = thick;
        }

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public String getSizeMsg() {
            return sizeMsg;
        }

        public void setSizeMsg(String sizeMsg) {
            this.sizeMsg = sizeMsg;
        }

        /**
         * icCardNo and plateNum are plain strings with no format check here.
         */
        public String getIcCardNo() {
            return icCardNo;
        }

        public void setIcCardNo(String icCardNo) {
            this.icCardNo = icCardNo;
        }

        public String getPlateNum() {
            return plateNum;
        }

        public void setPlateNum(String plateNum) {
            this.plateNum = plateNum;
        }

        public String getRepository() {
            return repository;
        }

        public void setRepository(String repository) {
            this.repository = repository;
        }

        public boolean isCanUse() {
            return canUse;
        }

        public void setCanUse(boolean canUse) {
            this.canUse = canUse;
        }

        /**
         * The getter is isIsselected because the field name already begins with is; the setter is
         * setIsselected.
         */
        public boolean isIsselected() {
            return isselected;
        }

        public void setIsselected(boolean isselected) {
            this.isselected = isselected;
        }
    }
}
