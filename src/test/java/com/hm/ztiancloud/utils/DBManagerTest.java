/*
 * Robolectric tests for DBManager, built on the application context: storing messages and reading
 * them back by owner and chat, finding and updating a message by its fingerprint, and the
 * latest-message list with its unread count. The @Before method makes a new DBManager before each
 * test. Each test relies only on the rows it inserted earlier in the same method.
 */
package com.hm.ztiancloud.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hm.ztiancloud.dao.LatestMessage;
import com.hm.ztiancloud.dao.MessageBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    private DBManager db;

    @Before
    public void openDatabase() {
        db = new DBManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Every message gets the same creation time, so the created time cannot explain the order of
     * the results; only the id check at the end of the first test shows insertion order.
     */
    private static MessageBean message(String own, String chat, String fingerPrint, String content) {
        MessageBean msg = new MessageBean();
        msg.setMsgOwnId(own);
        msg.setMsgChatId(chat);
        msg.setFingerPrint(fingerPrint);
        msg.setContent(content);
        msg.setCreatetime(1700000000000L);
        return msg;
    }

    @Test
    public void chatHistoryIsTheOwnersConversationInInsertOrder() {
        // Of these four rows, only fp-1 and fp-4 belong to owner "me" chatting with "bob". fp-2 is
        // in another chat of "me", and fp-3 is from another owner to "bob", so both must be
        // filtered out.
        db.insertMessage(message("me", "bob", "fp-1", "first"));
        db.insertMessage(message("me", "amy", "fp-2", "other chat"));
        db.insertMessage(message("you", "bob", "fp-3", "other owner"));
        db.insertMessage(message("me", "bob", "fp-4", "second"));

        List<MessageBean> chat = db.queryMessageBeanList("me", "bob");
        assertEquals(2, chat.size());
        assertEquals("first", chat.get(0).getContent());
        assertEquals("second", chat.get(1).getContent());
        // Ids grow with each insert, so the owner and chat query returns rows in insert order.
        assertTrue(chat.get(0).getId() < chat.get(1).getId());

        // a sent message is found again by its fingerprint when the server confirms it
        MessageBean sent = db.queryMessageBeanListByFingerPrint("fp-4").get(0);
        // The changed status is written back with updateMessage. Reading the row again by
        // fingerprint must show the new value, which proves the update reached the stored row.
        sent.setStatus(2);
        db.updateMessage(sent);
        assertEquals(2, db.queryMessageBeanListByFingerPrint("fp-4").get(0).getStatus());
        // An unknown fingerprint gives an empty list rather than null, so callers can test size().
        assertEquals(0, db.queryMessageBeanListByFingerPrint("missing").size());
    }

    @Test
    public void conversationListIsNewestFirstAndKeepsUnreadCounts() {
        // "older" is inserted first with one unread message, and "newer" is inserted later with
        // its count left unset.
        LatestMessage older = new LatestMessage();
        older.setMsgOwnId("me");
        older.setMsgChatId("bob");
        older.setNums(1);
        db.insertLatestMessage(older);
        LatestMessage newer = new LatestMessage();
        newer.setMsgOwnId("me");
        newer.setMsgChatId("amy");
        db.insertLatestMessage(newer);

        LatestMessage bob = db.queryLatestMessageList("me", "bob").get(0);
        // The count is read, raised from 1 to 2, and saved, as when another message arrives in an
        // open conversation.
        bob.setNums(bob.getNums() + 1);
        db.updateLatestMessage(bob);

        // Querying by owner only returns both conversations. "amy", inserted later, comes first,
        // and bob's updated count of 2 is kept; an owner with no rows gets an empty list.
        List<LatestMessage> list = db.queryLatestMessageList("me");
        assertEquals(2, list.size());
        assertEquals("amy", list.get(0).getMsgChatId());
        assertEquals(2, list.get(1).getNums());
        assertEquals(0, db.queryLatestMessageList("you").size());
    }
}
