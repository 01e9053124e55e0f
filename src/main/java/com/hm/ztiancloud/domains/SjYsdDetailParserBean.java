/*
 * Holds one detail response as nested beans. The data node combines the makecard main and sub
 * records of KhFhDetailParserBean, the driver and car records of DriverInfoParserBean and
 * CarInfoParserBean, and two records declared here, TransportBean and ServiceBillBean. Every
 * member is a plain field with a getter and setter, so reaching a value means walking getData()
 * and then a sub-record getter. Each level needs a null check because none of these object fields
 * starts with a value.
 */
package com.hm.ztiancloud.domains;

/**
 * Adds only the data node to CloudBaseParserBean; it stays null until setData is called.
 */
public class SjYsdDetailParserBean extends CloudBaseParserBean {

    private SjYsdDetailDataBean data;

    public SjYsdDetailDataBean getData() {
        return data;
    }

    public void setData(SjYsdDetailDataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built on its own. Unlike SjShDetailDataBean it has no lading
     * bill, delivery or sampling record, but its car and driver fields use the same types.
     */
    public static class SjYsdDetailDataBean {

        private KhFhDetailParserBean.MakecardMainBean makecardMain;
        private KhFhDetailParserBean.MakecardSubBean makecardSub;
        /**
         * transport and serviceBill are separate objects that each keep their own meterUnit, and
         * nothing here keeps the two in agreement.
         */
        private TransportBean transport;
        private ServiceBillBean serviceBill;
        private DriverInfoParserBean.DriverBean driver;
        private CarInfoParserBean.CarBean car;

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

        public TransportBean getTransport() {
            return transport;
        }

        public void setTransport(TransportBean transport) {
            this.transport = transport;
        }

        public ServiceBillBean getServiceBill() {
            return serviceBill;
        }

        public void setServiceBill(ServiceBillBean serviceBill) {
            this.serviceBill = serviceBill;
        }

        public DriverInfoParserBean.DriverBean getDriver() {
            return driver;
        }

        public void setDriver(DriverInfoParserBean.DriverBean driver) {
            this.driver = driver;
        }

        public CarInfoParserBean.CarBean getCar() {
            return car;
        }

        public void setCar(CarInfoParserBean.CarBean car) {
            this.car = car;
        }
    }

    /**
     * Seventeen string fields, including createTime, returnTime and planNum, so any ordering or
     * arithmetic needs parsing by the caller. Comparing the raw strings orders them character by
     * character, so "9" sorts after "10". That matches time order only when both values share one
     * fixed-width format.
     */
    public static class TransportBean {

        private String serviceNo;
        private String transportType;
        private String createTime;
        private String returnTime;
        /**
         * baseName, insideSuppName, planNum, meterUnit, buyOwner and buyPhone have the same names
         * as fields of DeliveryBean in SjShDetailParserBean. The two classes are unrelated types,
         * so copying between them has to be done field by field.
         */
        private String baseName;
        private String compName;
        private String compAddr;
        private String addr;
        private String insideSuppName;
        private String insideSuppAddr;
        private String warehouseName;
        private String space;
        private String prodTypeName;
        private String planNum;
        private String meterUnit;
        private String buyOwner;
        private String buyPhone;

        public String getServiceNo() {
            return serviceNo;
        }

        public void setServiceNo(String serviceNo) {
            this.serviceNo = serviceNo;
        }

        public String getTransportType() {
            return transportType;
        }

        public void setTransportType(String transportType) {
            this.transportType = transportType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getReturnTime() {
            return returnTime;
        }

        public void setReturnTime(String returnTime) {
            this.returnTime = returnTime;
        }

        public String getBaseName() {
            return baseName;
        }

        public void setBaseName(String baseName) {
            this.baseName = baseName;
        }

        public String getCompName() {
            return compName;
        }

        public void setCompName(String compName) {
            this.compName = compName;
        }

        public String getCompAddr() {
            return compAddr;
        }

        public void setCompAddr(String compAddr) {
            this.compAddr = compAddr;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getInsideSuppName() {
            return insideSuppName;
        }

        public void setInsideSuppName(String insideSuppName) {
            this.insideSuppName = insideSuppName;
        }

        public String getInsideSuppAddr() {
            return insideSuppAddr;
        }

        public void setInsideSuppAddr(String insideSuppAddr) {
            this.insideSuppAddr = insideSuppAddr;
        }

        public String getWarehouseName() {
            return warehouseName;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }

        public String getSpace() {
            return space;
        }

        public void setSpace(String space) {
            this.space = space;
        }

        public String getProdTypeName() {
            return prodTypeName;
        }

        public void setProdTypeName(String prodTypeName) {
            this.prodTypeName = prodTypeName;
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
     * Five strings with no conversion. loadNum is text, so "3" and "3.0" are different strings
     * that only compare equal after numeric parsing.
     */
    public static class ServiceBillBean {

        /**
         * This orderNo and the one in DeliveryBean are independent fields on unrelated types;
         * nothing keeps them in step.
         */
        private String orderNo;
        private String areaName;
        private String locName;
        private String loadNum;
        private String meterUnit;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getLocName() {
            return locName;
        }

        public void setLocName(String locName) {
            this.locName = locName;
        }

        public String getLoadNum() {
            return loadNum;
        }

        public void setLoadNum(String loadNum) {
            this.loadNum = loadNum;
        }

        public String getMeterUnit() {
            return meterUnit;
        }

        public void setMeterUnit(String meterUnit) {
            this.meterUnit = meterUnit;
        }
    }
}
