/*
 * Adds to the inherited result values a single nested data object whose only content is a token
 * string.
 */
package com.hm.ztiancloud.domains;

public class CloudLoginResponseParserBean extends CloudBaseParserBean {

    /**
     * Null until setData runs, so reading the token through getData needs a null check first.
     */
    private CloudLoginResponseDataBean data;

    public CloudLoginResponseDataBean getData() {
        return data;
    }

    public void setData(CloudLoginResponseDataBean data) {
        this.data = data;
    }

    public static class CloudLoginResponseDataBean {

        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
