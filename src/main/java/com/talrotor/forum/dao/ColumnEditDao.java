/*
 * A BaseDao specialised to ColumnEditEntity and Long keys, whose constructor only passes the
 * greenDAO AbstractDao on to BaseDao.
 */
package com.talrotor.forum.dao;

import com.talrotor.forum.dao.base.BaseDao;
import com.talrotor.forum.entity.column.ColumnEditEntity;

import org.greenrobot.greendao.AbstractDao;

public class ColumnEditDao extends BaseDao<ColumnEditEntity, Long> {
    public ColumnEditDao(AbstractDao dao) {
        super(dao);
    }
}
