package com.talrotor.forum.myjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.Host;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.activity.My.CropImageActivity;
import com.talrotor.forum.activity.My.PersonBgActivity;
import com.talrotor.forum.activity.My.PersonBgChangeActivity;
import com.talrotor.forum.activity.My.PersonDetailActivity;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.activity.My.SetPrivateInfoActivity;
import com.talrotor.forum.activity.My.SignatureActivity;
import com.talrotor.forum.activity.SettingActivity;
import com.talrotor.forum.activity.photo.PhotoActivity;
import com.talrotor.forum.service.UpLoadService;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.dialog.AvatarPickDialog;
import com.talrotor.forum.wedgit.dialog.NicknameEditDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

/** The profile jobs from the My tab: edits are stored and show on My and on the person's page. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    @Rule
    public final Replacement replacement = new Replacement().signedIn("xiaoming");

    @Test
    public void aNicknameAndSignatureTypedInTheAppShowOnMyAndOnThePersonsPage() throws Exception {
        MainTabActivity main = MyJobs.myTab();
        MyJobs.tap(main, "编辑资料");
        PersonDetailActivity detail = MyJobs.opened();

        detail.findViewById(R.id.nickname_view).performClick();
        NicknameEditDialog dialog = (NicknameEditDialog) ShadowDialog.getLatestDialog();
        dialog.getEditText().setText("骑行小明");
        dialog.getConfirmView().performClick();
        TextView nickname = detail.findViewById(R.id.tv_nickname);
        Replacement.waitFor(() -> "骑行小明".contentEquals(nickname.getText()));

        detail.findViewById(R.id.signature_view).performClick();
        SignatureActivity signature = MyJobs.opened();
        ((EditText) signature.findViewById(R.id.edit_signature)).setText("每天骑车二十公里");
        signature.findViewById(R.id.btn_save).performClick();
        Replacement.waitFor(signature::isFinishing);
        assertEquals("每天骑车二十公里", replacement.server.store.user(1).getString("sign"));
        assertEquals("骑行小明", replacement.server.store.user(1).getString("nickname"));

        MainTabActivity again = MyJobs.myTab();
        Replacement.waitFor(() -> MyJobs.find(again, "每天骑车二十公里") != null);
        TextView name = MyJobs.find(again, "骑行小明");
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
        Replacement.waitFor(() -> "小明".contentEquals(((TextView) home.findViewById(R.id.tv_username)).getText()));
        home.findViewById(R.id.sdv_header).performClick();
        PersonBgActivity covers = MyJobs.opened();
        RecyclerView grid = covers.findViewById(R.id.recyclerView);
        Replacement.layout(grid);
        grid.getChildAt(2).performClick();
        PersonBgChangeActivity change = MyJobs.opened();
        MyJobs.tap(change, "设为封面");
        Replacement.waitFor(change::isFinishing);
        assertEquals(3, replacement.server.store.user(1).getIntValue("cover"));
        assertEquals(3, UserManager.getInstance().getUserData().getCover());
    }

    @Test
    public void anAvatarPickedAndCroppedIsUploadedAndShowsOnMyAndOnThePersonsPage() throws Exception {
        Host.deviceImages("face");
        MyJobs.tap(MyJobs.myTab(), "编辑资料");
        PersonDetailActivity detail = MyJobs.opened();
        detail.findViewById(R.id.avatar_view).performClick();
        ((AvatarPickDialog) ShadowDialog.getLatestDialog()).getAlbumView().performClick();
        PhotoActivity album = MyJobs.opened();
        RecyclerView photos = (RecyclerView) ((ViewGroup) album.findViewById(R.id.tv_yulan).getParent()).getChildAt(1);
        Replacement.waitFor(() -> photos.getAdapter().getItemCount() == 1);
        Replacement.layout(photos);
        photos.getChildAt(0).performClick();
        album.findViewById(R.id.btn_commit).performClick();
        MyJobs.returnTo(detail, album);
        CropImageActivity crop = MyJobs.opened();
        MyJobs.tap(crop, "确定");
        MyJobs.returnTo(detail, crop);
        Robolectric.buildService(UpLoadService.class, shadowOf(detail).getNextStartedService()).create().startCommand(0, 1);
        Replacement.waitFor(() -> !replacement.server.store.user(1).getString("faceurl").isEmpty());
        String key = replacement.server.store.user(1).getString("faceurl");
        assertEquals(200, ((HttpURLConnection) new URL(replacement.server.url() + "files/" + key).openConnection()).getResponseCode());

        MainTabActivity again = MyJobs.myTab();
        SimpleDraweeView avatar = again.findViewById(R.id.smv_avatar);
        assertTrue(String.valueOf(avatar.getController()), String.valueOf(avatar.getController()).contains(key));
        Replacement.tap(MyJobs.find(again, "小明"));
        PersonHomeActivity home = MyJobs.opened();
        SimpleDraweeView head = home.findViewById(R.id.img_head);
        Replacement.waitFor(() -> String.valueOf(head.getController()).contains(key));
        assertTrue(String.valueOf(head.getController()), String.valueOf(head.getController()).contains(key));
    }

    @Test
    public void whoMaySeeMyFriendMakingProfileIsKeptAndTickedAgain() throws Exception {
        Replacement.tap(MyJobs.myTab().findViewById(R.id.iv_setting));
        SettingActivity settings = MyJobs.opened();
        MyJobs.tap(settings, "隐私设置");
        SetPrivateInfoActivity privacy = MyJobs.opened();
        Replacement.waitFor(() -> privacy.findViewById(R.id.rl_friend_private).isShown());
        assertTrue(privacy.findViewById(R.id.rl_friend_private).isShown());
        privacy.findViewById(R.id.rl_friend_private).performClick();
        Replacement.waitFor(() -> replacement.server.store.find("meet_profiles", "uid", 1).getIntValue("privacy_status") == 2);
        assertEquals(2, replacement.server.store.find("meet_profiles", "uid", 1).getIntValue("privacy_status"));

        MyJobs.tap(settings, "隐私设置");
        SetPrivateInfoActivity again = MyJobs.opened();
        // both marks show until the screen has the stored setting
        Replacement.waitFor(() -> !again.findViewById(R.id.imv_check_open).isShown());
        assertTrue(again.findViewById(R.id.imv_check_private).isShown());
        assertFalse(again.findViewById(R.id.imv_check_open).isShown());
    }
}
