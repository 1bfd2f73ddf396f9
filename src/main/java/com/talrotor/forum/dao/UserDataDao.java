/*
 * A typed DAO for UserDataEntity with Long keys, adding nothing to BaseDao apart from passing
 * along the AbstractDao.
 */
package com.talrotor.forum.dao;

import com.talrotor.forum.dao.base.BaseDao;
import com.talrotor.forum.entity.UserDataEntity;

import org.greenrobot.greendao.AbstractDao;

public class UserDataDao extends BaseDao<UserDataEntity,Long>{

    public UserDataDao(AbstractDao dao) {
        super(dao);
    }

}
