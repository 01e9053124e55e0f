/*
 * Pairs a type string with a long timestamp as plain fields; the timestamp reads 0 and the type
 * null until they are set.
 */
package com.hm.ztiancloud.domains;

public class BaseMessageBean {

    private String type;
    private long timestamp;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
