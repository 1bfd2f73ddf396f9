/*
 * Gives one set of DAOs a shared database and a per-session set of entity caches. The constructor
 * receives DaoMaster's daoConfigMap and, for each entity type, works in four steps: it clones the
 * shared DaoConfig, gives the clone its own identity scope of the requested type, builds the DAO
 * on that clone with this session, and registers the DAO under its entity class. After that,
 * AbstractDaoSession's generic methods can route an entity object to the correct DAO. Because
 * configs are cloned, sessions created from the same DaoMaster write to the same tables but do not
 * share cached objects. clear() empties every cache, and the getters hand out the fixed DAO
 * instances.
 */
package com.greendao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import com.talrotor.forum.entity.forum.Forum_PublishEntity;
import com.talrotor.forum.entity.pai.Pai_PublishEntity;
import com.talrotor.forum.entity.login.UserLoginEntity;
import com.talrotor.forum.entity.ViewHistoryItemEntity;
import com.talrotor.forum.entity.my.MyDraftEntity;
import com.talrotor.forum.entity.forum.SearchHistoryItemEntity;
import com.talrotor.forum.entity.pai.ImagePathEntity;
import com.talrotor.forum.entity.pai.PublishVideoEntity;
import com.talrotor.forum.entity.forum.AddImgTextEntity;
import com.talrotor.forum.entity.forum.ForumQiNiuKeyEntity;
import com.talrotor.forum.entity.my.ImageEntity;
import com.talrotor.forum.entity.forum.TypesBean;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.entity.forum.ForumImagePathEntity;
import com.talrotor.forum.entity.weather.CityInfoEntity;
import com.talrotor.forum.entity.column.ColumnEditEntity;
import com.talrotor.forum.entity.forum.DiscoverViewStateEntity;
import com.talrotor.forum.entity.forum.ForumViewStateEntity;
import com.talrotor.forum.entity.pai.TempVideoEntity;
import com.talrotor.forum.entity.StatisticsEntity;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These configs are this session's private clones, one per DAO. Each one carries the identity
     * scope that its DAO uses and that clear() empties.
     */
    private final DaoConfig forum_PublishEntityDaoConfig;
    private final DaoConfig pai_PublishEntityDaoConfig;
    private final DaoConfig userLoginEntityDaoConfig;
    private final DaoConfig viewHistoryItemEntityDaoConfig;
    private final DaoConfig myDraftEntityDaoConfig;
    private final DaoConfig searchHistoryItemEntityDaoConfig;
    private final DaoConfig imagePathEntityDaoConfig;
    private final DaoConfig publishVideoEntityDaoConfig;
    private final DaoConfig addImgTextEntityDaoConfig;
    private final DaoConfig forumQiNiuKeyEntityDaoConfig;
    private final DaoConfig imageEntityDaoConfig;
    private final DaoConfig typesBeanDaoConfig;
    private final DaoConfig userDataEntityDaoConfig;
    private final DaoConfig forumImagePathEntityDaoConfig;
    private final DaoConfig cityInfoEntityDaoConfig;
    private final DaoConfig columnEditEntityDaoConfig;
    private final DaoConfig discoverViewStateEntityDaoConfig;
    private final DaoConfig forumViewStateEntityDaoConfig;
    private final DaoConfig tempVideoEntityDaoConfig;
    private final DaoConfig statisticsEntityDaoConfig;

    /**
     * The DAOs are created once in the constructor and never replaced. Every getter returns the
     * same instance for the whole life of the session.
     */
    private final Forum_PublishEntityDao forum_PublishEntityDao;
    private final Pai_PublishEntityDao pai_PublishEntityDao;
    private final UserLoginEntityDao userLoginEntityDao;
    private final ViewHistoryItemEntityDao viewHistoryItemEntityDao;
    private final MyDraftEntityDao myDraftEntityDao;
    private final SearchHistoryItemEntityDao searchHistoryItemEntityDao;
    private final ImagePathEntityDao imagePathEntityDao;
    private final PublishVideoEntityDao publishVideoEntityDao;
    private final AddImgTextEntityDao addImgTextEntityDao;
    private final ForumQiNiuKeyEntityDao forumQiNiuKeyEntityDao;
    private final ImageEntityDao imageEntityDao;
    private final TypesBeanDao typesBeanDao;
    private final UserDataEntityDao userDataEntityDao;
    private final ForumImagePathEntityDao forumImagePathEntityDao;
    private final CityInfoEntityDao cityInfoEntityDao;
    private final ColumnEditEntityDao columnEditEntityDao;
    private final DiscoverViewStateEntityDao discoverViewStateEntityDao;
    private final ForumViewStateEntityDao forumViewStateEntityDao;
    private final TempVideoEntityDao tempVideoEntityDao;
    private final StatisticsEntityDao statisticsEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The database passed here is the one every DAO in this session reads from and writes to.
        super(db);

        // Cloning keeps the map entry, which belongs to DaoMaster and is shared by all sessions,
        // untouched. Initializing the scope on the shared entry instead would make sessions share
        // a cache. If DaoMaster did not register this DAO class, get returns null and clone throws
        // a NullPointerException.
        forum_PublishEntityDaoConfig = daoConfigMap.get(Forum_PublishEntityDao.class).clone();
        // With IdentityScopeType.Session, this sets up a cache keyed by the entity's primary key.
        // With IdentityScopeType.None, no cache is created, and every load builds a new object.
        forum_PublishEntityDaoConfig.initIdentityScope(type);

        pai_PublishEntityDaoConfig = daoConfigMap.get(Pai_PublishEntityDao.class).clone();
        pai_PublishEntityDaoConfig.initIdentityScope(type);

        userLoginEntityDaoConfig = daoConfigMap.get(UserLoginEntityDao.class).clone();
        userLoginEntityDaoConfig.initIdentityScope(type);

        viewHistoryItemEntityDaoConfig = daoConfigMap.get(ViewHistoryItemEntityDao.class).clone();
        viewHistoryItemEntityDaoConfig.initIdentityScope(type);

        myDraftEntityDaoConfig = daoConfigMap.get(MyDraftEntityDao.class).clone();
        myDraftEntityDaoConfig.initIdentityScope(type);

        searchHistoryItemEntityDaoConfig = daoConfigMap.get(SearchHistoryItemEntityDao.class).clone();
        searchHistoryItemEntityDaoConfig.initIdentityScope(type);

        imagePathEntityDaoConfig = daoConfigMap.get(ImagePathEntityDao.class).clone();
        imagePathEntityDaoConfig.initIdentityScope(type);

        publishVideoEntityDaoConfig = daoConfigMap.get(PublishVideoEntityDao.class).clone();
        publishVideoEntityDaoConfig.initIdentityScope(type);

        addImgTextEntityDaoConfig = daoConfigMap.get(AddImgTextEntityDao.class).clone();
        addImgTextEntityDaoConfig.initIdentityScope(type);

        forumQiNiuKeyEntityDaoConfig = daoConfigMap.get(ForumQiNiuKeyEntityDao.class).clone();
        forumQiNiuKeyEntityDaoConfig.initIdentityScope(type);

        imageEntityDaoConfig = daoConfigMap.get(ImageEntityDao.class).clone();
        imageEntityDaoConfig.initIdentityScope(type);

        typesBeanDaoConfig = daoConfigMap.get(TypesBeanDao.class).clone();
        typesBeanDaoConfig.initIdentityScope(type);

        userDataEntityDaoConfig = daoConfigMap.get(UserDataEntityDao.class).clone();
        userDataEntityDaoConfig.initIdentityScope(type);

        forumImagePathEntityDaoConfig = daoConfigMap.get(ForumImagePathEntityDao.class).clone();
        forumImagePathEntityDaoConfig.initIdentityScope(type);

        cityInfoEntityDaoConfig = daoConfigMap.get(CityInfoEntityDao.class).clone();
        cityInfoEntityDaoConfig.initIdentityScope(type);

        columnEditEntityDaoConfig = daoConfigMap.get(ColumnEditEntityDao.class).clone();
        columnEditEntityDaoConfig.initIdentityScope(type);

        discoverViewStateEntityDaoConfig = daoConfigMap.get(DiscoverViewStateEntityDao.class).clone();
        discoverViewStateEntityDaoConfig.initIdentityScope(type);

        forumViewStateEntityDaoConfig = daoConfigMap.get(ForumViewStateEntityDao.class).clone();
        forumViewStateEntityDaoConfig.initIdentityScope(type);

        tempVideoEntityDaoConfig = daoConfigMap.get(TempVideoEntityDao.class).clone();
        tempVideoEntityDaoConfig.initIdentityScope(type);

        // A new entity type needs the same treatment as the others: a cloned config with its scope
        // here, a DAO below, a registerDao call, a clearIdentityScope call in clear() and a
        // getter. It also needs the matching entries in DaoMaster.
        statisticsEntityDaoConfig = daoConfigMap.get(StatisticsEntityDao.class).clone();
        statisticsEntityDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all configs have their scopes. Each receives its own
        // config and a reference to this session.
        forum_PublishEntityDao = new Forum_PublishEntityDao(forum_PublishEntityDaoConfig, this);
        pai_PublishEntityDao = new Pai_PublishEntityDao(pai_PublishEntityDaoConfig, this);
        userLoginEntityDao = new UserLoginEntityDao(userLoginEntityDaoConfig, this);
        viewHistoryItemEntityDao = new ViewHistoryItemEntityDao(viewHistoryItemEntityDaoConfig, this);
        myDraftEntityDao = new MyDraftEntityDao(myDraftEntityDaoConfig, this);
        searchHistoryItemEntityDao = new SearchHistoryItemEntityDao(searchHistoryItemEntityDaoConfig, this);
        imagePathEntityDao = new ImagePathEntityDao(imagePathEntityDaoConfig, this);
        publishVideoEntityDao = new PublishVideoEntityDao(publishVideoEntityDaoConfig, this);
        addImgTextEntityDao = new AddImgTextEntityDao(addImgTextEntityDaoConfig, this);
        forumQiNiuKeyEntityDao = new ForumQiNiuKeyEntityDao(forumQiNiuKeyEntityDaoConfig, this);
        imageEntityDao = new ImageEntityDao(imageEntityDaoConfig, this);
        typesBeanDao = new TypesBeanDao(typesBeanDaoConfig, this);
        userDataEntityDao = new UserDataEntityDao(userDataEntityDaoConfig, this);
        forumImagePathEntityDao = new ForumImagePathEntityDao(forumImagePathEntityDaoConfig, this);
        cityInfoEntityDao = new CityInfoEntityDao(cityInfoEntityDaoConfig, this);
        columnEditEntityDao = new ColumnEditEntityDao(columnEditEntityDaoConfig, this);
        discoverViewStateEntityDao = new DiscoverViewStateEntityDao(discoverViewStateEntityDaoConfig, this);
        forumViewStateEntityDao = new ForumViewStateEntityDao(forumViewStateEntityDaoConfig, this);
        tempVideoEntityDao = new TempVideoEntityDao(tempVideoEntityDaoConfig, this);
        statisticsEntityDao = new StatisticsEntityDao(statisticsEntityDaoConfig, this);

        // registerDao maps each entity class to its DAO. Session-level calls such as insert,
        // update or delete with an entity object choose their DAO by the entity's class, so an
        // entity type that is not registered has no DAO on that path.
        registerDao(Forum_PublishEntity.class, forum_PublishEntityDao);
        registerDao(Pai_PublishEntity.class, pai_PublishEntityDao);
        registerDao(UserLoginEntity.class, userLoginEntityDao);
        registerDao(ViewHistoryItemEntity.class, viewHistoryItemEntityDao);
        registerDao(MyDraftEntity.class, myDraftEntityDao);
        registerDao(SearchHistoryItemEntity.class, searchHistoryItemEntityDao);
        registerDao(ImagePathEntity.class, imagePathEntityDao);
        registerDao(PublishVideoEntity.class, publishVideoEntityDao);
        registerDao(AddImgTextEntity.class, addImgTextEntityDao);
        registerDao(ForumQiNiuKeyEntity.class, forumQiNiuKeyEntityDao);
        registerDao(ImageEntity.class, imageEntityDao);
        registerDao(TypesBean.class, typesBeanDao);
        registerDao(UserDataEntity.class, userDataEntityDao);
        registerDao(ForumImagePathEntity.class, forumImagePathEntityDao);
        registerDao(CityInfoEntity.class, cityInfoEntityDao);
        registerDao(ColumnEditEntity.class, columnEditEntityDao);
        registerDao(DiscoverViewStateEntity.class, discoverViewStateEntityDao);
        registerDao(ForumViewStateEntity.class, forumViewStateEntityDao);
        registerDao(TempVideoEntity.class, tempVideoEntityDao);
        registerDao(StatisticsEntity.class, statisticsEntityDao);
    }

    public void clear() {
        // This empties each DAO's entity cache without touching any database rows. Objects handed
        // out earlier are no longer tracked, and a later load of the same row builds a new object.
        // Configs without a scope (type None) have nothing to clear.
        forum_PublishEntityDaoConfig.clearIdentityScope();
        pai_PublishEntityDaoConfig.clearIdentityScope();
        userLoginEntityDaoConfig.clearIdentityScope();
        viewHistoryItemEntityDaoConfig.clearIdentityScope();
        myDraftEntityDaoConfig.clearIdentityScope();
        searchHistoryItemEntityDaoConfig.clearIdentityScope();
        imagePathEntityDaoConfig.clearIdentityScope();
        publishVideoEntityDaoConfig.clearIdentityScope();
        addImgTextEntityDaoConfig.clearIdentityScope();
        forumQiNiuKeyEntityDaoConfig.clearIdentityScope();
        imageEntityDaoConfig.clearIdentityScope();
        typesBeanDaoConfig.clearIdentityScope();
        userDataEntityDaoConfig.clearIdentityScope();
        forumImagePathEntityDaoConfig.clearIdentityScope();
        cityInfoEntityDaoConfig.clearIdentityScope();
        columnEditEntityDaoConfig.clearIdentityScope();
        discoverViewStateEntityDaoConfig.clearIdentityScope();
        forumViewStateEntityDaoConfig.clearIdentityScope();
        tempVideoEntityDaoConfig.clearIdentityScope();
        statisticsEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor. It is never null and it uses this session's
     * identity scope.
     */
    public Forum_PublishEntityDao getForum_PublishEntityDao() {
        return forum_PublishEntityDao;
    }

    public Pai_PublishEntityDao getPai_PublishEntityDao() {
        return pai_PublishEntityDao;
    }

    public UserLoginEntityDao getUserLoginEntityDao() {
        return userLoginEntityDao;
    }

    public ViewHistoryItemEntityDao getViewHistoryItemEntityDao() {
        return viewHistoryItemEntityDao;
    }

    public MyDraftEntityDao getMyDraftEntityDao() {
        return myDraftEntityDao;
    }

    public SearchHistoryItemEntityDao getSearchHistoryItemEntityDao() {
        return searchHistoryItemEntityDao;
    }

    public ImagePathEntityDao getImagePathEntityDao() {
        return imagePathEntityDao;
    }

    public PublishVideoEntityDao getPublishVideoEntityDao() {
        return publishVideoEntityDao;
    }

    public AddImgTextEntityDao getAddImgTextEntityDao() {
        return addImgTextEntityDao;
    }

    public ForumQiNiuKeyEntityDao getForumQiNiuKeyEntityDao() {
        return forumQiNiuKeyEntityDao;
    }

    public ImageEntityDao getImageEntityDao() {
        return imageEntityDao;
    }

    public TypesBeanDao getTypesBeanDao() {
        return typesBeanDao;
    }

    public UserDataEntityDao getUserDataEntityDao() {
        return userDataEntityDao;
    }

    public ForumImagePathEntityDao getForumImagePathEntityDao() {
        return forumImagePathEntityDao;
    }

    public CityInfoEntityDao getCityInfoEntityDao() {
        return cityInfoEntityDao;
    }

    public ColumnEditEntityDao getColumnEditEntityDao() {
        return columnEditEntityDao;
    }

    public DiscoverViewStateEntityDao getDiscoverViewStateEntityDao() {
        return discoverViewStateEntityDao;
    }

    public ForumViewStateEntityDao getForumViewStateEntityDao() {
        return forumViewStateEntityDao;
    }

    public TempVideoEntityDao getTempVideoEntityDao() {
        return tempVideoEntityDao;
    }

    /**
     * Like the other getters, this returns the single DAO instance of this session. DAOs from two
     * different sessions use separate caches over the same table.
     */
    public StatisticsEntityDao getStatisticsEntityDao() {
        return statisticsEntityDao;
    }

}
