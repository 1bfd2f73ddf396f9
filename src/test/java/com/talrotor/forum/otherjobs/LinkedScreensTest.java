/*
 * Opens the screens behind the home tab's entrances, and a few camera and link paths, through
 * Robolectric. entrance builds the main tabs, scrolls until the titled entrance is present and
 * laid out, taps it, and hands over to opened. opened pops the next started Intent, builds that
 * screen by class name and idles it. Several tests first write rows into the server store so that
 * a count or an order shows up on screen. Results from the preview and video screens are fed back
 * by hand with receiveResult before the publish screen is taken.
 */
package com.talrotor.forum.otherjobs;

import static com.talrotor.forum.Replacement.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.Host;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.activity.Pai.PaiFriendPairActivity;
import com.talrotor.forum.activity.Pai.PaiPublishActivity;
import com.talrotor.forum.activity.photo.PhotoActivity;
import com.talrotor.forum.activity.photo.PreviewPhotoActivity;
import com.talrotor.forum.activity.video.ViewVideoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;


import forumserver.Store;

/** The screens that the home's entrances (links the replacement hands on from the seed) open. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class, qualifiers = "w400dp-h2000dp")
public class LinkedScreensTest {

    @Rule
    public final Replacement replacement = new Replacement().signedIn("xiaoming");

    /** The main tabs as the start screen opens them, the home entrance with that title tapped: the screen it opened. */
    private Activity entrance(String title) throws Exception {
        // A new main screen is built for each entrance, with half a second of idle time for its
        // first answers.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Replacement.idle(500);
        View root = main.getWindow().getDecorView();
        Replacement.waitFor(() -> Replacement.exact(root, title) != null);
        // Scrolls the lists 600 at a time, at most ten times, while the title is still absent.
        for (int i = 0; i < 10 && Replacement.exact(root, title) == null; i++) {
            Replacement.scrollLists(root, 600);
            Replacement.idle(100);
        }
        TextView view = Replacement.exact(root, title);
        assertNotNull("no entrance " + title + ": " + Replacement.shownTexts(root), view);
        // Checks that the row holding the title, two parents up, has height. A view that was found
        // but never laid out would fail here instead of receiving a tap that does nothing.
        assertTrue("entrance " + title + " is not drawn", ((View) view.getParent().getParent()).getHeight() > 0);
        Replacement.tap(view);
        return opened();
    }

    /** The screen that the last tap started, created from its Intent, once its first answers are in. */
    private static Activity opened() throws Exception {
        // Waits until a start is queued, then pops it. Each call uses up one started Intent, so
        // the calls must follow the taps in order.
        Replacement.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen opened", started);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(Replacement.screen(started));
        Activity screen = Robolectric.buildActivity(type, started).setup().get();
        Replacement.idle(600);
        return screen;
    }

    private Store store() {
        return replacement.server.store;
    }

    @Test
    public void hotThreadsListTheMostViewedFirst() throws Exception {
        // Gives 晚霞随手拍 500 views so its row carries the 500人浏览 label.
        store().find("threads", "title", "晚霞随手拍").put("views", 500);
        Activity hot = entrance("48小时热帖");
        waitShown(hot, "500人浏览");
        // In the shown texts, a row's title sits two entries before its view count. So if 500人浏览
        // is at index 7, the title is expected at index 5.
        assertEquals("晚霞随手拍", Replacement.shownTexts(hot).get(Replacement.shownTexts(hot).indexOf("500人浏览") - 2));
        Replacement.tap(waitShown(hot, "晚霞随手拍"));
        // The thread opens in a WebView, and its body is checked in the HTML passed to
        // loadDataWithBaseURL.
        ShadowWebView page = shadowOf((WebView) opened().findViewById(R.id.webview));
        Replacement.waitFor(() -> page.getLastLoadDataWithBaseURL() != null);
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains("下班路上拍的。"));

        // A swipe up past the last row asks for the next page, which is empty: the list ends there.
        Replacement.swipeUp(hot.findViewById(R.id.recyclerView));
        waitShown(hot, "已经到底了");
        // The end marker must be the last shown text, and earlier rows such as 求推荐降噪耳机 stay in the
        // list.
        assertEquals("已经到底了", Replacement.shownTexts(hot).get(Replacement.shownTexts(hot).size() - 1));
        waitShown(hot, "求推荐降噪耳机");
    }

    @Test
    public void aBoardsThreadListShowsItsThreads() throws Exception {
        // Adds a follow of board 1 by uid 2, so the entrance is expected to show 关注 2 and so is
        // the board screen it opens.
        store().table("board_favs").add(JSONObject.parseObject("{\"uid\": 2, \"fid\": 1, \"created\": " + Store.now() + "}"));
        Activity board = entrance("版块帖子");
        waitShown(board, "周末去郊外骑车，有人一起吗");
        waitShown(board, "小明 · 灌水区");
        Replacement.tap(waitShown(board, "关注 2"));
        Activity detail = opened();
        waitShown(detail, "随便聊聊");
        waitShown(detail, "关注 2");
    }

    @Test
    public void moduleScreenShowsTheTopicsWithTheirPaiCounts() throws Exception {
        // A new pai by uid 2 whose text carries the #春日踏青# tag, after which the topic is expected
        // to show 2条动态.
        JSONObject pai = JSONObject.parseObject("{\"id\": 9, \"uid\": 2, \"content\": \"又去踏青 #春日踏青#\", \"attaches\": [], \"created\": " + Store.now() + "}");
        store().table("pais").add(pai);
        Activity module = entrance("精选模块");
        waitShown(module, "#春日踏青#");
        waitShown(module, "2条动态");
    }

    @Test
    public void topicSquareRanksTheTopics() throws Exception {
        Activity square = entrance("话题广场");
        waitShown(square, "话题排行榜");
        Replacement.tap(waitShown(square, "春日踏青"));
        // Tapping a topic opens its screen, which lists the pai tagged with it.
        waitShown(opened(), "公园的花都开了 #春日踏青#");
    }

    @Test
    public void newTopicsListTheNewestFirst() throws Exception {
        Activity topics = entrance("新话题");
        waitShown(topics, "随手拍");
        // An index difference of 1 means 随手拍 is the first text after the 最新话题 heading, so it is
        // the newest topic.
        assertEquals(0, Replacement.shownTexts(topics).indexOf("随手拍") - Replacement.shownTexts(topics).indexOf("最新话题") - 1);
    }

    @Test
    public void topicRankListsTheTopicsWithTheirCounts() throws Exception {
        Activity rank = entrance("话题榜");
        waitShown(rank, "美食");
        waitShown(rank, "1条动态");
    }

    @Test
    public void recommendedFriendsShowTheirDistance() throws Exception {
        Activity friends = entrance("推荐好友");
        waitShown(friends, "小红");
        waitShown(friends, "1.1km");
    }

    @Test
    public void likingWhoLikesYouOpensThePairScreen() throws Exception {
        Activity meet = entrance("遇见");
        waitShown(meet, "老王");
        // 小红's card is on top: skipped, then 老王, who likes 小明, liked
        meet.findViewById(R.id.btn_dislike).performClick();
        Replacement.idle(1000);
        meet.findViewById(R.id.btn_like).performClick();
        Replacement.idle(1000);
        // A like from someone who already likes this user starts the pair screen showing that
        // person.
        Activity pair = opened();
        assertEquals(PaiFriendPairActivity.class, pair.getClass());
        waitShown(pair, "老王");
    }

    @Test
    public void weeklyHotListsTheLikedPai() throws Exception {
        // One like on side_id 2 created now, so that pai falls within the weekly window and is
        // listed.
        JSONObject like = new JSONObject();
        like.put("side_id", 2);
        like.put("uid", 1);
        like.put("created", Store.now());
        store().table("pai_likes").add(like);
        Activity hot = entrance("拍拍周榜");
        View root = hot.getWindow().getDecorView();
        // The root is laid out inside the wait, because the list only binds its rows after a
        // layout pass.
        Replacement.waitFor(() -> Replacement.layout(root) && Replacement.findText(root, "楼下新开了面馆") != null);
        assertNotNull("shown: " + Replacement.shownTexts(root), Replacement.findText(root, "楼下新开了面馆"));
    }

    @Test
    public void shortVideosShowThePaisWithAVideo() throws Exception {
        Activity videos = entrance("短视频");
        waitShown(videos, "骑车路过护城河 #随手拍#");
    }

    @Test
    public void myMeetListsWhoLikesMe() throws Exception {
        Activity meet = entrance("我的遇见");
        waitShown(meet, "喜欢我的");
        Replacement.tap(waitShown(meet, "老王"));
        Activity person = opened();
        assertEquals(PersonHomeActivity.class, person.getClass());
        waitShown(person, "老王");
    }

    @Test
    public void forumMessagesShowTheRepliesToMe() throws Exception {
        Activity messages = entrance("帖子消息");
        waitShown(messages, "周末去郊外骑车，有人一起吗");
        waitShown(messages, "老王");
        waitShown(messages, "周末我也去，带上我");
    }

    @Test
    public void privateMessagesWithHerAreShown() throws Exception {
        Activity history = entrance("小红的私信");
        waitShown(history, "你好，周末一起骑车吗？");
    }

    /** The pai tab's camera button tapped: the album, once it lists the device's two items. */
    private PhotoActivity album() throws Exception {
        // The album checks these permissions, so all four are granted before the camera button is
        // tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Replacement.idle(500);
        Replacement.tap(main.findViewById(R.id.ll_pai));
        // The camera button lives in the pai tab's fragment, so the wait holds until that tab's
        // view is attached.
        Replacement.waitFor(() -> main.findViewById(R.id.fl_maintab).findViewById(R.id.imv_pai) != null);
        main.findViewById(R.id.fl_maintab).findViewById(R.id.imv_pai).performClick();
        PhotoActivity photos = (PhotoActivity) opened();
        RecyclerView grid = Replacement.find(photos.getWindow().getDecorView(), RecyclerView.class);
        // Waits until the grid has laid out exactly two cells, which matches the two device items
        // each caller registers.
        Replacement.waitFor(() -> Replacement.layout(grid) && grid.getChildCount() == 2);
        return photos;
    }

    @Test
    public void previewingPickedPhotosDropsOneBeforePublishing() throws Exception {
        Host.deviceImages("lake", "tower");
        PhotoActivity photos = album();
        RecyclerView grid = Replacement.find(photos.getWindow().getDecorView(), RecyclerView.class);
        // Picks both photos, so the preview opens showing 2 of the 9 allowed.
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        photos.findViewById(R.id.tv_yulan).performClick();

        PreviewPhotoActivity preview = Replacement.next(photos, PreviewPhotoActivity.class);
        waitShown(preview, "完成(2/9)");
        // Deselecting in the preview drops the count from 2/9 to 1/9.
        preview.findViewById(R.id.rel_select).performClick();
        waitShown(preview, "完成(1/9)");
        preview.findViewById(R.id.btn_commit).performClick();
        // Robolectric does not deliver activity results on its own, so the preview's result Intent
        // is passed back to the album by hand.
        shadowOf(photos).receiveResult(new Intent(photos, PreviewPhotoActivity.class), Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertEquals(PaiPublishActivity.class, opened().getClass());
        // Only the one photo still selected may reach the publish screen.
        assertEquals(1, MyApplication.getmSeletedImg().size());
    }

    @Test
    public void aPickedVideoIsWatchedBeforePublishing() throws Exception {
        Host.deviceImages("lake");
        Host.deviceVideos("ride");
        PhotoActivity photos = album();
        // The video cell is found by its text inside the grid, next to the single image.
        Replacement.tap(Replacement.findText(Replacement.find(photos.getWindow().getDecorView(), RecyclerView.class), "视频"));

        ViewVideoActivity view = Replacement.next(photos, ViewVideoActivity.class);
        waitShown(view, "1/1");
        view.findViewById(R.id.btn_commit).performClick();
        shadowOf(photos).receiveResult(new Intent(photos, ViewVideoActivity.class), Activity.RESULT_OK, shadowOf(view).getResultIntent());
        Activity publish = opened();
        assertEquals(PaiPublishActivity.class, publish.getClass());
        // The path handed to publish comes from the device video registered as ride.
        assertTrue(publish.getIntent().getStringExtra("VIDEO_PATH").endsWith("ride.mp4"));
    }

    @Test
    public void aRideHailLinkOpensTheRidePage() throws Exception {
        // Location permission is granted first, since the ride page is reached from the main
        // screen with location in play.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The didi link is given to the main screen as its launch Intent, as an incoming view link
        // would be.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("luntan://didi"))
                .setClass(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        Robolectric.buildActivity(MainTabActivity.class, link).setup();
        Replacement.idle(500);
        // The DiDi SDK stand-in shows this when the ride page is opened.
        assertTrue(ShadowToast.showedToast("滴滴出行服务暂不可用"));
    }
}
