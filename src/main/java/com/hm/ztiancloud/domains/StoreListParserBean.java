/*
 * Holds a list of store entries, each with coordinates, name, tag, range text, address and follow
 * state. getTag walks the stored list in order, keeps each tag that UtilityTool.isNotNull accepts,
 * and returns those tags in a new list.
 */
package com.hm.ztiancloud.domains;

import com.hm.ztiancloud.utils.UtilityTool;

import java.util.ArrayList;
import java.util.List;

public class StoreListParserBean extends CloudBaseParserBean {
    private List<StoreItemDataParserBean> data;

    public List<StoreItemDataParserBean> getData() {
        return data;
    }

    public void setData(List<StoreItemDataParserBean> data) {
        this.data = data;
    }

    public List<String> getTag() {
        // A new list is built on every call. The local name shadows the field, so the field is
        // reached as this.data. An absent or empty field list yields an empty result, never null.
        List<String> data = new ArrayList<>();
        if (this.data != null && this.data.size() > 0) {
            for (StoreItemDataParserBean bean : this.data) {
                // Duplicates are kept, so two stores with the same tag add it twice.
                if (UtilityTool.isNotNull(bean.getTag()))
                    data.add(bean.getTag());
            }
        }
        return data;
    }

    /**
     * Unlike the record classes in the other list beans, this inner class is not Serializable.
     */
    public class StoreItemDataParserBean {
        /**
         * Both coordinates read 0.0 when never set.
         */
        private double lng, lat;
        private String name;
        private String tag;
        private String ran;
        private String addr;
        private int followState;

        public int getFollowState() {
            return followState;
        }

        public void setFollowState(int followState) {
            this.followState = followState;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getRan() {
            return ran;
        }

        public void setRan(String ran) {
            this.ran = ran;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

    }
}
