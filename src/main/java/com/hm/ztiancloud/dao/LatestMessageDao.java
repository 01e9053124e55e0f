/*
 * Maps LatestMessage entities to the LATEST_MESSAGE table for greenDAO. Properties gives each
 * column its ordinal, its Java type and its column name, and the same order is used by
 * createTable, by both bindValues methods and by the cursor reads. Column index equals ordinal
 * plus the cursor offset when reading, and ordinal plus one when binding. The id is the key:
 * updateKeyAfterInsert writes the new row id back into the entity, and getKey and hasKey read it.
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
 * DAO for table "LATEST_MESSAGE".
*/
public class LatestMessageDao extends AbstractDao<LatestMessage, Long> {

    /**
     * The quoted table name in createTable and dropTable must match this constant.
     */
    public static final String TABLENAME = "LATEST_MESSAGE";

    /**
     * Properties of entity LatestMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, equal to the cursor offset in readEntity and
         * to the bind index minus one; only Id is marked as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgOwnId = new Property(1, String.class, "msgOwnId", false, "MSG_OWN_ID");
        public final static Property MsgChatId = new Property(2, String.class, "msgChatId", false, "MSG_CHAT_ID");
        public final static Property Appid = new Property(3, String.class, "appid", false, "APPID");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Icon = new Property(5, String.class, "icon", false, "ICON");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property Createtime = new Property(7, long.class, "createtime", false, "CREATETIME");
        public final static Property Nums = new Property(8, int.class, "nums", false, "NUMS");
        public final static Property ConversationType = new Property(9, int.class, "conversationType", false, "CONVERSATION_TYPE");
        public final static Property GroupID = new Property(10, String.class, "groupID", false, "GROUP_ID");
    }


    public LatestMessageDao(DaoConfig config) {
        super(config);
    }
    
    public LatestMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, creating a table that already exists is skipped without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The three primitive fields are NOT NULL while the text columns allow null, which matches
        // how the cursor reads treat them.
        db.execSQL("CREATE TABLE " + constraint + "\"LATEST_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MSG_OWN_ID\" TEXT," + // 1: msgOwnId
                "\"MSG_CHAT_ID\" TEXT," + // 2: msgChatId
                "\"APPID\" TEXT," + // 3: appid
                "\"TITLE\" TEXT," + // 4: title
                "\"ICON\" TEXT," + // 5: icon
                "\"CONTENT\" TEXT," + // 6: content
                "\"CREATETIME\" INTEGER NOT NULL ," + // 7: createtime
                "\"NUMS\" INTEGER NOT NULL ," + // 8: nums
                "\"CONVERSATION_TYPE\" INTEGER NOT NULL ," + // 9: conversationType
                "\"GROUP_ID\" TEXT);"); // 10: groupID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping a missing table fails unless ifExists adds IF EXISTS.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LATEST_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LatestMessage entity) {
        // Null fields are skipped below instead of bound, so clearing first stops a reused
        // statement from keeping the previous entity's value in that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, so the column at ordinal 0 binds at 1; a null id leaves the
            // slot unbound and the database assigns one.
            stmt.bindLong(1, id);
        }
 
        String msgOwnId = entity.getMsgOwnId();
        if (msgOwnId != null) {
            stmt.bindString(2, msgOwnId);
        }
 
        String msgChatId = entity.getMsgChatId();
        if (msgChatId != null) {
            stmt.bindString(3, msgChatId);
        }
 
        String appid = entity.getAppid();
        if (appid != null) {
            stmt.bindString(4, appid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        // Primitive fields are always bound, because their columns are NOT NULL.
        stmt.bindLong(8, entity.getCreatetime());
        stmt.bindLong(9, entity.getNums());
        stmt.bindLong(10, entity.getConversationType());
 
        String groupID = entity.getGroupID();
        if (groupID != null) {
            stmt.bindString(11, groupID);
        }
    }

    /**
     * Same binding as the DatabaseStatement version for a raw SQLiteStatement; both must be
     * changed together when a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LatestMessage entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String msgOwnId = entity.getMsgOwnId();
        if (msgOwnId != null) {
            stmt.bindString(2, msgOwnId);
        }
 
        String msgChatId = entity.getMsgChatId();
        if (msgChatId != null) {
            stmt.bindString(3, msgChatId);
        }
 
        String appid = entity.getAppid();
        if (appid != null) {
            stmt.bindString(4, appid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        stmt.bindLong(8, entity.getCreatetime());
        stmt.bindLong(9, entity.getNums());
        stmt.bindLong(10, entity.getConversationType());
 
        String groupID = entity.getGroupID();
        if (groupID != null) {
            stmt.bindString(11, groupID);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the key is read at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LatestMessage readEntity(Cursor cursor, int offset) {
        // Each text column is checked with isNull first, so a SQL NULL becomes a Java null; the
        // NOT NULL integer columns are read directly.
        LatestMessage entity = new LatestMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgOwnId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msgChatId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // icon
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.getLong(offset + 7), // createtime
            cursor.getInt(offset + 8), // nums
            cursor.getInt(offset + 9), // conversationType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // groupID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LatestMessage entity, int offset) {
        // Fills an existing entity in place instead of creating a new one, and uses the same
        // offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgOwnId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgChatId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreatetime(cursor.getLong(offset + 7));
        entity.setNums(cursor.getInt(offset + 8));
        entity.setConversationType(cursor.getInt(offset + 9));
        entity.setGroupID(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LatestMessage entity, long rowId) {
        // The row id that the insert returns becomes the entity's id; for example, an entity
        // inserted as row 7 now has id 7 and can later be updated or deleted by it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LatestMessage entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LatestMessage entity) {
        // An entity without an id has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update the stored row from a changed entity.
        return true;
    }
    
}
