/*
 * Holds a large set of settings values (strings, ints, floats, lists, a PhoneLimitEntity and a
 * nested ForbidVideo), with one getter and one setter per field. Most accessors only store and
 * return the field. Four getters differ: admin_username, wallet_notice_url and mall_name turn a
 * null field into an empty string, and getAdmin_icon passes a non-null value through
 * ImageUtils.encodeHash. No method validates, copies or cross-checks values, and no call order is
 * required. toString dumps every field on its own line from the raw field values, so it bypasses
 * the getter transformations.
 */
package com.talrotor.forum.entity.home;

import com.talrotor.forum.entity.PhoneLimitEntity;
import com.talrotor.forum.entity.QfAdEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talrotor.forum.util.ImageUtils;

import java.util.List;

/**
 * Declares no constructor, so the implicit no-argument one is the only way in. A new instance has
 * every int at 0, every float at 0.0, open_radar false, and every String, List and object field
 * null until its setter runs.
 */
public class BaseSettingDataEntity {

    /**
     * The money, rvrc and shake name/url pairs are plain strings, stored and returned unchanged.
     * Unlike mall_name, their getters do not replace null, so a pair that was never set reads back
     * as two nulls.
     */
    private String money_name;

    private String money_url;

    private String rvrc_name;

    private String rvrc_url;

    private String shake_name;

    private String shake_url;

    /**
     * default_fid and default_fname are separate fields that nothing here keeps in step. Setting
     * one leaves the other as it was, and the same holds for the default_feedback_fid and
     * default_feedback_fname pair below.
     */
    private int default_fid;

    private String default_fname;

    private int default_feedback_fid;

    private String default_feedback_fname;

    private String search_url;

    /**
     * Both token strings are handed back exactly as stored. A getter called before its setter
     * returns null, not an empty string.
     */
    private String third_app_token;

    /**
     * is_login and login_status further down are independent ints. No accessor derives one from
     * the other, so each must be set on its own.
     */
    private int is_login;

    private String wap_token;

    /**
     * The compress rates are kept as text rather than as numbers. Any conversion happens outside
     * this class and must cope with null or with text that does not parse.
     */
    private String forum_compress_rate;

    private String side_compress_rate;

    /**
     * is_admin is a String, while the other is_ fields are ints. Code that compares it with
     * numbers has to parse it first, and it is null when never set.
     */
    private String is_admin;

    private int title_must;

    private String gold_name;

    private String gold_url;

    private String mall_url;

    private String invite_url;

    private int open_reward;

    private int open_happy_dns;

    private int open_pay;

    private int open_custom_meet;

    /**
     * Stored as a plain int with no lower bound, so zero or a negative value passes through the
     * setter unchanged.
     */
    private int pay_charge_min;

    private String custom_meet_url;

    private int admin_uid;

    /**
     * Left null by the setter if given null; getAdmin_username supplies the empty-string fallback
     * when reading.
     */
    private String admin_username;

    /**
     * Holds the icon value as it was set. Only getAdmin_icon applies the encoding step, so the
     * field and the getter result can differ.
     */
    private String admin_icon;

    private String wallet_notice_url;

    private int video_time_max;

    private int is_need_hide;

    private int tag_limit;

    /**
     * Kept as a single object reference. The getter returns that same instance, so changes made
     * through it show up here too.
     */
    private PhoneLimitEntity phone_limit;

    /**
     * The setter stores the caller's list itself and the getter returns that same list without
     * copying. Edits on either side are shared, and both lists may be null.
     */
    private List<String> allowdomain;

    private List<String> hijack_hosts;

    /**
     * The only boolean field. Its getter follows the is-prefix form, isOpen_radar, and it defaults
     * to false.
     */
    private boolean open_radar;

    private int open_phone_reg;

    private int default_national_id;

    private String default_national_country;

    private String default_national_prefix;

    private int open_national;

    private int chat_group_create;

    private int open_envelope;

    private String mall_name;

    /**
     * The show-again flag and its time value are separate ints. Nothing ties the time to the flag,
     * so a time can be stored while the flag is 0.
     */
    private int start_ad_show_again;

    private int start_ad_show_again_time;

    private String share_host;

    private int open_buy_gold;

    private int use_x5_core;

    private String js_version;

    private String js_url;

    private String js_android_url;

    private int package_share_num;

    /**
     * Nothing enforces min not exceeding max for the share or chat packages. As floats, a value
     * such as 0.01 is held as the nearest float, although Float.toString still prints it as 0.01.
     */
    private float package_share_max;

    private float package_share_min;

    private int package_share_expire;

    private int package_chat_num;

    private float package_chat_max;

    private float package_chat_min;

    private int self_select;

    private int is_forbid;

    private String forbid_reason;

    /**
     * Null until setForbid_video is called. The outer toString prints the nested object's own
     * multi-line text in place, or null.
     */
    private ForbidVideo forbid_video;

    private int login_status;

    private int is_join_meet;

    /**
     * Both ad lists are stored and returned by reference with no copy or null replacement, the
     * same as the string lists above.
     */
    private List<QfAdEntity> share_layer_top_ad;

    private List<ModuleItemEntity> start_ad;

    private int is_open_rename;

    private String rename_card_url;

    private String default_order;

    private int home_page_publish;

    /**
     * default_fid_type is text, while default_fid_issort is an int, so the two need different
     * handling when read.
     */
    private String default_fid_type;

    private int default_fid_issort;

    private int bbs_upload_num;

    public int getLogin_status() {
        return login_status;
    }

    public void setLogin_status(int login_status) {
        this.login_status = login_status;
    }

    /**
     * Returns the stored list itself. A caller that adds or removes items changes what every later
     * caller of this getter sees.
     */
    public List<ModuleItemEntity> getStart_ad() {
        return start_ad;
    }

    /**
     * Replaces the reference outright. Passing null clears the list rather than emptying it.
     */
    public void setStart_ad(List<ModuleItemEntity> start_ad) {
        this.start_ad = start_ad;
    }

    public int getIs_join_meet() {
        return is_join_meet;
    }

    public void setIs_join_meet(int is_join_meet) {
        this.is_join_meet = is_join_meet;
    }

    /**
     * Returns the shared ForbidVideo instance, so setting values on it updates this entity without
     * calling setForbid_video.
     */
    public ForbidVideo getForbid_video() {
        return forbid_video;
    }

    public void setForbid_video(ForbidVideo forbid_video) {
        this.forbid_video = forbid_video;
    }

    public int getSelf_select() {
        return self_select;
    }

    public void setSelf_select(int self_select) {
        this.self_select = self_select;
    }

    public String getJs_version() {
        return js_version;
    }

    public void setJs_version(String js_version) {
        this.js_version = js_version;
    }

    public String getJs_url() {
        return js_url;
    }

    public void setJs_url(String js_url) {
        this.js_url = js_url;
    }

    public String getJs_android_url() {
        return js_android_url;
    }

    public void setJs_android_url(String js_android_url) {
        this.js_android_url = js_android_url;
    }

    public int getUse_x5_core() {
        return use_x5_core;
    }

    public void setUse_x5_core(int use_x5_core) {
        this.use_x5_core = use_x5_core;
    }

    public int getStart_ad_show_again() {
        return start_ad_show_again;
    }

    public void setStart_ad_show_again(int start_ad_show_again) {
        this.start_ad_show_again = start_ad_show_again;
    }

    public int getStart_ad_show_again_time() {
        return start_ad_show_again_time;
    }

    public void setStart_ad_show_again_time(int start_ad_show_again_time) {
        this.start_ad_show_again_time = start_ad_show_again_time;
    }

    public int getOpen_national() {
        return open_national;
    }

    public void setOpen_national(int open_national) {
        this.open_national = open_national;
    }

    public int getOpen_phone_reg() {
        return open_phone_reg;
    }

    public void setOpen_phone_reg(int open_phone_reg) {
        this.open_phone_reg = open_phone_reg;
    }

    public int getDefault_national_id() {
        return default_national_id;
    }

    public void setDefault_national_id(int default_national_id) {
        this.default_national_id = default_national_id;
    }

    public String getDefault_national_country() {
        return default_national_country;
    }

    public void setDefault_national_country(String default_national_country) {
        this.default_national_country = default_national_country;
    }

    public String getDefault_national_prefix() {
        return default_national_prefix;
    }

    public void setDefault_national_prefix(String default_national_prefix) {
        this.default_national_prefix = default_national_prefix;
    }

    public PhoneLimitEntity getPhone_limit() {
        return phone_limit;
    }

    public void setPhone_limit(PhoneLimitEntity phone_limit) {
        this.phone_limit = phone_limit;
    }

    public int getTag_limit() {
        return tag_limit;
    }

    public void setTag_limit(int tag_limit) {
        this.tag_limit = tag_limit;
    }

    public int getIs_open_rename() {
        return is_open_rename;
    }

    public void setIs_open_rename(int is_open_rename) {
        this.is_open_rename = is_open_rename;
    }

    public String getRename_card_url() {
        return rename_card_url;
    }

    public void setRename_card_url(String rename_card_url) {
        this.rename_card_url = rename_card_url;
    }

    public String getDefault_order() {
        return default_order;
    }

    public void setDefault_order(String default_order) {
        this.default_order = default_order;
    }

    public int getHome_page_publish() {
        return home_page_publish;
    }

    public void setHome_page_publish(int home_page_publish) {
        this.home_page_publish = home_page_publish;
    }

    public String getDefault_fid_type() {
        return default_fid_type;
    }

    public void setDefault_fid_type(String default_fid_type) {
        this.default_fid_type = default_fid_type;
    }

    public int getDefault_fid_issort() {
        return default_fid_issort;
    }

    public void setDefault_fid_issort(int default_fid_issort) {
        this.default_fid_issort = default_fid_issort;
    }

    public int getBbs_upload_num() {
        return bbs_upload_num;
    }

    public void setBbs_upload_num(int bbs_upload_num) {
        this.bbs_upload_num = bbs_upload_num;
    }

    public int getVideo_time_max() {
        return video_time_max;
    }

    public void setVideo_time_max(int video_time_max) {
        this.video_time_max = video_time_max;
    }

    public int getOpen_custom_meet() {
        return open_custom_meet;
    }

    public void setOpen_custom_meet(int open_custom_meet) {
        this.open_custom_meet = open_custom_meet;
    }

    public String getCustom_meet_url() {
        return custom_meet_url;
    }

    public void setCustom_meet_url(String custom_meet_url) {
        this.custom_meet_url = custom_meet_url;
    }

    public String getGold_name() {
        return gold_name;
    }

    public void setGold_name(String gold_name) {
        this.gold_name = gold_name;
    }

    public String getGold_url() {
        return gold_url;
    }

    public void setGold_url(String gold_url) {
        this.gold_url = gold_url;
    }

    public int getIs_login() {
        return is_login;
    }

    public void setIs_login(int is_login) {
        this.is_login = is_login;
    }

    public int getOpen_happy_dns() {
        return open_happy_dns;
    }

    public void setOpen_happy_dns(int open_happy_dns) {
        this.open_happy_dns = open_happy_dns;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    public String getForum_compress_rate() {
        return forum_compress_rate;
    }

    public void setForum_compress_rate(String forum_compress_rate) {
        this.forum_compress_rate = forum_compress_rate;
    }

    public String getSide_compress_rate() {
        return side_compress_rate;
    }

    public void setSide_compress_rate(String side_compress_rate) {
        this.side_compress_rate = side_compress_rate;
    }

    public int getIs_forbid() {
        return is_forbid;
    }

    public void setIs_forbid(int is_forbid) {
        this.is_forbid = is_forbid;
    }

    public String getForbid_reason() {
        return forbid_reason;
    }

    public void setForbid_reason(String forbid_reason) {
        this.forbid_reason = forbid_reason;
    }

    public String getWap_token() {
        return wap_token;
    }

    public void setWap_token(String wap_token) {
        this.wap_token = wap_token;
    }

    /**
     * Setters for several early fields are grouped here, apart from their getters further down.
     * Each only assigns and performs no check.
     */
    public void setMoney_name(String money_name) {
        this.money_name = money_name;
    }

    public void setMoney_url(String money_url) {
        this.money_url = money_url;
    }

    public void setRvrc_name(String rvrc_name) {
        this.rvrc_name = rvrc_name;
    }

    public void setRvrc_url(String rvrc_url) {
        this.rvrc_url = rvrc_url;
    }

    public void setShake_name(String shake_name) {
        this.shake_name = shake_name;
    }

    public void setShake_url(String shake_url) {
        this.shake_url = shake_url;
    }

    public void setDefault_fid(int default_fid) {
        this.default_fid = default_fid;
    }

    public void setDefault_feedback_fid(int default_feedback_fid) {
        this.default_feedback_fid = default_feedback_fid;
    }

    public void setDefault_feedback_fname(String default_feedback_fname) {
        this.default_feedback_fname = default_feedback_fname;
    }

    public void setSearch_url(String search_url) {
        this.search_url = search_url;
    }

    public void setThird_app_token(String third_app_token) {
        this.third_app_token = third_app_token;
    }

    public int getTitle_must() {
        return title_must;
    }

    public void setTitle_must(int title_must) {
        this.title_must = title_must;
    }

    public String getMoney_name() {
        return money_name;
    }

    public String getMoney_url() {
        return money_url;
    }

    public String getRvrc_name() {
        return rvrc_name;
    }

    public String getRvrc_url() {
        return rvrc_url;
    }

    public String getShake_name() {
        return shake_name;
    }

    public String getShake_url() {
        return shake_url;
    }

    public int getDefault_fid() {
        return default_fid;
    }

    public String getDefault_fname() {
        return default_fname;
    }

    public void setDefault_fname(String default_fname) {
        this.default_fname = default_fname;
    }

    public int getDefault_feedback_fid() {
        return default_feedback_fid;
    }

    public String getDefault_feedback_fname() {
        return default_feedback_fname;
    }

    public String getSearch_url() {
        return search_url;
    }

    public String getThird_app_token() {
        return third_app_token;
    }

    public String getMall_url() {
        return mall_url;
    }

    public void setMall_url(String mall_url) {
        this.mall_url = mall_url;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public void setInvite_url(String invite_url) {
        this.invite_url = invite_url;
    }

    public int getOpen_reward() {
        return open_reward;
    }

    public void setOpen_reward(int open_reward) {
        this.open_reward = open_reward;
    }

    public int getOpen_pay() {
        return open_pay;
    }

    public void setOpen_pay(int open_pay) {
        this.open_pay = open_pay;
    }

    public int getPay_charge_min() {
        return pay_charge_min;
    }

    public void setPay_charge_min(int pay_charge_min) {
        this.pay_charge_min = pay_charge_min;
    }

    public int getAdmin_uid() {
        return admin_uid;
    }

    public void setAdmin_uid(int admin_uid) {
        this.admin_uid = admin_uid;
    }

    /**
     * Returns an empty string when the field is null, so callers can use the result without a null
     * check. An empty string stored by the setter also comes back empty, so the two cases cannot
     * be told apart here.
     */
    public String getAdmin_username() {
        if (admin_username != null) {
            return admin_username;
        }
        return "";
    }

    /**
     * Accepts null; the null-to-empty step happens only on read, so the field and toString still
     * show null.
     */
    public void setAdmin_username(String admin_username) {
        this.admin_username = admin_username;
    }

    /**
     * Runs ImageUtils.encodeHash on the stored value on every call rather than caching a result,
     * so a new setAdmin_icon changes the next result. A null field returns an empty string, and
     * encodeHash is not called with null.
     */
    public String getAdmin_icon() {
        if(admin_icon != null){
            return ImageUtils.encodeHash(admin_icon);
        }
        return "";
    }

    /**
     * Stores the value unencoded. If the caller passes an already-encoded value, the getter runs
     * it through encodeHash again.
     */
    public void setAdmin_icon(String admin_icon) {
        this.admin_icon = admin_icon;
    }

    /**
     * Same null-to-empty fallback as getAdmin_username. A stored null and a stored empty string
     * both read back as an empty string.
     */
    public String getWallet_notice_url() {
        if(wallet_notice_url != null){
            return wallet_notice_url;
        }
        return "";
    }

    public void setWallet_notice_url(String wallet_notice_url) {
        this.wallet_notice_url = wallet_notice_url;
    }

    public int getIs_need_hide() {
        return is_need_hide;
    }

    public void setIs_need_hide(int is_need_hide) {
        this.is_need_hide = is_need_hide;
    }

    /**
     * Returns the stored list reference, possibly null. Unlike the three guarded string getters,
     * there is no empty fallback here.
     */
    public List<String> getAllowdomain() {
        return allowdomain;
    }

    public void setAllowdomain(List<String> allowdomain) {
        this.allowdomain = allowdomain;
    }

    public List<String> getHijack_hosts() {
        return hijack_hosts;
    }

    public void setHijack_hosts(List<String> hijack_hosts) {
        this.hijack_hosts = hijack_hosts;
    }

    public boolean isOpen_radar() {
        return open_radar;
    }

    public void setOpen_radar(boolean open_radar) {
        this.open_radar = open_radar;
    }

    public int getChat_group_create() {
        return chat_group_create;
    }

    public void setChat_group_create(int chat_group_create) {
        this.chat_group_create = chat_group_create;
    }

    public int getOpen_envelope() {
        return open_envelope;
    }

    public void setOpen_envelope(int open_envelope) {
        this.open_envelope = open_envelope;
    }

    /**
     * Replaces null with an empty string, which mall_url does not do. A mall name that was never
     * set reads as empty while the URL reads as null.
     */
    public String getMall_name() {
        if(mall_name != null){
            return mall_name;
        }
        return "";
    }

    public void setMall_name(String mall_name) {
        this.mall_name = mall_name;
    }

    public String getShare_host() {
        return share_host;
    }

    public void setShare_host(String share_host) {
        this.share_host = share_host;
    }

    public int getOpen_buy_gold() {
        return open_buy_gold;
    }

    public void setOpen_buy_gold(int open_buy_gold) {
        this.open_buy_gold = open_buy_gold;
    }

    public int getPackage_share_num() {
        return package_share_num;
    }

    public void setPackage_share_num(int package_share_num) {
        this.package_share_num = package_share_num;
    }

    /**
     * Returned as stored. A max below the min, for example min 5.0 and max 1.0, is kept without
     * complaint.
     */
    public float getPackage_share_max() {
        return package_share_max;
    }

    public void setPackage_share_max(float package_share_max) {
        this.package_share_max = package_share_max;
    }

    public float getPackage_share_min() {
        return package_share_min;
    }

    public void setPackage_share_min(float package_share_min) {
        this.package_share_min = package_share_min;
    }

    public int getPackage_chat_num() {
        return package_chat_num;
    }

    public void setPackage_chat_num(int package_chat_num) {
        this.package_chat_num = package_chat_num;
    }

    public float getPackage_chat_max() {
        return package_chat_max;
    }

    public void setPackage_chat_max(float package_chat_max) {
        this.package_chat_max = package_chat_max;
    }

    public float getPackage_chat_min() {
        return package_chat_min;
    }

    public void setPackage_chat_min(float package_chat_min) {
        this.package_chat_min = package_chat_min;
    }

    /**
     * A plain int with no unit conversion. Any meaning of the number is applied by the code that
     * reads it.
     */
    public int getPackage_share_expire() {
        return package_share_expire;
    }

    public void setPackage_share_expire(int package_share_expire) {
        this.package_share_expire = package_share_expire;
    }

    public List<QfAdEntity> getShare_layer_top_ad() {
        return share_layer_top_ad;
    }

    public void setShare_layer_top_ad(List<QfAdEntity> share_layer_top_ad) {
        this.share_layer_top_ad = share_layer_top_ad;
    }

    @Override
    public String toString() {
        // Builds one name=value entry per field, each ended by a newline char, opened by the class
        // name and a brace and closed by a lone brace after the final newline. It reads the fields
        // directly, so admin_icon appears unencoded and a null admin_username, wallet_notice_url
        // or mall_name prints as null rather than empty. With only default_fid set to 5, the first
        // line is BaseSettingDataEntity{money_name=null and the seventh line is default_fid=5.
        return "BaseSettingDataEntity{" +
                "money_name=" + money_name + '\n' +
                "money_url=" + money_url + '\n' +
                "rvrc_name=" + rvrc_name + '\n' +
                "rvrc_url=" + rvrc_url + '\n' +
                "shake_name=" + shake_name + '\n' +
                "shake_url=" + shake_url + '\n' +
                "default_fid=" + default_fid + '\n' +
                "default_fname=" + default_fname + '\n' +
                "default_feedback_fid=" + default_feedback_fid + '\n' +
                "default_feedback_fname=" + default_feedback_fname + '\n' +
                "search_url=" + search_url + '\n' +
                "third_app_token=" + third_app_token + '\n' +
                "is_login=" + is_login + '\n' +
                "wap_token=" + wap_token + '\n' +
                "forum_compress_rate=" + forum_compress_rate + '\n' +
                "side_compress_rate=" + side_compress_rate + '\n' +
                "is_admin=" + is_admin + '\n' +
                "title_must=" + title_must + '\n' +
                "gold_name=" + gold_name + '\n' +
                "gold_url=" + gold_url + '\n' +
                "mall_url=" + mall_url + '\n' +
                "invite_url=" + invite_url + '\n' +
                "open_reward=" + open_reward + '\n' +
                "open_happy_dns=" + open_happy_dns + '\n' +
                "open_pay=" + open_pay + '\n' +
                "open_custom_meet=" + open_custom_meet + '\n' +
                "pay_charge_min=" + pay_charge_min + '\n' +
                "custom_meet_url=" + custom_meet_url + '\n' +
                "admin_uid=" + admin_uid + '\n' +
                "admin_username=" + admin_username + '\n' +
                "admin_icon=" + admin_icon + '\n' +
                "wallet_notice_url=" + wallet_notice_url + '\n' +
                "video_time_max=" + video_time_max + '\n' +
                "is_need_hide=" + is_need_hide + '\n' +
                "tag_limit=" + tag_limit + '\n' +
                "phone_limit=" + phone_limit + '\n' +
                "allowdomain=" + allowdomain + '\n' +
                "hijack_hosts=" + hijack_hosts + '\n' +
                "open_radar=" + open_radar + '\n' +
                "open_phone_reg=" + open_phone_reg + '\n' +
                "default_national_id=" + default_national_id + '\n' +
                "default_national_country=" + default_national_country + '\n' +
                "default_national_prefix=" + default_national_prefix + '\n' +
                "open_national=" + open_national + '\n' +
                "chat_group_create=" + chat_group_create + '\n' +
                "open_envelope=" + open_envelope + '\n' +
                "mall_name=" + mall_name + '\n' +
                "start_ad_show_again=" + start_ad_show_again + '\n' +
                "start_ad_show_again_time=" + start_ad_show_again_time + '\n' +
                "share_host=" + share_host + '\n' +
                "open_buy_gold=" + open_buy_gold + '\n' +
                "use_x5_core=" + use_x5_core + '\n' +
                "js_version=" + js_version + '\n' +
                "js_url=" + js_url + '\n' +
                "js_android_url=" + js_android_url + '\n' +
                "package_share_num=" + package_share_num + '\n' +
                "package_share_max=" + package_share_max + '\n' +
                "package_share_min=" + package_share_min + '\n' +
                "package_share_expire=" + package_share_expire + '\n' +
                "package_chat_num=" + package_chat_num + '\n' +
                "package_chat_max=" + package_chat_max + '\n' +
                "package_chat_min=" + package_chat_min + '\n' +
                "self_select=" + self_select + '\n' +
                "is_forbid=" + is_forbid  + '\n' +
                "forbid_reason=" + forbid_reason  + '\n' +
                "forbid_video=" + forbid_video  + '\n' +
                "login_status=" + login_status  + '\n' +
                "is_join_meet=" + is_join_meet  + '\n' +
                "share_layer_top_ad=" + share_layer_top_ad  + '\n' +
                "start_ad=" + start_ad  + '\n' +
                "is_open_rename=" + is_open_rename  + '\n' +
                "rename_card_url=" + rename_card_url  + '\n' +
                "default_fid_issort=" + default_fid_issort  + '\n' +
                "bbs_upload_num=" + bbs_upload_num  + '\n' +
                "default_fid_type=" + default_fid_type  + '\n' +
                "home_page_publish=" + home_page_publish  + '\n' +
                "default_order=" + default_order  + '\n' +
                '}';
    }

    /**
     * Nested static type holding three int values, each 0 until set and stored without checks.
     * Being static, it can be created without an outer instance and then passed to
     * setForbid_video.
     */
    public static class ForbidVideo{
        /**
         * The three counters are independent, and no accessor relates bbs, side and friend to each
         * other or to the outer entity's int fields.
         */
        private int bbs;

        private int side;

        private int friend;

        public int getBbs() {
            return bbs;
        }

        public void setBbs(int bbs) {
            this.bbs = bbs;
        }

        public int getSide() {
            return side;
        }

        public void setSide(int side) {
            this.side = side;
        }

        public int getFriend() {
            return friend;
        }

        public void setFriend(int friend) {
            this.friend = friend;
        }

        @Override
        public String toString() {
            // Uses the same newline-separated format as the outer toString. Printed inside it, bbs
            // set to 1 gives forbid_video=ForbidVideo{bbs=1, then side=0, friend=0 and a lone
            // brace, each on its own line, before the login_status line.
            return "ForbidVideo{" +
                    "bbs=" + bbs + '\n' +
                    "side=" + side + '\n' +
                    "friend=" + friend + '\n' +
                    '}';
        }
    }
}
