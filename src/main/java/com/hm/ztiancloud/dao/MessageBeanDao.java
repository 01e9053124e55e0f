/*
 * Maps MessageBean to and from the SQLite table MESSAGE_BEAN for greenDAO's AbstractDao.
 * createTable defines ten columns, and bindValues writes an entity into a prepared statement at
 * parameter positions 1 to 10. readEntity and readKey read the same columns back from a cursor,
 * starting at a given offset. Properties ordinals, the CREATE TABLE column list, the bind
 * positions (ordinal plus one) and the cursor indexes (offset plus ordinal) form one shared
 * contract, so changing one without the others misplaces values. The Long id is the key: null
 * before insert and filled from the SQLite row id afterwards.
 */
package com.hm.ztiancloud.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MESSAGE_BEAN".
*/
public class MessageBeanDao extends AbstractDao<MessageBean, Long> {

    /**
     * The same table name is also written out literally in createTable and dropTable, so renaming
     * the table means changing all three.
     */
    public static final String TABLENAME = "MESSAGE_BEAN";

    /**
     * Properties of entity MessageBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument of each Property is the column ordinal, used as the cursor offset and
         * as the bind position minus one; only Id is flagged as primary key, and it maps to the
         * _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FingerPrint = new Property(1, String.class, "fingerPrint", false, "FINGER_PRINT");
        public final static Property FromId = new Property(2, String.class, "fromId", false, "FROM_ID");
        public final static Property ToId = new Property(3, String.class, "toId", false, "TO_ID");
        public final static Property MsgOwnId = new Property(4, String.class, "msgOwnId", false, "MSG_OWN_ID");
        public final static Property MsgChatId = new Property(5, String.class, "msgChatId", false, "MSG_CHAT_ID");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property Imageurl = new Property(7, String.class, "imageurl", false, "IMAGEURL");
        public final static Property Createtime = new Property(8, long.class, "createtime", false, "CREATETIME");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
    }


    public MessageBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MessageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there; with false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CREATETIME and STATUS are NOT NULL because their entity fields are primitives, while the
        // text columns accept NULL, which the null checks in bindValues and readEntity rely on.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FINGER_PRINT\" TEXT," + // 1: fingerPrint
                "\"FROM_ID\" TEXT," + // 2: fromId
                "\"TO_ID\" TEXT," + // 3: toId
                "\"MSG_OWN_ID\" TEXT," + // 4: msgOwnId
                "\"MSG_CHAT_ID\" TEXT," + // 5: msgChatId
                "\"CONTENT\" TEXT," + // 6: content
                "\"IMAGEURL\" TEXT," + // 7: imageurl
                "\"CREATETIME\" INTEGER NOT NULL ," + // 8: createtime
                "\"STATUS\" INTEGER NOT NULL );"); // 9: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Example: ifExists true gives DROP TABLE IF EXISTS "MESSAGE_BEAN", which passes quietly
        // when the table is missing; with false, a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageBean entity) {
        // Clearing comes first because the statement is reused and a null field is skipped rather
        // than bound; without it, a null field would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so on insert the INTEGER PRIMARY KEY AUTOINCREMENT column
        // receives a fresh row id from SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fingerPrint = entity.getFingerPrint();
        if (fingerPrint != null) {
            stmt.bindString(2, fingerPrint);
        }
 
        String fromId = entity.getFromId();
        if (fromId != null) {
            stmt.bindString(3, fromId);
        }
 
        String toId = entity.getToId();
        if (toId != null) {
            stmt.bindString(4, toId);
        }
 
        String msgOwnId = entity.getMsgOwnId();
        if (msgOwnId != null) {
            stmt.bindString(5, msgOwnId);
        }
 
        String msgChatId = entity.getMsgChatId();
        if (msgChatId != null) {
            stmt.bindString(6, msgChatId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
 
        String imageurl = entity.getImageurl();
        if (imageurl != null) {
            stmt.bindString(8, imageurl);
        }
        // Primitive fields are bound unconditionally; status is an int widened to long for
        // bindLong.
        stmt.bindLong(9, entity.getCreatetime());
        stmt.bindLong(10, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fingerPrint = entity.getFingerPrint();
        if (fingerPrint != null) {
            stmt.bindString(2, fingerPrint);
        }
 
        String fromId = entity.getFromId();
        if (fromId != null) {
            stmt.bindString(3, fromId);
        }
 
        String toId = entity.getToId();
        if (toId != null) {
            stmt.bindString(4, toId);
        }
 
        String msgOwnId = entity.getMsgOwnId();
        if (msgOwnId != null) {
            stmt.bindString(5, msgOwnId);
        }
 
        String msgChatId = entity.getMsgChatId();
        if (msgChatId != null) {
            stmt.bindString(6, msgChatId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
 
        String imageurl = entity.getImageurl();
        if (imageurl != null) {
            stmt.bindString(8, imageurl);
        }
        stmt.bindLong(9, entity.getCreatetime());
        stmt.bindLong(10, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL rather than letting getLong turn the missing key into 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MessageBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; with offset 3, id is read
        // from column 3 and status from column 12. Each nullable column is checked with isNull
        // first so that NULL becomes Java null rather than a default value.
        MessageBean entity = new MessageBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fingerPrint
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fromId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // toId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // msgOwnId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // msgChatId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imageurl
            cursor.getLong(offset + 8), // createtime
            cursor.getInt(offset + 9) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MessageBean entity, int offset) {
        // Overwrites every field of an existing instance, resetting fields to null where their
        // columns are NULL, instead of allocating a new bean.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFingerPrint(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFromId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsgOwnId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMsgChatId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImageurl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreatetime(cursor.getLong(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MessageBean entity, long rowId) {
        // Copies the SQLite row id into the entity so that a later update or delete of the same
        // object finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MessageBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageBean entity) {
        // Unlike getKey, this dereferences entity and so needs a non-null argument; false means
        // the entity has not yet been given a row id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class issue updates against existing rows of this table.
        return true;
    }
    
}
