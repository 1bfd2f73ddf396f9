/*
 * Checks the profile screens and the drafts list, each test starting signed in as xiaoming through
 * the rule. The tests feed a screen input through its views or dialog, or write rows into the
 * server store or the local draft store. They then wait for a toast or drawn text and check that
 * the server row and UserManager's copy match what the screen shows.
 */
package com.talrotor.forum.myjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.activity.My.MyDraftActivity;
import com.talrotor.forum.activity.My.PersonDetailActivity;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.activity.My.SignatureActivity;
import com.talrotor.forum.service.LocalDataStore;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.dialog.NicknameEditDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile rules (a person's page, refused edits) and the drafts list. */
@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {
    /**
     * A new replacement is built for each test, so rows added in one test do not reach another.
     */
    @Rule
    public final Replacement replacement = new Replacement().signedIn("xiaoming");

    @Test
    public void aPersonsPageShowsTheirProfileOrThatTheyAreMissing() throws Exception {
        // Adds one follow row from uid 2 to uid 3, so user 3's page must show a fan count of 1.
        replacement.server.store.table("follows").add(com.alibaba.fastjson.JSON.parseObject("{\"uid\":2,\"to_uid\":3}"));
        PersonHomeActivity home = MyJobs.personPage("3");
        TextView name = home.findViewById(R.id.tv_username);
        Replacement.waitFor(() -> "老王".contentEquals(name.getText()));
        assertEquals("隔壁老王", ((TextView) home.findViewById(R.id.tv_sign)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_fans_num)).getText().toString());

        // An id with no user behind it shows the missing-user text instead of a profile.
        PersonHomeActivity missing = MyJobs.personPage("99");
        Replacement.waitFor(() -> MyJobs.find(missing, "对不起~该用户不存在~") != null);
        assertNotNull(MyJobs.find(missing, "对不起~该用户不存在~"));
    }

    @Test
    public void aRefusedSignatureKeepsTheScreenOpenAndTheOldValue() throws Exception {
        SignatureActivity activity = Robolectric.buildActivity(SignatureActivity.class,
                new Intent().putExtra(SignatureActivity.SIGNATURE_TAG, "爱骑车")).setup().get();
        ((EditText) activity.findViewById(R.id.edit_signature)).setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多");
        activity.findViewById(R.id.btn_save).performClick();
        Replacement.waitFor(() -> "签名不能超过40个字".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("签名不能超过40个字", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Neither the server's user row nor the locally held user data may take the refused value.
        assertEquals("爱骑车", replacement.server.store.user(1).getString("sign"));
        assertEquals("爱骑车", UserManager.getInstance().getUserData().getSign());
    }

    @Test
    public void aNicknameIsRefusedWhenEmptyOrTakenByAnotherUser() throws Exception {
        PersonDetailActivity detail = Robolectric.buildActivity(PersonDetailActivity.class).setup().get();
        TextView nickname = detail.findViewById(R.id.tv_nickname);
        Replacement.waitFor(() -> "小明".contentEquals(nickname.getText()));
        assertEquals("小明", nickname.getText().toString());
        detail.findViewById(R.id.nickname_view).performClick();
        NicknameEditDialog dialog = (NicknameEditDialog) ShadowDialog.getLatestDialog();
        // A blank made only of spaces is refused at once. The toast is asserted without a wait, so
        // this check runs before any call to the server.
        dialog.getEditText().setText("   ");
        dialog.getConfirmView().performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        // A name held by another user is refused by the server, so this toast is waited for. The
        // label and the stored nickname both keep 小明.
        dialog.getEditText().setText("小红");
        dialog.getConfirmView().performClick();
        Replacement.waitFor(() -> "昵称已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("昵称已被使用", ShadowToast.getTextOfLatestToast());
        assertEquals("小明", nickname.getText().toString());
        assertEquals("小明", replacement.server.store.user(1).getString("nickname"));
    }

    @Test
    public void theDraftsListShowsOnlyTheUsersDrafts() throws Exception {
        // The two drafts differ only in their first argument and their title, and only the one
        // saved with "1" may be listed.
        LocalDataStore.saveDraft("1", "周末骑行计划", "", "", 1, "", "", "", 0, 0, 0L, 0, "", "", "", false, false);
        LocalDataStore.saveDraft("2", "别人的草稿", "", "", 1, "", "", "", 0, 0, 0L, 0, "", "", "", false, false);
        MyJobs.tap(MyJobs.myTab(), "草稿箱");
        MyDraftActivity drafts = MyJobs.opened();
        assertNotNull(MyJobs.find(drafts, "周末骑行计划"));
        assertNull(MyJobs.find(drafts, "别人的草稿"));
    }

    @Test
    public void aDraftSavedWhileTheEmptyDraftsListIsAwayShowsWhenItComesBack() throws Exception {
        // Starts with no drafts, so the empty-state hint is shown first.
        ActivityController<MyDraftActivity> controller = Robolectric.buildActivity(MyDraftActivity.class).setup();
        MyDraftActivity drafts = controller.get();
        assertNotNull(MyJobs.find(drafts, "取消发送或发送失败的内容可以被存为草稿"));
        // The draft is saved while the screen is stopped. The list can only pick it up when the
        // screen comes back in the restart, start and resume sequence.
        controller.pause().stop();
        LocalDataStore.saveDraft("1", "周末骑行计划", "", "", 1, "", "", "", 0, 0, 0L, 0, "", "", "", false, false);
        controller.restart().start().resume();
        Replacement.idle(200);
        assertNotNull(MyJobs.find(drafts, "周末骑行计划"));
        assertNull(MyJobs.find(drafts, "取消发送或发送失败的内容可以被存为草稿"));
        // Once there is a draft, the hint must go and the clean button must show.
        assertEquals(View.VISIBLE, drafts.findViewById(R.id.tv_clean).getVisibility());
    }
}
