/*
 * Writes the logged-in user's forum session cookies and a few app cookies into the shared WebView
 * CookieManager for whitelisted URLs, and clears all WebView cookies on request. syncBBSCookie
 * first checks the URL with isInWhiteList, which relies on getAllowdomainsIsEmpty, and then sets
 * cookies only if the host has no usable third_app_token cookie yet. The cookie values come from
 * UserManager, SettingManager, MyApplication and AppConstants. Both public entry points are static
 * synchronized, so they share the class lock. removeCookie only starts a background thread, so
 * clearing finishes after it returns.
 */
package com.talrotor.forum.js.system;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

public class SystemCookieUtil {

    /**
     * 设置bbs Cookie
     **/
    public static synchronized void syncBBSCookie(Context context, String url, WebView webView) {
        // The method does nothing for URLs that fail the whitelist. After a successful write, the
        // third_app_token check below makes later calls skip until that cookie is missing or empty
        // again.
        LogUtils.logFormattedWithTag("cokkiess", "开始设置cookies   url==>" + url);
        // If the URL is malformed, the exception is only printed and domain stays empty. The
        // whitelist check parses the URL separately with Uri, so the cookies may still be written
        // against an empty domain.
        String domain = "";
        try {
            URL u = new URL(url);
            domain = u.getHost();
            LogUtils.logFormattedWithTag("域名==》", "" + domain);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (isInWhiteList(url)) {
            CookieManager cookieManager = CookieManager.getInstance();
            // Cookies are written only when the domain has no cookies at all, has no
            // third_app_token, or has it with an empty value ("third_app_token=;"). Otherwise the
            // existing cookies are left alone.
            if (TextUtils.isEmpty(cookieManager.getCookie(domain)) || !cookieManager.getCookie(domain).contains("third_app_token") || cookieManager.getCookie(domain).contains("third_app_token=;")) {

                // Before API 21 the CookieSyncManager singleton must exist before the sync() calls
                // further down.
                if (Build.VERSION.SDK_INT < 21) {
                    CookieSyncManager.createInstance(context);
                    CookieSyncManager.getInstance().startSync();
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    // From API 21 third-party cookies are off per WebView by default, so they are
                    // turned on for the given view.
                    cookieManager.setAcceptThirdPartyCookies(webView, true);
                }
                cookieManager.setAcceptCookie(true);

                String value;
                if (UserManager.getInstance().getUserData() != null) {

                    String bbs_cookie_name;
                    String bbs_cookie_value;

                    try {
                        String[] names;
                        String[] values;
                        // Appending "" turns a null name or value into the text "null", so the
                        // split below never sees null.
                        bbs_cookie_name = UserManager.getInstance().getBbsCookieName() + "";
                        bbs_cookie_value = UserManager.getInstance().getBbsCookieValue() + "";

                        // split takes a regex, and "/t" matches the literal two characters slash
                        // and t, not a tab. For example, "a/tb" gives ["a","b"]. Trailing empty
                        // pieces are dropped.
                        names = bbs_cookie_name.split("/t");
                        values = bbs_cookie_value.split("/t");

                        LogUtils.logFormattedWithTag("webviewdebug", "bbs_cookie_name==>" + bbs_cookie_name);
                        LogUtils.logFormattedWithTag("webviewdebug", "names==>" + names.toString());
                        LogUtils.logFormattedWithTag("webviewdebug", "values==>" + values.toString());

                        // This handles a two-part name with a value of at least two parts.
                        // Example: name "auth/tsaltkey" and value "abc/t123/t9" give names
                        // ["auth","saltkey"] and values ["abc","123","9"]. The first cookie is
                        // auth=abc and the second is saltkey=URL-encoded "123/t9".
                        if (names.length == 2 && values.length >= 2) {
                            String codeTimestamp = values[1];
                            if (values.length > 2) {
                                // Every value piece after the first is joined back with "/t", so
                                // the second cookie keeps the full remainder. This remainder may
                                // itself contain the separator.
                                for (int i = 2; i < values.length; i++) {
                                    codeTimestamp = codeTimestamp + "/t" + values[i];
                                }
                            }

                            String cookieStr = null;
                            String two_cookies_str = null;
                            String three_cookie_str = null;
                            // The first value is written as is, without URL encoding, unlike the
                            // second cookie.
                            cookieStr = names[0] + "=" + values[0] + ";domain=" + domain + ";Path=/";
                            try {
                                // If encoding fails, two_cookies_str stays null and is still
                                // passed to setCookie below.
                                two_cookies_str = names[1] + "=" + URLEncoder.encode(codeTimestamp, "UTF-8") + ";domain=" + domain + ";Path=/";
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            three_cookie_str = "qianfan_deviceid" + "=" + MyApplication.getDeviceId_2() + ";domain=" + domain + ";Path=/";

                            LogUtils.logFormattedWithTag("Cookie", "three_cookie_str------>" + three_cookie_str);
                            cookieManager.setCookie(domain, three_cookie_str);
                            cookieManager.setCookie(domain, two_cookies_str);
                            cookieManager.setCookie(domain, cookieStr);

                            // The token and version cookies are written in every branch that sets
                            // cookies. third_app_token is the cookie that the check above looks
                            // for on the next call.
                            cookieManager.setCookie(domain, "third_app_token=" + SettingManager.getInstance().getThirdAppToken() + ";domain=" + domain + ";Path=/");
                            cookieManager.setCookie(domain, "wap_token=" + SettingManager.getInstance().getWapToken() + ";domain=" + domain + ";Path=/");
                            cookieManager.setCookie(domain, "qianfan_appversion=" + AppConstants.appVersion + ";domain=" + domain + ";Path=/");
                            cookieManager.setCookie(domain, "qianfan_appcode=" + "3.4.0" + ";domain=" + domain + ";Path=/");
                            // From API 21 flush() persists the cookies. Older versions use the
                            // CookieSyncManager created earlier.
                            if (Build.VERSION.SDK_INT >= 21) {
                                cookieManager.flush();
                            } else {
                                CookieSyncManager.getInstance().sync();
                            }
                        } else {
                            // This is the fallback for any other split shape. The whole name
                            // string and the whole URL-encoded value string become one cookie,
                            // including any "/t" they contain.
                            value = "";
                            try {
                                value = bbs_cookie_name + "=" + URLEncoder.encode(bbs_cookie_value, "UTF-8") + ";domain=" + domain + ";Path=/";
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            cookieManager.setCookie(domain, value);
                            cookieManager.setCookie(domain, "qianfan_deviceid" + "=" + MyApplication.getDeviceId_2() + ";domain=" + domain + ";Path=/");
                            cookieManager.setCookie(domain, "third_app_token" + "=" + SettingManager.getInstance().getThirdAppToken() + ";domain=" + domain + ";Path=/");
                            cookieManager.setCookie(domain, "wap_token" + "=" + SettingManager.getInstance().getWapToken() + ";domain=" + domain + ";Path=/");
                            cookieManager.setCookie(domain, "qianfan_appversion" + "=" + AppConstants.appVersion + ";domain=" + domain + ";Path=/");
                            cookieManager.setCookie(domain, "qianfan_appcode" + "=" + "3.4.0" + ";domain=" + domain + ";Path=/");
                            if (Build.VERSION.SDK_INT >= 21) {
                                cookieManager.flush();
                            } else {
                                CookieSyncManager.getInstance().sync();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no user data, no forum session cookie is set. Only the device id and
                    // the app/token cookies are written.
                    try {

                        value = "qianfan_deviceid" + "=" + MyApplication.getDeviceId_2() + ";domain=" + domain + ";Path=/";
                        cookieManager.setCookie(domain, "third_app_token" + "=" + SettingManager.getInstance().getThirdAppToken() + ";domain=" + domain + ";Path=/");
                        cookieManager.setCookie(domain, "wap_token" + "=" + SettingManager.getInstance().getWapToken() + ";domain=" + domain + ";Path=/");
                        cookieManager.setCookie(domain, "qianfan_appversion" + "=" + AppConstants.appVersion + ";domain=" + domain + ";Path=/");
                        cookieManager.setCookie(domain, "qianfan_appcode" + "=" + "3.4.0" + ";domain=" + domain + ";Path=/");
                        cookieManager.setCookie(domain, value);
                        if (Build.VERSION.SDK_INT >= 21) {
                            cookieManager.flush();
                        } else {
                            CookieSyncManager.getInstance().sync();
                        }
                        LogUtils.logFormattedWithTag("Cookie", "没有登录");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                LogUtils.logFormattedWithTag("SystemCookieUtil", "cookie已经存在");
            }
        }


    }

    /**
     * 域名白名单
     */
    public static boolean isInWhiteList(String url) {
        // A null or empty allow list rejects every URL, as does an empty URL.
        if (!getAllowdomainsIsEmpty() && !StringUtils.isEmpty(url)) {
            String host = Uri.parse(url).getHost();
            if (host != null) {
                host = host.toLowerCase(Locale.ROOT);
                for (int i = 0; i < SettingManager.getInstance().getAllowDomains().size(); i++) {
                    String domain = SettingManager.getInstance().getAllowDomains().get(i);
                    if (domain == null) {
                        continue;
                    }
                    // Every "*" is removed, not just a leading one. For example, "*.example.com"
                    // becomes ".example.com" and then "example.com" after the dots are stripped.
                    if (domain.contains("*")) {
                        domain = domain.replace("*", "");
                    }
                    domain = domain.trim().toLowerCase(Locale.ROOT);
                    while (domain.startsWith(".")) {
                        domain = domain.substring(1);
                    }
                    // A host matches the exact domain or any subdomain. "bbs.example.com" matches
                    // because it ends with ".example.com", while "badexample.com" does not. An
                    // entry that is empty after cleanup, such as "*" or ".", matches every host.
                    if (domain.isEmpty() || host.equals(domain) || host.endsWith("." + domain)) {
                        return true;
                    }
                }
            }
            LogUtils.logFormattedWithTag("isInWhiteList", "当前url不在白名单==》" + url);
            return false;
        } else {
            LogUtils.logFormattedWithTag("isInWhiteList", "当前白名单列表为空，或者url为空==》" + url);
            return false;
        }
    }

    /**
     * This returns true for a null list as well as an empty one, so callers don't need their own
     * null check.
     */
    public static boolean getAllowdomainsIsEmpty() {
        List<String> allowdomain = SettingManager.getInstance().getAllowDomains();
        if (allowdomain == null || allowdomain.isEmpty()) {
            return true;
        }
        return false;

    }


    /**
     * 清除Cookies
     */
    public static synchronized void removeCookie(Context context) {
        // The lock covers only starting the thread. Cookies may still exist when this method
        // returns.
        RemoveCookiesThread mRemoveCookiesThread = new RemoveCookiesThread(context);
        mRemoveCookiesThread.start();
    }

    private static class RemoveCookiesThread extends Thread {

        Context mContext = null;

        public RemoveCookiesThread(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            try {
                // This thread gets its own Looper before CookieManager and CookieSyncManager are
                // used on it. Each call builds a new thread, so prepare() runs once per thread.
                Looper.prepare();
                CookieManager cookieManager = CookieManager.getInstance();
                CookieSyncManager.createInstance(mContext);
                // Both the deprecated and the API 21 removal calls run. Passing null to
                // removeAllCookies means no completion callback is wanted.
                cookieManager.removeAllCookie();
                cookieManager.removeSessionCookie();
                if (Build.VERSION.SDK_INT >= 21) {
                    cookieManager.removeAllCookies(null);
                } else {
                    cookieManager.removeAllCookie();
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    cookieManager.flush();
                } else {
                    CookieSyncManager.getInstance().sync();
                }
                // quitSafely() is called before loop(), so loop() handles only messages already
                // due and then returns, letting the thread end instead of blocking forever.
                Looper.myLooper().quitSafely();
                Looper.loop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
