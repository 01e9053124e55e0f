/*
 * Holds a list of entries under BaseParserBean, each with an int id and type plus six strings:
 * app, icon, url, comment, msg and ts. There are only accessors and no conversion.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class TodoParserBean extends BaseParserBean {

    /**
     * Starts empty, so an unset list iterates zero times.
     */
    private List<TodoParserDataItemBean> data = new ArrayList<>();

    public List<TodoParserDataItemBean> getData() {
        return data;
    }

    public void setData(List<TodoParserDataItemBean> data) {
        this.data = data;
    }

    public static class TodoParserDataItemBean {

        private int id;
        private String app;
        private String icon;
        /**
         * type is an int, so an entry whose type was never set reads 0, the same as an explicit 0.
         */
        private int type;
        private String url;
        private String comment;
        private String msg;
        /**
         * ts is a String, so sorting entries by it with compareTo goes character by character and
         * "9" sorts after "10".
         */
        private String ts;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getApp() {
            return app;
        }

        public void setApp(String app) {
            this.app = app;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getTs() {
            return ts;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }
    }
}
