package forumserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The forum paths of the forum server replacement (shared/server-endpoints.tsv, area "forum"):
 * boards, threads and replies, likes and favourites, the home tab's columns and info-flow modules
 * built from them, and the pages of a thread and of a search. Tables: boards (parent 0 for a
 * category), threads (content: parts of text and attaches as the app posts them), replies,
 * thread_likes, thread_favs, board_favs, subjects, activities, home_tabs.
 */
final class ForumArea {

    /** The app's own links (R.string.app_name_pinyin): its screens open from "luntan://host/?query". */
    static final String LINK = "luntan://";
    static final int PAGE_SIZE = 10;

    private ForumArea() {
    }

    static void register(ForumServer server) {
        server.on("forum/forums", ForumArea::forums);
        server.on("forum/get-subforums", ForumArea::subforums);
        server.on("forum/get-forum-index", ForumArea::forumIndex);
        server.on("forum/search-forum", call -> {
            String name = call.required("name", "请输入版块名称");
            JSONArray found = new JSONArray();
            for (JSONObject board : boards(call, -1)) {
                if (board.getString("name").contains(name)) {
                    found.add(subforum(call, board));
                }
            }
            return found;
        });
        server.on("forum/get-forum", call -> {
            JSONObject board = board(call, call.num("fid"));
            JSONObject data = new JSONObject(true);
            data.put("type", types(board));
            JSONObject sort = new JSONObject(true);
            sort.put("required", board.getIntValue("is_sort"));
            sort.put("types", board.getJSONArray("sorts") == null ? new JSONArray() : board.getJSONArray("sorts"));
            data.put("sort", sort);
            return data;
        });
        server.on("forum/collect-forum", call -> {
            JSONObject me = call.me();
            board(call, call.num("fid"));
            toggle(call, "board_favs", "fid", call.num("fid"), me, call.num("is_collect") == 1);
            return null;
        });
        // ForumDetailActivity sends the fid alone; ForumPlateActivity asks for the first page of threads too.
        server.on("forum/forum-info", call -> call.p.containsKey("page") ? forumInfo(call) : forumDetail(call));
        server.on("forum/get-threads", call -> {
            board(call, call.num("fid"));
            // ForumListActivity's pages send sortid and read its list (ForumListActivityEntity).
            if (call.p.containsKey("sortid")) {
                return threadList(call);
            }
            return feed(call, sorted(call, ofFilter(call, ofType(call, threadsOf(call, call.num("fid")))), call.num("order")), call.page());
        });
        server.on("forum/get-hot-threads", ForumArea::hotThreads);

        server.on("wap/view-thread-advance", ForumArea::postPage);
        server.on("wap/view-thread", call -> ForumServer.Page.html(threadHtml(call, call.num("tid"), call.page())));
        server.on("admin/thread", ForumArea::manage);
        server.on("forum/reply-thread", ForumArea::reply);
        server.on("forum/ping-thread", ForumArea::ping);
        server.on("forum/collect-thread", call -> {
            JSONObject me = call.me();
            thread(call, call.num("tid"));
            toggle(call, "thread_favs", "tid", call.num("tid"), me, call.num("is_collect") == 1);
            return null;
        });
        server.on("forum/delete-my-thread", call -> {
            JSONObject me = call.me();
            JSONObject thread = thread(call, call.num("tid"));
            if (thread.getIntValue("uid") != me.getIntValue("uid") && me.getIntValue("is_admin") != 1) {
                throw Call.fail(1, "只能删除自己的帖子");
            }
            thread.put("deleted", 1);
            return null;
        });
        server.on("forum/post-new-thread", ForumArea::publish);

        server.on("home/get-tabs", ForumArea::tabs);
        // The Pai tab asks home/index with a type (1 latest, 2 friends), the home page without one.
        server.on("home/index", call -> call.p.containsKey("type") ? PaiArea.tab(call) : homeModules(call));
        server.on("home/default", ForumArea::homeModules);
        // Asked only by the Pai column page (fragment/home/PaiFragment): its short videos.
        server.on("home/tab-data", PaiArea::videoList);
        server.on("home/forumtab", ForumArea::forumTab);
        server.on("home/hotthreadtab", ForumArea::hotByDay);
        server.on("home/box-ad", call -> JSON.parseObject("{\"feed\":[]}"));
        server.on("home/overview", call -> {
            JSONObject data = new JSONObject(true);
            data.put("boards", boards(call, -1).size());
            data.put("threads", threadsOf(call, 0).size());
            data.put("replies", call.store.rows("replies").size());
            data.put("users", call.store.rows("users").size());
            return data;
        });
        server.on("home/activities", ForumArea::activities);
        server.on("subject/index", ForumArea::subject);
        server.on("tag/hot-list", call -> {
            JSONArray tags = new JSONArray();
            for (JSONObject topic : call.store.rows("topics")) {
                JSONObject tag = new JSONObject(true);
                tag.put("id", topic.getIntValue("id"));
                tag.put("name", topic.getString("name"));
                tags.add(tag);
            }
            return tags;
        });

        server.on("user/my-threads", ForumArea::myThreads);
        server.on("user/my-collections", ForumArea::myCollections);
        server.on("user/delete-collection", call -> {
            JSONObject me = call.me();
            String table = call.num("side") == 0 ? "thread_favs" : "pai_collects";
            for (JSONObject fav : call.store.where(table, "uid", me.getIntValue("uid"))) {
                if (fav.getIntValue(call.num("side") == 0 ? "tid" : "side_id") == call.num("id")) {
                    call.store.table(table).remove(fav);
                    return null;
                }
            }
            throw Call.fail(1, "收藏不存在");
        });

        server.page("wap/search", ForumArea::searchPage);
    }

    // ---------------- boards ----------------

    /** The boards under parent (0: the categories), or all boards that hold threads for -1. */
    static List<JSONObject> boards(Call call, int parent) {
        List<JSONObject> boards = new ArrayList<>();
        for (JSONObject board : call.store.rows("boards")) {
            int of = board.getIntValue("parent");
            if (parent == -1 ? of != 0 : of == parent) {
                boards.add(board);
            }
        }
        return boards;
    }

    /** A board that holds threads, or the app's refusal. */
    static JSONObject board(Call call, int fid) {
        JSONObject board = call.store.find("boards", "fid", fid);
        if (board == null || board.getIntValue("parent") == 0) {
            throw Call.fail(1, "版块不存在");
        }
        return board;
    }

    static boolean has(Call call, String table, String key, int value) {
        for (JSONObject row : call.store.where(table, "uid", call.uid())) {
            if (row.getIntValue(key) == value) {
                return true;
            }
        }
        return false;
    }

    /** Adds or removes the signed-in user's row of a favourite table. */
    static void toggle(Call call, String table, String key, int value, JSONObject me, boolean on) {
        for (JSONObject row : call.store.where(table, "uid", me.getIntValue("uid"))) {
            if (row.getIntValue(key) == value) {
                if (!on) {
                    call.store.table(table).remove(row);
                }
                return;
            }
        }
        if (on) {
            JSONObject row = new JSONObject(true);
            row.put("id", call.store.nextId(table, "id"));
            row.put("uid", me.getIntValue("uid"));
            row.put(key, value);
            row.put("created", Store.now());
            call.store.table(table).add(row);
        }
    }

    /** A board as the board lists show it (ResultAllForumEntity's SubforumEntity). */
    static JSONObject subforum(Call call, JSONObject board) {
        JSONObject sub = new JSONObject(true);
        sub.put("fid", board.getString("fid"));
        sub.put("name", board.getString("name"));
        sub.put("logo", call.url(board.getString("logo")));
        sub.put("isfavor", has(call, "board_favs", "fid", board.getIntValue("fid")) ? 1 : 0);
        sub.put("favors", String.valueOf(call.store.where("board_favs", "fid", board.getIntValue("fid")).size()));
        return sub;
    }

    static Object forums(Call call) {
        JSONArray forums = new JSONArray();
        for (JSONObject category : boards(call, 0)) {
            JSONObject forum = new JSONObject(true);
            forum.put("fid", category.getIntValue("fid"));
            forum.put("name", category.getString("name"));
            forum.put("showextra", 0);
            JSONArray subs = new JSONArray();
            for (JSONObject board : boards(call, category.getIntValue("fid"))) {
                subs.add(subforum(call, board));
            }
            forum.put("subforum", subs);
            forums.add(forum);
        }
        JSONObject data = new JSONObject(true);
        data.put("forums", forums);
        return data;
    }

    static Object subforums(Call call) {
        JSONArray subs = new JSONArray();
        for (JSONObject board : boards(call, call.num("fid"))) {
            subs.add(subforum(call, board));
        }
        return Call.page(subs, call.page(), 20);
    }

    static Object forumIndex(Call call) {
        JSONArray forums = new JSONArray();
        List<JSONObject> boards = boards(call, -1);
        boards.sort(Comparator.comparingInt((JSONObject b) -> -threadsOf(call, b.getIntValue("fid")).size()));
        for (JSONObject board : boards) {
            JSONObject forum = new JSONObject(true);
            forum.put("fid", board.getIntValue("fid"));
            forum.put("name", board.getString("name"));
            forum.put("logo", call.url(board.getString("logo")));
            forum.put("is_skip", 0);
            forums.add(forum);
        }
        JSONObject data = new JSONObject(true);
        data.put("allforum", JSON.parseObject("{\"fid\":0,\"name\":\"全部版块\",\"is_skip\":0}"));
        data.put("forums", forums);
        return data;
    }

    /** A board's page: its details in ext and the first page of its threads by latest reply (tab 1). */
    static Object forumInfo(Call call) {
        JSONObject board = board(call, call.num("fid"));
        JSONObject forum = new JSONObject(true);
        forum.put("fid", board.getIntValue("fid"));
        forum.put("name", board.getString("name"));
        forum.put("logo", call.url(board.getString("logo")));
        forum.put("isfavor", has(call, "board_favs", "fid", board.getIntValue("fid")) ? 1 : 0);
        forum.put("favors", call.store.where("board_favs", "fid", board.getIntValue("fid")).size());
        forum.put("is_sort", board.getIntValue("is_sort"));
        forum.put("type", types(board));
        // The board's classify sorts as its filter (ForumPlateFilterEntity): the fields that offer choices.
        JSONArray filters = new JSONArray();
        for (int i = 0; board.getJSONArray("sorts") != null && i < board.getJSONArray("sorts").size(); i++) {
            JSONObject sort = board.getJSONArray("sorts").getJSONObject(i);
            JSONArray fields = new JSONArray();
            for (Object kind : sort.getJSONArray("data")) {
                JSONObject field = (JSONObject) kind;
                if (field.getJSONArray("select") != null) {
                    JSONObject filter = new JSONObject(true);
                    filter.put("kindid", field.getIntValue("kindid"));
                    filter.put("name", field.getString("name"));
                    filter.put("sortid", sort.getIntValue("sortid"));
                    JSONArray options = new JSONArray();
                    for (Object option : field.getJSONArray("select")) {
                        JSONObject choice = new JSONObject(true);
                        choice.put("content", ((JSONObject) option).getString("content"));
                        choice.put("kindid", field.getIntValue("kindid"));
                        choice.put("sortid", sort.getIntValue("sortid"));
                        options.add(choice);
                    }
                    filter.put("select", options);
                    fields.add(filter);
                }
            }
            JSONObject filter = new JSONObject(true);
            filter.put("sortid", sort.getIntValue("sortid"));
            filter.put("sortname", sort.getString("name"));
            filter.put("data", fields);
            filters.add(filter);
        }
        forum.put("sort", filters);
        JSONObject share = new JSONObject(true);
        share.put("title", board.getString("name"));
        share.put("desc", board.getString("desc"));
        share.put("image", forum.getString("logo"));
        share.put("direct", LINK + "threadforum/?fid=" + board.getIntValue("fid"));
        share.put("url", "");
        JSONObject data = feed(call, sorted(call, ofType(call, threadsOf(call, board.getIntValue("fid"))), 1), 1);
        data.put("head", new JSONArray());
        data.getJSONObject("ext").put("tabid", 1);
        data.getJSONObject("ext").put("forum", forum);
        data.getJSONObject("ext").put("share", share);
        return data;
    }

    /** A board's details as ForumDetailActivity reads them (ForumResultEntity): the board and its description. */
    static Object forumDetail(Call call) {
        JSONObject board = board(call, call.num("fid"));
        JSONObject forum = subforum(call, board);
        forum.put("descrip", board.getString("desc"));
        JSONObject data = new JSONObject(true);
        data.put("forum", forum);
        return data;
    }

    /**
     * A board's threads as ForumListActivity's pages read them (ForumListActivityEntity): the board, its
     * types and filters as its page gives them, and 20 threads a page, by latest reply, or by latest post
     * for the latest-publish page (it sends top).
     */
    static Object threadList(Call call) {
        JSONObject board = board(call, call.num("fid"));
        JSONObject forum = ((JSONObject) forumInfo(call)).getJSONObject("ext").getJSONObject("forum");
        JSONArray list = new JSONArray();
        for (Object row : Call.page(sorted(call, ofFilter(call, threadsOf(call, call.num("fid"))), call.p.containsKey("top") ? 2 : 1), call.page(), 20)) {
            JSONObject thread = (JSONObject) row;
            JSONObject item = new JSONObject(true);
            item.put("tid", thread.getIntValue("tid"));
            item.put("fid", thread.getIntValue("fid"));
            item.put("subject", thread.getString("title"));
            item.put("authorid", thread.getIntValue("uid"));
            item.put("author", name(call, thread.getIntValue("uid")));
            JSONObject user = call.store.user(thread.getIntValue("uid"));
            item.put("icon", user == null ? "" : call.url(user.getString("faceurl")));
            item.put("fname", board.getString("name"));
            item.put("postdate", time(thread.getLongValue("created")));
            item.put("lastdate", time(thread.getLongValue("lastpost")));
            item.put("hits", thread.getIntValue("views"));
            item.put("replies", repliesOf(call, thread.getIntValue("tid")).size() + "回复");
            item.put("imgs", imgs(call, thread));
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("is_sort", board.getIntValue("is_sort"));
        data.put("forum", Arrays.asList(subforum(call, board)));
        data.put("sort", forum.getJSONArray("sort"));
        data.put("topped", new JSONArray());
        data.put("thread", list);
        data.put("type", forum.getJSONObject("type"));
        return data;
    }

    /** A board's thread types (ThemeTypeEntity): required, and typeid with typename each. */
    static JSONObject types(JSONObject board) {
        return board.getJSONObject("types") != null ? board.getJSONObject("types")
                : JSON.parseObject("{\"required\":0,\"types\":[]}");
    }

    /** The threads of the asked type (typeid above 0), or all of them. */
    static List<JSONObject> ofType(Call call, List<JSONObject> threads) {
        if (call.num("typeid") > 0) {
            threads.removeIf(thread -> thread.getIntValue("typeid") != call.num("typeid"));
        }
        return threads;
    }

    /**
     * The threads of the filter's sort (filter_type) whose classify answers hold each picked option
     * (filter_value: the options as JSON, each with kindid and content), or all of them. An answer of
     * several levels or choices ("川菜-麻辣", "午餐,晚餐") holds each of its parts.
     */
    static List<JSONObject> ofFilter(Call call, List<JSONObject> threads) {
        if (call.num("filter_type") > 0) {
            threads.removeIf(thread -> thread.getIntValue("sortid") != call.num("filter_type"));
            for (Object picked : JSON.parseArray(call.str("filter_value"))) {
                JSONObject option = (JSONObject) picked;
                threads.removeIf(thread -> thread.getJSONArray("classified") == null || thread.getJSONArray("classified").stream()
                        .noneMatch(answer -> ((JSONObject) answer).getIntValue("kindid") == option.getIntValue("kindid")
                                && Arrays.asList(String.valueOf(((JSONObject) answer).getString("value")).split("[-,]")).contains(option.getString("content"))));
            }
        }
        return threads;
    }

    // ---------------- threads ----------------

    static JSONObject thread(Call call, int tid) {
        JSONObject thread = call.store.find("threads", "tid", tid);
        if (thread == null || thread.getIntValue("deleted") == 1) {
            throw Call.fail(1, "帖子不存在或已被删除");
        }
        return thread;
    }

    /** The threads of a board, or of all boards for fid 0, leaving out deleted ones. */
    static List<JSONObject> threadsOf(Call call, int fid) {
        List<JSONObject> threads = new ArrayList<>();
        for (JSONObject thread : call.store.rows("threads")) {
            if (thread.getIntValue("deleted") == 0 && (fid == 0 || thread.getIntValue("fid") == fid)) {
                threads.add(thread);
            }
        }
        return threads;
    }

    static List<JSONObject> repliesOf(Call call, int tid) {
        return call.store.where("replies", "tid", tid);
    }

    /** How hot a thread is: its replies, likes and views. */
    static int heat(Call call, JSONObject thread) {
        int tid = thread.getIntValue("tid");
        return repliesOf(call, tid).size() * 10 + call.store.where("thread_likes", "tid", tid).size() * 5
                + thread.getIntValue("views");
    }

    /** Sorted by order: 1 latest reply, 2 latest post, 3 digest and hot first; anything else: latest reply. */
    static List<JSONObject> sorted(Call call, List<JSONObject> threads, int order) {
        if (order == 3) {
            threads.sort(Comparator.comparingInt((JSONObject t) -> -t.getIntValue("digest") * 100000 - heat(call, t)));
        } else if (order == 2) {
            threads.sort(Comparator.comparingLong((JSONObject t) -> -t.getLongValue("created")));
        } else {
            threads.sort(Comparator.comparingLong((JSONObject t) -> -t.getLongValue("lastpost")));
        }
        return threads;
    }

    /** The addresses of a thread's pictures, in order. */
    static List<JSONObject> pictures(Call call, JSONObject thread) {
        List<JSONObject> pictures = new ArrayList<>();
        for (Object part : thread.getJSONArray("content")) {
            JSONArray attaches = ((JSONObject) part).getJSONArray("attaches");
            for (int i = 0; attaches != null && i < attaches.size(); i++) {
                JSONObject attach = (JSONObject) attaches.getJSONObject(i).clone();
                attach.put("url", call.url(attach.getString("url")));
                pictures.add(attach);
            }
        }
        return pictures;
    }

    static String text(JSONObject thread) {
        StringBuilder text = new StringBuilder();
        for (Object part : thread.getJSONArray("content")) {
            text.append(((JSONObject) part).getString("text") == null ? "" : ((JSONObject) part).getString("text"));
        }
        return text.toString();
    }

    static String name(Call call, int uid) {
        JSONObject user = call.store.user(uid);
        return user == null ? "" : user.getString("nickname");
    }

    static String time(long seconds) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    /** A thread as an info-flow module: no picture 111, one 112, more 113 (InfoFlowListEntity). */
    static JSONObject threadModule(Call call, JSONObject thread) {
        List<JSONObject> pictures = pictures(call, thread);
        JSONObject data = new JSONObject(true);
        data.put("id", thread.getIntValue("tid"));
        data.put("title", thread.getString("title"));
        JSONObject board = call.store.find("boards", "fid", thread.getIntValue("fid"));
        data.put("desc", name(call, thread.getIntValue("uid")) + (board == null ? "" : " · " + board.getString("name")));
        data.put("direct", LINK + "thread/?tid=" + thread.getIntValue("tid"));
        data.put("time", thread.getLongValue("created"));
        data.put("time_text", repliesOf(call, thread.getIntValue("tid")).size() + "回复");
        data.put("title_tag_text", thread.getIntValue("digest") == 1 ? "精华" : "");
        data.put("attaches", pictures);
        data.put("attach_num", pictures.size());
        return module(pictures.isEmpty() ? 111 : pictures.size() == 1 ? 112 : 113, data);
    }

    static JSONObject module(int type, Object data) {
        JSONObject module = new JSONObject(true);
        module.put("type", type);
        module.put("line", 1);
        module.put("data", data);
        return module;
    }

    /** One page of threads as the feed of a ModuleDataEntity. */
    static JSONObject feed(Call call, List<JSONObject> threads, int page) {
        JSONArray feed = new JSONArray();
        for (Object thread : Call.page(threads, page, PAGE_SIZE)) {
            feed.add(threadModule(call, (JSONObject) thread));
        }
        JSONObject data = new JSONObject(true);
        data.put("cursor", page);
        data.put("top", new JSONArray());
        data.put("head", new JSONArray());
        data.put("feed", feed);
        data.put("ext", new JSONObject(true));
        return data;
    }

    /** A thread's pictures as the thread lists read them (imgs: attachurl, width, height). */
    static JSONArray imgs(Call call, JSONObject thread) {
        JSONArray imgs = new JSONArray();
        for (JSONObject picture : pictures(call, thread)) {
            JSONObject img = new JSONObject(true);
            img.put("attachurl", picture.getString("url"));
            img.put("width", picture.getIntValue("width"));
            img.put("height", picture.getIntValue("height"));
            imgs.add(img);
        }
        return imgs;
    }

    static Object hotThreads(Call call) {
        String sort = call.str("sort");
        List<JSONObject> threads = sorted(call, threadsOf(call, 0),
                "postdate".equals(sort) ? 2 : "lastpost".equals(sort) ? 1 : 3);
        JSONArray list = new JSONArray();
        for (Object row : Call.page(threads, call.page(), PAGE_SIZE)) {
            JSONObject thread = (JSONObject) row;
            JSONObject item = new JSONObject(true);
            item.put("tid", thread.getIntValue("tid"));
            item.put("subject", thread.getString("title"));
            item.put("authorid", thread.getIntValue("uid"));
            item.put("author", name(call, thread.getIntValue("uid")));
            JSONObject user = call.store.user(thread.getIntValue("uid"));
            item.put("authoricon", user == null ? "" : call.url(user.getString("faceurl")));
            item.put("fid", thread.getIntValue("fid"));
            JSONObject board = call.store.find("boards", "fid", thread.getIntValue("fid"));
            item.put("forumname", board == null ? "" : board.getString("name"));
            item.put("hits", String.valueOf(thread.getIntValue("views")));
            item.put("replies", String.valueOf(repliesOf(call, thread.getIntValue("tid")).size()));
            item.put("postdate", time(thread.getLongValue("created")));
            item.put("imgs", imgs(call, thread));
            list.add(item);
        }
        return list;
    }

    // ---------------- a thread's page and what is done on it ----------------

    /** The post page that SystemPostActivity shows, with the thread's params for its bottom bar. */
    static Object postPage(Call call) {
        int tid = call.num("tid");
        JSONObject thread = call.store.find("threads", "tid", tid);
        JSONObject params = new JSONObject(true);
        params.put("tid", tid);
        JSONObject data = new JSONObject(true);
        data.put("params", params);
        if (thread == null || thread.getIntValue("deleted") == 1) {
            params.put("is_delete", 1);
            data.put("data", threadHtml(call, tid, 1));
            return data;
        }
        thread.put("views", thread.getIntValue("views") + 1);
        int replies = repliesOf(call, tid).size();
        JSONObject user = call.user();
        List<JSONObject> pictures = pictures(call, thread);
        params.put("fid", thread.getIntValue("fid"));
        params.put("touid", thread.getIntValue("uid"));
        params.put("threadTitle", thread.getString("title"));
        params.put("isping", has(call, "thread_likes", "tid", tid) ? 1 : 0);
        params.put("isfavor", has(call, "thread_favs", "tid", tid) ? 1 : 0);
        params.put("pingnum", call.store.where("thread_likes", "tid", tid).size());
        params.put("replies", replies);
        params.put("totalpages", Math.max(1, (replies + PAGE_SIZE - 1) / PAGE_SIZE));
        params.put("is_delete", 0);
        params.put("is_can_del", user != null && (user.getIntValue("uid") == thread.getIntValue("uid")
                || user.getIntValue("is_admin") == 1) ? 1 : 0);
        params.put("sharelink", call.url(ForumServer.API.substring(1) + "wap/view-thread?tid=" + tid));
        params.put("shareimg", pictures.isEmpty() ? "" : pictures.get(0).getString("url"));
        params.put("sharecontent", text(thread));
        params.put("direct", LINK + "thread/?tid=" + tid);
        data.put("data", threadHtml(call, tid, call.page()));
        return data;
    }

    static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * The HTML of a thread and one page of its replies. It calls the app's page interfaces:
     * QFNewPost (WapAppInterface) for the thread's params, replying to a floor, reporting and
     * liking; QFH5 (WebAppInterface) for pictures, users and the board; and it defines the
     * functions that SystemPostActivity calls back (client_comment_user, client_ping_thread,
     * client_view_reply, client_reward_jump).
     */
    static String threadHtml(Call call, int tid, int page) {
        JSONObject thread = call.store.find("threads", "tid", tid);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>");
        if (thread == null || thread.getIntValue("deleted") == 1) {
            return html.append("帖子不存在</title></head><body><p class=\"deleted\">该帖子不存在或已被删除</p>"
                    + "<a href=\"javascript:QFNewPost.jump_from_error(1)\">返回</a></body></html>").toString();
        }
        List<JSONObject> replies = repliesOf(call, tid);
        int pages = Math.max(1, (replies.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int likes = call.store.where("thread_likes", "tid", tid).size();
        int author = thread.getIntValue("uid");
        JSONObject board = call.store.find("boards", "fid", thread.getIntValue("fid"));
        List<JSONObject> pictures = pictures(call, thread);
        JSONArray urls = new JSONArray();
        for (JSONObject picture : pictures) {
            urls.add(picture.getString("url"));
        }
        html.append(esc(thread.getString("title"))).append("</title><script>\n")
                .append("function app(name){return window[name]||{};}\n")
                .append("function client_view_reply(){location.hash='replies';}\n")
                // The reward goes through QFH5.jumpReward (thread target 1, gold); its list through QFNewPost.rewardTopList.
                .append("function client_reward_jump(){QFH5.jumpReward(JSON.stringify({uid:").append(author)
                .append(",reward_type:1,target_id:").append(tid).append("}),'client_reward_done');}\n")
                .append("function client_reward_done(){var n=document.getElementById('rewards');n.innerText=parseInt(n.innerText)+1;}\n")
                .append("var liked=").append(has(call, "thread_likes", "tid", tid)).append(";\n")
                .append("function client_ping_thread(uid,name,face){var n=document.getElementById('likes');liked=!liked;n.innerText=parseInt(n.innerText)+(liked?1:-1);}\n")
                .append("function client_comment_user(pid,face,name,content){var li=document.createElement('li');"
                        + "li.innerHTML='<b>'+name+'</b> '+content;document.getElementById('replies').appendChild(li);}\n")
                .append("window.onload=function(){var p=app('QFNewPost');if(p.client_get_totalpage){p.client_get_totalpage(")
                .append(pages).append(",").append(likes).append(");}};\n")
                .append("</script></head><body>\n<h1 class=\"title\">").append(esc(thread.getString("title"))).append("</h1>\n")
                .append("<p class=\"author\"><a href=\"javascript:QFH5.jumpUser(").append(author).append(")\">")
                .append(esc(name(call, author))).append("</a> ").append(time(thread.getLongValue("created")))
                .append(board == null ? "" : " <a href=\"javascript:QFH5.jumpThreadList(" + board.getIntValue("fid") + ")\">"
                        + esc(board.getString("name")) + "</a>")
                .append("</p>\n");
        String typeName = board == null ? null : typeName(board, thread.getIntValue("typeid"));
        if (typeName != null) {
            html.append("<p class=\"type\">[").append(esc(typeName)).append("]</p>\n");
        }
        for (int i = 0; thread.getJSONArray("classified") != null && i < thread.getJSONArray("classified").size(); i++) {
            JSONObject info = thread.getJSONArray("classified").getJSONObject(i);
            html.append("<p class=\"classify\">").append(esc(info.getString("name"))).append("：")
                    .append(esc(info.getString("value"))).append("</p>\n");
        }
        html.append("<div class=\"content\">");
        int index = 0;
        for (Object part : thread.getJSONArray("content")) {
            html.append("<p>").append(esc(((JSONObject) part).getString("text")).replace("\n", "<br>")).append("</p>");
            JSONArray attaches = ((JSONObject) part).getJSONArray("attaches");
            for (int i = 0; attaches != null && i < attaches.size(); i++, index++) {
                html.append("<img src=\"").append(esc(urls.getString(index))).append("\" onclick='QFH5.viewImages(")
                        .append(index).append(",").append(esc(urls.toJSONString())).append(")'>");
            }
        }
        html.append("</div>\n<p class=\"likes\"><a href=\"javascript:QFNewPost.client_ping_thread('client_ping_thread')\">赞</a> <span id=\"likes\">")
                .append(likes).append("</span></p>\n<p class=\"reward\"><a href=\"javascript:client_reward_jump()\">打赏</a> ")
                .append("<a href=\"javascript:QFNewPost.rewardTopList(").append(author).append(",'").append(esc(name(call, author)))
                .append("','')\"><span id=\"rewards\">").append(PaiArea.targetRewards(call, 1, tid).size()).append("</span>人打赏</a></p>\n<h2>回复 ").append(replies.size()).append("</h2>\n<ul id=\"replies\">\n");
        int floor = (page - 1) * PAGE_SIZE;
        for (Object row : Call.page(replies, page, PAGE_SIZE)) {
            JSONObject reply = (JSONObject) row;
            int uid = reply.getIntValue("uid");
            String who = esc(name(call, uid));
            html.append("<li id=\"pid").append(reply.getIntValue("pid")).append("\">").append(++floor).append("楼 <b>")
                    .append("<a href=\"javascript:QFH5.jumpUser(").append(uid).append(")\">").append(who).append("</a></b> ")
                    .append(time(reply.getLongValue("created"))).append("<p>").append(esc(reply.getString("content"))).append("</p>")
                    .append("<a href=\"javascript:QFNewPost.client_comment_user('").append(reply.getIntValue("pid")).append("','")
                    .append(uid).append("','").append(who).append("','','')\">回复</a> ")
                    .append("<a href=\"javascript:QFNewPost.client_report_userping('").append(reply.getIntValue("pid"))
                    .append("','").append(uid).append("')\">举报</a></li>\n");
        }
        html.append("</ul>\n<p class=\"pages\">").append(page).append("/").append(pages).append("</p>\n</body></html>");
        return html.toString();
    }

    /** The management page of a thread (ShareActionAdapter): for admins, with action=delete or digest. */
    static Object manage(Call call) {
        JSONObject thread = thread(call, call.num("tid"));
        JSONObject user = call.user();
        String done = "";
        if (!call.str("action").isEmpty()) {
            if (user == null || user.getIntValue("is_admin") != 1) {
                done = "没有管理权限";
            } else if ("delete".equals(call.str("action"))) {
                thread.put("deleted", 1);
                done = "已删除";
            } else if ("digest".equals(call.str("action"))) {
                thread.put("digest", 1 - thread.getIntValue("digest"));
                done = thread.getIntValue("digest") == 1 ? "已设为精华" : "已取消精华";
            }
        }
        String base = "thread?tid=" + thread.getIntValue("tid") + "&uid=" + thread.getIntValue("uid") + "&action=";
        return ForumServer.Page.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>帖子管理</title></head><body>"
                + "<h1>" + esc(thread.getString("title")) + "</h1><p>" + esc(done) + "</p>"
                + "<a href=\"" + base + "digest\">精华</a> <a href=\"" + base + "delete\">删除</a></body></html>");
    }

    static Object reply(Call call) {
        JSONObject me = call.me();
        JSONObject thread = thread(call, call.num("tid"));
        String content = call.required("content", "请输入回复内容");
        int uid = me.getIntValue("uid");
        JSONObject reply = new JSONObject(true);
        reply.put("pid", call.store.nextId("replies", "pid"));
        reply.put("tid", thread.getIntValue("tid"));
        reply.put("uid", uid);
        reply.put("content", content);
        reply.put("created", Store.now());
        reply.put("reply_pid", call.num("pid"));
        call.store.table("replies").add(reply);
        thread.put("lastpost", Store.now());
        JSONObject quoted = call.store.find("replies", "pid", call.num("pid"));
        JSONObject notice = call.store.notice(thread.getIntValue("uid"), uid, "reply", content, "tid", thread.getIntValue("tid"));
        if (notice != null) {
            notice.put("to_uid", quoted == null ? thread.getIntValue("uid") : quoted.getIntValue("uid"));
        }
        if (quoted != null && quoted.getIntValue("uid") != thread.getIntValue("uid")) {
            call.store.notice(quoted.getIntValue("uid"), uid, "reply", content, "tid", thread.getIntValue("tid"));
        }
        JSONObject data = new JSONObject(true);
        data.put("pid", reply.getIntValue("pid"));
        return data;
    }

    /** Like (state 1) or unlike (0) a thread; a new like tells the author. */
    static Object ping(Call call) {
        JSONObject me = call.me();
        JSONObject thread = thread(call, call.num("tid"));
        int tid = thread.getIntValue("tid");
        boolean liked = has(call, "thread_likes", "tid", tid);
        if (call.num("state") == 1 && !liked) {
            call.store.notice(thread.getIntValue("uid"), me.getIntValue("uid"), "like", "赞了你的帖子", "tid", tid);
        }
        toggle(call, "thread_likes", "tid", tid, me, call.num("state") == 1);
        return null;
    }

    /** A new thread from the app's post (UpLoadService): parts of text, @-mentions and uploaded pictures. */
    static Object publish(Call call) {
        JSONObject me = call.me();
        JSONObject board = board(call, call.num("fid"));
        String title = call.str("title");
        if (title.isEmpty() && call.store.object("settings").getIntValue("title_must") == 1) {
            throw Call.fail(1, "标题不能为空");
        }
        JSONArray parts = call.p.getJSONArray("content");
        JSONArray content = new JSONArray();
        boolean said = false;
        for (int i = 0; parts != null && i < parts.size(); i++) {
            JSONObject part = parts.getJSONObject(i);
            JSONObject kept = new JSONObject(true);
            kept.put("text", part.getString("text") == null ? "" : part.getString("text"));
            kept.put("attaches", part.getJSONArray("attaches") == null ? new JSONArray() : part.getJSONArray("attaches"));
            said |= !kept.getString("text").trim().isEmpty();
            content.add(kept);
        }
        if (!said) {
            throw Call.fail(1, "帖子内容不能为空！");
        }
        String typeName = typeName(board, call.num("typeid"));
        if (types(board).getIntValue("required") == 1 && typeName == null) {
            throw Call.fail(1, "请选择主题分类");
        }
        JSONObject thread = new JSONObject(true);
        int tid = call.store.nextId("threads", "tid");
        thread.put("tid", tid);
        thread.put("fid", board.getIntValue("fid"));
        thread.put("uid", me.getIntValue("uid"));
        thread.put("title", title);
        thread.put("content", content);
        thread.put("created", Store.now());
        thread.put("lastpost", Store.now());
        thread.put("views", 0);
        thread.put("digest", 0);
        thread.put("deleted", 0);
        thread.put("typeid", typeName == null ? 0 : call.num("typeid"));
        thread.put("sortid", call.num("sortid"));
        JSONArray classified = new JSONArray();
        for (int i = 0; call.p.getJSONArray("classified") != null && i < call.p.getJSONArray("classified").size(); i++) {
            JSONObject info = call.p.getJSONArray("classified").getJSONObject(i);
            JSONObject kept = new JSONObject(true);
            kept.put("kindid", info.getIntValue("kindid"));
            kept.put("name", info.getString("name"));
            kept.put("value", info.getString("select"));
            classified.add(kept);
        }
        thread.put("classified", classified);
        call.store.table("threads").add(thread);
        for (int i = 0; parts != null && i < parts.size(); i++) {
            for (String at : String.valueOf(parts.getJSONObject(i).get("at_uid")).split("[^0-9]+")) {
                if (!at.isEmpty()) {
                    call.store.notice(Integer.parseInt(at), me.getIntValue("uid"), "at", content.getJSONObject(i).getString("text"), "tid", tid);
                }
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("tid", tid);
        return data;
    }

    /** The name of a board's thread type, or null when the board has no such type. */
    static String typeName(JSONObject board, int typeid) {
        for (Object type : types(board).getJSONArray("types")) {
            if (((JSONObject) type).getIntValue("typeid") == typeid) {
                return ((JSONObject) type).getString("typename");
            }
        }
        return null;
    }

    // ---------------- home ----------------

    /** The home columns: topped, recommended (shown at first), and the others that the + offers to add. */
    static Object tabs(Call call) {
        JSONArray topped = new JSONArray();
        JSONArray recommend = new JSONArray();
        JSONArray others = new JSONArray();
        for (JSONObject tab : call.store.rows("home_tabs")) {
            (tab.getIntValue("is_top") == 1 ? topped : tab.getIntValue("is_recommend") == 1 ? recommend : others).add(tab);
        }
        JSONObject data = new JSONObject(true);
        data.put("is_open", 1);
        data.put("topped", topped);
        data.put("recommend", recommend);
        data.put("others", others);
        return data;
    }

    static JSONObject item(String key, Object value, String direct) {
        JSONObject item = new JSONObject(true);
        item.put(key, value);
        item.put("direct", direct);
        item.put("need_login", 0);
        return item;
    }

    static JSONObject titled(String title, String direct, JSONArray items) {
        JSONObject data = new JSONObject(true);
        data.put("title", title);
        data.put("show_title", 1);
        data.put("direct", direct);
        data.put("items", items);
        return data;
    }

    /** Hot threads as a rolling notice (206), opening each thread and, by its title, the hot list. */
    static JSONObject hotNotice(Call call) {
        JSONArray items = new JSONArray();
        List<JSONObject> hot = sorted(call, threadsOf(call, 0), 3);
        for (JSONObject thread : hot.subList(0, Math.min(5, hot.size()))) {
            JSONObject item = item("title", thread.getString("title"), LINK + "thread/?tid=" + thread.getIntValue("tid"));
            item.put("id", thread.getIntValue("tid"));
            items.add(item);
        }
        return module(206, titled("热帖", LINK + "todayhot/", items));
    }

    /** The boards (214, shown from three on), opening each board and, by the title, all boards. */
    static JSONObject boardsModule(Call call) {
        JSONArray items = new JSONArray();
        for (JSONObject board : boards(call, -1)) {
            JSONObject item = item("name", board.getString("name"), LINK + "threadforum/?fid=" + board.getIntValue("fid"));
            item.put("image", call.url(board.getString("logo")));
            items.add(item);
        }
        return module(214, titled("推荐版块", LINK + "allforum/", items));
    }

    /**
     * The home column's info flow: on the first page the hot threads, boards, subjects (115, with
     * their threads), the Pai area's topics (212, each opening its topic screen), activities and
     * the seed's entrances (201, each opening its link), then the latest threads page by page.
     */
    static Object homeModules(Call call) {
        JSONObject data = feed(call, sorted(call, threadsOf(call, 0), 2), call.page());
        if (call.page() == 1) {
            JSONArray head = data.getJSONArray("head");
            head.add(hotNotice(call));
            head.add(boardsModule(call));
            for (JSONObject subject : call.store.rows("subjects")) {
                JSONArray threads = new JSONArray();
                for (Object tid : subject.getJSONArray("tids")) {
                    JSONObject thread = call.store.find("threads", "tid", tid);
                    if (thread != null && thread.getIntValue("deleted") == 0) {
                        threads.add(threadModule(call, thread));
                    }
                }
                JSONObject special = item("title", subject.getString("name"), LINK + "zhuanti/?sid=" + subject.getIntValue("id"));
                special.put("id", String.valueOf(subject.getIntValue("id")));
                special.put("items", threads);
                head.add(module(115, special));
            }
            JSONArray topics = new JSONArray();
            for (JSONObject topic : call.store.rows("topics")) {
                JSONObject item = item("name", topic.getString("name"), LINK + "sidetag?tid=" + topic.getIntValue("id"));
                item.put("desc", topic.getString("introduce"));
                item.put("image", call.url(topic.getString("icon")));
                topics.add(item);
            }
            if (!topics.isEmpty()) {
                JSONObject recommend = titled("话题推荐", "", topics);
                recommend.put("show_layer", 1);
                head.add(module(212, recommend));
            }
            JSONArray activities = new JSONArray();
            for (JSONObject activity : call.store.rows("activities")) {
                JSONObject item = item("title", activity.getString("name"), LINK + "thread/?tid=" + activity.getIntValue("tid"));
                item.put("id", activity.getIntValue("id"));
                activities.add(item);
            }
            if (!activities.isEmpty()) {
                head.add(module(206, titled("身边活动", LINK + "activity/", activities)));
            }
            head.add(AccountArea.entrances(call, "entrances"));
        }
        return data;
    }

    /** The forum tab: boards and hot threads above, then threads of the chosen tab (order = its tabid). */
    static Object forumTab(Call call) {
        JSONObject data = feed(call, sorted(call, threadsOf(call, 0), call.num("order")), call.page());
        if (call.page() == 1) {
            data.getJSONArray("head").add(boardsModule(call));
            data.getJSONArray("head").add(hotNotice(call));
        }
        data.getJSONObject("ext").put("tab_info", JSON.parseArray("[{\"tab_info\":\"最新回复\",\"tabid\":1},"
                + "{\"tab_info\":\"最新发表\",\"tabid\":2},{\"tab_info\":\"精华热帖\",\"tabid\":3}]"));
        return data;
    }

    /** The hot-thread tab: one group a day, the day's hottest thread as its header. */
    static Object hotByDay(Call call) {
        Map<String, List<JSONObject>> days = new LinkedHashMap<>();
        for (JSONObject thread : sorted(call, threadsOf(call, 0), 2)) {
            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(thread.getLongValue("created") * 1000));
            days.computeIfAbsent(day, d -> new ArrayList<>()).add(thread);
        }
        JSONArray groups = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> day : days.entrySet()) {
            List<JSONObject> hot = sorted(call, day.getValue(), 3);
            JSONObject items = new JSONObject(true);
            JSONArray body = new JSONArray();
            for (JSONObject thread : hot) {
                JSONObject entry = new JSONObject(true);
                entry.put("type", 1);
                entry.put("dataid", String.valueOf(thread.getIntValue("tid")));
                entry.put("new_title", thread.getString("title"));
                List<JSONObject> pictures = pictures(call, thread);
                entry.put("cover", pictures.isEmpty() ? "" : pictures.get(0).getString("url"));
                entry.put("url", "");
                if (items.isEmpty()) {
                    items.put("header", entry);
                } else {
                    body.add(entry);
                }
            }
            items.put("body", body);
            JSONObject group = new JSONObject(true);
            group.put("pushtime", day.getKey());
            group.put("items", items);
            groups.add(group);
        }
        return Call.page(groups, call.page(), 5);
    }

    static Object activities(Call call) {
        JSONArray list = new JSONArray();
        for (JSONObject activity : call.store.rows("activities")) {
            String city = call.str("city");
            if (!city.isEmpty() && !city.equals(activity.getString("city"))) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("id", activity.getString("id"));
            item.put("name", activity.getString("name"));
            item.put("cover", "");
            item.put("category_name", activity.getString("category"));
            item.put("category_color", "4ca2ff");
            item.put("time_str", time(activity.getLongValue("start")) + " - " + time(activity.getLongValue("end")));
            long now = Store.now();
            item.put("status", now < activity.getLongValue("start") ? 2 : now > activity.getLongValue("end") ? 3 : 1);
            item.put("belong_type", 1);
            item.put("belong_id", activity.getString("tid"));
            item.put("is_skip", 1);
            item.put("direct_url", LINK + "thread/?tid=" + activity.getIntValue("tid"));
            item.put("url", "");
            item.put("like_num", String.valueOf(call.store.where("thread_likes", "tid", activity.getIntValue("tid")).size()));
            list.add(item);
        }
        return Call.page(list, call.page(), PAGE_SIZE);
    }

    /**
     * A subject (special topic): by special_id, or the home column's (tabid), or topic_id from its
     * own screen; its threads as info-flow entries that open them.
     */
    static Object subject(Call call) {
        int sid = call.num("special_id");
        if (sid == 0 && call.num("tabid") > 0) {
            JSONObject tab = call.store.find("home_tabs", "col_id", call.num("tabid"));
            sid = tab == null ? 0 : tab.getIntValue("subject_id");
        }
        if (sid == 0 && call.num("tabid") == 0) {
            sid = call.num("topic_id");
        }
        JSONObject subject = call.store.find("subjects", "id", sid);
        if (subject == null) {
            throw Call.fail(1301, "专题不存在");
        }
        JSONObject info = new JSONObject(true);
        info.put("name", subject.getString("name"));
        info.put("desc", subject.getString("desc"));
        info.put("cover", call.url(subject.getString("cover")));
        info.put("cover_w", 750);
        info.put("cover_h", 300);
        List<JSONObject> threads = new ArrayList<>();
        for (Object tid : subject.getJSONArray("tids")) {
            JSONObject thread = call.store.find("threads", "tid", tid);
            if (thread != null && thread.getIntValue("deleted") == 0) {
                threads.add(thread);
            }
        }
        JSONArray list = new JSONArray();
        for (Object row : Call.page(threads, call.page(), PAGE_SIZE)) {
            JSONObject thread = (JSONObject) row;
            JSONObject entry = new JSONObject(true);
            entry.put("uqid", thread.getIntValue("tid"));
            entry.put("title", thread.getString("title"));
            entry.put("show_mode", 0);
            entry.put("to_type", 1);
            entry.put("to_id", String.valueOf(thread.getIntValue("tid")));
            entry.put("to_url", "");
            entry.put("is_skip", 1);
            entry.put("direct_url", LINK + "thread/?tid=" + thread.getIntValue("tid"));
            list.add(entry);
        }
        JSONObject share = new JSONObject(true);
        share.put("title", subject.getString("name"));
        share.put("desc", subject.getString("desc"));
        share.put("url", "");
        share.put("img", info.getString("cover"));
        share.put("direct", LINK + "zhuanti/?sid=" + sid);
        JSONObject data = new JSONObject(true);
        data.put("info", info);
        data.put("list", list);
        data.put("tag", new JSONArray());
        data.put("share", share);
        data.put("last_time", call.page());
        return data;
    }

    // ---------------- the signed-in user's ----------------

    /** My threads: tabid 0 the ones I posted, 1 the ones I replied to (latest reply first). */
    static Object myThreads(Call call) {
        int uid = call.me().getIntValue("uid");
        List<JSONObject> threads = new ArrayList<>();
        if (call.num("tabid") == 1) {
            List<JSONObject> mine = call.store.where("replies", "uid", uid);
            mine.sort(Comparator.comparingLong((JSONObject r) -> -r.getLongValue("created")));
            for (JSONObject reply : mine) {
                JSONObject thread = call.store.find("threads", "tid", reply.getIntValue("tid"));
                if (thread != null && thread.getIntValue("deleted") == 0 && !threads.contains(thread)) {
                    threads.add(thread);
                }
            }
        } else {
            for (JSONObject thread : sorted(call, threadsOf(call, 0), 2)) {
                if (thread.getIntValue("uid") == uid) {
                    threads.add(thread);
                }
            }
        }
        return feed(call, threads, call.page());
    }

    /** My favourite threads, newest first, after the favourite post_fav_id (0: from the start). */
    static Object myCollections(Call call) {
        int uid = call.me().getIntValue("uid");
        List<JSONObject> favs = call.store.where("thread_favs", "uid", uid);
        favs.sort(Comparator.comparingInt((JSONObject f) -> -f.getIntValue("id")));
        List<JSONObject> threads = new ArrayList<>();
        int last = call.num("post_fav_id");
        for (JSONObject fav : favs) {
            JSONObject thread = call.store.find("threads", "tid", fav.getIntValue("tid"));
            if ((last == 0 || fav.getIntValue("id") < last) && thread != null && thread.getIntValue("deleted") == 0
                    && threads.size() < PAGE_SIZE) {
                threads.add(thread);
                last = fav.getIntValue("id");
            }
        }
        JSONObject data = feed(call, threads, 1);
        // Favourite pais (PaiArea's pai_collects) follow, newest first; side_fav_id counts those shown.
        List<JSONObject> paiFavs = call.store.where("pai_collects", "uid", uid);
        int shown = call.num("side_fav_id");
        for (int i = paiFavs.size() - 1 - shown; i >= 0 && shown - call.num("side_fav_id") < PAGE_SIZE; i--, shown++) {
            JSONObject pai = call.store.find("pais", "id", paiFavs.get(i).getIntValue("side_id"));
            if (pai != null) {
                JSONObject item = new JSONObject(true);
                item.put("id", pai.getIntValue("id"));
                item.put("title", pai.getString("content"));
                item.put("desc", name(call, pai.getIntValue("uid")));
                item.put("direct", LINK + "side?sid=" + pai.getIntValue("id"));
                item.put("time", pai.getLongValue("created"));
                data.getJSONArray("feed").add(module(111, item));
            }
        }
        JSONObject lastId = new JSONObject(true);
        lastId.put("post_favid", last);
        lastId.put("side_favid", shown);
        data.getJSONObject("ext").put("last_id", lastId);
        return data;
    }

    // ---------------- search ----------------

    /** The search page (search_url): threads, boards and users whose words hold the keyword. */
    static Object searchPage(Call call) {
        String keyword = call.str("keyword");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>搜索 ")
                .append(esc(keyword)).append("</title></head><body>\n<h2>帖子</h2><ul class=\"threads\">\n");
        for (JSONObject thread : sorted(call, threadsOf(call, 0), 2)) {
            if (!keyword.isEmpty() && (thread.getString("title").contains(keyword) || text(thread).contains(keyword))) {
                html.append("<li><a href=\"javascript:QFH5.jumpThread(").append(thread.getIntValue("tid")).append(")\">")
                        .append(esc(thread.getString("title"))).append("</a></li>\n");
            }
        }
        html.append("</ul>\n<h2>版块</h2><ul class=\"boards\">\n");
        for (JSONObject board : boards(call, -1)) {
            if (!keyword.isEmpty() && board.getString("name").contains(keyword)) {
                html.append("<li><a href=\"javascript:QFH5.jumpThreadList(").append(board.getIntValue("fid")).append(")\">")
                        .append(esc(board.getString("name"))).append("</a></li>\n");
            }
        }
        html.append("</ul>\n<h2>用户</h2><ul class=\"users\">\n");
        for (JSONObject user : call.store.rows("users")) {
            if (!keyword.isEmpty() && (user.getString("nickname").contains(keyword) || user.getString("username").contains(keyword))) {
                html.append("<li><a href=\"javascript:QFH5.jumpUser(").append(user.getIntValue("uid")).append(")\">")
                        .append(esc(user.getString("nickname"))).append("</a></li>\n");
            }
        }
        return ForumServer.Page.html(html.append("</ul>\n</body></html>").toString());
    }
}
