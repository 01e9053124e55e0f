/*
 * Holds four strings, type, noticeId, plateNum and warehouses, with plain accessors and no base
 * class.
 */
package com.hm.ztiancloud.domains;

public class NotifyParserBean {

    private String type;
    private String noticeId;
    private String plateNum;
    /**
     * A single string; if it carries several values, splitting them is left to callers.
     */
    private String warehouses;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getWarehouses() {
        return warehouses;
    }

    public void setWarehouses(String warehouses) {
        this.warehouses = warehouses;
    }
}
