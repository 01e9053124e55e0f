/*
 * Wraps the greenDAO DAOs for user info, chat messages and latest-message rows of the SQLite
 * database move_ztian_db behind one process-wide instance. Callers get it through getInstance.
 * Each insert, update, delete or query then opens the writable or readable database through the
 * shared open helper, wraps it in a new DaoMaster and session, and runs one DAO call. Because each
 * method builds its own session, no entity cache is shared between calls, so two queries return
 * separate object instances. Query methods return matching rows as a list, which is empty when
 * nothing matches.
 */
package com.hm.ztiancloud.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.hm.ztiancloud.dao.DaoMaster;
import com.hm.ztiancloud.dao.DaoSession;
import com.hm.ztiancloud.dao.LatestMessage;
import com.hm.ztiancloud.dao.LatestMessageDao;
import com.hm.ztiancloud.dao.MessageBean;
import com.hm.ztiancloud.dao.MessageBeanDao;
import com.hm.ztiancloud.dao.UserInfoDBBean;
import com.hm.ztiancloud.dao.UserInfoDBBeanDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBManager {

    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully constructed
     * instance.
     */
    private static volatile DBManager mInstance ;
    private Context context;
    private static final String dbName = "move_ztian_db";
    /**
     * Shared by all methods; the helper keeps handing out its open database, so the fresh sessions
     * all work on the same connection.
     */
    private DaoMaster.DevOpenHelper openHelper;

    public DBManager(Context context){
        this.context = context;
        openHelper = new DaoMaster.DevOpenHelper(context,dbName,null);
    }

    /**
     * Double-checked locking: the outer check avoids the lock once the instance exists, and the
     * inner check stops two racing threads from both constructing one. Only the first caller's
     * context is kept; later context arguments are ignored.
     */
    public static DBManager getInstance(Context context){
        if(mInstance==null){
            synchronized (DBManager.class){
                if (mInstance==null){
                    mInstance = new DBManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Creates the helper if it is absent, then returns the database used by the query methods.
     */
    private SQLiteDatabase getReadableDatabase(){
        if (openHelper==null){
            openHelper = new DaoMaster.DevOpenHelper(context,dbName,null);
        }
        return openHelper.getReadableDatabase();
    }

    private SQLiteDatabase getWritableDatabase(){
        if(openHelper==null){
            openHelper = new DaoMaster.DevOpenHelper(context,dbName,null) ;
        }
        return openHelper.getWritableDatabase();
    }

    /**
     * Returns the row ID that greenDAO reports for the inserted user.
     */
    public long insertUser(UserInfoDBBean user){
        long result =new DaoMaster(getWritableDatabase()).newSession().getUserInfoDBBeanDao().insert(user);
        return result;
    }

    public void insertMessage(MessageBean msg){
        new DaoMaster(getWritableDatabase()).newSession().getMessageBeanDao().insert(msg);
    }
    public void insertLatestMessage(LatestMessage latestMessage){
        new DaoMaster(getWritableDatabase()).newSession().getLatestMessageDao().insert(latestMessage);
    }
    /**
     * A null or empty list returns at once. Otherwise all messages are inserted in one
     * transaction, so an exception leaves none of them stored.
     */
    public void insertUserList(List<MessageBean> userList){
        if(userList == null || userList.isEmpty()){
            return;
        }
        new DaoMaster(getWritableDatabase()).newSession().getMessageBeanDao().insertInTx(userList);
    }
    public void deleteUser(MessageBean user){
        new DaoMaster(getWritableDatabase()).newSession().getMessageBeanDao().delete(user);
    }
    public void updateMessage(MessageBean msg){
        new DaoMaster(getWritableDatabase()).newSession().getMessageBeanDao().update(msg);
    }

    public void updateUserInfo(UserInfoDBBean userInfo){
        new DaoMaster(getWritableDatabase()).newSession().getUserInfoDBBeanDao().update(userInfo);
    }    public void updateLatestMessage(LatestMessage latestMessage){
        new DaoMaster(getWritableDatabase()).newSession().getLatestMessageDao().update(latestMessage);
    }

    /**
     * Both conditions passed to where must hold, so rows match on owner and chat ID together. No
     * order is set, so rows come back in the database's order.
     */
    public List<LatestMessage> queryLatestMessageList(String ownmsgid, String msgchatid){
        DaoSession session = new DaoMaster(getReadableDatabase()).newSession();
        LatestMessageDao dao = session.getLatestMessageDao();
        QueryBuilder<LatestMessage> queryBuilder = dao.queryBuilder();

        queryBuilder.where(LatestMessageDao.Properties.MsgOwnId.eq(ownmsgid),LatestMessageDao.Properties.MsgChatId.eq(msgchatid));
        List<LatestMessage> users = queryBuilder.list();
        return users;
    }
    public List<MessageBean> queryMessageBeanList(String ownmsgid, String msgchatid){
        DaoSession session = new DaoMaster(getReadableDatabase()).newSession();
        MessageBeanDao dao = session.getMessageBeanDao();
        QueryBuilder<MessageBean> queryBuilder = dao.queryBuilder();
        queryBuilder.where(MessageBeanDao.Properties.MsgOwnId.eq(ownmsgid),MessageBeanDao.Properties.MsgChatId.eq(msgchatid));
        // Lowest Id first.
        queryBuilder.orderAsc(MessageBeanDao.Properties.Id);
        List<MessageBean> users = queryBuilder.list();
        return users;
    }
    /**
     * Owner-only variant: every latest-message row of one owner across all chats, highest Id
     * first.
     */
    public List<LatestMessage> queryLatestMessageList(String ownmsgid){
        DaoSession session = new DaoMaster(getReadableDatabase()).newSession();
        LatestMessageDao dao = session.getLatestMessageDao();
        QueryBuilder<LatestMessage> queryBuilder = dao.queryBuilder();

        queryBuilder.where(LatestMessageDao.Properties.MsgOwnId.eq(ownmsgid));
        queryBuilder.orderDesc(LatestMessageDao.Properties.Id);
        List<LatestMessage> users = queryBuilder.list();
        return users;
    }

    public List<MessageBean> queryMessageBeanListByFingerPrint(String fingerPrint){
        DaoSession session = new DaoMaster(getReadableDatabase()).newSession();
        MessageBeanDao dao = session.getMessageBeanDao();
        QueryBuilder<MessageBean> queryBuilder = dao.queryBuilder();
        queryBuilder.where(MessageBeanDao.Properties.FingerPrint.eq(fingerPrint));
        List<MessageBean> users = queryBuilder.list();
        return users;
    }
    /**
     * Returns an empty list when no user row has this id.
     */
    public List<UserInfoDBBean> queryUserList(long id){
        DaoSession session = new DaoMaster(getReadableDatabase()).newSession();
        UserInfoDBBeanDao dao = session.getUserInfoDBBeanDao();
        QueryBuilder<UserInfoDBBean> queryBuilder = dao.queryBuilder();

        queryBuilder.where(UserInfoDBBeanDao.Properties.Id.eq(id));
        List<UserInfoDBBean> users = queryBuilder.list();
        return users;
    }

    public List<UserInfoDBBean> queryUserListbyImid(String imId){
        DaoSession session = new DaoMaster(getReadableDatabase()).newSession();
        UserInfoDBBeanDao dao = session.getUserInfoDBBeanDao();
        QueryBuilder<UserInfoDBBean> queryBuilder = dao.queryBuilder();

        queryBuilder.where(UserInfoDBBeanDao.Properties.ImId.eq(imId));
        List<UserInfoDBBean> users = queryBuilder.list();
        return users;
    }
}
