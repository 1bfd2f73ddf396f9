/*
 * Keeps one process-wide cache of the forum's base settings and answers settings lookups from it.
 * The singleton fetches the settings through a DataLoader only when needsLogin reports the cache
 * missing or incomplete. A reply with ret 0 and data replaces the static settingData, tells the
 * registered listener, and then sorts the start-up ad list into image preloads and an AppPrefs
 * cache. The synchronized getters read the cache and fall back to fixed defaults while it is null.
 * clearUserTokens blanks the tokens and removes web cookies, which makes the next loadSettings
 * fetch again.
 */
package com.talrotor.forum.util;

import android.net.Uri;
import android.text.TextUtils;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.entity.GdtAdEntity;
import com.talrotor.forum.entity.PhoneLimitEntity;
import com.talrotor.forum.entity.QfAdEntity;
import com.talrotor.forum.entity.common.CommonAttachEntity;
import com.talrotor.forum.entity.home.BaseSettingDataEntity;
import com.talrotor.forum.entity.home.BaseSettingEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talrotor.forum.js.system.SystemCookieUtil;
import com.talrotor.forum.util.json.JsonUtils;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.BaseUrls;
import com.talrotor.forum.loader.DataLoader;

import java.util.ArrayList;
import java.util.List;

/**
 *	设置缓存管理类，即用即拿，无需管理加载和通知的代码
 */
public class SettingManager {

    /**
     * Reports the outcome of loadSettings: true when the cache was already complete or a fetched
     * reply had ret 0 and data; false on a request error, a non-zero ret or missing data.
     */
    public interface BaseSettingListener{
        void onBaseSettingSucceed(final boolean isSucceed);
    }

    /**
     * volatile makes the instance written inside the lock visible to threads that read it in the
     * unlocked first check of getInstance.
     */
    private static volatile SettingManager instance = null;
    // 基础设置
    private static BaseSettingDataEntity settingData = null;

    /**
     * Only one listener is held; setListener replaces any earlier one, and each outcome of
     * loadSettings goes to whichever listener is set at that moment.
     */
    private BaseSettingListener listener = null;
    /**
     * Created on the first fetch and reused afterwards; it also serves as the lock around the load
     * call.
     */
    private DataLoader httpClient = null;

    /**
     * Registering a listener starts a load at once, so the listener may be called before this
     * method returns, for example with true when the cache is already complete.
     */
    public void setListener(final BaseSettingListener listener) {
        this.listener = listener;
        loadSettings();
    }

    private SettingManager() {}

    public static SettingManager getInstance(){
        if (instance == null){
            synchronized (SettingManager.class){
                if (instance == null){
                    instance = new SettingManager();
                }
            }
        }

        return instance;
    }

    /**
     * Replaces the cache directly without the completeness check, so data lacking tokens or the
     * allowed-domain list makes the next loadSettings fetch again.
     */
    public synchronized void setSettingData(BaseSettingDataEntity data) {
        SettingManager.settingData = data;
    }

    /**
     * Returns settingData as it stands once the load call returns; when the reply is delivered
     * later, the caller gets the earlier value, possibly null, and should wait for the listener
     * instead.
     */
    public BaseSettingDataEntity loadSettings() {
        if(needsLogin()) {
            if(httpClient == null) {
                httpClient = new DataLoader<>();
            }
            // The lock covers only issuing the request, not the callbacks that run when the reply
            // arrives.
            synchronized (httpClient) {
                httpClient.load(new ResponseCallback<BaseSettingEntity>() {
                    @Override
                    public void onSuccess(BaseSettingEntity response) {
                        handleSettings((BaseSettingEntity) response);
                    }

                    @Override
                    public void onError(com.squareup.okhttp.Request response, Exception e, int id) {
                        super.onError(response, e, id);

                        if(listener != null) {
                            listener.onBaseSettingSucceed(false);
                        }
                    }

                    // The listener is told of success before the start ads are processed, so it
                    // has already been notified even if ad handling throws.
                    public void handleSettings(BaseSettingEntity response) {
                        super.onSuccess(response);
                        if(response.getRet()==0) {
                            if(response.getData()!=null) {
                                //删除旧的Token，用新的Token进行操作
                                settingData = response.getData();
                                if(listener != null) {
                                    listener.onBaseSettingSucceed(true);
                                }
                                handleModuleItems(response.getData().getStart_ad());
                            } else {
                                if(listener != null) {
                                    listener.onBaseSettingSucceed(false);
                                }
                            }
                        } else {
                            if(listener != null) {
                                listener.onBaseSettingSucceed(false);
                            }
                        }
                    }
                });
            }

            return settingData;
        }

        if(listener != null) {
            listener.onBaseSettingSucceed(true);
        }

        return settingData;
    }

    /**
     * Walks the start-up ad items. Type 500 counts when its schedule window is current and its
     * first attachment has a URL; type 501 counts when both Android ids are non-empty; other types
     * are ignored. If any item counts, the whole list, including items that did not count, is
     * saved to AppPrefs; otherwise the saved ad JSON is cleared. Example: an expired 500 item plus
     * a valid 501 item saves both items.
     */
    private void handleModuleItems(List<ModuleItemEntity> items) {
        if(items != null && items.size() > 0) {
            boolean needAd = false;
            boolean gdtAd = false;
            for (ModuleItemEntity item : items) {
                switch (item.getType()) {
                    case 500:
                        // A null result from parsing skips the item without marking an ad.
                        QfAdEntity qfAd = QfAdEntity.class.cast(JsonUtils.fromJson(item.getData(), QfAdEntity.class));
                        if(qfAd != null) {
                            if(!TimeUtil.isInTimeRange(qfAd.getStart_at(), qfAd.getExpire_at())) {
                                break;
                            }
                            if(qfAd.getAttach() == null || qfAd.getAttach().size() <= 0 || qfAd.getAttach().get(0) == null ||
                                    TextUtils.isEmpty(((CommonAttachEntity) qfAd.getAttach().get(0)).getUrl())) {
                                break;
                            }
                            // Attachment types 0 and 1 both preload the image; any other type
                            // preloads nothing but still marks the item as a usable ad below.
                            switch (((CommonAttachEntity) qfAd.getAttach().get(0)).getType()) {
                                case 0:
                                    // 预加载广告
                                    ImageLoader.loadImageInContext(MyApplication.getInstance(), "" + ((CommonAttachEntity) qfAd.getAttach().get(0)).getUrl());
                                    break;
                                case 1:
                                    // 预加载广告
                                    ImageLoader.loadImageInContext(MyApplication.getInstance(), "" + ((CommonAttachEntity) qfAd.getAttach().get(0)).getUrl());
                                    break;
                                default:
                                    break;
                            }

                            needAd = true;
                        }
                        break;
                    case 501:
                        GdtAdEntity gdtAdEntity = GdtAdEntity.class.cast(JsonUtils.fromJson(item.getData(), GdtAdEntity.class));
                        if(gdtAdEntity != null) {
                            if(!TextUtils.isEmpty(gdtAdEntity.getAndroid_ad_id()) && !TextUtils.isEmpty(gdtAdEntity.getAndroid_media_id())) {
                                gdtAd = true;
                                // This break leaves only the inner switch; the loop moves on to
                                // the next item either way.
                                break;
                            }
                        }
                        break;
                }
            }

            // 无广告数据，清空缓存
            if(!needAd && !gdtAd) {
                AppPrefs.getInstance().saveStartAdJson("");
            } else {
                // 有广告，保存广告数据
                AppPrefs.getInstance().saveStartAdList(items);
            }
        } else {
            // 广告数据为空，清空缓存
            AppPrefs.getInstance().saveStartAdJson("");
        }
    }

    /**
     * Each getter returns its fallback while no settings are cached. String getters that prefix a
     * field with an empty string turn a null field into the text "null", while those without the
     * prefix, such as this one, pass a null field through.
     */
    public synchronized String getThirdAppToken() {
        return settingData==null ? "" : settingData.getThird_app_token();
    }

    public synchronized String getWapToken() {
        return settingData==null ? "" : settingData.getWap_token();
    }

    public synchronized List<String> getAllowDomains() {
        // A new empty list is made on each call while the cache is empty, so changes made to it
        // are not kept.
        return settingData==null ? new ArrayList<String>() : settingData.getAllowdomain();
    }

    public synchronized String getForumCompressRate() {
        return settingData==null ? "0.8" : settingData.getForum_compress_rate();
    }

    public synchronized String getSideCompressRate() {
        return settingData==null ? "0.8" : settingData.getSide_compress_rate();
    }

    public synchronized String getDefaultFid() {
        // The fid is converted to text; with no cache the fallback is "0", not an empty string.
        return settingData==null ? "0" : "" + settingData.getDefault_fid();
    }

    public synchronized String getDefaultFname() {
        return settingData==null ? "" : "" + settingData.getDefault_fname();
    }

    public synchronized int getOpenPhoneReg() {
        return settingData==null ? 0 : settingData.getOpen_phone_reg();
    }

    public synchronized int getAdminUid() {
        return settingData==null ? 0 : settingData.getAdmin_uid();
    }

    public synchronized int getBbsUploadNum() {
        return settingData==null ? 0 : settingData.getBbs_upload_num();
    }

    public synchronized int getTitleMust() {
        return settingData==null ? 0 : settingData.getTitle_must();
    }

    public synchronized String getSearchUrl() {
        return settingData==null ? "" : "" + settingData.getSearch_url();
    }

    public synchronized int getDefaultFidIsSort() {
        return settingData==null ? 0 : settingData.getDefault_fid_issort();
    }

    public synchronized String getDefaultFidType() {
        return settingData==null ? "" : "" + settingData.getDefault_fid_type();
    }

    public synchronized int getOpenNational() {
        return settingData==null ? 0 : settingData.getOpen_national();
    }

    public synchronized int getOpenCustomMeet() {
        return settingData==null ? 0 : settingData.getOpen_custom_meet();
    }

    public synchronized int getIsOpenRename() {
        return settingData==null ? 0 : settingData.getIs_open_rename();
    }

    public synchronized String getRenameCardUrl() {
        return settingData==null ? "" : "" + settingData.getRename_card_url();
    }

    public synchronized int getPayChargeMin() {
        return settingData==null ? 0 : settingData.getPay_charge_min();
    }

    public synchronized int getIsNeedHide() {
        return settingData==null ? 0 : settingData.getIs_need_hide();
    }

    public synchronized String getDefaultOrder() {
        return settingData==null ? "" : "" + settingData.getDefault_order();
    }

    public synchronized String getCustomMeetUrl() {
        return settingData==null ? "" : "" + settingData.getCustom_meet_url();
    }

    public synchronized boolean isOpenRadar() {
        return settingData==null ? false : settingData.isOpen_radar();
    }

    public synchronized String getWalletNoticeUrl() {
        return settingData==null ? "" : "" + settingData.getWallet_notice_url();
    }

    public synchronized int getTagLimit() {
        return settingData==null ? 0 : settingData.getTag_limit();
    }

    public synchronized int getOpenReward() {
        return settingData==null ? 0 : settingData.getOpen_reward();
    }

    public synchronized String getDefaultFeedbackFid() {
        return settingData==null ? "" : "" + settingData.getDefault_feedback_fid();
    }

    public synchronized String getDefaultFeedbackFname() {
        return settingData==null ? "" : "" + settingData.getDefault_feedback_fname();
    }

    public synchronized int getVideoTimeMax() {
        return settingData==null ? 0 : settingData.getVideo_time_max();
    }

    public synchronized int getHomePagePublish() {
        return settingData==null ? 0 : settingData.getHome_page_publish();
    }

    public synchronized PhoneLimitEntity getPhoneLimit() {
        // An empty PhoneLimitEntity is also returned after clearUserTokens, which sets phone_limit
        // to null.
        return (settingData==null || settingData.getPhone_limit()==null) ? new PhoneLimitEntity() : settingData.getPhone_limit();
    }

    public synchronized String getGoldName() {
        return settingData==null ? "" : "" + settingData.getGold_name();
    }

    public synchronized int getStartAdShowAgain() {
        return settingData==null ? 0 : settingData.getStart_ad_show_again();
    }

    public synchronized int getStartAdShowAgainTime() {
        return settingData==null ? 0 : settingData.getStart_ad_show_again_time();
    }

    public synchronized int getIsForbid() {
        return settingData==null ? 0 : settingData.getIs_forbid();
    }

    public synchronized String getForbidReason() {
        return settingData==null ? "" : settingData.getForbid_reason();
    }

    public synchronized List<String> getHijackHosts() {
        // Unlike getAllowDomains, this falls back to null rather than an empty list, so callers
        // must check for it.
        return settingData==null ? null : settingData.getHijack_hosts();
    }

    public synchronized int getChatGroupCreate() {
        return settingData==null ? 0 : settingData.getChat_group_create();
    }

    public synchronized int getOpenPay() {
        return settingData==null ? 0 : settingData.getOpen_pay();
    }

    public synchronized String getShareHost() {
        return settingData==null ? "" : settingData.getShare_host();
    }

    /**
     * 聊天入口状态：1 表示当前用户被禁言（is_forbid），此时只提示 getChatTip()
     */
    public synchronized int getChatType() {
        // Delegates, so it follows is_forbid and shares its fallback of 0.
        return getIsForbid();
    }

    public synchronized String getChatTip() {
        return getForbidReason();
    }

    /**
     * 首页悬浮发布菜单开关（home_page_publish）
     */
    public synchronized int getFloatMenuMode() {
        return getHomePagePublish();
    }

    /**
     * 红包开关（open_envelope）
     */
    public synchronized int getOpenRedPacket() {
        return settingData==null ? 0 : settingData.getOpen_envelope();
    }

    /**
     * Alias for getOpenRedPacket, so it reads open_envelope with the same fallback of 0.
     */
    public synchronized int getSwitchState() {
        return getOpenRedPacket();
    }

    /**
     * 论坛发帖最多可上传的图片数（bbs_upload_num）
     */
    public synchronized int getMaxImageCount() {
        return getBbsUploadNum();
    }

    /**
     * 开放手机注册时，第三方登录的新账号先绑定手机号（open_phone_reg）
     */
    public synchronized int getThirdLoginBindPhone() {
        return getOpenPhoneReg();
    }

    /**
     * 站点根地址：当前使用的服务器 host（设置项，见 BaseUrls）
     */
    public synchronized String getSiteUrl() {
        // Reads BaseUrls rather than the cached settings, so it answers even before any settings
        // have loaded.
        return BaseUrls.currentHost;
    }

    /**
     * 接口根地址：host 加接口版本
     */
    public synchronized String getApiUrl() {
        return BaseUrls.currentHost + BaseUrls.apiVersion;
    }

    /**
     * 当前 host 的域名；网页 cookie 也写在这个域名下
     */
    public synchronized String getDomain() {
        // The empty-string prefix makes a null host setting parse as the text "null"; getHost then
        // gives null because that text has no host part, and the null becomes an empty string.
        String host = Uri.parse("" + BaseUrls.currentHost).getHost();
        return host == null ? "" : host;
    }

    public synchronized String getCookieDomain() {
        return getDomain();
    }

    /**
     * 个人资料编辑入口：0 显示编辑按钮，其它值隐藏（is_need_hide）
     */
    public synchronized int getProfileEditFlag() {
        return getIsNeedHide();
    }

    /**
     * 登录框提示：0 表示可用手机号登录（开放了手机注册），提示“手机号/用户名/邮箱”；
     * 1 表示没有手机号账号，提示“用户名/邮箱”
     */
    public synchronized int getLoginHintType() {
        // Example: open_phone_reg 1 gives 0; 0, any other value, or no cached settings gives 1.
        return getOpenPhoneReg() == 1 ? 0 : 1;
    }

    /**
     * 用户资料在服务器上变了（绑定手机、上传头像）：清掉缓存的用户令牌和 cookie，
     * 下次使用设置时重新获取
     */
    public synchronized void refreshUserData() {
        // Both this and onAvatarUploaded only call clearUserTokens.
        clearUserTokens();
    }

    public synchronized void onAvatarUploaded() {
        clearUserTokens();
    }

    /**
     * Only the two tokens and the allowed-domain list are checked; is_login, is_admin and
     * phone_limit do not affect whether a fetch happens.
     */
    public synchronized boolean needsLogin() {
        return (settingData == null) || (TextUtils.isEmpty(settingData.getThird_app_token()) || TextUtils.isEmpty(settingData.getWap_token())
                || (settingData.getAllowdomain() == null));
    }

    // 清空登陆身份，thirdAppToken、waptoken、isLogin、is_admin、phone_limit置空
    public synchronized void clearUserTokens() {
        // Only the identity fields are blanked and the rest of the cached settings stay; the
        // emptied tokens make needsLogin true, so the next loadSettings fetches fresh settings.
        // Cookie removal below runs even when nothing is cached.
        if(settingData != null) {
            settingData.setThird_app_token("");
            settingData.setIs_login(0);
            settingData.setWap_token("");
            settingData.setIs_admin("0");
            settingData.setPhone_limit(null);
        }

        // 清除cookie
        SystemCookieUtil.removeCookie(MyApplication.getInstance().getCurrentActivity());
    }
}
