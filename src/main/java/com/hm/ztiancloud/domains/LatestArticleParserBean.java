/*
 * Carries a list of article summaries. Each item has an int id, title, image, publish and read
 * times, publisher name and icon, like and complaint flags, and a summary text. The list starts
 * empty, so getData returns a usable list until setData replaces it. Items compare equal by id
 * alone, so list lookups such as contains, indexOf and remove match an item whatever its other
 * fields hold.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class LatestArticleParserBean extends BaseParserBean {
    /**
     * Starts as an empty ArrayList rather than null. setData stores the given list itself, so it
     * can put null back or share a list with the caller.
     */
    private List<LatestArticleParserItemBean> data = new ArrayList<LatestArticleParserItemBean>();


    public List<LatestArticleParserItemBean> getData() {
        return data;
    }

    public void setData(List<LatestArticleParserItemBean> data) {
        this.data = data;
    }

    public class LatestArticleParserItemBean {
        /**
         * readtime and publishTime are longs with no unit fixed in this class.
         */
        private long readtime;
        private int id;
        private String title;
        private String img;
        private long publishTime;
        private String paName;
        private String paIcon;
        /**
         * Both flags default to false when never set.
         */
        private boolean liked;
        private boolean complainted;
        private String summary;


        // Items are equal when their ids match
        @Override
        public boolean equals(Object o) {
            // Casts without a type check, so the argument must be a non-null
            // LatestArticleParserItemBean. Another type throws ClassCastException, and null throws
            // NullPointerException at getId. For example, items with id 7 and titles "a" and "b"
            // compare equal.
            LatestArticleParserItemBean bean = (LatestArticleParserItemBean)o;
            if (id == bean.getId()){
                return true;
            }else{
                return false;
            }
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(long publishTime) {
            this.publishTime = publishTime;
        }

        public String getPaName() {
            return paName;
        }

        public void setPaName(String paName) {
            this.paName = paName;
        }

        public String getPaIcon() {
            return paIcon;
        }

        public void setPaIcon(String paIcon) {
            this.paIcon = paIcon;
        }

        public boolean isLiked() {
            return liked;
        }

        public void setLiked(boolean liked) {
            this.liked = liked;
        }

        public boolean isComplainted() {
            return complainted;
        }

        public void setComplainted(boolean complainted) {
            this.complainted = complainted;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public long getReadtime() {
            return readtime;
        }

        public void setReadtime(long readtime) {
            this.readtime = readtime;
        }
    }
}
