package forumserver;

import com.alibaba.fastjson.JSONObject;

/** The account paths of the forum server replacement (shared/server-endpoints.tsv, area "account"). */
final class AccountArea {

    private AccountArea() {
    }

    static void register(ForumServer server) {
        server.on("user/login", AccountArea::login);
        server.on("home/base-setting", call -> {
            JSONObject settings = (JSONObject) call.store.object("settings").clone();
            settings.put("is_login", call.user() == null ? 0 : 1);
            settings.put("login_status", call.user() == null ? 0 : 1);
            return settings;
        });
        server.on("tool/get-upload-token", AccountArea::uploadToken);
        server.on("tool/upload-token", AccountArea::uploadToken);
    }

    /** Name (or phone, or e-mail) and password: signs in and answers with the user's data. */
    static Object login(Call call) {
        String name = call.required("username", "请输入用户名");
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
        data.put("faceurl", call.url(user.getString("faceurl")));
        data.put("login_token", token);
        data.put("bearerToken", token);
        return data;
    }

    static Object uploadToken(Call call) {
        JSONObject data = new JSONObject();
        data.put("upload_token", call.store.uploadToken(call.str("flag").isEmpty() ? "forum" : call.str("flag")));
        return data;
    }
}
