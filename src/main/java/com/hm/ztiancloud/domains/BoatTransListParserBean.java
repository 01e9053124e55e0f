/*
 * Holds a list of transport records in data, built on CloudBaseParserBean. Each BoatTransDataBean
 * pairs a transport number with a ship name and number, a creation time, loading and discharge
 * port names and a state. All of these are kept as Strings with plain accessors and no validation.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class BoatTransListParserBean extends CloudBaseParserBean {

    /**
     * Starts empty so an unset list iterates zero times; setData replaces the reference without
     * copying it.
     */
    private List<BoatTransDataBean> data = new ArrayList<>();

    public List<BoatTransDataBean> getData() {
        return data;
    }

    public void setData(List<BoatTransDataBean> data) {
        this.data = data;
    }

    public static class BoatTransDataBean {

        private String id;
        private String transNo;
        private String shipName;
        private String shipNo;
        /**
         * A String, not a parsed date, so any ordering or formatting must be done by the reader.
         */
        private String createTime;
        /**
         * Port names are stored directly as text rather than as references to BoatPortListItemBean
         * entries.
         */
        private String loadPortName;
        private String discPortName;
        /**
         * Free text; no set of allowed states is enforced.
         */
        private String state;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTransNo() {
            return transNo;
        }

        public void setTransNo(String transNo) {
            this.transNo = transNo;
        }

        public String getShipName() {
            return shipName;
        }

        public void setShipName(String shipName) {
            this.shipName = shipName;
        }

        public String getShipNo() {
            return shipNo;
        }

        public void setShipNo(String shipNo) {
            this.shipNo = shipNo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getLoadPortName() {
            return loadPortName;
        }

        public void setLoadPortName(String loadPortName) {
            this.loadPortName = loadPortName;
        }

        public String getDiscPortName() {
            return discPortName;
        }

        public void setDiscPortName(String discPortName) {
            this.discPortName = discPortName;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
