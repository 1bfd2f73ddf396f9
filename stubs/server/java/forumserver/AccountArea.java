package forumserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * The account paths of the forum server replacement (shared/server-endpoints.tsv, area "account";
 * the profile paths are in ProfileArea): signing in by password or SMS code, registering, codes
 * sent to a phone or e-mail address, passwords and the pay password, binding, the app's settings,
 * site reports, upload tokens, weather, and the web pages that the app opens on its host.
 *
 * SMS and e-mail codes are not sent anywhere: each is kept in the table "codes" (to, code,
 * verified) and printed on the server's console, where a user reads it to type it in.
 */
final class AccountArea {

    private static final Random RANDOM = new Random();

    private AccountArea() {
    }

    static void register(ForumServer server) {
        server.on("home/base-setting", call -> {
            JSONObject settings = (JSONObject) call.store.object("settings").clone();
            // login_status 0 tells an app that holds a sign-in that it has ended (MainTabActivity).
            settings.put("is_login", call.user() == null ? 0 : 1);
            settings.put("login_status", call.user() == null ? 0 : 1);
            settings.put("is_admin", call.user() == null ? "0" : String.valueOf(call.user().getIntValue("is_admin")));
            // The search page is the forum area's (wap/search).
            settings.put("search_url", call.url("wap/search"));
            return settings;
        });

        // Signing in
        server.on("user/login", AccountArea::login);
        server.on("user/send-for-login", call -> {
            String phone = phone(call.required("phone", "请填写手机号"));
            if (call.store.find("users", "phone", phone) == null) {
                throw Call.fail(1, "该手机号未注册");
            }
            return sendCode(call, phone);
        });
        server.on("user/verifycode-login", call -> {
            String phone = phone(call.required("phone", "请填写手机号"));
            JSONObject user = call.store.find("users", "phone", phone);
            if (user == null) {
                throw Call.fail(1, "该手机号未注册");
            }
            useCode(call, phone, call.required("code", "验证码不能为空"));
            return userData(call, user, call.store.signIn(user));
        });
        // The app asks this when its chat sign-in was taken over: 1 while its sign-in still stands.
        server.on("user/logout", call -> call.user() == null ? 0 : 1);
        server.on("user/is-login", call -> call.user() == null ? 0 : 1);
        // The countries of 国家/地区 (SelectCountryActivity): the seed's, grouped by their letter.
        server.on("user/national-mobile", call -> {
            Map<String, JSONArray> byLetter = new TreeMap<>();
            for (JSONObject country : call.store.rows("countries")) {
                byLetter.computeIfAbsent(country.getString("letter"), letter -> new JSONArray()).add(country);
            }
            JSONArray groups = new JSONArray();
            for (Map.Entry<String, JSONArray> group : byLetter.entrySet()) {
                JSONObject row = new JSONObject(true);
                row.put("letter", group.getKey());
                row.put("list", group.getValue());
                groups.add(row);
            }
            return groups;
        });
        // Third-party sign-in: the platforms' SDKs are stand-ins that give no account, so only a
        // binding kept in the store signs anyone in.
        server.on("user/bind-platform-account", call -> {
            JSONObject user = boundUser(call, call.str("weiboType"), call.str("openId"));
            if (user == null) {
                throw Call.fail(1008, "第三方账号还未绑定");
            }
            return userData(call, user, call.store.signIn(user));
        });
        server.on("user/third-login", call -> {
            JSONObject user = newUser(call, call.str("username"), call.str("password"), "", "", 0);
            user.put("nickname", call.str("nickname").isEmpty() ? user.getString("username") : call.str("nickname"));
            bind(user, call.required("weibotype", "缺少第三方平台"), call.required("openid", "缺少第三方账号"));
            return userData(call, user, call.store.signIn(user));
        });

        // Codes sent to a phone or e-mail address
        server.on("user/send-verify-code", call -> {
            String phone = phone(call.required("phone", "请填写手机号"));
            refuseTaken(call, "phone", phone, call.num("type"));
            return sendCode(call, phone);
        });
        server.on("user/send-email-code", call -> {
            String email = call.required("email", "请填写邮箱");
            refuseTaken(call, "email", email, call.num("type"));
            return sendCode(call, email);
        });
        server.on("user/check-verify-code", call -> {
            checkCode(call, phone(call.required("phone", "请填写手机号")), call.required("code", "请填写验证码"));
            return null;
        });
        server.on("user/send-my-verify-code", call -> sendCode(call, mine(call, "phone")));
        server.on("user/send-my-email-code", call -> sendCode(call, mine(call, "email")));
        server.on("user/verify-my-phone-code", call -> {
            checkCode(call, mine(call, "phone"), call.p.containsKey("key") ? call.str("key") : call.str("code"));
            return null;
        });
        server.on("user/verify-my-email-code", call -> {
            checkCode(call, mine(call, "email"), call.str("verifyCode"));
            return null;
        });
        // Picture codes are off (settings "open" 0): there is no picture, and no code to pass.
        server.on("user/authcode", call -> {
            throw Call.fail(1, "图形验证码未开启");
        });
        server.on("user/check-image-verifycode", call -> {
            throw Call.fail(1, "图形验证码未开启");
        });

        // Registering
        server.on("user/check-username", call -> {
            if (call.store.find("users", "username", call.required("username", "请输入用户名")) != null) {
                throw Call.fail(1, "用户名已存在");
            }
            return null;
        });
        server.on("user/bind-third-platform", call -> {
            if (!call.p.containsKey("needBindThird")) {
                // A signed-in user binds a third-party account.
                JSONObject me = call.me();
                bind(me, call.required("third", "缺少第三方平台"), call.required("openid", "缺少第三方账号"));
                return null;
            }
            // The register screen: user name, password, gender and the phone (or e-mail) whose
            // code was checked before.
            String phone = phone(call.str("phone"));
            String email = call.str("email");
            String to = phone.isEmpty() ? email : phone;
            if (!to.isEmpty()) {
                JSONObject code = call.store.find("codes", "to", to);
                if (code == null || code.getIntValue("verified") == 0) {
                    throw Call.fail(10004, "验证码已失效");
                }
                refuseTaken(call, phone.isEmpty() ? "email" : "phone", to, 0);
            }
            JSONObject user = newUser(call, call.str("username"), call.str("password"), phone, email, call.num("gender"));
            call.store.table("codes").remove(call.store.find("codes", "to", to));
            return userData(call, user, call.store.signIn(user));
        });
        server.on("user/register", call -> {
            String phone = phone(call.required("phone", "请填写手机号"));
            refuseTaken(call, "phone", phone, 0);
            useCode(call, phone, call.required("verifyCode", "请填写验证码"));
            JSONObject user = newUser(call, call.required("nickname", "请填写昵称"), "", phone, "", 0);
            return userData(call, user, call.store.signIn(user));
        });
        server.on("user/register-easemob", call -> {
            JSONObject me = call.me();
            if (me.getString("easemob") == null) {
                me.put("easemob", Integer.toHexString(RANDOM.nextInt()));
            }
            return me.getString("easemob");
        });

        // Passwords, the pay password, phone and e-mail
        server.on("user/change-pwd", call -> {
            JSONObject me = call.me();
            if (!call.str("old_pwd").equals(me.getString("password"))) {
                throw Call.fail(1, "原密码错误");
            }
            me.put("password", call.required("new_pwd", "请填写新密码"));
            return null;
        });
        server.on("user/find-pwd", call -> sendCode(call, mine(call, "phone")));
        server.on("user/find-pwd-by-email", call -> sendCode(call, mine(call, "email")));
        server.on("user/reset-pwd", call -> {
            if (call.user() == null) {
                // Signed out (SetNewPasswordActivity): the phone or e-mail address whose code was checked.
                String field = call.p.containsKey("phone") ? "phone" : "email";
                String to = "phone".equals(field) ? phone(call.str("phone")) : call.str("email");
                JSONObject code = call.store.find("codes", "to", to);
                JSONObject user = call.store.find("users", field, to);
                if (user == null || code == null || code.getIntValue("verified") == 0) {
                    throw Call.fail(10004, "验证码已失效");
                }
                user.put("password", call.required("password", "请填写新密码"));
                call.store.table("codes").remove(code);
                return null;
            }
            JSONObject me = call.me();
            useCode(call, codeFor(call, me), call.required("sms_code", "请填写验证码"));
            me.put("password", call.required("pwd", "请填写新密码"));
            return null;
        });
        server.on("wallet/find-payment-key", call -> setPayPassword(call, mine(call, "phone")));
        server.on("wallet/find-payment-key-by-email", call -> setPayPassword(call, mine(call, "email")));
        server.on("user/change-mobile", call -> {
            JSONObject me = call.me();
            if (call.num("type") == 3 && !phone(call.str("old_phone")).equals(me.getString("phone"))) {
                throw Call.fail(1, "原手机号不正确");
            }
            String phone = phone(call.required("phone", "请填写手机号"));
            refuseTaken(call, "phone", phone, 4);
            useCode(call, phone, call.required("code", "请填写验证码"));
            me.put("phone", phone);
            return null;
        });
        server.on("user/change-email", call -> {
            JSONObject me = call.me();
            String email = call.required("email", "请填写邮箱");
            refuseTaken(call, "email", email, 4);
            useCode(call, email, call.required("verifyCode", "请填写验证码"));
            me.put("email", email);
            return null;
        });

        // The site: start ad, update, reports, share counts, discover, authentication list
        server.on("site/app-config", call -> call.store.object("settings").clone());
        server.on("site/start-ad", call -> new JSONArray());
        server.on("site/update", call -> {
            // A newer build when the store holds one under "update" (version_name, url, content).
            if (!call.store.object("update").isEmpty()) {
                return call.store.object("update").clone();
            }
            throw Call.fail(10001, "已是最新版本");
        });
        server.on("site/report", AccountArea::report);
        server.on("site/forum-report", AccountArea::report);
        server.on("site/side-report", AccountArea::report);
        server.on("site/msg-report", AccountArea::report);
        server.on("site/feedback", call -> {
            JSONObject row = new JSONObject(true);
            row.put("id", call.store.nextId("feedback", "id"));
            row.put("uid", call.uid());
            row.put("text", call.required("text", "请填写反馈内容"));
            row.put("created", Store.now());
            call.store.table("feedback").add(row);
            return null;
        });
        server.on("site/share-sum", call -> {
            JSONObject row = null;
            for (JSONObject share : call.store.where("shares", "id", call.str("id"))) {
                if (share.getIntValue("type") == call.num("type")) {
                    row = share;
                }
            }
            if (row == null) {
                row = new JSONObject(true);
                row.put("id", call.str("id"));
                row.put("type", call.num("type"));
                call.store.table("shares").add(row);
            }
            row.put("count", row.getIntValue("count") + 1);
            return row.getIntValue("count");
        });
        server.on("site/fill-channel", call -> {
            JSONObject row = new JSONObject(true);
            row.put("uid", call.uid());
            row.put("channel", call.str("channel"));
            row.put("created", Store.now());
            call.store.table("channels").add(row);
            return null;
        });
        // The discover page: the seed's entrances (icons opening their links) and the boards.
        server.on("site/discover", call -> {
            JSONObject data = new JSONObject(true);
            for (String part : new String[]{"top", "head", "feed", "foot"}) {
                data.put(part, new JSONArray());
            }
            data.getJSONArray("head").add(entrances(call, "entrances"));
            data.getJSONArray("head").add(ForumArea.boardsModule(call));
            return data;
        });
        // The authentications to apply for (type 1) and those given (type 2); the seed has none.
        server.on("auth/list", call -> {
            JSONObject data = new JSONObject(true);
            data.put("instructions", "");
            JSONArray list = new JSONArray();
            list.addAll(call.store.where("auths", "type", call.num("type")));
            data.put("list", list);
            return data;
        });
        server.on("log/card-item", call -> {
            JSONArray items = call.p.getJSONArray("info_list");
            for (int i = 0; items != null && i < items.size(); i++) {
                call.store.table("card_logs").add(items.get(i));
            }
            return null;
        });

        // Uploads, weather, cities
        server.on("tool/get-upload-token", AccountArea::uploadToken);
        server.on("tool/upload-token", call -> {
            JSONObject data = uploadToken(call);
            data.put("host", call.host + "files");
            data.put("secret", 0);
            data.put("rename", 0);
            return data;
        });
        server.on("tool/download-token", call -> {
            JSONArray files = call.p.getJSONArray("files");
            for (int i = 0; files != null && i < files.size(); i++) {
                JSONObject file = files.getJSONObject(i);
                file.put("url", call.url(file.getString("key")));
            }
            JSONObject data = new JSONObject(true);
            data.put("urls", JSON.toJSONString(files == null ? new JSONArray() : files));
            return data;
        });
        server.on("tool/weather", call -> {
            JSONObject city = city(call, call.required("city", "请选择城市"));
            JSONObject weather = city == null ? null : call.store.find("weather", "city_id", city.getString("city_id"));
            if (weather == null) {
                throw Call.fail(1, "没有该城市的天气");
            }
            JSONObject shown = new JSONObject(true);
            shown.put("city_name", city.getString("city_name"));
            shown.put("weather", weather.getString("weather"));
            shown.put("weather_pic", call.url(weather.getString("weather_pic")));
            JSONObject data = new JSONObject(true);
            data.put("weather", shown);
            return data;
        });
        server.on("tool/city-more", call -> {
            String keyword = call.str("keyword");
            JSONArray found = new JSONArray();
            for (JSONObject city : call.store.rows("cities")) {
                if (city.getString("city_name").contains(keyword) || city.getString("province").contains(keyword)) {
                    found.add(city);
                }
            }
            return found;
        });

        // The web pages of R.string.find_password_url, privacy_policy, service_provision_content
        // and the third-party sign-in pages (the sign page, app_sign_url, is ProfileArea's).
        page(server, "find_password", "找回密码", "忘记密码时，请用绑定的手机号以短信验证码登录；无法收到验证码时请联系管理员。");
        page(server, "privacy", "隐私政策", "本论坛只保存你注册时填写的资料和你发表的内容，不向他人提供。");
        page(server, "agreement", "服务条款", "请遵守法律法规，文明发言；违反者的帖子和账号将被处理。");
        for (String platform : new String[]{"qq", "weibo", "weixin"}) {
            page(server, "connect/" + platform, "第三方登录", "暂不支持第三方登录，请用帐号密码或短信验证码登录。");
        }
    }

    /** Name, phone or e-mail (sent as username, phone or email) and password. */
    static Object login(Call call) {
        String name = !call.str("username").isEmpty() ? call.str("username")
                : !call.str("phone").isEmpty() ? phone(call.str("phone")) : call.str("email");
        if (name.isEmpty()) {
            throw Call.fail(1, "请输入用户名");
        }
        String password = call.required("password", "请输入密码");
        for (JSONObject user : call.store.rows("users")) {
            if (name.equals(user.getString("username")) || name.equals(user.getString("phone"))
                    || name.equals(user.getString("email"))) {
                if (!password.equals(user.getString("password"))) {
                    throw Call.fail(1, "密码错误");
                }
                return userData(call, user, call.store.signIn(user));
            }
        }
        throw Call.fail(1, "用户不存在");
    }

    /** The user as the app's UserDataEntity reads it, with the new sign-in token. */
    static JSONObject userData(Call call, JSONObject user, String token) {
        JSONObject data = (JSONObject) user.clone();
        data.remove("password");
        data.remove("pay_password");
        data.remove("third");
        data.put("faceurl", call.url(user.getString("faceurl")));
        data.put("login_token", token);
        data.put("bearerToken", token);
        // The web view sends the sign-in to the pages as this cookie (SystemCookieUtil.syncBBSCookie).
        data.put("bbscookiename", "login_token");
        data.put("bbscookievalue", token);
        return data;
    }

    static JSONObject uploadToken(Call call) {
        JSONObject data = new JSONObject();
        data.put("upload_token", call.store.uploadToken(call.str("flag").isEmpty() ? "forum" : call.str("flag")));
        return data;
    }

    /** A phone number as the users table keeps it: without the "+86 " that the app may put before it. */
    static String phone(String phone) {
        return phone.substring(phone.lastIndexOf(' ') + 1);
    }

    /** Makes a new code for a phone or e-mail address, keeps it and prints it on the console. */
    static Object sendCode(Call call, String to) {
        JSONObject row = call.store.find("codes", "to", to);
        boolean first = row == null;
        if (first) {
            row = new JSONObject(true);
            row.put("to", to);
        }
        row.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
        row.put("verified", 0);
        row.put("created", Store.now());
        if (first) {
            // Added whole, so a reader of the table never finds a row without its code.
            call.store.table("codes").add(row);
        }
        System.out.println("[forum server] verification code for " + to + ": " + row.getString("code"));
        return null;
    }

    /** Fails with the app's refusal unless code is the last one sent to the address; marks it checked. */
    static void checkCode(Call call, String to, String code) {
        JSONObject row = call.store.find("codes", "to", to);
        if (row == null || !row.getString("code").equals(code)) {
            throw Call.fail(1, "验证码错误");
        }
        row.put("verified", 1);
    }

    /** Checks the code and ends it: a code serves one sign-in or change. */
    static void useCode(Call call, String to, String code) {
        checkCode(call, to, code);
        call.store.table("codes").remove(call.store.find("codes", "to", to));
    }

    /** The signed-in user's phone or e-mail address; fails when none is bound. */
    static String mine(Call call, String field) {
        String value = call.me().getString(field);
        if (value == null || value.isEmpty()) {
            throw Call.fail(1, "phone".equals(field) ? "您还没有绑定手机号" : "您还没有绑定邮箱");
        }
        return value;
    }

    /** Where the signed-in user's last code went: the phone, or the e-mail address when it went there. */
    static String codeFor(Call call, JSONObject me) {
        String email = me.getString("email");
        JSONObject byEmail = email == null ? null : call.store.find("codes", "to", email);
        JSONObject byPhone = me.getString("phone") == null ? null : call.store.find("codes", "to", me.getString("phone"));
        return byEmail != null && (byPhone == null || byEmail.getLongValue("created") > byPhone.getLongValue("created"))
                ? email : String.valueOf(me.getString("phone"));
    }

    /**
     * Registering (type 0) needs an address that no user has (ret 705, which the app offers to
     * sign in with); binding (type 4) one that no other user has.
     */
    static void refuseTaken(Call call, String field, String value, int type) {
        JSONObject owner = call.store.find("users", field, value);
        if (owner == null || type != 0 && type != 4 || type == 4 && owner.getIntValue("uid") == call.uid()) {
            return;
        }
        if (type == 0) {
            throw Call.fail(705, "phone".equals(field) ? "该手机已被注册" : "该邮箱已被注册");
        }
        throw Call.fail(1, "phone".equals(field) ? "该手机号已被其他帐号绑定" : "该邮箱已被其他帐号绑定");
    }

    /** A new users row: the name must be free; the rest as the account fields of the seed's users. */
    static JSONObject newUser(Call call, String username, String password, String phone, String email, int gender) {
        if (username.isEmpty()) {
            throw Call.fail(1, "请输入用户名");
        }
        if (call.store.find("users", "username", username) != null) {
            throw Call.fail(1, "用户名已存在");
        }
        JSONObject user = new JSONObject(true);
        user.put("uid", call.store.nextId("users", "uid"));
        user.put("username", username);
        user.put("nickname", username);
        user.put("password", password);
        user.put("phone", phone);
        user.put("email", email);
        user.put("gender", gender);
        user.put("birthday", "");
        user.put("sign", "");
        user.put("faceurl", "");
        user.put("level", "1");
        user.put("u_level", "1");
        user.put("u_level_name", "新人");
        user.put("latitude", 0);
        user.put("longitude", 0);
        call.store.table("users").add(user);
        return user;
    }

    static void bind(JSONObject user, String platform, String openId) {
        JSONObject third = user.getJSONObject("third");
        if (third == null) {
            third = new JSONObject(true);
            user.put("third", third);
        }
        third.put(platform, openId);
    }

    static JSONObject boundUser(Call call, String platform, String openId) {
        for (JSONObject user : call.store.rows("users")) {
            JSONObject third = user.getJSONObject("third");
            if (!openId.isEmpty() && third != null && openId.equals(third.getString(platform))) {
                return user;
            }
        }
        return null;
    }

    /** The pay password, as the app sends it (already encoded), set with the code sent to the user. */
    static Object setPayPassword(Call call, String to) {
        useCode(call, to, call.required("code", "请填写验证码"));
        call.me().put("pay_password", call.required("password", "请填写支付密码"));
        return null;
    }

    static Object report(Call call) {
        JSONObject row = new JSONObject(true);
        row.put("id", call.store.nextId("reports", "id"));
        row.put("path", call.path.substring(ForumServer.API.length()));
        row.put("uid", call.uid());
        row.put("user_id", call.num("user_id"));
        row.put("reason", call.required("reason", "请填写举报原因"));
        row.put("type", call.num("type"));
        row.put("belong_id", call.num("belong_id"));
        row.put("extend_id", call.num("extend_id"));
        row.put("created", Store.now());
        call.store.table("reports").add(row);
        return null;
    }

    /** The city whose name is the one asked for, with or without the "市" that the seed's names end in. */
    static JSONObject city(Call call, String name) {
        for (JSONObject city : call.store.rows("cities")) {
            String cityName = city.getString("city_name");
            if (cityName.equals(name) || cityName.equals(name + "市") || name.equals(cityName + "市")) {
                return city;
            }
        }
        return null;
    }

    static void page(ForumServer server, String path, String title, String text) {
        server.page(path, call -> ForumServer.Page.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>"));
    }

    /** A table of the seed's entrances as an icon entrance module (201), one page, four a row. */
    static JSONObject entrances(Call call, String table) {
        JSONObject data = ForumArea.titled("", "", new JSONArray(new ArrayList<Object>(call.store.rows(table))));
        data.put("show_title", 0);
        data.put("item_per_row", 4);
        return ForumArea.module(201, data);
    }
}
