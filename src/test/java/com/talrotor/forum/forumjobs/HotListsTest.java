package com.talrotor.forum.forumjobs;

import static com.talrotor.forum.Replacement.exact;
import static com.talrotor.forum.Replacement.screen;
import static com.talrotor.forum.Replacement.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.Forum.Forum_48HotActivity;
import com.talrotor.forum.activity.Forum.HomeHotActivity;
import com.talrotor.forum.activity.Forum.PostActivity;
import com.talrotor.forum.activity.Forum.RankListActivity;
import com.talrotor.forum.activity.Forum.SystemPostActivity;
import com.talrotor.forum.activity.HomeActivityActivity;
import com.talrotor.forum.activity.HomeSpecialTopicActivity;
import com.talrotor.forum.activity.My.MyCollectionActivity;
import com.talrotor.forum.activity.My.myforums.MyForumActivity;
import com.talrotor.forum.activity.Pai.PaiDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The hot and topic lists that the home tab links to, a reward rank list, my threads and favourites, and the view history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class, qualifiers = "w400dp-h2000dp")
public class HotListsTest extends ForumJobsBase {

    /**
     * Builds the screen with an ACTION_VIEW intent for the link, the way a deep link opens it, and
     * runs it through setup to the resumed state.
     */
    private static <T extends Activity> T link(Class<T> screen, String link) {
        return Robolectric.buildActivity(screen, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    @Test
    public void theHotSubjectAndActivityListsOpenTheirThreads() throws Exception {
        HomeHotActivity hot = link(HomeHotActivity.class, "luntan://todayhot/");
        waitShown(hot, "老王私房红烧肉做法");
        Replacement.tap(waitShown(hot, "新手机到手了，拍照效果不错"));
        Intent thread = next(hot);
        // The hot list starts PostActivity with tid as a string extra. The subject and activity
        // lists instead start screens whose data URI carries tid as a query parameter.
        assertEquals(PostActivity.class.getName(), screen(thread));
        assertEquals("2", thread.getStringExtra("tid"));

        HomeSpecialTopicActivity subject = link(HomeSpecialTopicActivity.class, "luntan://zhuanti/?sid=1");
        waitShown(subject, "摘  要   |   骑行、美食和随手拍");
        Replacement.tap(waitShown(subject, "晚霞随手拍"));
        thread = next(subject);
        assertEquals(SystemPostActivity.class.getName(), screen(thread));
        assertEquals("5", thread.getData().getQueryParameter("tid"));

        HomeActivityActivity activities = link(HomeActivityActivity.class, "luntan://activity/");
        Replacement.tap(waitShown(activities, "周末郊外骑行"));
        assertEquals("1", next(activities).getData().getQueryParameter("tid"));

        Forum_48HotActivity mostRead = Robolectric.buildActivity(Forum_48HotActivity.class).setup().get();
        waitShown(mostRead, "求推荐降噪耳机");
        // The 48-hour list must show all five threads in exactly this order.
        assertShownInOrder(mostRead.getWindow().getDecorView(), "老王私房红烧肉做法", "新手机到手了，拍照效果不错",
                "周末去郊外骑车，有人一起吗", "晚霞随手拍", "求推荐降噪耳机");
    }

    @Test
    public void aPaisRewardersAreListedOnItsRankList() throws Exception {
        replacement.signIn("xiaoming", "123456");
        // Switches the pai settings to reward, so the detail page offers the reward container that
        // opens the rank list.
        replacement.server.store.object("pai_settings").put("support", "reward");
        // Each pair is from_uid and gold. All four rewards go to uid 2 for pai 1 with type 2, and
        // uid 1 gives twice, 5 and then 2.
        for (int[] reward : new int[][]{{1, 5}, {3, 10}, {4, 8}, {1, 2}}) {
            JSONObject row = new JSONObject();
            row.put("from_uid", reward[0]);
            row.put("to_uid", 2);
            row.put("type", 2);
            row.put("target_id", 1);
            row.put("gold", reward[1]);
            replacement.server.store.table("rewards").add(row);
        }
        PaiDetailActivity pai = Robolectric.buildActivity(PaiDetailActivity.class, new Intent().putExtra("id", "1")).setup().get();
        // The reward container appears only after the detail page has loaded.
        Replacement.waitFor(() -> pai.findViewById(R.id.ll_rewrad_container) != null);
        pai.findViewById(R.id.ll_rewrad_container).performClick();
        Intent ranking = next(pai);
        assertEquals(RankListActivity.class.getName(), screen(ranking));
        RankListActivity rank = Robolectric.buildActivity(RankListActivity.class, ranking).setup().get();
        // Three giver names and four amounts are expected. Both 5 and 2 gold from the same giver
        // must show, and only the presence of each text is checked, not its order.
        for (String shown : new String[]{"老王", "管理员", "小明", "2金币", "8金币", "10金币", "5金币"}) {
            waitShown(rank, shown);
        }
    }

    @Test
    public void myThreadsAndFavouritesAreListedAndAFavouriteIsDropped() throws Exception {
        replacement.signIn("xiaohong", "123456");
        MyForumActivity mine = Robolectric.buildActivity(MyForumActivity.class).setup().get();
        waitShown(mine, "晚霞随手拍");
        View root = mine.getWindow().getDecorView();
        // xiaohong's own threads, newest first.
        assertShownInOrder(root, "晚霞随手拍", "新手机到手了，拍照效果不错");

        MyCollectionActivity favourites = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        View item = waitShown(favourites, "老王 · 美食天地");
        // Climbs from the text to the first long-clickable ancestor, the favourite's row, whose
        // long press opens the confirm dialog. The loop stops at the root if no such ancestor
        // exists.
        while (!item.isLongClickable() && item.getParent() instanceof View) {
            item = (View) item.getParent();
        }
        item.performLongClick();
        Replacement.tap(exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // The drop goes through the server, so the test waits for xiaohong's favourite row, uid 2,
        // to leave thread_favs.
        Replacement.waitFor(() -> row("thread_favs", "uid", 2) == null);
        assertNull(row("thread_favs", "uid", 2));
    }
}
