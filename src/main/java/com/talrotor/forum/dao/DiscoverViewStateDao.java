/*
 * A typed DAO for DiscoverViewStateEntity records keyed by Long, adding nothing beyond BaseDao and
 * handing it the given AbstractDao.
 */
package com.talrotor.forum.dao;

import com.talrotor.forum.dao.base.BaseDao;
import com.talrotor.forum.entity.forum.DiscoverViewStateEntity;

import org.greenrobot.greendao.AbstractDao;

public class DiscoverViewStateDao extends BaseDao<DiscoverViewStateEntity, Long> {
    public DiscoverViewStateDao(AbstractDao dao) {
        super(dao);
    }
}
