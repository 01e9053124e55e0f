/*
 * Adds a raw string data field to the fields inherited from CloudBaseParserBean.
 */
package com.hm.ztiancloud.domains;

public class AdminLoginParserBean2 extends CloudBaseParserBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
