/*
 * Holds a text message body, added to what BaseMessageBean provides: a data object that carries a
 * message string.
 */
package com.hm.ztiancloud.domains;

public class MessageTextBean extends BaseMessageBean {

    /**
     * Created eagerly, so getData().setMessage(...) works on a new instance without calling
     * setData first.
     */
    private MessageDataTextBean data = new MessageDataTextBean();

    public MessageDataTextBean getData() {
        return data;
    }

    public void setData(MessageDataTextBean data) {
        this.data = data;
    }

    public static class MessageDataTextBean {

        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
