/*
 * A typed DAO for Forum_PublishEntity keyed by Long; its only code passes the greenDAO AbstractDao
 * to BaseDao.
 */
package com.talrotor.forum.dao;

import com.talrotor.forum.dao.base.BaseDao;
import com.talrotor.forum.entity.forum.Forum_PublishEntity;

import org.greenrobot.greendao.AbstractDao;

public class ForumPublishDao extends BaseDao<Forum_PublishEntity, Long> {
    public ForumPublishDao(AbstractDao dao) {
        super(dao);
    }
}
