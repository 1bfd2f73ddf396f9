/*
 * Walks the shipping-address screens in the order a user reaches them and checks both the screens
 * and the addresses table for uid 1. setUp leaves two screens open, the address list and the
 * manage screen. Forms opened from the manage screen hand their result back through
 * MyJobs.returnTo, and that call comes before the wait for the manage list to change. The
 * signed-in user starts with one address, so an added address becomes index 1 of the stored rows.
 */
package com.talrotor.forum.myjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.activity.My.PersonDetailActivity;
import com.talrotor.forum.activity.My.wallet.AddShippingAddressActivity;
import com.talrotor.forum.activity.My.wallet.ManageShippingAddressActivity;
import com.talrotor.forum.activity.My.wallet.MyShippingAddressActivity;
import com.talrotor.forum.wedgit.TwoButtonDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Shipping addresses from the My tab (编辑资料 → 收货地址 → 管理收货地址): add, set default, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {
    /**
     * The rule signs in before each test; uid 1 in stored() is that user.
     */
    @Rule
    public final Replacement replacement = new Replacement().signedIn("xiaoming");
    /**
     * Both screens from setUp stay alive so that the forms' results can be delivered back to them.
     */
    private MyShippingAddressActivity list;
    private ManageShippingAddressActivity manage;

    @Before
    public void setUp() throws Exception {
        MyJobs.tap(MyJobs.myTab(), "编辑资料");
        PersonDetailActivity detail = MyJobs.opened();
        detail.findViewById(R.id.rl_address).performClick();
        list = MyJobs.opened();
        // Each screen loads its addresses asynchronously, so the known fixture address is waited
        // for before going on.
        Replacement.waitFor(() -> MyJobs.find(list, "东长安街1号") != null);
        MyJobs.tap(list, "管理收货地址");
        manage = MyJobs.opened();
        Replacement.waitFor(() -> MyJobs.find(manage, "东长安街1号") != null);
    }

    private List<JSONObject> stored() {
        return replacement.server.store.where("addresses", "uid", 1);
    }

    private static String firstRow(MyShippingAddressActivity list) {
        // getChildAt(0) is the first laid-out row, which is the head of the list while the list is
        // unscrolled.
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        return Replacement.shownTexts(rows.getChildAt(0)).toString();
    }

    @Test
    public void anAddressAddedAndSetAsDefaultHeadsTheList() throws Exception {
        manage.findViewById(R.id.btn_add_address).performClick();
        AddShippingAddressActivity add = MyJobs.opened();
        View form = add.getWindow().getDecorView();
        // Fields are found by their hint texts, so these strings must match the form's hints.
        MyJobs.type(form, "收货人", "王小明");
        MyJobs.type(form, "手机号码", "13900000009");
        MyJobs.type(form, "省份", "浙江省");
        MyJobs.type(form, "城市", "杭州市");
        MyJobs.type(form, "区县", "西湖区");
        MyJobs.type(form, "详细地址", "西湖路8号");
        MyJobs.tap(add, "保存");
        Replacement.waitFor(add::isFinishing);
        // The form's result is handed back to the manage screen before the new row is waited for.
        MyJobs.returnTo(manage, add);
        Replacement.waitFor(() -> MyJobs.find(manage, "西湖路8号") != null);
        assertEquals(2, stored().size());

        MyJobs.row(manage, "西湖路8号").findViewById(R.id.ll_default).performClick();
        // The new address is index 1 because the fixture address comes first in the stored rows.
        Replacement.waitFor(() -> stored().get(1).getIntValue("is_default") == 1);
        manage.onBackPressed();
        MyJobs.returnTo(list, manage);
        Replacement.waitFor(() -> firstRow(list).contains("西湖路8号"));
        // The list shows province, city, district and detail joined in one line.
        assertTrue(firstRow(list), firstRow(list).contains("浙江省杭州市西湖区西湖路8号"));
        // Making one address the default clears the flag on the other.
        assertEquals(0, stored().get(0).getIntValue("is_default"));
    }

    @Test
    public void anAddressIsEditedAndDeleted() throws Exception {
        MyJobs.row(manage, "东长安街1号").findViewById(R.id.ll_edit).performClick();
        AddShippingAddressActivity edit = MyJobs.opened();
        MyJobs.type(edit.getWindow().getDecorView(), "详细地址", "东长安街2号");
        MyJobs.tap(edit, "保存");
        Replacement.waitFor(edit::isFinishing);
        MyJobs.returnTo(manage, edit);
        Replacement.waitFor(() -> MyJobs.find(manage, "东长安街2号") != null);
        // The edit changes the existing row at index 0; no second row is added.
        assertEquals("东长安街2号", stored().get(0).getString("detail"));

        MyJobs.row(manage, "东长安街2号").findViewById(R.id.ll_delete).performClick();
        ((TwoButtonDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        // Deleting the only address leaves no row for uid 1.
        Replacement.waitFor(stored()::isEmpty);
        assertTrue(stored().isEmpty());
        Replacement.waitFor(() -> MyJobs.find(manage, "东长安街2号") == null);
        assertNull(MyJobs.find(manage, "东长安街2号"));
    }
}
