/*
 * Carries a single data object with two separate text fields, state and status, kept exactly as
 * received; nothing here compares or converts them, and data is null until set.
 */
package com.hm.ztiancloud.domains;

public class QcWorkerInfoParserBean extends CloudBaseParserBean {

    private QcWorkerInfoDataBean data;

    public QcWorkerInfoDataBean getData() {
        return data;
    }

    public void setData(QcWorkerInfoDataBean data) {
        this.data = data;
    }

    public static class QcWorkerInfoDataBean {

        private String state;
        private String status;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
