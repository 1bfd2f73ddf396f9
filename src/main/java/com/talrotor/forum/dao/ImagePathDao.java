/*
 * A typed DAO for ImagePathEntity with Long keys; all of its behaviour comes from BaseDao and the
 * greenDAO AbstractDao it receives.
 */
package com.talrotor.forum.dao;

import com.talrotor.forum.dao.base.BaseDao;
import com.talrotor.forum.entity.pai.ImagePathEntity;

import org.greenrobot.greendao.AbstractDao;

public class ImagePathDao extends BaseDao<ImagePathEntity, Long>{
    public ImagePathDao(AbstractDao dao) {
        super(dao);
    }
}
