/*
 * Holds one detail response as nested getter/setter beans: the outer object carries a single data
 * node, and that node groups seven sub-records. Five of those types come from
 * KhFhDetailParserBean, CarInfoParserBean and DriverInfoParserBean, while DeliveryBean and
 * SamplingBean are declared here. Nothing is computed or validated, and each accessor reads or
 * writes one field. A caller walks getData() and then a sub-record getter, checking for null at
 * each level, because no object field here starts with a value.
 */
package com.hm.ztiancloud.domains;

/**
 * Adds only the data node to what CloudBaseParserBean supplies; data is null until setData is
 * called.
 */
public class SjShDetailParserBean extends CloudBaseParserBean {

    private SjShDetailDataBean data;

    public SjShDetailDataBean getData() {
        return data;
    }

    public void setData(SjShDetailDataBean data) {
        this.data = data;
    }

    /**
     * A static nested class, so it can be created without an outer SjShDetailParserBean; any of
     * its seven references may stay null if never set.
     */
    public static class SjShDetailDataBean {

        /**
         * MakecardMainBean and MakecardSubBean are also embedded by SjThDetailParserBean and
         * SjYsdDetailParserBean, so a field renamed in KhFhDetailParserBean changes all three
         * response shapes.
         */
        private KhFhDetailParserBean.MakecardMainBean makecardMain;
        private KhFhDetailParserBean.MakecardSubBean makecardSub;
        private DeliveryBean delivery;
        /**
         * LadingBillBean is shared in the same way with SjThDetailParserBean.
         */
        private KhFhDetailParserBean.LadingBillBean ladingBill;
        private SamplingBean sampling;
        /**
         * car and driver use the same record types as SjYsdDetailDataBean.
         */
        private CarInfoParserBean.CarBean car;
        private DriverInfoParserBean.DriverBean driver;

        public KhFhDetailParserBean.MakecardMainBean getMakecardMain() {
            return makecardMain;
        }

        public void setMakecardMain(KhFhDetailParserBean.MakecardMainBean makecardMain) {
            this.makecardMain = makecardMain;
        }

        public KhFhDetailParserBean.MakecardSubBean getMakecardSub() {
            return makecardSub;
        }

        public void setMakecardSub(KhFhDetailParserBean.MakecardSubBean makecardSub) {
            this.makecardSub = makecardSub;
        }

        public DeliveryBean getDelivery() {
            return delivery;
        }

        public void setDelivery(DeliveryBean delivery) {
            this.delivery = delivery;
        }

        public KhFhDetailParserBean.LadingBillBean getLadingBill() {
            return ladingBill;
        }

        public void setLadingBill(KhFhDetailParserBean.LadingBillBean ladingBill) {
            this.ladingBill = ladingBill;
        }

        public SamplingBean getSampling() {
            return sampling;
        }

        public void setSampling(SamplingBean sampling) {
            this.sampling = sampling;
        }

        public CarInfoParserBean.CarBean getCar() {
            return car;
        }

        public void setCar(CarInfoParserBean.CarBean car) {
            this.car = car;
        }

        public DriverInfoParserBean.DriverBean getDriver() {
            return driver;
        }

        public void setDriver(DriverInfoParserBean.DriverBean driver) {
            this.driver = driver;
        }
    }

    /**
     * Twenty string fields for one delivery line. Values such as planNum and sendTime are kept as
     * text, so any arithmetic, sorting or date handling happens at the call site, which must cope
     * with null or non-numeric text.
     */
    public static class DeliveryBean {

        private String id;
        private String deliveryNo;
        private String deliveryItemNo;
        private String orderNo;
        private String baseName;
        /**
         * isBound is a String rather than a boolean, so tests on it compare text with equals; no
         * allowed values are defined in this class.
         */
        private String isBound;
        private String matrlName;
        private String specs;
        /**
         * planNum is text, so using "12.5" as a number needs a parse such as Double.parseDouble,
         * which throws NullPointerException for null and NumberFormatException for text that is
         * not a number.
         */
        private String planNum;
        private String meterUnit;
        private String sendTime;
        private String sendAddr;
        private String sendLocNoName;
        private String suppName;
        private String suppAddr;
        private String insideSuppName;
        /**
         * vendorOwner/vendorPhone and buyOwner/buyPhone are two parallel pairs with nothing
         * linking each phone to its owner beyond naming. buyOwner and buyPhone recur in
         * TransportBean of SjYsdDetailParserBean, which is an unrelated type.
         */
        private String vendorOwner;
        private String vendorPhone;
        private String buyOwner;
        private String buyPhone;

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

        public String getDeliveryItemNo() {
            return deliveryItemNo;
        }

        public void setDeliveryItemNo(String deliveryItemNo) {
            this.deliveryItemNo = deliveryItemNo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getBaseName() {
            return baseName;
        }

        public void setBaseName(String baseName) {
            this.baseName = baseName;
        }

        public String getIsBound() {
            return isBound;
        }

        public void setIsBound(String isBound) {
            this.isBound = isBound;
        }

        public String getMatrlName() {
            return matrlName;
        }

        public void setMatrlName(String matrlName) {
            this.matrlName = matrlName;
        }

        public String getSpecs() {
            return specs;
        }

        public void setSpecs(String specs) {
            this.specs = specs;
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

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getSendAddr() {
            return sendAddr;
        }

        public void setSendAddr(String sendAddr) {
            this.sendAddr = sendAddr;
        }

        public String getSendLocNoName() {
            return sendLocNoName;
        }

        public void setSendLocNoName(String sendLocNoName) {
            this.sendLocNoName = sendLocNoName;
        }

        public String getSuppName() {
            return suppName;
        }

        public void setSuppName(String suppName) {
            this.suppName = suppName;
        }

        public String getSuppAddr() {
            return suppAddr;
        }

        public void setSuppAddr(String suppAddr) {
            this.suppAddr = suppAddr;
        }

        public String getInsideSuppName() {
            return insideSuppName;
        }

        public void setInsideSuppName(String insideSuppName) {
            this.insideSuppName = insideSuppName;
        }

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

        public String getBuyOwner() {
            return buyOwner;
        }

        public void setBuyOwner(String buyOwner) {
            this.buyOwner = buyOwner;
        }

        public String getBuyPhone() {
            return buyPhone;
        }

        public void setBuyPhone(String buyPhone) {
            this.buyPhone = buyPhone;
        }
    }

    /**
     * Two plain strings, draw and batchno; within these files only SjShDetailDataBean refers to
     * this type.
     */
    public static class SamplingBean {

        private String draw;
        /**
         * batchno is all lower case, so its accessors are getBatchno and setBatchno; renaming the
         * field alone leaves the accessor names unchanged.
         */
        private String batchno;

        public String getDraw() {
            return draw;
        }

        public void setDraw(String draw) {
            this.draw = draw;
        }

        public String getBatchno() {
            return batchno;
        }

        public void setBatchno(String batchno) {
            this.batchno = batchno;
        }
    }
}
