/*
 * Models a response whose payload is one delivery record, reached through a chain: the outer bean,
 * which extends CloudBaseParserBean, holds data, and data holds delivery. Each link is null until
 * its setter runs, so a reader must check every level before going deeper. Both nested types are
 * non-static inner classes, so a delivery instance belongs to a data instance, which belongs to an
 * outer bean. The delivery record keeps every field as a String, and nothing here parses, converts
 * or validates what is set.
 */
package com.hm.ztiancloud.domains;

public class GysDwtDetailParserBean extends CloudBaseParserBean {

    /**
     * Null until setData runs; no default object is created.
     */
    private GysDwtDetailDataParserBean data;

    public GysDwtDetailDataParserBean getData() {
        return data;
    }

    public void setData(GysDwtDetailDataParserBean data) {
        this.data = data;
    }

    /**
     * Inner class, created as outer.new GysDwtDetailDataParserBean(), so it needs an existing
     * GysDwtDetailParserBean.
     */
    public class GysDwtDetailDataParserBean {
        /**
         * Holds one delivery object, not a list, even though its type name contains Disolist.
         */
        private GysDwtDetailDataDisolistParserBean delivery;

        public GysDwtDetailDataDisolistParserBean getDelivery() {
            return delivery;
        }

        public void setDelivery(GysDwtDetailDataDisolistParserBean delivery) {
            this.delivery = delivery;
        }

        /**
         * Flat record of order, supplier, material, buyer and vendor contact, address, timing and
         * status values. It has no equals, hashCode or toString of its own, so instances compare
         * by identity.
         */
        public class GysDwtDetailDataDisolistParserBean {
            private String sendLocNo;
            private String suppName;
            private String matrlName;
            private String vendorOwner;
            private String vendorPhone;

            public String getBuyPhone() {
                return buyPhone;
            }

            public void setBuyPhone(String buyPhone) {
                this.buyPhone = buyPhone;
            }

            public String getBuyOwner() {
                return buyOwner;
            }

            public void setBuyOwner(String buyOwner) {
                this.buyOwner = buyOwner;
            }

            /**
             * Declared after the accessors that use them. Java resolves fields wherever they
             * appear in the class body, so their position does not change behaviour.
             */
            private String buyOwner;
            private String buyPhone;

            public String getVendorOwner() {
                return vendorOwner;
            }

            public void setVendorOwner(String vendorOwner) {
                this.vendorOwner = vendorOwner;
            }

            public String getVendorPhone() {
                return vendorPhone;
            }

            public void setVendorPhone(String vendorPhone) {
                this.vendorPhone = vendorPhone;
            }

            public String getSendLocNo() {
                return sendLocNo;
            }

            public void setSendLocNo(String sendLocNo) {
                this.sendLocNo = sendLocNo;
            }

            public String getSuppAddr() {
                return suppAddr;
            }

            public void setSuppAddr(String suppAddr) {
                this.suppAddr = suppAddr;
            }

            private String suppAddr;

            /**
             * Quantities such as planNum and ladNum are Strings. Any arithmetic needs the caller
             * to parse them and to handle null or non-numeric text.
             */
            public String getPlanNum() {
                return planNum;
            }

            public void setPlanNum(String planNum) {
                this.planNum = planNum;
            }

            private String planNum;

            public String getSuppNo() {
                return suppNo;
            }

            public void setSuppNo(String suppNo) {
                this.suppNo = suppNo;
            }

            private String suppNo;

            public String getPurContractNo() {
                return purContractNo;
            }

            public void setPurContractNo(String purContractNo) {
                this.purContractNo = purContractNo;
            }

            private String purContractNo;



            public String getMatrlName() {
                return matrlName;
            }

            public void setMatrlName(String matrlName) {
                this.matrlName = matrlName;
            }


            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getSuppName() {
                return suppName;
            }

            public void setSuppName(String suppName) {
                this.suppName = suppName;
            }

            public String getOrderItem() {
                return orderItem;
            }

            public void setOrderItem(String orderItem) {
                this.orderItem = orderItem;
            }

            public String getLadNum() {
                return ladNum;
            }

            public void setLadNum(String ladNum) {
                this.ladNum = ladNum;
            }

            public String getDeliveryNo() {
                return deliveryNo;
            }

            public void setDeliveryNo(String deliveryNo) {
                this.deliveryNo = deliveryNo;
            }

            public String getSendAddr() {
                return sendAddr;
            }

            public void setSendAddr(String sendAddr) {
                this.sendAddr = sendAddr;
            }

            /**
             * sendTime and createTime are Strings with no format enforced here. Ordering them as
             * text matches time order only if the sender uses one fixed, zero-padded layout.
             */
            public String getSendTime() {
                return sendTime;
            }

            public void setSendTime(String sendTime) {
                this.sendTime = sendTime;
            }

            public String getSpecs() {
                return specs;
            }

            public void setSpecs(String specs) {
                this.specs = specs;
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

            public String getSendType() {
                return sendType;
            }

            public void setSendType(String sendType) {
                this.sendType = sendType;
            }

            public String getSendLocNoName() {
                return sendLocNoName;
            }

            public void setSendLocNoName(String sendLocNoName) {
                this.sendLocNoName = sendLocNoName;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            /**
             * isDel and state are raw Strings. No values are defined or checked here, so callers
             * compare them against whatever codes the sender uses, and an absent value reads as
             * null.
             */
            public String getIsDel() {
                return isDel;
            }

            public void setIsDel(String isDel) {
                this.isDel = isDel;
            }

            public String getMatrlNo() {
                return matrlNo;
            }

            public void setMatrlNo(String matrlNo) {
                this.matrlNo = matrlNo;
            }

            /**
             * Two delivery objects with the same id are still distinct objects, because identity
             * equality is all this class has.
             */
            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getDeliveryItemNo() {
                return deliveryItemNo;
            }

            public void setDeliveryItemNo(String deliveryItemNo) {
                this.deliveryItemNo = deliveryItemNo;
            }

            public String getInsideSuppName() {
                return insideSuppName;
            }

            public void setInsideSuppName(String insideSuppName) {
                this.insideSuppName = insideSuppName;
            }

            public String getBaseName() {
                return baseName;
            }

            public void setBaseName(String baseName) {
                this.baseName = baseName;
            }



            /**
             * The rest of the record's fields. Each starts null and is filled only through its
             * setter.
             */
            private String orderNo;
            private String orderItem;
            private String ladNum;
            private String deliveryNo;
            private String sendAddr;
            private String sendTime;
            private String specs;

            private String createTime;
            private String meterUnit;
            private String sendType;
            private String sendLocNoName;
            private String state;
            private String isDel;
            private String matrlNo;
            private String id;
            private String deliveryItemNo;
            private String insideSuppName;
            private String baseName;

        }



    }
}
