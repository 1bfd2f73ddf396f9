/*
 * A BaseDao specialised to TypesBean and Long keys, with all behaviour inherited and backed by the
 * supplied greenDAO AbstractDao.
 */
package com.talrotor.forum.dao;

import com.talrotor.forum.dao.base.BaseDao;
import com.talrotor.forum.entity.forum.TypesBean;

import org.greenrobot.greendao.AbstractDao;

public class TypesBeanDao2 extends BaseDao<TypesBean, Long> {
    public TypesBeanDao2(AbstractDao dao) {
        super(dao);
    }
}
