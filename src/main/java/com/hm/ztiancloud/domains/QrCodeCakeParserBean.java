/*
 * Holds a response whose data carries the three text values described by their field comments.
 * They sit in a non-static inner class bound to its enclosing QrCodeCakeParserBean.
 */
package com.hm.ztiancloud.domains;

public class QrCodeCakeParserBean extends BaseParserBean{
    private QrCodeCakeDataParserBean data;

    public QrCodeCakeDataParserBean getData() {
        return data;
    }

    public void setData(QrCodeCakeDataParserBean data) {
        this.data = data;
    }

    public class QrCodeCakeDataParserBean {

        private String address;//送货地点
        /**
         * Plain text; no date format is parsed or checked here.
         */
        private String takedate;//送货日期
        private String cakecode;//提货码

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTakedate() {
            return takedate;
        }

        public void setTakedate(String takedate) {
            this.takedate = takedate;
        }

        public String getCakecode() {
            return cakecode;
        }

        public void setCakecode(String cakecode) {
            this.cakecode = cakecode;
        }
    }
}
