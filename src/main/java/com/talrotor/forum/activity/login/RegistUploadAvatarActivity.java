/*
 * Drives the registration step where a new user picks an avatar and uploads it before reaching the
 * main screen. On start it shows either a third-party avatar downloaded to a local file or a
 * recommended avatar from the server, and falls back to a bundled default chosen by gender. Album
 * and camera picks both pass through the crop screen, which leaves the result at
 * AppConstants.avatarFilePath. Finishing, skipping or pressing back calls uploadAvatar, which
 * chooses a route by the prefix of avatarPath: http URLs go straight to uploadAvatarUrl, and other
 * paths reach UpLoadService through handler message 1002. The service's UploadResultEvent on the
 * bus then feeds uploadAvatarUrl, whose success updates the stored user and opens the main screen.
 */
package com.talrotor.forum.activity.login;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.CropImageActivity;
import com.talrotor.forum.activity.photo.PhotoActivity;
import com.talrotor.forum.activity.publish.camera.CameraConfig;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.base.OkHttpClientManager;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.ResultCallback;
import com.talrotor.forum.entity.login.UserDefaultAvatarEntity;
import com.talrotor.forum.entity.my.ResultUploadAvatarEntity;
import com.talrotor.forum.event.upload.AvatarChangedEvent;
import com.talrotor.forum.event.upload.UploadResultEvent;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.service.UpLoadService;
import com.talrotor.forum.util.ActivityHistory;
import com.talrotor.forum.util.ActivityStack;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UriUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.dialog.AvatarPickDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 新用户注册(上传头像)
 */
public class RegistUploadAvatarActivity extends BaseActivity {

    @BindView(R.id.btn_finish_regist)
    Button btn_finish_regist;
    @BindView(R.id.rl_change_avatar)
    RelativeLayout rl_change_avatar;
    @BindView(R.id.rl_step_over)
    RelativeLayout rl_step_over;
    @BindView(R.id.icon_avatar)
    SimpleDraweeView icon_avatar;
    private String avatarUrl, avatarPath, thirdAvatarUrl;
    /**
     * Only the value 1 selects the first default image; any other value, including the default
     * extra 2, selects the second.
     */
    private int gender;
    /**
     * Time of the last back press that started an upload, compared against a 2000 ms window in
     * onBackPressed.
     */
    private long lastBackPressTime;
    private ProgressDialog progressDialog;
    private AvatarPickDialog choiceDialog;
    private ForumRequest<UserDefaultAvatarEntity> defaultAvatarLoader;
    private ForumRequest<ResultUploadAvatarEntity> uploadLoader;

    /**
     * finishAll closes the activities held on ActivityStack before this screen continues.
     * Registering on the bus here pairs with the unregister in onDestroy and is what lets onEvent
     * receive upload results.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_upload_avatar);
        ButterKnife.bind(this);
        setSlidrCanBack();

        ActivityStack.getInstance().finishAll();
        MyApplication.getBus().register(this);
        initViews();
    }

    @Override
    protected void initView() {

    }

    private void initViews() {
        gender = getIntent().getIntExtra("regist_key_gender", 2);
        thirdAvatarUrl = getIntent().getStringExtra("THIRD_AVATER");
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在上传头像");
        progressDialog.setCanceledOnTouchOutside(false);
        choiceDialog = new AvatarPickDialog(context);
        defaultAvatarLoader = new ForumRequest<>();
        uploadLoader = new ForumRequest<>();
        loadStartAvatar();
    }

    /**
     * A third-party URL is downloaded to a local file; otherwise the server is asked for a
     * recommended avatar. Every failure path ends in showDefaultAvatar, so avatarUrl is set
     * whichever branch runs.
     */
    private void loadStartAvatar() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
        if (!StringUtils.isEmpty(thirdAvatarUrl)) {
            // The success response is used as a local file path. Stored in avatarUrl, it has
            // neither an http nor a res prefix, so a later upload routes it through handler
            // message 1002.
            OkHttpClientManager.getDownloader().downloadFile(thirdAvatarUrl, AppConstants.avatarPlaceholderUrl, new ResultCallback() {
                @Override
                public void onError(Request request, Exception e, int id) {
                    if (loadingView != null) {
                        loadingView.hideLoading();
                    }
                    showDefaultAvatar();
                }

                @Override
                public void onSuccess(Object response) {
                    if (loadingView != null) {
                        loadingView.hideLoading();
                    }
                    avatarUrl = (String) response;
                    ImageUtils.loadImage(icon_avatar, Uri.fromFile(new File((String) response)));
                }
            });
        } else {
            defaultAvatarLoader.getRecommendList(new ResponseCallback<UserDefaultAvatarEntity>() {
                @Override
                public void onError(Request request, Exception e, int id) {
                    if (loadingView != null) {
                        loadingView.hideLoading();
                    }
                    showDefaultAvatar();
                }

                @Override
                public void onSuccess(UserDefaultAvatarEntity result) {
                    super.onSuccess(result);
                    try {
                        if (loadingView != null) {
                            loadingView.hideLoading();
                        }
                        // Only ret 0 with a data object counts as a recommendation; any other
                        // reply falls back to the gender default.
                        if (result.getRet() == 0 && result.getData() != null) {
                            String avatar_url = result.getData().getAvatar_url();
                            if (StringUtils.isEmpty(avatar_url)) {
                                showDefaultAvatar();
                            } else {
                                // With the suffix appended, this URL is what uploadAvatar later
                                // sends directly to uploadAvatarUrl when it starts with http.
                                avatarUrl = ImageLoader.appendImageSuffix(avatar_url);
                                ImageLoader.loadResizedImage(icon_avatar, avatarUrl, 300, 300);
                            }
                        } else {
                            showDefaultAvatar();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void showDefaultAvatar() {
        if (gender == 1) {
            avatarUrl = "res://" + context.getPackageName() + "/2131558868";
        } else {
            avatarUrl = "res://" + context.getPackageName() + "/2131558867";
        }
        showPreview(avatarUrl);
        ImageLoader.loadResizedImage(icon_avatar, avatarUrl, 100, 100);
    }

    @OnClick({R.id.btn_finish_regist, R.id.rl_change_avatar, R.id.rl_step_over})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_finish_regist:
                // Finish keeps a cropped image if there is one and falls back to the shown avatar
                // only when nothing was cropped.
                if (TextUtils.isEmpty(avatarPath)) {
                    avatarPath = avatarUrl;
                }
                uploadAvatar();
                break;
            case R.id.rl_change_avatar:
                choiceDialog.show();
                // Listeners are set again on each show, replacing the ones from the previous show.
                choiceDialog.getAlbumButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choiceDialog.dismiss();
                        openAlbum();
                    }
                });
                choiceDialog.getCameraButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choiceDialog.dismiss();
                        checkCameraPermission();
                    }
                });
                break;
            case R.id.rl_step_over:
                // Skipping always sends the avatar shown on load, dropping any cropped image.
                avatarPath = avatarUrl;
                uploadAvatar();
                break;
        }
    }

    /**
     * The progress dialog is shown before dispatch and is dismissed by whichever route finishes or
     * fails. If avatarPath is empty, no route is started.
     */
    private void uploadAvatar() {
        progressDialog.show();
        ActivityStack.getInstance().finishAll();
        if (!TextUtils.isEmpty(avatarPath)) {
            if (avatarPath.startsWith("http")) {
                uploadAvatarUrl(avatarPath);
            } else if (avatarPath.startsWith("res")) {
                // Writing the bundled bitmap to disk happens on a separate thread, so decoding and
                // file IO stay off the main thread.
                new Thread(saveBitmapTask).start();
            } else {
                handler.sendEmptyMessage(1002);
            }
        }
    }

    /**
     * MainTabActivity is started only when needsMainTab() returns false; this activity finishes in
     * both cases.
     */
    private void goToMain() {
        if (!ActivityHistory.getInstance().needsMainTab()) {
            startActivity(new Intent(RegistUploadAvatarActivity.this, MainTabActivity.class));
        }
        finish();
    }

    private void openAlbum() {
        // Clears the shared selection list so that the result for request 2020 can read index 0 as
        // the new pick. PHOTO_NUM limits the picker to one image.
        MyApplication.getmSeletedImg().clear();
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("show_take_photo", false);
        intent.putExtra("PHOTO_NUM", 1);
        startActivityForResult(intent, 2020);
    }

    /**
     * On API 23 and above the camera permission is checked at runtime, and a denial-free request
     * comes back as 2040 in onRequestPermissionsResult. Below 23 the code instead requires mounted
     * external storage before opening the camera.
     */
    private void checkCameraPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 2040);
                } else {
                    openCamera();
                }
            } else {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    openCamera();
                } else {
                    Toast.makeText(this, R.string.read_sdcard_failure, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 233 re-runs the camera check once granted; code 2040 opens the camera or shows a
        // toast when denied.
        switch (requestCode) {
            case 233: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkCameraPermission();
                }
                break;
            }
            case 2040: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(this, R.string.camera_open_failure, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    private void openCamera() {
        // 2040 is reused as the activity request code. Its result arrives in onActivityResult, a
        // separate channel from the permission callback.
        NavigationUtils.startPhotoActivityForResultWithMode(this, CameraConfig.CAMERA_USE_MODE.PHOTO, 2040);
    }

    /**
     * Resolves the URI to a file path. If EXIF reports a rotation, it decodes a screen-sized
     * sample, rotates it and overwrites the same file as JPEG at quality 100, so the crop screen
     * receives upright pixels. For example, a 90 degree EXIF angle is rotated before cropping,
     * while 0 skips this step.
     */
    private void cropPickedImage(Uri uri) {
        if (uri == null) {
            Toast.makeText(this, "无法裁剪", Toast.LENGTH_SHORT).show();
            return;
        }

        String path = UriUtils.getPath(this, uri);
        int rotationAngle = ImageUtils.getExifRotationAngle(path);
        if (rotationAngle != 0) {
            File file = new File(path);
            Bitmap bitmap = ImageUtils.rotateBitmap(
                    ImageUtils.decodeSampledBitmap(path, DensityUtil.getScreenWidth(this),
                            DensityUtil.getScreenHeight(this)), rotationAngle);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent(context, CropImageActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, 2030);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers leave the current avatar unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 2040: {
                String photoPath = data.getStringExtra("photo_path");
                if (!StringUtils.isEmpty(photoPath)) {
                    cropPickedImage(Uri.parse(photoPath));
                }
                break;
            }
            case 2020: {
                // Relies on openAlbum having cleared the shared list and the picker having put
                // exactly one path into it.
                String photoPath = MyApplication.getmSeletedImg().get(0);
                if (!StringUtils.isEmpty(photoPath)) {
                    cropPickedImage(Uri.parse(photoPath));
                }
                break;
            }
            case 2030: {
                String facePath = "file://" + context.getPackageName() + "/"
                        + AppConstants.avatarFilePath;
                LogUtils.logWithTag("serImageUrl", "afterScropImage===>facePath===>" + facePath);
                avatarPath = AppConstants.avatarFilePath;
                showPreview(facePath);
                ImageLoader.loadResizedImage(icon_avatar, "" + facePath, 100, 100);
                break;
            }
        }
    }

    /**
     * Receives results posted on the bus from the upload service. Only events whose type equals
     * the "type_regist" from_type set when the service was started are handled here. On success
     * the uploaded URL continues to uploadAvatarUrl.
     */
    public void onEvent(UploadResultEvent event) {
        if ("type_regist".equals(event.getType())) {
            if (event.isSuccess()) {
                uploadAvatarUrl(event.getUrl());
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the URL to the server with the argument 1. For ret 0 with data, it clears the
     * selection, marks the avatar as uploaded and evicts the new icon URI from Fresco caches so
     * other views refetch it. It then posts AvatarChangedEvent, stores and saves the face URL on
     * the user, and goes to main. For ret 0 without data it shows the server text; any other ret
     * only closes the dialog.
     */
    private void uploadAvatarUrl(String url) {
        uploadLoader.uploadRemoteAvatar(1, url, new ResponseCallback<ResultUploadAvatarEntity>() {
            @Override
            public void onError(Request request, Exception e, int id) {
                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(RegistUploadAvatarActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResultUploadAvatarEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    if (result.getData() != null) {
                        MyApplication.getmSeletedImg().clear();
                        SettingManager.getInstance().onAvatarUploaded();

                        Uri uri = Uri.parse(result.getData().getIcon());
                        ImagePipeline imagePipeline = Fresco.getImagePipeline();
                        imagePipeline.evictFromMemoryCache(uri);
                        imagePipeline.evictFromDiskCache(uri);
                        imagePipeline.evictFromCache(uri);
                        LogUtils.logWithTag("UploadUserAvatarEvent", "faceUrl===>" + result.getData().getIcon());
                        MyApplication.getBus().post(new AvatarChangedEvent());
                        UserManager.getInstance().getUserData().setFaceurl(result.getData().getIcon());
                        DatabaseManager.getInstance().saveUser(UserManager.getInstance().getUserData());
                        goToMain();
                    } else {
                        Toast.makeText(RegistUploadAvatarActivity.this, result.getText(), Toast.LENGTH_SHORT).show();
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Evicts the URI from memory, disk and combined caches. The avatar file is rewritten at the
     * same path on each crop or default save, and a cached copy would otherwise show the old
     * image.
     */
    private void showPreview(String path) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        Uri uri = Uri.parse(path);
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);
    }

    /**
     * Creates the root, temp and cache directories one level at a time with mkdir, so each parent
     * must exist before its child. It then deletes any previous avatar file and writes the
     * gender's bundled image there as PNG; PNG is lossless, so the quality value 80 has no effect.
     */
    private Runnable saveBitmapTask = new Runnable() {
        @Override
        public void run() {
            Bitmap bitmap;
            FileOutputStream outStream = null;
            try {
                File file = new File(AppConstants.avatarRootDir);
                if (!file.exists()) {
                    file.mkdir();
                }
                file = new File(AppConstants.avatarTempDir);
                if (!file.exists()) {
                    file.mkdir();
                }
                file = new File(AppConstants.avatarCacheDir);
                if (!file.exists()) {
                    file.mkdir();
                }
                DensityUtil.prepareDirectory(AppConstants.avatarCacheDir);
                file = new File(AppConstants.avatarFilePath);
                if (file.exists()) {
                    file.delete();
                }

                outStream = new FileOutputStream(AppConstants.avatarFilePath);
                if (gender == 1) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_default_avatar_male);
                } else {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_default_avatar_female);
                }
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, outStream);
                outStream.flush();
                // avatarPath must point at the written file before message 1002 is sent; otherwise
                // the handler would still see the res prefix and reject it.
                avatarPath = AppConstants.avatarFilePath;
                handler.sendEmptyMessage(1002);
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } finally {
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                    LogUtils.logWithTag("saveBitmap", "File addGroupMembers Success===>"
                            + new File(AppConstants.avatarFilePath).exists());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Created as a field initializer, this Handler uses the main looper, so message 1002 from the
     * background task is handled on the UI thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    // Only a non-empty path without the res prefix is handed to the service. The
                    // path is also stored in MyApplication, and from_type "type_regist" is what
                    // onEvent filters on when the result comes back.
                    if (!TextUtils.isEmpty(avatarPath)
                            && !avatarPath.startsWith("res")) {
                        MyApplication.setInit_avatar_path(avatarPath);
                        Intent service = new Intent(
                                context,
                                UpLoadService.class);
                        service.putExtra("type", 4);
                        service.putExtra("from_type",
                                "type_regist");
                        service.putExtra("INIT_AVATAR",
                                8);
                        startService(service);
                    } else {
                        if ((progressDialog != null)
                                && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(
                                context,
                                "上传头像失败，请重新重新选择照片",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * An open picker dialog is closed first. Otherwise a press more than 2000 ms after the last
     * upload-triggering press uploads the shown avatar, and a second press within the window
     * finishes the screen. For example, presses at 0 ms, 1500 ms and 4000 ms give upload, finish,
     * upload; the first press always uploads because lastBackPressTime starts at 0.
     */
    @Override
    public void onBackPressed() {
        if (choiceDialog != null && choiceDialog.isShowing()) {
            choiceDialog.dismiss();
            return;
        }

        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            avatarPath = avatarUrl;
            uploadAvatar();
        } else {
            finish();
        }
    }
}
