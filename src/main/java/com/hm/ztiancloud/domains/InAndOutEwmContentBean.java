package com.hm.ztiancloud.domains;

/**
 * The gate QR content for a transport order: the same JSON as the receiving one, holding only the
 * main number, the sub number and the type (Gson leaves out the fields that stay null).
 */
public class InAndOutEwmContentBean extends SHInAndOutEwmContentBean {

    public InAndOutEwmContentBean(String icno, String labId, String type) {
        super(icno, labId, type, null, null, null, null);
    }
}
