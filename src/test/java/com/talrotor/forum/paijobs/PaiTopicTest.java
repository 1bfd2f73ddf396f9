/*
 * Robolectric tests that open the pai screens, act on them as a user would, and check what they
 * show against rows in the server store. The first test follows a topic link in a pai's text to
 * the topic page and then to its participant list. The other two add likes, and in the third also
 * pais, to the store before building the weekly hot list, so the store changes must come before
 * setup() starts the activity. Each test waits with Replacement.waitFor before asserting, because
 * the screens fill in after they open.
 */
package com.talrotor.forum.paijobs;

import static com.talrotor.forum.Replacement.layout;
import static com.talrotor.forum.Replacement.next;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.Pai.PaiParticipateListActivity;
import com.talrotor.forum.activity.Pai.PaiTagActivity;
import com.talrotor.forum.activity.Pai.Pai_WeekorMonthHotActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import forumserver.Store;

/** Topics (话题) and the hot lists: what they show is worked out from the stored pais, likes and replies. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PaiTopicTest extends PaiJobsBase {

    @Test
    public void topicFromAPaisTextListsItsPaisAndWhoJoined() throws Exception {
        MainTabActivity main = openPaiTab(null);
        TextView text = Replacement.findText(row(paiList(main), "楼下新开了面馆"), "#美食#");
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        PaiTagActivity topic = next(main, PaiTagActivity.class);
        Replacement.waitFor(() -> row(newestInTopic(topic), "楼下新开了面馆") != null);

        // A pai outside this topic must not be listed among the topic's newest pais.
        assertNull(row(newestInTopic(topic), "公园的花都开了"));
        Replacement.tap(topic.findViewById(R.id.tv_participants_num));
        PaiParticipateListActivity joined = next(topic, PaiParticipateListActivity.class);
        View screen = joined.getWindow().getDecorView();
        Replacement.waitFor(() -> layout(screen) && Replacement.findText(screen, "老王") != null);
        assertNotNull(Replacement.findText(screen, "老王"));
        // 小红 is expected not to appear among those who joined the topic.
        assertNull(Replacement.findText(screen, "小红"));
    }

    @Test
    public void thisWeeksHotListHoldsThePaisLikedThisWeek() throws Exception {
        JSONObject like = new JSONObject();
        // The side_id names the liked pai by its id, and uid is the user who likes it.
        like.put("side_id", 2);
        like.put("uid", 2);
        // Created 3600 seconds before now, so the like counts for this week.
        like.put("created", Store.now() - 3600);
        store().table("pai_likes").add(like);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Pai_WeekorMonthHotActivity.class)
                .putExtra(Pai_WeekorMonthHotActivity.TYPE, 1);
        Activity hot = Robolectric.buildActivity(Pai_WeekorMonthHotActivity.class, intent).setup().get();
        View screen = hot.getWindow().getDecorView();
        Replacement.waitFor(() -> layout(screen) && Replacement.findText(screen, "老王") != null);

        assertNotNull(Replacement.findText(screen, "本周热门"));
        assertNull(Replacement.findText(screen, "小红"));
    }

    @Test
    public void theEndOfThisWeeksHotListSaysSoAfterAPageWithNoMorePais() throws Exception {
        for (int id = 5; id <= 8; id++) {
            // The clone lets id and content change without altering the stored pai 2.
            JSONObject pai = (JSONObject) store().find("pais", "id", 2).clone();
            pai.put("id", id);
            pai.put("content", "晚饭吃什么 " + id);
            store().table("pais").add(pai);
        }
        for (int id = 2; id <= 8; id++) {
            JSONObject like = new JSONObject();
            like.put("side_id", id);
            like.put("uid", 1);
            like.put("created", Store.now() - 3600);
            store().table("pai_likes").add(like);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Pai_WeekorMonthHotActivity.class)
                .putExtra(Pai_WeekorMonthHotActivity.TYPE, 1);
        Activity hot = Robolectric.buildActivity(Pai_WeekorMonthHotActivity.class, intent).setup().get();
        RecyclerView list = hot.findViewById(R.id.recyclerView);
        // The test waits for the first page's eight adapter items to load before it swipes.
        Replacement.waitFor(() -> layout(list) && list.getAdapter().getItemCount() == 8);

        // Swiping up asks for another page, and the footer should then read "已经到底了".
        Replacement.swipeUp(list);
        Replacement.waitFor(() -> Replacement.findText(list, "已经到底了") != null);
        assertNotNull(Replacement.findText(list, "已经到底了"));
    }
}
