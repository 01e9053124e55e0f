/*
 * Builds one greenDAO session owning a DAO for each of three entity types: LatestMessage,
 * MessageBean and UserInfoDBBean. The constructor copies each DAO's config from the supplied map
 * and gives the copy an identity scope of the requested type. It then creates the DAO on that copy
 * and registers it under its entity class. clear() empties those scopes.
 */
package com.hm.ztiancloud.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig latestMessageDaoConfig;
    private final DaoConfig messageBeanDaoConfig;
    private final DaoConfig userInfoDBBeanDaoConfig;

    private final LatestMessageDao latestMessageDao;
    private final MessageBeanDao messageBeanDao;
    private final UserInfoDBBeanDao userInfoDBBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config and identity scope, so entities cached here
        // stay apart from other sessions built from the same map; a missing map entry makes get
        // return null and the clone call throw.
        latestMessageDaoConfig = daoConfigMap.get(LatestMessageDao.class).clone();
        latestMessageDaoConfig.initIdentityScope(type);

        messageBeanDaoConfig = daoConfigMap.get(MessageBeanDao.class).clone();
        messageBeanDaoConfig.initIdentityScope(type);

        userInfoDBBeanDaoConfig = daoConfigMap.get(UserInfoDBBeanDao.class).clone();
        userInfoDBBeanDaoConfig.initIdentityScope(type);

        latestMessageDao = new LatestMessageDao(latestMessageDaoConfig, this);
        messageBeanDao = new MessageBeanDao(messageBeanDaoConfig, this);
        userInfoDBBeanDao = new UserInfoDBBeanDao(userInfoDBBeanDaoConfig, this);

        // Registration maps each entity class to its DAO, which the inherited generic session
        // methods use to find the right DAO.
        registerDao(LatestMessage.class, latestMessageDao);
        registerDao(MessageBean.class, messageBeanDao);
        registerDao(UserInfoDBBean.class, userInfoDBBeanDao);
    }
    
    /**
     * Only drops cached entity instances; table rows are untouched, and later loads build new
     * objects from the database.
     */
    public void clear() {
        latestMessageDaoConfig.clearIdentityScope();
        messageBeanDaoConfig.clearIdentityScope();
        userInfoDBBeanDaoConfig.clearIdentityScope();
    }

    public LatestMessageDao getLatestMessageDao() {
        return latestMessageDao;
    }

    public MessageBeanDao getMessageBeanDao() {
        return messageBeanDao;
    }

    public UserInfoDBBeanDao getUserInfoDBBeanDao() {
        return userInfoDBBeanDao;
    }

}
