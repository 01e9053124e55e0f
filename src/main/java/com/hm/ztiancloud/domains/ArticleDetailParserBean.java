/*
 * Carries one article's detail in data, alongside the code, text, message and file id list
 * inherited from BaseParserBean. The nested bean holds the article's id, its paId and paName
 * fields, title, body, image, counters, publish time and two boolean flags. All of these are plain
 * getters and setters with no checks.
 */
package com.hm.ztiancloud.domains;

public class ArticleDetailParserBean extends BaseParserBean {

    /**
     * Null until setData is called, so callers must check it before reading any article field.
     */
    private ArticleDetailDataBean data;

    public ArticleDetailDataBean getData() {
        return data;
    }

    public void setData(ArticleDetailDataBean data) {
        this.data = data;
    }

    public static class ArticleDetailDataBean {

        /**
         * Primitive ids read as 0 when unset, and callers cannot tell that from a real id of 0.
         */
        private int id;
        private int paId;
        private String paName;
        private String title;
        private String content;
        private String img;
        /**
         * Kept as a String, unlike likeTimes, so whatever text is set is passed through unparsed.
         */
        private String readTimes;
        private int likeTimes;
        /**
         * A long that reads as 0 when never set; no time unit is fixed here.
         */
        private long publishTime;
        /**
         * Both flags default to false when never set, so an absent value cannot be told apart from
         * an explicit false.
         */
        private boolean liked;
        private boolean complainted;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPaId() {
            return paId;
        }

        public void setPaId(int paId) {
            this.paId = paId;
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getReadTimes() {
            return readTimes;
        }

        public void setReadTimes(String readTimes) {
            this.readTimes = readTimes;
        }

        public int getLikeTimes() {
            return likeTimes;
        }

        public void setLikeTimes(int likeTimes) {
            this.likeTimes = likeTimes;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(long publishTime) {
            this.publishTime = publishTime;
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
    }
}
