/*
 * A generic wrapper that gives dao subclasses a typed greenDAO DAO for queries and deletes.
 */
package com.talrotor.forum.dao.base;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 对 greenDAO 的 DAO 做的一层通用封装，增删改查都交给它
 */
public class BaseDao<T, K> {

    protected final AbstractDao<T, K> dao;

    /**
     * The raw AbstractDao is stored unchecked, so an entity or key type mismatch shows up only
     * when it is used, not here.
     */
    @SuppressWarnings("unchecked")
    public BaseDao(AbstractDao dao) {
        this.dao = dao;
    }

    public QueryBuilder<T> queryBuilder() {
        return dao.queryBuilder();
    }

    public void delete(T entity) {
        dao.delete(entity);
    }

}
