/*
 * Adds to the inherited result values one nested data object that carries only an id string.
 */
package com.hm.ztiancloud.domains;

public class ComanyDetailParserBean extends CloudBaseParserBean {

    /**
     * Null until setData runs, so callers must check it before reading the id.
     */
    private ComanyDetailDataBean data;

    public ComanyDetailDataBean getData() {
        return data;
    }

    public void setData(ComanyDetailDataBean data) {
        this.data = data;
    }

    public static class ComanyDetailDataBean {

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
