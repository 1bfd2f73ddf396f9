/*
 * A BaseDao specialised to ImageEntity keyed by Long, forwarding the supplied AbstractDao to the
 * base class.
 */
package com.talrotor.forum.dao;

import com.talrotor.forum.dao.base.BaseDao;
import com.talrotor.forum.entity.my.ImageEntity;

import org.greenrobot.greendao.AbstractDao;

public class ImageDao extends BaseDao<ImageEntity, Long> {
    public ImageDao(AbstractDao dao) {
        super(dao);
    }
}
