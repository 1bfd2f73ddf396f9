package forumserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The pai paths of the forum server replacement (shared/server-endpoints.tsv, area "pai"): the
 * photo and video feed (快拍) with its replies, likes, gifts and rewards, topics, meeting people
 * (交友) and nearby. Own tables: pais (content, place, attaches, video), pai_replies, pai_likes,
 * topics (a pai joins a topic by naming it as #name# in its text), gifts (what can be sent),
 * pai_gifts (what was sent), rewards, pai_collects, topic_follows, pai_users (reward text, the
 * place last told by nearby, place hidden), meet_profiles (交友资料 and tags),
 * meet_likes (who liked or skipped whom), meet_greetings, the object meet_options (the labels
 * of the profile's choices) and the object pai_settings (support: what a pai's page asks for,
 * "gift" or "reward"). Gifts and rewards move gold and money in wallets and write bills;
 * a reply, like or @ on another's pai writes a notice.
 */
final class PaiArea {

    private static final int SIZE = 10;
    private static final Pattern TOPIC = Pattern.compile("#([^#\\s]{1,20})#");
    private static final int[] GOLD_STEPS = {1, 5, 10, 50};
    private static final int[] CASH_STEPS = {1, 2, 5, 10};

    private PaiArea() {
    }

    static void register(ForumServer server) {
        server.on("side/new-list", PaiArea::newList);
        server.on("side/follow-side-list", PaiArea::followList);
        server.on("side/hot-list", PaiArea::hotList);
        server.on("side/video-list", PaiArea::videoList);
        server.on("side/featured-list", call -> feeds(call, page(call, pais(call, p -> p.getIntValue("featured") == 1))));
        server.on("side/anchor-list", PaiArea::anchorList);
        server.on("side/near-user-list", PaiArea::nearPais);
        server.on("side/reply-list", PaiArea::replyList);
        server.on("side/reply", PaiArea::reply);
        server.on("side/delete-reply", PaiArea::deleteReply);
        server.on("side/like", PaiArea::like);
        server.on("side/like-user-list", call -> joinedUsers(call, likers(call, pai(call, call.num("side_id")))));
        server.on("side/delete", PaiArea::delete);
        server.on("side/collect", call -> toggle(call, "pai_collects", "side_id", pai(call, call.num("side_id")).getIntValue("id")));
        server.on("side/follow-topic", call -> toggle(call, "topic_follows", "topic_id", topicOf(call).getIntValue("id")));
        server.on("side/create", PaiArea::create);
        server.on("side/gift-list", PaiArea::giftList);
        server.on("gift/dialog", PaiArea::giftDialog);
        server.on("gift/send", PaiArea::sendGift);
        server.on("reward/reward", PaiArea::reward);
        server.on("reward/reward-list", PaiArea::rewardList);
        server.on("reward/user-info", PaiArea::rewardUser);
        server.on("admin/side", PaiArea::adminSide);
        server.on("admin/side-reply", PaiArea::adminReply);
        server.on("side/topic", PaiArea::topicPage);
        server.on("side/topic-hot-list", PaiArea::topicHot);
        server.on("side/topic-new-list", call -> joinedUsers(call, topicUsers(call, topicOf(call))));
        server.on("side/topics-rank", call -> topicRows(call, page(call, rankedTopics(call))));
        server.on("side/new-topics", PaiArea::newTopics);
        server.on("side/post-topic-list", PaiArea::postTopics);
        server.on("side/search-topic", call -> topicRows(call, page(call, searchTopics(call,
                call.p.containsKey("name") ? call.str("name") : call.str("keyword")))));
        server.on("side/post-search-topic", call -> topicRows(call, page(call, searchTopics(call, call.str("keyword")))));
        server.on("side/hot-user-list", PaiArea::activeUsers);
        server.on("meet/view", call -> meetCards(call, false));
        server.on("meet/view-again", call -> meetCards(call, true));
        server.on("meet/choice", PaiArea::meetChoice);
        server.on("meet/drop-like", PaiArea::dropLike);
        server.on("meet/my-meet", PaiArea::myMeet);
        server.on("meet/my-liker-list", PaiArea::myLikers);
        server.on("meet/list", PaiArea::meetList);
        server.on("meet/notice", PaiArea::meetNotice);
        server.on("meet/edit", PaiArea::meetEdit);
        server.on("user/jiaoyou-info", PaiArea::meetInfo);
        server.on("user/near-list", PaiArea::nearUsers);
        server.on("user/del-lbs-info", call -> {
            paiUser(call, uid(call)).put("hide_lbs", 1);
            return new JSONArray();
        });
        server.on("user/gallery", PaiArea::gallery);
        server.on("user/my-sides", PaiArea::mySides);
        server.on("user/my-side-replies", PaiArea::myReplies);
        server.on("user/mygift-receive", call -> myGifts(call, "to_uid"));
        server.on("user/mygift-send", call -> myGifts(call, "from_uid"));
        server.on("user/set-reward-text", call -> {
            paiUser(call, uid(call)).put("reward_text", call.str("text"));
            return null;
        });
        server.on("user/set-tag", PaiArea::setTags);
        server.on("user/hot-list", PaiArea::hotUsers);
        server.on("user/default-list", call -> userRows(call, page(call, activeUids(call, 0))));
    }

    // ---------------- feeds ----------------

    /** The pai tab: topics on top, then the latest pais (type 1) or those of whom I follow (2). */
    static Object tab(Call call) {
        JSONObject data = new JSONObject(true);
        data.put("cursor", 0);
        List<JSONObject> list = call.num("type") == 2 ? followedPais(call) : pais(call, p -> true);
        JSONArray feed = new JSONArray();
        for (JSONObject pai : page(call, list)) {
            feed.add(ForumArea.module(121, feed(call, pai)));
        }
        data.put("feed", feed);
        JSONArray head = new JSONArray();
        if (call.page() == 1) {
            JSONObject topics = new JSONObject(true);
            topics.put("title", "热门话题");
            topics.put("show_title", 1);
            topics.put("show_layer", 1);
            JSONArray items = new JSONArray();
            for (JSONObject topic : rankedTopics(call)) {
                JSONObject item = new JSONObject(true);
                item.put("name", topic.getString("name"));
                item.put("desc", topicPais(call, topic).size() + "条动态");
                item.put("image", call.url(topic.getString("icon")));
                item.put("direct", tagLink(topic));
                items.add(item);
            }
            topics.put("items", items);
            head.add(ForumArea.module(212, topics));
        }
        data.put("head", head);
        return data;
    }

    static Object newList(Call call) {
        JSONObject data = new JSONObject(true);
        data.put("list", feeds(call, page(call, pais(call, p -> true))));
        JSONArray topics = new JSONArray();
        for (JSONObject topic : page(rankedTopics(call), 1, 5)) {
            JSONObject row = new JSONObject(true);
            row.put("id", topic.getString("id"));
            row.put("name", topic.getString("name"));
            row.put("banner", call.url(topic.getString("banner")));
            row.put("num_str_short", topicPais(call, topic).size() + "条");
            topics.add(row);
        }
        data.put("topics", topics);
        data.put("bar", new JSONArray());
        data.put("top_ad", new JSONArray());
        return data;
    }

    static Object followList(Call call) {
        JSONObject me = call.me();
        JSONObject data = new JSONObject(true);
        boolean follows = !call.store.where("follows", "uid", me.getIntValue("uid")).isEmpty();
        data.put("have_follows", follows ? 1 : 0);
        List<JSONObject> list = followedPais(call);
        data.put("list", feeds(call, page(list, Math.max(1, call.num("care_page")), SIZE)));
        JSONArray care = new JSONArray();
        if (!follows) {
            for (int uid : activeUids(call, 0)) {
                if (uid != me.getIntValue("uid")) {
                    care.add(user(call, uid));
                }
            }
        }
        data.put("list_care", care);
        return data;
    }

    static List<JSONObject> followedPais(Call call) {
        Set<Integer> followed = new LinkedHashSet<>();
        for (JSONObject follow : call.store.where("follows", "uid", call.uid())) {
            followed.add(follow.getIntValue("to_uid"));
        }
        return pais(call, p -> followed.contains(p.getIntValue("uid")));
    }

    /** 今日、本周、本月热门 (type 0, 1, 2): the pais most liked and replied to in that time. */
    static Object hotList(Call call) {
        long since = Store.now() - new long[]{86400, 7 * 86400, 30 * 86400}[Math.min(2, Math.max(0, call.num("type")))];
        Map<Integer, Integer> score = new HashMap<>();
        for (String table : new String[]{"pai_likes", "pai_replies"}) {
            for (JSONObject row : call.store.rows(table)) {
                if (row.getLongValue("created") >= since) {
                    score.merge(row.getIntValue("side_id"), 1, Integer::sum);
                }
            }
        }
        List<JSONObject> list = pais(call, p -> score.containsKey(p.getIntValue("id")));
        list.sort(Comparator.comparing((JSONObject p) -> -score.get(p.getIntValue("id"))));
        JSONArray rows = new JSONArray();
        for (JSONObject pai : page(call, list)) {
            JSONObject author = call.store.user(pai.getIntValue("uid"));
            JSONObject row = new JSONObject(true);
            row.put("id", pai.getIntValue("id"));
            row.put("user_id", pai.getString("uid"));
            row.put("nickname", name(author));
            row.put("avatar", avatar(call, author));
            row.put("content", pai.getString("content"));
            row.put("cover", cover(call, pai));
            row.put("like_num", String.valueOf(likes(call, pai).size()));
            row.put("is_liked", liked(call, pai) ? 1 : 0);
            row.put("side_type", pai.get("video") != null ? 2 : 1);
            row.put("is_join_meet", profile(call, pai.getIntValue("uid"), false) != null ? 1 : 0);
            row.put("direct", sideLink(pai));
            rows.add(row);
        }
        return rows;
    }

    static JSONObject cover(Call call, JSONObject pai) {
        JSONObject cover = new JSONObject(true);
        JSONObject video = pai.getJSONObject("video");
        JSONArray attaches = pai.getJSONArray("attaches");
        JSONObject first = attaches == null || attaches.isEmpty() ? new JSONObject() : attaches.getJSONObject(0);
        cover.put("url", call.url(video != null ? video.getString("cover") : first.getString("url")));
        cover.put("width", video != null ? video.getIntValue("width") : first.getIntValue("width"));
        cover.put("height", video != null ? video.getIntValue("height") : first.getIntValue("height"));
        cover.put("attach_time", video != null ? video.getString("time") : "");
        return cover;
    }

    /** Short videos: all (type 1) or of whom I follow (type 2). */
    static Object videoList(Call call) {
        List<JSONObject> list = call.num("type") == 2 ? followedPais(call) : pais(call, p -> true);
        list.removeIf(p -> p.get("video") == null);
        JSONObject data = new JSONObject(true);
        JSONArray feed = new JSONArray();
        for (JSONObject pai : page(call, list)) {
            JSONObject video = pai.getJSONObject("video");
            JSONObject item = new JSONObject(true);
            item.put("id", pai.getIntValue("id"));
            item.put("author", user(call, pai.getIntValue("uid")));
            item.put("content", pai.getString("content"));
            item.put("attaches", attaches(call, pai));
            item.put("like_num", likes(call, pai).size());
            item.put("is_liked", liked(call, pai) ? 1 : 0);
            item.put("video_time", video.getString("time"));
            item.put("direct", sideLink(pai));
            feed.add(ForumArea.module(121, item));
        }
        data.put("feed", feed);
        JSONObject ext = new JSONObject(true);
        ext.put("new_post", 0);
        ext.put("new_post_id", list.isEmpty() ? 0 : list.get(0).getIntValue("id"));
        data.put("ext", ext);
        return data;
    }

    /** Who publishes videos, the most first. */
    static Object anchorList(Call call) {
        Map<Integer, Integer> count = new HashMap<>();
        for (JSONObject pai : pais(call, p -> p.get("video") != null)) {
            count.merge(pai.getIntValue("uid"), 1, Integer::sum);
        }
        List<Integer> uids = new ArrayList<>(count.keySet());
        uids.sort(Comparator.comparing(uid -> -count.get(uid)));
        return userRows(call, page(call, uids));
    }

    /** Pais with a place, nearest to the given point first. */
    static Object nearPais(Call call) {
        double lat = call.dbl("latitude");
        double lng = call.dbl("longitude");
        List<JSONObject> list = pais(call, p -> p.containsKey("latitude") && p.getDoubleValue("latitude") != 0);
        list.sort(Comparator.comparing((JSONObject p) -> km(lat, lng, p.getDoubleValue("latitude"), p.getDoubleValue("longitude"))));
        JSONArray rows = feeds(call, page(call, list));
        for (Object row : rows) {
            JSONObject pai = (JSONObject) row;
            JSONObject stored = call.store.find("pais", "id", pai.getIntValue("id"));
            pai.put("distance", distance(km(lat, lng, stored.getDoubleValue("latitude"), stored.getDoubleValue("longitude"))));
        }
        return rows;
    }

    // ---------------- one pai ----------------

    /** A pai with its replies, as the detail pages read them: the pai (125) on the first page, then replies (123). */
    static Object replyList(Call call) {
        int id = call.num(call.p.containsKey("side_id") ? "side_id" : "id");
        JSONObject pai = call.store.find("pais", "id", id);
        if (pai == null) {
            throw Call.fail(1203, "该动态已被删除");
        }
        List<JSONObject> replies = replies(call, pai);
        JSONObject data = new JSONObject(true);
        JSONObject ext = new JSONObject(true);
        ext.put("type", pai.get("video") != null ? 1 : 0);
        ext.put("reply_num", replies.size());
        data.put("ext", ext);
        JSONArray feed = new JSONArray();
        data.put("feed", feed);
        data.put("cursor", 0);
        // A video's page asks on (prepare 1) for more videos, not replies: the other videos, as its
        // recommendations (type 3), or an empty part (type 2) when there are none.
        if (call.num("prepare") == 1 && pai.get("video") != null) {
            for (JSONObject other : pais(call, p -> p.get("video") != null && p.getIntValue("id") != id)) {
                feed.add(ForumArea.module(125, detail(call, other)));
            }
            ext.put("type", feed.isEmpty() ? 2 : 3);
            return data;
        }
        if (call.page() == 1) {
            feed.add(ForumArea.module(125, detail(call, pai)));
        }
        for (JSONObject reply : page(call, replies)) {
            feed.add(ForumArea.module(123, replyItem(call, reply)));
        }
        return data;
    }

    static Object reply(Call call) {
        JSONObject me = call.me();
        JSONObject pai = pai(call, call.num("side_id"));
        String content = call.required("content", "请输入评论内容");
        JSONObject to = call.store.find("pai_replies", "id", call.num("reply_id"));
        JSONObject reply = new JSONObject(true);
        reply.put("id", call.store.nextId("pai_replies", "id"));
        reply.put("side_id", pai.getIntValue("id"));
        reply.put("uid", me.getIntValue("uid"));
        reply.put("content", content);
        reply.put("reply_id", to == null ? 0 : to.getIntValue("id"));
        reply.put("to_uid", to == null ? 0 : to.getIntValue("uid"));
        reply.put("created", Store.now());
        call.store.table("pai_replies").add(reply);
        Set<Integer> told = new LinkedHashSet<>();
        told.add(me.getIntValue("uid"));
        if (to != null && told.add(to.getIntValue("uid"))) {
            call.store.notice(to.getIntValue("uid"), call.uid(), "reply", content, "side_id", pai.getIntValue("id"));
        }
        if (told.add(pai.getIntValue("uid"))) {
            JSONObject notice = call.store.notice(pai.getIntValue("uid"), call.uid(), "reply", content, "side_id", pai.getIntValue("id"));
            if (notice != null) {
                notice.put("to_uid", to == null ? pai.getIntValue("uid") : to.getIntValue("uid"));
            }
        }
        at(call, told, content, pai);
        JSONObject item = new JSONObject(true);
        item.put("line", 1);
        item.put("data", replyItem(call, reply));
        JSONObject data = new JSONObject(true);
        data.put("id", pai.getIntValue("id"));
        data.put("reply", item);
        return data;
    }

    /** The @-mentioned users of a text (at_uid) get a notice, except those told already. */
    static void at(Call call, Set<Integer> told, String content, JSONObject pai) {
        JSONArray uids = call.p.getJSONArray("at_uid");
        for (int i = 0; uids != null && i < uids.size(); i++) {
            if (call.store.user(uids.getIntValue(i)) != null && told.add(uids.getIntValue(i))) {
                call.store.notice(uids.getIntValue(i), call.uid(), "at", content, "side_id", pai.getIntValue("id"));
            }
        }
    }

    static Object deleteReply(Call call) {
        JSONObject me = call.me();
        JSONObject reply = call.store.find("pai_replies", "id", call.num("id"));
        if (reply == null) {
            throw Call.fail(1, "该评论已被删除");
        }
        JSONObject pai = call.store.find("pais", "id", reply.getIntValue("side_id"));
        int uid = me.getIntValue("uid");
        if (reply.getIntValue("uid") != uid && (pai == null || pai.getIntValue("uid") != uid) && me.getIntValue("is_admin") != 1) {
            throw Call.fail(1, "只能删除自己的评论");
        }
        call.store.table("pai_replies").remove(reply);
        return null;
    }

    /** Likes, or takes the like back; a double tap (force 1) only likes. old_state is the state before. */
    static Object like(Call call) {
        JSONObject me = call.me();
        JSONObject pai = pai(call, call.num("side_id"));
        JSONObject like = null;
        for (JSONObject row : likes(call, pai)) {
            if (row.getIntValue("uid") == me.getIntValue("uid")) {
                like = row;
            }
        }
        if (like != null && call.num("force") != 1) {
            call.store.table("pai_likes").remove(like);
        } else if (like == null) {
            like = new JSONObject(true);
            like.put("side_id", pai.getIntValue("id"));
            like.put("uid", me.getIntValue("uid"));
            like.put("created", Store.now());
            call.store.table("pai_likes").add(like);
            if (pai.getIntValue("uid") != me.getIntValue("uid")) {
                call.store.notice(pai.getIntValue("uid"), call.uid(), "like", "赞了你的动态", "side_id", pai.getIntValue("id"));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("old_state", liked(call, pai) ? 0 : 1);
        return data;
    }

    static Object create(Call call) {
        JSONObject me = call.me();
        String content = call.str("content");
        JSONArray attaches = new JSONArray();
        JSONArray sent = call.p.getJSONArray("attaches");
        for (int i = 0; sent != null && i < sent.size(); i++) {
            JSONObject attach = new JSONObject(true);
            attach.put("url", sent.getJSONObject(i).getString("url"));
            attach.put("width", sent.getJSONObject(i).getIntValue("width"));
            attach.put("height", sent.getJSONObject(i).getIntValue("height"));
            attaches.add(attach);
        }
        JSONObject video = null;
        JSONObject sentVideo = call.p.getJSONObject("video");
        if (sentVideo != null && !String.valueOf(sentVideo.getString("qiNiukey")).isEmpty() && sentVideo.getString("qiNiukey") != null) {
            video = new JSONObject(true);
            video.put("url", sentVideo.getString("qiNiukey"));
            video.put("cover", sentVideo.getString("cover"));
            video.put("width", sentVideo.getIntValue("w"));
            video.put("height", sentVideo.getIntValue("h"));
            video.put("time", sentVideo.getIntValue("time_length"));
        }
        if (content.isEmpty() && attaches.isEmpty() && video == null) {
            throw Call.fail(1, "内容不能为空");
        }
        JSONObject pai = new JSONObject(true);
        pai.put("id", call.store.nextId("pais", "id"));
        pai.put("uid", me.getIntValue("uid"));
        pai.put("content", content);
        pai.put("address", call.str("address"));
        pai.put("latitude", call.dbl("latitude"));
        pai.put("longitude", call.dbl("longitude"));
        pai.put("attaches", attaches);
        pai.put("video", video);
        pai.put("featured", 0);
        pai.put("is_top", 0);
        pai.put("created", Store.now());
        call.store.table("pais").add(pai);
        Matcher m = TOPIC.matcher(content);
        while (m.find()) {
            if (call.store.find("topics", "name", m.group(1)) == null) {
                JSONObject topic = new JSONObject(true);
                topic.put("id", call.store.nextId("topics", "id"));
                topic.put("name", m.group(1));
                topic.put("introduce", "");
                topic.put("icon", "");
                topic.put("banner", "");
                topic.put("uid", me.getIntValue("uid"));
                topic.put("created", Store.now());
                call.store.table("topics").add(topic);
            }
        }
        Set<Integer> told = new LinkedHashSet<>();
        told.add(me.getIntValue("uid"));
        at(call, told, content, pai);
        JSONObject data = new JSONObject(true);
        data.put("id", pai.getIntValue("id"));
        data.put("share_url", call.url("wap/view-side?id=" + pai.getIntValue("id")));
        data.put("share_img", "");
        data.put("direct", sideLink(pai));
        return data;
    }

    /** The author or an administrator deletes a pai, with its replies and likes. */
    static Object delete(Call call) {
        JSONObject me = call.me();
        JSONObject pai = pai(call, call.num("side_id"));
        if (pai.getIntValue("uid") != me.getIntValue("uid") && me.getIntValue("is_admin") != 1) {
            throw Call.fail(1, "只能删除自己的动态");
        }
        call.store.table("pais").remove(pai);
        call.store.table("pai_replies").removeAll(replies(call, pai));
        call.store.table("pai_likes").removeAll(likes(call, pai));
        return null;
    }

    /** Adds my row for the target to the table (collect, follow), or takes it away if there was one. */
    static Object toggle(Call call, String table, String key, int target) {
        int uid = uid(call);
        JSONObject row = mine(call, table, key, target);
        if (row != null) {
            call.store.table(table).remove(row);
        } else {
            row = new JSONObject(true);
            row.put("uid", uid);
            row.put(key, target);
            row.put("created", Store.now());
            call.store.table(table).add(row);
        }
        return null;
    }

    /** The signed-in user's row of the table for the target, or null. */
    static JSONObject mine(Call call, String table, String key, int target) {
        for (JSONObject row : call.store.where(table, key, target)) {
            if (row.getIntValue("uid") == call.uid()) {
                return row;
            }
        }
        return null;
    }

    // ---------------- gifts and rewards ----------------

    static Object giftDialog(Call call) {
        JSONArray rows = new JSONArray();
        for (JSONObject gift : call.store.rows("gifts")) {
            JSONObject row = new JSONObject(true);
            row.put("gid", gift.getIntValue("gid"));
            row.put("name", gift.getString("name"));
            row.put("cover", call.url(gift.getString("cover")));
            row.put("gold", gift.getString("gold"));
            row.put("cash", "0");
            row.put("hot", gift.getIntValue("hot"));
            row.put("type", 1);
            rows.add(row);
        }
        return rows;
    }

    /** Sends a gift to a pai's author (type 2) or a user: the sender pays its gold, the receiver's 人气 rises by its hot. */
    static Object sendGift(Call call) {
        JSONObject me = call.me();
        JSONObject gift = call.store.find("gifts", "gid", call.num("gid"));
        if (gift == null) {
            throw Call.fail(1, "礼物不存在");
        }
        int to = call.num("to_uid");
        if (call.store.user(to) == null) {
            throw Call.fail(1, "用户不存在");
        }
        if (to == me.getIntValue("uid")) {
            throw Call.fail(1, "不能给自己送礼物");
        }
        int num = Math.max(1, call.num("num"));
        int gold = gift.getIntValue("gold") * num;
        WalletArea.move(call.store, me.getIntValue("uid"), "gift", "送礼物：" + gift.getString("name"), BigDecimal.ZERO, -gold, null);
        call.store.user(to).put("hot", call.store.user(to).getIntValue("hot") + gift.getIntValue("hot") * num);
        JSONObject sent = new JSONObject(true);
        sent.put("id", call.store.nextId("pai_gifts", "id"));
        sent.put("type", call.num("type"));
        sent.put("target_id", call.num("target_id"));
        sent.put("from_uid", me.getIntValue("uid"));
        sent.put("to_uid", to);
        sent.put("gid", gift.getIntValue("gid"));
        sent.put("num", num);
        sent.put("gold", gold);
        sent.put("created", Store.now());
        call.store.table("pai_gifts").add(sent);
        JSONObject data = new JSONObject(true);
        data.put("order_id", 0);
        data.put("gold", WalletArea.wallet(call.store, me.getIntValue("uid")).getIntValue("gold"));
        return data;
    }

    /** The gifts sent to a target (type 2, a pai), newest first. */
    static Object giftList(Call call) {
        JSONArray rows = new JSONArray();
        for (JSONObject sent : page(call, targetGifts(call, call.num("type"), call.num("target_id")))) {
            JSONObject from = call.store.user(sent.getIntValue("from_uid"));
            JSONObject gift = call.store.find("gifts", "gid", sent.getIntValue("gid"));
            JSONObject row = new JSONObject(true);
            row.put("avatar", avatar(call, from));
            row.put("userName", name(from));
            row.put("giftName", gift == null ? "" : gift.getString("name"));
            row.put("giftCover", gift == null ? "" : call.url(gift.getString("cover")));
            row.put("giftCount", String.valueOf(sent.getIntValue("num")));
            rows.add(row);
        }
        return rows;
    }

    static List<JSONObject> targetGifts(Call call, int type, int target) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject sent : call.store.rows("pai_gifts")) {
            if (sent.getIntValue("type") == type && sent.getIntValue("target_id") == target) {
                list.add(0, sent);
            }
        }
        return list;
    }

    /** My received (to_uid) or sent (from_uid) gifts; the popularity list's weekly page (list_type 0) only the last 7 days'. */
    static Object myGifts(Call call, String side) {
        int uid = call.num("uid") > 0 ? call.num("uid") : uid(call);
        List<JSONObject> list = call.store.where("pai_gifts", side, uid);
        if (call.p.containsKey("list_type") && call.num("list_type") == 0) {
            list.removeIf(sent -> sent.getLongValue("created") < Store.now() - 7 * 24 * 3600);
        }
        Collections.reverse(list);
        JSONArray rows = new JSONArray();
        for (JSONObject sent : page(call, list)) {
            JSONObject gift = call.store.find("gifts", "gid", sent.getIntValue("gid"));
            JSONObject other = call.store.user(sent.getIntValue("from_uid".equals(side) ? "to_uid" : "from_uid"));
            JSONObject row = new JSONObject(true);
            row.put("title", (gift == null ? "" : gift.getString("name")) + " x" + sent.getIntValue("num"));
            row.put("cover", gift == null ? "" : call.url(gift.getString("cover")));
            row.put("from", ("from_uid".equals(side) ? "送给 " : "来自 ") + name(other));
            row.put("date", time(sent.getLongValue("created")));
            row.put("url", "");
            rows.add(row);
        }
        return rows;
    }

    /** Rewards the author of a pai (targettype 2) or thread with gold (rewardtype 1) or balance (2). */
    static Object reward(Call call) {
        JSONObject me = call.me();
        int to = call.num("touid");
        if (call.store.user(to) == null) {
            throw Call.fail(1, "用户不存在");
        }
        if (to == me.getIntValue("uid")) {
            throw Call.fail(1, "不能给自己打赏哦");
        }
        BigDecimal amount = new BigDecimal(call.str("gold").isEmpty() ? "0" : call.str("gold"));
        if (amount.signum() <= 0) {
            throw Call.fail(1, "请选择打赏金额");
        }
        boolean gold = call.num("rewardtype") != 2;
        int golds = gold ? amount.intValue() : 0;
        BigDecimal yuan = gold ? BigDecimal.ZERO : amount;
        WalletArea.move(call.store, me.getIntValue("uid"), "reward", "打赏 " + name(call.store.user(to)), yuan.negate(), -golds, null);
        WalletArea.move(call.store, to, "reward", "收到 " + name(me) + " 的打赏", yuan, golds, null);
        JSONObject reward = new JSONObject(true);
        reward.put("id", call.store.nextId("rewards", "id"));
        reward.put("from_uid", me.getIntValue("uid"));
        reward.put("to_uid", to);
        reward.put("type", call.num("targettype"));
        reward.put("target_id", call.num("targetid"));
        reward.put("gold", golds);
        reward.put("cash", yuan);
        reward.put("desc", call.str("desc"));
        reward.put("created", Store.now());
        call.store.table("rewards").add(reward);
        return null;
    }

    static List<JSONObject> targetRewards(Call call, int type, int target) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject reward : call.store.rows("rewards")) {
            if (reward.getIntValue("type") == type && reward.getIntValue("target_id") == target) {
                list.add(0, reward);
            }
        }
        return list;
    }

    /** Who rewarded a target (type, tid or target_id), newest first. */
    static Object rewardList(Call call) {
        int target = call.num(call.p.containsKey("tid") ? "tid" : "target_id");
        List<JSONObject> list = targetRewards(call, call.num("type"), target);
        JSONArray rows = new JSONArray();
        int floor = (call.page() - 1) * SIZE;
        for (JSONObject reward : page(call, list)) {
            JSONObject from = call.store.user(reward.getIntValue("from_uid"));
            JSONObject row = new JSONObject(true);
            row.put("uid", reward.getIntValue("from_uid"));
            row.put("username", name(from));
            row.put("avatar", avatar(call, from));
            row.put("amount", reward.getIntValue("gold") > 0 ? reward.getIntValue("gold") + WalletArea.goldName(call.store)
                    : reward.getBigDecimal("cash").stripTrailingZeros().toPlainString() + "元");
            row.put("floor", String.valueOf(++floor));
            row.put("tags", userTags(call, reward.getIntValue("from_uid")));
            row.put("vip", 0);
            rows.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", rows);
        return data;
    }

    static Object rewardUser(Call call) {
        JSONObject target = call.store.user(call.num("uid"));
        if (target == null) {
            throw Call.fail(1, "用户不存在");
        }
        JSONObject user = new JSONObject(true);
        user.put("username", name(target));
        user.put("avatar", avatar(call, target));
        user.put("gender", target.getIntValue("gender"));
        user.put("lv", target.getIntValue("level"));
        user.put("lv_name", target.getString("u_level_name"));
        user.put("default_desc", rewardText(call, target.getIntValue("uid")));
        user.put("default_placeholder_desc", "说点什么吧");
        JSONObject reward = new JSONObject(true);
        reward.put("gold", steps(call.store.object("settings").getIntValue("open_reward"), GOLD_STEPS));
        reward.put("cash", steps(call.store.object("settings").getIntValue("open_pay"), CASH_STEPS));
        JSONObject data = new JSONObject(true);
        data.put("user", user);
        data.put("reward", reward);
        return data;
    }

    static JSONObject steps(int open, int[] steps) {
        JSONObject info = new JSONObject(true);
        info.put("is_open", open);
        info.put("step", steps);
        return info;
    }

    static String rewardText(Call call, int uid) {
        String text = paiUser(call, uid).getString("reward_text");
        return text == null || text.isEmpty() ? "喜欢就打赏一下吧" : text;
    }

    // ---------------- admin pages ----------------

    /** The administrator's page for one pai: delete it, pin it, feature it. */
    static Object adminSide(Call call) {
        JSONObject pai = call.store.find("pais", "id", call.num("id"));
        String refusal = admin(call, pai);
        if (refusal != null) {
            return ForumServer.Page.html(page("管理动态", refusal));
        }
        String op = call.str("op");
        String done = "";
        if ("delete".equals(op)) {
            call.store.table("pais").remove(pai);
            return ForumServer.Page.html(page("管理动态", "<p>已删除</p>"));
        } else if ("top".equals(op) || "featured".equals(op)) {
            pai.put("top".equals(op) ? "is_top" : "featured", 1 - pai.getIntValue("top".equals(op) ? "is_top" : "featured"));
            done = "<p>已修改</p>";
        }
        String base = "?id=" + pai.getIntValue("id") + "&op=";
        return ForumServer.Page.html(page("管理动态", done + "<p>" + escape(pai.getString("content")) + "</p>"
                + "<p><a href=\"" + base + "top\">" + (pai.getIntValue("is_top") == 1 ? "取消置顶" : "置顶") + "</a></p>"
                + "<p><a href=\"" + base + "featured\">" + (pai.getIntValue("featured") == 1 ? "取消精选" : "精选") + "</a></p>"
                + "<p><a href=\"" + base + "delete\">删除</a></p>"));
    }

    /** The administrator's page for one reply of a pai: delete it. */
    static Object adminReply(Call call) {
        JSONObject reply = call.store.find("pai_replies", "id", call.num("pid"));
        String refusal = admin(call, reply);
        if (refusal != null) {
            return ForumServer.Page.html(page("管理评论", refusal));
        }
        if ("delete".equals(call.str("op"))) {
            call.store.table("pai_replies").remove(reply);
            return ForumServer.Page.html(page("管理评论", "<p>已删除</p>"));
        }
        return ForumServer.Page.html(page("管理评论", "<p>" + escape(reply.getString("content")) + "</p>"
                + "<p><a href=\"?pid=" + reply.getIntValue("id") + "&op=delete\">删除</a></p>"));
    }

    static String admin(Call call, JSONObject row) {
        JSONObject user = call.user();
        if (user == null || user.getIntValue("is_admin") != 1) {
            return "<p>只有管理员可以进行此操作</p>";
        }
        return row == null ? "<p>内容不存在或已被删除</p>" : null;
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------- topics ----------------

    /** A topic's page: the topic and its newest pais (by topic_id, else topic_name). */
    static Object topicPage(Call call) {
        JSONObject topic = topicOf(call);
        List<JSONObject> pais = topicPais(call, topic);
        JSONObject head = new JSONObject(true);
        head.put("id", topic.getIntValue("id"));
        head.put("name", topic.getString("name"));
        head.put("introduce", topic.getString("introduce"));
        head.put("icon", call.url(topic.getString("icon")));
        head.put("banner", call.url(topic.getString("banner")));
        head.put("banner_w", 750);
        head.put("banner_h", 300);
        int images = 0;
        for (JSONObject pai : pais) {
            images += pai.getJSONArray("attaches") == null ? 0 : pai.getJSONArray("attaches").size();
        }
        head.put("join_img_numStr", images + "张图片");
        List<Integer> joined = topicUsers(call, topic);
        head.put("join_user_count", joined.size() + "人参与");
        JSONArray joinUsers = new JSONArray();
        for (int uid : page(joined, 1, 5)) {
            JSONObject row = new JSONObject(true);
            row.put("id", uid);
            row.put("avatar", avatar(call, call.store.user(uid)));
            joinUsers.add(row);
        }
        head.put("join_user", joinUsers);
        JSONObject owner = new JSONObject(true);
        owner.put("id", topic.getString("uid"));
        owner.put("icon", avatar(call, call.store.user(topic.getIntValue("uid"))));
        head.put("owner", owner);
        head.put("is_followed", mine(call, "topic_follows", "topic_id", topic.getIntValue("id")) != null ? 1 : 0);
        head.put("share_url", call.url("wap/view-topic?id=" + topic.getIntValue("id")));
        head.put("share_introduce", topic.getString("introduce"));
        head.put("direct", tagLink(topic));
        JSONObject data = new JSONObject(true);
        data.put("topic", head);
        data.put("list", feeds(call, page(call, pais)));
        return data;
    }

    static JSONObject topicOf(Call call) {
        JSONObject topic = call.num("topic_id") > 0 ? call.store.find("topics", "id", call.num("topic_id"))
                : call.store.find("topics", "name", call.str("topic_name").replace("#", ""));
        if (topic == null) {
            throw Call.fail(1, "话题不存在");
        }
        return topic;
    }

    /** A topic's pais, most liked first (side_id, cover, like count). */
    static Object topicHot(Call call) {
        List<JSONObject> pais = topicPais(call, topicOf(call));
        pais.sort(Comparator.comparing((JSONObject p) -> -likes(call, p).size()));
        JSONArray rows = new JSONArray();
        for (JSONObject pai : page(call, pais)) {
            JSONObject author = call.store.user(pai.getIntValue("uid"));
            JSONObject row = new JSONObject(true);
            row.put("id", pai.getString("id"));
            row.put("avatar", avatar(call, author));
            row.put("nickname", name(author));
            row.put("content", pai.getString("content"));
            row.put("cover", cover(call, pai).getString("url"));
            row.put("like_num", String.valueOf(likes(call, pai).size()));
            rows.add(row);
        }
        return rows;
    }

    static List<JSONObject> topicPais(Call call, JSONObject topic) {
        return pais(call, p -> topics(p.getString("content")).contains(topic.getString("name")));
    }

    static List<Integer> topicUsers(Call call, JSONObject topic) {
        Set<Integer> uids = new LinkedHashSet<>();
        for (JSONObject pai : topicPais(call, topic)) {
            uids.add(pai.getIntValue("uid"));
        }
        return new ArrayList<>(uids);
    }

    static List<String> topics(String content) {
        List<String> names = new ArrayList<>();
        Matcher m = TOPIC.matcher(content == null ? "" : content);
        while (m.find()) {
            names.add(m.group(1));
        }
        return names;
    }

    /** Topics with the most pais first. */
    static List<JSONObject> rankedTopics(Call call) {
        List<JSONObject> topics = call.store.rows("topics");
        Map<Integer, Integer> count = new HashMap<>();
        for (JSONObject topic : topics) {
            count.put(topic.getIntValue("id"), topicPais(call, topic).size());
        }
        topics.sort(Comparator.comparing((JSONObject t) -> -count.get(t.getIntValue("id"))));
        return topics;
    }

    static List<JSONObject> searchTopics(Call call, String key) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject topic : rankedTopics(call)) {
            if (topic.getString("name").contains(key.replace("#", ""))) {
                found.add(topic);
            }
        }
        return found;
    }

    static JSONArray topicRows(Call call, List<JSONObject> topics) {
        JSONArray rows = new JSONArray();
        for (JSONObject topic : topics) {
            JSONObject row = new JSONObject(true);
            row.put("id", topic.getString("id"));
            row.put("name", topic.getString("name"));
            row.put("icon", call.url(topic.getString("icon")));
            row.put("introduce", topic.getString("introduce"));
            row.put("num_str", topicPais(call, topic).size() + "条动态");
            rows.add(row);
        }
        return rows;
    }

    static Object newTopics(Call call) {
        List<JSONObject> topics = call.store.rows("topics");
        topics.sort(Comparator.comparing((JSONObject t) -> -t.getLongValue("created")));
        JSONArray rows = topicRows(call, page(call, topics));
        for (Object row : rows) {
            ((JSONObject) row).put("is_followed", mine(call, "topic_follows", "topic_id", ((JSONObject) row).getIntValue("id")) != null ? 1 : 0);
        }
        return rows;
    }

    /** The topics offered when publishing: the most used, and those I used lately. */
    static Object postTopics(Call call) {
        JSONObject data = new JSONObject(true);
        JSONArray hot = topicRows(call, page(call, rankedTopics(call)));
        Set<String> mine = new LinkedHashSet<>();
        for (JSONObject pai : pais(call, p -> p.getIntValue("uid") == call.uid())) {
            mine.addAll(topics(pai.getString("content")));
        }
        JSONArray recently = new JSONArray();
        for (String name : mine) {
            JSONObject topic = call.store.find("topics", "name", name);
            if (topic != null) {
                recently.addAll(topicRows(call, Collections.singletonList(topic)));
            }
        }
        for (Object row : hot) {
            ((JSONObject) row).put("type", 1);
        }
        for (Object row : recently) {
            ((JSONObject) row).put("type", 2);
        }
        data.put("hot", hot);
        data.put("recently", recently);
        return data;
    }

    /** The most active users: all time (type 0) or the last 24 hours (other types). */
    static Object activeUsers(Call call) {
        List<Integer> uids = activeUids(call, call.num("type") == 0 ? 0 : Store.now() - 86400);
        JSONArray rows = new JSONArray();
        for (int uid : page(call, uids)) {
            JSONObject user = user(call, uid);
            user.put("uid", String.valueOf(uid));
            rows.add(user);
        }
        return rows;
    }

    /** Users by their pais and replies since a time, the most first. */
    static List<Integer> activeUids(Call call, long since) {
        Map<Integer, Integer> count = new HashMap<>();
        for (String table : new String[]{"pais", "pai_replies"}) {
            for (JSONObject row : call.store.rows(table)) {
                if (row.getLongValue("created") >= since) {
                    count.merge(row.getIntValue("uid"), 1, Integer::sum);
                }
            }
        }
        List<Integer> uids = new ArrayList<>(count.keySet());
        uids.sort(Comparator.comparing(uid -> -count.get(uid)));
        return uids;
    }

    static List<Integer> likers(Call call, JSONObject pai) {
        List<Integer> uids = new ArrayList<>();
        for (JSONObject like : likes(call, pai)) {
            uids.add(0, like.getIntValue("uid"));
        }
        return uids;
    }

    /** Users as the participant and like lists read them. */
    static Object joinedUsers(Call call, List<Integer> uids) {
        JSONArray rows = new JSONArray();
        for (int uid : page(call, uids)) {
            JSONObject user = call.store.user(uid);
            JSONObject row = new JSONObject(true);
            row.put("user_id", String.valueOf(uid));
            row.put("user_name", name(user));
            row.put("user_icon", avatar(call, user));
            row.put("user_sign_message", user.getString("sign"));
            row.put("user_vip", 0);
            row.put("is_followed", followed(call, uid) ? 1 : 0);
            row.put("tags", userTags(call, uid));
            rows.add(row);
        }
        return rows;
    }

    static JSONArray userRows(Call call, List<Integer> uids) {
        JSONArray rows = new JSONArray();
        for (int uid : uids) {
            rows.add(user(call, uid));
        }
        return rows;
    }

    // ---------------- meeting people ----------------

    /** Cards to like or skip: those with a meet profile I have not chosen, or (again) those I skipped. */
    static Object meetCards(Call call, boolean again) {
        JSONObject me = call.me();
        int uid = me.getIntValue("uid");
        JSONArray rows = new JSONArray();
        for (JSONObject profile : call.store.rows("meet_profiles")) {
            int other = profile.getIntValue("uid");
            JSONObject choice = choice(call, uid, other);
            if (other != uid && (again ? choice != null && choice.getIntValue("like") == 0 : choice == null)) {
                rows.add(meetRow(call, me, other));
            }
        }
        return rows;
    }

    static JSONObject choice(Call call, int uid, int to) {
        for (JSONObject row : call.store.where("meet_likes", "uid", uid)) {
            if (row.getIntValue("to_uid") == to) {
                return row;
            }
        }
        return null;
    }

    static boolean likes(Call call, int uid, int to) {
        JSONObject choice = choice(call, uid, to);
        return choice != null && choice.getIntValue("like") == 1;
    }

    static JSONObject meetRow(Call call, JSONObject me, int uid) {
        JSONObject user = call.store.user(uid);
        JSONObject profile = profile(call, uid, false);
        JSONObject row = new JSONObject(true);
        row.put("user_id", uid);
        row.put("user_name", name(user));
        row.put("avatar", avatar(call, user));
        row.put("age", age(profile != null ? profile.getString("birthday") : user.getString("birthday")));
        row.put("height", profile == null ? "" : profile.getString("height"));
        row.put("distance", distance(me, user, call));
        row.put("is_vip", 0);
        row.put("tags", userTags(call, uid));
        return row;
    }

    /** Likes (type 1) or skips (type 2) a card. */
    static Object meetChoice(Call call) {
        JSONObject me = call.me();
        int to = call.num("user_id");
        if (profile(call, to, false) == null || to == me.getIntValue("uid")) {
            throw Call.fail(1, "该用户没有加入交友");
        }
        JSONObject choice = choice(call, me.getIntValue("uid"), to);
        if (choice == null) {
            choice = new JSONObject(true);
            choice.put("uid", me.getIntValue("uid"));
            choice.put("to_uid", to);
            call.store.table("meet_likes").add(choice);
        }
        choice.put("like", call.num("type") == 1 ? 1 : 0);
        choice.put("created", Store.now());
        if (choice.getIntValue("like") == 1) {
            SocialArea.tell(call.store, to, SocialArea.FRIEND_NOTICE, me.getIntValue("uid"), "在遇见中喜欢了你");
        }
        JSONObject data = new JSONObject(true);
        data.put("is_pair", choice.getIntValue("like") == 1 && likes(call, to, me.getIntValue("uid")) ? 1 : 0);
        return data;
    }

    static Object dropLike(Call call) {
        JSONObject me = call.me();
        JSONObject choice = choice(call, me.getIntValue("uid"), call.num("uid"));
        if (choice == null || choice.getIntValue("like") != 1) {
            throw Call.fail(1, "你没有喜欢过TA");
        }
        call.store.table("meet_likes").remove(choice);
        return null;
    }

    /** Who likes me (type 0), whom I like (1), who like each other with me (2). */
    static List<Integer> liked(Call call, int type) {
        int uid = uid(call);
        List<Integer> uids = new ArrayList<>();
        for (JSONObject row : call.store.rows("meet_likes")) {
            if (row.getIntValue("like") != 1) {
                continue;
            }
            if (type == 1 && row.getIntValue("uid") == uid) {
                uids.add(0, row.getIntValue("to_uid"));
            } else if (type != 1 && row.getIntValue("to_uid") == uid
                    && (type == 0 || likes(call, uid, row.getIntValue("uid")))) {
                uids.add(0, row.getIntValue("uid"));
            }
        }
        return uids;
    }

    static Object myMeet(Call call) {
        JSONObject me = call.me();
        JSONArray rows = new JSONArray();
        for (int uid : page(call, liked(call, call.num("type")))) {
            rows.add(meetRow(call, me, uid));
        }
        return rows;
    }

    static Object myLikers(Call call) {
        JSONObject me = call.me();
        JSONArray rows = new JSONArray();
        for (int uid : page(call, liked(call, call.num("type")))) {
            JSONObject row = meetRow(call, me, uid);
            row.put("user_id", String.valueOf(uid));
            row.put("like_person_num", String.valueOf(call.store.where("meet_likes", "to_uid", uid).stream()
                    .filter(l -> l.getIntValue("like") == 1).count()));
            rows.add(row);
        }
        return rows;
    }

    /** The meet profiles to recommend, of one gender (1, 2) or all (0), the most liked first. */
    static Object meetList(Call call) {
        JSONObject me = call.me();
        List<JSONObject> profiles = new ArrayList<>();
        for (JSONObject profile : call.store.rows("meet_profiles")) {
            if (profile.getIntValue("uid") != me.getIntValue("uid")
                    && (call.num("gender") == 0 || profile.getIntValue("gender") == call.num("gender"))) {
                profiles.add(profile);
            }
        }
        profiles.sort(Comparator.comparing((JSONObject p) -> -likedCount(call, p.getIntValue("uid"))));
        JSONArray rows = new JSONArray();
        for (JSONObject profile : page(call, profiles)) {
            JSONObject row = meetRow(call, me, profile.getIntValue("uid"));
            row.put("like_times_total", String.valueOf(likedCount(call, profile.getIntValue("uid"))));
            JSONObject audio = profile.getJSONObject("audio");
            row.put("have_audio", audio == null || audio.getString("url") == null || audio.getString("url").isEmpty() ? 0 : 1);
            row.put("hot_tag", 0);
            row.put("avatar_type", 0);
            rows.add(row);
        }
        return rows;
    }

    static long likedCount(Call call, int uid) {
        return call.store.where("meet_likes", "to_uid", uid).stream().filter(l -> l.getIntValue("like") == 1).count();
    }

    /** Says hello to a user with one of the greetings: the chat message to save, as text. */
    static Object meetNotice(Call call) {
        JSONObject me = call.me();
        JSONObject to = call.store.user(call.num("uid"));
        if (to == null || to.getIntValue("uid") == me.getIntValue("uid")) {
            throw Call.fail(1, "用户不存在");
        }
        JSONObject greeting = call.store.find("meet_greetings", "id", call.num("notifytext_id"));
        JSONObject message = new JSONObject(true);
        message.put("to", to.getString("username"));
        message.put("content", greeting == null ? call.store.rows("meet_greetings").get(0).getString("text") : greeting.getString("text"));
        message.put("from_uid", String.valueOf(me.getIntValue("uid")));
        return Call.ok(message.toJSONString());
    }

    /** Saves my meet profile (and joins meeting with it). */
    static Object meetEdit(Call call) {
        JSONObject me = call.me();
        JSONObject profile = profile(call, me.getIntValue("uid"), true);
        for (String key : new String[]{"gender", "height", "weight", "education", "job", "income", "want_gender", "house", "car", "marital_status", "sync_avatar"}) {
            if (call.p.containsKey(key)) {
                profile.put(key, call.num(key));
            }
        }
        if (call.dbl("birthday") > 0) {
            profile.put("birthday", date((long) call.dbl("birthday"), "yyyy-MM-dd"));
        }
        if (call.p.containsKey("declaration")) {
            profile.put("declaration", call.str("declaration"));
        }
        if (call.p.containsKey("audio")) {
            profile.put("audio", call.p.getJSONObject("audio"));
        }
        if (call.p.containsKey("privacy_status")) {
            profile.put("privacy_status", call.num("privacy_status"));
        }
        JSONArray photos = profile.getJSONArray("photos");
        Set<String> dropped = new LinkedHashSet<>(Arrays.asList(call.str("photo_del_ids").split(",")));
        photos.removeIf(photo -> dropped.contains(((JSONObject) photo).getString("id")));
        JSONArray sent = call.p.getJSONArray("photos");
        for (int i = 0; sent != null && i < sent.size(); i++) {
            JSONObject photo = sent.getJSONObject(i);
            if (photo.getIntValue("type") != 1 && photo.getString("key") != null) {
                JSONObject row = new JSONObject(true);
                row.put("id", photos.stream().mapToInt(p -> ((JSONObject) p).getIntValue("id")).max().orElse(0) + 1);
                row.put("key", photo.getString("key"));
                row.put("width", photo.getIntValue("width"));
                row.put("height", photo.getIntValue("height"));
                photos.add(row);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("all_photos", photoRows(call, profile, false));
        data.put("share_txt", "");
        return data;
    }

    static JSONArray photoRows(Call call, JSONObject profile, boolean full) {
        JSONArray rows = new JSONArray();
        for (Object p : profile.getJSONArray("photos")) {
            JSONObject photo = (JSONObject) p;
            JSONObject row = new JSONObject(true);
            if (full) {
                row.put("id", photo.getIntValue("id"));
                row.put("status", 1);
            }
            row.put("key", photo.getString("key"));
            row.put("url", call.url(photo.getString("key")));
            row.put("big_url", call.url(photo.getString("key")));
            row.put("width", photo.getString("width"));
            row.put("height", photo.getString("height"));
            rows.add(row);
        }
        return rows;
    }

    /** A user's meet profile as the profile pages read it (labels of the choices). */
    static Object meetInfo(Call call) {
        JSONObject me = call.me();
        int uid = call.num("user_id") > 0 ? call.num("user_id") : me.getIntValue("uid");
        JSONObject user = call.store.user(uid);
        if (user == null) {
            throw Call.fail(1, "用户不存在");
        }
        JSONObject profile = profile(call, uid, false);
        JSONObject p = profile == null ? new JSONObject() : profile;
        JSONObject options = call.store.object("meet_options");
        JSONObject list = new JSONObject(true);
        String birthday = p.containsKey("birthday") ? p.getString("birthday") : user.getString("birthday");
        int gender = p.containsKey("gender") ? p.getIntValue("gender") : user.getIntValue("gender");
        list.put("gender", gender == 1 ? "男" : gender == 2 ? "女" : "");
        list.put("birthday", birthday);
        list.put("age", age(birthday));
        list.put("constellation", "");
        list.put("height", p.getString("height"));
        list.put("weight", p.getString("weight"));
        int filled = 0;
        String[] keys = {"education", "job", "income", "house", "car", "marital_status", "want_gender"};
        for (String key : keys) {
            JSONArray labels = options.getJSONArray(key);
            int index = p.getIntValue(key);
            list.put(key, labels != null && index > 0 && index <= labels.size() ? labels.getString(index - 1) : "");
            filled += list.getString(key).isEmpty() ? 0 : 1;
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        JSONObject visible = new JSONObject(true);
        for (String key : new String[]{"car", "constellation", "education", "house", "income", "job", "marital_status", "weight"}) {
            visible.put(key, 1);
        }
        data.put("list_visible", visible);
        data.put("declaration", p.getString("declaration"));
        data.put("declaration_status", 1);
        JSONObject audio = p.getJSONObject("audio");
        if (audio == null) {
            audio = new JSONObject(true);
            audio.put("url", "");
            audio.put("attach_time", 0);
            audio.put("status", 1);
            audio.put("txt", "");
        } else {
            // the uploaded file's key, answered as its address, which the person's page plays
            audio = (JSONObject) audio.clone();
            audio.put("url", call.url(audio.getString("url")));
        }
        data.put("audio", audio);
        data.put("photos", p.containsKey("photos") ? photoRows(call, p, true) : new JSONArray());
        data.put("photos_num", data.getJSONArray("photos").size());
        JSONArray tags = new JSONArray();
        for (String name : p.containsKey("tags") ? p.getJSONArray("tags").toJavaList(String.class) : new ArrayList<String>()) {
            JSONObject tag = new JSONObject(true);
            tag.put("name", name);
            tags.add(tag);
        }
        data.put("tags", tags);
        data.put("join_status", profile == null ? 0 : 1);
        data.put("join_status_me", profile(call, me.getIntValue("uid"), false) == null ? 0 : 1);
        data.put("is_friend", likes(call, me.getIntValue("uid"), uid) && likes(call, uid, me.getIntValue("uid")) ? 1 : 0);
        data.put("once_like", likes(call, me.getIntValue("uid"), uid) ? 1 : 0);
        data.put("liker_count", String.valueOf(likedCount(call, uid)));
        // those who like this user, newest first, shown on the person's page
        JSONArray likers = new JSONArray();
        for (JSONObject like : call.store.where("meet_likes", "to_uid", uid)) {
            if (like.getIntValue("like") == 1) {
                JSONObject liker = new JSONObject(true);
                liker.put("user_id", like.getIntValue("uid"));
                liker.put("user_name", name(call.store.user(like.getIntValue("uid"))));
                liker.put("avatar", avatar(call, call.store.user(like.getIntValue("uid"))));
                liker.put("liked_times", "1");
                likers.add(0, liker);
            }
        }
        data.put("liker_list", likers);
        data.put("distance", distance(me, user, call));
        data.put("privacy_status", p.getIntValue("privacy_status"));
        data.put("sync_avatar", p.getIntValue("sync_avatar"));
        data.put("review_status_me", 1);
        JSONObject percent = new JSONObject(true);
        percent.put("percent_int", (filled + (p.getString("declaration") == null ? 0 : 1)) * 100 / (keys.length + 1));
        data.put("profile_percent", percent);
        return data;
    }

    static Object setTags(Call call) {
        JSONObject profile = profile(call, uid(call), true);
        JSONArray tags = new JSONArray();
        for (String name : call.str("tags_id").split(",")) {
            if (!name.trim().isEmpty()) {
                tags.add(name.trim());
            }
        }
        profile.put("tags", tags);
        return null;
    }

    /** A user's own row of pai_users (reward text, last told place, place hidden), made when first needed. */
    static JSONObject paiUser(Call call, int uid) {
        JSONObject row = call.store.find("pai_users", "uid", uid);
        if (row == null) {
            row = new JSONObject(true);
            row.put("uid", uid);
            call.store.table("pai_users").add(row);
        }
        return row;
    }

    /** My meet profile row; with create, one is made (which joins meeting). */
    static JSONObject profile(Call call, int uid, boolean create) {
        JSONObject profile = call.store.find("meet_profiles", "uid", uid);
        if (profile == null && create) {
            profile = new JSONObject(true);
            profile.put("uid", uid);
            profile.put("tags", new JSONArray());
            profile.put("photos", new JSONArray());
            call.store.table("meet_profiles").add(profile);
        }
        return profile;
    }

    // ---------------- nearby and the user's pages ----------------

    /** People near the given point, nearest first; showing this also shows me to others again. */
    static Object nearUsers(Call call) {
        JSONObject me = call.me();
        double lat = call.dbl("latitude");
        double lng = call.dbl("longitude");
        JSONObject mine = paiUser(call, me.getIntValue("uid"));
        mine.put("hide_lbs", 0);
        mine.put("latitude", lat);
        mine.put("longitude", lng);
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject user : call.store.rows("users")) {
            boolean hidden = paiUser(call, user.getIntValue("uid")).getIntValue("hide_lbs") == 1;
            int gender = call.num("sex");
            if (user.getIntValue("uid") != me.getIntValue("uid") && !hidden && place(call, user) != null
                    && (gender == 0 || user.getIntValue("gender") == gender)) {
                users.add(user);
            }
        }
        users.sort(Comparator.comparing((JSONObject u) -> km(lat, lng, place(call, u)[0], place(call, u)[1])));
        JSONArray rows = new JSONArray();
        for (JSONObject user : page(call, users)) {
            JSONObject row = new JSONObject(true);
            row.put("uid", user.getIntValue("uid"));
            row.put("username", name(user));
            row.put("avatar", avatar(call, user));
            row.put("sign", user.getString("sign"));
            row.put("gender", user.getIntValue("gender"));
            row.put("distance", distance(km(lat, lng, place(call, user)[0], place(call, user)[1])));
            rows.add(row);
        }
        return rows;
    }

    /** Where a user is: the point last told by nearby, else the account's. */
    static double[] place(Call call, JSONObject user) {
        JSONObject told = paiUser(call, user.getIntValue("uid"));
        if (told.getDoubleValue("latitude") != 0) {
            return new double[]{told.getDoubleValue("latitude"), told.getDoubleValue("longitude")};
        }
        return user.getDoubleValue("latitude") == 0 ? null : new double[]{user.getDoubleValue("latitude"), user.getDoubleValue("longitude")};
    }

    /** A user's photos, by pai, older than side_id (0 for the newest). */
    static Object gallery(Call call) {
        int before = call.num("side_id");
        JSONArray rows = new JSONArray();
        for (JSONObject pai : page(pais(call, p -> p.getIntValue("uid") == call.num("uid")
                && (before == 0 || p.getIntValue("id") < before)
                && !p.getJSONArray("attaches").isEmpty() && ProfileArea.shown(call, call.num("uid"), p.getLongValue("created"))), 1, SIZE)) {
            JSONObject row = new JSONObject(true);
            JSONArray attaches = attaches(call, pai);
            for (Object attach : attaches) {
                ((JSONObject) attach).put("side_id", pai.getIntValue("id"));
            }
            row.put("attaches", attaches);
            row.put("dateline", time(pai.getLongValue("created")));
            rows.add(row);
        }
        return rows;
    }

    /** A user's pais (source 1) and threads (source 0) as the timeline reads them, older than their cursors. */
    static Object mySides(Call call) {
        if (!call.p.containsKey("last_side_id")) {
            return myPais(call);
        }
        int uid = call.num("uid") > 0 ? call.num("uid") : uid(call);
        long before = call.num("last_side_id");
        long beforeThread = call.num("last_post_id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject pai : pais(call, p -> p.getIntValue("uid") == uid && (before == 0 || p.getIntValue("id") < before))) {
            rows.add(dynamic(pai.getIntValue("id"), 1, pai.getLongValue("created")));
        }
        // the user's threads are source 0, below their own cursor
        for (JSONObject thread : call.store.where("threads", "uid", uid)) {
            if (thread.getIntValue("deleted") == 0 && (beforeThread == 0 || thread.getIntValue("tid") < beforeThread)) {
                rows.add(dynamic(thread.getIntValue("tid"), 0, thread.getLongValue("created")));
            }
        }
        rows.removeIf(row -> !ProfileArea.shown(call, uid, row.getLongValue("created")));
        rows.sort(Comparator.comparing((JSONObject row) -> -row.getLongValue("created")));
        List<JSONObject> shown = page(rows, 1, SIZE);
        // a day's date shows on its first item in the page: the later ones have no day and month
        for (int i = shown.size() - 1; i > 0; i--) {
            if (date(shown.get(i).getLongValue("created"), "yyyyMMdd").equals(date(shown.get(i - 1).getLongValue("created"), "yyyyMMdd"))) {
                shown.get(i).put("date_day", "");
                shown.get(i).put("date_month", "");
            }
        }
        return shown;
    }

    static JSONObject dynamic(int tid, int source, long created) {
        JSONObject row = new JSONObject(true);
        row.put("tid", tid);
        row.put("source", source);
        row.put("created", created);
        row.put("date_year", date(created, "yyyy"));
        row.put("date_month", date(created, "MM"));
        row.put("date_day", date(created, "dd"));
        return row;
    }

    /** The "my Pais" list (MyPublishPaiEntity): po_uid's pais, else mine, newest first, by page. */
    static Object myPais(Call call) {
        int uid = call.num("po_uid") > 0 ? call.num("po_uid") : uid(call);
        JSONArray rows = new JSONArray();
        for (JSONObject pai : page(call, pais(call, p -> p.getIntValue("uid") == uid))) {
            JSONObject row = new JSONObject(true);
            row.put("id", String.valueOf(pai.getIntValue("id")));
            row.put("content", pai.getString("content"));
            row.put("dateline", String.valueOf(pai.getLongValue("created")));
            JSONArray images = new JSONArray();
            for (Object a : attaches(call, pai)) {
                JSONObject attach = (JSONObject) a;
                if (attach.getString("url") != null && !attach.getString("url").isEmpty()) {
                    JSONObject image = new JSONObject(true);
                    image.put("url", attach.getString("url"));
                    image.put("w", attach.getString("width"));
                    image.put("h", attach.getString("height"));
                    images.add(image);
                }
            }
            row.put("images", images);
            row.put("imgstr", "共" + pai.getJSONArray("attaches").size() + "张");
            row.put("tags", topicTags(call, pai));
            JSONObject video = pai.getJSONObject("video");
            if (video != null) {
                JSONObject shown = new JSONObject(true);
                shown.put("url", call.url(video.getString("url")));
                shown.put("width", video.getIntValue("width"));
                row.put("video", shown);
            }
            row.put("direct", ForumArea.LINK + "side?sid=" + pai.getIntValue("id"));
            rows.add(row);
        }
        return rows;
    }

    /** My replies on pais, newest first. */
    static Object myReplies(Call call) {
        JSONObject me = call.me();
        List<JSONObject> list = call.store.where("pai_replies", "uid", me.getIntValue("uid"));
        Collections.reverse(list);
        JSONArray rows = new JSONArray();
        for (JSONObject reply : page(call, list)) {
            JSONObject pai = call.store.find("pais", "id", reply.getIntValue("side_id"));
            JSONObject row = new JSONObject(true);
            row.put("content", reply.getString("content"));
            row.put("dateline", time(reply.getLongValue("created")));
            row.put("username", name(me));
            row.put("gender", me.getString("gender"));
            JSONObject image = new JSONObject(true);
            image.put("url", pai == null ? "" : cover(call, pai).getString("url"));
            row.put("image", image);
            row.put("tags", pai == null ? new JSONArray() : topicTags(call, pai));
            row.put("direct", "");
            rows.add(row);
        }
        return rows;
    }

    /** Users to @: those I follow and the most active, as contacts. */
    static Object hotUsers(Call call) {
        JSONObject me = call.me();
        Set<Integer> uids = new LinkedHashSet<>();
        for (JSONObject follow : call.store.where("follows", "uid", me.getIntValue("uid"))) {
            uids.add(follow.getIntValue("to_uid"));
        }
        uids.addAll(activeUids(call, 0));
        uids.remove(me.getIntValue("uid"));
        JSONArray rows = new JSONArray();
        // A letter row heads the contact rows (letter "") that follow it, as SelectContactsActivity reads them.
        rows.add(new JSONObject(Collections.<String, Object>singletonMap("letter", "热门")));
        for (int uid : uids) {
            JSONObject user = call.store.user(uid);
            JSONObject contact = new JSONObject(true);
            contact.put("uid", String.valueOf(uid));
            contact.put("user_id", uid);
            contact.put("nickname", name(user));
            contact.put("avatar", avatar(call, user));
            contact.put("is_admin", user.getIntValue("is_admin"));
            JSONObject row = new JSONObject(true);
            row.put("letter", "");
            row.put("contactsDetailEntity", contact);
            rows.add(row);
        }
        return rows;
    }

    // ---------------- rows ----------------

    /** The pais that pass, pinned first, then newest first. */
    static List<JSONObject> pais(Call call, Predicate<JSONObject> filter) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject pai : call.store.rows("pais")) {
            if (filter.test(pai)) {
                list.add(pai);
            }
        }
        list.sort(Comparator.comparing((JSONObject p) -> -p.getIntValue("is_top")).thenComparing(p -> -p.getIntValue("id")));
        return list;
    }

    static JSONObject pai(Call call, int id) {
        JSONObject pai = call.store.find("pais", "id", id);
        if (pai == null) {
            throw Call.fail(1203, "该动态已被删除");
        }
        return pai;
    }

    static List<JSONObject> likes(Call call, JSONObject pai) {
        return call.store.where("pai_likes", "side_id", pai.getIntValue("id"));
    }

    static boolean liked(Call call, JSONObject pai) {
        int uid = call.uid();
        return uid != 0 && likes(call, pai).stream().anyMatch(l -> l.getIntValue("uid") == uid);
    }

    static List<JSONObject> replies(Call call, JSONObject pai) {
        List<JSONObject> list = call.store.where("pai_replies", "side_id", pai.getIntValue("id"));
        Collections.reverse(list);
        return list;
    }

    static boolean followed(Call call, int uid) {
        for (JSONObject follow : call.store.where("follows", "uid", call.uid())) {
            if (follow.getIntValue("to_uid") == uid) {
                return true;
            }
        }
        return false;
    }

    static JSONArray feeds(Call call, List<JSONObject> pais) {
        JSONArray rows = new JSONArray();
        for (JSONObject pai : pais) {
            rows.add(feed(call, pai));
        }
        return rows;
    }

    /** A pai as the feeds read it (InfoFlowPaiEntity). */
    static JSONObject feed(Call call, JSONObject pai) {
        JSONObject author = call.store.user(pai.getIntValue("uid"));
        JSONObject row = new JSONObject(true);
        row.put("id", pai.getIntValue("id"));
        row.put("user_id", pai.getIntValue("uid"));
        row.put("nickname", name(author));
        row.put("avatar", avatar(call, author));
        row.put("content", pai.getString("content"));
        row.put("created_at", time(pai.getLongValue("created")));
        row.put("address", pai.getString("address"));
        JSONArray attaches = new JSONArray();
        for (Object a : pai.getJSONArray("attaches")) {
            JSONObject attach = (JSONObject) a;
            JSONObject row2 = new JSONObject(true);
            row2.put("url", call.url(attach.getString("url")));
            row2.put("big_url", call.url(attach.getString("url")));
            row2.put("width", attach.getIntValue("width"));
            row2.put("height", attach.getIntValue("height"));
            row2.put("side_id", pai.getIntValue("id"));
            attaches.add(row2);
        }
        JSONObject video = pai.getJSONObject("video");
        if (video != null) {
            JSONObject cover = new JSONObject(true);
            cover.put("url", call.url(video.getString("cover")));
            cover.put("video_url", call.url(video.getString("url")));
            cover.put("width", video.getIntValue("width"));
            cover.put("height", video.getIntValue("height"));
            attaches.add(0, cover);
            JSONObject v = new JSONObject(true);
            v.put("url", call.url(video.getString("url")));
            v.put("width", video.getString("width"));
            v.put("height", video.getString("height"));
            row.put("video", v);
        }
        row.put("attaches", attaches);
        List<JSONObject> likes = likes(call, pai);
        row.put("like_num", likes.size());
        row.put("is_liked", liked(call, pai) ? 1 : 0);
        JSONArray likeRows = new JSONArray();
        for (JSONObject like : likes) {
            JSONObject user = call.store.user(like.getIntValue("uid"));
            JSONObject l = new JSONObject(true);
            l.put("user_id", like.getIntValue("uid"));
            l.put("username", name(user));
            l.put("avatar", avatar(call, user));
            likeRows.add(0, l);
        }
        row.put("likes", likeRows);
        List<JSONObject> replies = replies(call, pai);
        row.put("reply_num", replies.size());
        JSONArray replyRows = new JSONArray();
        for (JSONObject reply : page(replies, 1, 5)) {
            JSONObject user = call.store.user(reply.getIntValue("uid"));
            JSONObject to = call.store.user(reply.getIntValue("to_uid"));
            JSONObject r = new JSONObject(true);
            r.put("id", reply.getIntValue("id"));
            r.put("user_id", reply.getIntValue("uid"));
            r.put("nickname", name(user));
            r.put("content", reply.getString("content"));
            r.put("reply_user_id", reply.getIntValue("to_uid"));
            r.put("reply_nickname", to == null ? "" : name(to));
            replyRows.add(r);
        }
        row.put("replies", replyRows);
        row.put("is_top", pai.getIntValue("is_top"));
        row.put("share_url", call.url("wap/view-side?id=" + pai.getIntValue("id")));
        row.put("user_tags", userTags(call, pai.getIntValue("uid")));
        row.put("direct", sideLink(pai));
        return row;
    }

    static JSONArray attaches(Call call, JSONObject pai) {
        JSONArray rows = new JSONArray();
        JSONObject video = pai.getJSONObject("video");
        if (video != null) {
            JSONObject row = new JSONObject(true);
            row.put("url", call.url(video.getString("cover")));
            row.put("origin_url", call.url(video.getString("url")));
            row.put("width", video.getIntValue("width"));
            row.put("height", video.getIntValue("height"));
            row.put("type", 1);
            rows.add(row);
        }
        for (Object a : pai.getJSONArray("attaches")) {
            JSONObject attach = (JSONObject) a;
            JSONObject row = new JSONObject(true);
            row.put("url", call.url(attach.getString("url")));
            row.put("origin_url", call.url(attach.getString("url")));
            row.put("width", attach.getIntValue("width"));
            row.put("height", attach.getIntValue("height"));
            row.put("type", 0);
            rows.add(row);
        }
        return rows;
    }

    /** A pai as its detail page reads it (PaiNewDetailEntity). */
    static JSONObject detail(Call call, JSONObject pai) {
        JSONObject row = new JSONObject(true);
        row.put("id", pai.getIntValue("id"));
        row.put("author", user(call, pai.getIntValue("uid")));
        row.put("content", pai.getString("content"));
        row.put("address", pai.getString("address"));
        row.put("attaches", attaches(call, pai));
        List<Integer> likers = likers(call, pai);
        row.put("like_num", likers.size());
        row.put("is_liked", liked(call, pai) ? 1 : 0);
        row.put("liked_users", userRows(call, likers));
        row.put("reply_num", replies(call, pai).size());
        row.put("topics", topicTags(call, pai));
        JSONObject share = new JSONObject(true);
        share.put("url", call.url("wap/view-side?id=" + pai.getIntValue("id")));
        share.put("title", pai.getString("content"));
        share.put("image", cover(call, pai).getString("url"));
        share.put("direct", sideLink(pai));
        row.put("share", share);
        // A pai's page asks for gifts or for rewards, as the site is set (pai_settings.support).
        if ("reward".equals(call.store.object("pai_settings").getString("support"))) {
            List<JSONObject> rewards = targetRewards(call, 2, pai.getIntValue("id"));
            JSONObject rewardData = new JSONObject(true);
            rewardData.put("format", 0);
            rewardData.put("reward_num", rewards.size());
            rewardData.put("reward_beg_txt", rewardText(call, pai.getIntValue("uid")));
            rewardData.put("reward_default_txt", "赞一个");
            rewardData.put("summary", rewards.size() + "人打赏");
            rewardData.put("users", userRows(call, senders(rewards)));
            JSONObject settings = call.store.object("settings");
            rewardData.put("gold_cfg", settings.getIntValue("open_reward") == 1 ? strings(GOLD_STEPS) : null);
            rewardData.put("cash_cfg", settings.getIntValue("open_pay") == 1 ? strings(CASH_STEPS) : null);
            row.put("reward_data", rewardData);
        } else {
            List<JSONObject> gifts = targetGifts(call, 2, pai.getIntValue("id"));
            JSONObject giftData = new JSONObject(true);
            giftData.put("format", 0);
            giftData.put("gift_num", senders(gifts).size());
            giftData.put("gift_beg_txt", "送个礼物支持一下");
            // The app prints each giver as username + 送出 + signature: there, the gift they gave last.
            JSONArray givers = new JSONArray();
            for (int uid : senders(gifts)) {
                JSONObject sent = gifts.stream().filter(g -> g.getIntValue("from_uid") == uid).findFirst().get();
                JSONObject gift = call.store.find("gifts", "gid", sent.getIntValue("gid"));
                JSONObject giver = user(call, uid);
                giver.put("signature", gift == null ? "" : gift.getString("name"));
                givers.add(giver);
            }
            giftData.put("users", givers);
            row.put("gift_data", giftData);
        }
        row.put("is_collected", mine(call, "pai_collects", "side_id", pai.getIntValue("id")) != null ? 1 : 0);
        return row;
    }

    static List<Integer> senders(List<JSONObject> rows) {
        Set<Integer> uids = new LinkedHashSet<>();
        for (JSONObject row : rows) {
            uids.add(row.getIntValue("from_uid"));
        }
        return new ArrayList<>(uids);
    }

    static JSONArray strings(int[] values) {
        JSONArray rows = new JSONArray();
        for (int value : values) {
            rows.add(String.valueOf(value));
        }
        return rows;
    }

    static JSONArray topicTags(Call call, JSONObject pai) {
        JSONArray rows = new JSONArray();
        for (String name : topics(pai.getString("content"))) {
            JSONObject topic = call.store.find("topics", "name", name);
            if (topic != null) {
                JSONObject row = new JSONObject(true);
                row.put("id", topic.getIntValue("id"));
                row.put("name", topic.getString("name"));
                row.put("direct", tagLink(topic));
                rows.add(row);
            }
        }
        return rows;
    }

    /** A reply as the detail page reads it (PaiReplyEntity). */
    static JSONObject replyItem(Call call, JSONObject reply) {
        JSONObject row = new JSONObject(true);
        row.put("id", reply.getIntValue("id"));
        row.put("content", reply.getString("content"));
        row.put("time", time(reply.getLongValue("created")));
        row.put("type", 0);
        row.put("user", user(call, reply.getIntValue("uid")));
        if (reply.getIntValue("to_uid") > 0) {
            row.put("to_user", user(call, reply.getIntValue("to_uid")));
        }
        return row;
    }

    /** A user as the app's CommonUserEntity reads it. */
    static JSONObject user(Call call, int uid) {
        JSONObject user = call.store.user(uid);
        JSONObject row = new JSONObject(true);
        row.put("uid", uid);
        row.put("username", name(user));
        row.put("avatar", avatar(call, user));
        row.put("gender", user == null ? 0 : user.getIntValue("gender"));
        row.put("signature", user == null ? "" : user.getString("sign"));
        row.put("is_followed", followed(call, uid) ? 1 : 0);
        row.put("is_vip", 0);
        JSONObject tags = new JSONObject(true);
        tags.put("is_join_meet", profile(call, uid, false) != null ? 1 : 0);
        row.put("tags", tags);
        row.put("direct", ForumArea.LINK + "user/?uid=" + uid);
        return row;
    }

    /** A user's tags as the app's UserTagEntity reads them, in JSON text: joined meeting, the meet tags. */
    static String userTags(Call call, int uid) {
        JSONObject profile = profile(call, uid, false);
        JSONArray groups = new JSONArray();
        for (Object name : profile == null ? new JSONArray() : profile.getJSONArray("tags")) {
            JSONObject group = new JSONObject(true);
            group.put("text", name);
            group.put("bgcolor", "#FF8A00");
            groups.add(group);
        }
        JSONObject tags = new JSONObject(true);
        tags.put("is_join_meet", profile == null ? 0 : 1);
        tags.put("groups", groups);
        return tags.toJSONString();
    }

    static String name(JSONObject user) {
        if (user == null) {
            return "";
        }
        String nickname = user.getString("nickname");
        return nickname == null || nickname.isEmpty() ? user.getString("username") : nickname;
    }

    static String avatar(Call call, JSONObject user) {
        return user == null ? "" : call.url(user.getString("faceurl"));
    }

    /** The signed-in user's uid; fails when no one is signed in. */
    static int uid(Call call) {
        return call.me().getIntValue("uid");
    }

    /** The app's own link to a pai's detail (PaiDetailActivity reads sid). */
    static String sideLink(JSONObject pai) {
        return ForumArea.LINK + "side/?sid=" + pai.getIntValue("id");
    }

    /** The app's own link to a topic's page (PaiTagActivity reads tid). */
    static String tagLink(JSONObject topic) {
        return ForumArea.LINK + "sidetag/?tid=" + topic.getIntValue("id");
    }

    static <T> List<T> page(Call call, List<T> list) {
        return page(list, call.page(), SIZE);
    }

    static <T> List<T> page(List<T> list, int page, int size) {
        List<T> out = new ArrayList<>();
        for (int i = (page - 1) * size; i < list.size() && i < page * size; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    /** How far apart two users are, or "" when one has no place. */
    static String distance(JSONObject me, JSONObject user, Call call) {
        double[] a = place(call, me);
        double[] b = place(call, user);
        return a == null || b == null ? "" : distance(km(a[0], a[1], b[0], b[1]));
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    static String distance(double km) {
        return km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km);
    }

    static String age(String birthday) {
        if (birthday == null || birthday.length() < 4) {
            return "";
        }
        return (Integer.parseInt(date(Store.now(), "yyyy")) - Integer.parseInt(birthday.substring(0, 4))) + "岁";
    }

    static String time(long created) {
        return date(created, "yyyy-MM-dd HH:mm");
    }

    static String date(long seconds, String format) {
        SimpleDateFormat f = new SimpleDateFormat(format);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(seconds * 1000));
    }
}
