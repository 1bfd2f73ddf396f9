/*
 * A typed DAO for CityInfoEntity with Long keys; all of its operations come from BaseDao and the
 * supplied AbstractDao.
 */
package com.talrotor.forum.dao;

import com.talrotor.forum.dao.base.BaseDao;
import com.talrotor.forum.entity.weather.CityInfoEntity;

import org.greenrobot.greendao.AbstractDao;

public class CityInfoDao extends BaseDao<CityInfoEntity, Long> {
    public CityInfoDao(AbstractDao dao) {
        super(dao);
    }
}
