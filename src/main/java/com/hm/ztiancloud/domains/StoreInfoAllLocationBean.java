/*
 * Wraps a list of items, each holding an id, name, lat, lng and ran as text, inside a data node
 * under CloudBaseParserBean. Callers go through getData().getList() and must check data for null
 * first.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class StoreInfoAllLocationBean extends CloudBaseParserBean {

    private StoreInfoAllLocationDataBean data;

    public StoreInfoAllLocationDataBean getData() {
        return data;
    }

    public void setData(StoreInfoAllLocationDataBean data) {
        this.data = data;
    }

    public static class StoreInfoAllLocationDataBean {

        /**
         * Starts as an empty list, so an unset list iterates zero times rather than throwing,
         * until setList stores something else.
         */
        private List<StoreInfoAllLocationItem> list = new ArrayList<>();

        public List<StoreInfoAllLocationItem> getList() {
            return list;
        }

        public void setList(List<StoreInfoAllLocationItem> list) {
            this.list = list;
        }
    }

    public static class StoreInfoAllLocationItem {

        private String id;
        private String name;
        /**
         * lat and lng are Strings, so numeric use needs parsing, for example
         * Double.parseDouble("31.2"), which throws NumberFormatException on text that is not a
         * number.
         */
        private String lat;
        private String lng;
        private String ran;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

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

        public String getRan() {
            return ran;
        }

        public void setRan(String ran) {
            this.ran = ran;
        }
    }
}
