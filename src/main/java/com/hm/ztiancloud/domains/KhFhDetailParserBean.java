/*
 * Holds one nested detail object that groups several records for a single entry: a displist
 * record, a makecardMain record, a makecardSub record, a ladingBill record, a driver and a car
 * object reused from DriverInfoParserBean and CarInfoParserBean, and a bjAddr string. Every nested
 * type is a static class with private fields and plain getters and setters, so nothing here
 * validates or converts a value. Each reference starts null, each String starts null and each int
 * starts 0 until a setter runs. Callers reach a value through getData() and then the matching
 * getter, and any link in that chain may be null.
 */
package com.hm.ztiancloud.domains;

public class KhFhDetailParserBean extends CloudBaseParserBean {

    /**
     * No default instance is created, so getData() returns null until setData runs.
     */
    private KhFhDetailDataBean data;

    public KhFhDetailDataBean getData() {
        return data;
    }

    public void setData(KhFhDetailDataBean data) {
        this.data = data;
    }

    /**
     * Groups the per-entry records; each of its seven fields can be left null on its own, so each
     * one needs a null check before use.
     */
    public static class KhFhDetailDataBean {

        private DisplistBean displist;
        private MakecardMainBean makecardMain;
        private MakecardSubBean makecardSub;
        private LadingBillBean ladingBill;
        /**
         * Typed with the nested DriverBean of DriverInfoParserBean, so the driver fields available
         * here are whatever that class defines, not anything declared in this file.
         */
        private DriverInfoParserBean.DriverBean driver;
        /**
         * Typed with the nested CarBean of CarInfoParserBean, so the car fields come from that
         * class.
         */
        private CarInfoParserBean.CarBean car;
        /**
         * Kept as one plain string, neither split nor checked.
         */
        private String bjAddr;

        public DisplistBean getDisplist() {
            return displist;
        }

        public void setDisplist(DisplistBean displist) {
            this.displist = displist;
        }

        public MakecardMainBean getMakecardMain() {
            return makecardMain;
        }

        public void setMakecardMain(MakecardMainBean makecardMain) {
            this.makecardMain = makecardMain;
        }

        public MakecardSubBean getMakecardSub() {
            return makecardSub;
        }

        public void setMakecardSub(MakecardSubBean makecardSub) {
            this.makecardSub = makecardSub;
        }

        public LadingBillBean getLadingBill() {
            return ladingBill;
        }

        public void setLadingBill(LadingBillBean ladingBill) {
            this.ladingBill = ladingBill;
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

        public String getBjAddr() {
            return bjAddr;
        }

        public void setBjAddr(String bjAddr) {
            this.bjAddr = bjAddr;
        }
    }

    /**
     * Every field is a String, including the amounts and sizes (wgt, qty, sentWgt, length, width,
     * thick), so arithmetic or comparison needs parsing first and must cope with null or
     * non-numeric text. For example, comparing sentWgt "9" with wgt "10" as strings puts "9" after
     * "10", the reverse of the numeric order.
     */
    public static class DisplistBean {

        private String displistNo;
        private String orderNo;
        private String orderItem;
        private String custName;
        private String baseName;
        private String prodTypeName;
        private String dispLocNoName;
        /**
         * Kept as text; no date format is fixed or checked here.
         */
        private String dispValidDate;
        /**
         * A String rather than a boolean, so callers test it by comparing text values.
         */
        private String isBound;
        private String repository;
        private String storeworkerName;
        private String storeworkerTel;
        private String wgt;
        private String qty;
        private String sentWgt;
        /**
         * Stored beside the separate length, width and thick fields; nothing here keeps sizeMsg
         * and those three in agreement.
         */
        private String sizeMsg;
        private String length;
        private String width;
        private String thick;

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

        public String getDispLocNoName() {
            return dispLocNoName;
        }

        public void setDispLocNoName(String dispLocNoName) {
            this.dispLocNoName = dispLocNoName;
        }

        public String getDispValidDate() {
            return dispValidDate;
        }

        public void setDispValidDate(String dispValidDate) {
            this.dispValidDate = dispValidDate;
        }

        public String getIsBound() {
            return isBound;
        }

        public void setIsBound(String isBound) {
            this.isBound = isBound;
        }

        public String getRepository() {
            return repository;
        }

        public void setRepository(String repository) {
            this.repository = repository;
        }

        public String getStoreworkerName() {
            return storeworkerName;
        }

        public void setStoreworkerName(String storeworkerName) {
            this.storeworkerName = storeworkerName;
        }

        public String getStoreworkerTel() {
            return storeworkerTel;
        }

        public void setStoreworkerTel(String storeworkerTel) {
            this.storeworkerTel = storeworkerTel;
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

        public String getSizeMsg() {
            return sizeMsg;
        }

        public void setSizeMsg(String sizeMsg) {
            this.sizeMsg = sizeMsg;
        }

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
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
    }

    /**
     * Its state is an int, so a missing value and an explicit 0 both read back as 0 and cannot be
     * told apart.
     */
    public static class MakecardMainBean {

        private String id;
        private String mainNo;
        private String icCardNo;
        private int state;
        /**
         * inTime and outTime are plain strings that nothing here orders or compares.
         */
        private String inTime;
        private String outTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMainNo() {
            return mainNo;
        }

        public void setMainNo(String mainNo) {
            this.mainNo = mainNo;
        }

        public String getIcCardNo() {
            return icCardNo;
        }

        public void setIcCardNo(String icCardNo) {
            this.icCardNo = icCardNo;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getInTime() {
            return inTime;
        }

        public void setInTime(String inTime) {
            this.inTime = inTime;
        }

        public String getOutTime() {
            return outTime;
        }

        public void setOutTime(String outTime) {
            this.outTime = outTime;
        }
    }

    /**
     * Holds two independent int fields, state and status, each defaulting to 0; setting one never
     * changes the other.
     */
    public static class MakecardSubBean {

        private String subNo;
        private int state;
        private int status;
        /**
         * The four time fields are strings with no enforced format, so sorting them or measuring
         * the gap between them needs parsing first.
         */
        private String firstTowbTime;
        private String secondTowbTime;
        private String warehouseTime;
        private String deliverTime;
        /**
         * netWgt and tratWgt are strings like the weights in DisplistBean. Adding "12.5" and "3"
         * with + joins them into "12.53" instead of giving 15.5, so convert both to numbers before
         * summing.
         */
        private String netWgt;
        private String tratWgt;

        public String getSubNo() {
            return subNo;
        }

        public void setSubNo(String subNo) {
            this.subNo = subNo;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getFirstTowbTime() {
            return firstTowbTime;
        }

        public void setFirstTowbTime(String firstTowbTime) {
            this.firstTowbTime = firstTowbTime;
        }

        public String getSecondTowbTime() {
            return secondTowbTime;
        }

        public void setSecondTowbTime(String secondTowbTime) {
            this.secondTowbTime = secondTowbTime;
        }

        public String getWarehouseTime() {
            return warehouseTime;
        }

        public void setWarehouseTime(String warehouseTime) {
            this.warehouseTime = warehouseTime;
        }

        public String getDeliverTime() {
            return deliverTime;
        }

        public void setDeliverTime(String deliverTime) {
            this.deliverTime = deliverTime;
        }

        public String getNetWgt() {
            return netWgt;
        }

        public void setNetWgt(String netWgt) {
            this.netWgt = netWgt;
        }

        public String getTratWgt() {
            return tratWgt;
        }

        public void setTratWgt(String tratWgt) {
            this.tratWgt = tratWgt;
        }
    }

    /**
     * Here state is a String, while in MakecardMainBean it is an int, so the two state values need
     * conversion before they can be compared.
     */
    public static class LadingBillBean {

        private String id;
        private String state;
        private String type;
        /**
         * isOffline is a String, while isBack is an int that defaults to 0, so the two flags are
         * read in different ways.
         */
        private String isOffline;
        private int isBack;
        private String prodTypeName;
        private String areaName;
        private String locId;
        private String locName;
        /**
         * loadNum and meterUnit are kept as separate strings, and no unit conversion happens here.
         */
        private String loadNum;
        private String meterUnit;
        /**
         * A plain string with no time format enforced.
         */
        private String sendPreTime;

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIsOffline() {
            return isOffline;
        }

        public void setIsOffline(String isOffline) {
            this.isOffline = isOffline;
        }

        public int getIsBack() {
            return isBack;
        }

        public void setIsBack(int isBack) {
            this.isBack = isBack;
        }

        public String getProdTypeName() {
            return prodTypeName;
        }

        public void setProdTypeName(String prodTypeName) {
            this.prodTypeName = prodTypeName;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getLocId() {
            return locId;
        }

        public void setLocId(String locId) {
            this.locId = locId;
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

        public String getSendPreTime() {
            return sendPreTime;
        }

        public void setSendPreTime(String sendPreTime) {
            this.sendPreTime = sendPreTime;
        }
    }
}
