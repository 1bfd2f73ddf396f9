/*
 * A typed DAO for SearchHistoryItemEntity records keyed by Long, inheriting every operation from
 * BaseDao and using the AbstractDao supplied by the caller.
 */
package com.talrotor.forum.dao;

import com.talrotor.forum.dao.base.BaseDao;
import com.talrotor.forum.entity.forum.SearchHistoryItemEntity;

import org.greenrobot.greendao.AbstractDao;

public class SearchHistoryItemDao extends BaseDao<SearchHistoryItemEntity, Long> {
    public SearchHistoryItemDao(AbstractDao dao) {
        super(dao);
    }
}
