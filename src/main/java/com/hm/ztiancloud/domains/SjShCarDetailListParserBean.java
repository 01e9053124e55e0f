/*
 * Holds a list of per-vehicle detail records. Each record carries identifiers for the contract,
 * delivery, material, vehicle, IC card and driver, quantities kept as text, and a nested
 * delivery-list object. The outer bean only stores the list, and every member here is a plain
 * getter or setter, so nothing parses, validates or derives values. Both nested types are
 * non-static inner classes, so every record or delivery-list object is tied to an enclosing
 * SjShCarDetailListParserBean instance. Code outside the outer class must create them through such
 * an instance.
 */
package com.hm.ztiancloud.domains;

import java.io.Serializable;
import java.util.List;

public class SjShCarDetailListParserBean extends CloudBaseParserBean implements Serializable{
    /**
     * Stays null until setData is called. getData hands back this same list reference, so a caller
     * that changes the list changes the bean's contents.
     */
    private List<SjShCarDetailDataBean> data;

    public List<SjShCarDetailDataBean> getData() {
        return data;
    }

    public void setData(List<SjShCarDetailDataBean> data) {
        this.data = data;
    }
    /**
     * Inner (non-static) class. Its hidden reference to the enclosing list bean is part of its
     * state, so serializing a record also writes out that list bean, which is itself Serializable.
     */
    public class SjShCarDetailDataBean implements Serializable{
        /**
         * Both flags start false. The accessors are isIsselected/setIsselected and
         * isCanUse/setCanUse, so by JavaBeans naming the second one is the property canUse,
         * although the field is called isCanUse.
         */
        private boolean isselected,isCanUse;

        public boolean isIsselected() {
            return isselected;
        }

        public void setIsselected(boolean isselected) {
            this.isselected = isselected;
        }

        public boolean isCanUse() {
            return isCanUse;
        }

        public void setCanUse(boolean canUse) {
            isCanUse = canUse;
        }

        private String id;//数据ID
        private String createTime;//	创建时间
        private String mainNo;
        private String subNo;
        private String deliveryItemNo;
        private String displistNo;//配送清单号
        private String matrlNo;
        /**
         * Two fields declared on one line. Like every other text field in this record, they stay
         * null until their setter is called.
         */
        private String purContractNo,suppName;

        public String getPurContractNo() {
            return purContractNo;
        }

        public void setPurContractNo(String purContractNo) {
            this.purContractNo = purContractNo;
        }

        public String getSuppName() {
            return suppName;
        }

        public void setSuppName(String suppName) {
            this.suppName = suppName;
        }

        public String getDisplistNo() {
            return displistNo;
        }

        public void setDisplistNo(String displistNo) {
            this.displistNo = displistNo;
        }

        public String getLoadNum() {
            return loadNum;
        }

        public void setLoadNum(String loadNum) {
            this.loadNum = loadNum;
        }

        public String getSpecs() {
            return specs;
        }

        public void setSpecs(String specs) {
            this.specs = specs;
        }

        private String specs;
        /**
         * Quantities such as planNum, loadNum and realNum are stored as strings. Any arithmetic
         * needs the caller to parse them, and the getters return whatever text was stored,
         * including null.
         */
        private String planNum;
        private String loadNum;

        public String getPlanNum() {
            return planNum;
        }

        public void setPlanNum(String planNum) {
            this.planNum = planNum;
        }

        public String getMainNo() {
            return mainNo;
        }

        public void setMainNo(String mainNo) {
            this.mainNo = mainNo;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        /**
         * This record has two separate int fields, state and status, plus the string mState. Each
         * has its own accessor pair and none is derived from another, so setting one leaves the
         * others unchanged.
         */
        private int state;
        public String getMatrlNo() {
            return matrlNo;
        }

        public void setMatrlNo(String matrlNo) {
            this.matrlNo = matrlNo;
        }

        public String getDeliveryItemNo() {
            return deliveryItemNo;
        }

        public void setDeliveryItemNo(String deliveryItemNo) {
            this.deliveryItemNo = deliveryItemNo;
        }

        public String getRealNum() {
            return realNum;
        } //发货物料重量

        public void setRealNum(String realNum) {
            this.realNum = realNum;
        }

        public String getMatrlName() {
            return matrlName;
        }  //物料名称

        public void setMatrlName(String matrlName) {
            this.matrlName = matrlName;
        }

        public String getOrderNo() {
            return orderNo;
        } //订单编号

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderItem() {
            return orderItem;
        }   //合同分项编号

        public void setOrderItem(String orderItem) {
            this.orderItem = orderItem;
        }

        public String getSubNo() {
            return subNo;
        }  //合同子项编号

        public void setSubNo(String subNo) {
            this.subNo = subNo;
        }

        public String getmState() {
            return mState;
        }

        public void setmState(String mState) {
            this.mState = mState;
        }

        public String getPlateNum() {
            return plateNum;
        }

        public void setPlateNum(String plateNum) {
            this.plateNum = plateNum;
        }

        public String getIcCardNo() {
            return icCardNo;
        }

        public void setIcCardNo(String icCardNo) {
            this.icCardNo = icCardNo;
        }

        public String getCarId() {
            return carId;
        }

        public void setCarId(String carId) {
            this.carId = carId;
        }

        public String getDriverId() {
            return driverId;
        }

        public void setDriverId(String driverId) {
            this.driverId = driverId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getMeterUnit() {
            return meterUnit;
        }

        public void setMeterUnit(String meterUnit) {
            this.meterUnit = meterUnit;
        }

        private String realNum;
        private String matrlName;
        private String meterUnit;
        private String orderNo;
        private String orderItem;
        /**
         * Reads 0 when never set, which a caller cannot tell apart from an explicit 0.
         */
        private int status;
        private String mState;
        private String plateNum;
        private String icCardNo;
        private String driverId;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        private String carId;

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        private String sendTime;

        /**
         * isBound is a String, not a boolean, so its accessors pass through whatever text was
         * stored.
         */
        public String getIsBound() {
            return isBound;
        }

        public void setIsBound(String isBound) {
            this.isBound = isBound;
        }

        public String getBaseName() {
            return baseName;
        }

        public void setBaseName(String baseName) {
            this.baseName = baseName;
        }

        /**
         * Returns the nested delivery-list object, or null when none was set. Callers reading
         * deliveryNo or the carWay fields must check for null first.
         */
        public displistBean getDisplist() {
            return displist;
        }

        public void setDisplist(displistBean displist) {
            this.displist = displist;
        }

        private String isBound;

        public String getSendPreTime() {
            return sendPreTime;
        }

        public void setSendPreTime(String sendPreTime) {
            this.sendPreTime = sendPreTime;
        }

        private String sendPreTime;
        private  String baseName;
        /**
         * Typed as the sibling inner class displistBean declared on the outer bean, not as a class
         * nested inside this record.
         */
        private  displistBean displist;
    }

    /**
     * Inner class of the list bean, like the record class. It holds the delivery number and two
     * carWay strings, and its only link is to the enclosing list bean, not to the record that
     * refers to it.
     */
    public class displistBean implements Serializable
    {
        private String deliveryNo;
        private String carWay1;
        private String carWay2;

        public String getCarWay1() {
            return carWay1;
        }

        public void setCarWay1(String carWay1) {
            this.carWay1 = carWay1;
        }

        public String getCarWay2() {
            return carWay2;
        }

        public void setCarWay2(String carWay2) {
            this.carWay2 = carWay2;
        }

        public String getDeliveryNo() {
            return deliveryNo;
        }

        public void setDeliveryNo(String deliveryNo) {
            this.deliveryNo = deliveryNo;
        }


    }

}
