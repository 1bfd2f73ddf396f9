package com.talrotor.forum.myjobs;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.activity.My.PersonBgActivity;
import com.talrotor.forum.activity.My.PersonBgChangeActivity;
import com.talrotor.forum.activity.My.PersonDetailActivity;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.activity.My.SignatureActivity;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.dialog.NicknameEditDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
}
