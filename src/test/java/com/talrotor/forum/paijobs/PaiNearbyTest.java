/*
 * Robolectric tests of the two nearby screens: nearby pais, opened from a pai's place row in the
 * pai feed, and nearby people, opened through the main tabs' shortcut extra. A fixed device
 * location is set before every test. Each test drives the UI through the Replacement helpers and
 * the inherited PaiJobsBase helpers, and waits for asynchronous loads before it compares row
 * positions by child index. Two tests stop replacement.server partway through to check failure
 * handling: a retry footer after a failed next page, and a progress dialog that closes when
 * clearing the user's place cannot reach the server.
 */
package com.talrotor.forum.paijobs;

import static com.talrotor.forum.Replacement.exact;
import static com.talrotor.forum.Replacement.find;
import static com.talrotor.forum.Replacement.layout;
import static com.talrotor.forum.Replacement.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.location.LocationClient;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.Pai.PaiNearActivity;
import com.talrotor.forum.activity.Pai.Pai_NearDynamicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Nearby (附近): pais and people nearest to where the device is first. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PaiNearbyTest extends PaiJobsBase {

    /** The device is in Wangjing, by laowang's noodle shop. */
    @Before
    public void placeTheDevice() {
        // Runs before every test, so each test starts from the same latitude, longitude, city,
        // district and address; every "nearest first" ordering assertion below is measured from
        // this point.
        LocationClient.setStandInLocation(39.995, 116.475, "北京市", "朝阳区", "北京市朝阳区望京");
    }

    @Test
    public void nearbyPaisFromAPaisPlaceListTheNearestFirst() throws Exception {
        MainTabActivity main = openPaiTab(null);
        row(paiList(main), "公园的花都开了")
                .findViewById(R.id.address_Layout).performClick();
        Pai_NearDynamicActivity near = next(main, Pai_NearDynamicActivity.class);
        RecyclerView list = find(near.getWindow().getDecorView(), RecyclerView.class);
        // The list fills asynchronously, so the test waits until the tapped pai itself appears
        // before it reads any row positions.
        Replacement.waitFor(() -> row(list, "公园的花都开了") != null);

        View noodles = row(list, "楼下新开了面馆");
        // row returns null for a missing row (see the assertNull on 小明 below), so this check stops
        // an absent row from passing the ordering test as index -1.
        assertNotNull(noodles);
        // Order is read from indexOfChild, the row's position among the list's laid-out children;
        // a smaller index means a nearer pai.
        assertTrue(list.indexOfChild(noodles) < list.indexOfChild(row(list, "公园的花都开了")));
        assertTrue(list.indexOfChild(row(list, "公园的花都开了")) < list.indexOfChild(row(list, "骑车路过护城河")));
    }

    @Test
    public void aNextPageOfNearbyPaisThatFailsOffersARetryAtTheEnd() throws Exception {
        MainTabActivity main = openPaiTab(null);
        row(paiList(main), "公园的花都开了")
                .findViewById(R.id.address_Layout).performClick();
        Pai_NearDynamicActivity near = next(main, Pai_NearDynamicActivity.class);
        RecyclerView list = find(near.getWindow().getDecorView(), RecyclerView.class);
        // Waiting for the row that sorts last makes sure the whole first page is bound before the
        // server goes down.
        Replacement.waitFor(() -> row(list, "骑车路过护城河") != null);
        // With the server stopped only now, the first page has already succeeded and only the
        // next-page request fails.
        replacement.server.stop();

        // Swiping to the end triggers the next-page load, whose failure should leave a
        // tap-to-retry footer at the bottom of the list.
        Replacement.swipeUp(list);
        Replacement.waitFor(() -> Replacement.findText(list, "加载失败，点击重试") != null);
        assertNotNull(Replacement.findText(list, "加载失败，点击重试"));
    }

    /** Nearby people, as the launcher's shortcut opens them through the main tabs. */
    private PaiNearActivity openNearbyPeople() throws Exception {
        // setup() runs the activity's create, start and resume steps, so the shortcut extra is
        // handled at launch; the idle gives that startup work time before sign-in.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("shortcuts", 3)).setup().get();
        Replacement.idle(1000);
        replacement.signIn("xiaoming", "123456");
        // After sign-in, the nearby-people screen is taken as the next activity started from main.
        PaiNearActivity near = next(main, PaiNearActivity.class);
        // The screen counts as ready only once it is laid out and both neighbours' names show, so
        // callers can query rows straight away.
        Replacement.waitFor(() -> layout(near.getWindow().getDecorView())
                && Replacement.findText(near.getWindow().getDecorView(), "老王") != null
                && Replacement.findText(near.getWindow().getDecorView(), "小红") != null);
        return near;
    }

    @Test
    public void nearbyPeopleListTheNearestFirstAndClearingMyPlaceHidesMe() throws Exception {
        PaiNearActivity near = openNearbyPeople();
        View screen = near.getWindow().getDecorView();

        View people = Replacement.findText(screen, "老王");
        // The list is not looked up by id: the loop climbs from a name's view through its parents
        // until it reaches the enclosing RecyclerView.
        while (!(people instanceof RecyclerView)) {
            people = (View) people.getParent();
        }
        RecyclerView list = (RecyclerView) people;
        assertTrue(list.indexOfChild(row(list, "老王")) < list.indexOfChild(row(list, "小红")));
        // The signed-in user does not appear among the nearby people.
        assertNull(row(list, "小明"));
        near.findViewById(R.id.iv_clear_address).performClick();
        // Confirms the dialog that the clear button raises; the screen then finishes, and the test
        // takes that as the sign the request went through.
        exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Replacement.waitFor(near::isFinishing);

        // The effect is checked in the store: the pai_users row with uid 1 now has hide_lbs set to
        // 1.
        assertEquals(1, store().find("pai_users", "uid", 1).getIntValue("hide_lbs"));
    }

    @Test
    public void clearingMyPlaceWhenTheServerCannotBeReachedTakesTheSpinnerDown() throws Exception {
        PaiNearActivity near = openNearbyPeople();
        near.findViewById(R.id.iv_clear_address).performClick();
        // The confirm dialog is kept before the server stops, so the request started by its button
        // is the one that fails.
        Dialog ask = ShadowDialog.getLatestDialog();
        replacement.server.stop();

        exact(ask.getWindow().getDecorView(), "确定").performClick();
        // After the confirm tap, the latest dialog is the spinner shown while the request runs;
        // its type is only asserted after it has been dismissed.
        Dialog spinner = ShadowDialog.getLatestDialog();
        Replacement.waitFor(() -> !spinner.isShowing());
        assertTrue(spinner instanceof ProgressDialog);
        assertFalse(spinner.isShowing());
        // On failure the screen stays open, unlike the success case, where it finishes.
        assertFalse(near.isFinishing());
    }
}
