/*
 * Holds one locally stored post draft: text, address and coordinates as strings, a state code,
 * mentions kept as two comma-joined strings, and links to image-path rows and a video row that are
 * loaded lazily from a DaoSession. __setDaoSession must run before getImagePath,
 * getPublishVideoEntity, delete, refresh or update. Each of these throws DaoException while no
 * session is attached, though getImagePath only throws when nothing is cached yet. Mentions go in
 * through setAtUsersArray and come out through getAtUsersList, which splits both strings and pairs
 * them by index.
 */
package com.talrotor.forum.entity.pai;

import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.wedgit.MentionInfo;
import com.greendao.Pai_PublishEntityDao;
import com.greendao.DaoSession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Pai_PublishEntity implements Serializable {
    /**
     * Codes stored in state; setState takes any int without checking it against these five values.
     */
    public static final int STATE_COMPRESS = 1;
    public static final int STATE_FAILURE = 4;
    public static final int STATE_PUBLISH = 3;
    public static final int STATE_SUCCESS = 5;
    public static final int STATE_UPLOAD = 2;
    /**
     * Must stay unchanged for previously serialized instances to deserialize; a mismatch makes
     * deserialization throw InvalidClassException.
     */
    private static final long serialVersionUID = 8159715681917525255L;
    private String address;
    private String atContent;
    private String atUserIds;
    private String atUserNames;
    private String content;
    /**
     * Transient, like myDao and publishVideoEntity__resolvedKey, so a deserialized copy is
     * detached until __setDaoSession is called again.
     */
    private transient DaoSession daoSession;
    /**
     * Null means not loaded yet; getImagePath fills it and resetImagePath clears it. It is not
     * transient, so a loaded list is serialized with the entity.
     */
    private List<ImagePathEntity> imagePath;
    /**
     * Shared by two accessor pairs, isFromEdit/setFromEdit and getIsFromEdit/setIsFromEdit.
     */
    private int isFromEdit;
    private String latitude;
    private String longitude;
    private transient Pai_PublishEntityDao myDao;
    private PublishVideoEntity publishVideoEntity;
    /**
     * Video id that publishVideoEntity was last loaded or set for; getPublishVideoEntity compares
     * it with video to decide whether the cache is stale.
     */
    private transient Long publishVideoEntity__resolvedKey;
    private int state;
    private String uid;
    private Long Id;
    /**
     * Id of the linked PublishVideoEntity, or null when none; changing it through setVideo makes
     * the next getPublishVideoEntity reload.
     */
    private Long video;
    /** 创建时间（毫秒），新建时取当前时间，从数据库读出时由 DAO 覆盖；列表按它倒序 */
    private long createTime = System.currentTimeMillis();

    public Pai_PublishEntity() {
    }

    public Pai_PublishEntity(Long id, String uid, String content, String address, String longitude, String latitude, int state, int isFromEdit, String atUserIds, String atUserNames, String atContent) {
        this.Id = id;
        this.uid = uid;
        this.content = content;
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
        this.state = state;
        this.isFromEdit = isFromEdit;
        this.atUserIds = atUserIds;
        this.atUserNames = atUserNames;
        this.atContent = atContent;
    }

    public Pai_PublishEntity(Long id, String uid, String content, String address, String longitude, String latitude, Long video, int state, int isFromEdit, String atUserIds, String atUserNames, String atContent) {
        this.Id = id;
        this.uid = uid;
        this.content = content;
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
        this.video = video;
        this.state = state;
        this.isFromEdit = isFromEdit;
        this.atUserIds = atUserIds;
        this.atUserNames = atUserNames;
        this.atContent = atContent;
    }

    public int isFromEdit() {
        return this.isFromEdit;
    }

    public void setFromEdit(int isFromEdit) {
        this.isFromEdit = isFromEdit;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAtUserIds() {
        return this.atUserIds;
    }

    public void setAtUserIds(String atUserIds) {
        this.atUserIds = atUserIds;
    }

    public String getAtContent() {
        return this.atContent;
    }

    public void setAtContent(String atContent) {
        this.atContent = atContent;
    }

    public String getAtUserNames() {
        return this.atUserNames;
    }

    public void setAtUserNames(String atUserNames) {
        this.atUserNames = atUserNames;
    }

    /**
     * Splits on commas and parses each part, leaving empty parts as 0: "12,,7" gives [12, 0, 7],
     * and because split drops trailing empties "12,7," gives [12, 7]. An empty string yields [0],
     * a null field throws NullPointerException, and a non-numeric part throws
     * NumberFormatException.
     */
    public int[] getAtUserIdsArray() {
        String[] parts = this.atUserIds.split(",");
        int[] ids = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            if (!StringUtils.isEmpty(parts[i])) {
                ids[i] = Integer.parseInt(parts[i]);
            }
        }
        return ids;
    }

    public String[] getAtUserNamesArray() {
        return this.atUserNames.split(",");
    }

    /**
     * Builds one MentionInfo per parsed id, with the name at the same index and an "@" prefix: ids
     * "3,9" and names "a,b" give (3, "a") and (9, "b"). The id count sets the length, so fewer
     * names than ids throws ArrayIndexOutOfBoundsException. Two empty strings yield one entry with
     * position 0 and an empty name.
     */
    public List<MentionInfo> getAtUsersList() {
        List<MentionInfo> list = new ArrayList<>();
        int[] atUserIdsArray = getAtUserIdsArray();
        String[] atUserNamesArray = getAtUserNamesArray();
        for (int i = 0; i < atUserIdsArray.length; i++) {
            MentionInfo mentionInfo = new MentionInfo();
            mentionInfo.setPosition(atUserIdsArray[i]);
            mentionInfo.setName(atUserNamesArray[i]);
            mentionInfo.setPrefix("@");
            list.add(mentionInfo);
        }
        return list;
    }

    /**
     * Rebuilds both strings from scratch, with commas between entries and none after the last:
     * positions 3 and 9 with names a and b give "3,9" and "a,b". An empty list leaves both as "".
     * Names must not contain commas, or getAtUsersList pairs them wrongly.
     */
    public void setAtUsersArray(List<MentionInfo> list) {
        this.atUserIds = "";
        this.atUserNames = "";
        StringBuilder idBuilder = new StringBuilder(this.atUserIds);
        StringBuilder nameBuilder = new StringBuilder(this.atUserNames);
        for (int i = 0; i < list.size(); i++) {
            if (i != list.size() - 1) {
                idBuilder.append(list.get(i).getPosition());
                idBuilder.append(',');
                nameBuilder.append(list.get(i).getName());
                nameBuilder.append(',');
            } else {
                idBuilder.append(list.get(i).getPosition());
                nameBuilder.append(list.get(i).getName());
            }
        }
        this.atUserIds = idBuilder.toString();
        this.atUserNames = nameBuilder.toString();
    }

    public Long getId() {
        return this.Id;
    }

    public void setId(Long id) {
        this.Id = id;
    }

    public int getIsFromEdit() {
        return this.isFromEdit;
    }

    public void setIsFromEdit(int isFromEdit) {
        this.isFromEdit = isFromEdit;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Queries the rows for this Id once and caches them. The query runs outside the lock, and the
     * second null check inside it keeps the first list if two threads load at once. A cached list
     * is returned even after the entity is detached.
     */
    public List<ImagePathEntity> getImagePath() {
        if (this.imagePath == null) {
            if (this.daoSession != null) {
                List<ImagePathEntity> paths = this.daoSession.getImagePathEntityDao().queryByPublishId(this.Id);
                synchronized (this) {
                    if (this.imagePath == null) {
                        this.imagePath = paths;
                    }
                }
            } else {
                throw new DaoException("Entity is detached from DAO context");
            }
        }
        return this.imagePath;
    }

    /**
     * Forces the next getImagePath to query again.
     */
    public synchronized void resetImagePath() {
        this.imagePath = null;
    }

    /**
     * delete, refresh and update all pass this entity to the DAO set by __setDaoSession.
     */
    public void delete() {
        if (this.myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        this.myDao.delete(this);
    }

    public void refresh() {
        if (this.myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        this.myDao.refresh(this);
    }

    public void update() {
        if (this.myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        this.myDao.update(this);
    }

    public Long getVideo() {
        return this.video;
    }

    public void setVideo(Long video) {
        this.video = video;
    }

    /**
     * Reloads when the cached key is null or differs from video. For example, after setVideo(8) on
     * an entity resolved for 5, the next call loads row 8 and records 8. While video is null the
     * key stays null, so every call goes to the DAO.
     */
    public PublishVideoEntity getPublishVideoEntity() {
        Long videoId = this.video;
        if (this.publishVideoEntity__resolvedKey == null || !this.publishVideoEntity__resolvedKey.equals(videoId)) {
            if (this.daoSession != null) {
                PublishVideoEntity publishVideoEntity = (PublishVideoEntity) this.daoSession.getPublishVideoEntityDao().load(videoId);
                synchronized (this) {
                    this.publishVideoEntity = publishVideoEntity;
                    this.publishVideoEntity__resolvedKey = videoId;
                }
            } else {
                throw new DaoException("Entity is detached from DAO context");
            }
        }
        return this.publishVideoEntity;
    }

    /**
     * Keeps video and the resolved key in step with the object, so the getter returns it without a
     * query. Passing null clears both.
     */
    public void setPublishVideoEntity(PublishVideoEntity publishVideoEntity) {
        synchronized (this) {
            this.publishVideoEntity = publishVideoEntity;
            this.video = publishVideoEntity == null ? null : publishVideoEntity.getId();
            this.publishVideoEntity__resolvedKey = this.video;
        }
    }

    @Override
    public String toString() {
        // Reads fields directly, so it never triggers lazy loading; unloaded relations print as
        // null.
        return "Pai_PublishEntity{Id=" + this.Id + ", uid='" + this.uid + "', content='" + this.content + "', address='" + this.address + "', longitude='" + this.longitude + "', latitude='" + this.latitude + "', video=" + this.video + ", publishVideoEntity=" + this.publishVideoEntity + ", state=" + this.state + ", isFromEdit=" + this.isFromEdit + ", atUserIds='" + this.atUserIds + "', atUserNames='" + this.atUserNames + "', atContent='" + this.atContent + "', imagePath=" + this.imagePath + ", daoSession=" + this.daoSession + ", myDao=" + this.myDao + ", publishVideoEntity__resolvedKey=" + this.publishVideoEntity__resolvedKey + '}';
    }

    /**
     * Takes this entity's DAO from the session; passing null detaches both.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        this.myDao = daoSession != null ? daoSession.getPai_PublishEntityDao() : null;
    }
}
