/*
 * Builds one RoleEntityDao and one UserEntityDao from the config map a DaoMaster hands over. It
 * then registers each DAO under its entity class, so the session's generic calls that take an
 * entity or its class reach the matching DAO.
 */
package com.dorvivia.game.demo.greendao;

import com.dorvivia.game.demo.entity.RoleEntity;
import com.dorvivia.game.demo.entity.UserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The session of the demo's DAOs (RoleEntityDao, UserEntityDao), in the shape greenDAO's generator gives.
 */
public class DaoSession extends AbstractDaoSession {

    private final RoleEntityDao roleEntityDao;
    private final UserEntityDao userEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned before its identity scope is set, so each session gets its own
        // entity cache instead of changing the master's shared config. If the DAO class was never
        // registered, get returns null and the clone throws a NullPointerException.
        DaoConfig roleEntityDaoConfig = daoConfigMap.get(RoleEntityDao.class).clone();
        roleEntityDaoConfig.initIdentityScope(type);

        DaoConfig userEntityDaoConfig = daoConfigMap.get(UserEntityDao.class).clone();
        userEntityDaoConfig.initIdentityScope(type);

        roleEntityDao = new RoleEntityDao(roleEntityDaoConfig, this);
        userEntityDao = new UserEntityDao(userEntityDaoConfig, this);

        registerDao(RoleEntity.class, roleEntityDao);
        registerDao(UserEntity.class, userEntityDao);
    }
}
