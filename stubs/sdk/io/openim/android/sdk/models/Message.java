package io.openim.android.sdk.models;

/**
 * Stand-in for the OpenIM SDK's Message model: one chat message, with the fields the app reads
 * (ids of the message, sender and receiver, its delivery status and its content).
 */
public class Message {

    private String clientMsgID;
    private String sendID;
    private String recvID;
    private int status;
    private String content;

    public String getClientMsgID() {
        return clientMsgID;
    }

    public void setClientMsgID(String clientMsgID) {
        this.clientMsgID = clientMsgID;
    }

    public String getSendID() {
        return sendID;
    }

    public void setSendID(String sendID) {
        this.sendID = sendID;
    }

    public String getRecvID() {
        return recvID;
    }

    public void setRecvID(String recvID) {
        this.recvID = recvID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
