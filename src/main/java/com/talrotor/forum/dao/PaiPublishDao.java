/*
 * A typed DAO for Pai_PublishEntity keyed by Long, adding no methods beyond BaseDao and the
 * wrapped AbstractDao.
 */
package com.talrotor.forum.dao;

import com.talrotor.forum.dao.base.BaseDao;
import com.talrotor.forum.entity.pai.Pai_PublishEntity;

import org.greenrobot.greendao.AbstractDao;

public class PaiPublishDao extends BaseDao<Pai_PublishEntity, Long> {
    public PaiPublishDao(AbstractDao dao) {
        super(dao);
    }
}
