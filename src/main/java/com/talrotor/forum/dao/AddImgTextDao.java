/*
 * A typed DAO that binds AddImgTextEntity with Long keys to BaseDao, passing the given greenDAO
 * AbstractDao straight through.
 */
package com.talrotor.forum.dao;

import com.talrotor.forum.dao.base.BaseDao;
import com.talrotor.forum.entity.forum.AddImgTextEntity;

import org.greenrobot.greendao.AbstractDao;

public class AddImgTextDao extends BaseDao<AddImgTextEntity, Long> {
    public AddImgTextDao(AbstractDao dao) {
        super(dao);
    }
}
