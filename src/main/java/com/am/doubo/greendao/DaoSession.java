/*
 * Holds one DAO per entity for a single session, each built from a copy of the config that
 * DaoMaster registered. Cloning gives the session its own identity scope, so entity caches are not
 * shared between sessions; clear empties both caches.
 */
package com.am.doubo.greendao;

import com.am.doubo.entity.db.ImUserInfo;
import com.am.doubo.entity.db.SearchHistory;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig imUserInfoDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;

    private final ImUserInfoDao imUserInfoDao;
    private final SearchHistoryDao searchHistoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // get returns null here if DaoMaster did not register the class, and the clone call would
        // then throw.
        imUserInfoDaoConfig = daoConfigMap.get(ImUserInfoDao.class).clone();
        imUserInfoDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        imUserInfoDao = new ImUserInfoDao(imUserInfoDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);

        // Maps each entity class to its DAO, so the session's generic insert, load and delete
        // calls find the right one.
        registerDao(ImUserInfo.class, imUserInfoDao);
        registerDao(SearchHistory.class, searchHistoryDao);
    }
    
    public void clear() {
        imUserInfoDaoConfig.clearIdentityScope();
        searchHistoryDaoConfig.clearIdentityScope();
    }

    public ImUserInfoDao getImUserInfoDao() {
        return imUserInfoDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

}
