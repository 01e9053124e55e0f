/*
 * Holds a list of ports, each with an id, code, name and coordinates, plus a msg field of its own
 * beside what CloudBaseParserBean provides.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class BoatPortListBean extends CloudBaseParserBean {

    /**
     * A plain text field read with getMsg; it is null until set.
     */
    private String msg;
    /**
     * Empty by default, so an unset list iterates zero times.
     */
    private List<BoatPortListItemBean> data = new ArrayList<>();

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<BoatPortListItemBean> getData() {
        return data;
    }

    public void setData(List<BoatPortListItemBean> data) {
        this.data = data;
    }

    public static class BoatPortListItemBean {

        private String id;
        private String code;
        private String name;
        /**
         * Coordinates are doubles that read 0.0 when unset, which cannot be told apart from a real
         * point at 0,0.
         */
        private double lat;
        private double lng;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
