/*
 * Holds two counters, wait and service, inside a nested data object whose field names match the
 * keys shown in the comment below. Both ints read 0 when never set.
 */
package com.hm.ztiancloud.domains;

public class ThApplyNumsBean extends CloudBaseParserBean {

    /**
     * data : {"wait":0,"service":1}
     */

    private ThApplyNumsDataBean data;

    public ThApplyNumsDataBean getData() {
        return data;
    }

    public void setData(ThApplyNumsDataBean data) {
        this.data = data;
    }

    /**
     * Inner class, so creating an instance needs an enclosing ThApplyNumsBean.
     */
    public class ThApplyNumsDataBean {
        /**
         * wait : 0
         * service : 1
         */

        private int wait;
        private int service;

        public int getWait() {
            return wait;
        }

        public void setWait(int wait) {
            this.wait = wait;
        }

        public int getService() {
            return service;
        }

        public void setService(int service) {
            this.service = service;
        }
    }
}
