/*
 * A single access point to the local greenDAO database. setDaoSession stores one static session,
 * and every static getter asks it for a table DAO. Some getters wrap a DAO in a helper from the
 * dao package, and a new wrapper is built on each call. Instance methods, reached through
 * getInstance, hold common reads and writes for users, saved logins, drafts, statistics, city, and
 * view and search history. They also go through the static getters, so the instance has no state
 * of its own. Several getters and save methods are aliases that forward to one another.
 */
package com.talrotor.forum.dao.manager;

import com.greendao.AddImgTextEntityDao;
import com.greendao.CityInfoEntityDao;
import com.greendao.ColumnEditEntityDao;
import com.greendao.DaoSession;
import com.greendao.DiscoverViewStateEntityDao;
import com.greendao.ForumImagePathEntityDao;
import com.greendao.ForumQiNiuKeyEntityDao;
import com.greendao.ForumViewStateEntityDao;
import com.greendao.Forum_PublishEntityDao;
import com.greendao.ImageEntityDao;
import com.greendao.ImagePathEntityDao;
import com.greendao.MyDraftEntityDao;
import com.greendao.Pai_PublishEntityDao;
import com.greendao.PublishVideoEntityDao;
import com.greendao.SearchHistoryItemEntityDao;
import com.greendao.StatisticsEntityDao;
import com.greendao.TempVideoEntityDao;
import com.greendao.TypesBeanDao;
import com.greendao.UserDataEntityDao;
import com.greendao.UserLoginEntityDao;
import com.greendao.ViewHistoryItemEntityDao;
import com.talrotor.forum.dao.AddImgTextDao;
import com.talrotor.forum.dao.ForumPublishDao;
import com.talrotor.forum.dao.ForumQiNiuKeyDao;
import com.talrotor.forum.dao.ImageDao;
import com.talrotor.forum.dao.ImagePathDao;
import com.talrotor.forum.dao.MyDraftDao;
import com.talrotor.forum.dao.PaiPublishDao;
import com.talrotor.forum.dao.PublishVideoDao;
import com.talrotor.forum.dao.TypesBeanDao2;
import com.talrotor.forum.db.dao.UserDao;
import com.talrotor.forum.entity.StatisticsEntity;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.entity.ViewHistoryItemEntity;
import com.talrotor.forum.entity.column.ColumnEditEntity;
import com.talrotor.forum.entity.forum.AddImgTextEntity;
import com.talrotor.forum.entity.forum.Forum_PublishEntity;
import com.talrotor.forum.entity.forum.SearchHistoryItemEntity;
import com.talrotor.forum.entity.login.UserLoginEntity;
import com.talrotor.forum.entity.pai.Pai_PublishEntity;
import com.talrotor.forum.entity.weather.CityInfoEntity;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 本地数据库入口：各表的 greenDAO DAO，以及用户、账号、统计等常用读写
 */
public class DatabaseManager {

    /**
     * Null until setDaoSession runs, and every getter dereferences it, so any call before
     * DbInitializer.init throws NullPointerException.
     */
    private static DaoSession daoSession;
    /**
     * volatile so that, with the check-lock-check in getInstance, other threads never see a
     * half-built instance.
     */
    private static volatile DatabaseManager instance;

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /** 由 DbInitializer 在启动时设置 */
    public static void setDaoSession(DaoSession session) {
        // Replaces the session for all later calls; wrappers already built keep the DAO they were
        // given.
        daoSession = session;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    // ---------------- 各表 DAO ----------------

    public static UserLoginEntityDao getUserLoginDao() {
        return daoSession.getUserLoginEntityDao();
    }

    /**
     * Alias of getUserLoginDao.
     */
    public static UserLoginEntityDao getLoginDao() {
        return getUserLoginDao();
    }

    public static UserDataEntityDao getUserDataDao() {
        return daoSession.getUserDataEntityDao();
    }

    /**
     * Does not use daoSession directly; UserDao looks up the user-data DAO through DatabaseManager
     * on each call.
     */
    public static UserDao getUserDao() {
        return UserDao.getInstance();
    }

    public static Forum_PublishEntityDao getForumPublishDao() {
        return daoSession.getForum_PublishEntityDao();
    }

    public static Pai_PublishEntityDao getPaiPublishDao() {
        return daoSession.getPai_PublishEntityDao();
    }

    public static Pai_PublishEntityDao getPaiPublishEntityDao() {
        return getPaiPublishDao();
    }

    public static MyDraftEntityDao getMyDraftDao() {
        return daoSession.getMyDraftEntityDao();
    }

    public static MyDraftEntityDao getDraftDao() {
        return getMyDraftDao();
    }

    public static AddImgTextEntityDao getAddImgTextDao() {
        return daoSession.getAddImgTextEntityDao();
    }

    public static AddImgTextEntityDao getImgTextDao() {
        return getAddImgTextDao();
    }

    public static ForumQiNiuKeyEntityDao getForumQiNiuKeyDao() {
        return daoSession.getForumQiNiuKeyEntityDao();
    }

    public static ForumQiNiuKeyEntityDao getImageKeyDao() {
        return getForumQiNiuKeyDao();
    }

    public static ImageEntityDao getImageDao() {
        return daoSession.getImageEntityDao();
    }

    /** 本地圈（拍）发布的图片 */
    public static ImagePathEntityDao getImagePathDao() {
        return daoSession.getImagePathEntityDao();
    }

    /** 论坛发帖的本地图片 */
    public static ForumImagePathEntityDao getForumImagePathDao() {
        return daoSession.getForumImagePathEntityDao();
    }

    public static PublishVideoEntityDao getPublishVideoDao() {
        return daoSession.getPublishVideoEntityDao();
    }

    public static TypesBeanDao getTypesDao() {
        return daoSession.getTypesBeanDao();
    }

    public static CityInfoEntityDao getCityInfoDao() {
        return daoSession.getCityInfoEntityDao();
    }

    public static ColumnEditEntityDao getColumnEditDao() {
        return daoSession.getColumnEditEntityDao();
    }

    public static DiscoverViewStateEntityDao getDiscoverViewStateDao() {
        return daoSession.getDiscoverViewStateEntityDao();
    }

    public static ForumViewStateEntityDao getForumViewStateDao() {
        return daoSession.getForumViewStateEntityDao();
    }

    public static ViewHistoryItemEntityDao getViewHistoryDao() {
        return daoSession.getViewHistoryItemEntityDao();
    }

    public static SearchHistoryItemEntityDao getSearchHistoryHelper() {
        return daoSession.getSearchHistoryItemEntityDao();
    }

    public static TempVideoEntityDao getTempVideoDao() {
        return daoSession.getTempVideoEntityDao();
    }

    public static StatisticsEntityDao getStatisticsDao() {
        return daoSession.getStatisticsEntityDao();
    }

    // ---------------- dao/ 下的封装 ----------------

    public static AddImgTextDao getAddImgTextManager() {
        // A new wrapper is built on every call around the current session's DAO; callers that keep
        // one keep that DAO.
        return new AddImgTextDao(getAddImgTextDao());
    }

    public static MyDraftDao getDraftManager() {
        return new MyDraftDao(getMyDraftDao());
    }

    public static ForumPublishDao getForumPublishManager() {
        return new ForumPublishDao(getForumPublishDao());
    }

    public static ForumQiNiuKeyDao getForumQiNiuKeyManager() {
        return new ForumQiNiuKeyDao(getForumQiNiuKeyDao());
    }

    public static ImageDao getImageManager() {
        return new ImageDao(getImageDao());
    }

    public static ImagePathDao getImagePathManager() {
        return new ImagePathDao(getImagePathDao());
    }

    public static PaiPublishDao getPaiPublishManager() {
        return new PaiPublishDao(getPaiPublishDao());
    }

    public static PublishVideoDao getPublishVideoManager() {
        return new PublishVideoDao(getPublishVideoDao());
    }

    public static TypesBeanDao2 getTypesBeanManager() {
        return new TypesBeanDao2(getTypesDao());
    }

    // ---------------- 用户 ----------------

    public QueryBuilder<UserDataEntity> getUserQuery() {
        // Returns a fresh builder each time, so conditions added by one caller do not leak to
        // another.
        return getUserDataDao().queryBuilder();
    }

    public List<UserDataEntity> getUserList() {
        return getUserDataDao().loadAll();
    }

    public void saveUser(UserDataEntity user) {
        // insertOrReplace uses the primary key: a user with an existing key is overwritten,
        // otherwise a new row is added.
        getUserDataDao().insertOrReplace(user);
    }

    public void saveUserData(UserDataEntity user) {
        saveUser(user);
    }

    public void updateUser(UserDataEntity user) {
        // Same as saveUser, so updating a user that is not stored inserts it.
        saveUser(user);
    }

    public void deleteAllUsers() {
        getUserDataDao().deleteAll();
    }

    // ---------------- 登录过的账号 ----------------

    public QueryBuilder<UserLoginEntity> getQueryBuilder() {
        return getUserLoginDao().queryBuilder();
    }

    /**
     * Overwrites a saved account with the same key, so logging in with the same account twice
     * keeps one row.
     */
    public void save(UserLoginEntity entity) {
        getUserLoginDao().insertOrReplace(entity);
    }

    public void updateLoginEntity(UserLoginEntity entity) {
        // Unlike save, this uses greenDAO update, which needs the row's key and does not insert.
        getUserLoginDao().update(entity);
    }

    public void deleteAccount(UserLoginEntity entity) {
        getUserLoginDao().delete(entity);
    }

    // ---------------- 发布/草稿 ----------------

    public QueryBuilder<Forum_PublishEntity> getForumPublishQuery() {
        return getForumPublishDao().queryBuilder();
    }

    public QueryBuilder<Pai_PublishEntity> getPaiPublishQueryBuilder() {
        return getPaiPublishDao().queryBuilder();
    }

    /** 更新任意一张表里的一条记录 */
    public <T> void update(T entity) {
        // greenDAO picks the table from the entity's class, so the class must have a DAO
        // registered in this session.
        daoSession.update(entity);
    }

    // ---------------- 统计 ----------------

    public List<StatisticsEntity> getStatistics() {
        return getStatisticsDao().loadAll();
    }

    public void saveStatistics(StatisticsEntity entity) {
        // A plain insert, not insertOrReplace, so a statistics row whose key already exists is
        // rejected.
        getStatisticsDao().insert(entity);
    }

    public void deleteAllStatistics() {
        getStatisticsDao().deleteAll();
    }

    // ---------------- 城市、浏览记录、搜索记录 ----------------

    /** 只保留最近选择的一个城市 */
    public void saveCityInfo(CityInfoEntity entity) {
        // Deleting first means the table holds exactly one row, the latest city, after the insert.
        getCityInfoDao().deleteAll();
        getCityInfoDao().insert(entity);
    }

    public QueryBuilder<ViewHistoryItemEntity> getViewHistoryQueryBuilder() {
        return getViewHistoryDao().queryBuilder();
    }

    public void clearViewHistory() {
        // Removes every view-history row; nothing is filtered by user.
        getViewHistoryDao().deleteAll();
    }

    public QueryBuilder<SearchHistoryItemEntity> getSearchHistoryQuery() {
        return getSearchHistoryHelper().queryBuilder();
    }

    public void clearSearchHistory() {
        // Removes every search-history row.
        getSearchHistoryHelper().deleteAll();
    }
}
