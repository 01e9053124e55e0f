/*
 * Holds a list of article summaries in data, one item per entry, on top of the status fields
 * inherited from BaseParserBean. Each item carries an id, paIcon and paName, title, summary, image
 * and publish time, exposed through plain accessors.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class ArticleStreamParserBean extends BaseParserBean {

    /**
     * Initialised to an empty list so iteration works when nothing is set; setData replaces the
     * reference and can put null back.
     */
    private List<ArticleStreamParserItemBean> data = new ArrayList<>();

    public List<ArticleStreamParserItemBean> getData() {
        return data;
    }

    public void setData(List<ArticleStreamParserItemBean> data) {
        this.data = data;
    }

    public static class ArticleStreamParserItemBean {

        /**
         * Reads as 0 if never set.
         */
        private int id;
        private String paIcon;
        private String paName;
        private String title;
        private String summary;
        private String img;
        /**
         * A long that reads as 0 when never set; no time unit is fixed here.
         */
        private long publishTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPaIcon() {
            return paIcon;
        }

        public void setPaIcon(String paIcon) {
            this.paIcon = paIcon;
        }

        public String getPaName() {
            return paName;
        }

        public void setPaName(String paName) {
            this.paName = paName;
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
