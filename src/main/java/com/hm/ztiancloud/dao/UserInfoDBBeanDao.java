/*
 * Maps UserInfoDBBean objects to rows of one SQLite table for greenDAO, keyed by a primitive long
 * id stored in the _id column. Properties, createTable, both bindValues overloads and both
 * readEntity methods share one 18-column order. A column's Property ordinal therefore equals its
 * cursor offset and is one less than its bind index. Writes go through bindValues and loads
 * through readKey and readEntity, while updateKeyAfterInsert writes the row id back into the
 * entity. String fields may be null and map to NULL columns; numeric fields are primitives and are
 * always stored.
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
 * DAO for table "USER_INFO_DBBEAN".
*/
public class UserInfoDBBeanDao extends AbstractDao<UserInfoDBBean, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable; changing one alone leaves
     * queries pointing at a different table.
     */
    public static final String TABLENAME = "USER_INFO_DBBEAN";

    /**
     * Properties of entity UserInfoDBBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; Id is
         * the only primary key and uses the _id column.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property FullName = new Property(2, String.class, "fullName", false, "FULL_NAME");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "NICK_NAME");
        public final static Property HeadImg = new Property(4, String.class, "headImg", false, "HEAD_IMG");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
        public final static Property LastLoginTime = new Property(6, long.class, "lastLoginTime", false, "LAST_LOGIN_TIME");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
        public final static Property Platform = new Property(9, int.class, "platform", false, "PLATFORM");
        public final static Property AuthState = new Property(10, int.class, "authState", false, "AUTH_STATE");
        public final static Property ProId = new Property(11, long.class, "proId", false, "PRO_ID");
        public final static Property CityId = new Property(12, long.class, "cityId", false, "CITY_ID");
        public final static Property AreaId = new Property(13, long.class, "areaId", false, "AREA_ID");
        public final static Property ImId = new Property(14, String.class, "imId", false, "IM_ID");
        public final static Property Appid = new Property(15, String.class, "appid", false, "APPID");
        public final static Property Company = new Property(16, String.class, "company", false, "COMPANY");
        public final static Property Dept = new Property(17, String.class, "dept", false, "DEPT");
    }


    /**
     * Builds the DAO without a session, unlike the two-argument constructor that DaoSession uses.
     */
    public UserInfoDBBeanDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoDBBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the offsets used by readEntity and the bind indexes in
        // bindValues; the NOT NULL columns are exactly those backed by primitive fields, which
        // bindValues always binds.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_DBBEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"FULL_NAME\" TEXT," + // 2: fullName
                "\"NICK_NAME\" TEXT," + // 3: nickName
                "\"HEAD_IMG\" TEXT," + // 4: headImg
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 5: createTime
                "\"LAST_LOGIN_TIME\" INTEGER NOT NULL ," + // 6: lastLoginTime
                "\"STATUS\" INTEGER NOT NULL ," + // 7: status
                "\"TYPE\" INTEGER NOT NULL ," + // 8: type
                "\"PLATFORM\" INTEGER NOT NULL ," + // 9: platform
                "\"AUTH_STATE\" INTEGER NOT NULL ," + // 10: authState
                "\"PRO_ID\" INTEGER NOT NULL ," + // 11: proId
                "\"CITY_ID\" INTEGER NOT NULL ," + // 12: cityId
                "\"AREA_ID\" INTEGER NOT NULL ," + // 13: areaId
                "\"IM_ID\" TEXT," + // 14: imId
                "\"APPID\" TEXT," + // 15: appid
                "\"COMPANY\" TEXT," + // 16: company
                "\"DEPT\" TEXT);"); // 17: dept
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true makes dropping a missing table silent; false lets SQLite report the error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_DBBEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoDBBean entity) {
        // Clearing first matters because null strings are skipped rather than bound: without it a
        // reused statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
        // The primitive id is always bound, so SQLite stores this exact value as the INTEGER
        // PRIMARY KEY instead of choosing one, and a plain insert of an id already present
        // violates the key.
        stmt.bindLong(1, entity.getId());
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
 
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(3, fullName);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
 
        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(5, headImg);
        }
        // Primitive columns need no null check; e.g. a status of 0 is stored as 0, never NULL.
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getLastLoginTime());
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getType());
        stmt.bindLong(10, entity.getPlatform());
        stmt.bindLong(11, entity.getAuthState());
        stmt.bindLong(12, entity.getProId());
        stmt.bindLong(13, entity.getCityId());
        stmt.bindLong(14, entity.getAreaId());
 
        String imId = entity.getImId();
        if (imId != null) {
            stmt.bindString(15, imId);
        }
 
        String appid = entity.getAppid();
        if (appid != null) {
            stmt.bindString(16, appid);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(17, company);
        }
 
        String dept = entity.getDept();
        if (dept != null) {
            stmt.bindString(18, dept);
        }
    }

    /**
     * Performs the same binding for a raw Android SQLiteStatement; any column change must be made
     * in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoDBBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
 
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(3, fullName);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
 
        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(5, headImg);
        }
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getLastLoginTime());
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getType());
        stmt.bindLong(10, entity.getPlatform());
        stmt.bindLong(11, entity.getAuthState());
        stmt.bindLong(12, entity.getProId());
        stmt.bindLong(13, entity.getCityId());
        stmt.bindLong(14, entity.getAreaId());
 
        String imId = entity.getImId();
        if (imId != null) {
            stmt.bindString(15, imId);
        }
 
        String appid = entity.getAppid();
        if (appid != null) {
            stmt.bindString(16, appid);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(17, company);
        }
 
        String dept = entity.getDept();
        if (dept != null) {
            stmt.bindString(18, dept);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, at offset itself.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserInfoDBBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's 18 columns start, so a joined query can read it from the
        // middle of a row; e.g. offset 5 reads id from column 5 and dept from column 22, and
        // numeric columns skip isNull because the table declares them NOT NULL.
        UserInfoDBBean entity = new UserInfoDBBean(
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fullName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // headImg
            cursor.getLong(offset + 5), // createTime
            cursor.getLong(offset + 6), // lastLoginTime
            cursor.getInt(offset + 7), // status
            cursor.getInt(offset + 8), // type
            cursor.getInt(offset + 9), // platform
            cursor.getInt(offset + 10), // authState
            cursor.getLong(offset + 11), // proId
            cursor.getLong(offset + 12), // cityId
            cursor.getLong(offset + 13), // areaId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // imId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // appid
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // company
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // dept
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfoDBBean entity, int offset) {
        // Overwrites every field of an existing entity in place with the same offsets as the
        // constructing reader, so no old value survives the refresh.
        entity.setId(cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFullName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHeadImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setLastLoginTime(cursor.getLong(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
        entity.setPlatform(cursor.getInt(offset + 9));
        entity.setAuthState(cursor.getInt(offset + 10));
        entity.setProId(cursor.getLong(offset + 11));
        entity.setCityId(cursor.getLong(offset + 12));
        entity.setAreaId(cursor.getLong(offset + 13));
        entity.setImId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAppid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCompany(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDept(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserInfoDBBean entity, long rowId) {
        // Copies the SQLite row id into the entity after an insert; because id is always bound,
        // this equals the id that was supplied.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserInfoDBBean entity) {
        // A null entity yields a null key instead of an exception; otherwise the primitive id is
        // boxed.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UserInfoDBBean entity) {
        // The key is a primitive long with no unset state to test, so every call throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
