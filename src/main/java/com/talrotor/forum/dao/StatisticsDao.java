/*
 * A BaseDao specialised to StatisticsEntity with Long keys, defining no queries of its own and
 * passing the given greenDAO AbstractDao to the base class.
 */
package com.talrotor.forum.dao;

import com.talrotor.forum.dao.base.BaseDao;
import com.talrotor.forum.entity.StatisticsEntity;

import org.greenrobot.greendao.AbstractDao;

/**
 * description:统计数据操作类
 */
public class StatisticsDao extends BaseDao<StatisticsEntity, Long>{
    public StatisticsDao(AbstractDao dao) {
        super(dao);
    }
}
