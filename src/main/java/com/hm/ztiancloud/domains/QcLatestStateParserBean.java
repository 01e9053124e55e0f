/*
 * Holds a response nested three levels deep: the outer bean holds data, data holds clean, and
 * clean holds eleven text fields. These are ids, a state, names, one image field, two timestamps
 * and a return reason. Each level is a non-static inner class, so a clean record needs a data
 * instance, which in turn needs an outer instance. For example, call outer.new
 * QcLatestStateDataParserBean() before data.new QcLatestStateDataCleanParserBean(). Reading a
 * value means getData().getClean().getState(), and either of the first two steps may return null
 * because neither field is initialized.
 */
package com.hm.ztiancloud.domains;

public class QcLatestStateParserBean extends CloudBaseParserBean {
    private QcLatestStateDataParserBean data;

    public QcLatestStateDataParserBean getData() {
        return data;
    }

    public void setData(QcLatestStateDataParserBean data) {
        this.data = data;
    }

    public class QcLatestStateDataParserBean{
        /**
         * The only field of the middle level; it just carries the clean record one level down.
         */
        private QcLatestStateDataCleanParserBean clean;

        public QcLatestStateDataCleanParserBean getClean() {
            return clean;
        }

        public void setClean(QcLatestStateDataCleanParserBean clean) {
            this.clean = clean;
        }

        /**
         * Every value, including ids and times, is a string. Comparing createTime with updateTime,
         * or ordering by id, needs parsing by the caller, since this class applies no format.
         */
        public class QcLatestStateDataCleanParserBean{
            private String id;
            private String noticeId;
            private String transId;
            private String cleanerId;
            private String state;
            private String cleanName;
            private String cleanNumber;
            /**
             * Holds a single value, and the class has no list field for more than one image.
             */
            private String cleanImg01;
            private String createTime;
            private String updateTime;
            private String returnReason;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getNoticeId() {
                return noticeId;
            }

            public void setNoticeId(String noticeId) {
                this.noticeId = noticeId;
            }

            public String getTransId() {
                return transId;
            }

            public void setTransId(String transId) {
                this.transId = transId;
            }

            public String getCleanerId() {
                return cleanerId;
            }

            public void setCleanerId(String cleanerId) {
                this.cleanerId = cleanerId;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getCleanName() {
                return cleanName;
            }

            public void setCleanName(String cleanName) {
                this.cleanName = cleanName;
            }

            public String getCleanNumber() {
                return cleanNumber;
            }

            public void setCleanNumber(String cleanNumber) {
                this.cleanNumber = cleanNumber;
            }

            public String getCleanImg01() {
                return cleanImg01;
            }

            public void setCleanImg01(String cleanImg01) {
                this.cleanImg01 = cleanImg01;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public String getReturnReason() {
                return returnReason;
            }

            public void setReturnReason(String returnReason) {
                this.returnReason = returnReason;
            }
        }
    }
}
