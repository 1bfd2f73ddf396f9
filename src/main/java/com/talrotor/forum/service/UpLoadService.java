/*
 * Runs Qiniu uploads, and the publish requests that follow them, as tasks chosen by each start
 * intent. Every task calls jobStarted on entry and must reach one jobFinished on each success and
 * failure path. The service stops itself only when no task is running and no page is bound. All
 * file transfers go through uploadFile, which gets an upload token, names the object with a random
 * UUID plus the file suffix and reports the stored key; uploadFiles chains it over a list so the
 * keys keep the order of the paths. Publishing reads the local record through DatabaseManager,
 * uploads the media, sends the request, and then either deletes the local rows or marks them
 * failed and restores the draft.
 */
package com.talrotor.forum.service;

import com.talrotor.forum.common.api.UrlBuilder;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.squareup.okhttp.Request;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.BaseIntEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talrotor.forum.entity.pai.Pai_PublishSuccessEntity;
import com.talrotor.forum.entity.pai.QiNiuBucketEntity;
import com.talrotor.forum.event.GroupStatusEvent;
import com.talrotor.forum.event.upload.UploadResultEvent;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.util.JsUploadHelper;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.qiniu.BucketCallback;
import com.talrotor.forum.util.qiniu.QiNiuBucketFetcher;

import org.json.JSONObject;

import android.graphics.BitmapFactory;

import com.talrotor.forum.entity.my.PhotoInfoEntity;
import com.talrotor.forum.event.MessageEvent;
import com.talrotor.forum.entity.forum.ForumQiNiuKeyEntity;
import com.talrotor.forum.event.forum.EmojiSelectedEvent;

import java.util.ArrayList;
import java.util.List;

import java.io.File;
import java.util.UUID;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.greendao.ForumImagePathEntityDao;
import com.greendao.ImagePathEntityDao;
import com.greendao.MyDraftEntityDao;
import com.greendao.PublishVideoEntityDao;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.talrotor.forum.base.ApiRequest;
import com.talrotor.forum.common.api.ApiUrls;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.forum.AddImgTextEntity;
import com.talrotor.forum.entity.forum.Forum_PublishEntity;
import com.talrotor.forum.entity.my.MyDraftEntity;
import com.talrotor.forum.entity.pai.ImagePathEntity;
import com.talrotor.forum.entity.pai.Pai_PublishEntity;
import com.talrotor.forum.entity.pai.PublishVideoEntity;
import com.talrotor.forum.event.publish.PublishForumSuccessEvent;
import com.talrotor.forum.event.publish.UploadForumFailedEvent;
import com.talrotor.forum.event.upload.PublishStateEvent;
import com.talrotor.forum.event.upload.UploadPaiFailedEvent;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.UserManager;

import org.ffmpeg.android.FfmpegController;
import org.ffmpeg.android.ShellUtils;

/**
 * 后台上传服务。startService 时由 intent 的 "type" 决定任务：
 * 4、7 上传头像（路径分别取 MyApplication.getInit_avatar_path()（未设时取裁剪结果 avatarFilePath）/getSync_avatar_path()），
 * 结果以 UploadResultEvent（类型为 from_type）通知；
 * 5 上传资料照片（MyApplication.getmSeletedImg() 里的本地图片），每传完一张发 MessageEvent（类型 12）；
 * 10 发帖分类信息里的图片（classify_image，所属选项 option_id），传完发 EmojiSelectedEvent（classify_qiniu_image_key）；
 * 15 上传群头像后创建群聊，结果以 GroupStatusEvent 通知；
 * 17 网页（js）选择的图片/视频上传，交给 JsUploadHelper；
 * 3 发布本地圈（upload_entity_id 为本地 Pai_PublishEntity 的 id）：上传图片、视频（需要时先压缩）和封面，
 * 再调 side/create；成功发 PublishStateEvent 并回调 onPublishSuccess / onDataReturn，
 * 失败把该条置为状态 4、草稿放回草稿箱，发 UploadPaiFailedEvent 并回调 onPublishFailure；
 * 9 发帖（postid 为本地 Forum_PublishEntity 的 id，内容取 MyApplication.getForumPTList()）：上传各段图片后调
 * forum/post-new-thread；成功发 PublishForumSuccessEvent，失败发 UploadForumFailedEvent（位置取 publish_item_sending_index）。
 * 绑定时返回 LocalBinder，页面可通过 setUploadListener 接收视频压缩、上传、发布的进度；
 * 同时绑定的页面都会收到回调，所有页面解绑后不再回调。
 */
public class UpLoadService extends Service {

    private static final String TAG = "UpLoadService";

    /**
     * Callbacks for bound pages. Each method is called on every registered listener in
     * registration order, by iterating over a copy of the list, so a listener may register or
     * unbind during a callback without breaking the loop.
     */
    public interface UploadListener {
        void onDataReturn(ModuleDataEntity.DataEntity dataEntity);

        void onPublishSuccess(Pai_PublishSuccessEntity.DataEntity dataEntity);

        void onPublishFailure();

        void onVideoCompressStart(long id);

        void onVideoCompressProgress(long id, double progress);

        void onVideoCompressFinish(long id);

        /**
         * uploadVideoFile always passes 0 as the starting progress.
         */
        void onVideoUploadStart(long id, double progress);

        void onVideoUploadProgress(long id, double progress);

        /**
         * Called after a failed video upload as well as a successful one, so it marks only the end
         * of the transfer.
         */
        void onVideoUploadFinish(long id);
    }

    /**
     * onBind returns this so a client in the same process can reach the service instance and
     * register a listener.
     */
    public class LocalBinder extends Binder {
        public UpLoadService getService() {
            return UpLoadService.this;
        }
    }

    private final LocalBinder binder = new LocalBinder();
    /**
     * One Qiniu UploadManager, built from UrlBuilder.uploadConfiguration(), is shared by every
     * transfer this service starts.
     */
    private final UploadManager uploadManager = new UploadManager(UrlBuilder.uploadConfiguration());
    /**
     * Pages registered through setUploadListener. onUnbind empties this list, and while it is
     * non-empty jobFinished does not stop the service.
     */
    private final List<UploadListener> uploadListeners = new ArrayList<>();
    /**
     * Brings the result of video compression from its worker thread back to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 正在进行的任务数，全部结束后停止服务 */
    private int runningJobs = 0;

    public void setUploadListener(UploadListener uploadListener) {
        // Null and already-registered listeners are ignored, so registering the same page twice
        // does not double its callbacks.
        if (uploadListener != null && !uploadListeners.contains(uploadListener)) {
            uploadListeners.add(uploadListener);
        }
    }

    public UploadListener getUploadListener() {
        // Returns the most recently registered listener, or null when there is none.
        return uploadListeners.isEmpty() ? null : uploadListeners.get(uploadListeners.size() - 1);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Android calls onUnbind once every client has unbound, so all listeners are dropped;
        // tasks still running then report only through the event bus.
        uploadListeners.clear();
        // With no task left the service stops here; otherwise the last jobFinished stops it.
        if (runningJobs <= 0) {
            stopSelf();
        }
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without an intent no task is counted, so runningJobs stays unchanged.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        // A missing type gives 0, which falls to the default branch and is only logged.
        int type = intent.getIntExtra("type", 0);
        LogUtils.logFormattedWithTag(TAG, "upload type==>" + type);
        switch (type) {
            case 4:
                // Type 4 prefers the initial avatar path and uses the cropped file at
                // AppConstants.avatarFilePath when that path is empty.
                uploadAvatar(TextUtils.isEmpty(MyApplication.getInit_avatar_path()) ? AppConstants.avatarFilePath
                        : MyApplication.getInit_avatar_path(), intent.getStringExtra("from_type"));
                break;
            case 7:
                uploadAvatar(MyApplication.getSync_avatar_path(), intent.getStringExtra("from_type"));
                break;
            case 5:
                uploadUserPhotos();
                break;
            case 10:
                uploadClassifyImage(intent.getIntExtra("option_id", 0), intent.getStringExtra("classify_image"));
                break;
            case 15:
                createGroup(intent.getStringExtra("name"), intent.getStringExtra("cover"), intent.getStringExtra("desc"));
                break;
            case 17:
                uploadForJs(intent);
                break;
            case 3:
                publishPai(intent);
                break;
            case 9:
                publishForum(intent);
                break;
            default:
                LogUtils.logFormattedWithTag(TAG, "unsupported upload type " + type);
                break;
        }
        // Not sticky: the system will not recreate the service just to redeliver this intent after
        // the process is killed.
        return START_NOT_STICKY;
    }

    private void jobStarted() {
        // Each call must be matched by exactly one jobFinished on every path of the task, or the
        // service never stops on its own.
        runningJobs++;
    }

    private void jobFinished() {
        runningJobs--;
        // Both conditions are needed. For example, with two photos in flight, runningJobs drops to
        // 1 after the first finishes and nothing stops; a bound page also keeps an idle service
        // alive.
        if (runningJobs <= 0 && uploadListeners.isEmpty()) {
            stopSelf();
        }
    }

    // ---------------- 头像 ----------------

    private void uploadAvatar(final String path, final String fromType) {
        jobStarted();
        uploadFile(path, new FileUploadCallback() {
            @Override
            public void onUploaded(String key) {
                // On success the stored key fills both the key field and the url field of the
                // event.
                MyApplication.getBus().post(new UploadResultEvent(fromType, true, key, key));
                jobFinished();
            }

            @Override
            public void onFailed(String message) {
                // On failure the event carries an empty key and the original local path instead.
                MyApplication.getBus().post(new UploadResultEvent(fromType, false, "", path));
                jobFinished();
            }
        });
    }

    // ---------------- 资料照片 ----------------

    private void uploadUserPhotos() {
        // The shared selection is copied and cleared before uploading, so a later type 5 start
        // does not resend these photos, and each photo counts as its own task.
        final List<String> paths = new ArrayList<>(MyApplication.getmSeletedImg());
        MyApplication.getmSeletedImg().clear();
        for (final String path : paths) {
            jobStarted();
            uploadFile(path, new FileUploadCallback() {
                @Override
                public void onUploaded(String key) {
                    PhotoInfoEntity photo = new PhotoInfoEntity();
                    photo.setLoaclUrl(path);
                    photo.setKey(key);
                    photo.setUrl(path.startsWith("file://") ? path : "file://" + path);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inJustDecodeBounds reads only the image size into outWidth and outHeight,
                    // without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path.replace("file://", ""), options);
                    photo.setWidth(options.outWidth);
                    photo.setHeight(options.outHeight);
                    MessageEvent event = new MessageEvent();
                    event.setType(12);
                    event.setPhoto(photo);
                    MyApplication.getBus().post(event);
                    jobFinished();
                }

                @Override
                public void onFailed(String message) {
                    // A failed photo is only logged and no event is posted, so pages hear about
                    // successful photos only.
                    LogUtils.logFormattedWithTag(TAG, "photo upload failed: " + path);
                    jobFinished();
                }
            });
        }
    }

    // ---------------- 分类信息图片 ----------------

    private void uploadClassifyImage(final int optionId, final String path) {
        jobStarted();
        uploadFile(path, new FileUploadCallback() {
            @Override
            public void onUploaded(String key) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path.replace("file://", ""), options);
                ForumQiNiuKeyEntity imageKey = new ForumQiNiuKeyEntity();
                // The option id is carried in the position field, so the receiver can tell which
                // classify option the key belongs to.
                imageKey.setPosition(optionId);
                imageKey.setUrl(key);
                imageKey.setWidth(options.outWidth);
                imageKey.setHeight(options.outHeight);
                EmojiSelectedEvent event = new EmojiSelectedEvent();
                event.setType("classify_qiniu_image_key");
                event.setImageKey(imageKey);
                MyApplication.getBus().post(event);
                jobFinished();
            }

            @Override
            public void onFailed(String message) {
                LogUtils.logFormattedWithTag(TAG, "classify image upload failed: " + path);
                jobFinished();
            }
        });
    }

    // ---------------- 建群 ----------------

    private void createGroup(final String name, final String coverPath, final String desc) {
        jobStarted();
        // Without a cover the group is created at once with an empty cover; requestCreateGroup
        // then finishes the task started above.
        if (TextUtils.isEmpty(coverPath)) {
            requestCreateGroup(name, "", desc);
            return;
        }
        uploadFile(coverPath, new FileUploadCallback() {
            @Override
            public void onUploaded(String key) {
                requestCreateGroup(name, key, desc);
            }

            @Override
            public void onFailed(String message) {
                // A null or empty message, which uploadFile gives when the token or the transfer
                // fails, is replaced by a fixed text.
                MyApplication.getBus().post(new GroupStatusEvent(0, false, TextUtils.isEmpty(message) ? "群头像上传失败" : message));
                jobFinished();
            }
        });
    }

    private void requestCreateGroup(String name, String cover, String desc) {
        new ForumRequest<BaseIntEntity>().createGroup(name, cover, desc, new ResponseCallback<BaseIntEntity>() {
            @Override
            public void onSuccess(BaseIntEntity response) {
                super.onSuccess(response);
                // Only ret 0 counts as created, and the response data is passed on with the
                // success flag; any other response sends 0 and a fixed message.
                if (response != null && response.getRet() == 0) {
                    MyApplication.getBus().post(new GroupStatusEvent(response.getData(), true, ""));
                } else {
                    MyApplication.getBus().post(new GroupStatusEvent(0, false, "创建群聊失败"));
                }
                jobFinished();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                MyApplication.getBus().post(new GroupStatusEvent(0, false, "创建群聊失败，请检查网络"));
                jobFinished();
            }
        });
    }

    // ---------------- 网页上传 ----------------

    private void uploadForJs(Intent intent) {
        // The task stays counted until JsUploadHelper calls back, whether it reports success or
        // failure.
        jobStarted();
        JsUploadHelper.dealCallBackData(this, intent, new JsUploadHelper.UploadCallback() {
            @Override
            public void onSuccess() {
                jobFinished();
            }

            @Override
            public void onFailure(String msg) {
                jobFinished();
            }
        });
    }

    // ---------------- 发布本地圈 ----------------

    private void publishPai(Intent intent) {
        jobStarted();
        // An id with no row loads nothing, so the publish fails without touching any record.
        final long id = intent.getLongExtra("upload_entity_id", -1L);
        final boolean compress = intent.getBooleanExtra("upload_after_comp", false);
        // A missing extra becomes the empty string, and any other value becomes its string form;
        // for example, a Double 30.5 gives "30.5".
        final String lat = String.valueOf(intent.getSerializableExtra("latitude") == null ? "" : intent.getSerializableExtra("latitude"));
        final String lng = String.valueOf(intent.getSerializableExtra("longitude") == null ? "" : intent.getSerializableExtra("longitude"));
        final Pai_PublishEntity entity = DatabaseManager.getPaiPublishDao().load(id);
        if (entity == null) {
            // With a null entity, paiFailed skips the database update but still posts the failure
            // event, notifies the listeners and ends the task.
            paiFailed(null);
            return;
        }
        // Images are found by the PaiPublish foreign key, and their list order sets the order of
        // paths and therefore of keys.
        List<ImagePathEntity> images = DatabaseManager.getImagePathDao().queryBuilder()
                .where(ImagePathEntityDao.Properties.PaiPublish.eq(id)).list();
        final List<String> paths = new ArrayList<>();
        for (ImagePathEntity image : images) {
            paths.add(image.getPath());
        }
        uploadFiles(paths, new ArrayList<String>(), new FilesUploadCallback() {
            @Override
            public void onUploaded(List<String> keys) {
                final JSONArray attaches = new JSONArray();
                // keys is index-aligned with paths, so the size for key i is read from the file at
                // paths.get(i).
                for (int i = 0; i < keys.size(); i++) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(paths.get(i).replace("file://", ""), options);
                    com.alibaba.fastjson.JSONObject attach = new com.alibaba.fastjson.JSONObject();
                    attach.put("url", keys.get(i));
                    attach.put("width", options.outWidth);
                    attach.put("height", options.outHeight);
                    attaches.add(attach);
                }
                // The video relation is read only when the entity has a video id; a video without
                // a url is published as images only.
                final PublishVideoEntity video = entity.getVideo() == null ? null : entity.getPublishVideoEntity();
                if (video == null || TextUtils.isEmpty(video.getUrl())) {
                    requestPublishPai(entity, attaches, null, lat, lng);
                    return;
                }
                uploadPaiVideo(entity, video, compress, new FileUploadCallback() {
                    @Override
                    public void onUploaded(String videoKey) {
                        // A fresh PublishVideoEntity is sent, so replacing its cover with a Qiniu
                        // key does not change the stored video record.
                        final PublishVideoEntity sent = new PublishVideoEntity();
                        sent.setUrl(video.getUrl());
                        sent.setW(video.getW());
                        sent.setH(video.getH());
                        sent.setTime_length(video.getTime_length());
                        sent.setQiNiukey(videoKey);
                        sent.setCover(video.getCover());
                        // An empty cover, or one that already starts with http, is sent as it is;
                        // only a local cover file is uploaded.
                        if (TextUtils.isEmpty(video.getCover()) || video.getCover().startsWith("http")) {
                            requestPublishPai(entity, attaches, sent, lat, lng);
                            return;
                        }
                        uploadFile(video.getCover(), new FileUploadCallback() {
                            @Override
                            public void onUploaded(String coverKey) {
                                sent.setCover(coverKey);
                                requestPublishPai(entity, attaches, sent, lat, lng);
                            }

                            @Override
                            public void onFailed(String message) {
                                paiFailed(entity);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String message) {
                        paiFailed(entity);
                    }
                });
            }

            @Override
            public void onFailed(String message) {
                paiFailed(entity);
            }
        });
    }

    /**
     * 上传本圈视频：已有七牛 key 或网络地址的不再上传；需要压缩的先压缩到 AppConstants.COMPRESS_VIDEO_DIR。
     */
    private void uploadPaiVideo(final Pai_PublishEntity entity, final PublishVideoEntity video, boolean compress,
                                final FileUploadCallback callback) {
        // A key saved by an earlier attempt is reused, so a retry after a failed publish skips the
        // video transfer.
        if (!TextUtils.isEmpty(video.getQiNiukey())) {
            callback.onUploaded(video.getQiNiukey());
            return;
        }
        // A network url is handed on as the key itself, without any upload.
        if (video.getUrl().startsWith("http")) {
            callback.onUploaded(video.getUrl());
            return;
        }
        final long id = entity.getId();
        // State 2 is saved before compression or upload starts, so the stored record already
        // carries it while the work runs.
        entity.setState(2);
        DatabaseManager.getPaiPublishDao().update(entity);
        if (!compress) {
            uploadVideoFile(id, video, video.getUrl(), callback);
            return;
        }
        for (UploadListener listener : new ArrayList<>(uploadListeners)) {
            listener.onVideoCompressStart(id);
        }
        // The output name carries the current time in milliseconds, so repeated compressions do
        // not overwrite each other's files.
        final String target = AppConstants.COMPRESS_VIDEO_DIR + "comp" + System.currentTimeMillis() + ".mp4";
        // Compression runs on its own thread, off the main thread; every step after it is handed
        // back through afterCompress.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Creates the output folder if it is missing; calling mkdirs on an existing folder
                // just returns false.
                new File(AppConstants.COMPRESS_VIDEO_DIR).mkdirs();
                FfmpegController ffmpeg = new FfmpegController(UpLoadService.this,
                        new File(getApplicationInfo().dataDir));
                try {
                    ffmpeg.b(video.getUrl(), target, video.getW(), video.getH(), new ShellUtils.ShellCallback() {
                        @Override
                        public void shellOut(String line) {
                            LogUtils.logFormattedWithTag(TAG, line);
                        }

                        @Override
                        public void processComplete(int exitValue) {
                            // A non-zero exit deletes any partial output, so afterCompress falls
                            // back to the original file.
                            if (exitValue != 0) {
                                new File(target).delete();
                            }
                            afterCompress(id, video, target, callback);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception takes the same route: afterCompress uploads the target only if
                    // a file exists there.
                    afterCompress(id, video, target, callback);
                }
            }
        }).start();
    }

    private void afterCompress(final long id, final PublishVideoEntity video, final String target,
                               final FileUploadCallback callback) {
        // Posts to the main thread, so the listener calls and the start of the upload happen
        // there, whatever thread finished compression.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (UploadListener listener : new ArrayList<>(uploadListeners)) {
                    listener.onVideoCompressFinish(id);
                }
                // For example, when compression left comp<millis>.mp4 on disk, that file is
                // uploaded; after a failed run the file is gone and video.getUrl() is used.
                uploadVideoFile(id, video, new File(target).exists() ? target : video.getUrl(), callback);
            }
        });
    }

    private void uploadVideoFile(final long id, final PublishVideoEntity video, String path, final FileUploadCallback callback) {
        for (UploadListener listener : new ArrayList<>(uploadListeners)) {
            listener.onVideoUploadStart(id, 0);
        }
        uploadFile(path, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // percent is passed on unchanged to every listener.
                for (UploadListener listener : new ArrayList<>(uploadListeners)) {
                    listener.onVideoUploadProgress(id, percent);
                }
            }
        }, new FileUploadCallback() {
            @Override
            public void onUploaded(String key) {
                // 记下七牛 key，发布失败重发时不必再传视频
                video.setQiNiukey(key);
                DatabaseManager.getPublishVideoDao().update(video);
                for (UploadListener listener : new ArrayList<>(uploadListeners)) {
                    listener.onVideoUploadFinish(id);
                }
                callback.onUploaded(key);
            }

            @Override
            public void onFailed(String message) {
                for (UploadListener listener : new ArrayList<>(uploadListeners)) {
                    listener.onVideoUploadFinish(id);
                }
                callback.onFailed(message);
            }
        });
    }

    private void requestPublishPai(final Pai_PublishEntity entity, JSONArray attaches, PublishVideoEntity video,
                                   String lat, String lng) {
        // A post with no stored @-user ids sends an empty array instead of parsing the ids.
        int[] atUids = TextUtils.isEmpty(entity.getAtUserIds()) ? new int[0] : entity.getAtUserIdsArray();
        // The lat and lng from the intent are sent alongside the latitude and longitude saved on
        // the entity; the device id and network type become strings by concatenation.
        new ForumApi<Pai_PublishSuccessEntity>().publishPost(entity.getContent(), entity.getLatitude(), entity.getLongitude(),
                entity.getAddress(), attaches, video, atUids, entity.getIsFromEdit(), lat, lng, "",
                MyApplication.getDeviceId_2() + "", MyApplication.getNetworkType() + "", AppConstants.deviceHash,
                new ResponseCallback<Pai_PublishSuccessEntity>() {
                    @Override
                    public void onSuccess(Pai_PublishSuccessEntity response) {
                        super.onSuccess(response);
                        // Success needs ret 0 and non-null data, because paiPublished reads
                        // data.getId(); anything else counts as a failure.
                        if (response != null && response.getRet() == 0 && response.getData() != null) {
                            paiPublished(entity, response.getData());
                        } else {
                            paiFailed(entity);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int code) {
                        super.onError(request, e, code);
                        paiFailed(entity);
                    }
                });
    }

    private void paiPublished(Pai_PublishEntity entity, final Pai_PublishSuccessEntity.DataEntity data) {
        long id = entity.getId();
        // Local rows are removed child-first: image paths, then the video row if there is one,
        // then the post itself and its type 1 drafts.
        DatabaseManager.getImagePathDao().queryBuilder().where(ImagePathEntityDao.Properties.PaiPublish.eq(id))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        if (entity.getVideo() != null) {
            DatabaseManager.getPublishVideoDao().queryBuilder().where(PublishVideoEntityDao.Properties.Id.eq(entity.getVideo()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
        DatabaseManager.getPaiPublishDao().deleteByKey(id);
        LocalDataStore.deleteDraftsByType(1, id);
        PublishStateEvent event = new PublishStateEvent();
        event.setSid(data.getId());
        MyApplication.getBus().post(event);
        for (UploadListener listener : new ArrayList<>(uploadListeners)) {
            listener.onPublishSuccess(data);
        }
        // 取回发布后的内容交给正在显示的详情页
        new ForumApi<ModuleDataEntity>().fetchReplyById(data.getId(), 0, new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                super.onSuccess(response);
                if (response != null && response.getRet() == 0 && response.getData() != null) {
                    for (UploadListener listener : new ArrayList<>(uploadListeners)) {
                        listener.onDataReturn(response.getData());
                    }
                }
                // The task ends only after this follow-up request returns, so the service stays up
                // until listeners can get onDataReturn; a failed fetch still ends the task.
                jobFinished();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                jobFinished();
            }
        });
    }

    private void paiFailed(Pai_PublishEntity entity) {
        if (entity != null) {
            // State 4 is the value written on failure, and the type 1 draft for this id goes
            // through LocalDataStore.updateDraftType.
            entity.setState(4);
            DatabaseManager.getPaiPublishDao().update(entity);
            LocalDataStore.updateDraftType(1, entity.getId());
        }
        MyApplication.getBus().post(new UploadPaiFailedEvent());
        for (UploadListener listener : new ArrayList<>(uploadListeners)) {
            listener.onPublishFailure();
        }
        jobFinished();
    }

    // ---------------- 发帖 ----------------

    private void publishForum(Intent intent) {
        jobStarted();
        // A missing id gives -1, which loads no entity and leads to forumFailed.
        final long postId = intent.getLongExtra("postid", -1L);
        final int position = intent.getIntExtra("publish_item_sending_index", 0);
        final String lat = String.valueOf(intent.getSerializableExtra("latitude") == null ? "" : intent.getSerializableExtra("latitude"));
        final String lng = String.valueOf(intent.getSerializableExtra("longitude") == null ? "" : intent.getSerializableExtra("longitude"));
        final Forum_PublishEntity entity = DatabaseManager.getForumPublishDao().load(postId);
        // The shared text-and-image list is copied, so changes to it during the upload cannot
        // shift the key order; an empty list counts as a failure.
        final List<AddImgTextEntity> items = new ArrayList<>(MyApplication.getForumPTList());
        if (entity == null || items.isEmpty()) {
            forumFailed(postId, position);
            return;
        }
        final List<String> paths = new ArrayList<>();
        // Image urls are flattened item by item, in order; urls that start with http pass through
        // uploadFiles unchanged.
        for (AddImgTextEntity item : items) {
            for (ForumQiNiuKeyEntity image : item.getImagePath()) {
                paths.add(image.getUrl());
            }
        }
        uploadFiles(paths, new ArrayList<String>(), new FilesUploadCallback() {
            @Override
            public void onUploaded(List<String> keys) {
                JSONArray content = new JSONArray();
                // k walks the keys in the same nested order the paths were built; for example,
                // items with 2 and 1 images take keys 0 and 1, then key 2.
                int k = 0;
                for (AddImgTextEntity item : items) {
                    com.alibaba.fastjson.JSONObject part = new com.alibaba.fastjson.JSONObject();
                    part.put("text", item.getInputContent());
                    part.put("at_uid", item.getAtUids());
                    JSONArray attaches = new JSONArray();
                    for (ForumQiNiuKeyEntity image : item.getImagePath()) {
                        com.alibaba.fastjson.JSONObject attach = new com.alibaba.fastjson.JSONObject();
                        attach.put("url", keys.get(k++));
                        // Width and height come from the stored image entity, not from decoding
                        // the file.
                        attach.put("width", image.getWidth());
                        attach.put("height", image.getHeight());
                        attaches.add(attach);
                    }
                    part.put("attaches", attaches);
                    content.add(part);
                }
                requestPublishForum(entity, content, lat, lng, position);
            }

            @Override
            public void onFailed(String message) {
                // An image failure also posts an EmojiSelectedEvent of type qiniu_image_fail
                // before the general failure handling.
                EmojiSelectedEvent event = new EmojiSelectedEvent();
                event.setType("qiniu_image_fail");
                MyApplication.getBus().post(event);
                forumFailed(postId, position);
            }
        });
    }

    private void requestPublishForum(final Forum_PublishEntity entity, JSONArray content, String lat, String lng,
                                     final int position) {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("fid", entity.getFid());
        params.put("typeid", entity.getTypeid());
        params.put("sortid", entity.getSortid());
        params.put("title", entity.getForumTitle());
        params.put("content", content);
        String classified = AppPrefs.getInstance().getClassifyListJson();
        // The stored classify JSON is sent parsed as an array; when nothing is stored, an empty
        // array is sent.
        params.put("classified", TextUtils.isEmpty(classified) ? new JSONArray() : JSON.parseArray(classified));
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("device", MyApplication.getDeviceId_2() + "");
        params.put("net", MyApplication.getNetworkType() + "");
        params.put("product_code", AppConstants.deviceHash);
        new ThreadPublishRequest().publish(params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                String tid = null;
                try {
                    com.alibaba.fastjson.JSONObject result = JSON.parseObject(response);
                    // Success requires ret 0. The tid comes from data.tid when data is an object,
                    // otherwise from the string form of data; for example, data 123 gives "123".
                    if (result != null && result.getIntValue("ret") == 0) {
                        Object data = result.get("data");
                        tid = data instanceof com.alibaba.fastjson.JSONObject
                                ? ((com.alibaba.fastjson.JSONObject) data).getString("tid") : String.valueOf(data);
                    }
                } catch (Exception e) {
                    // A body that is not valid JSON is logged and leaves tid null, which the check
                    // below treats as a failure.
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(tid)) {
                    forumFailed(entity.getId(), position);
                } else {
                    forumPublished(entity, tid, position);
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                forumFailed(entity.getId(), position);
            }
        });
    }

    private void forumPublished(Forum_PublishEntity entity, String tid, int position) {
        long postId = entity.getId();
        // Type 0 drafts linked by ForumId are cleaned up with their text blocks, Qiniu key rows
        // and type records before the drafts themselves are deleted.
        List<MyDraftEntity> drafts = DatabaseManager.getMyDraftDao().queryBuilder()
                .where(MyDraftEntityDao.Properties.ForumId.eq(postId), MyDraftEntityDao.Properties.Type.eq(0)).list();
        for (MyDraftEntity draft : drafts) {
            for (AddImgTextEntity item : LocalDataStore.getAddImgTexts(draft.getId())) {
                LocalDataStore.deleteForumQiNiuKey(item.getId());
            }
            LocalDataStore.deleteAddImgText(draft.getId());
            LocalDataStore.deleteTypes(String.valueOf(entity.getFid()), String.valueOf(draft.getId()));
        }
        LocalDataStore.deleteDraftsByType(0, postId);
        // ForumPublish is compared as a string, so the id is converted first.
        DatabaseManager.getForumImagePathDao().queryBuilder()
                .where(ForumImagePathEntityDao.Properties.ForumPublish.eq(String.valueOf(postId)))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        LocalDataStore.deleteForumPublish(postId);
        PublishForumSuccessEvent event = new PublishForumSuccessEvent();
        event.setPosition(position);
        event.setTid(tid);
        event.setFid(String.valueOf(entity.getFid()));
        event.setTitle(entity.getForumTitle());
        MyApplication.getBus().post(event);
        jobFinished();
    }

    private void forumFailed(long postId, int position) {
        // 草稿放回草稿箱；本地帖子记录保留，版块列表里显示为发送失败
        LocalDataStore.updateDraftType(0, postId);
        UploadForumFailedEvent event = new UploadForumFailedEvent();
        event.setPosition(position);
        MyApplication.getBus().post(event);
        jobFinished();
    }

    /** 发帖接口 forum/post-new-thread */
    private static class ThreadPublishRequest extends ApiRequest<String> {
        /**
         * The response arrives as the raw String body, which requestPublishForum parses itself.
         */
        void publish(com.alibaba.fastjson.JSONObject params, ResponseCallback<String> callback) {
            request(ApiUrls.forumPostNewThread, params, callback);
        }
    }

    // ---------------- 七牛上传 ----------------

    interface FileUploadCallback {
        /**
         * Gets either the stored key or a failure message, and the message may be null.
         */
        void onUploaded(String key);

        void onFailed(String message);
    }

    interface FilesUploadCallback {
        /**
         * Called once with all keys in path order, or once with the first failure.
         */
        void onUploaded(List<String> keys);

        void onFailed(String message);
    }

    /**
     * 依次上传 paths 里的文件，keys 按同样顺序收集七牛文件名；网络地址原样保留不再上传。
     */
    private void uploadFiles(final List<String> paths, final List<String> keys, final FilesUploadCallback callback) {
        // keys.size() is the index of the next path, so the chain ends when it reaches
        // paths.size(); an empty path list succeeds at once with no keys.
        if (keys.size() >= paths.size()) {
            callback.onUploaded(keys);
            return;
        }
        String path = paths.get(keys.size());
        if (path != null && path.startsWith("http")) {
            keys.add(path);
            uploadFiles(paths, keys, callback);
            return;
        }
        uploadFile(path, new FileUploadCallback() {
            @Override
            public void onUploaded(String key) {
                keys.add(key);
                uploadFiles(paths, keys, callback);
            }

            @Override
            public void onFailed(String message) {
                // The first failure stops the chain; later files are not tried, and the keys
                // collected so far are not reported.
                callback.onFailed(message);
            }
        });
    }

    private void uploadFile(final String path, final FileUploadCallback callback) {
        uploadFile(path, null, callback);
    }

    /**
     * 取本应用七牛桶的上传凭证，再把本地文件上传；成功时回调七牛返回的文件名（key）。
     */
    private void uploadFile(final String path, final UpProgressHandler progressHandler, final FileUploadCallback callback) {
        if (TextUtils.isEmpty(path) || !new File(path.replace("file://", "")).exists()) {
            callback.onFailed("文件不存在");
            return;
        }
        final String localPath = path.replace("file://", "");
        QiNiuBucketFetcher.fetchBucket(AppConstants.qiniuBucket, new BucketCallback() {
            @Override
            public void onBucketReceived(QiNiuBucketEntity bucket) {
                // Missing data or a missing token in the bucket reply fails with a null message.
                String token = bucket.getData() == null ? null : bucket.getData().getUpload_token();
                if (TextUtils.isEmpty(token)) {
                    callback.onFailed(null);
                    return;
                }
                // The key keeps the text from the last dot onward; for example, /sdcard/DCIM/a.jpg
                // gives <uuid>.jpg, and a path with no dot gives the bare uuid.
                String suffix = localPath.contains(".") ? localPath.substring(localPath.lastIndexOf('.')) : "";
                String key = UUID.randomUUID().toString() + suffix;
                uploadManager.put(localPath, key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info != null && info.isOK()) {
                            // A name field in the server response takes precedence over the
                            // generated key.
                            String name = response == null ? null : response.optString("name", null);
                            callback.onUploaded(TextUtils.isEmpty(name) ? key : name);
                        } else {
                            callback.onFailed(null);
                        }
                    }
                }, progressHandler == null ? null : new UploadOptions(null, null, false, progressHandler, null));
            }

            @Override
            public void onBucketError(String error) {
                callback.onFailed(error);
            }
        });
    }
}
