/*
 * A BaseDao specialised to PublishVideoEntity with Long keys, taking a greenDAO AbstractDao and
 * passing it to the base class.
 */
package com.talrotor.forum.dao;

import com.talrotor.forum.dao.base.BaseDao;
import com.talrotor.forum.entity.pai.PublishVideoEntity;

public class PublishVideoDao extends BaseDao<PublishVideoEntity, Long>{
    public PublishVideoDao(org.greenrobot.greendao.AbstractDao dao) {
        super(dao);
    }
}
