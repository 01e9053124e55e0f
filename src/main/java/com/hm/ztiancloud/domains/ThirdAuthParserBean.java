/*
 * Wraps a single URL string in a data node under BaseParserBean. getData() is null until setData
 * is called, so reaching the URL needs a null check on data first.
 */
package com.hm.ztiancloud.domains;

public class ThirdAuthParserBean extends BaseParserBean {

    private ThirdAuthDataBean data;

    public ThirdAuthDataBean getData() {
        return data;
    }

    public void setData(ThirdAuthDataBean data) {
        this.data = data;
    }

    public static class ThirdAuthDataBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
