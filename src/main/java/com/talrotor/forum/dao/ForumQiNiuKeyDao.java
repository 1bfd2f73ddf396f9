/*
 * A BaseDao specialised to ForumQiNiuKeyEntity and Long keys, with every operation inherited and
 * the AbstractDao supplied by the caller.
 */
package com.talrotor.forum.dao;

import com.talrotor.forum.dao.base.BaseDao;
import com.talrotor.forum.entity.forum.ForumQiNiuKeyEntity;

import org.greenrobot.greendao.AbstractDao;

public class ForumQiNiuKeyDao extends BaseDao<ForumQiNiuKeyEntity, Long> {
    public ForumQiNiuKeyDao(AbstractDao dao) {
        super(dao);
    }
}
