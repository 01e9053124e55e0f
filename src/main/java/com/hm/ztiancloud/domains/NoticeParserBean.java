/*
 * Holds one nested data object with three strings, version, notice and carState, added to what
 * CloudBaseParserBean provides.
 */
package com.hm.ztiancloud.domains;

public class NoticeParserBean extends CloudBaseParserBean {

    /**
     * Null until setData runs, so getData() needs a null check.
     */
    private NoticeDataBean data;

    public NoticeDataBean getData() {
        return data;
    }

    public void setData(NoticeDataBean data) {
        this.data = data;
    }

    public static class NoticeDataBean {

        /**
         * A String, so comparing versions as text puts "1.10" before "1.9"; a numeric comparison
         * has to split the parts first.
         */
        private String version;
        private String notice;
        private String carState;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getCarState() {
            return carState;
        }

        public void setCarState(String carState) {
            this.carState = carState;
        }
    }
}
