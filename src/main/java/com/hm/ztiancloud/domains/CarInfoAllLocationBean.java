/*
 * Holds a list of latitude and longitude pairs under data.list, plus a waitWarehouseNum string at
 * the top level, beside what CloudBaseParserBean provides.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class CarInfoAllLocationBean extends CloudBaseParserBean {

    /**
     * Kept as text, so parse it before comparing or adding counts.
     */
    private String waitWarehouseNum;
    private CarInfoAllLocationDataBean data;

    public String getWaitWarehouseNum() {
        return waitWarehouseNum;
    }

    public void setWaitWarehouseNum(String waitWarehouseNum) {
        this.waitWarehouseNum = waitWarehouseNum;
    }

    public CarInfoAllLocationDataBean getData() {
        return data;
    }

    public void setData(CarInfoAllLocationDataBean data) {
        this.data = data;
    }

    public static class CarInfoAllLocationDataBean {

        /**
         * Starts empty, but data itself is null until set, so a caller must check data before
         * calling getList.
         */
        private List<CarInfoAllLocationItem> list = new ArrayList<>();

        public List<CarInfoAllLocationItem> getList() {
            return list;
        }

        public void setList(List<CarInfoAllLocationItem> list) {
            this.list = list;
        }
    }

    public static class CarInfoAllLocationItem {

        /**
         * Coordinates are Strings here, unlike the doubles in BoatPortListItemBean, so they need
         * parsing before numeric use.
         */
        private String lat;
        private String lng;

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }
    }
}
