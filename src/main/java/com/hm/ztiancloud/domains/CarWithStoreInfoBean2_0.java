/*
 * Keeps two lists of the same item type at the top level, carsWaitInfoList and carsComeInfoList,
 * with no data wrapper, beside what CloudBaseParserBean provides. Each CarWithStoreInfoItem ties a
 * plate number to a delivery form id, client, commodity, site, storage, driver and entry time, all
 * as Strings. Nothing here moves an item from one list to the other; any such transfer is up to
 * callers.
 */
package com.hm.ztiancloud.domains;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarWithStoreInfoBean2_0 extends CloudBaseParserBean {

    /**
     * Both lists start empty so either can be iterated when unset; each setter swaps in the given
     * list itself.
     */
    private List<CarWithStoreInfoItem> carsWaitInfoList = new ArrayList<>();
    /**
     * Uses the same item type as the wait list, so one item object can sit in both; entries are
     * not checked for duplicates.
     */
    private List<CarWithStoreInfoItem> carsComeInfoList = new ArrayList<>();

    public List<CarWithStoreInfoItem> getCarsWaitInfoList() {
        return carsWaitInfoList;
    }

    public void setCarsWaitInfoList(List<CarWithStoreInfoItem> carsWaitInfoList) {
        this.carsWaitInfoList = carsWaitInfoList;
    }

    public List<CarWithStoreInfoItem> getCarsComeInfoList() {
        return carsComeInfoList;
    }

    public void setCarsComeInfoList(List<CarWithStoreInfoItem> carsComeInfoList) {
        this.carsComeInfoList = carsComeInfoList;
    }

    /**
     * Serializable without a serialVersionUID, so the JVM derives one from the class shape, and
     * any field change alters it.
     */
    public static class CarWithStoreInfoItem implements Serializable {

        private String licensePlateNumber;
        /**
         * A String id with no format check.
         */
        private String takeDeliveryFormId;
        private String clientName;
        private String commodityName;
        private String commoditySpecification;
        /**
         * Site and storage are separate texts; nothing requires the storage to belong to the site.
         */
        private String takeDeliverySite;
        private String takeDeliveryStorage;
        private String driverName;
        /**
         * Stored as given, with no format check.
         */
        private String driverPhoneNumber;
        /**
         * A String rather than a parsed time, so ordering items by it needs parsing or a
         * consistent sortable format.
         */
        private String intoTime;

        public String getLicensePlateNumber() {
            return licensePlateNumber;
        }

        public void setLicensePlateNumber(String licensePlateNumber) {
            this.licensePlateNumber = licensePlateNumber;
        }

        public String getTakeDeliveryFormId() {
            return takeDeliveryFormId;
        }

        public void setTakeDeliveryFormId(String takeDeliveryFormId) {
            this.takeDeliveryFormId = takeDeliveryFormId;
        }

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public String getCommoditySpecification() {
            return commoditySpecification;
        }

        public void setCommoditySpecification(String commoditySpecification) {
            this.commoditySpecification = commoditySpecification;
        }

        public String getTakeDeliverySite() {
            return takeDeliverySite;
        }

        public void setTakeDeliverySite(String takeDeliverySite) {
            this.takeDeliverySite = takeDeliverySite;
        }

        public String getTakeDeliveryStorage() {
            return takeDeliveryStorage;
        }

        public void setTakeDeliveryStorage(String takeDeliveryStorage) {
            this.takeDeliveryStorage = takeDeliveryStorage;
        }

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public String getDriverPhoneNumber() {
            return driverPhoneNumber;
        }

        public void setDriverPhoneNumber(String driverPhoneNumber) {
            this.driverPhoneNumber = driverPhoneNumber;
        }

        public String getIntoTime() {
            return intoTime;
        }

        public void setIntoTime(String intoTime) {
            this.intoTime = intoTime;
        }
    }
}
