/*
 * A greenDAO entity for one row of the LATEST_MESSAGE table. It has one field per column and plain
 * accessors, which LatestMessageDao uses to bind and read each column.
 */
package com.hm.ztiancloud.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The newest message of one conversation, with its unread count, as the conversation list shows it.
 */
@Entity
public class LatestMessage {

    /**
     * Stored in the _id column; a null id leaves it to the database on insert, and the DAO then
     * writes the new row id back.
     */
    @Id(autoincrement = true)
    private Long id;
    private String msgOwnId;
    private String msgChatId;
    private String appid;
    private String title;
    private String icon;
    private String content;
    /**
     * A primitive, so the column is NOT NULL and an unset time is stored as 0.
     */
    private long createtime;
    /**
     * Unread count of the conversation; a primitive, so it defaults to 0 and is never null.
     */
    private int nums;
    /**
     * A plain int, stored as a NOT NULL integer column.
     */
    private int conversationType;
    private String groupID;

    /**
     * The parameter order matches the column order that LatestMessageDao.readEntity passes, from
     * the id at offset 0 to groupID at offset 10.
     */
    public LatestMessage(Long id, String msgOwnId, String msgChatId, String appid, String title, String icon, String content, long createtime, int nums, int conversationType, String groupID) {
        this.id = id;
        this.msgOwnId = msgOwnId;
        this.msgChatId = msgChatId;
        this.appid = appid;
        this.title = title;
        this.icon = icon;
        this.content = content;
        this.createtime = createtime;
        this.nums = nums;
        this.conversationType = conversationType;
        this.groupID = groupID;
    }

    /**
     * Used to build an entity field by field through the setters; the id stays null until the
     * entity is inserted.
     */
    public LatestMessage() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getAppid() {
        return this.appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatetime() {
        return this.createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getNums() {
        return this.nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public int getConversationType() {
        return this.conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getGroupID() {
        return this.groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }
}
