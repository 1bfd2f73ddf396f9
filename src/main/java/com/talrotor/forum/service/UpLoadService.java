package com.talrotor.forum.service;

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

/**
 * 后台上传服务。startService 时由 intent 的 "type" 决定任务：
 * 4、7 上传头像（路径分别取 MyApplication.getInit_avatar_path()/getSync_avatar_path()），
 * 结果以 UploadResultEvent（类型为 from_type）通知；
 * 5 上传资料照片（MyApplication.getmSeletedImg() 里的本地图片），每传完一张发 MessageEvent（类型 12）；
 * 10 发帖分类信息里的图片（classify_image，所属选项 option_id），传完发 EmojiSelectedEvent（classify_qiniu_image_key）；
 * 15 上传群头像后创建群聊，结果以 GroupStatusEvent 通知；
 * 17 网页（js）选择的图片/视频上传，交给 JsUploadHelper。
 * 绑定时返回 LocalBinder，页面可通过 setUploadListener 接收视频压缩、上传、发布的进度。
 */
public class UpLoadService extends Service {

    private static final String TAG = "UpLoadService";

    public interface UploadListener {
        void onDataReturn(ModuleDataEntity.DataEntity dataEntity);

        void onPublishSuccess(Pai_PublishSuccessEntity.DataEntity dataEntity);

        void onPublishFailure();

        void onVideoCompressStart(long id);

        void onVideoCompressProgress(long id, double progress);

        void onVideoCompressFinish(long id);

        void onVideoUploadStart(long id, double progress);

        void onVideoUploadProgress(long id, double progress);

        void onVideoUploadFinish(long id);
    }

    public class LocalBinder extends Binder {
        public UpLoadService getService() {
            return UpLoadService.this;
        }
    }

    private final LocalBinder binder = new LocalBinder();
    private final UploadManager uploadManager = new UploadManager();
    private UploadListener uploadListener;
    /** 正在进行的任务数，全部结束后停止服务 */
    private int runningJobs = 0;

    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    public UploadListener getUploadListener() {
        return uploadListener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        int type = intent.getIntExtra("type", 0);
        LogUtils.logFormattedWithTag(TAG, "upload type==>" + type);
        switch (type) {
            case 4:
                uploadAvatar(MyApplication.getInit_avatar_path(), intent.getStringExtra("from_type"));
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
            default:
                LogUtils.logFormattedWithTag(TAG, "unsupported upload type " + type);
                break;
        }
        return START_NOT_STICKY;
    }

    private void jobStarted() {
        runningJobs++;
    }

    private void jobFinished() {
        runningJobs--;
        if (runningJobs <= 0 && uploadListener == null) {
            stopSelf();
        }
    }

    // ---------------- 头像 ----------------

    private void uploadAvatar(final String path, final String fromType) {
        jobStarted();
        uploadFile(path, new FileUploadCallback() {
            @Override
            public void onUploaded(String key) {
                MyApplication.getBus().post(new UploadResultEvent(fromType, true, key, key));
                jobFinished();
            }

            @Override
            public void onFailed(String message) {
                MyApplication.getBus().post(new UploadResultEvent(fromType, false, "", path));
                jobFinished();
            }
        });
    }

    // ---------------- 资料照片 ----------------

    private void uploadUserPhotos() {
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
        jobStarted();
        JsUploadHelper.dealCallBackData(this, intent, new JsUploadHelper.UploadCallback() {
            @Override
            public void onSuccess2() {
                jobFinished();
            }

            @Override
            public void onFailure(String msg) {
                jobFinished();
            }
        });
    }

    // ---------------- 七牛上传 ----------------

    interface FileUploadCallback {
        void onUploaded(String key);

        void onFailed(String message);
    }

    /**
     * 取本应用七牛桶的上传凭证，再把本地文件上传；成功时回调七牛返回的文件名（key）。
     */
    private void uploadFile(final String path, final FileUploadCallback callback) {
        if (TextUtils.isEmpty(path) || !new File(path.replace("file://", "")).exists()) {
            callback.onFailed("文件不存在");
            return;
        }
        final String localPath = path.replace("file://", "");
        QiNiuBucketFetcher.fetchBucket(AppConstants.qiniuBucket, new BucketCallback() {
            @Override
            public void onBucketReceived(QiNiuBucketEntity bucket) {
                String token = bucket.getData() == null ? null : bucket.getData().getUpload_token();
                if (TextUtils.isEmpty(token)) {
                    callback.onFailed(null);
                    return;
                }
                String suffix = localPath.contains(".") ? localPath.substring(localPath.lastIndexOf('.')) : "";
                String key = UUID.randomUUID().toString() + suffix;
                uploadManager.put(localPath, key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info != null && info.isOK()) {
                            String name = response == null ? null : response.optString("name", null);
                            callback.onUploaded(TextUtils.isEmpty(name) ? key : name);
                        } else {
                            callback.onFailed(null);
                        }
                    }
                }, null);
            }

            @Override
            public void onBucketError(String error) {
                callback.onFailed(error);
            }
        });
    }
}
