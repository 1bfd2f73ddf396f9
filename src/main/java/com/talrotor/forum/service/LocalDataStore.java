/*
 * Wraps the DAOs obtained from DatabaseManager in static helpers that save, query, update and
 * delete local rows: post drafts with their image, image-text and upload-key rows, type entries,
 * scroll positions for the forum and discover pages, city records and home column settings. Draft
 * reads filter on a user id and a Status of 0, and the two update helpers reset Status to 0 so
 * changed drafts show up in those reads again. Deleting drafts through the helpers here also
 * deletes the image rows carrying the draft's id, while image-text, upload-key, type and temporary
 * video rows each need their own delete call. The class keeps no fields, so each result comes
 * straight from the DAO call made for it.
 */
package com.talrotor.forum.service;

import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.column.ColumnEditEntity;
import com.talrotor.forum.entity.column.HomeColumnsEntity;
import com.talrotor.forum.entity.forum.AddImgTextEntity;
import com.talrotor.forum.entity.forum.DiscoverViewStateEntity;
import com.talrotor.forum.entity.forum.ForumQiNiuKeyEntity;
import com.talrotor.forum.entity.forum.ForumViewStateEntity;
import com.talrotor.forum.entity.forum.TypesBean;
import com.talrotor.forum.entity.my.ImageEntity;
import com.talrotor.forum.entity.my.MyDraftEntity;
import com.talrotor.forum.entity.weather.CityInfoEntity;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.MentionInfo;
import com.greendao.AddImgTextEntityDao;
import com.greendao.CityInfoEntityDao;
import com.greendao.ColumnEditEntityDao;
import com.greendao.DiscoverViewStateEntityDao;
import com.greendao.ForumQiNiuKeyEntityDao;
import com.greendao.ForumViewStateEntityDao;
import com.greendao.Forum_PublishEntityDao;
import com.greendao.ImageEntityDao;
import com.greendao.MyDraftEntityDao;
import com.greendao.TempVideoEntityDao;
import com.greendao.TypesBeanDao;

import java.util.Date;
import java.util.List;

public class LocalDataStore {


    public static void initialize() {
    }

    /**
     * 以下是MyDraftEntityDao接口方法
     */

    /**
     * 保存草稿
     */
    public static Long saveDraft(String uid, String title, String subTitle, String images, int type, String ImgStrings,
                                 String modelnumbers, String readers, int btType, int btId, Long forumId, int source, String candrft,
                                 String templeteName, String templeteURL, boolean anonymous, boolean ishasvideo) {
        // Delegates with a null mention list, so drafts saved through this overload carry no
        // mentions.
        return saveDraft(uid, title, subTitle, images, type, ImgStrings,
                modelnumbers, readers, btType, btId, forumId, source, candrft,
                templeteName, templeteURL, anonymous, ishasvideo, null);
    }

    public static Long saveDraft(String uid, String title, String subTitle, String images, int type, String ImgStrings,
                                 String modelnumbers, String readers, int btType, int btId, Long forumId, int source, String candrft,
                                 String templeteName, String templeteURL, boolean anonymous, boolean ishasvideo, List<MentionInfo> mentions) {
        // The current Date is passed in as the draft's timestamp, so callers cannot choose it, and
        // getDraftsByUser later sorts on the Time property.
        MyDraftEntity entity = new MyDraftEntity(uid, title, subTitle, images, type, ImgStrings,
                modelnumbers, new Date(), readers, btType, btId, forumId, source, candrft, templeteName,
                templeteURL, anonymous, ishasvideo, mentions);
        DatabaseManager.getMyDraftDao().insertOrReplace(entity);
        // Returns the key the DAO holds on the entity after insertOrReplace, which callers can
        // hand to getDraft, deleteDraftById or the image helpers.
        return entity.getId();
    }

    /**
     * 根据userId获取草稿
     */
    public static List<MyDraftEntity> getDraftsByUser(String uid) {
        // Only drafts of this user with Status 0 come back, newest Time first; drafts with any
        // other Status stay hidden until updateDraftType or updateDraftTypeById sets Status back
        // to 0.
        return DatabaseManager.getMyDraftDao().queryBuilder().where(MyDraftEntityDao.Properties.Uid.eq(uid),
                MyDraftEntityDao.Properties.Status.eq(0)).orderDesc(MyDraftEntityDao.Properties.Time).list();
    }

    /**
     * 获取正在发布帖子的草稿箱
     */
    public static List<MyDraftEntity> getPendingDrafts() {
        // The current uid is turned into a string with "" + so it can be compared with the Uid
        // property, which getDraftsByUser also matches against a String. Submitted 0 picks drafts
        // not yet sent, and getSubmittedDrafts below runs the same query with Submitted 1.
        return DatabaseManager.getMyDraftDao().queryBuilder().where(MyDraftEntityDao.Properties.Uid.eq("" + UserManager.getInstance().getUid()),
                MyDraftEntityDao.Properties.Submitted.eq(0), MyDraftEntityDao.Properties.Status.eq(0)).list();
    }

    /**
     * 获取已经提交服务器的草稿箱
     */
    public static List<MyDraftEntity> getSubmittedDrafts() {
        return DatabaseManager.getMyDraftDao().queryBuilder().where(MyDraftEntityDao.Properties.Uid.eq("" + UserManager.getInstance().getUid()),
                MyDraftEntityDao.Properties.Submitted.eq(1), MyDraftEntityDao.Properties.Status.eq(0)).list();
    }

    /**
     * 根据key和aid获取Types表数据
     */
    public static List<TypesBean> getTypesByKey(String aid, String key) {
        // Both key and aid must match, and an empty list means nothing is stored for that pair.
        return DatabaseManager.getTypesDao().queryBuilder().where(TypesBeanDao.Properties.Key.eq(key),
                TypesBeanDao.Properties.Aid.eq(aid)).list();
    }

    /**
     * 根据draftId获取草稿
     */
    public static MyDraftEntity getDraft(Long id) {
        // unique() returns null when no draft has this id.
        return DatabaseManager.getMyDraftDao().queryBuilder().where(MyDraftEntityDao.Properties.Id.eq(id)).unique();
    }

    /**
     * 根据草稿类型删除草稿
     */
    public static void deleteDraftsByType(int type, Long id) {
        // The id is matched against ForumId, not against the draft's own Id, so every draft of the
        // given type linked to that forum post is removed.
        List<MyDraftEntity> drafts = DatabaseManager.getMyDraftDao().queryBuilder().where(MyDraftEntityDao.Properties.ForumId.eq(id),
                MyDraftEntityDao.Properties.Type.eq(type)).list();
        if (drafts != null && !drafts.isEmpty()) {
            for (int i = 0; i < drafts.size(); i++) {
                // The draft row is deleted first, and its id is then read from the entity still
                // held in the list to find the image rows linked to it.
                DatabaseManager.getMyDraftDao().delete(drafts.get(i));
                //同时删除相关图片
                DatabaseManager.getImageDao().queryBuilder().where(ImageEntityDao.Properties.DraftId.eq(drafts.get(i).getId())).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }
    }

    /**
     * 根据id删除草稿
     */
    public static void deleteDraftById(Long id) {
        // Same cascade as deleteDraftsByType, but keyed on the draft's own Id.
        List<MyDraftEntity> drafts = DatabaseManager.getMyDraftDao().queryBuilder().where(MyDraftEntityDao.Properties.Id.eq(id)).list();
        if (drafts != null && !drafts.isEmpty()) {
            for (int i = 0; i < drafts.size(); i++) {
                DatabaseManager.getMyDraftDao().delete(drafts.get(i));
                //同时删除相关图片
                DatabaseManager.getImageDao().queryBuilder().where(ImageEntityDao.Properties.DraftId.eq(drafts.get(i).getId())).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }
    }

    //根据对应的数据来删除Types表的中数据
    public static void deleteTypes(String key, String aid) {
        // Arguments come key first and aid second, the reverse of the order getTypesByKey takes.
        DatabaseManager.getTypesDao().queryBuilder().where(TypesBeanDao.Properties.Key.eq(key),
                TypesBeanDao.Properties.Aid.eq(aid)).buildDelete().executeDeleteWithoutDetachingEntities();
    }


    //根据对应的数据来删除AddImgText表的中的数据
    public static void deleteAddImgText(Long id) {
        // Matches on DraftId, so the argument is the owning draft's id, not the id of an
        // image-text row.
        DatabaseManager.getAddImgTextDao().queryBuilder().where(AddImgTextEntityDao.Properties.DraftId.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    //根据id删除Forum_Publish表中的数据
    public static void deleteForumPublish(Long id) {
        DatabaseManager.getForumPublishDao().queryBuilder().where(Forum_PublishEntityDao.Properties.Id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void deleteForumQiNiuKey(Long id) {
        // Removes every upload-key row whose OwnerId equals the id, the same rows
        // getForumQiNiuKeys returns.
        DatabaseManager.getForumQiNiuKeyDao().queryBuilder().where(ForumQiNiuKeyEntityDao.Properties.OwnerId.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    //根据id删除TempVideo表中的数据
    public static void deleteTempVideo(String id) {
        DatabaseManager.getTempVideoDao().queryBuilder().where(TempVideoEntityDao.Properties.VideoId.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 根据user删除草稿
     */
    public static void deleteDraftsByUser(String uid) {
        // Removes every draft of the user whatever its Status or Submitted value, each together
        // with its image rows.
        List<MyDraftEntity> drafts = DatabaseManager.getMyDraftDao().queryBuilder().where(MyDraftEntityDao.Properties.Uid.eq(uid)).list();
        if (drafts != null && !drafts.isEmpty()) {
            for (int i = 0; i < drafts.size(); i++) {
                DatabaseManager.getMyDraftDao().delete(drafts.get(i));
                //同时删除相关图片
                DatabaseManager.getImageDao().queryBuilder().where(ImageEntityDao.Properties.DraftId.eq(drafts.get(i).getId())).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }
    }

    /**
     * 根据草稿Id更新草稿类型
     */
    public static void updateDraftType(int type, Long id) {
        // The id is matched against ForumId, so every draft tied to that forum post gets the new
        // type; updateDraftTypeById does the same by the draft's own Id.
        List<MyDraftEntity> drafts = DatabaseManager.getMyDraftDao().queryBuilder().where(MyDraftEntityDao.Properties.ForumId.eq(id)).list();
        if (drafts != null && drafts.size() > 0) {
            for (int i = 0; i < drafts.size(); i++) {
                // Setting Status to 0 makes the draft visible again to getDraftsByUser and to the
                // pending and submitted queries.
                drafts.get(i).setStatus(0);
                drafts.get(i).setType(type);
            }
            // updateInTx writes all changed drafts in one transaction.
            DatabaseManager.getMyDraftDao().updateInTx(drafts);
        }
    }

    public static void updateDraftTypeById(int type, Long id) {
        List<MyDraftEntity> drafts = DatabaseManager.getMyDraftDao().queryBuilder().where(MyDraftEntityDao.Properties.Id.eq(id)).list();
        if (drafts != null && drafts.size() > 0) {
            for (int i = 0; i < drafts.size(); i++) {
                drafts.get(i).setStatus(0);
                drafts.get(i).setType(type);
            }
            DatabaseManager.getMyDraftDao().updateInTx(drafts);
        }
    }

    /**
     * 标记草稿已读
     */
    public static void markDraftsRead() {
        // Sets isread to 1 on every draft of the current user, whatever its Status.
        List<MyDraftEntity> drafts = DatabaseManager.getMyDraftDao().queryBuilder().where(MyDraftEntityDao.Properties.Uid.eq("" + UserManager.getInstance().getUid())).list();
        if (drafts != null && drafts.size() > 0) {
            for (int i = 0; i < drafts.size(); i++) {
                drafts.get(i).setIsread(1);
            }
            DatabaseManager.getMyDraftDao().updateInTx(drafts);
        }
    }

    /**
     * 以下是ImageEntityDao接口方法
     */

    /**
     * 保存draft图片
     */
    public static void saveImage(String url, Long id) {
        // Builds an image row from the id and url, with an empty string and 0 for the remaining
        // constructor arguments; insertOrReplace overwrites any row that has the same key.
        ImageEntity imageEntity = new ImageEntity(id, url, "", 0);
        DatabaseManager.getImageDao().insertOrReplace(imageEntity);
    }

    /**
     * 删除图片列表
     */
    public static void deleteImages(Long id) {
        // Only image rows are removed here; the draft row itself stays.
        DatabaseManager.getImageDao().queryBuilder().where(ImageEntityDao.Properties.DraftId.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 获取图片列表
     */
    public static List<ImageEntity> getImages(Long id) {
        // Returns the images whose DraftId equals the id; no ordering is requested, so callers
        // should not rely on the order of the list.
        return DatabaseManager.getImageDao().queryBuilder().where(ImageEntityDao.Properties.DraftId.eq(id)).list();
    }

    public static List<AddImgTextEntity> getAddImgTexts(Long id) {
        return DatabaseManager.getAddImgTextDao().queryBuilder().where(AddImgTextEntityDao.Properties.DraftId.eq(id)).list();
    }

    public static List<AddImgTextEntity> getAddImgTextsByFailId(Long failId) {
        // Looks rows up by FailId instead of DraftId, the other link an image-text row carries.
        return DatabaseManager.getAddImgTextDao().queryBuilder().where(AddImgTextEntityDao.Properties.FailId.eq(failId)).list();
    }

    public static List<ForumQiNiuKeyEntity> getForumQiNiuKeys(Long id) {
        return DatabaseManager.getForumQiNiuKeyDao().queryBuilder().where(ForumQiNiuKeyEntityDao.Properties.OwnerId.eq(id)).list();
    }

    /**
     * 以下函数保存论坛页面滑动高度
     */
    public static void saveForumViewState(int tid, int scrollY, int page) {
        ForumViewStateEntity entity = new ForumViewStateEntity();
        entity.setTid(tid);
        entity.setScrollY(scrollY);
        entity.setPage(page);
        DatabaseManager.getForumViewStateDao().insertOrReplace(entity);
    }

    public static ForumViewStateEntity getForumViewState(int tid) {
        // unique() returns null when this tid was never saved and throws if more than one row
        // shares the tid.
        return DatabaseManager.getForumViewStateDao().queryBuilder().where(ForumViewStateEntityDao.Properties.Tid.eq(tid)).unique();
    }

    /**
     * 以下函数保存发现页面滑动高度
     */
    public static void saveDiscoverViewState(String url, int scrollY, int page) {
        // Same pattern as the forum state, but the page is identified by its url instead of a tid.
        DiscoverViewStateEntity entity = new DiscoverViewStateEntity();
        entity.setUrl(url);
        entity.setScrollY(scrollY);
        entity.setPage(page);
        DatabaseManager.getDiscoverViewStateDao().insertOrReplace(entity);
    }

    public static DiscoverViewStateEntity getDiscoverViewState(String url) {
        // As with the forum state, unique() returns null for a url that was never saved.
        return DatabaseManager.getDiscoverViewStateDao().queryBuilder().where(DiscoverViewStateEntityDao.Properties.Url.eq(url)).unique();
    }

    public static List<CityInfoEntity> getCityInfos(String name) {
        return DatabaseManager.getCityInfoDao().queryBuilder().where(CityInfoEntityDao.Properties.Name.eq(name)).list();
    }

    /*
     * 获取所有城市信息
     */
    public static List<CityInfoEntity> getAllCities() {
        // loadAll applies no filter and returns every stored city.
        return DatabaseManager.getCityInfoDao().loadAll();
    }

    public static List<ColumnEditEntity> getAllColumns() {
        return DatabaseManager.getColumnEditDao().loadAll();
    }

    public static List<ColumnEditEntity> getSelectedColumns() {
        // A column counts as selected when Is_top is 1, whatever its Is_recommend value.
        return DatabaseManager.getColumnEditDao().queryBuilder().where(ColumnEditEntityDao.Properties.Is_top.eq(1)).list();
    }

    public static List<ColumnEditEntity> getRecommendColumns() {
        // The two where calls are combined with AND, so a recommended column that is also topped
        // appears only in getSelectedColumns.
        return DatabaseManager.getColumnEditDao().queryBuilder().where(ColumnEditEntityDao.Properties.Is_recommend.eq(1)).where(ColumnEditEntityDao.Properties.Is_top.eq(0)).list();
    }

    public static List<ColumnEditEntity> getOtherColumns() {
        // Columns with both flags at 0; with the two queries above, a row whose flags are each 0
        // or 1 lands in exactly one list, for example Is_top 0 with Is_recommend 1 lands only in
        // the recommend list.
        return DatabaseManager.getColumnEditDao().queryBuilder().where(ColumnEditEntityDao.Properties.Is_recommend.eq(0)).where(ColumnEditEntityDao.Properties.Is_top.eq(0)).list();
    }

    public static void saveHomeColumns(HomeColumnsEntity entity) {
        // All three lists must be non-null, because each loop below calls size() on its list.
        List<ColumnEditEntity> topColumns = entity.getData().getTopped();
        List<ColumnEditEntity> recommendColumns = entity.getData().getRecommend();
        List<ColumnEditEntity> otherColumns = entity.getData().getOthers();
        ColumnEditEntity itemEntity = null;
        for (int i = 0; i < topColumns.size(); i++) {
            itemEntity = topColumns.get(i);
            // Each item is copied field by field into a fresh entity, so only these eight fields
            // reach the database and any other field of the server item is left at the new
            // entity's default.
            ColumnEditEntity column = new ColumnEditEntity();
            column.setIs_top(itemEntity.getIs_top());
            column.setIs_delete(itemEntity.is_delete());
            column.setIs_recommend(itemEntity.getIs_recommend());
            column.setCol_type(itemEntity.getCol_type());
            column.setCol_sort(itemEntity.getCol_sort());
            column.setCol_name(itemEntity.getCol_name());
            column.setCol_id(itemEntity.getCol_id());
            column.setCol_extra(itemEntity.getCol_extra());
            // insertOrReplace adds new rows and overwrites rows with the same key; rows absent
            // from the response are kept, so a full refresh needs clearColumns first.
            DatabaseManager.getColumnEditDao().insertOrReplace(column);
        }

        // Same copy for the recommended items and then the other items; if one key appears in more
        // than one list, the copy written last replaces the earlier ones.
        for (int i = 0; i < recommendColumns.size(); i++) {
            itemEntity = recommendColumns.get(i);
            ColumnEditEntity column = new ColumnEditEntity();
            column.setIs_top(itemEntity.getIs_top());
            column.setIs_delete(itemEntity.is_delete());
            column.setIs_recommend(itemEntity.getIs_recommend());
            column.setCol_type(itemEntity.getCol_type());
            column.setCol_sort(itemEntity.getCol_sort());
            column.setCol_name(itemEntity.getCol_name());
            column.setCol_id(itemEntity.getCol_id());
            column.setCol_extra(itemEntity.getCol_extra());
            DatabaseManager.getColumnEditDao().insertOrReplace(column);
        }

        for (int i = 0; i < otherColumns.size(); i++) {
            itemEntity = otherColumns.get(i);
            ColumnEditEntity column = new ColumnEditEntity();
            column.setIs_top(itemEntity.getIs_top());
            column.setIs_delete(itemEntity.is_delete());
            column.setIs_recommend(itemEntity.getIs_recommend());
            column.setCol_type(itemEntity.getCol_type());
            column.setCol_sort(itemEntity.getCol_sort());
            column.setCol_name(itemEntity.getCol_name());
            column.setCol_id(itemEntity.getCol_id());
            column.setCol_extra(itemEntity.getCol_extra());
            DatabaseManager.getColumnEditDao().insertOrReplace(column);
        }

    }

    public static void clearColumns() {
        // Empties the whole column table, including the selected, recommended and other columns
        // alike.
        DatabaseManager.getColumnEditDao().deleteAll();
    }
}
