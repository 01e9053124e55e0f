/*
 * Adds one data string to the fields of BaseParserBean; it starts as null.
 */
package com.hm.ztiancloud.domains;

public class GuideParserBean extends BaseParserBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
