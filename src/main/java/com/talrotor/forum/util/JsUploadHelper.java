/*
 * Uploads the local image or video files picked for a web page's JavaScript call to Qiniu storage,
 * then reports the resulting keys and URLs back by posting a JsUploadEvent on the application bus
 * and calling an optional UploadCallback. dealCallBackData reads the paths and options from an
 * Intent and hands them to requestTokenAndUpload. That method fetches an upload token, and
 * uploadFiles then runs one upload per path on the io scheduler. Each upload ends in putToQiniu,
 * which emits a single result. A subscriber collects the results and builds the URLs only once
 * every path has reported. All uploads share one static UploadManager, and startUploadService
 * passes the same Intent extras on to UpLoadService instead.
 */
package com.talrotor.forum.util;

import com.talrotor.forum.common.api.UrlBuilder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AndroidException;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.js.JsUploadCallBack;
import com.talrotor.forum.entity.js.JsUploadOptions;
import com.talrotor.forum.entity.js.PrivateUrlsEntity;
import com.talrotor.forum.entity.js.UploadTokenEntity;
import com.talrotor.forum.event.js.JsUploadEvent;
import com.talrotor.forum.loader.ApiRequest;
import com.talrotor.forum.service.UpLoadService;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.json.JSONException;
import org.json.JSONObject;

public class JsUploadHelper {
    /**
     * One uploader is built from UrlBuilder's configuration when the class loads and is shared by
     * every upload; putToQiniu serializes calls into it.
     */
    private static UploadManager uploadManager = new UploadManager(UrlBuilder.uploadConfiguration());

    /**
     * Most failure paths pass an empty message to onFailure; only a failed private-URL request
     * passes text.
     */
    public interface UploadCallback {
        void onSuccess();

        void onFailure(String msg);
    }

    /**
     * @param type            上传类型；
     * @param jsUploadOptions js调用时传递的图片，视频参数；
     * @param jsCallBackName  js回调函数名；
     * @param extra           附加参数
     * @param callback        回调接口
     */
    public static void requestTokenAndUpload(Context context, int type, JsUploadOptions jsUploadOptions, List<String> uploadPaths,
                                             String jsCallBackName, String extra, UploadCallback callback) {

        // No file is touched until the token response arrives, because uploadFiles needs the
        // token, the rename and secret flags, and the host it carries.
        new ApiRequest<UploadTokenEntity>().requestUploadToken(type, new ResponseCallback<UploadTokenEntity>() {
            @Override
            public void onSuccess(UploadTokenEntity object) {
                super.onSuccess(object);

                // A null body, a non-zero ret or missing data fails here without posting a
                // JsUploadEvent, so the page is not notified from this branch.
                if (object == null || object.getRet() != 0 || object.getData() == null) {
                    if (callback != null)
                        callback.onFailure("");
                    return;
                }
                uploadFiles(context, type, jsUploadOptions, uploadPaths, jsCallBackName, extra, object.getData(), callback);
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int callTag) {
                super.onError(request, e, callTag);

                // A network error is reported the same way as a bad token response.
                if (callback != null)
                    callback.onFailure("");
            }
        });
    }

    /**
     * 上传操作；
     *
     * @param data 上传token data
     */
    @SuppressLint("CheckResult")
    public static void uploadFiles(final Context context, final int type, final JsUploadOptions jsUploadOptions, final List<String> uploadPaths, final String jsCallBackName, final String extra, final UploadTokenEntity.Data data, final UploadCallback callback) {

        // Holds the results of all the inner uploads; flatMap delivers them one at a time to the
        // subscriber below, in the order uploads finish rather than the order of the paths.
        final List<JsUploadCallBack> results = new ArrayList<>();

        Observable.fromIterable(uploadPaths).flatMap(new Function<String, ObservableSource<JsUploadCallBack>>() {
            @Override
            public ObservableSource<JsUploadCallBack> apply(final String imgPath) throws Exception {
                return Observable.create(new ObservableOnSubscribe<JsUploadCallBack>() {
                    @Override
                    public void subscribe(final ObservableEmitter<JsUploadCallBack> emitter) throws Exception {
                        // The key stays null unless the server asked for renaming.
                        String key = null;
                        if (data.getRename() == 1) {
                            String name = new File(imgPath).getName();
                            // The key keeps only the last extension, so "a.b.jpg" becomes a random
                            // UUID plus ".jpg", and a name with no dot gets the bare UUID.
                            key = UUID.randomUUID().toString() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
                        }
                        String localPath = imgPath;
                        if (imgPath.startsWith("file://")) {
                            localPath = imgPath.replace("file://", "");
                        }
                        if (imgPath.startsWith("file:/")) {
                            localPath = imgPath.replace("file:/", "");
                        }
                        LogUtils.logFormattedWithTag("subscribe", "key==>" + key + "\nlocalPath==>" + localPath);
                        // 视频先压缩再上传
                        if (MediaUtil.isMp4(localPath)) {
                            // The millisecond timestamp keeps repeated runs from writing to the
                            // same output name.
                            final String targetVideo = AppConstants.VIDEO_COMPRESS_DIR + "crop_comp" + System.currentTimeMillis() + "";
                            final String finalLocalPath = localPath;
                            // The frame's size is passed on as the video width and height; if no
                            // frame can be read, both stay 0.
                            Bitmap bitmap = MediaUtil.getVideoFrame(localPath);
                            File parseFile = new File(MyApplication.getInstance().getApplicationInfo().dataDir);
                            org.ffmpeg.android.FfmpegController ffmpegRunner = new org.ffmpeg.android.FfmpegController(context, parseFile);
                            int videoW = 0, videoH = 0;
                            if (bitmap != null) {
                                videoW = bitmap.getWidth();
                                videoH = bitmap.getHeight();
                            }
                            final String finalKey = key;
                            // The emitter is fed only from processComplete, so this inner
                            // observable stays open until the shell command reports that it is
                            // done.
                            ffmpegRunner.b(finalLocalPath,
                                    targetVideo,
                                    videoW,
                                    videoH,
                                    new org.ffmpeg.android.ShellUtils.ShellCallback() {
                                        @Override
                                        public void shellOut(String str) {
                                            Log.d("shellout", "shellLine====>" + str);
                                        }

                                        @Override
                                        public void processComplete(int resultCode) {
                                            // The choice depends only on whether the output file
                                            // exists, not on resultCode; with no output, the
                                            // original file is uploaded.
                                            if (MediaFileUtils.fileExists(targetVideo)) {
                                                DensityUtil.refreshDirectory(AppConstants.VIDEO_COMPRESS_DIR);
                                                // Concatenating the token with "" turns a null token
                                                // into the text "null" rather than passing null.
                                                putToQiniu(targetVideo, finalKey, data.getUpload_token() + "", emitter);
                                            } else {
                                                putToQiniu(finalLocalPath, finalKey, data.getUpload_token() + "", emitter);
                                            }
                                        }
                                    });
                        } else {
                            // With no options the quality defaults to 80 and the max size argument
                            // to 0.
                            int options = 0;
                            if (jsUploadOptions == null) {
                                options = 80;
                            } else {
                                options = jsUploadOptions.getCompressOption();
                            }
                            String compressedPath = ImageCompressor.compress(localPath, AppConstants.IMAGE_COMPRESS_DIR, options, jsUploadOptions == null ? 0 : jsUploadOptions.getPicMaxSize());
                            putToQiniu(compressedPath, key, data.getUpload_token() + "", emitter);
                        }
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
            }
        }).subscribe(new Consumer<JsUploadCallBack>() {
            @Override
            public void accept(JsUploadCallBack uploadResult) throws Exception {
                // The count below compares only non-null results with the number of paths.
                if (uploadResult != null) {
                    results.add(uploadResult);
                }

                // The URLs are built only after the last path reports; with three paths, the third
                // success triggers it. A failed upload goes to the error consumer instead, and an
                // empty path list completes without ever reaching here, so no event or callback
                // fires.
                if (results.size() == uploadPaths.size()) {
                    //此处调用接口获取上传地址
                    if (data.getSecret() == 1) {
                        // When the server marks the space as secret, it returns the URLs for the
                        // collected keys itself; the upload type defaults to 0 without options.
                        new ApiRequest<PrivateUrlsEntity>().requestPrivateUrls(type, jsUploadOptions == null ? 0 : jsUploadOptions.getUploadType(), results, new ResponseCallback<PrivateUrlsEntity>() {
                            @Override
                            public void onSuccess(PrivateUrlsEntity object) {
                                super.onSuccess(object);


                                // Any missing layer of the response counts as a failure and posts
                                // status 0 with an empty payload.
                                if (object == null || object.getRet() != 0 || object.getData() == null || object.getData().getUrls() == null) {
                                    MyApplication.getBus().post(new JsUploadEvent(jsCallBackName, extra, "", 0));
                                    if (callback != null)
                                        callback.onFailure("");
                                    return;
                                }
                                // On success the page receives the server's URL list as JSON with
                                // status 1.
                                MyApplication.getBus().post(new JsUploadEvent(jsCallBackName, extra, JSON.toJSONString(object.getData().getUrls()), 1));
                                if (callback != null)
                                    callback.onSuccess();
                            }

                            @Override
                            public void onError(com.squareup.okhttp.Request request, Exception e, int callTag) {
                                super.onError(request, e, callTag);
                                MyApplication.getBus().post(new JsUploadEvent(jsCallBackName, extra, "私人空间获取接口地址失败", 0));
                                if (callback != null)
                                    callback.onFailure("私人空间获取接口地址失败");
                            }
                        });
                    } else {
                        // In public mode each URL is host + "/" + key, so host "h" and key "k.jpg"
                        // give "h/k.jpg".
                        for (int i = 0; results != null && !results.isEmpty() && i < results.size(); i++) {
                            results.get(i).setUrl(data.getHost() + "/" + results.get(i).getKey());
                            // Upload type 1 also gets a thumbnail URL, formed by appending a fixed
                            // frame query to the file's URL.
                            if (jsUploadOptions != null && jsUploadOptions.getUploadType() == 1) {
                                results.get(i).setThumbnailUrl(results.get(i).getUrl() + "?vframe/jpg/offset/0.1");
                            }
                        }

                        LogUtils.logFormattedWithTag("JsonTOString", "" + JSON.toJSONString(results));
                        MyApplication.getBus().post(new JsUploadEvent(jsCallBackName, extra, JSON.toJSONString(results), 1));
                        if (callback != null)
                            callback.onSuccess();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The first failing upload ends the whole batch, and the page gets one failure
                // event; results already collected are dropped.
                MyApplication.getBus().post(new JsUploadEvent(jsCallBackName, extra, "", 0));
                if (callback != null)
                    callback.onFailure("");
            }
        });
    }

    /**
     * 执行实际上传操作
     */
    private static synchronized void putToQiniu(final String path, final String key, final String token, final ObservableEmitter<JsUploadCallBack> emitter) {
        // The last argument passes no upload options; the result reaches the emitter only through
        // the completion handler.
        uploadManager.put(path, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String uploadedKey, ResponseInfo info, JSONObject response) {
                Log.e("complete", "key==>" + uploadedKey + "\ninfo==>" + info.toString() + "\nresponse==>" + response);
                // A successful response without "name" still ends as an error on the emitter.
                if (info.isOK()) {
                    try {
                        String savedKey = response.getString("name");
                        int width = 0;
                        // Each size field falls back to 0 when the response lacks it, so a missing
                        // size does not fail the upload.
                        try {
                            width = response.getInt("");
                        } catch (JSONException e) {
                        }
                        int width1 = 0;
                        try {
                            width1 = response.getInt("");
                        } catch (JSONException e) {
                        }
                        // Exactly one item is emitted per file before completing, which is what
                        // lets the subscriber count results against paths.
                        emitter.onNext(new JsUploadCallBack(savedKey, width, width1, "", ""));
                        emitter.onComplete();
                    } catch (JSONException e) {
                        emitter.onError(new AndroidException(""));
                    }
                } else {//上传失败
                    // A failed upload errors the inner observable, and the batch's error consumer
                    // handles it.
                    emitter.onError(new Exception("上传七牛失败"));
                }
            }
        }, null);
    }

    /**
     * A null Intent is ignored, and neither the callback nor the bus is touched.
     */
    public static void dealCallBackData(Context context, Intent data, UploadCallback callback) {
        if (data != null) {
            int type = data.getIntExtra("JSTYPE", 0);
            String jsCallBackName = data.getStringExtra("JSCALLBACKNAME");
            String extra = data.getStringExtra("");
            JsUploadOptions jsUploadOptions = (JsUploadOptions) data.getSerializableExtra("JsUploadOptions");
            String localPath = data.getStringExtra("VIDEOPATH");
            LogUtils.logFormattedWithTag("dealCallBackData", "videoPath==>" + localPath);
            List<String> paths;
            // A video path takes precedence; otherwise the application's selected images are
            // uploaded.
            if (TextUtils.isEmpty(localPath)) {
                // The list is copied before the shared selection is cleared, so the upload keeps
                // its paths while the next pick starts empty; with nothing selected, the method
                // returns without a callback.
                paths = new ArrayList<>(MyApplication.getmSeletedImg());
                MyApplication.removemSeletedImg();
                if (paths.isEmpty())
                    return;
            } else {
                paths = new ArrayList<>();
                paths.add(localPath);
            }
            // Token request and upload run with the extras read above, and the callback receives
            // the outcome.
            JsUploadHelper.requestTokenAndUpload(context, type, jsUploadOptions, paths, jsCallBackName, extra, callback);
        }
    }

    /**
     * js调用图片上传
     */
    public static void startUploadService(Context context, Intent data) {
        if (data != null) {
            String jsCallBackName = data.getStringExtra("JSCALLBACKNAME");
            String extra = data.getStringExtra("");
            // The service gets the same extras under the same names, plus two fixed values.
            Intent mIntent = new Intent(context, UpLoadService.class);
            int type = data.getIntExtra("JSTYPE", 0);
            JsUploadOptions option = (JsUploadOptions) data.getSerializableExtra("JsUploadOptions");
            String videoFile = data.getStringExtra("VIDEOPATH");
            mIntent.putExtra("JSTYPE", type);
            // Appending "" stores a null callback name as the text "null".
            mIntent.putExtra("JSCALLBACKNAME", jsCallBackName + "");
            mIntent.putExtra("JsUploadOptions", option);
            mIntent.putExtra("", extra);
            mIntent.putExtra("VIDEOPATH", videoFile);
            mIntent.putExtra("", true);
            mIntent.putExtra("type", 17);
            context.startService(mIntent);
        }
    }
}
