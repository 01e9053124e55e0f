/*
 * Holds a list of status rows, each with an int state, a String c and an int isDelivery; the list
 * starts empty and rows use default Object equality.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class SjCenterParserBean extends CloudBaseParserBean {

    private List<SjOrderStatusBean> data = new ArrayList<>();

    public List<SjOrderStatusBean> getData() {
        return data;
    }

    public void setData(List<SjOrderStatusBean> data) {
        this.data = data;
    }

    public static class SjOrderStatusBean {

        private int state;
        private String c;
        /**
         * An int rather than a boolean, so any integer can be stored and an unset value reads as
         * 0.
         */
        private int isDelivery;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getC() {
            return c;
        }

        public void setC(String c) {
            this.c = c;
        }

        public int getIsDelivery() {
            return isDelivery;
        }

        public void setIsDelivery(int isDelivery) {
            this.isDelivery = isDelivery;
        }
    }
}
