/*
 * Gathers static helpers that the app's screens share: pixel conversion and screen metrics,
 * resource and manifest lookups, device and network checks, a global fast-click guard, masking and
 * hashing of text, directory handling, read markers kept in AppPrefs, and login and phone-binding
 * gates. Navigation runs from the many jump and open wrappers into openDirect, which builds an
 * intent with createIntentForUrl and starts it. The publish helpers pass checkPermission before
 * starting an activity by class name. Static state is limited to the last click time and one
 * shared Random.
 */
package com.talrotor.forum.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.Toast;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.entity.PhoneLimitEntity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * 通用工具：尺寸换算、资源读取、权限/跳转判断等
 */
public class DensityUtil {

    /**
     * Last accepted click, in elapsedRealtime milliseconds, shared by every caller of isFastClick;
     * it starts at 0, so a first click normally passes.
     */
    private static long lastClickTime;
    private static final Random RANDOM = new Random();

    /**
     * Application context for the helpers that take no Context argument.
     */
    private static Context app() {
        return MyApplication.getInstance();
    }

    // ---------------- 尺寸 ----------------

    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before the int cast to round to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28. The cast truncates toward zero, so negative input rounds differently:
        // -1dp at density 2 gives -1.5, which becomes -1.
        return (int) (dp * scale + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        // Width and height come from the current resource configuration's display metrics, so they
        // swap when the orientation changes.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeight(WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics reports the area available to the app, which can be smaller than the panel;
        // getScreenRealHeight below uses getRealMetrics for the full size.
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /** 包含虚拟导航栏在内的屏幕高度 */
    public static int getScreenRealHeight(WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimen by name at runtime. When no such id exists (0), the method
        // returns 0 instead of throwing.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static float getDimension(int resId) {
        // Returns the dimension as a float in pixels, already scaled for the device density.
        return app().getResources().getDimension(resId);
    }

    // ---------------- 资源 ----------------

    public static String getString(int resId) {
        return app().getResources().getString(resId);
    }

    public static String getResString(int resId) {
        return getString(resId);
    }

    public static String getStringById(int resId) {
        return getString(resId);
    }

    public static String getStringRes(int resId) {
        return getString(resId);
    }

    public static String getStringResource(int resId) {
        return getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return app().getResources().getStringArray(resId);
    }

    /** 读取开关：bool 资源直接读，字符串资源 "true"/"1" 为真 */
    public static boolean getBoolean(int resId) {
        TypedValue value = new TypedValue();
        // Passing true resolves references, so a bool resource that points at another resource
        // yields the final value.
        app().getResources().getValue(resId, value, true);
        if (value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        // Any other type is turned into text: an integer resource 1 coerces to "1" and counts as
        // true, and the string " TRUE " is trimmed and matched case-insensitively, while "yes" or
        // 0 give false.
        CharSequence s = value.coerceToString();
        if (s == null) {
            // coerceToString returns null for types it cannot render, and that reads as false.
            return false;
        }
        String str = s.toString().trim();
        return "true".equalsIgnoreCase(str) || "1".equals(str);
    }

    /**
     * This and the next seven methods, down to hasHomeImageTitle, are plain aliases of getBoolean
     * that read the id they are given.
     */
    public static boolean getBooleanFromRes(int resId) {
        return getBoolean(resId);
    }

    public static boolean getBooleanRes(int resId) {
        return getBoolean(resId);
    }

    public static boolean getBooleanResource(int resId) {
        return getBoolean(resId);
    }

    public static boolean isResourceTrue(int resId) {
        return getBoolean(resId);
    }

    public static boolean isStringResTrue(int resId) {
        return getBoolean(resId);
    }

    public static boolean resolveString(int resId) {
        return getBoolean(resId);
    }

    public static boolean readBoolean(int resId) {
        return getBoolean(resId);
    }

    public static boolean hasHomeImageTitle(int resId) {
        return getBoolean(resId);
    }

    /** 读 assets 下的文本文件 */
    public static String readFile(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        // Decodes the asset as UTF-8 and appends a newline after every line, so the result always
        // ends with one even when the file does not.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (Exception e) {
            // On a missing asset or a read error, the stack trace is printed and whatever was read
            // so far is returned, possibly an empty string.
            e.printStackTrace();
        }
        return sb.toString();
    }

    /** 读取 manifest 里 application 的 meta-data */
    public static String getAppInfo(Context context, String key) {
        try {
            // Without GET_META_DATA the metaData bundle is not filled in.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf turns non-string meta-data into text, so an integer value 123
                // becomes "123". Missing keys fall through to the empty string.
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    // ---------------- 设备 ----------------

    public static String getDeviceId() {
        // Reads Settings.Secure.ANDROID_ID through the application's content resolver and returns
        // it as the platform gives it.
        return Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getRandomNumber() {
        // Any int, negative values included, taken from one Random shared by all callers.
        return RANDOM.nextInt();
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as not on Wi-Fi. Only the active
        // network's type is checked.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks only whether the package exists; NameNotFoundException is the
            // not-installed answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        // Checks one fixed package name through isAppInstalled.
        return isAppInstalled(context, "com.tencent.mm");
    }

    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every entry the system will report.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // serviceName must be the fully qualified class name, and the match is exact and
            // case-sensitive.
            if (info.service != null && info.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTestEnvironment() {
        // True when the installed build carries the debuggable flag, which is how this method
        // defines a test environment.
        return (app().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    // ---------------- 点击 ----------------

    /** 500ms 内的重复点击 */
    public static synchronized boolean isFastClick() {
        // Uses elapsedRealtime so that changes to the wall clock cannot shift the window.
        long now = SystemClock.elapsedRealtime();
        // A rejected click does not move lastClickTime. Taps at 1000, 1300 and 1600 ms give false,
        // true, false, because 1600 is measured against 1000.
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    // ---------------- 文本 ----------------

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // A null text is stored as an empty string. The toast appears only when the clipboard
            // service was obtained.
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
            Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
        }
    }

    public static void copyToClipboard(Context context, String text) {
        copyText(context, text);
    }

    public static void showToast(Context context, String message, boolean longDuration) {
        Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** 138****8000 */
    public static String formatPhone(String phone) {
        // Values shorter than 7 characters come back unmasked, and null comes back as an empty
        // string.
        if (StringUtils.isEmpty(phone) || phone.length() < 7) {
            return phone == null ? "" : phone;
        }
        // Keeps the first 3 and last 4 characters around four stars, so 13812348000 gives
        // 138****8000.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String hidePhone(String phone) {
        return formatPhone(phone);
    }

    /** ab***@qq.com */
    public static String formatEmail(String email) {
        // Strings without an @ are returned as they are, and null as an empty string.
        if (StringUtils.isEmpty(email) || !email.contains("@")) {
            return email == null ? "" : email;
        }
        // indexOf finds the first @, so everything from it onward, domain included, is shown in
        // full.
        int at = email.indexOf('@');
        String name = email.substring(0, at);
        String shown = name.length() <= 2 ? name.substring(0, 1) : name.substring(0, 2);
        return shown + "***" + email.substring(at);
    }

    public static String hideEmail(String email) {
        return formatEmail(email);
    }

    /**
     * Returns the MD5 hex digest of the text. The two-argument form hashes the text followed
     * directly by the key, so encrypt("a", "b") hashes "ab".
     */
    public static String encrypt(String text) {
        return md5(text);
    }

    public static String encrypt(String text, String key) {
        return md5(text + key);
    }

    public static String encodePassword(String password) {
        // Same as the one-argument encrypt, so a password becomes its MD5 hex digest.
        return encrypt(password);
    }

    private static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null text is hashed as the empty string, with bytes taken as UTF-8.
            byte[] bytes = md.digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Each of the 16 digest bytes becomes two lowercase hex digits, 32 characters in
                // all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure returns an empty string instead of throwing.
            return "";
        }
    }

    public static boolean isSameDay(long time1, long time2) {
        // Both timestamps are read in the device's default time zone, so whether two instants
        // share a day depends on that setting; year and day-of-year must both match.
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    // ---------------- 文件 ----------------

    public static boolean createDir(String dirPath) {
        File dir = new File(dirPath);
        // Returns true when the path already exists or when all missing directories on the path
        // were created.
        return dir.exists() || dir.mkdirs();
    }

    public static boolean checkDirectory(String dirPath) {
        return createDir(dirPath);
    }

    public static boolean prepareDir(String dirPath) {
        return createDir(dirPath);
    }

    public static boolean prepareDirectory(String dirPath) {
        return createDir(dirPath);
    }

    /** 清空目录里的旧文件后重建 */
    public static void refreshDirectory(String dirPath) {
        File dir = new File(dirPath);
        // listFiles returns null when the directory is missing or unreadable, and then nothing is
        // deleted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Only plain files are deleted; subdirectories and their contents stay.
                if (f.isFile()) {
                    f.delete();
                }
            }
        }
        // Creates the directory when it did not exist, so callers end up with an existing folder
        // that holds no plain files.
        createDir(dirPath);
    }

    /** 通知媒体库扫描新文件 */
    public static void scanFile(Context context, String path) {
        // Sends the media scanner broadcast with a file URI for the single path given.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    public static void refreshGallery(Context context, String path) {
        scanFile(context, path);
    }

    public static void processPhoto(Context context, String path) {
        scanFile(context, path);
    }

    // ---------------- 已读标记 ----------------

    private static boolean isMarked(String prefix, int id) {
        // Both kinds of marker live in one clicked-list set and are kept apart by prefix: id 5 is
        // stored as subscript_5 for items and as entrance_5 for entrances.
        HashSet<String> set = AppPrefs.getInstance().getClickedList();
        return set != null && set.contains(prefix + id);
    }

    private static void mark(String prefix, int id) {
        // The whole set is read, extended and written back. A null stored set starts a new one.
        HashSet<String> set = AppPrefs.getInstance().getClickedList();
        if (set == null) {
            set = new HashSet<>();
        }
        set.add(prefix + id);
        AppPrefs.getInstance().setClickedList(set);
    }

    public static boolean isRead(int id) {
        return isMarked("subscript_", id);
    }

    public static void markRead(int id) {
        mark("subscript_", id);
    }

    public static boolean isItemRead(int id) {
        return isRead(id);
    }

    public static void markItemRead(int id) {
        markRead(id);
    }

    public static boolean isSubscriptRead(int id) {
        return isRead(id);
    }

    public static void markSubscriptRead(int id) {
        markRead(id);
    }

    public static boolean isEntranceClicked(int id) {
        return isMarked("entrance_", id);
    }

    public static void markEntranceClicked(int id) {
        mark("entrance_", id);
    }

    public static void saveEntranceClicked(int id) {
        markEntranceClicked(id);
    }

    // ---------------- 账号权限 ----------------

    /**
     * 发帖/发动态/评论等前检查：未登录去登录；后台要求绑定手机而用户未绑定时提示。
     * type: 1 发帖，2 发本地圈，3 评论，4 签到，其它按是否已绑定手机判断
     */
    public static boolean checkPermission(Context context, int type) {
        // Login is checked before binding, so a logged-out user is sent to login without seeing
        // the binding toast. Both failures return false.
        if (!UserManager.getInstance().isLogin()) {
            NavigationUtils.openLogin(context);
            return false;
        }
        if (!isBound(type)) {
            Toast.makeText(context, "请先绑定手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /** 当前用户是否满足该操作的绑定手机要求 */
    public static boolean isBound(int type) {
        PhoneLimitEntity limit = SettingManager.getInstance().getPhoneLimit();
        // When there are no limit settings, or the status is anything other than "1", no binding
        // is required for any type.
        if (limit == null || !"1".equals(limit.getStatus())) {
            return true;
        }
        int need;
        switch (type) {
            case 1:
                need = limit.getPost();
                break;
            case 2:
                need = limit.getPost_side();
                break;
            case 3:
                need = limit.getComment();
                break;
            case 4:
                need = limit.getSign();
                break;
            default:
                // Unknown types are treated as requiring a bound phone.
                need = 1;
                break;
        }
        // A need other than 1 passes; otherwise the user's phone must be non-empty. With status
        // "1", comment set to 1 and no phone, type 3 returns false.
        return need != 1 || !StringUtils.isEmpty(UserManager.getInstance().getPhone());
    }

    public static boolean isUserInfoBound(int type) {
        return isBound(type);
    }

    /**
     * This and the five methods after it, down to hasEnough, forward to checkPermission unchanged.
     */
    public static boolean canPublish(Context context, int type) {
        return checkPermission(context, type);
    }

    public static boolean checkCanPublish(Context context, int type) {
        return checkPermission(context, type);
    }

    public static boolean checkPublishAllowed(Context context, int type) {
        return checkPermission(context, type);
    }

    public static boolean checkUserStatus(Context context, int type) {
        return checkPermission(context, type);
    }

    public static boolean hasPermission(Context context, int type) {
        return checkPermission(context, type);
    }

    public static boolean hasEnough(Context context, int type) {
        return checkPermission(context, type);
    }

    // ---------------- 跳转 ----------------

    private static void startByName(Context context, String className, Bundle extras) {
        Intent intent = new Intent();
        intent.setClassName(context, className);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // A non-Activity context has no task to join, so startActivity needs
        // FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** http(s) 地址用内置浏览器打开，其它（应用内链接）按 scheme 交给本应用处理；空地址返回 null */
    public static Intent createIntentForUrl(Context context, String url, Bundle bundle) {
        // Empty addresses give null instead of an intent.
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        // http and https links become the in-app web view intent built by NavigationUtils, with
        // the bundle handed over.
        if (StringUtils.isHttpUrl(url)) {
            return NavigationUtils.createWebviewIntent(context, url, bundle);
        }
        // Other schemes are trimmed, parsed and limited to this app's package, so only the app's
        // own activities can handle them.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        intent.setPackage(context.getPackageName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Returns null when no activity in this package matches, so callers can check for null
        // before starting it.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        return intent;
    }

    public static Intent createIntent(Context context, String url, Bundle bundle) {
        return createIntentForUrl(context, url, bundle);
    }

    public static Intent getUrlIntent(Context context, String url, Bundle bundle) {
        return createIntentForUrl(context, url, bundle);
    }

    /** 打开 direct 链接，needLogin 时未登录先去登录；返回是否已处理 */
    public static boolean openDirect(Context context, String direct, boolean needLogin) {
        // A null context or an empty link is not handled and returns false.
        if (context == null || StringUtils.isEmpty(direct)) {
            return false;
        }
        // Sending the user to login counts as handled and returns true; the link itself is not
        // opened afterwards by this method.
        if (needLogin && !UserManager.getInstance().isLogin()) {
            NavigationUtils.openLogin(context);
            return true;
        }
        Intent intent = createIntentForUrl(context, direct, null);
        if (intent == null) {
            return false;
        }
        // The intent may be started from a non-Activity context, so the new-task flag is added
        // here just as in startByName.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /** needLogin 为 1 时要求登录；返回 0 表示已打开（或已转去登录），1 表示没有能打开的页面 */
    public static int openDirect(Context context, String direct, int needLogin) {
        // Only 1 means login is required. The boolean result is mapped to 0 for handled and 1 for
        // not handled, so an empty link returns 1.
        return openDirect(context, direct, needLogin == 1) ? 0 : 1;
    }

    /** 信息流条目带上自己的 id 打开 */
    public static int openDirect(Context context, String direct, int needLogin, int id) {
        // The id is accepted but not used, so the call behaves the same as without it.
        return openDirect(context, direct, needLogin);
    }

    /**
     * The id is ignored here as well.
     */
    public static int openDirect(Context context, String direct, int needLogin, String id) {
        return openDirect(context, direct, needLogin);
    }

    public static int openDirect(Context context, String direct) {
        // Opens without requiring login.
        return openDirect(context, direct, 0);
    }

    /**
     * The wrappers from here down to openLink only convert needLogin between boolean and int and
     * forward to openDirect; jumpByDirectWithId ignores its id.
     */
    public static boolean openUrl(Context context, String url, boolean needLogin) {
        return openDirect(context, url, needLogin);
    }

    public static boolean openUrl(Context context, String url, int needLogin) {
        return openDirect(context, url, needLogin == 1);
    }

    public static boolean handleUrl(Context context, String url, boolean needLogin) {
        return openDirect(context, url, needLogin);
    }

    public static boolean handleDirect(Context context, String direct, boolean needLogin) {
        return openDirect(context, direct, needLogin);
    }

    public static boolean handleDirect(Context context, String direct) {
        return openDirect(context, direct, false);
    }

    public static int jumpByDirect(Context context, String direct, boolean needLogin) {
        return openDirect(context, direct, needLogin ? 1 : 0);
    }

    public static int jumpByDirect(Context context, String direct, int needLogin) {
        return openDirect(context, direct, needLogin);
    }

    public static boolean jumpByDirectWithId(Context context, String direct, int needLogin, int id) {
        return openDirect(context, direct, needLogin == 1);
    }

    public static int jumpWithLoginCheck(Context context, String direct, int needLogin) {
        return openDirect(context, direct, needLogin);
    }

    public static boolean jumpToDirect(Context context, String direct, int needLogin) {
        return openDirect(context, direct, needLogin == 1);
    }

    public static boolean openLink(Context context, String direct, boolean needLogin) {
        return openDirect(context, direct, needLogin);
    }

    /**
     * 广告/推荐位跳转：有 url 时按链接打开，否则按 type 和 id 组成的应用内链接打开
     */
    public static boolean jump(Context context, int type, String id, String title, String url, int position, String extra) {
        // Only url and extra are used: url wins when present, extra is tried next, and with
        // neither the method returns false. Type, id, title and position do not affect the result.
        if (!StringUtils.isEmpty(url)) {
            return openDirect(context, url, false);
        }
        if (!StringUtils.isEmpty(extra)) {
            return openDirect(context, extra, false);
        }
        return false;
    }

    /**
     * These five names are aliases of jump with the same argument order.
     */
    public static boolean jumpByType(Context context, int type, String id, String title, String url, int position, String extra) {
        return jump(context, type, id, title, url, position, extra);
    }

    public static boolean jumpIntent(Context context, int type, String id, String title, String url, int position, String extra) {
        return jump(context, type, id, title, url, position, extra);
    }

    public static boolean skipTo(Context context, int type, String id, String title, String url, int position, String extra) {
        return jump(context, type, id, title, url, position, extra);
    }

    public static boolean openTarget(Context context, int type, String id, String title, String url, int position, String extra) {
        return jump(context, type, id, title, url, position, extra);
    }

    public static boolean handleAdClick(Context context, int type, String id, String title, String url, int position, String extra) {
        return jump(context, type, id, title, url, position, extra);
    }

    /** is_skip 为 1 时直接打开 directUrl */
    public static boolean jumpToTarget(Context context, int type, String id, String title, String url, int isSkip, String directUrl) {
        // With isSkip 1 and a non-empty directUrl, the direct link opens. Otherwise jump runs with
        // an empty extra, so only url can still open anything.
        if (isSkip == 1 && !StringUtils.isEmpty(directUrl)) {
            return openDirect(context, directUrl, false);
        }
        return jump(context, type, id, title, url, 0, "");
    }

    /**
     * position is not passed on, so this call equals jumpToTarget with the same isSkip and
     * directUrl.
     */
    public static boolean jump(Context context, int type, String id, String title, String url, int position, int isSkip, String directUrl) {
        return jumpToTarget(context, type, id, title, url, isSkip, directUrl);
    }

    public static boolean jumpToTarget(Context context, int type, int id, String title, String url, int position, int isSkip, String directUrl) {
        // The int id is converted to text before delegating, and position is dropped.
        return jumpToTarget(context, type, String.valueOf(id), title, url, isSkip, directUrl);
    }

    public static boolean openSkipUrl(Context context, int isSkip, String url) {
        // Opens url only when isSkip is exactly 1; any other value returns false without side
        // effects.
        if (isSkip == 1 && !StringUtils.isEmpty(url)) {
            return openDirect(context, url, false);
        }
        return false;
    }

    public static void openShopUrl(Context context, String url) {
        // The handled flag from openDirect is discarded.
        openDirect(context, url, false);
    }

    public static void openFriendContainer(Context context, int type, String title, String url, Bundle bundle, int position) {
        // A bundle supplied by the caller is written to directly, so any type entry it held is
        // overwritten. Title, url and position are not used.
        Bundle extras = bundle == null ? new Bundle() : bundle;
        extras.putInt("type", type);
        startByName(context, "com.talrotor.forum.activity.Pai.PaiFriendMeetActivity", extras);
    }

    public static void openFansPage(Context context) {
        Bundle extras = new Bundle();
        // toFans set to true is the only extra passed.
        extras.putBoolean("toFans", true);
        startByName(context, "com.talrotor.forum.activity.My.myFriends.MyFriendActivity", extras);
    }

    /** 发帖：先检查登录与绑定要求 */
    public static void openForumPublish(Context context) {
        // Type 1 applies the posting binding rule. When the check fails, nothing is started,
        // because the login page or the toast has already been shown.
        if (checkPermission(context, 1)) {
            startByName(context, "com.talrotor.forum.activity.Forum.ForumPublishActivity", null);
        }
    }

    /**
     * openForumPost, openPublish, openPublishPage and startPublish all go through this same gate.
     */
    public static void openForumPost(Context context) {
        openForumPublish(context);
    }

    public static void openPublish(Context context) {
        openForumPublish(context);
    }

    public static void openPublishPage(Context context) {
        openForumPublish(context);
    }

    public static void startPublish(Context context) {
        openForumPublish(context);
    }
}
