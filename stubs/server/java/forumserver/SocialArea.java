package forumserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * The social paths of the forum server replacement (shared/server-endpoints.tsv, area "social"):
 * groups, notices, follows and fans, contacts, blacklist, chat privacy and red packets.
 * Chat messages themselves go through the chat stand-in (com.hyphenate), not through here.
 *
 * Tables: groups (gid, eid = the group's chat id, name, cover, desc, notice, notice_at, owner, status 1 open / 2 refused / 3 in
 * review, reason, members), packets (pid = the order that pays it, uid, type 1 lucky / 0 even,
 * target_type, target_id, num, sum, msg, parts, got, created), alert_settings (uid and the
 * privacy values), blacklist (uid, to_uid), envelopes (prize envelopes of campaigns),
 * private_messages; shared: follows, notices, wallets, bills, and orders for a packet's payment.
 */
final class SocialArea {

    private static final int PAGE = 10;
    /** Notice types by the number the notice screens send: 0 like, 1 reply, 2 @, 3 system. */
    private static final String[] NOTICE_TYPES = {"like", "reply", "at", "system"};
    /** Red packet targets (SendPacketEntity.RedPacketTargetType): post, Pai, chat, group. */
    private static final int TARGET_CHAT = 3;
    private static final int TARGET_GROUP = 4;
    /** A packet not taken within a day is over. */
    private static final long PACKET_LIFE = 24 * 3600;
    /** The chat's system senders whose conversations 群通知 (GroupInformActivity) and 交友通知 (ChatFriendActivity) read. */
    static final String GROUP_NOTICE = "qianfan_group_notice";
    static final String FRIEND_NOTICE = "qianfan_make_friend";
    private static final Random RANDOM = new Random();

    private SocialArea() {
    }

    static void register(ForumServer server) {
        server.on("group/can-create", SocialArea::canCreateGroup);
        server.on("group/create", SocialArea::createGroup);
        server.on("group/create-info", SocialArea::createInfo);
        server.on("group/create-again", SocialArea::createAgain);
        server.on("group/my-group", SocialArea::myGroups);
        server.on("group/info-for-apply", SocialArea::infoForApply);
        server.on("group/apply-add", SocialArea::applyAdd);
        server.on("group/group-user-list", SocialArea::groupUsers);
        server.on("group/search-user", SocialArea::searchGroupUsers);
        server.on("group/at-user-list", SocialArea::atUsers);
        server.on("group/invite-user", SocialArea::inviteUsers);
        server.on("group/del-user", SocialArea::deleteUsers);
        server.on("group/modify-notice", SocialArea::modifyNotice);
        server.on("group/info", SocialArea::groupInfo);
        server.on("group/modify", SocialArea::modifyGroup);
        server.page("group/qrcode", SocialArea::qrCode);
        // The IM service's record of a group that the forum made (read by the chat stand-in beside
        // its hyphenate.inbox): the chat names (uids) of its members, by the group's eid.
        server.page("im/group", SocialArea::chatGroupMembers);
        // Its blacklists (read by the chat stand-in before a direct message): the chat names (uids)
        // that the chat name "user" has blacklisted.
        server.page("im/blacklist", SocialArea::chatBlacklist);

        server.on("message/message-list", SocialArea::messageList);
        server.on("message/message-list-del", SocialArea::deleteNotices);
        server.on("message/type-count", SocialArea::typeCount);
        server.on("message/type-list", SocialArea::typeList);
        server.on("message/message-history", SocialArea::messageHistory);
        server.on("message/alert-set-list", SocialArea::alertSettings);
        server.on("message/alert-set-change", SocialArea::changeAlertSetting);
        server.on("message/chat-permissions-set", SocialArea::setChatPermission);
        server.on("message/chat-privacy-check", SocialArea::chatPrivacyCheck);

        server.on("user/follow", SocialArea::follow);
        server.on("user/followers", call -> relations(call, call.me().getIntValue("uid")));
        server.on("user/friends", call -> relations(call, call.num("uid") > 0 ? call.num("uid") : call.me().getIntValue("uid")));
        server.on("user/contacts", SocialArea::contacts);
        server.on("user/badman", SocialArea::badman);
        server.on("user/badman-list", SocialArea::badmanList);
        server.on("user/message-list", SocialArea::tipMessages);
        server.on("user/delete-message", SocialArea::deleteTipMessages);
        server.on("user/set-ignore", SocialArea::setIgnore);

        server.on("package/send", SocialArea::sendPacket);
        server.on("package/detail", SocialArea::packetDetail);
        server.on("package/recv", SocialArea::receivePacket);
        server.on("package/record", SocialArea::packetRecord);

        server.on("evnelope/user-evnelope", SocialArea::userEnvelopes);
        server.on("evnelope/consume", SocialArea::openEnvelope);
        server.on("evnelope/confirm-receive", SocialArea::confirmEnvelope);
    }

    // ---------------- people ----------------

    static String name(JSONObject user) {
        String nickname = user.getString("nickname");
        return nickname == null || nickname.isEmpty() ? user.getString("username") : nickname;
    }

    static JSONObject user(Call call, int uid) {
        JSONObject user = call.store.user(uid);
        if (user == null) {
            throw Call.fail(1, "用户不存在");
        }
        return user;
    }

    static boolean follows(Store store, int uid, int toUid) {
        for (JSONObject row : store.where("follows", "uid", uid)) {
            if (row.getIntValue("to_uid") == toUid) {
                return true;
            }
        }
        return false;
    }

    static boolean blacklisted(Store store, int uid, int toUid) {
        for (JSONObject row : store.where("blacklist", "uid", uid)) {
            if (row.getIntValue("to_uid") == toUid) {
                return true;
            }
        }
        return false;
    }

    private static void unlink(Store store, String table, int uid, int toUid) {
        for (Iterator<Object> it = store.table(table).iterator(); it.hasNext(); ) {
            JSONObject row = (JSONObject) it.next();
            if (row.getIntValue("uid") == uid && row.getIntValue("to_uid") == toUid) {
                it.remove();
            }
        }
    }

    private static void link(Store store, String table, int uid, int toUid) {
        JSONObject row = new JSONObject(true);
        row.put("uid", uid);
        row.put("to_uid", toUid);
        row.put("created", Store.now());
        store.table(table).add(row);
    }

    /**
     * Queues in uid's chat inbox a message from the system sender (GROUP_NOTICE or FRIEND_NOTICE) telling
     * what by did, in the form Store gives its notices: "by's name：content", with the screen's name and
     * by's avatar as the attributes "from" and "fheadimg". No one is told of his own doing.
     */
    static void tell(Store store, int uid, String sender, int by, String content) {
        JSONObject who = store.user(by);
        if (uid == by || who == null || store.user(uid) == null) {
            return;
        }
        JSONObject ext = new JSONObject(true);
        ext.put("from", GROUP_NOTICE.equals(sender) ? "群通知" : "交友通知");
        ext.put("fheadimg", who.getString("faceurl"));
        JSONObject message = new JSONObject(true);
        message.put("from", sender);
        message.put("text", name(who) + "：" + content);
        message.put("ext", ext);
        store.inbox.computeIfAbsent(String.valueOf(uid), key -> new JSONArray()).add(message);
    }

    /** A user as FriendsEntity reads it; is_follow tells whether the viewer follows them, show_name is the viewer's remark. */
    private static JSONObject friend(Call call, int viewer, JSONObject user) {
        JSONObject remark = ProfileArea.showName(call.store, viewer, user.getIntValue("uid"));
        JSONObject row = new JSONObject(true);
        row.put("uid", user.getString("uid"));
        row.put("username", name(user));
        row.put("show_name", remark == null ? "" : remark.getString("show_name"));
        row.put("face", call.url(user.getString("faceurl")));
        row.put("sign", user.getString("sign"));
        row.put("tags", "");
        row.put("is_follow", follows(call.store, viewer, user.getIntValue("uid")) ? 1 : 0);
        row.put("vipid", 0);
        return row;
    }

    /** A user as ContactsDetailEntity reads it. */
    private static JSONObject contact(Call call, JSONObject user, boolean admin) {
        JSONObject row = new JSONObject(true);
        row.put("uid", user.getString("uid"));
        row.put("user_id", user.getIntValue("uid"));
        row.put("nickname", name(user));
        row.put("avatar", call.url(user.getString("faceurl")));
        row.put("is_admin", admin ? 1 : 0);
        return row;
    }

    /** follower_id and follow (1 follows, 0 unfollows); following someone takes them off my blacklist. */
    static Object follow(Call call) {
        int me = call.me().getIntValue("uid");
        int to = call.num("follower_id");
        user(call, to);
        if (to == me) {
            throw Call.fail(1, "不能关注自己");
        }
        if (call.num("follow") == 1) {
            if (blacklisted(call.store, to, me)) {
                throw Call.fail(1, "对方已将你拉黑，无法关注");
            }
            if (!follows(call.store, me, to)) {
                link(call.store, "follows", me, to);
                tell(call.store, to, FRIEND_NOTICE, me, "关注了你");
            }
            unlink(call.store, "blacklist", me, to);
        } else {
            unlink(call.store, "follows", me, to);
        }
        JSONObject answer = Call.ok(null);
        answer.put("text", call.num("follow") == 1 ? "关注成功" : "已取消关注");
        return answer;
    }

    /** type 1: whom uid follows; type 0: uid's fans. */
    static Object relations(Call call, int uid) {
        int viewer = call.uid();
        boolean following = call.num("type") == 1;
        List<JSONObject> people = new ArrayList<>();
        List<JSONObject> rows = call.store.where("follows", following ? "uid" : "to_uid", uid);
        Collections.reverse(rows);
        for (JSONObject row : rows) {
            JSONObject other = call.store.user(row.getIntValue(following ? "to_uid" : "uid"));
            if (other != null) {
                people.add(friend(call, viewer, other));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("count", String.valueOf(people.size()));
        data.put("list", Call.page(people, call.page(), PAGE));
        return data;
    }

    /** The address book: everyone I follow. */
    static Object contacts(Call call) {
        int me = call.me().getIntValue("uid");
        JSONArray list = new JSONArray();
        for (JSONObject row : call.store.where("follows", "uid", me)) {
            JSONObject other = call.store.user(row.getIntValue("to_uid"));
            if (other != null) {
                list.add(contact(call, other, false));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("fixed", new JSONArray());
        data.put("list", list);
        return data;
    }

    /** type "0" puts uid on my blacklist (and stops my follow of them), "1" takes them off. */
    static Object badman(Call call) {
        int me = call.me().getIntValue("uid");
        int to = call.num("uid");
        user(call, to);
        if (to == me) {
            throw Call.fail(1, "不能把自己拉黑");
        }
        if ("0".equals(call.str("type"))) {
            if (!blacklisted(call.store, me, to)) {
                link(call.store, "blacklist", me, to);
            }
            unlink(call.store, "follows", me, to);
        } else if ("1".equals(call.str("type"))) {
            unlink(call.store, "blacklist", me, to);
        } else {
            throw Call.fail(1, "参数错误");
        }
        return Call.ok(null);
    }

    static Object badmanList(Call call) {
        int me = call.me().getIntValue("uid");
        List<JSONObject> people = new ArrayList<>();
        for (JSONObject row : call.store.where("blacklist", "uid", me)) {
            JSONObject other = call.store.user(row.getIntValue("to_uid"));
            if (other != null) {
                people.add(friend(call, me, other));
            }
        }
        return Call.page(people, call.page(), PAGE);
    }

    // ---------------- chat privacy and alert settings ----------------

    /** The user's privacy row, made with the defaults (everyone, all time, chat open) when absent. */
    static JSONObject settings(Store store, int uid) {
        JSONObject row = store.find("alert_settings", "uid", uid);
        if (row == null) {
            row = new JSONObject(true);
            row.put("uid", uid);
            row.put("user_list_who", 0);
            row.put("user_list_how_long", 0);
            row.put("chat_privacy_status", 0);
            store.table("alert_settings").add(row);
        }
        return row;
    }

    private static JSONObject success() {
        JSONObject data = new JSONObject();
        data.put("is_success", true);
        return data;
    }

    static Object alertSettings(Call call) {
        JSONObject me = call.me();
        JSONObject row = settings(call.store, me.getIntValue("uid"));
        JSONObject data = new JSONObject(true);
        data.put("user_list_who", row.getIntValue("user_list_who"));
        data.put("user_list_how_long", row.getIntValue("user_list_how_long"));
        data.put("chat_privacy_status", row.getIntValue("chat_privacy_status"));
        JSONObject meet = PaiArea.profile(call, me.getIntValue("uid"), false);
        data.put("join_status_me", meet == null ? 0 : 1);
        data.put("privacy_status", meet == null ? 0 : meet.getIntValue("privacy_status"));
        return data;
    }

    /** type 0: who sees my lists (0 everyone .. 4 only me); type 1: how far back (0 all .. 3 ten days). */
    static Object changeAlertSetting(Call call) {
        JSONObject row = settings(call.store, call.me().getIntValue("uid"));
        int type = call.num("type");
        int value = call.num("val");
        if (type == 0 && value >= 0 && value <= 4) {
            row.put("user_list_who", value);
        } else if (type == 1 && value >= 0 && value <= 3) {
            row.put("user_list_how_long", value);
        } else {
            throw Call.fail(1, "参数错误");
        }
        return success();
    }

    /** Who may chat with me: 0 everyone, 1 those I follow and my fans, 2 those I follow, 9 nobody. */
    static Object setChatPermission(Call call) {
        int value = call.num("val");
        if (value != 0 && value != 1 && value != 2 && value != 9) {
            throw Call.fail(1, "参数错误");
        }
        settings(call.store, call.me().getIntValue("uid")).put("chat_privacy_status", value);
        return success();
    }

    static Object setIgnore(Call call) {
        settings(call.store, call.me().getIntValue("uid")).put("ignore_" + call.num("item"), call.num("is_ignore"));
        return success();
    }

    /** Why me may not send to uid, or null. */
    static String chatRefusal(Store store, int me, int uid) {
        if (blacklisted(store, uid, me)) {
            return "对方已将你拉黑，无法发送消息";
        }
        switch (settings(store, uid).getIntValue("chat_privacy_status")) {
            case 1:
                return follows(store, uid, me) || follows(store, me, uid) ? null : "对方只接收关注的人和粉丝的消息";
            case 2:
                return follows(store, uid, me) ? null : "对方只接收关注的人的消息";
            case 9:
                return "对方不接收任何人的消息";
            default:
                return null;
        }
    }

    /** user_ids: the chats to send to; answers who of them may not receive my messages and why. */
    static Object chatPrivacyCheck(Call call) {
        int me = call.me().getIntValue("uid");
        JSONArray ids = call.p.getJSONArray("user_ids");
        StringBuilder errors = new StringBuilder();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            String id = ids.getString(i);
            JSONObject user = id.matches("\\d+") ? call.store.user(Integer.parseInt(id)) : null;
            String refusal = user == null ? null : chatRefusal(call.store, me, user.getIntValue("uid"));
            if (refusal != null) {
                errors.append(errors.length() == 0 ? "" : "<br/>").append(name(user)).append("：").append(refusal);
            }
        }
        JSONObject data = new JSONObject();
        data.put("user_err_str", errors.toString());
        return data;
    }

    // ---------------- groups ----------------

    static JSONObject group(Call call, int gid) {
        JSONObject group = call.store.find("groups", "gid", gid);
        if (group == null) {
            throw Call.fail(1, "群不存在");
        }
        return group;
    }

    static List<Integer> members(JSONObject group) {
        return group.getJSONArray("members").toJavaList(Integer.class);
    }

    static Object chatBlacklist(Call call) {
        JSONArray names = new JSONArray();
        for (JSONObject row : call.store.where("blacklist", "uid", call.str("user"))) {
            names.add(row.getString("to_uid"));
        }
        return names;
    }

    static Object chatGroupMembers(Call call) {
        JSONObject group = call.store.find("groups", "eid", call.str("id"));
        if (group == null) {
            throw Call.fail(1, "群不存在");
        }
        JSONArray names = new JSONArray();
        for (int uid : members(group)) {
            names.add(String.valueOf(uid));
        }
        return names;
    }

    private static int maxGroups(Call call) {
        int max = call.store.object("settings").getIntValue("group_create_max");
        return max > 0 ? max : 5;
    }

    private static int ownedGroups(Call call, int uid) {
        return call.store.where("groups", "owner", uid).size();
    }

    static Object canCreateGroup(Call call) {
        int me = call.me().getIntValue("uid");
        if (call.store.object("settings").getIntValue("chat_group_create") != 1) {
            throw Call.fail(1, "暂未开放建群");
        }
        if (ownedGroups(call, me) >= maxGroups(call)) {
            throw Call.fail(1, "您最多可以创建" + maxGroups(call) + "个群组");
        }
        JSONObject data = new JSONObject(true);
        data.put("limit", 1);
        data.put("max", maxGroups(call));
        data.put("now", ownedGroups(call, me));
        return data;
    }

    /** name, cover (an uploaded key) and desc: the new group, open at once, with me as its owner. */
    static Object createGroup(Call call) {
        int me = call.me().getIntValue("uid");
        String name = groupName(call);
        if (ownedGroups(call, me) >= maxGroups(call)) {
            throw Call.fail(1, "您最多可以创建" + maxGroups(call) + "个群组");
        }
        int gid = call.store.nextId("groups", "gid");
        JSONObject group = new JSONObject(true);
        group.put("gid", gid);
        group.put("eid", String.valueOf(100000 + gid));
        group.put("name", name);
        group.put("cover", call.str("cover"));
        group.put("desc", call.str("desc"));
        group.put("notice", "");
        group.put("owner", me);
        group.put("status", 1);
        group.put("reason", "");
        JSONArray members = new JSONArray();
        members.add(me);
        group.put("members", members);
        group.put("created", Store.now());
        call.store.table("groups").add(group);
        return gid;
    }

    private static String groupName(Call call) {
        String name = call.required("name", "请输入群名称");
        if (name.length() > 16) {
            throw Call.fail(1, "群名称最多16个字");
        }
        return name;
    }

    private static JSONObject ownGroup(Call call) {
        JSONObject group = group(call, call.num("gid"));
        if (group.getIntValue("owner") != call.me().getIntValue("uid")) {
            throw Call.fail(1, "只有群主可以操作");
        }
        return group;
    }

    static Object createInfo(Call call) {
        JSONObject group = ownGroup(call);
        JSONObject data = new JSONObject(true);
        data.put("gid", group.getIntValue("gid"));
        data.put("name", group.getString("name"));
        data.put("cover", call.url(group.getString("cover")));
        data.put("desc", group.getString("desc"));
        data.put("status", group.getIntValue("status"));
        data.put("reason", group.getString("reason"));
        return Call.ok(data);
    }

    /** A refused group goes back into review. */
    static Object createAgain(Call call) {
        JSONObject group = ownGroup(call);
        if (group.getIntValue("status") != 2) {
            throw Call.fail(1, "群组正在审核中");
        }
        group.put("status", 3);
        group.put("reason", "");
        return Call.ok(null);
    }

    /** The groups I am in, and those of mine that are in review or refused. */
    static Object myGroups(Call call) {
        int me = call.me().getIntValue("uid");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject group : call.store.rows("groups")) {
            int status = group.getIntValue("status");
            if (status == 1 ? members(group).contains(me) : group.getIntValue("owner") == me) {
                JSONObject row = new JSONObject(true);
                row.put("gid", group.getIntValue("gid"));
                row.put("eid", group.getString("eid"));
                row.put("name", group.getString("name"));
                row.put("cover", call.url(group.getString("cover")));
                row.put("status", status);
                list.add(row);
            }
        }
        JSONObject data = new JSONObject();
        data.put("list", Call.page(list, call.page(), PAGE));
        return data;
    }

    private static int maxMembers(JSONObject group) {
        int max = group.getIntValue("max_members");
        return max > 0 ? max : 200;
    }

    static Object infoForApply(Call call) {
        JSONObject group = group(call, call.num("gid"));
        if (group.getIntValue("status") != 1) {
            throw Call.fail(1, "该群暂不可加入");
        }
        return Call.ok(groupCard(call, group));
    }

    /** What a group's card shows: gid, eid, name, cover, desc and member count. */
    private static JSONObject groupCard(Call call, JSONObject group) {
        JSONObject data = new JSONObject(true);
        data.put("gid", group.getString("gid"));
        data.put("eid", group.getString("eid"));
        data.put("name", group.getString("name"));
        data.put("cover", call.url(group.getString("cover")));
        data.put("desc", group.getString("desc"));
        data.put("num", members(group).size());
        return data;
    }

    /** group_id: joins an open group that has room. */
    static Object applyAdd(Call call) {
        int me = call.me().getIntValue("uid");
        JSONObject group = group(call, call.num("group_id"));
        if (group.getIntValue("status") != 1) {
            throw Call.fail(1, "该群暂不可加入");
        }
        if (!members(group).contains(me)) {
            if (members(group).size() >= maxMembers(group)) {
                throw Call.fail(1, "群成员已满");
            }
            group.getJSONArray("members").add(me);
            // An open group takes the applicant at once: the owner is told of the request and answers at once.
            tell(call.store, group.getIntValue("owner"), GROUP_NOTICE, me, "申请加入群「" + group.getString("name") + "」");
            tell(call.store, me, GROUP_NOTICE, group.getIntValue("owner"), "同意你加入群「" + group.getString("name") + "」");
        }
        return Call.ok(null);
    }

    private static JSONObject memberGroup(Call call) {
        JSONObject group = group(call, call.num("gid"));
        if (!members(group).contains(call.me().getIntValue("uid"))) {
            throw Call.fail(1, "你不是该群成员");
        }
        return group;
    }

    private static List<JSONObject> memberRows(Call call, JSONObject group, String keyword, int skip) {
        List<JSONObject> rows = new ArrayList<>();
        for (int uid : members(group)) {
            JSONObject user = call.store.user(uid);
            if (user != null && uid != skip && (keyword == null || name(user).contains(keyword)
                    || user.getString("username").contains(keyword))) {
                rows.add(contact(call, user, uid == group.getIntValue("owner")));
            }
        }
        return rows;
    }

    static Object groupUsers(Call call) {
        List<JSONObject> rows = memberRows(call, memberGroup(call), null, 0);
        JSONObject data = new JSONObject(true);
        data.put("is_end", call.page() * PAGE >= rows.size() ? 1 : 0);
        data.put("users", Call.page(rows, call.page(), PAGE));
        return data;
    }

    static Object searchGroupUsers(Call call) {
        JSONObject data = new JSONObject(true);
        data.put("is_end", 1);
        data.put("users", memberRows(call, memberGroup(call), call.required("keyword", "请输入关键字"), 0));
        return data;
    }

    static Object atUsers(Call call) {
        return memberRows(call, memberGroup(call), null, call.me().getIntValue("uid"));
    }

    private static List<Integer> uids(Call call) {
        List<Integer> uids = new ArrayList<>();
        for (String id : call.required("uids", "请选择成员").split(",")) {
            if (id.trim().matches("\\d+")) {
                uids.add(user(call, Integer.parseInt(id.trim())).getIntValue("uid"));
            }
        }
        return uids;
    }

    /** uids (comma separated, none a member yet) join the group; any member may invite while there is room. */
    static Object inviteUsers(Call call) {
        JSONObject group = memberGroup(call);
        List<Integer> uids = uids(call);
        JSONArray members = group.getJSONArray("members");
        for (int uid : uids) {
            if (members.contains(uid)) {
                throw Call.fail(1, name(user(call, uid)) + "已在群中");
            }
        }
        for (int uid : uids) {
            if (members.size() >= maxMembers(group)) {
                throw Call.fail(1, "群成员已满");
            }
            members.add(uid);
            tell(call.store, uid, GROUP_NOTICE, call.me().getIntValue("uid"), "邀请你加入群「" + group.getString("name") + "」");
        }
        return Call.ok(null);
    }

    /** The owner takes uids out of the group; the owner stays. */
    static Object deleteUsers(Call call) {
        JSONObject group = ownGroup(call);
        List<Integer> uids = uids(call);
        if (uids.contains(group.getIntValue("owner"))) {
            throw Call.fail(1, "不能移除群主");
        }
        for (int uid : uids) {
            if (group.getJSONArray("members").remove((Object) uid)) {
                tell(call.store, uid, GROUP_NOTICE, group.getIntValue("owner"), "将你移出群「" + group.getString("name") + "」");
            }
        }
        return Call.ok(null);
    }

    static Object modifyNotice(Call call) {
        JSONObject group = ownGroup(call);
        String notice = call.str("notice");
        if (notice.length() > 500) {
            throw Call.fail(1, "群公告最多500个字");
        }
        group.put("notice", notice);
        group.put("notice_at", Store.now());
        return Call.ok(null);
    }

    /** eid (the group's chat id, all the chat screen knows): the group's detail; is_admin 1 for its owner. */
    static Object groupInfo(Call call) {
        int me = call.me().getIntValue("uid");
        JSONObject group = chatGroup(call, call.str("eid"));
        long noticeAt = group.getLongValue("notice_at");
        JSONObject data = groupCard(call, group);
        data.put("notice", group.getString("notice"));
        data.put("notice_at", noticeAt > 0 ? time(noticeAt) : "");
        data.put("is_admin", group.getIntValue("owner") == me ? 1 : 0);
        data.put("max_num", maxMembers(group));
        data.put("qrcode_url", call.url("group/qrcode?gid=" + group.getIntValue("gid")));
        return data;
    }

    /** gid and name or desc (the one that the app sends): the owner renames the group or changes its description. */
    static Object modifyGroup(Call call) {
        JSONObject group = ownGroup(call);
        if (call.p.containsKey("name")) {
            group.put("name", groupName(call));
        }
        if (call.p.containsKey("desc")) {
            group.put("desc", call.str("desc"));
        }
        return Call.ok(null);
    }

    /** gid: a PNG QR code of the group's join link on this server. */
    static Object qrCode(Call call) throws Exception {
        JSONObject group = group(call, call.num("gid"));
        BitMatrix matrix = new QRCodeWriter().encode(call.url("group/" + group.getIntValue("gid")), BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new ForumServer.Page("image/png", out.toByteArray());
    }

    // ---------------- notices ----------------

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    private static String noticeType(Call call) {
        int type = call.num("type");
        if (type < 0 || type >= NOTICE_TYPES.length || call.str("type").isEmpty()) {
            throw Call.fail(1, "参数错误");
        }
        return NOTICE_TYPES[type];
    }

    /** My notices of a type, newest first. */
    private static List<JSONObject> notices(Call call, String type) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject notice : call.store.where("notices", "uid", call.me().getIntValue("uid"))) {
            if (type.equals(notice.getString("type"))) {
                list.add(notice);
            }
        }
        list.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
        return list;
    }

    /** What a notice is about: the thread or Pai's title, or "". */
    private static String subject(Call call, JSONObject notice) {
        JSONObject target = notice.containsKey("tid") ? call.store.find("threads", "tid", notice.get("tid"))
                : notice.containsKey("side_id") ? call.store.find("pais", "id", notice.get("side_id")) : null;
        if (target == null) {
            return "";
        }
        String title = target.getString("title");
        return title != null ? title : target.getString("content") != null ? target.getString("content") : "";
    }

    private static String direct(Call call, JSONObject notice) {
        return notice.containsKey("tid") ? call.url("wap/view-thread?tid=" + notice.get("tid"))
                : notice.containsKey("side_id") ? ForumArea.LINK + "side/?sid=" + notice.get("side_id") : "";
    }

    /** A notice as ChatMessageEntity's rows read it; listing a notice marks it read. */
    private static JSONObject noticeRow(Call call, JSONObject notice) {
        JSONObject from = call.store.user(notice.getIntValue("from_uid"));
        JSONObject row = new JSONObject(true);
        row.put("id", notice.getIntValue("id"));
        row.put("user_id", from == null ? "0" : from.getString("uid"));
        row.put("user_name", from == null ? "系统通知" : name(from));
        row.put("user_icon", from == null ? "" : call.url(from.getString("faceurl")));
        row.put("user_vip", "0");
        row.put("content", notice.getString("content"));
        row.put("like_str", "like".equals(notice.getString("type")) ? "赞了你" : "");
        row.put("created_at", time(notice.getLongValue("created")));
        row.put("img", "");
        row.put("img_text", subject(call, notice));
        row.put("direct", direct(call, notice));
        notice.put("read", 1);
        return row;
    }

    /**
     * The notice screens send type (0 like, 1 reply, 2 @) and last_id (0 for the first page): ten
     * of my notices below last_id. The red packet records send type (1 received, 2 sent) and page.
     */
    static Object messageList(Call call) {
        if (!call.p.containsKey("last_id")) {
            return packetRecords(call);
        }
        int lastId = call.num("last_id");
        JSONArray rows = new JSONArray();
        for (JSONObject notice : notices(call, noticeType(call))) {
            if ((lastId <= 0 || notice.getIntValue("id") < lastId) && rows.size() < PAGE) {
                rows.add(noticeRow(call, notice));
            }
        }
        return rows;
    }

    /** Clears my notices of a type: all of them from last_id up. */
    static Object deleteNotices(Call call) {
        int lastId = call.num("last_id");
        for (JSONObject notice : notices(call, noticeType(call))) {
            if (notice.getIntValue("id") >= lastId) {
                call.store.table("notices").remove(notice);
            }
        }
        return Call.ok(null);
    }

    /** How many of my notices of a type are unread. */
    static Object typeCount(Call call) {
        int count = 0;
        for (JSONObject notice : notices(call, noticeType(call))) {
            count += notice.getIntValue("read") == 0 ? 1 : 0;
        }
        return count;
    }

    static Object typeList(Call call) {
        JSONArray rows = new JSONArray();
        for (Object notice : Call.page(notices(call, noticeType(call)), call.page(), PAGE)) {
            rows.add(noticeRow(call, (JSONObject) notice));
        }
        return rows;
    }

    /** Replies and @s on my Pai (type 1) or my threads (type 2), from offset, as TipMessageEntity reads them. */
    private static List<JSONObject> tips(Call call, int type) {
        String key = type == 1 ? "side_id" : "tid";
        List<JSONObject> list = new ArrayList<>();
        for (String kind : new String[]{"reply", "at"}) {
            for (JSONObject notice : notices(call, kind)) {
                if (notice.containsKey(key)) {
                    list.add(notice);
                }
            }
        }
        list.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
        return list;
    }

    /**
     * The tips as rows: belong_type "1", as the message lists read "0" and "2" as a like (icon, no
     * words); a reply names whom it answered after the replier (its to_uid, told to a thread's or
     * Pai's owner when it answered another, else me), an @ no one.
     */
    static Object tipMessages(Call call) {
        int type = call.num("type");
        List<JSONObject> list = tips(call, type);
        JSONArray rows = new JSONArray();
        for (int i = Math.max(0, call.num("offset")); i < list.size() && rows.size() < PAGE; i++) {
            JSONObject notice = list.get(i);
            JSONObject from = call.store.user(notice.getIntValue("from_uid"));
            JSONObject row = new JSONObject(true);
            row.put("mid", notice.getString("id"));
            row.put("belong_id", notice.getString(type == 1 ? "side_id" : "tid"));
            row.put("belong_type", "1");
            row.put("content", notice.getString("content"));
            row.put("cover", "");
            row.put("friend_id", from == null ? "" : from.getString("uid"));
            row.put("friend_name", from == null ? "" : name(from));
            row.put("friend_icon", from == null ? "" : call.url(from.getString("faceurl")));
            JSONObject to = notice.containsKey("to_uid") ? call.store.user(notice.getIntValue("to_uid")) : null;
            row.put("reply_username", "reply".equals(notice.getString("type")) ? name(to == null ? call.me() : to) : "");
            row.put("time", time(notice.getLongValue("created")));
            row.put("title", subject(call, notice));
            notice.put("read", 1);
            rows.add(row);
        }
        return rows;
    }

    /** Clears the messages of tipMessages' type up to the newest shown (id). */
    static Object deleteTipMessages(Call call) {
        int upTo = call.num("id");
        for (JSONObject notice : tips(call, call.num("type"))) {
            if (notice.getIntValue("id") <= upTo) {
                call.store.table("notices").remove(notice);
            }
        }
        return Call.ok(null);
    }

    /** The private messages between me and uid after last_id, oldest first. */
    static Object messageHistory(Call call) {
        int me = call.me().getIntValue("uid");
        int other = call.num("uid");
        JSONArray rows = new JSONArray();
        for (JSONObject message : call.store.rows("private_messages")) {
            int from = message.getIntValue("from_uid");
            int to = message.getIntValue("to_uid");
            if ((from == me && to == other || from == other && to == me) && message.getIntValue("id") > call.num("last_id")) {
                JSONObject author = call.store.user(from);
                JSONObject row = new JSONObject(true);
                row.put("authorid", from);
                row.put("icon", author == null ? "" : call.url(author.getString("faceurl")));
                row.put("message", message.getString("message"));
                row.put("friendlyDate", time(message.getLongValue("created")));
                rows.add(row);
            }
        }
        return rows;
    }

    // ---------------- red packets ----------------

    /** The parts of sum in cents: even, or (lucky) random with at least 0.01 each, adding up to sum. */
    static JSONArray split(BigDecimal sum, int num, boolean lucky) {
        int cents = sum.movePointRight(2).intValue();
        int[] parts = new int[num];
        int left = cents;
        for (int i = 0; i < num; i++) {
            int rest = num - i - 1;
            if (rest == 0) {
                parts[i] = left;
            } else if (lucky) {
                // At most twice the mean of what is left, leaving a cent for each one after.
                int most = Math.min(left - rest, 2 * left / (rest + 1));
                parts[i] = 1 + RANDOM.nextInt(Math.max(1, most));
            } else {
                parts[i] = cents / num;
            }
            left -= parts[i];
        }
        JSONArray out = new JSONArray();
        for (int part : parts) {
            out.add(BigDecimal.valueOf(part, 2).toPlainString());
        }
        return out;
    }

    private static float limit(Call call, String key, float fallback) {
        float value = call.store.object("settings").getFloatValue(key);
        return value != 0 ? value : fallback;
    }

    /**
     * type (1 lucky, 0 even), source (the target type), source_id (the user, the group's eid or the post), num,
     * sum and msg: the packet, and the order that pays it (PayActivity pays it by its id).
     */
    static Object sendPacket(Call call) {
        int me = call.me().getIntValue("uid");
        int target = call.num("source");
        int targetId = call.num("source_id");
        int num = call.num("num");
        BigDecimal sum = WalletArea.yuan(call.dbl("sum"));
        boolean chat = target == TARGET_CHAT || target == TARGET_GROUP;
        float most = limit(call, chat ? "package_chat_max" : "package_share_max", chat ? 200 : 0);
        float least = limit(call, chat ? "package_chat_min" : "package_share_min", 0.01f);
        int maxNum = (int) limit(call, chat ? "package_chat_num" : "package_share_num", chat ? 100 : 0);
        if (target == TARGET_CHAT) {
            user(call, targetId);
            if (num != 1) {
                throw Call.fail(1, "单聊红包只能发一个");
            }
        } else if (target == TARGET_GROUP && !members(group(call, targetId)).contains(me)) {
            throw Call.fail(1, "你不是该群成员");
        }
        if (num <= 0) {
            throw Call.fail(1, "请选择红包个数");
        }
        if (num > maxNum) {
            throw Call.fail(1, "红包个数不能大于" + maxNum);
        }
        if (sum.signum() <= 0 || sum.doubleValue() / num < least) {
            throw Call.fail(1, "单个红包金额不可低于" + least + "元");
        }
        if (sum.doubleValue() / num > most) {
            throw Call.fail(1, "单个红包金额不可超过" + most + "元");
        }
        int pid = Math.max(call.store.nextId("orders", "id"), call.store.nextId("packets", "pid"));
        JSONObject order = new JSONObject(true);
        order.put("id", pid);
        order.put("uid", me);
        order.put("kind", "red_packet");
        order.put("title", "发红包");
        order.put("amount", sum);
        order.put("gold", 0);
        order.put("send_type", 0);
        // Paid from the balance (2), by WeChat (4) or by Alipay (8), as PayActivity offers.
        order.put("allow_pay_type", 2 + 4 + 8);
        order.put("status", 0);
        order.put("created", Store.now());
        call.store.table("orders").add(order);
        JSONObject packet = new JSONObject(true);
        packet.put("pid", pid);
        packet.put("uid", me);
        packet.put("type", call.num("type") == 1 ? 1 : 0);
        packet.put("target_type", target);
        packet.put("target_id", targetId);
        packet.put("num", num);
        packet.put("sum", sum.toPlainString());
        packet.put("msg", call.str("msg").isEmpty() ? "恭喜发财，大吉大利" : call.str("msg"));
        packet.put("parts", split(sum, num, call.num("type") == 1));
        packet.put("got", new JSONArray());
        packet.put("created", Store.now());
        call.store.table("packets").add(packet);
        JSONObject data = new JSONObject();
        data.put("order_id", pid);
        return data;
    }

    /** A group by its chat id (eid), which can be longer than an int; a group packet's target is its gid. */
    static JSONObject chatGroup(Call call, String eid) {
        JSONObject group = call.store.find("groups", "eid", eid);
        if (group == null) {
            throw Call.fail(1, "群不存在");
        }
        return group;
    }

    static JSONObject packet(Call call) {
        JSONObject packet = call.store.find("packets", "pid", call.num("package_id"));
        if (packet == null) {
            throw Call.fail(1, "红包不存在");
        }
        return packet;
    }

    /** A packet counts once the order that pays it is paid (seeded packets have no order). */
    static boolean paid(Store store, JSONObject packet) {
        JSONObject order = store.find("orders", "id", packet.get("pid"));
        return order == null || order.getIntValue("status") == 1;
    }

    private static JSONObject got(JSONObject packet, int uid) {
        for (Object row : packet.getJSONArray("got")) {
            if (((JSONObject) row).getIntValue("uid") == uid) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    /**
     * The packet's state for me (ReceiveRedPacketEntity): 2 I have my part (or it is my own chat
     * packet), 0 I may take a part, 3 all taken or not mine to take, 4 over or unpaid; msg says why.
     */
    private static JSONObject state(Call call, JSONObject packet) {
        int me = call.me().getIntValue("uid");
        JSONObject data = new JSONObject(true);
        JSONObject mine = got(packet, me);
        int target = packet.getIntValue("target_type");
        if (mine != null) {
            data.put("status", 2);
            data.put("amount", mine.getString("amt"));
            data.put("msg", "");
        } else if (!paid(call.store, packet)) {
            data.put("status", 4);
            data.put("msg", "红包未支付");
        } else if (target == TARGET_CHAT && packet.getIntValue("uid") == me) {
            data.put("status", 2);
            data.put("msg", "");
        } else if (target == TARGET_CHAT && packet.getIntValue("target_id") != me
                || target == TARGET_GROUP && !members(group(call, packet.getIntValue("target_id"))).contains(me)) {
            data.put("status", 3);
            data.put("msg", "这个红包不是发给你的");
        } else if (packet.getJSONArray("got").size() >= packet.getIntValue("num")) {
            data.put("status", 3);
            data.put("msg", "手慢了，红包派完了");
        } else if (Store.now() - packet.getLongValue("created") > PACKET_LIFE) {
            data.put("status", 4);
            data.put("msg", "该红包已超过24小时，已失效");
        } else {
            data.put("status", 0);
            data.put("msg", "");
        }
        return data;
    }

    static Object packetDetail(Call call) {
        return state(call, packet(call));
    }

    /** Takes my part of the packet into my wallet. */
    static Object receivePacket(Call call) {
        JSONObject packet = packet(call);
        JSONObject data = state(call, packet);
        if (data.getIntValue("status") != 0) {
            data.remove("amount");
            return data;
        }
        int me = call.me().getIntValue("uid");
        JSONArray got = packet.getJSONArray("got");
        String amount = packet.getJSONArray("parts").getString(got.size());
        JSONObject row = new JSONObject(true);
        row.put("uid", me);
        row.put("amt", amount);
        row.put("time", Store.now());
        got.add(row);
        WalletArea.move(call.store, me, "red_packet", "领取" + name(user(call, packet.getIntValue("uid"))) + "的红包",
                new BigDecimal(amount), 0, null);
        data.put("status", 2);
        data.put("amount", amount);
        return data;
    }

    /** Who took how much (PacketDetailEntity), ten a page; the luckiest is marked once all are taken. */
    static Object packetRecord(Call call) {
        JSONObject packet = packet(call);
        int me = call.me().getIntValue("uid");
        JSONObject sender = user(call, packet.getIntValue("uid"));
        JSONArray got = packet.getJSONArray("got");
        int num = packet.getIntValue("num");
        boolean lucky = packet.getIntValue("type") == 1;
        BigDecimal taken = BigDecimal.ZERO;
        int luckiest = -1;
        for (int i = 0; i < got.size(); i++) {
            BigDecimal amt = new BigDecimal(got.getJSONObject(i).getString("amt"));
            taken = taken.add(amt);
            if (luckiest < 0 || amt.compareTo(new BigDecimal(got.getJSONObject(luckiest).getString("amt"))) > 0) {
                luckiest = i;
            }
        }
        List<JSONObject> users = new ArrayList<>();
        for (int i = 0; i < got.size(); i++) {
            JSONObject row = got.getJSONObject(i);
            JSONObject taker = call.store.user(row.getIntValue("uid"));
            JSONObject out = new JSONObject(true);
            out.put("user_id", row.getIntValue("uid"));
            out.put("nickname", taker == null ? "" : name(taker));
            out.put("avatar", taker == null ? "" : call.url(taker.getString("faceurl")));
            out.put("amt", row.getString("amt"));
            out.put("time", time(row.getLongValue("time")));
            out.put("lucky", lucky && got.size() == num && i == luckiest ? 1 : 0);
            users.add(out);
        }
        JSONObject mine = got(packet, me);
        JSONObject data = new JSONObject(true);
        data.put("user_id", sender.getIntValue("uid"));
        data.put("username", name(sender));
        data.put("avatar", call.url(sender.getString("faceurl")));
        data.put("msg", packet.getString("msg"));
        data.put("type", packet.getIntValue("type"));
        data.put("amt", mine == null ? "" : mine.getString("amt"));
        data.put("summary", got.size() + "/" + num + "个红包，共" + taken.toPlainString() + "/" + packet.getString("sum") + "元");
        JSONArray page = Call.page(users, call.page(), PAGE);
        boolean last = call.page() * PAGE >= users.size();
        data.put("bottom", !last ? "" : got.size() >= num ? "红包已领完" : "已领取" + got.size() + "/" + num + "个");
        data.put("users", page);
        return data;
    }

    /** My red packet records (RedPacketShareEntity): type 1 those I received, type 2 those I sent. */
    static Object packetRecords(Call call) {
        int me = call.me().getIntValue("uid");
        boolean sent = call.num("type") == 2;
        List<JSONObject> list = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject packet : call.store.rows("packets")) {
            JSONObject mine = got(packet, me);
            if (sent ? packet.getIntValue("uid") != me || !paid(call.store, packet) : mine == null) {
                continue;
            }
            JSONObject sender = call.store.user(packet.getIntValue("uid"));
            int taken = packet.getJSONArray("got").size();
            JSONObject row = new JSONObject(true);
            row.put("title", sent ? packet.getString("msg") : sender == null ? "" : name(sender));
            row.put("time", time(sent ? packet.getLongValue("created") : mine.getLongValue("time")));
            row.put("amt", sent ? packet.getString("sum") : mine.getString("amt"));
            row.put("state", sent ? (taken >= packet.getIntValue("num") ? "已领完" : "已领取") + taken + "/" + packet.getIntValue("num") : "");
            row.put("type", packet.getIntValue("type"));
            row.put("direct", "");
            total = total.add(new BigDecimal(row.getString("amt")));
            list.add(row);
        }
        Collections.reverse(list);
        JSONObject data = new JSONObject(true);
        data.put("num", String.valueOf(list.size()));
        data.put("sum", total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        data.put("list", Call.page(list, call.page(), PAGE));
        return data;
    }

    // ---------------- campaign envelopes ----------------

    /** My prize envelopes, as RedPacketJsEntity reads them. */
    static Object userEnvelopes(Call call) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject envelope : call.store.where("envelopes", "uid", call.me().getIntValue("uid"))) {
            JSONObject row = new JSONObject(true);
            row.put("user_envelope_id", envelope.getIntValue("id"));
            row.put("packetId", envelope.getIntValue("envelope_id"));
            row.put("packetName", envelope.getString("name"));
            row.put("source", envelope.getString("source"));
            row.put("scheme", envelope.getString("scheme"));
            row.put("isOpen", envelope.getIntValue("opened") == 1);
            row.put("state", envelope.getIntValue("received") == 1 ? 1 : 0);
            list.add(row);
        }
        return Call.page(list, call.page(), PAGE);
    }

    private static JSONObject envelope(Call call, String key, int id) {
        for (JSONObject envelope : call.store.where("envelopes", "uid", call.me().getIntValue("uid"))) {
            if (envelope.getIntValue(key) == id) {
                return envelope;
            }
        }
        throw Call.fail(1, "红包不存在");
    }

    /** Opens one of my envelopes (user_envelope_id, or the campaign's envelop_id): what it held. */
    static Object openEnvelope(Call call) {
        JSONObject envelope = call.p.containsKey("user_envelope_id")
                ? envelope(call, "id", call.num("user_envelope_id")) : envelope(call, "envelope_id", call.num("envelop_id"));
        envelope.put("opened", 1);
        JSONObject item = envelope.getJSONObject("item");
        JSONObject data = new JSONObject(true);
        data.put("packetId", envelope.getIntValue("envelope_id"));
        data.put("user_envelope_id", envelope.getIntValue("id"));
        data.put("has_item", item == null ? 0 : 1);
        data.put("item", item);
        data.put("desc", item == null ? "很遗憾，红包是空的" : "");
        boolean more = false;
        for (JSONObject other : call.store.where("envelopes", "uid", envelope.getIntValue("uid"))) {
            more |= other.getIntValue("opened") == 0;
        }
        data.put("has_new_envelope", more);
        return data;
    }

    /** Takes a real prize: the code is the one the prize was announced with. */
    static Object confirmEnvelope(Call call) {
        JSONObject envelope = envelope(call, "id", call.num("user_envelope_id"));
        if (envelope.getIntValue("opened") != 1 || envelope.getJSONObject("item") == null) {
            throw Call.fail(1, "请先拆开红包");
        }
        if (!call.str("code").equals(envelope.getString("code"))) {
            throw Call.fail(1, "领奖暗号不正确");
        }
        envelope.put("received", 1);
        return Call.ok(null);
    }
}
