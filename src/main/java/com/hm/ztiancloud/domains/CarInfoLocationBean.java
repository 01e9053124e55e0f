/*
 * Uses the same layout as the data and items of CarInfoAllLocationBean, a list of latitude and
 * longitude strings under data.list. Unlike that class, it has no waitWarehouseNum field.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class CarInfoLocationBean extends CloudBaseParserBean {

    private CarInfoLocationDataBean data;

    public CarInfoLocationDataBean getData() {
        return data;
    }

    public void setData(CarInfoLocationDataBean data) {
        this.data = data;
    }

    public static class CarInfoLocationDataBean {

        /**
         * Empty by default; data itself stays null until set.
         */
        private List<CarInfoLocationItem> list = new ArrayList<>();

        public List<CarInfoLocationItem> getList() {
            return list;
        }

        public void setList(List<CarInfoLocationItem> list) {
            this.list = list;
        }
    }

    public static class CarInfoLocationItem {

        /**
         * Coordinate text is stored unparsed and is null when the item was never filled.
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
