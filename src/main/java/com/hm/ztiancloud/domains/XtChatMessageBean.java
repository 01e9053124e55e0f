/*
 * Holds a list of chat history entries and turns one entry into an XtMessageBean for the chat
 * list. Each entry's sender, name, head image and content are copied across, and msgTime becomes
 * createtime. The status is fixed at 1, and id and isRead are not carried over.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class XtChatMessageBean extends BaseParserBean {

    /**
     * Starts as an empty list so getData() returns no null before a setter call, though setData
     * can still store null.
     */
    private List<XtChatMessageDataBean> data = new ArrayList<>();

    public List<XtChatMessageDataBean> getData() {
        return data;
    }

    public void setData(List<XtChatMessageDataBean> data) {
        this.data = data;
    }

    /**
     * Turns one message from the server's history into the row the chat list shows.
     */
    public XtMessageBean XtChatMesToMessage(XtChatMessageDataBean msg) {
        XtMessageBean message = new XtMessageBean();
        message.setFromId(msg.getFromId());
        message.setFullname(msg.getFullname());
        message.setHeadImg(msg.getHeadImg());
        message.setContent(msg.getContent());
        // The long time value is copied unchanged, only under a different field name.
        message.setCreatetime(msg.getMsgTime());
        // A message that came back from the server was delivered, so it never shows as sending.
        message.setStatus(1);
        return message;
    }

    /**
     * Static nested class, so entries can be created without an outer XtChatMessageBean.
     */
    public static class XtChatMessageDataBean {

        private String id;
        /**
         * Kept only on the history entry; XtChatMesToMessage does not copy it.
         */
        private int isRead;
        private long msgTime;
        private String fromId;
        private String fullname;
        private String headImg;
        private String content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public long getMsgTime() {
            return msgTime;
        }

        public void setMsgTime(long msgTime) {
            this.msgTime = msgTime;
        }

        public String getFromId() {
            return fromId;
        }

        public void setFromId(String fromId) {
            this.fromId = fromId;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
