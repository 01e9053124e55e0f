/*
 * Holds an image message body, added to what BaseMessageBean provides: a data object that carries
 * an imageId string.
 */
package com.hm.ztiancloud.domains;

public class MessageImageBean extends BaseMessageBean {

    /**
     * Created eagerly, so getData().setImageId(...) works on a new instance without calling
     * setData first.
     */
    private MessageDataImageBean data = new MessageDataImageBean();

    public MessageDataImageBean getData() {
        return data;
    }

    public void setData(MessageDataImageBean data) {
        this.data = data;
    }

    public static class MessageDataImageBean {

        private String imageId;

        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }
    }
}
