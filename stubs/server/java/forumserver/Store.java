package forumserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The replacement's data, in memory: the tables of seed.json (each a JSON array of rows), which
 * requests read and change while the server runs, plus sign-ins, upload tokens and stored files.
 * Handlers run one at a time (the server holds this object's lock), so they need no locks.
 */
public class Store {

    private final JSONObject data;
    /** Sign-in token to uid. */
    final Map<String, Integer> sessions = new HashMap<>();
    final Set<String> uploadTokens = new HashSet<>();
    /** Uploaded files by key, served back under "files/". */
    final Map<String, byte[]> files = new HashMap<>();
    /**
     * The IM service's inbox: chat messages not yet fetched, by the receiver's chat name (the uid,
     * as MainTabActivity.loginEasemob logs in), served and emptied at "im/inbox" (ForumServer).
     */
    final Map<String, JSONArray> inbox = new HashMap<>();
    /** Notice type, the chat's system sender for it and the name its conversation shows. */
    private static final String[][] SENDERS = {{"reply", "comment", "评论"}, {"like", "like", "赞"}, {"at", "qianfan_at", "@我的"}};

    Store(File seed) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8),
                Feature.OrderedField);
        // the seed's unread notices wait in the inbox as the ones made while the server runs
        for (JSONObject notice : rows("notices")) {
            if (notice.getIntValue("read") == 0) {
                queue(notice);
            }
        }
    }

    /** A table's rows; an absent table starts empty. */
    public JSONArray table(String name) {
        JSONArray rows = data.getJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            data.put(name, rows);
        }
        return rows;
    }

    /** A table's rows as objects. */
    public List<JSONObject> rows(String name) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object row : table(name)) {
            rows.add((JSONObject) row);
        }
        return rows;
    }

    /** A single object of the seed, such as "settings". */
    public JSONObject object(String name) {
        JSONObject object = data.getJSONObject(name);
        if (object == null) {
            object = new JSONObject(true);
            data.put(name, object);
        }
        return object;
    }

    /** The first row whose key equals value (compared as text), or null. */
    public JSONObject find(String table, String key, Object value) {
        for (JSONObject row : rows(table)) {
            if (String.valueOf(row.get(key)).equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    /** The rows whose key equals value (compared as text). */
    public List<JSONObject> where(String table, String key, Object value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : rows(table)) {
            if (String.valueOf(row.get(key)).equals(String.valueOf(value))) {
                found.add(row);
            }
        }
        return found;
    }

    /** One more than the largest value of key in the table. */
    public int nextId(String table, String key) {
        int max = 0;
        for (JSONObject row : rows(table)) {
            max = Math.max(max, row.getIntValue(key));
        }
        return max + 1;
    }

    public JSONObject user(int uid) {
        return find("users", "uid", uid);
    }

    /**
     * Tells uid of a reply, like or @ by from, about a thread (about "tid") or a Pai ("side_id");
     * no one is told of his own, nor a user that does not exist. The notice also goes to uid's
     * chat inbox as a message from the system sender that the app opens for its type ("comment",
     * "like", "qianfan_at", else "notice"), with the conversation's name and the avatar of the
     * one who made it as the attributes "from" and "fheadimg". Returns the notice stored, or null.
     */
    public JSONObject notice(int uid, int from, String type, String content, String about, int id) {
        if (uid == from || user(uid) == null) {
            return null;
        }
        JSONObject notice = new JSONObject(true);
        notice.put("id", nextId("notices", "id"));
        notice.put("uid", uid);
        notice.put("from_uid", from);
        notice.put("type", type);
        notice.put("content", content);
        notice.put(about, id);
        notice.put("created", now());
        notice.put("read", 0);
        table("notices").add(notice);
        queue(notice);
        return notice;
    }

    /** Puts a notice into its user's chat inbox (see notice). */
    private void queue(JSONObject notice) {
        String content = notice.getString("content");
        String[] sender = {"notice", "通知"};
        for (String[] known : SENDERS) {
            sender = known[0].equals(notice.getString("type")) ? new String[]{known[1], known[2]} : sender;
        }
        JSONObject by = user(notice.getIntValue("from_uid"));
        JSONObject ext = new JSONObject(true);
        ext.put("from", sender[1]);
        ext.put("fheadimg", by == null ? "" : by.getString("faceurl"));
        JSONObject message = new JSONObject(true);
        message.put("from", sender[0]);
        message.put("text", by == null ? content : by.getString("nickname") + "：" + content);
        message.put("ext", ext);
        inbox.computeIfAbsent(notice.getString("uid"), name -> new JSONArray()).add(message);
    }

    /** Signs the user in: the token that the app then sends as its bearer token and login_token. */
    public String signIn(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.getIntValue("uid"));
        return token;
    }

    public void signOut(String token) {
        sessions.remove(token);
    }

    /**
     * A Qiniu upload token in the form the Qiniu SDK parses: "access key:sign:" and the URL-safe
     * Base64 of the put policy (scope and deadline). The form upload takes only tokens made here.
     */
    public String uploadToken(String bucket) {
        JSONObject policy = new JSONObject(true);
        policy.put("scope", bucket);
        policy.put("deadline", now() + 3600);
        // Qiniu's own tokens begin with the account's real access key, and their middle part is
        // the URL-safe Base64 of an HMAC-SHA1 signature of the encoded policy, keyed by the secret
        // key. Here the access key is the fixed "forum" and the middle part is a random hex
        // string. The token still parses in the SDK, but it has no signature that Qiniu's servers
        // could check.
        String token = "forum:" + UUID.randomUUID().toString().replace("-", "") + ":"
                + Base64.getUrlEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        uploadTokens.add(token);
        return token;
    }

    /** Seconds since 1970. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
