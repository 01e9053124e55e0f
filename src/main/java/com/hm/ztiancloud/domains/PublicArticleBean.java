/*
 * Holds a list of article entries, added to what BaseParserBean provides; each entry has an int
 * id, title, summary and img strings, and a long publishTime.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class PublicArticleBean extends BaseParserBean {

    /**
     * Starts as an empty list, so a new instance yields zero articles instead of null.
     */
    private List<PublicArticleDataBean> data = new ArrayList<>();

    public List<PublicArticleDataBean> getData() {
        return data;
    }

    public void setData(List<PublicArticleDataBean> data) {
        this.data = data;
    }

    public static class PublicArticleDataBean {

        /**
         * Both id and publishTime read 0 when never set.
         */
        private int id;
        private String title;
        private String summary;
        private String img;
        /**
         * A long with no unit stated here; new Date(publishTime), for example, treats it as
         * milliseconds since the epoch, so a value in seconds would give a date near 1970.
         */
        private long publishTime;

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

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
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
    }
}
