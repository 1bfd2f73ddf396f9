/*
 * Robolectric tests of the profile jobs, run from the My tab or from another person's page,
 * against the Replacement rule's in-process server store. Each test drives real screens and
 * dialogs through their views, and waits with Replacement.waitFor for the asynchronous server
 * round trips. It then checks both the stored rows, such as users, meet_profiles, alert_settings,
 * blacklist, pai_gifts and auths, and what a reopened screen shows. Some tests build
 * PersonHomeActivity through an ActivityController, so that the screen can be recreated or
 * destroyed during a gift, and one pauses the Choreographer to keep the looper's clock from
 * running ahead.
 */
package com.talrotor.forum.myjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.Host;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.activity.My.AuthApplyListActivity;
import com.talrotor.forum.activity.My.CharacterTagsActivity;
import com.talrotor.forum.activity.My.CropImageActivity;
import com.talrotor.forum.activity.My.DeclarationActivity;
import com.talrotor.forum.activity.My.EditPersonInfoActivity;
import com.talrotor.forum.activity.My.PersonBgActivity;
import com.talrotor.forum.activity.My.PersonBgChangeActivity;
import com.talrotor.forum.activity.My.PersonDetailActivity;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.activity.My.PopularityListActivity;
import com.talrotor.forum.activity.My.SetPrivateInfoActivity;
import com.talrotor.forum.activity.My.SignatureActivity;
import com.talrotor.forum.activity.Setting.SettingAccountActivity;
import com.talrotor.forum.activity.SettingActivity;
import com.talrotor.forum.activity.photo.PhotoActivity;
import com.talrotor.forum.service.UpLoadService;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.BlacklistDialog;
import com.talrotor.forum.wedgit.dialog.AvatarPickDialog;
import com.talrotor.forum.wedgit.dialog.NicknameEditDialog;
import com.talrotor.forum.wedgit.dialog.PaiHiDialog;
import com.talrotor.forum.wedgit.dialog.ShareDialog;
import com.talrotor.forum.wedgit.dialog.gift.GiftDialog;
import com.talrotor.forum.wedgit.dialog.gift.GiftDisplayDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The profile jobs from the My tab: edits are stored and show on My and on the person's page. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * Each test begins with the seeded user signed in as uid 1, whose user row the tests read
     * back.
     */
    @Rule
    public final Replacement replacement = new Replacement().signedIn("xiaoming");

    @Test
    public void aNicknameAndSignatureTypedInTheAppShowOnMyAndOnThePersonsPage() throws Exception {
        MainTabActivity main = MyJobs.myTab();
        MyJobs.tap(main, "编辑资料");
        PersonDetailActivity detail = MyJobs.opened();

        // The nickname is edited in a dialog on the detail screen and saved by its confirm view,
        // with no separate save step.
        detail.findViewById(R.id.nickname_view).performClick();
        NicknameEditDialog dialog = (NicknameEditDialog) ShadowDialog.getLatestDialog();
        dialog.getEditText().setText("骑行小明");
        dialog.getConfirmView().performClick();
        TextView nickname = detail.findViewById(R.id.tv_nickname);
        // The detail screen shows the new nickname only after the server has answered.
        Replacement.waitFor(() -> "骑行小明".contentEquals(nickname.getText()));

        detail.findViewById(R.id.signature_view).performClick();
        SignatureActivity signature = MyJobs.opened();
        ((EditText) signature.findViewById(R.id.edit_signature)).setText("每天骑车二十公里");
        signature.findViewById(R.id.btn_save).performClick();
        // The signature screen finishes once its save succeeds, so the store is read only after
        // that.
        Replacement.waitFor(signature::isFinishing);
        assertEquals("每天骑车二十公里", replacement.server.store.user(1).getString("sign"));
        assertEquals("骑行小明", replacement.server.store.user(1).getString("nickname"));

        // The My tab is opened again so that it reloads the profile and shows the new signature
        // and nickname.
        MainTabActivity again = MyJobs.myTab();
        Replacement.waitFor(() -> MyJobs.find(again, "每天骑车二十公里") != null);
        TextView name = MyJobs.find(again, "骑行小明");
        // Tapping the shown name opens the user's own person page, where both edits must show as
        // well.
        Replacement.tap(name);
        PersonHomeActivity home = MyJobs.opened();
        TextView shownName = home.findViewById(R.id.tv_username);
        Replacement.waitFor(() -> "骑行小明".contentEquals(shownName.getText()));
        assertEquals("每天骑车二十公里", ((TextView) home.findViewById(R.id.tv_sign)).getText().toString());
    }

    @Test
    public void aCoverChosenOnTheOwnPageIsStored() throws Exception {
        MyJobs.tap(MyJobs.myTab(), "小明");
        PersonHomeActivity home = MyJobs.opened();
        // The header is tapped only after the page has loaded the user, so the cover screen opens
        // for a loaded profile.
        Replacement.waitFor(() -> "小明".contentEquals(((TextView) home.findViewById(R.id.tv_username)).getText()));
        home.findViewById(R.id.sdv_header).performClick();
        PersonBgActivity covers = MyJobs.opened();
        RecyclerView grid = covers.findViewById(R.id.recyclerView);
        // The cover grid is laid out so that its cells exist as child views.
        Replacement.layout(grid);
        // The third cell (index 2) is chosen; the stored cover reads 3, so cover ids are one
        // higher than their grid positions.
        grid.getChildAt(2).performClick();
        PersonBgChangeActivity change = MyJobs.opened();
        MyJobs.tap(change, "设为封面");
        Replacement.waitFor(change::isFinishing);
        assertEquals(3, replacement.server.store.user(1).getIntValue("cover"));
        // The app's cached user is updated as well as the server row.
        assertEquals(3, UserManager.getInstance().getUserData().getCover());
    }

    @Test
    public void anAvatarPickedAndCroppedIsUploadedAndShowsOnMyAndOnThePersonsPage() throws Exception {
        // A single device image is provided, so the album lists exactly one photo.
        Host.deviceImages("face");
        MyJobs.tap(MyJobs.myTab(), "编辑资料");
        PersonDetailActivity detail = MyJobs.opened();
        detail.findViewById(R.id.avatar_view).performClick();
        ((AvatarPickDialog) ShadowDialog.getLatestDialog()).getAlbumView().performClick();
        PhotoActivity album = MyJobs.opened();
        // The album grid has no id of its own; it is found as the second child of the preview
        // label's parent.
        RecyclerView photos = (RecyclerView) ((ViewGroup) album.findViewById(R.id.tv_yulan).getParent()).getChildAt(1);
        Replacement.waitFor(() -> photos.getAdapter().getItemCount() == 1);
        Replacement.layout(photos);
        photos.getChildAt(0).performClick();
        album.findViewById(R.id.btn_commit).performClick();
        // returnTo finishes the album and gives its result to the detail screen, which then opens
        // the crop screen.
        MyJobs.returnTo(detail, album);
        CropImageActivity crop = MyJobs.opened();
        MyJobs.tap(crop, "确定");
        // The crop result goes back to the detail screen, which starts the upload service.
        MyJobs.returnTo(detail, crop);
        // The started service intent is taken from the detail screen and the service is run by
        // hand with it; the upload and the faceurl update depend on this.
        Robolectric.buildService(UpLoadService.class, shadowOf(detail).getNextStartedService()).create().startCommand(0, 1);
        Replacement.waitFor(() -> !replacement.server.store.user(1).getString("faceurl").isEmpty());
        String key = replacement.server.store.user(1).getString("faceurl");
        // The stored key must name a file that the server serves with a 200 response.
        assertEquals(200, ((HttpURLConnection) new URL(replacement.server.url() + "files/" + key).openConnection()).getResponseCode());

        MainTabActivity again = MyJobs.myTab();
        SimpleDraweeView avatar = again.findViewById(R.id.smv_avatar);
        // The image controller's string carries the image URI, so containing the key means the new
        // avatar is shown; the controller's string is the failure message.
        assertTrue(String.valueOf(avatar.getController()), String.valueOf(avatar.getController()).contains(key));
        Replacement.tap(MyJobs.find(again, "小明"));
        PersonHomeActivity home = MyJobs.opened();
        SimpleDraweeView head = home.findViewById(R.id.img_head);
        // The person page loads its head image asynchronously, so it is polled before the
        // assertion.
        Replacement.waitFor(() -> String.valueOf(head.getController()).contains(key));
        assertTrue(String.valueOf(head.getController()), String.valueOf(head.getController()).contains(key));
    }

    @Test
    public void whoMaySeeMyFriendMakingProfileIsKeptAndTickedAgain() throws Exception {
        // Privacy settings are reached from the settings icon on the My tab.
        Replacement.tap(MyJobs.myTab().findViewById(R.id.iv_setting));
        SettingActivity settings = MyJobs.opened();
        MyJobs.tap(settings, "隐私设置");
        SetPrivateInfoActivity privacy = MyJobs.opened();
        // The friend-privacy row shows only once the screen has loaded, so the test waits for it
        // before tapping.
        Replacement.waitFor(() -> privacy.findViewById(R.id.rl_friend_private).isShown());
        assertTrue(privacy.findViewById(R.id.rl_friend_private).isShown());
        // Choosing private stores privacy_status 2 for uid 1 in meet_profiles.
        MyJobs.tap(privacy, "私密");
        Replacement.waitFor(() -> replacement.server.store.find("meet_profiles", "uid", 1).getIntValue("privacy_status") == 2);
        assertEquals(2, replacement.server.store.find("meet_profiles", "uid", 1).getIntValue("privacy_status"));

        // The settings screen is still open beneath, so tapping again opens a fresh privacy screen
        // that loads the stored value.
        MyJobs.tap(settings, "隐私设置");
        SetPrivateInfoActivity again = MyJobs.opened();
        // both marks show until the screen has the stored setting
        Replacement.waitFor(() -> !again.findViewById(R.id.imv_check_open).isShown());
        // The stored choice must be the one ticked, with the open mark hidden.
        assertTrue(again.findViewById(R.id.imv_check_private).isShown());
        assertFalse(again.findViewById(R.id.imv_check_open).isShown());
    }

    @Test
    public void aBirthdayPickedOnTheProfileScreenIsStoredAndShownWhenItOpensAgain() throws Exception {
        MyJobs.tap(MyJobs.myTab(), "编辑资料");
        PersonDetailActivity detail = MyJobs.opened();
        // The birthday row opens a DatePickerDialog, taken as the latest dialog.
        detail.findViewById(R.id.birthday_view).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 2 is March and the stored value is "1990-03-05".
        picker.updateDate(1990, 2, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The picker's OK saves at once; there is no save button on this screen.
        Replacement.waitFor(() -> "1990-03-05".equals(replacement.server.store.user(1).getString("birthday")));
        assertEquals("1990-03-05", replacement.server.store.user(1).getString("birthday"));

        MyJobs.tap(MyJobs.myTab(), "编辑资料");
        PersonDetailActivity again = MyJobs.opened();
        String shown = ((TextView) again.findViewById(R.id.tv_birthday)).getText().toString();
        // Each "." in the pattern matches any character, so both "1990-03-05" and "1990.03.05"
        // pass.
        assertTrue(shown, shown.matches("1990.03.05"));
    }

    @Test
    public void myThreadsAndPaisAreListedUnderDynamicsOnMyPage() throws Exception {
        // my Pai made on the day of my thread: that day's date shows once
        replacement.server.store.find("pais", "id", 3).put("created", 1765000600L);
        MyJobs.tap(MyJobs.myTab(), "小明");
        PersonHomeActivity home = MyJobs.opened();
        // The whole window is laid out on every poll so that the dynamics list binds its rows.
        Replacement.waitFor(() -> Replacement.layout(home.getWindow().getDecorView()) && MyJobs.find(home, "发表了帖子") != null);
        assertNotNull(MyJobs.find(home, "发布了快拍"));
        // The day is formatted in the default time zone, as the page's date header is.
        String day = new SimpleDateFormat("dd").format(new Date(1765000000000L));
        // Exactly one shown text equals the day of the month, so the thread and the Pai share one
        // date header.
        assertEquals(1, Replacement.shownTexts(home).stream().filter(day::equals).count());
        Replacement.tap(MyJobs.find(home, "发表了帖子"));
        // Tapping the thread item starts its detail screen with tid "1", read from the intent it
        // started.
        assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("tid"));
    }

    @Test
    public void aFriendProfileEditedFromMyPageIsStoredAndShownOnItsFriendTab() throws Exception {
        MyJobs.tap(MyJobs.myTab(), "小明");
        PersonHomeActivity home = MyJobs.opened();
        // The friends tab must have loaded before the edit entry on the person page is tapped.
        Replacement.waitFor(() -> MyJobs.find(home, "交友") != null);
        MyJobs.tap(home, "编辑资料");
        EditPersonInfoActivity edit = MyJobs.opened();
        // Waits until the stored height of 175 shows, so the screen holds the loaded profile
        // before it is edited.
        Replacement.waitFor(() -> "175".contentEquals(((TextView) edit.findViewById(R.id.tv_stature)).getText()));
        MyJobs.tap(edit, "身高");
        // the eighth height, 180 cm
        Replacement.tap(Replacement.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class).get(7));
        // The idle lets the height chosen in the dialog reach the screen before the next step.
        Replacement.idle(100);
        edit.findViewById(R.id.rl_declaration).performClick();
        DeclarationActivity declaration = MyJobs.opened();
        // The declaration box is found by its hint text and filled in.
        MyJobs.type(declaration.getWindow().getDecorView(), "写下你的交友宣言", "想找人一起骑车");
        MyJobs.tap(declaration, "完成");
        edit.findViewById(R.id.tv_label).performClick();
        CharacterTagsActivity tags = MyJobs.opened();
        // A tag is typed into the box found by its hint, then added to the list before the tags
        // are saved.
        MyJobs.type(tags.getWindow().getDecorView(), "输入标签，最多10个", "爬山");
        MyJobs.tap(tags, "添加");
        MyJobs.tap(tags, "保存");
        Replacement.waitFor(tags::isFinishing);
        // Only this save writes the friend profile; the height, declaration and tags are sent
        // together here.
        edit.findViewById(R.id.ll_save).performClick();
        Replacement.waitFor(edit::isFinishing);
        JSONObject profile = replacement.server.store.find("meet_profiles", "uid", 1);
        assertEquals(180, profile.getIntValue("height"));
        // The tags are stored as a JSON array, with the existing "骑行" first and the new "爬山" after
        // it.
        assertEquals("[\"骑行\",\"爬山\"]", profile.getJSONArray("tags").toJSONString());

        MyJobs.tap(MyJobs.myTab(), "小明");
        PersonHomeActivity again = MyJobs.opened();
        Replacement.waitFor(() -> MyJobs.find(again, "交友") != null);
        MyJobs.tap(again, "交友");
        Replacement.waitFor(() -> MyJobs.find(again, "想找人一起骑车") != null);
        assertNotNull(MyJobs.find(again, "想找人一起骑车"));
        assertNotNull(MyJobs.find(again, "爬山"));
    }

    @Test
    public void aBirthdayIsPickedOnAFriendProfileThatHasNoneYet() throws Exception {
        // An empty birthday makes the screen show its "请选择" placeholder instead of a date.
        replacement.server.store.find("meet_profiles", "uid", 1).put("birthday", "");
        MyJobs.tap(MyJobs.myTab(), "小明");
        PersonHomeActivity home = MyJobs.opened();
        Replacement.waitFor(() -> MyJobs.find(home, "交友") != null);
        MyJobs.tap(home, "编辑资料");
        EditPersonInfoActivity edit = MyJobs.opened();
        Replacement.waitFor(() -> "请选择".contentEquals(((TextView) edit.findViewById(R.id.tv_birthday)).getText()));
        edit.findViewById(R.id.rl_birthday).performClick();
        // Even with no birthday stored, the row opens a DatePickerDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 2 counts from 0, so this is 5 March 1990, stored as "1990-03-05".
        picker.updateDate(1990, 2, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The idle lets the picked date reach the screen before the save sends it.
        Replacement.idle(100);
        edit.findViewById(R.id.ll_save).performClick();
        Replacement.waitFor(edit::isFinishing);
        assertEquals("1990-03-05", replacement.server.store.find("meet_profiles", "uid", 1).getString("birthday"));
    }

    @Test
    public void aTenDayLimitOnMyListsIsKeptOnMyPageForOthers() throws Exception {
        // Signs in the user who is uid 2, the uid that owns the alert_settings row checked below.
        replacement.signIn("xiaohong");
        Replacement.tap(MyJobs.myTab().findViewById(R.id.iv_setting));
        SettingActivity settings = MyJobs.opened();
        MyJobs.tap(settings, "隐私设置");
        SetPrivateInfoActivity privacy = MyJobs.opened();
        // Choosing the ten-day option stores user_list_how_long for uid 2.
        MyJobs.tap(privacy, "十天内");
        Replacement.waitFor(() -> replacement.server.store.find("alert_settings", "uid", 2).getIntValue("user_list_how_long") == 3);
        assertEquals(3, replacement.server.store.find("alert_settings", "uid", 2).getIntValue("user_list_how_long"));

        // the seed's threads and Pais are older than ten days
        replacement.signIn("xiaoming");
        // Signed in as uid 1 again, the test opens uid 2's page as another viewer would.
        PersonHomeActivity page = MyJobs.personPage("2");
        Replacement.waitFor(() -> MyJobs.find(page, "仅展示最近十天的动态") != null);
        assertNotNull(MyJobs.find(page, "仅展示最近十天的动态"));
        // With the limit on, the older thread and Pai items are both absent from the page.
        assertNull(MyJobs.find(page, "发表了帖子"));
        assertNull(MyJobs.find(page, "发布了快拍"));
    }

    @Test
    public void sayingHiFromAPersonsPageOffersTheGreetings() throws Exception {
        PersonHomeActivity page = MyJobs.personPage("3");
        Replacement.waitFor(() -> MyJobs.find(page, "交友") != null);
        // exact matches the whole text, so another person's page has no edit entry at all.
        assertNull(Replacement.exact(page.getWindow().getDecorView(), "编辑资料"));
        MyJobs.tap(page, "打招呼");
        // The greeting dialog is waited for, because it appears only once the tap has been
        // handled.
        Replacement.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaiHiDialog);
        View greetings = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The greetings load into the dialog, so each poll lays it out before it searches.
        Replacement.waitFor(() -> Replacement.layout(greetings) && Replacement.findText(greetings, "你好，很高兴认识你") != null);
        assertNotNull(Replacement.findText(greetings, "看了你的资料，想和你聊聊"));
    }

    @Test
    public void aPersonPutOnTheBlacklistFromTheMoreMenuOfTheirPageIsStored() throws Exception {
        PersonHomeActivity page = MyJobs.personPage("3");
        Replacement.waitFor(() -> MyJobs.find(page, "交友") != null);
        // The more icon opens a ShareDialog, whose items load after it appears.
        Replacement.tap(page.findViewById(R.id.icon_more));
        Replacement.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        View share = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Replacement.waitFor(() -> Replacement.findText(share, "拉入黑名单") != null);
        // The blacklist text sits inside an item whose clickable view is another descendant.
        ViewGroup item = (ViewGroup) Replacement.findText(share, "拉入黑名单").getParent();
        // The first descendant with a click listener is clicked, not the text view itself.
        Replacement.all(item, View.class).stream().filter(View::hasOnClickListeners).findFirst().get().performClick();
        Replacement.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BlacklistDialog);
        ((BlacklistDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        Replacement.waitFor(() -> !replacement.server.store.where("blacklist", "to_uid", 3).isEmpty());
        // The stored row pairs the blocker, uid 1, with to_uid 3.
        assertEquals(1, replacement.server.store.where("blacklist", "to_uid", 3).get(0).getIntValue("uid"));
    }

    @Test
    public void aGiftSentFromAPersonsPopularityListShowsOnTheirPageAndInTheList() throws Exception {
        PersonHomeActivity page = MyJobs.personPage("2");
        Replacement.waitFor(() -> MyJobs.find(page, "交友") != null);
        page.findViewById(R.id.tv_list).performClick();
        // Replacement.next gets the PopularityListActivity started from the page.
        PopularityListActivity popularity = Replacement.next(page, PopularityListActivity.class);
        MyJobs.tap(popularity, "我要上榜");
        // Going back from the list leaves the GiftDialog fragment open on the person page.
        MyJobs.returnTo(page, popularity);
        View dialog = page.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof GiftDialog).findFirst().get().getView();
        // The gift choices load into the dialog, so each poll lays it out before it searches for
        // the flower.
        Replacement.waitFor(() -> Replacement.layout(dialog) && Replacement.findText(dialog, "鲜花") != null);
        Replacement.tap(Replacement.findText(dialog, "鲜花"));
        // The gift is selected first, then sent.
        Replacement.findText(dialog, "赠送").performClick();
        Replacement.waitFor(() -> !replacement.server.store.rows("pai_gifts").isEmpty());

        // The page's gift list shows only after the sent gift is stored and loaded again.
        Replacement.waitFor(() -> page.findViewById(R.id.rv_gift_list).isShown());
        assertTrue(page.findViewById(R.id.rv_gift_list).isShown());
        page.findViewById(R.id.tv_list).performClick();
        PopularityListActivity list = Replacement.next(page, PopularityListActivity.class);
        Replacement.waitFor(() -> MyJobs.find(list, "来自 小明") != null);
        // One flower was sent, so the list shows it as "x1".
        assertNotNull(MyJobs.find(list, "鲜花 x1"));
    }

    @Test
    public void theGiftsStillShowWhenTheScreenTurnsWhileTheGiftDialogIsOpen() throws Exception {
        // The page is built through a controller so that the test can recreate it like a screen
        // rotation.
        ActivityController<PersonHomeActivity> controller = Robolectric.buildActivity(PersonHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class).putExtra("uid", "2")).setup();
        Replacement.waitFor(() -> MyJobs.find(controller.get(), "交友") != null);
        // This row opens the GiftDialog, as the fragment lookup after the recreation shows.
        controller.get().findViewById(R.id.ll_like).performClick();
        Replacement.idle(100);
        // After recreation the dialog fragment is restored in the new activity's fragment manager
        // and must load its gifts again.
        PersonHomeActivity turned = controller.recreate().get();
        View dialog = turned.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof GiftDialog).findFirst().get().getView();
        Replacement.waitFor(() -> Replacement.layout(dialog) && Replacement.findText(dialog, "鲜花") != null);
        assertNotNull(Replacement.findText(dialog, "鲜花"));
        // The restored dialog must not stay stuck on its loading text.
        assertNull(Replacement.findText(dialog, "加载中"));
    }

    @Test
    public void aGiftStillShowsItsToastAfterFivePagesWereLeftWhileTheirToastsWereUp() throws Exception {
        // Each page is left within the toast's 3 s; frames that the open dialogs ask for would
        // otherwise move the looper's clock on by seconds.
        ShadowChoreographer.setPaused(true);
        // Holds the sixth page, which stays open for the final check.
        PersonHomeActivity last = null;
        for (int sent = 1; sent <= 6; sent++) {
            ActivityController<PersonHomeActivity> controller = Robolectric.buildActivity(PersonHomeActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class).putExtra("uid", "2")).setup();
            PersonHomeActivity page = controller.get();
            last = page;
            // Each page is a new activity for uid 2, and its friends tab shows once the page has
            // loaded.
            Replacement.waitFor(() -> MyJobs.find(page, "交友") != null);
            page.findViewById(R.id.ll_like).performClick();
            Replacement.idle(100);
            View dialog = page.getSupportFragmentManager().getFragments().stream()
                    .filter(fragment -> fragment instanceof GiftDialog).findFirst().get().getView();
            Replacement.waitFor(() -> Replacement.layout(dialog) && Replacement.findText(dialog, "鲜花") != null);
            // Each round selects the flower and sends it, exactly as a single gift is sent.
            Replacement.tap(Replacement.findText(dialog, "鲜花"));
            Replacement.findText(dialog, "赠送").performClick();
            // count copies sent, because the lambda needs an effectively final value.
            int count = sent;
            // Each round waits until the store holds one more gift: after round n there are n
            // rows.
            Replacement.waitFor(() -> replacement.server.store.rows("pai_gifts").size() == count);
            // The first five pages are torn down shortly after sending, while their toasts are
            // still up; the sixth is kept.
            if (sent < 6) {
                Replacement.idle(100);
                controller.pause().stop().destroy();
            }
        }
        FragmentManager manager = last.getSupportFragmentManager();
        // The sixth page must still show its GiftDisplayDialog after the five earlier pages went
        // while theirs were up.
        Replacement.waitFor(() -> manager.getFragments().stream().anyMatch(fragment -> fragment instanceof GiftDisplayDialog));
        assertTrue(manager.getFragments().stream().anyMatch(fragment -> fragment instanceof GiftDisplayDialog));
    }

    @Test
    public void aGiftOlderThanAWeekShowsOnTheTotalPageOfThePopularityListOnly() throws Exception {
        // created is 8 × 24 × 3600 = 691200 s before now, more than a week old.
        replacement.server.store.table("pai_gifts").add(JSON.parseObject("{\"id\":1,\"type\":4,\"from_uid\":3,\"to_uid\":2,"
                + "\"gid\":2,\"num\":1,\"gold\":30,\"created\":" + (System.currentTimeMillis() / 1000 - 8 * 24 * 3600) + "}"));
        PersonHomeActivity page = MyJobs.personPage("2");
        Replacement.waitFor(() -> MyJobs.find(page, "交友") != null);
        page.findViewById(R.id.tv_list).performClick();
        PopularityListActivity list = Replacement.next(page, PopularityListActivity.class);
        // The popularity list's first fragment is the weekly page and its second is the total
        // page.
        View weekly = list.getSupportFragmentManager().getFragments().get(0).getView();
        View total = list.getSupportFragmentManager().getFragments().get(1).getView();
        // Both pages load on their own, so one poll waits for the gift on the total page and for
        // the empty text on the weekly page.
        Replacement.waitFor(() -> Replacement.findText(total, "来自 老王") != null && Replacement.findText(weekly, "还没有任何记录") != null);
        assertNotNull(Replacement.findText(total, "咖啡 x1"));
        assertNull(Replacement.findText(weekly, "来自 老王"));
    }

    @Test
    public void aGivenAuthenticationIsHiddenFromTheAuthenticatedList() throws Exception {
        // Seeds an authentication for group 6 that is shown (is_show 1) and may be changed
        // (allow_change 1).
        replacement.server.store.table("auths").add(JSON.parseObject(
                "{\"type\":2,\"group_id\":6,\"name\":\"骑行达人\",\"is_show\":1,\"allow_change\":1}"));
        Replacement.tap(MyJobs.myTab().findViewById(R.id.iv_setting));
        SettingActivity settings = MyJobs.opened();
        // Settings, then account, then the auth centre, as a user reaches it.
        settings.findViewById(R.id.rl_setting_account).performClick();
        SettingAccountActivity account = MyJobs.opened();
        account.findViewById(R.id.ll_auth_center).performClick();
        AuthApplyListActivity auth = MyJobs.opened();
        MyJobs.tap(auth, "已认证列表");
        Replacement.waitFor(() -> MyJobs.find(auth, "骑行达人") != null);
        // The list must not show its empty text once the seeded item is listed.
        assertNull(MyJobs.find(auth, "空空如也"));
        MyJobs.tap(auth, "去隐藏");
        // Hiding turns the item's button into "去展示" once the server has answered, and is_show is
        // then 0.
        Replacement.waitFor(() -> MyJobs.find(auth, "去展示") != null);
        assertEquals(0, replacement.server.store.find("auths", "group_id", 6).getIntValue("is_show"));
    }
}
