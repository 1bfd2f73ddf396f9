/*
 * A typed DAO for ForumViewStateEntity with Long keys, delegating everything to BaseDao and the
 * given greenDAO AbstractDao.
 */
package com.talrotor.forum.dao;

import com.talrotor.forum.dao.base.BaseDao;
import com.talrotor.forum.entity.forum.ForumViewStateEntity;

import org.greenrobot.greendao.AbstractDao;

public class ForumViewStateDao extends BaseDao<ForumViewStateEntity, Long>{
    public ForumViewStateDao(AbstractDao dao) {
        super(dao);
    }


}
