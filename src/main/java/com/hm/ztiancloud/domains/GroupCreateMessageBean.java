/*
 * Holds a single defaultTips string behind a getter and setter; it is null until set.
 */
package com.hm.ztiancloud.domains;

public class GroupCreateMessageBean {

    private String defaultTips;

    public String getDefaultTips() {
        return defaultTips;
    }

    public void setDefaultTips(String defaultTips) {
        this.defaultTips = defaultTips;
    }
}
