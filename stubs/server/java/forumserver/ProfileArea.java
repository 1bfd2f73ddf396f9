package forumserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The profile paths of the account area of the forum server replacement: a person's page, the
 * "My" page's modules, the edits of one's own profile, stored on the users rows, the given
 * authentications' tags shown or hidden, who likes a person, and the greetings (the Pai area's
 * meet_greetings) offered when saying hi from a person's page. Remark names
 * given to other users are kept in the table show_names (uid, to_uid, show_name).
 */
final class ProfileArea {

    private ProfileArea() {
    }

    static void register(ForumServer server) {
        server.on("user/profile", ProfileArea::profile);
        server.on("user/edit", ProfileArea::edit);
        server.on("user/get-user-info", ProfileArea::userInfo);
        server.on("user/center", ProfileArea::center);
        server.on("user/my-data", call -> AccountArea.userData(call, call.me(), null));
        server.on("user/change-show-name", ProfileArea::changeShowName);
        server.on("user/select-cover", ProfileArea::selectCover);
        server.on("user/remote-avatar", ProfileArea::remoteAvatar);
        server.on("user/default-avatar", ProfileArea::defaultAvatar);
        server.on("user/home-page-privacy-set", ProfileArea::privacySet);
        server.on("auth/tag-switch", ProfileArea::tagSwitch);
        server.on("meet/stranger-liker-list", ProfileArea::strangerLikers);
        server.on("message/hi-list", call -> call.store.rows("meet_greetings"));
        server.page("sign", ProfileArea::signPage);
    }

    static boolean signedToday(Call call, JSONObject me) {
        for (JSONObject sign : call.store.where("signs", "uid", me.getIntValue("uid"))) {
            if (LocalDate.now().toString().equals(sign.getString("date"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The daily sign page (the My header's assign_url): 签到 signs the signed-in user in for today,
     * once a day (table signs: uid, date, created), and tells the app to load My again.
     */
    static Object signPage(Call call) {
        JSONObject me = call.user();
        String body;
        if (me == null) {
            body = "<p>请先登录。</p>";
        } else if (signedToday(call, me)) {
            body = "<p>今天已签到，明天再来。</p>";
        } else if (!"sign".equals(call.str("do"))) {
            body = "<p>今天还没有签到。</p><p><a href=\"?do=sign\">签到</a></p>";
        } else {
            JSONObject sign = new JSONObject(true);
            sign.put("uid", me.getIntValue("uid"));
            sign.put("date", LocalDate.now().toString());
            sign.put("created", Store.now());
            call.store.table("signs").add(sign);
            body = "<p>签到成功！</p><script>if (window.QFH5) QFH5.shouldUpdateGoldLevel();</script>";
        }
        return ForumServer.Page.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>每日签到</title></head>"
                + "<body><h1>每日签到</h1>" + body + "</body></html>");
    }

    /** The name the app shows for a person: the nickname, else the user name. */
    static String name(JSONObject user) {
        String nickname = user.getString("nickname");
        return nickname == null || nickname.isEmpty() ? user.getString("username") : nickname;
    }

    /** A user's level as the app's UserLevelLayout reads it (JSON text of UserTagEntity). */
    static String tags(JSONObject user) {
        JSONObject group = new JSONObject(true);
        group.put("text", user.getString("u_level_name"));
        group.put("bgcolor", "#ff8e33");
        JSONObject tags = new JSONObject(true);
        tags.put("groups", new JSONArray(Collections.singletonList(group)));
        return tags.toJSONString();
    }

    /** A person's page (ResultUserInformationEntity), as the signed-in viewer sees it. */
    static Object profile(Call call) {
        JSONObject user = call.store.user(call.num("uid"));
        if (user == null) {
            throw Call.fail(1100, "用户不存在");
        }
        int uid = user.getIntValue("uid");
        int viewer = call.uid();
        JSONObject data = new JSONObject(true);
        data.put("uid", uid);
        data.put("username", name(user));
        data.put("sign", user.getString("sign"));
        data.put("gender", user.getIntValue("gender"));
        data.put("faceurl", call.url(user.getString("faceurl")));
        data.put("avatar", call.url(user.getString("faceurl")));
        data.put("cover", String.valueOf(user.getIntValue("cover")));
        data.put("level", user.getString("level"));
        data.put("level_name", user.getString("u_level_name"));
        data.put("tags", tags(user));
        data.put("fans", String.valueOf(call.store.where("follows", "to_uid", uid).size()));
        data.put("follows", String.valueOf(call.store.where("follows", "uid", uid).size()));
        data.put("hot", String.valueOf(user.getIntValue("hot")));
        data.put("isattention", follows(call.store, viewer, uid) ? 1 : 0);
        data.put("is_be_followed", follows(call.store, uid, viewer) ? 1 : 0);
        data.put("in_blacklist", SocialArea.blacklisted(call.store, viewer, uid) ? 1 : 0);
        data.put("in_her_blacklist", SocialArea.blacklisted(call.store, uid, viewer) ? 1 : 0);
        data.put("is_join", PaiArea.profile(call, uid, false) == null ? 0 : 1);
        // who may see this user's lists and how far back (SetPrivateInfoActivity's settings)
        JSONObject settings = call.store.find("alert_settings", "uid", uid);
        JSONObject privacy = new JSONObject(true);
        privacy.put("user_list_who", settings == null ? 0 : settings.getIntValue("user_list_who"));
        privacy.put("user_list_how_long", settings == null ? 0 : settings.getIntValue("user_list_how_long"));
        data.put("home_page_privacy", privacy);
        JSONObject showName = showName(call.store, viewer, uid);
        data.put("show_name", showName == null ? "" : showName.getString("show_name"));
        data.put("gifts", receivedGifts(call, uid));
        data.put("share_title", name(user) + "的主页");
        data.put("share_content", user.getString("sign"));
        data.put("share_url", call.host);
        return data;
    }

    /** The gifts a user has received, newest first, one entry a gift with how many came (GiftDataEntity). */
    static JSONArray receivedGifts(Call call, int uid) {
        Map<Integer, JSONObject> byGift = new LinkedHashMap<>();
        List<JSONObject> received = call.store.where("pai_gifts", "to_uid", uid);
        Collections.reverse(received);
        for (JSONObject sent : received) {
            JSONObject entry = byGift.computeIfAbsent(sent.getIntValue("gid"), gid -> {
                JSONObject gift = call.store.find("gifts", "gid", gid);
                JSONObject row = new JSONObject(true);
                row.put("cover", gift == null ? "" : call.url(gift.getString("cover")));
                row.put("num", 0);
                return row;
            });
            entry.put("num", entry.getIntValue("num") + sent.getIntValue("num"));
        }
        return new JSONArray(new ArrayList<>(byGift.values()));
    }

    /** Whether the viewer sees what uid made at created: the owner always, others within uid's chosen time. */
    static boolean shown(Call call, int uid, long created) {
        JSONObject settings = call.store.find("alert_settings", "uid", uid);
        int howLong = settings == null || call.uid() == uid ? 0 : settings.getIntValue("user_list_how_long");
        int[] days = {0, 183, 30, 10};
        return howLong <= 0 || howLong > 3 || created >= Store.now() - days[howLong] * 86400L;
    }

    static boolean follows(Store store, int uid, int toUid) {
        for (JSONObject follow : store.where("follows", "uid", uid)) {
            if (follow.getIntValue("to_uid") == toUid) {
                return true;
            }
        }
        return false;
    }

    static JSONObject showName(Store store, int uid, int toUid) {
        for (JSONObject row : store.where("show_names", "uid", uid)) {
            if (row.getIntValue("to_uid") == toUid) {
                return row;
            }
        }
        return null;
    }

    /** How much of the profile is filled (ProfileEntity.DataEntity). */
    static JSONObject completeness(Call call, JSONObject user) {
        String[] fields = {"nickname", "sign", "birthday", "faceurl", "gender"};
        int filled = 0;
        for (String field : fields) {
            String value = user.getString(field);
            if (value != null && !value.isEmpty() && !"0".equals(value)) {
                filled++;
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("profile_done", filled == fields.length ? 1 : 0);
        data.put("profile_percent", "资料完成度" + filled * 100 / fields.length + "%");
        data.put("profile_url", "");
        data.put("list", new JSONArray());
        return data;
    }

    /** One field of one's own profile: sign, gender, birthday or nickname. */
    static Object edit(Call call) {
        JSONObject me = call.me();
        if (call.p.containsKey("nickname")) {
            String nickname = call.required("nickname", "昵称不能为空");
            if (nickname.length() > 16) {
                throw Call.fail(1, "昵称不能超过16个字");
            }
            for (JSONObject other : call.store.rows("users")) {
                if (other != me && (nickname.equals(other.getString("nickname")) || nickname.equals(other.getString("username")))) {
                    throw Call.fail(1, "昵称已被使用");
                }
            }
            me.put("nickname", nickname);
        } else if (call.p.containsKey("sign")) {
            if (call.str("sign").length() > 40) {
                throw Call.fail(1, "签名不能超过40个字");
            }
            me.put("sign", call.str("sign"));
        } else if (call.p.containsKey("gender")) {
            int gender = call.num("gender");
            if (gender != 1 && gender != 2) {
                throw Call.fail(1, "性别有误");
            }
            me.put("gender", gender);
        } else if (call.p.containsKey("birthday")) {
            String birthday = call.required("birthday", "请选择生日");
            if (!birthday.matches("\\d{4}[-/]\\d{1,2}[-/]\\d{1,2}")) {
                throw Call.fail(1, "生日格式有误");
            }
            me.put("birthday", birthday.replace('/', '-'));
        } else {
            throw Call.fail(1, "没有要修改的资料");
        }
        return completeness(call, me);
    }

    static Object userInfo(Call call) {
        JSONObject user = call.store.user(call.num("uid"));
        if (user == null) {
            throw Call.fail(1100, "用户不存在");
        }
        return completeness(call, user);
    }

    static JSONObject item(String key, String text, Object value, String direct) {
        JSONObject item = new JSONObject(true);
        item.put(key, text);
        if (value != null) {
            item.put("value", String.valueOf(value));
        }
        item.put("direct", direct);
        return item;
    }

    /**
     * The "My" page (ModuleDataEntity): the user's header (132), balance and gold (133) and the
     * rows to the user's own screens (208), which open through the app's own links (luntan://...).
     */
    static Object center(Call call) {
        JSONObject me = call.user();
        JSONArray head = new JSONArray();
        JSONObject header = new JSONObject(true);
        if (me != null) {
            header.put("avatar", call.url(me.getString("faceurl")));
            header.put("username", name(me));
            header.put("signature", me.getString("sign"));
            header.put("tags", tags(me));
            header.put("direct", "luntan://user?uid=" + me.getIntValue("uid"));
        }
        head.add(ForumArea.module(132, header));
        if (me != null) {
            JSONObject wallet = WalletArea.wallet(call.store, me.getIntValue("uid"));
            JSONObject asset = new JSONObject(true);
            JSONArray items = new JSONArray();
            items.add(item("text", "余额", WalletArea.text(WalletArea.yuan(wallet.get("balance"))), "luntan://wallet"));
            items.add(item("text", WalletArea.goldName(call.store), wallet.getIntValue("gold"), "luntan://wallet"));
            items.add(item("text", "粉丝", call.store.where("follows", "to_uid", me.getIntValue("uid")).size(), "luntan://user"));
            asset.put("items", items);
            asset.put("assign_status", signedToday(call, me) ? 1 : 0);
            asset.put("assign_url", call.url("sign"));
            head.add(ForumArea.module(133, asset));
            JSONObject rows = new JSONObject(true);
            JSONArray entries = new JSONArray();
            String[][] own = {{"我的帖子", "luntan://mythread"}, {"我的派", "luntan://mypai"},
                    {"我的收藏", "luntan://collection"},
                    {"我的钱包", "luntan://wallet"}, {"我的礼物", "luntan://mygift"}};
            for (int i = 0; i < own.length; i++) {
                JSONObject entry = item("title", own[i][0], null, own[i][1]);
                entry.put("id", i + 1);
                entry.put("need_login", 1);
                entry.put("icon", "");
                entries.add(entry);
            }
            rows.put("items", entries);
            rows.put("show_title", 0);
            head.add(ForumArea.module(208, rows));
            // 草稿箱: the entrance (subscript 10) that opens the drafts with their count
            head.add(AccountArea.entrances(call, "my_entrances"));
        }
        JSONObject data = new JSONObject(true);
        data.put("head", head);
        JSONObject ext = new JSONObject();
        ext.put("reward_txt", me == null ? "" : me.getString("reward_txt"));
        data.put("ext", ext);
        return data;
    }

    /** A remark name that the signed-in user gives another user (empty removes it). */
    static Object changeShowName(Call call) {
        int uid = call.me().getIntValue("uid");
        int toUid = call.num("follower_id");
        if (call.store.user(toUid) == null) {
            throw Call.fail(1100, "用户不存在");
        }
        String name = call.str("show_name");
        if (name.length() > 16) {
            throw Call.fail(1, "备注不能超过16个字");
        }
        JSONObject row = showName(call.store, uid, toUid);
        if (row == null) {
            row = new JSONObject(true);
            row.put("uid", uid);
            row.put("to_uid", toUid);
            call.store.table("show_names").add(row);
        }
        row.put("show_name", name);
        return null;
    }

    /** The cover picture of one's page, by its number among the app's covers. */
    static Object selectCover(Call call) {
        int cover = call.num("id");
        if (cover <= 0) {
            throw Call.fail(1, "请选择封面");
        }
        call.me().put("cover", cover);
        return null;
    }

    /** One's avatar: an uploaded file's key or an address. */
    static Object remoteAvatar(Call call) {
        JSONObject me = call.me();
        String avatar = call.required("remote_avatar", "请上传头像");
        me.put("faceurl", avatar);
        JSONObject data = new JSONObject();
        data.put("icon", call.url(avatar));
        return data;
    }

    /** The avatar that one has when none is uploaded: the empty one, which the app draws itself. */
    static Object defaultAvatar(Call call) {
        JSONObject data = new JSONObject();
        data.put("avatar", "");
        return data;
    }

    /** Who may see one's friend-making profile (PaiArea's meet profile): 0 everyone, 1 friends, 2 nobody. */
    static Object privacySet(Call call) {
        int who = call.num("val");
        if (who < 0 || who > 2) {
            throw Call.fail(1, "设置有误");
        }
        JSONObject meet = PaiArea.profile(call, call.me().getIntValue("uid"), false);
        if (meet == null) {
            throw Call.fail(1, "请先加入交友");
        }
        meet.put("privacy_status", who);
        JSONObject data = new JSONObject();
        data.put("is_success", true);
        return data;
    }

    /** Shows or hides a given authentication's tag (auth/list type 2); answers the new is_show. */
    static Object tagSwitch(Call call) {
        call.me();
        for (JSONObject auth : call.store.where("auths", "group_id", call.num("group_id"))) {
            if (auth.getIntValue("type") == 2) {
                auth.put("is_show", auth.getIntValue("is_show") == 1 ? 0 : 1);
                return auth.getIntValue("is_show");
            }
        }
        throw Call.fail(1, "认证不存在");
    }

    /** Who likes another user (the likers on a person's page), newest first (MyLikeEntity rows). */
    static Object strangerLikers(Call call) {
        JSONObject me = call.me();
        List<Integer> likers = new ArrayList<>();
        for (JSONObject like : call.store.where("meet_likes", "to_uid", call.num("uid"))) {
            if (like.getIntValue("like") == 1) {
                likers.add(0, like.getIntValue("uid"));
            }
        }
        JSONArray rows = new JSONArray();
        for (int liker : PaiArea.page(call, likers)) {
            JSONObject row = PaiArea.meetRow(call, me, liker);
            row.put("like_person_num", String.valueOf(PaiArea.likedCount(call, liker)));
            rows.add(row);
        }
        return rows;
    }
}
