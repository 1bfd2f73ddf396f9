package forumserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * One request to the forum server replacement: the parameters that the app's ApiRequest sends as
 * {@code data={"params":{...}}}, the other form fields, and who is signed in.
 */
public class Call {

    /** A request that breaks a rule: answered with the app's error code and text. */
    public static class Fail extends RuntimeException {
        final int ret;

        public Fail(int ret, String text) {
            super(text);
            this.ret = ret;
        }
    }

    /** Not signed in: the app opens its login screen (MyApplication.dealwith_ret(2005)). */
    public static final int NOT_SIGNED_IN = 2005;

    public final Store store;
    public final String path;
    /** The form fields and query parameters as sent. */
    public final Map<String, String> form;
    /** The request's own parameters: {@code data.params}, or the form itself when there is none. */
    public final JSONObject p;
    /** This server's address as the app reached it, ending in "/". */
    public final String host;
    private final String authorization;
    /** The Cookie header: the app's web view carries the sign-in there (SystemCookieUtil). */
    private final String cookie;

    Call(Store store, String path, Map<String, String> form, String authorization, String cookie, String host) {
        this.store = store;
        this.path = path;
        this.form = form;
        this.authorization = authorization;
        this.cookie = cookie;
        this.host = "http://" + host + "/";
        JSONObject params = null;
        if (form.containsKey("data")) {
            JSONObject data = JSON.parseObject(form.get("data"));
            params = data == null ? null : data.getJSONObject("params");
        }
        this.p = params != null ? params : new JSONObject((Map) form);
    }

    /** The address of a stored file (an uploaded key) or of a page below the host. */
    public String url(String relative) {
        if (relative == null || relative.isEmpty() || relative.startsWith("http")) {
            return relative;
        }
        return host + (store.files.containsKey(relative) ? "files/" + relative : relative);
    }

    /**
     * The signed-in user, or null: the Authorization bearer token, else user_id and login_token,
     * else (a web page) the cookie that the sign-in answer names in bbscookiename.
     */
    public JSONObject user() {
        String token = null;
        if (authorization != null && authorization.startsWith("Bearer ")) {
            token = authorization.substring("Bearer ".length()).trim();
        } else if (form.containsKey("login_token")) {
            token = form.get("login_token");
        } else if (cookie != null) {
            for (String pair : cookie.split(";\\s*")) {
                token = pair.startsWith("login_token=") ? pair.substring("login_token=".length()) : token;
            }
        }
        Integer uid = token == null ? null : store.sessions.get(token);
        return uid == null ? null : store.user(uid);
    }

    /** The signed-in user; fails with the app's "not signed in" code when there is none. */
    public JSONObject me() {
        JSONObject user = user();
        if (user == null) {
            throw new Fail(NOT_SIGNED_IN, "请先登录");
        }
        return user;
    }

    /** The signed-in user's uid, or 0. */
    public int uid() {
        JSONObject user = user();
        return user == null ? 0 : user.getIntValue("uid");
    }

    public String str(String key) {
        String value = p.getString(key);
        return value == null ? "" : value.trim();
    }

    public int num(String key) {
        String value = str(key);
        try {
            return value.isEmpty() ? 0 : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double dbl(String key) {
        String value = str(key);
        try {
            return value.isEmpty() ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The page the app asks for, counted from 1. */
    public int page() {
        return Math.max(1, num("page"));
    }

    /** Throws the app's error answer with ret and text. */
    public static Fail fail(int ret, String text) {
        return new Fail(ret, text);
    }

    /** Fails with ret 1 and text when value is empty. */
    public String required(String key, String text) {
        String value = str(key);
        if (value.isEmpty()) {
            throw new Fail(1, text);
        }
        return value;
    }

    /** One page of a list: size rows starting at (page - 1) * size. */
    public static <T> JSONArray page(List<T> list, int page, int size) {
        JSONArray out = new JSONArray();
        for (int i = (Math.max(page, 1) - 1) * size; i < list.size() && i < page * size; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    public static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("ret", 0);
        answer.put("text", "");
        answer.put("data", data);
        return answer;
    }

    public static JSONObject error(int ret, String text) {
        JSONObject answer = new JSONObject(true);
        answer.put("ret", ret);
        answer.put("text", text);
        return answer;
    }
}
