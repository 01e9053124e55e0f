/*
 * Holds a response whose data is one message and a popup flag, both as text, in a non-static inner
 * class tied to its enclosing PopCarMsgBean.
 */
package com.hm.ztiancloud.domains;

public class PopCarMsgBean extends CloudBaseParserBean {
    private PopCarMsgDataBean data;

    public PopCarMsgDataBean getData() {
        return data;
    }

    public void setData(PopCarMsgDataBean data) {
        this.data = data;
    }

    public class PopCarMsgDataBean{
        private String msg;
        /**
         * A String rather than a boolean, so callers must compare it as text.
         */
        private String isPopup;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getIsPopup() {
            return isPopup;
        }

        public void setIsPopup(String isPopup) {
            this.isPopup = isPopup;
        }
    }
}
