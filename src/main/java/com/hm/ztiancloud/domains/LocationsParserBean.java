/*
 * Holds a nested data object whose list of address entries forms a tree. Each entry carries a
 * name, latitude and longitude doubles, image and base strings, and two child lists of the same
 * type. The top list and both child lists start empty, so a new object can be walked without null
 * checks unless a setter has passed null.
 */
package com.hm.ztiancloud.domains;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocationsParserBean extends CloudBaseParserBean {

    private LocationsDataParserBean data;

    public LocationsDataParserBean getData() {
        return data;
    }

    public void setData(LocationsDataParserBean data) {
        this.data = data;
    }

    public static class LocationsDataParserBean {

        private List<AddressBean> locations = new ArrayList<>();

        public List<AddressBean> getLocations() {
            return locations;
        }

        public void setLocations(List<AddressBean> locations) {
            this.locations = locations;
        }

        /**
         * Implements Serializable, so every field must serialize too; both child lists are
         * ArrayLists whose elements are further AddressBean objects.
         */
        public static class AddressBean implements Serializable {

            private String name;
            /**
             * lat and lng are primitive doubles, so an unset coordinate reads 0.0 instead of null
             * and cannot be told apart from a real zero.
             */
            private double lat;
            private double lng;
            private String img;
            private String base;
            /**
             * Entries nest recursively through inaddrName and outaddrName, and a recursive walk
             * over them stops at empty lists.
             */
            private List<AddressBean> inaddrName = new ArrayList<>();
            private List<AddressBean> outaddrName = new ArrayList<>();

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

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getBase() {
                return base;
            }

            public void setBase(String base) {
                this.base = base;
            }

            public List<AddressBean> getInaddrName() {
                return inaddrName;
            }

            public void setInaddrName(List<AddressBean> inaddrName) {
                this.inaddrName = inaddrName;
            }

            public List<AddressBean> getOutaddrName() {
                return outaddrName;
            }

            public void setOutaddrName(List<AddressBean> outaddrName) {
                this.outaddrName = outaddrName;
            }
        }
    }
}
