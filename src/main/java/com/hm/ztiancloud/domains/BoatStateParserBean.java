/*
 * Models a parsed ship-state response as a list of items, one per ship. Each item is a flat set of
 * string fields: state id, shipper, status code and name, ship id, number and name, port code and
 * name, and the time the state was updated. The list starts empty and setData replaces it whole.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

/**
 * 船的当前状态
 */
public class BoatStateParserBean extends CloudBaseParserBean{

    /**
     * The list starts empty, so getData returns an empty list rather than null until setData
     * stores something else, including null.
     */
    private List<BoatStateItemParserBean> data = new ArrayList<BoatStateItemParserBean>();

    public List<BoatStateItemParserBean> getData() {
        return data;
    }

    /**
     * The given list is stored as is, without a copy, so later changes to it show through getData.
     */
    public void setData(List<BoatStateItemParserBean> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so each item keeps a reference to its enclosing
     * BoatStateParserBean and needs one to be constructed.
     */
    public class BoatStateItemParserBean {
        private String stateId;
        private String shiperId;
        private String shiperName;
        /**
         * statusCode and statusName travel as a pair of strings, and nothing here checks that they
         * agree.
         */
        private String statusCode;
        private String statusName;
        private String shipId;
        private String shipNo;
        private String shipName;
        private String shipportCode;
        private String shipportName;
        /**
         * The update time is kept as raw text, and no format is parsed or checked here.
         */
        private String stateUpdTime;

        public String getStateId() {
            return stateId;
        }

        public void setStateId(String stateId) {
            this.stateId = stateId;
        }

        public String getShiperId() {
            return shiperId;
        }

        public void setShiperId(String shiperId) {
            this.shiperId = shiperId;
        }

        public String getShiperName() {
            return shiperName;
        }

        public void setShiperName(String shiperName) {
            this.shiperName = shiperName;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getShipId() {
            return shipId;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public String getShipNo() {
            return shipNo;
        }

        public void setShipNo(String shipNo) {
            this.shipNo = shipNo;
        }

        public String getShipName() {
            return shipName;
        }

        public void setShipName(String shipName) {
            this.shipName = shipName;
        }

        public String getShipportCode() {
            return shipportCode;
        }

        public void setShipportCode(String shipportCode) {
            this.shipportCode = shipportCode;
        }

        public String getShipportName() {
            return shipportName;
        }

        public void setShipportName(String shipportName) {
            this.shipportName = shipportName;
        }

        public String getStateUpdTime() {
            return stateUpdTime;
        }

        public void setStateUpdTime(String stateUpdTime) {
            this.stateUpdTime = stateUpdTime;
        }
    }
}
