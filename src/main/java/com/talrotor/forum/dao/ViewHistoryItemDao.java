/*
 * A typed DAO for ViewHistoryItemEntity keyed by Long, delegating every operation to BaseDao and
 * the AbstractDao supplied by the caller.
 */
package com.talrotor.forum.dao;

import com.talrotor.forum.dao.base.BaseDao;
import com.talrotor.forum.entity.ViewHistoryItemEntity;

import org.greenrobot.greendao.AbstractDao;

public class ViewHistoryItemDao extends BaseDao<ViewHistoryItemEntity,Long>{
    public ViewHistoryItemDao(AbstractDao dao) {
        super(dao);
    }
}
