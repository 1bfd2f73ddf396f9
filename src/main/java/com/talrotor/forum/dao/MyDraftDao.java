/*
 * A BaseDao specialised to MyDraftEntity and Long keys, whose constructor only hands the
 * AbstractDao to BaseDao.
 */
package com.talrotor.forum.dao;

import com.talrotor.forum.dao.base.BaseDao;
import com.talrotor.forum.entity.my.MyDraftEntity;

import org.greenrobot.greendao.AbstractDao;

public class MyDraftDao extends BaseDao<MyDraftEntity, Long>{
    public MyDraftDao(AbstractDao dao) {
        super(dao);
    }
}
