/*
 * A BaseDao specialised to UserLoginEntity keyed by Long; its constructor only hands the given
 * greenDAO AbstractDao to BaseDao.
 */
package com.talrotor.forum.dao;

import com.talrotor.forum.dao.base.BaseDao;
import com.talrotor.forum.entity.login.UserLoginEntity;

import org.greenrobot.greendao.AbstractDao;

/**
 * 用户登录信息操作类
 */
public class UserLoginDao extends BaseDao<UserLoginEntity,Long> {
    public UserLoginDao(AbstractDao dao) {
        super(dao);
    }


}
