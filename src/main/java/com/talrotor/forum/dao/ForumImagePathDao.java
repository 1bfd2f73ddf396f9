/*
 * A BaseDao specialised to ForumImagePathEntity with Long keys, wrapping whichever greenDAO
 * AbstractDao the caller supplies.
 */
package com.talrotor.forum.dao;

import com.talrotor.forum.dao.base.BaseDao;
import com.talrotor.forum.entity.forum.ForumImagePathEntity;

import org.greenrobot.greendao.AbstractDao;

public class ForumImagePathDao extends BaseDao<ForumImagePathEntity, Long> {
    public ForumImagePathDao(AbstractDao dao) {
        super(dao);
    }
}
