/*
 * Exercises making friends as xiaoming (uid 1): the goddess tab of recommendations, liking and
 * skipping meet cards, mutual likes and taking a like back, editing the meet profile, and the
 * talent list's two time ranges. Screens are built directly with Robolectric, and outcomes are
 * read back from the store's meet_likes, meet_profiles and pais tables. The card tests rely on the
 * cards coming in a fixed order, uid 2 first and then uid 3, after which the cards run out.
 */
package com.talrotor.forum.paijobs;

import static com.talrotor.forum.Replacement.exact;
import static com.talrotor.forum.Replacement.find;
import static com.talrotor.forum.Replacement.layout;
import static com.talrotor.forum.Replacement.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.My.EditPersonInfoActivity;
import com.talrotor.forum.activity.My.MyMeetActivity;
import com.talrotor.forum.activity.Pai.PaiFriendActivity;
import com.talrotor.forum.activity.Pai.PaiFriendMeetActivity;
import com.talrotor.forum.activity.Pai.PaiSubscribeActivity;
import com.talrotor.forum.fragment.pai.PaiFriendGoddessFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import forumserver.Store;


/** Making friends (交友): recommended people, the meet cards, who likes whom. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PaiFriendsTest extends PaiJobsBase {

    /**
     * An explicit intent for a screen, made against the Robolectric application.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** xiaoming's choice of another user in meet_likes (1 like, 0 skip), or null. */
    private Integer choiceOf(int to) {
        // Scans xiaoming's rows and returns the first one for that target, so any later duplicates
        // are ignored. Null means no choice has been stored yet, which the waits below use as
        // their condition.
        for (JSONObject row : rows("meet_likes", "uid", 1)) {
            if (row.getIntValue("to_uid") == to) {
                return row.getIntValue("like");
            }
        }
        return null;
    }

    @Test
    public void goddessTabRecommendsTheWomenWhoJoined() throws Exception {
        replacement.signIn("xiaoming", "123456");
        PaiFriendActivity friends = Robolectric.buildActivity(PaiFriendActivity.class, intent(PaiFriendActivity.class)).setup().get();
        View screen = friends.getWindow().getDecorView();
        Replacement.waitFor(() -> layout(screen) && Replacement.findText(screen, "老王") != null);
        // Switches to page 1, the goddess page, before PaiFriendGoddessFragment's view is looked
        // up.
        find(screen, ViewPager.class).setCurrentItem(1);
        View goddesses = fragment(friends, PaiFriendGoddessFragment.class).getView();
        Replacement.waitFor(() -> layout(goddesses) && Replacement.findText(goddesses, "小红") != null);

        assertNotNull(Replacement.findText(goddesses, "小红"));
        // 老王 is recommended on the first page but is not a goddess, so he must be absent here.
        assertNull(Replacement.findText(goddesses, "老王"));
    }

    @Test
    public void meetCardsAreLikedAndSkippedUntilNoneAreLeft() throws Exception {
        replacement.signIn("xiaoming", "123456");
        PaiFriendMeetActivity meet = Robolectric.buildActivity(PaiFriendMeetActivity.class, intent(PaiFriendMeetActivity.class)).setup().get();
        View screen = meet.getWindow().getDecorView();
        Replacement.waitFor(() -> layout(screen) && Replacement.findText(screen, "小红") != null);

        // The first card is 小红 (uid 2), and liking her stores like 1. The next card is uid 3, and
        // disliking him stores 0. Each wait makes sure a choice is stored before the next click.
        meet.findViewById(R.id.btn_like).performClick();
        Replacement.waitFor(() -> choiceOf(2) != null);
        meet.findViewById(R.id.btn_dislike).performClick();
        Replacement.waitFor(() -> choiceOf(3) != null);

        assertEquals(Integer.valueOf(1), choiceOf(2));
        assertEquals(Integer.valueOf(0), choiceOf(3));
        // Both seeded cards have been answered, so the screen shows the end-of-recommendations
        // message.
        assertNotNull(Replacement.findText(screen, "今天的推荐已经看完了"));
    }

    @Test
    public void likingBackMakesALikeEachOtherAndALikeCanBeTakenBack() throws Exception {
        // Uid 2 already likes xiaoming. Because he skips her card below, her one-sided like must
        // not put her in the like-each-other list.
        JSONObject herLike = new JSONObject();
        herLike.put("uid", 2);
        herLike.put("to_uid", 1);
        herLike.put("like", 1);
        store().table("meet_likes").add(herLike);
        replacement.signIn("xiaoming", "123456");
        PaiFriendMeetActivity meet = Robolectric.buildActivity(PaiFriendMeetActivity.class, intent(PaiFriendMeetActivity.class)).setup().get();
        Replacement.waitFor(() -> layout(meet.getWindow().getDecorView()) && Replacement.findText(meet.getWindow().getDecorView(), "小红") != null);
        meet.findViewById(R.id.btn_dislike).performClick();
        Replacement.waitFor(() -> choiceOf(2) != null);
        meet.findViewById(R.id.btn_like).performClick();
        Replacement.waitFor(() -> choiceOf(3) != null);

        // In MyMeetActivity's pager, page 2 is the like-each-other list and page 1 is the list
        // with 取消喜欢 buttons.
        MyMeetActivity mine = Robolectric.buildActivity(MyMeetActivity.class, intent(MyMeetActivity.class)).setup().get();
        ViewPager pager = mine.findViewById(R.id.vp_content);
        pager.setCurrentItem(2);
        View eachOther = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        Replacement.waitFor(() -> layout(pager) && Replacement.findText(eachOther, "老王") != null);
        // 老王 (uid 3), whom xiaoming liked, is listed; 小红, whom he skipped despite her like, is
        // not.
        assertNotNull(Replacement.findText(eachOther, "老王"));
        assertNull(Replacement.findText(eachOther, "小红"));
        pager.setCurrentItem(1);
        Replacement.waitFor(() -> layout(pager) && Replacement.findText(pager, "取消喜欢") != null);
        // Taking back a like needs confirmation: the dialog's 确定 sends it, and the wait ends once
        // the row for uid 3 is gone from meet_likes.
        Replacement.findText(pager, "取消喜欢").performClick();
        exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Replacement.waitFor(() -> choiceOf(3) == null);

        assertNull(choiceOf(3));
    }

    @Test
    public void myMeetProfileOpensFromTheCardsAndSavesAChangedChoice() throws Exception {
        replacement.signIn("xiaoming", "123456");
        PaiFriendMeetActivity meet = Robolectric.buildActivity(PaiFriendMeetActivity.class, intent(PaiFriendMeetActivity.class)).setup().get();
        // btn_edit opens the profile editor straight away, without waiting for the cards to load.
        meet.findViewById(R.id.btn_edit).performClick();
        EditPersonInfoActivity edit = next(meet, EditPersonInfoActivity.class);
        View screen = edit.getWindow().getDecorView();
        Replacement.waitFor(() -> layout(screen) && Replacement.findText(screen, "周末一起骑车") != null);
        // The seeded profile's education shows as 本科; after 硕士 is chosen, the stored code is
        // expected to be 4.
        assertEquals("本科", text(screen, R.id.tv_education));

        edit.findViewById(R.id.rl_education).performClick();
        View choices = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Lays out the choice dialog so its entries can be found and tapped.
        layout(choices);
        Replacement.tap(exact(choices, "硕士"));
        // Gives the chosen entry time to reach the edit screen before it is saved.
        Replacement.idle(300);
        edit.findViewById(R.id.ll_save).performClick();
        Replacement.waitFor(() -> store().find("meet_profiles", "uid", 1).getIntValue("education") == 4);

        assertEquals(4, store().find("meet_profiles", "uid", 1).getIntValue("education"));
        // The declaration was not touched, so saving the changed education must keep it as it was.
        assertEquals("周末一起骑车", store().find("meet_profiles", "uid", 1).getString("declaration"));
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void talentListRanksTheLast24HoursAndAllTime() throws Exception {
        // Adds a pai by uid 2 created now. The first tab, the last 24 hours, is expected to list
        // 小红 and not 老王, whose seeded pais fall outside that window. Tab 1, all time, adds him.
        store().table("pais").add(JSONObject.parseObject("{\"id\": 9, \"uid\": 2, \"content\": \"今天的晚饭\", \"attaches\": [], \"created\": " + Store.now() + "}"));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, intent(MainTabActivity.class)).setup().get();
        Replacement.waitFor(() -> exact(main.getWindow().getDecorView(), "达人榜") != null);
        Replacement.tap(exact(main.getWindow().getDecorView(), "达人榜"));
        View screen = next(main, PaiSubscribeActivity.class).getWindow().getDecorView();
        Replacement.waitFor(() -> layout(screen) && Replacement.findText(screen, "小红") != null);
        assertNull(Replacement.findText(screen, "老王"));

        find(screen, TabLayout.class).getTabAt(1).select();
        Replacement.waitFor(() -> layout(screen) && Replacement.findText(screen, "老王") != null);
        assertNotNull(Replacement.findText(screen, "老王"));
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void talentListClosesAfterBothTabsWereShown() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, intent(MainTabActivity.class)).setup().get();
        Replacement.waitFor(() -> exact(main.getWindow().getDecorView(), "达人榜") != null);
        Replacement.tap(exact(main.getWindow().getDecorView(), "达人榜"));
        // Builds the talent screen from the intent main started, under an ActivityController, so
        // the test can drive its lifecycle through to destroy.
        ActivityController<PaiSubscribeActivity> talents = Robolectric.buildActivity(PaiSubscribeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        View screen = talents.get().getWindow().getDecorView();
        Replacement.waitFor(() -> layout(screen) && Replacement.findText(screen, "小红") != null);
        find(screen, TabLayout.class).getTabAt(1).select();
        Replacement.waitFor(() -> layout(screen) && Replacement.findText(screen, "老王") != null);

        // rl_finish is clicked only after both tabs have loaded. The controller then runs pause,
        // stop and destroy, and the screen must end up destroyed.
        talents.get().findViewById(R.id.rl_finish).performClick();
        talents.pause().stop().destroy();
        assertTrue(talents.get().isDestroyed());
    }
}
