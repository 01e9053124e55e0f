/*
 * Holds a work search response: a msg string plus a list of items whose three string fields match
 * the keys of the sample array in the comment below.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class WorkSearchResultBean extends CloudBaseParserBean {

//    [{"res":"110","shiperId":"shipper01","shipId":"B00000000000"}]

    private String msg;
    /**
     * Starts as an empty list, so getData returns a non-null list until setData is called with
     * null.
     */
    private List<WorkSearchItemBean> data = new ArrayList<>();

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<WorkSearchItemBean> getData() {
        return data;
    }

    public void setData(List<WorkSearchItemBean> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so creating one needs an enclosing WorkSearchResultBean
     * instance.
     */
    public class WorkSearchItemBean {
        private String res;
        private String shiperId;
        private String shipId;

        public String getRes() {
            return res;
        }

        public void setRes(String res) {
            this.res = res;
        }

        public String getShiperId() {
            return shiperId;
        }

        public void setShiperId(String shiperId) {
            this.shiperId = shiperId;
        }

        public String getShipId() {
            return shipId;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }
    }
}
