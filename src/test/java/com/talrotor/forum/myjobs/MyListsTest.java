/*
 * Opens each of the signed-in user's own lists from the My tab, as a user would, and checks which
 * rows land in which pager tab. inTab finds a tab's page by its index in the support fragment
 * manager and waits for a text in it. MyJobs.opened consumes the screen that each tap started, so
 * every tap that starts a screen needs its own call to opened, in order. One test swaps a server
 * handler for a failing one and then puts the saved handler back, to check that a failed page can
 * be retried.
 */
package com.talrotor.forum.myjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.activity.My.MyCollectionActivity;
import com.talrotor.forum.activity.My.MyGiftActivity;
import com.talrotor.forum.activity.My.MyLikeActiivty;
import com.talrotor.forum.activity.My.MyLikeStrangerActiivty;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.activity.Pai.PaiDetailActivity;
import com.talrotor.forum.activity.SettingActivity;
import com.talrotor.forum.activity.ViewHistoryActivity;
import com.talrotor.forum.wedgit.TwoButtonDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import forumserver.ForumServer;

/** The user's own lists, each opened from the My tab as a user opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MyListsTest {
    @Rule
    public final Replacement replacement = new Replacement().signedIn("xiaoming");

    /** The text shown in the screen's pager tab (0 the first), once its list has it (at most 5 s). */
    private static TextView inTab(FragmentActivity screen, int tab, String text) throws Exception {
        // The page is taken by its position in the fragment manager's list, so the tab index must
        // match the order in which the pager added its fragments.
        View page = screen.getSupportFragmentManager().getFragments().get(tab).getView();
        Replacement.waitFor(() -> Replacement.findText(page, text) != null);
        return Replacement.findText(page, text);
    }

    @Test
    public void myThreadsAndTheThreadsIRepliedToAreInMyThreads() throws Exception {
        MyJobs.tap(MyJobs.myTab(), "我的帖子");
        FragmentActivity mine = MyJobs.opened();
        assertNotNull(inTab(mine, 0, "周末去郊外骑车，有人一起吗"));
        assertNotNull(inTab(mine, 1, "老王私房红烧肉做法"));
        // A thread the user only replied to must be in the second tab and absent from the first.
        assertNull(Replacement.findText(mine.getSupportFragmentManager().getFragments().get(0).getView(), "老王私房红烧肉做法"));
        assertNull(MyJobs.find(mine, "新手机到手了"));
    }

    @Test
    public void myPaisAndMyRepliesOnPaisAreInMyPais() throws Exception {
        MyJobs.tap(MyJobs.myTab(), "我的派");
        FragmentActivity mine = MyJobs.opened();
        assertNotNull(inTab(mine, 0, "骑车路过护城河"));
        assertNotNull(inTab(mine, 1, "真好看"));
        // A reply on a pai must be in the replies tab and absent from the first tab.
        assertNull(Replacement.findText(mine.getSupportFragmentManager().getFragments().get(0).getView(), "真好看"));
        Replacement.tap(inTab(mine, 0, "骑车路过护城河"));
        // Tapping a pai in the first tab must open its detail screen.
        assertEquals(PaiDetailActivity.class, MyJobs.opened().getClass());
        assertNull(MyJobs.find(mine, "公园的花都开了"));
    }

    @Test
    public void aNextPageOfMyPaisThatFailedLoadsOnTheNextSwipe() throws Exception {
        MyJobs.tap(MyJobs.myTab(), "我的派");
        FragmentActivity mine = MyJobs.opened();
        RecyclerView list = inTab(mine, 0, "骑车路过护城河").getRootView().findViewById(R.id.recyclerView);
        // The server fails the list's next page (status 500), then answers again.
        Map<String, ForumServer.Handler> api = ReflectionHelpers.getField(replacement.server, "api");
        ForumServer.Handler mySides = api.get("user/my-sides");
        replacement.server.on("user/my-sides", call -> {
            throw new IllegalStateException("the server is down");
        });
        // With the failing handler in place, a swipe past the last row must show the retry footer.
        Replacement.swipeUp(list);
        Replacement.waitFor(() -> Replacement.findText(list, "加载失败，点击重试") != null);
        replacement.server.on("user/my-sides", mySides);

        // After the saved handler is restored, the next swipe loads again and reaches the end. The
        // retry footer must be gone at that point.
        Replacement.swipeUp(list);
        Replacement.waitFor(() -> Replacement.findText(list, "已经到底了") != null);
        assertNotNull(Replacement.findText(list, "已经到底了"));
        assertNull(Replacement.findText(list, "加载失败，点击重试"));
    }

    @Test
    public void aFavouritePaiIsListedBesideAThreadAndDropped() throws Exception {
        // One thread favourite and one pai favourite (side_id 3) are added for uid 1, so the list
        // mixes both kinds.
        replacement.server.store.table("thread_favs").add(JSON.parseObject("{\"id\":9,\"uid\":1,\"tid\":3}"));
        replacement.server.store.table("pai_collects").add(JSON.parseObject("{\"uid\":1,\"side_id\":3}"));
        MyJobs.tap(MyJobs.myTab(), "我的收藏");
        MyCollectionActivity favourites = MyJobs.opened();
        Replacement.waitFor(() -> MyJobs.find(favourites, "老王私房红烧肉做法") != null
                && MyJobs.find(favourites, "骑车路过护城河") != null);
        View pai = MyJobs.row(favourites, "骑车路过护城河");
        // A long press opens the confirm dialog, and its OK button drops the row.
        pai.performLongClick();
        ((TwoButtonDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        Replacement.waitFor(() -> replacement.server.store.rows("pai_collects").isEmpty());
        assertEquals(0, replacement.server.store.rows("pai_collects").size());
        // Dropping the pai leaves the thread favourites untouched, and the test expects two rows
        // there.
        assertEquals(2, replacement.server.store.rows("thread_favs").size());
    }

    @Test
    public void aGiftIsInTheSendersSentAndTheReceiversReceivedGifts() throws Exception {
        // One gift from uid 1 to uid 2 with num 2. The created time is in seconds, taken from the
        // millisecond clock divided by 1000.
        replacement.server.store.table("pai_gifts").add(JSON.parseObject("{\"id\":1,\"type\":1,\"target_id\":2,\"from_uid\":1,"
                + "\"to_uid\":2,\"gid\":1,\"num\":2,\"gold\":20,\"created\":" + System.currentTimeMillis() / 1000 + "}"));
        MyJobs.tap(MyJobs.myTab(), "我的礼物");
        MyGiftActivity sent = MyJobs.opened();
        MyJobs.tap(sent, "我送出的");
        // The sent gifts are expected in tab index 1, and the received gifts, checked after
        // switching users, in tab index 0.
        assertNotNull(inTab(sent, 1, "送给 小红"));
        assertNotNull(inTab(sent, 1, "鲜花 x2"));
        // After switching to xiaohong, the My tab is opened again so the list loads for the new
        // user.
        replacement.signIn("xiaohong");
        MyJobs.tap(MyJobs.myTab(), "我的礼物");
        MyGiftActivity received = MyJobs.opened();
        assertNotNull(inTab(received, 0, "来自 小明"));
    }

    @Test
    public void thoseWhoLikeMeAreListedFromMyOwnPage() throws Exception {
        // Tapping the user's own name on the My tab opens their home page. Its 交友 section holds
        // the entry for those who like them.
        MyJobs.tap(MyJobs.myTab(), "小明");
        PersonHomeActivity home = MyJobs.opened();
        Replacement.waitFor(() -> MyJobs.find(home, "交友") != null);
        MyJobs.tap(home, "交友");
        Replacement.waitFor(() -> MyJobs.find(home, "喜欢我的人") != null);
        MyJobs.tap(home, "喜欢我的人");
        MyLikeActiivty likes = MyJobs.opened();
        assertNotNull(inTab(likes, 0, "老王"));
    }

    @Test
    public void aThreadReadFromMyThreadsIsInTheViewHistory() throws Exception {
        MainTabActivity main = MyJobs.myTab();
        MyJobs.tap(main, "我的帖子");
        FragmentActivity mine = MyJobs.opened();
        Replacement.tap(inTab(mine, 0, "周末去郊外骑车，有人一起吗"));
        // Takes the thread screen that was started, so that the next opened() call gets the
        // settings screen.
        MyJobs.opened();
        Replacement.tap(main.findViewById(R.id.iv_setting));
        SettingActivity settings = MyJobs.opened();
        MyJobs.tap(settings, "浏览记录");
        ViewHistoryActivity history = MyJobs.opened();
        Replacement.waitFor(() -> MyJobs.find(history, "周末去郊外骑车，有人一起吗") != null);
        assertNotNull(MyJobs.find(history, "周末去郊外骑车，有人一起吗"));
    }

    @Test
    public void thoseWhoLikeAnotherUserAreListedFromTheirPage() throws Exception {
        // One like row from uid 3 to uid 2, so user 2's page counts one liker and the liker list
        // holds 老王 but not 小红.
        replacement.server.store.table("meet_likes").add(JSON.parseObject("{\"uid\":3,\"to_uid\":2,\"like\":1}"));
        PersonHomeActivity page = MyJobs.personPage("2");
        Replacement.waitFor(() -> MyJobs.find(page, "交友") != null);
        MyJobs.tap(page, "交友");
        Replacement.waitFor(() -> MyJobs.find(page, "共1人") != null);
        // The liker row is only checked once the count 共1人 has been drawn.
        assertTrue(page.findViewById(R.id.rl_liker).isShown());
        MyJobs.tap(page, "喜欢TA的人");
        MyLikeStrangerActiivty likers = MyJobs.opened();
        Replacement.waitFor(() -> MyJobs.find(likers, "老王") != null);
        assertNotNull(MyJobs.find(likers, "老王"));
        assertNull(MyJobs.find(likers, "小红"));
    }
}
