/*
 * Holds a list of item entries, added to what BaseParserBean provides; each entry has an int id,
 * icon, name and latestTitle strings, and a long latestTime.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class MyPublicParserzBean extends BaseParserBean {

    /**
     * Starts as an empty list, so a new instance yields zero items instead of null.
     */
    private List<MyPublicParserItemBean> data = new ArrayList<>();

    public List<MyPublicParserItemBean> getData() {
        return data;
    }

    public void setData(List<MyPublicParserItemBean> data) {
        this.data = data;
    }

    public static class MyPublicParserItemBean {

        /**
         * Primitive id and latestTime both read as 0 when never set, so a zero value cannot be
         * told apart from an absent one.
         */
        private int id;
        private String icon;
        private String name;
        private String latestTitle;
        /**
         * A long with no unit stated here; sorting entries by it compares the raw numbers.
         */
        private long latestTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLatestTitle() {
            return latestTitle;
        }

        public void setLatestTitle(String latestTitle) {
            this.latestTitle = latestTitle;
        }

        public long getLatestTime() {
            return latestTime;
        }

        public void setLatestTime(long latestTime) {
            this.latestTime = latestTime;
        }
    }
}
