/*
 * Holds two string fields, type and data, as a plain payload with getters and setters; data is
 * kept as an unparsed raw string.
 */
package com.hm.ztiancloud.domains;

public class AddFriendJpushBean {

    private String type;
    private String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
