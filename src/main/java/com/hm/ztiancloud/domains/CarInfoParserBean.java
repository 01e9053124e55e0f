/*
 * Carries one car record as data.car. CarBean holds plate, type, identity, technical, date, status
 * and image fields, all as Strings. CarInfoDataBean and CarBean both implement Serializable, so a
 * car record can be serialized apart from the enclosing bean, and CarIdParserBean reuses CarBean
 * for its own payload. Nothing here parses, checks or links the fields; every accessor reads or
 * writes its field directly.
 */
package com.hm.ztiancloud.domains;

import java.io.Serializable;

public class CarInfoParserBean extends CloudBaseParserBean {

    /**
     * Null until setData is called, so reading data.car needs a null check at both levels.
     */
    private CarInfoDataBean data;

    public CarInfoDataBean getData() {
        return data;
    }

    public void setData(CarInfoDataBean data) {
        this.data = data;
    }

    /**
     * Serializable without a serialVersionUID, so the JVM derives one from the class shape, and
     * changing its fields changes that id.
     */
    public static class CarInfoDataBean implements Serializable {

        private CarBean car;

        public CarBean getCar() {
            return car;
        }

        public void setCar(CarBean car) {
            this.car = car;
        }
    }

    /**
     * Shared with CarIdParserBean, so renaming or retyping a field here changes both response
     * shapes. It implements Serializable with no serialVersionUID, so serialized copies no longer
     * deserialize once fields are added, removed or renamed.
     */
    public static class CarBean implements Serializable {

        /**
         * The id is a String here, unlike the int id of ArticleDetailDataBean.
         */
        private String id;
        /**
         * Plate number and plate type are independent texts; nothing ties a type to a number
         * format.
         */
        private String plateNum;
        private String plateType;
        /**
         * Free-text state; no allowed values are checked.
         */
        private String state;
        private String baseName;
        /**
         * Car type text, kept separate from plateType.
         */
        private String carType;
        private String brandModel;
        /**
         * Stored as given, with no length or character check.
         */
        private String vin;
        private String engineNum;
        private String useNature;
        private String fuelType;
        private String emissionStage;
        /**
         * Kept as text, so convert it before comparing or summing loads.
         */
        private String loads;
        /**
         * This date and the two below are Strings, not parsed dates, so comparing them works only
         * if every value uses the same sortable format.
         */
        private String licenseDate;
        private String validity;
        private String latestCheckDate;
        /**
         * Status text with no fixed set of values enforced here.
         */
        private String networkingStatus;
        /**
         * A single String, so any fleet details must be packed into one text value.
         */
        private String fleetInfo;
        /**
         * Free text, null when unset.
         */
        private String note;
        /**
         * cerstate, epstatus and epreason are separate Strings, and nothing here keeps epreason in
         * step with epstatus.
         */
        private String cerstate;
        private String epstatus;
        private String epreason;
        /**
         * The four image fields hold whatever strings are set, with no check that they are
         * non-empty or well formed.
         */
        private String carFrontImg;
        private String carListImg;
        private String carNameplateImg;
        private String vehicleLicenseImg;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPlateNum() {
            return plateNum;
        }

        public void setPlateNum(String plateNum) {
            this.plateNum = plateNum;
        }

        public String getPlateType() {
            return plateType;
        }

        public void setPlateType(String plateType) {
            this.plateType = plateType;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getBaseName() {
            return baseName;
        }

        public void setBaseName(String baseName) {
            this.baseName = baseName;
        }

        public String getCarType() {
            return carType;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public String getBrandModel() {
            return brandModel;
        }

        public void setBrandModel(String brandModel) {
            this.brandModel = brandModel;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public String getEngineNum() {
            return engineNum;
        }

        public void setEngineNum(String engineNum) {
            this.engineNum = engineNum;
        }

        public String getUseNature() {
            return useNature;
        }

        public void setUseNature(String useNature) {
            this.useNature = useNature;
        }

        public String getFuelType() {
            return fuelType;
        }

        public void setFuelType(String fuelType) {
            this.fuelType = fuelType;
        }

        public String getEmissionStage() {
            return emissionStage;
        }

        public void setEmissionStage(String emissionStage) {
            this.emissionStage = emissionStage;
        }

        public String getLoads() {
            return loads;
        }

        public void setLoads(String loads) {
            this.loads = loads;
        }

        public String getLicenseDate() {
            return licenseDate;
        }

        public void setLicenseDate(String licenseDate) {
            this.licenseDate = licenseDate;
        }

        public String getValidity() {
            return validity;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }

        public String getLatestCheckDate() {
            return latestCheckDate;
        }

        public void setLatestCheckDate(String latestCheckDate) {
            this.latestCheckDate = latestCheckDate;
        }

        public String getNetworkingStatus() {
            return networkingStatus;
        }

        public void setNetworkingStatus(String networkingStatus) {
            this.networkingStatus = networkingStatus;
        }

        public String getFleetInfo() {
            return fleetInfo;
        }

        public void setFleetInfo(String fleetInfo) {
            this.fleetInfo = fleetInfo;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getCerstate() {
            return cerstate;
        }

        public void setCerstate(String cerstate) {
            this.cerstate = cerstate;
        }

        public String getEpstatus() {
            return epstatus;
        }

        public void setEpstatus(String epstatus) {
            this.epstatus = epstatus;
        }

        public String getEpreason() {
            return epreason;
        }

        public void setEpreason(String epreason) {
            this.epreason = epreason;
        }

        public String getCarFrontImg() {
            return carFrontImg;
        }

        public void setCarFrontImg(String carFrontImg) {
            this.carFrontImg = carFrontImg;
        }

        public String getCarListImg() {
            return carListImg;
        }

        public void setCarListImg(String carListImg) {
            this.carListImg = carListImg;
        }

        public String getCarNameplateImg() {
            return carNameplateImg;
        }

        public void setCarNameplateImg(String carNameplateImg) {
            this.carNameplateImg = carNameplateImg;
        }

        public String getVehicleLicenseImg() {
            return vehicleLicenseImg;
        }

        public void setVehicleLicenseImg(String vehicleLicenseImg) {
            this.vehicleLicenseImg = vehicleLicenseImg;
        }
    }
}
