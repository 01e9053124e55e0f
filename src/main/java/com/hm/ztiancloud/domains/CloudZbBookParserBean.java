/*
 * Adds a text msg and a list of item records to the inherited result values. Each item holds
 * order, tally and millsheet numbers, a product name, a spec mark, an update time and a download
 * address, all kept as strings.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class CloudZbBookParserBean extends CloudBaseParserBean {

    private String msg;
    /**
     * Initialized empty, so a new object yields an empty list rather than null. setData can still
     * replace it with null.
     */
    private List<CloudZbBookItemParserBean> data = new ArrayList<>();

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<CloudZbBookItemParserBean> getData() {
        // Hands back the live list, not a copy, so callers that add or remove entries change this
        // object.
        return data;
    }

    public void setData(List<CloudZbBookItemParserBean> data) {
        this.data = data;
    }

    public static class CloudZbBookItemParserBean {

        private String orderno;
        private String tallyno;
        private String millsheetno;
        private String productnamech;
        private String specmark;
        /**
         * updateTime is kept as raw text, and no date parsing or format check happens here.
         */
        private String updateTime;
        /**
         * downUrl is stored exactly as given, and nothing in this class validates it.
         */
        private String downUrl;

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public String getTallyno() {
            return tallyno;
        }

        public void setTallyno(String tallyno) {
            this.tallyno = tallyno;
        }

        public String getMillsheetno() {
            return millsheetno;
        }

        public void setMillsheetno(String millsheetno) {
            this.millsheetno = millsheetno;
        }

        public String getProductnamech() {
            return productnamech;
        }

        public void setProductnamech(String productnamech) {
            this.productnamech = productnamech;
        }

        public String getSpecmark() {
            return specmark;
        }

        public void setSpecmark(String specmark) {
            this.specmark = specmark;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }
    }
}
