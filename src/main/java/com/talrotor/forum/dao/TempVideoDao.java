/*
 * A typed DAO for TempVideoEntity keyed by Long, whose constructor only forwards the AbstractDao
 * to BaseDao.
 */
package com.talrotor.forum.dao;

import com.talrotor.forum.dao.base.BaseDao;
import com.talrotor.forum.entity.pai.TempVideoEntity;

import org.greenrobot.greendao.AbstractDao;

public class TempVideoDao extends BaseDao<TempVideoEntity, Long> {
    public TempVideoDao(AbstractDao dao) {
        super(dao);
    }
}
