/*
 * Wraps one private SharedPreferences file, "saveInfo", behind a lazily created singleton that
 * exposes typed get/set pairs for settings, flags, cached JSON and per-user values. The
 * constructor stores the preferences and a single Editor in static fields, and the instance
 * methods read and write through those two objects. Nearly every setter puts one value and calls
 * commit at once, so the write is on disk when the call returns; setAtGroups uses apply instead.
 * Each getter passes a fixed default, so a key that was never written reads as that default. Some
 * keys append the current uid from UserManager, which gives each account its own value.
 */
package com.talrotor.forum.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 操作preference
 *
 */

public class AppPrefs {

    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a reference
     * to a half-built object; once created, the instance is never cleared.
     */
    private volatile static AppPrefs appPrefs;
    /**
     * Static and assigned only by the constructor, which runs once, so every call reads the same
     * preferences file.
     */
    private static SharedPreferences prefs;
    /**
     * One Editor is shared by all setters. Each setter follows its put with commit or apply
     * straight away, so no edit is left pending between calls.
     */
    private static SharedPreferences.Editor editor;

    private AppPrefs(Context context) {
        // MODE_PRIVATE limits the "saveInfo" file to this app.
        prefs = context.getSharedPreferences("saveInfo", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static AppPrefs getInstance() {
        if (appPrefs == null) {
            synchronized (AppPrefs.class) {
                if (appPrefs == null) {
                    // Built from the application context, so no Activity is held.
                    // MyApplication.getInstance() must already return the running application when
                    // this first runs.
                    appPrefs = new AppPrefs(MyApplication.getInstance().getApplicationContext());
                }
            }
        }

        return appPrefs;
    }

    //存入字符串
    public void setString(String key, String str) {
        editor.putString(key, str);
        // commit writes synchronously and returns whether it succeeded; here and in the other
        // setters that result is ignored.
        editor.commit();
    }

    //取出字符串
    public String getString(String key, String defaultStr) {
        // defaultStr is returned only when the key has never been written or has been removed.
        return prefs.getString(key, defaultStr);
    }

    //存入
    public void setLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    //取出
    public long getLong(String key) {
        // An absent key reads as 0, so callers cannot tell a stored 0 from a missing value.
        return prefs.getLong(key, 0);
    }

    //存入boolean
    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    //取出boolean
    public boolean getBoolean(String key) {
        // An absent key reads as false.
        return prefs.getBoolean(key, false);
    }

    /**
     * Unlike getLong and getBoolean, the float getter below takes its default from the caller.
     */
    public void setFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    //获取当前主题
    public int getNowTheam() {
        // No method in this class writes "shared_key_nowtheme", so this returns 0 until something
        // else stores an int under that key.
        return prefs.getInt("shared_key_nowtheme", 0);
    }

    //获取当前图片显示模式
    public int getImageLoadMode() {
        // "sp_image_load" is likewise only read here, with a default of 0.
        return prefs.getInt("sp_image_load", 0);
    }

    public void saveStartAdList(List<ModuleItemEntity> list) {
        // fastjson serialises the list into a JSON array string under "start_ad". saveStartAdJson
        // writes raw text to the same key, so whichever of the two runs last wins.
        String json = JSONArray.toJSONString(list);
        editor.putString("start_ad", json);
        editor.commit();
    }

    public void saveStartAdJson(String json) {
        editor.putString("start_ad", json);
        editor.commit();
    }

    public List<ModuleItemEntity> getStartAdList() {
        try {
            String json = prefs.getString("start_ad", "");
            // A missing or empty entry returns null. A malformed entry throws inside parseArray,
            // is printed, and also returns null. Callers must treat null as "no ads"; a stored
            // "[]" gives an empty list instead.
            if (!TextUtils.isEmpty(json)) {
                return JSON
                        .parseArray(json,
                                ModuleItemEntity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setForegroundTime(long time) {
        editor.putLong("foreground_time", time);
        editor.commit();
    }

    public long getForegroundTime() {
        // 0 means no time has been stored yet.
        return prefs.getLong("foreground_time", 0);
    }

    public void setUmengSocket(boolean v) {
        editor.putBoolean("umeng_sock", v);
        editor.commit();
    }

    public boolean isUmengSocket() {
        // Both Umeng flags default to true, so they read as on until they are set to false.
        return prefs.getBoolean("umeng_sock", true);
    }

    public void setUmengSound(boolean v) {
        editor.putBoolean("umeng_sound", v);
        editor.commit();
    }

    public boolean isUmengSound() {
        return prefs.getBoolean("umeng_sound", true);
    }

    public void setHintPaiNearby(boolean v) {
        editor.putBoolean("hint_pai_nearby", v);
        editor.commit();
    }

    // 附近是否提示更改定位信息
    public void setNearbyHintLocation(boolean nearbyHint) {
        // The key carries the current uid: a uid of 42 gives "nearby_hint_location42", so each
        // account keeps its own flag. The getter has to run under the same user to read it back.
        editor.putBoolean("nearby_hint_location" + UserManager.getInstance().getUid(), nearbyHint);
        editor.commit();
    }

    public boolean isNearbyHintLocation() {
        return prefs.getBoolean("nearby_hint_location" + UserManager.getInstance().getUid(), true);
    }

    // 是否是管理员
    public void setAdmin(boolean admin) {
        // This is per-user like the location hint, so switching accounts reads a different
        // "is_admin" key. A user whose flag was never set reads as false.
        editor.putBoolean("is_admin" + UserManager.getInstance().getUid(), admin);
        editor.commit();
    }

    public boolean isAdmin() {
        return prefs.getBoolean("is_admin" + UserManager.getInstance().getUid(), false);
    }

    // 使用happy_dns
    public void setOpenHappyDns(boolean opendns) {
        editor.putBoolean("is_open_happydns", opendns);
        editor.commit();
    }

    public boolean isOpenHappyDns() {
        return prefs.getBoolean("is_open_happydns", false);
    }

    // 是否使用X5内核
    public void setUseX5Core(boolean useX5Core) {
        editor.putBoolean("is_use_x5_core", useX5Core);
        editor.commit();
    }

    public void setMywebviewScrollY(int scroll_y) {
        editor.putInt("mywebview_scroll_y", scroll_y);
        editor.commit();
    }

    // 视频wifi下是否播放
    public void setWifiVideo(boolean isWifi) {
        // Per-user and defaulting to true, so a new account reads true until this is set.
        editor.putBoolean("wifi_video" + UserManager.getInstance().getUid(), isWifi);
        editor.commit();
    }

    public boolean isWifiVideo() {
        return prefs.getBoolean("wifi_video" + UserManager.getInstance().getUid(), true);
    }

    public void setPaiFriend(boolean v) {
        editor.putBoolean("pai_friend", v);
        editor.commit();
    }

    public boolean isPaiFriend() {
        return prefs.getBoolean("pai_friend", true);
    }

    public void setClassifyJson(String json) {
        // Stored under "classify_json". The list variant uses the separate key
        // "classify_list_json", and each getter returns "" when its key is missing.
        editor.putString("classify_json", json);
        editor.commit();
    }

    public String getClassifyListJson() {
        return prefs.getString("classify_list_json", "");
    }

    public void setClassifyListJson(String json) {
        editor.putString("classify_list_json", json);
        editor.commit();
    }

    public String getClassifyJson() {
        return prefs.getString("classify_json", "");
    }

    public void setEnterFriend(boolean v) {
        editor.putBoolean("enter_friend", v);
        editor.commit();
    }

    public boolean isEnterFriend() {
        return prefs.getBoolean("enter_friend", false);
    }

    public void setPaiFriendMeet(boolean v) {
        editor.putBoolean("pai_friend_meet", v);
        editor.commit();
    }

    public boolean isPaiFriendMeet() {
        return prefs.getBoolean("pai_friend_meet", true);
    }

    public void setAudioRecordPath(String path) {
        editor.putString("audio_record_path", path);
        editor.commit();
    }

    public String getAudioRecordPath() {
        return prefs.getString("audio_record_path", "");
    }

    public void setAudioRecordTime(int time) {
        editor.putInt("audio_record_time", time);
        editor.commit();
    }

    public int getAudioRecordTime() {
        return prefs.getInt("audio_record_time", 0);
    }

    public void setFirstEnterEdit(int v) {
        editor.putInt("first_enter_edit", v);
        editor.commit();
    }

    public int getFirstEnterEdit() {
        return prefs.getInt("first_enter_edit", 0);
    }

    public void setShowFriendAlert(boolean show) {
        editor.putBoolean("show_friend_alert", show);
        editor.commit();

    }

    public boolean isShowFriendAlert() {
        return prefs.getBoolean("show_friend_alert", true);
    }

    public void setSelectName(String name) {
        editor.putString("select_name", name);
        editor.commit();
    }

    public String getSelectName() {
        return prefs.getString("select_name", "");
    }

    public void setShouldRequestHomeGpsPermission(boolean should) {
        editor.putBoolean("shouldRequestHomeGpsPermission", should);
        editor.commit();
    }

    public boolean isShouldRequestHomeGpsPermission() {
        return prefs.getBoolean("shouldRequestHomeGpsPermission", true);
    }

    public void setLocationResult(boolean result) {
        editor.putBoolean("loactionResult", result);
        editor.commit();
    }

    public boolean isLocationResult() {
        return prefs.getBoolean("loactionResult", false);
    }

    public void setDownloadFinish(boolean finish) {
        editor.putBoolean("downloadFinish", finish);
        editor.commit();
    }

    public boolean isDownloadFinish() {
        return prefs.getBoolean("downloadFinish", false);
    }

    public void setFriendTips(boolean hasShow) {
        editor.putBoolean("friend_tips", hasShow);
        editor.commit();
    }

    public boolean isFriendTips() {
        return prefs.getBoolean("friend_tips", true);
    }


    public void setShowRadarNotify(boolean isShow) {
        editor.putBoolean("showRadarNotity", isShow);
        editor.commit();
    }

    public boolean isShowRadarNotify() {
        return prefs.getBoolean("showRadarNotity", true);
    }

    public void setOpenSearch(boolean isSearch) {
        editor.putBoolean("is_open_search", isSearch);
        editor.commit();
    }

    public boolean isOpenSearch() {
        return prefs.getBoolean("is_open_search", true);
    }

    public void setLocalHost(String host) {
        editor.putString("local_host", host);
        editor.commit();
    }

    public String getLocalHost() {
        // Falls back to the host string resource when no local host has been saved.
        return prefs.getString("local_host", DensityUtil.getString(R.string.host));
    }

    public String getHost() {
        // The stored local host is used only when the package_name resource equals
        // "com.example.forum". Any other package name gets the host resource, and setLocalHost has
        // no effect on the result.
        if (DensityUtil.getString(R.string.package_name).equals("com.example.forum")) {
            return getLocalHost();
        } else {
            return DensityUtil.getString(R.string.host);
        }

    }

    public void setColumnEdit(boolean isEdit) {
        editor.putBoolean("is_column_edit", isEdit);
        editor.commit();
    }

    public boolean isColumnEdit() {
        return prefs.getBoolean("is_column_edit", false);
    }

    public void setUserEditFont(boolean isEdit) {
        editor.putBoolean("isUserEditFont", isEdit);
        editor.commit();
    }

    public boolean isUserEditFont() {
        return prefs.getBoolean("isUserEditFont", false);
    }

    public void setOpenColumns(int id) {
        editor.putInt("is_open_columns", id);
        editor.commit();
    }

    public int getOpenColumns() {
        return prefs.getInt("is_open_columns", 0);
    }

    public void setAtGroups(Set<String> gids) {
        editor.putStringSet("AT_GROUPS", gids);
        // apply updates the in-memory value at once, so getAtGroups sees it immediately, and
        // writes to disk in the background. Every other setter uses the blocking commit.
        editor.apply();
    }

    public Set<String> getAtGroups() {
        // Returns null, not an empty set, when no groups were saved.
        return prefs.getStringSet("AT_GROUPS", null);
    }

    public void setFirstOpenDate(String date) {
        editor.putString("firstOpenDate", date);
        editor.commit();
    }

    public String getFirstOpenDate() {
        return prefs.getString("firstOpenDate", "");
    }

    // 打开全局的广告
    public void setOpenGlobalAd(boolean openAd) {
        editor.putBoolean("open_global_ad", openAd);
        editor.commit();
    }

    public boolean isOpenGlobalAd() {
        // Global ads default to off.
        return prefs.getBoolean("open_global_ad", false);
    }

    // JS版本号
    public String getJsVersion() {
        // Returns "1" when nothing is stored; no method here writes "js_version".
        return prefs.getString("js_version", "1");
    }

    public void setClickedList(HashSet<String> comments) {
        editor.putStringSet("clickedList", comments);
        editor.commit();
    }

    public HashSet<String> getClickedList() {
        // Returns null when nothing was saved under "clickedList".
        return (HashSet<String>) prefs.getStringSet("clickedList", null);
    }

    // 派是否增加分享红包
    public void setPaiAddShareRedPacket(boolean addRedPacket) {
        editor.putBoolean("pai_add_share_red_packet", addRedPacket);
        editor.commit();
    }

    public boolean isPaiAddShareRedPacket() {
        return prefs.getBoolean("pai_add_share_red_packet", false);
    }

    // 经验是否增加分享红包
    public void setForumAddShareRedPacket(boolean addRedPacket) {
        editor.putBoolean("forum_add_share_red_packet", addRedPacket);
        editor.commit();
    }

    public boolean isForumAddShareRedPacket() {
        return prefs.getBoolean("forum_add_share_red_packet", false);
    }

    // 经验是否已经显示分享红点
    public void setForumHasShowShareRedPoint(boolean hasShowShareRedPoint) {
        editor.putBoolean("forum_has_show_share_red_point", hasShowShareRedPoint);
        editor.commit();
    }

    public boolean isForumHasShowShareRedPoint() {
        return prefs.getBoolean("forum_has_show_share_red_point", false);
    }

    public void setAuthorId(int posterId) {
        editor.putInt("author_id", posterId);
        editor.commit();
    }

    public int getAuthorId() {
        // Reads 0 when no author id has been stored.
        return prefs.getInt("author_id", 0);
    }

    // 是否显示分享红包提示
    public void setShareRedPacketHint(boolean showHint) {
        editor.putBoolean("share_red_packet_hint", showHint);
        editor.commit();
    }

    public boolean isShareRedPacketHint() {
        return prefs.getBoolean("share_red_packet_hint", false);
    }

    // 保存草稿
    public void setSavePostTitle(String title) {
        editor.putString("save_post_title", title);
        editor.commit();
    }

    public String getSavePostTitle() {
        return prefs.getString("save_post_title", "");
    }

    // 未发送成功的帖子
    public void setFailPostId(long postId) {
        editor.putLong("fail_post_id", postId);
        editor.commit();
    }

    public long getFailPostId() {
        // Defaults to -1 rather than 0, so -1 means no failed post is recorded.
        return prefs.getLong("fail_post_id", -1);
    }

    // 不接受推送的圈子
    public void setNoPushGroups(HashSet<String> noPushGroups) {
        // A per-user set keyed by uid like the other per-user values; getNoPushGroups returns null
        // for a user with nothing saved.
        editor.putStringSet("noPushGroups" + UserManager.getInstance().getUid(), noPushGroups);
        editor.commit();
    }

    public HashSet<String> getNoPushGroups() {
        return (HashSet<String>) prefs.getStringSet("noPushGroups" + UserManager.getInstance().getUid(), null);
    }

    //圈子是否显示劫持按钮
    public void setShowHijack(boolean show) {
        editor.putBoolean("isShowHijack", show);
        editor.commit();
    }

    public boolean isShowHijack() {
        return prefs.getBoolean("isShowHijack", true);
    }

    public void setShowNight(boolean show) {
        editor.putBoolean("isShowNight", show);
        editor.commit();
    }

    public boolean isShowNight() {
        return prefs.getBoolean("isShowNight", false);
    }

    // 相机前/后摄像
    public void setCameraFacing(int facing) {
        editor.putInt("camera_facing", facing);
        editor.commit();
    }

    public int getCameraFacing() {
        // Defaults to the back-camera constant from the older Camera API.
        return prefs.getInt("camera_facing", Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    // 相机美颜是否开启
    public void setCameraOpenBeauty(boolean openBeauty) {
        editor.putBoolean("camera_open_beauty", openBeauty);
        editor.commit();
    }

    public boolean isCameraOpenBeauty() {
        return prefs.getBoolean("camera_open_beauty", true);
    }

    // 相机滤镜
    public void setCameraFilter(String filter) {
        editor.putString("camera_filter", filter);
        editor.commit();
    }

    public String getCameraFilter() {
        // Defaults to the filter name "0_none" when none has been saved.
        return prefs.getString("camera_filter", "0_none");
    }

    // 是否程序第一次安装打开
    public void setHasRun(boolean hasRun) {
        editor.putBoolean("hasRun", hasRun);
        editor.commit();
    }

    public boolean isHasRun() {
        // Reads false on a fresh install until setHasRun(true) is called.
        return prefs.getBoolean("hasRun", false);
    }

    // 是否显示拍摄提示信息
    public boolean isShowCameraHint() {
        return prefs.getBoolean("show_camera_hint", true);
    }

    public void setShowCameraHint(boolean showHint) {
        editor.putBoolean("show_camera_hint", showHint);
        editor.commit();
    }

    // 记录自己发的帖子
    public void setNewPostId(int postId) {
        editor.putInt("new_post_id", postId);
        editor.commit();
    }

    public int getNewPostId() {
        // Reads 0 when no post id has been stored.
        return prefs.getInt("new_post_id", 0);
    }

    public void setChatUserGuide(boolean isChatUserGuide) {
        editor.putBoolean("chatUserGuide", isChatUserGuide);
        editor.commit();
    }

    public boolean isChatUserGuide() {
        return prefs.getBoolean("chatUserGuide", false);
    }

    // 是否提示视频下拉
    public void setShowVideoScrollHint(boolean showVideoHint) {
        editor.putBoolean("show_video_scroll_hint", showVideoHint);
        editor.commit();
    }

    public boolean isShowVideoScrollHint() {
        return prefs.getBoolean("show_video_scroll_hint", true);
    }

    // 是否提示视频双击点赞提示
    public void setShowVideoLikeHint(boolean showVideoLikeHint) {
        editor.putBoolean("show_video_like_hint", showVideoLikeHint);
        editor.commit();
    }

    public boolean isShowVideoLikeHint() {
        return prefs.getBoolean("show_video_like_hint", true);
    }

    public void setUmengToken(String token) {
        editor.putString("UmengToken", token);
        editor.commit();
    }

    public String getUmengToken() {
        return prefs.getString("UmengToken", "");
    }

    // 全局弹窗广告：上次展示日期、今天是否已展示、本次启动是否已请求
    public void setLastAdShowDate(String date) {
        editor.putString("last_ad_show_date", date);
        editor.commit();
    }

    public String getLastAdShowDate() {
        // The three keys default to "", false and false. Nothing in this class resets them, so
        // each keeps its value until its own setter writes again.
        return prefs.getString("last_ad_show_date", "");
    }

    public void setAdShownToday(boolean shown) {
        editor.putBoolean("ad_shown_today", shown);
        editor.commit();
    }

    public boolean isAdShownToday() {
        return prefs.getBoolean("ad_shown_today", false);
    }

    public void setAdRequested(boolean requested) {
        editor.putBoolean("ad_requested", requested);
        editor.commit();
    }

    public boolean isAdRequested() {
        return prefs.getBoolean("ad_requested", false);
    }

    /** 本机第一次请求接口时为 1，之后为 0 */
    public int getNewDevice() {
        // The key is absent at first, so the default makes first true. The first call writes false
        // and commits before returning 1; every later call, including after a restart, reads false
        // and returns 0. Clearing the app's data removes the key and starts the cycle again.
        boolean first = prefs.getBoolean("new_device", true);
        if (first) {
            editor.putBoolean("new_device", false);
            editor.commit();
            return 1;
        }
        return 0;
    }
}
