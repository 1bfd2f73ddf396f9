/*
 * Computes app-wide values once, when the class is first loaded: strings from the app's resources,
 * a user-agent string, a device hash, the screen size, and a tree of storage directories under
 * external storage and the public Pictures folder. Each directory built under appRootDir,
 * picturesAppDir or picturesTempDir ends with a separator, so callers can append a file name
 * directly. Most fields in the second half are extra names for values computed above. Every field
 * except tempValue is final, so device-derived values such as screen size or network type stay
 * fixed for the life of the process.
 */
package com.talrotor.forum.common;

import com.talrotor.forum.common.api.UrlBuilder;
import android.os.Build;
import android.os.Environment;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.FileNameUtil;

import java.io.File;

public class AppConstants {
    /**
     * These initializers call MyApplication.getInstance() at class-load time, so each resource
     * string is read once and later resource changes are not picked up.
     */
    public static final String appPinyinName = MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin);
    public static final String theme = MyApplication.getInstance().getResources().getString(R.string.theme);

    public static final String qiniuBucket = MyApplication.getInstance().getResources().getString(R.string.qiniu_bucket);

    public static final String userAgent = "QianFan;" + appPinyinName + ";Android;Mozilla/5.0;AppleWebkit/533.1;";
    /**
     * All spaces are stripped from the whole string, including the app name part. For example, a
     * model "AB 12", a brand "xy" and SDK 30 append "AB12xy30;" after the fixed userAgent prefix.
     */
    public static final String deviceUserAgent = (userAgent + Build.MODEL + Build.BRAND + Build.VERSION.SDK_INT + ";").replace(" ", "");
    public static final String versionName = MyApplication.getInstance().getResources().getString(R.string.versionName);
    public static final String versionCode = MyApplication.getInstance().getResources().getString(R.string.versionCode);
    /**
     * The hash input includes the network type at the moment of class loading, so a later network
     * change does not alter deviceHash.
     */
    public static final String deviceHash = FileNameUtil.toHash(versionName + Build.PRODUCT + MyApplication.getNetworkType() + MyApplication.getDeviceId_2());
    /**
     * tempValue is the only non-final field in this class and has no initializer, so it is null
     * until some code assigns it.
     */
    public static String tempValue;
    /**
     * The width and height are taken once at load, so a later rotation or size change is not
     * reflected here or in the fields copied from them.
     */
    public static final int screenWidth = DensityUtil.getScreenWidth(MyApplication.getInstance());
    public static final int screenHeight = DensityUtil.getScreenHeight(MyApplication.getInstance());
    public static final String termsText = MyApplication.getInstance().getResources().getString(R.string.tiaokuan);

    public static final String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * sdcardPath has no trailing separator, so one is inserted here. For example, a storage root
     * "/s" and the app name "ab" give "/s/ab/", and every directory below is appended to that.
     */
    public static final String appRootDir = sdcardPath + File.separator + appPinyinName + File.separator;
    public static final String videoImageCacheDir = appRootDir + "video_image_cache" + File.separator;
    public static final String videoRecordDir = appRootDir + "video_record" + File.separator;
    public static final String takePhotoDir = appRootDir + "take_photo" + File.separator;
    public static final String localVideoDir = appRootDir + "video_local" + File.separator;
    public static final String videoCoverDir = appRootDir + "video_cover" + File.separator;
    public static final String tempDir = appRootDir + "temp" + File.separator;
    public static final String imagesDir = appRootDir + "images" + File.separator;
    public static final String saveVideosDir = appRootDir + "save_videos" + File.separator;

    public static final String apkDir = appRootDir + "apk" + File.separator;
    public static final String androidJsDir = appRootDir + "android_js" + File.separator;

    /**
     * This is the public Pictures directory and not the app's own root, so the picture directories
     * below sit outside appRootDir.
     */
    public static final String picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    public static final String picturesAppDir = picturesPath + File.separator + appPinyinName + File.separator;
    public static final String picturesTempDir = picturesAppDir + "temp" + File.separator;
    public static final String voiceDir = AppConstants.appRootDir + "voice/";

    /**
     * Reads the same app_name_pinyin resource as appPinyinName, so the result equals
     * picturesTempDir + appPinyinName + "_face.jpg".
     */
    public static final String faceImagePath = picturesTempDir + MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin) + "_face.jpg";
    public static final String zxingImagePath = picturesTempDir + MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin) + "_zxing.jpg";

    public static final String forumCompressVideosDir = appRootDir + "forum_compress_videos" + File.separator;
    public static final String commentCompressVideosDir = appRootDir + "comment_compress_videos" + File.separator;
    public static final String editCompressVideosDir = appRootDir + "edit_compress_videos" + File.separator;

    public static final String startVideoDir = appRootDir + "startVideo" + File.separator;

    public static final String messageTitle = MyApplication.getInstance().getResources().getString(R.string.app_name) + "消息";
    public static final String chatChannelId = MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin) + "_chat";

    public static final String appDisplayName = MyApplication.getInstance().getResources().getString(R.string.app_name);


    public static final String notificationTitle = MyApplication.getInstance().getResources().getString(R.string.app_name) + "通知";
    public static final String notificationChannelId = MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin) + "_notification";

    public static final String appLabel = MyApplication.getInstance().getResources().getString(R.string.app_name);

    // 调用方使用的其它名称，指向上面同一个值
    public static final String appVersion = versionName;
    public static final int SCREEN_WIDTH = screenWidth;
    public static final String appDirName = appPinyinName;
    public static final String APP_SCHEME = appPinyinName;
    /**
     * Copies UrlBuilder.imageFormatSuffix when this class initializes; that source field is not
     * final, so reassigning it later does not change IMAGE_SUFFIX.
     */
    public static final String IMAGE_SUFFIX = UrlBuilder.imageFormatSuffix;
    public static final String USER_AGENT_SUFFIX = deviceUserAgent;
    public static final String userAgentSuffix = deviceUserAgent;
    public static final String NOTIFICATION_CHANNEL_ID = notificationChannelId;
    public static final String NOTIFICATION_CHANNEL_NAME = notificationTitle;
    public static final String NOTIFICATION_CHANNEL_DESCRIPTION = notificationTitle;
    /**
     * The avatar names from here to avatarPlaceholderUrl resolve either to picturesTempDir or to
     * faceImagePath, which lies inside it, so files written through any of them share one folder.
     */
    public static final String AVATAR_ROOT_PATH = picturesTempDir;
    public static final String avatarRootDir = picturesTempDir;
    public static final String avatarCacheDir = picturesTempDir;
    public static final String avatarTempDir = picturesTempDir;
    public static final String AVATAR_TEMP_FILE = faceImagePath;
    public static final String avatarFilePath = faceImagePath;
    public static final String avatarPlaceholderUrl = picturesTempDir;
    public static final String coverDir = videoCoverDir;
    public static final String imageCacheDir = imagesDir;
    public static final String IMAGE_SAVE_DIR = picturesAppDir;
    public static final String SAVE_IMAGE_DIR = picturesAppDir;
    public static final String DOWNLOAD_DIR = picturesAppDir;
    public static final String TEMP_IMAGE_DIR = picturesTempDir;
    public static final String IMAGE_TEMP_DIR = picturesTempDir;
    public static final String PHOTO_DIR = takePhotoDir;
    public static final String VIDEO_DIR = localVideoDir;
    public static final String VIDEO_SAVE_DIR = saveVideosDir;
    public static final String VIDEO_COMPRESS_DIR = forumCompressVideosDir;
    public static final String COMPRESS_VIDEO_DIR = forumCompressVideosDir;
    public static final String FORUM_VIDEO_DIR = forumCompressVideosDir;
    public static final String EDIT_INFO_VIDEO_DIR = editCompressVideosDir;
    public static final String VIDEO_FRAME_DIR = videoImageCacheDir;
    /**
     * All six names from VIDEO_CROP_DIR to cachePath resolve to the same temp directory, so a file
     * name used under one of them is the same file under the others.
     */
    public static final String VIDEO_CROP_DIR = tempDir;
    public static final String COMPRESS_DIR = tempDir;
    public static final String IMAGE_COMPRESS_DIR = tempDir;
    public static final String PUBLISH_CACHE_DIR = tempDir;
    public static final String PUBLISH_TEMP_DIR = tempDir;
    public static final String cachePath = tempDir;
    // 渠道号在清单 meta-data 中的键（与友盟渠道同名）
    public static final String APP_INFO_KEY = "UMENG_CHANNEL";
    // 请求帖子详情时标明客户端类型
    public static final String CLIENT_FLAG = "android";
    // 顶部图标样式，取主题配置（R.string.theme）
    public static final String TOP_ICON_STYLE = theme;
    // 编辑图片时按屏幕尺寸缩放加载
    public static final int TARGET_SIZE_PICTURE_X = screenWidth;
    public static final int TARGET_SIZE_PICTURE_Y = screenHeight;
}
