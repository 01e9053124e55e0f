/*
 * Plain record for one chat row: sender id, name, head image, content, creation time and an int
 * status, each with a getter and setter.
 */
package com.hm.ztiancloud.domains;

public class XtMessageBean {

    private String fromId;
    private String fullname;
    private String headImg;
    private String content;
    private long createtime;
    /**
     * Defaults to 0 in a new bean; XtChatMessageBean's conversion sets it to 1 for messages taken
     * from the server history.
     */
    private int status;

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

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
