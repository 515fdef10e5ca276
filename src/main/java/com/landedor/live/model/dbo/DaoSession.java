/*
 * Holds one instance of each DAO for one DaoMaster database, each with its own identity scope;
 * callers reach the tables through the two getters.
 */
package com.landedor.live.model.dbo;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import com.landedor.live.model.dbmodel.LiveInfoModel;
import com.landedor.live.model.dbmodel.RelationListModel;

// Written in the form of greenDAO 2.1's generated code (no generator runs in this build).

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig liveInfoDaoConfig;
    private final DaoConfig relationListDaoConfig;

    private final LiveInfoDao liveInfoDao;
    private final RelationListDao relationListDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that the identity scope set next belongs to this session only;
        // sessions from one DaoMaster do not share cached entities.
        liveInfoDaoConfig = daoConfigMap.get(LiveInfoDao.class).clone();
        liveInfoDaoConfig.initIdentityScope(type);

        relationListDaoConfig = daoConfigMap.get(RelationListDao.class).clone();
        relationListDaoConfig.initIdentityScope(type);

        liveInfoDao = new LiveInfoDao(liveInfoDaoConfig, this);
        relationListDao = new RelationListDao(relationListDaoConfig, this);

        // Maps each entity class to its DAO so the generic insert, update and load calls of
        // AbstractDaoSession find the right table from an entity.
        registerDao(LiveInfoModel.class, liveInfoDao);
        registerDao(RelationListModel.class, relationListDao);
    }
    
    public LiveInfoDao getLiveInfoDao() {
        return liveInfoDao;
    }

    public RelationListDao getRelationListDao() {
        return relationListDao;
    }

}
