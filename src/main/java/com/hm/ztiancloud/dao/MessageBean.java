/*
 * Plain greenDAO entity holding one stored message row. MessageBeanDao builds it through the
 * ten-argument constructor in field order and writes it back through the getters. Field order,
 * constructor parameter order and the DAO's column indexes must therefore stay aligned.
 */
package com.hm.ztiancloud.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One chat message kept on the device, owned by msgOwnId and filed under the conversation msgChatId.
 */
@Entity
public class MessageBean {

    /**
     * Boxed Long so an unsaved message can carry null; with autoincrement the DAO leaves the key
     * unbound on insert, SQLite assigns the next row id, and updateKeyAfterInsert writes that id
     * back here.
     */
    @Id(autoincrement = true)
    private Long id;
    private String fingerPrint;
    private String fromId;
    private String toId;
    private String msgOwnId;
    private String msgChatId;
    private String content;
    private String imageurl;
    /**
     * Primitive, so it maps to a NOT NULL column and holds 0 when never set; the same holds for
     * status below.
     */
    private long createtime;
    private int status;

    /**
     * Argument order matches column indexes 0 to 9 read by MessageBeanDao.readEntity; swapping two
     * parameters of the same type, such as content and imageurl, would compile but silently
     * exchange their values.
     */
    public MessageBean(Long id, String fingerPrint, String fromId, String toId, String msgOwnId, String msgChatId, String content, String imageurl, long createtime, int status) {
        this.id = id;
        this.fingerPrint = fingerPrint;
        this.fromId = fromId;
        this.toId = toId;
        this.msgOwnId = msgOwnId;
        this.msgChatId = msgChatId;
        this.content = content;
        this.imageurl = imageurl;
        this.createtime = createtime;
        this.status = status;
    }

    /**
     * No-argument constructor for code that fills the bean through setters; createtime and status
     * then start at 0 and every other field at null.
     */
    public MessageBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFingerPrint() {
        return this.fingerPrint;
    }

    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    public String getFromId() {
        return this.fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return this.toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getMsgOwnId() {
        return this.msgOwnId;
    }

    public void setMsgOwnId(String msgOwnId) {
        this.msgOwnId = msgOwnId;
    }

    public String getMsgChatId() {
        return this.msgChatId;
    }

    public void setMsgChatId(String msgChatId) {
        this.msgChatId = msgChatId;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageurl() {
        return this.imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public long getCreatetime() {
        return this.createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
