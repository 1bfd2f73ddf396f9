/*
 * Helpers that let the My tests move through screens as a user does: open the main tabs, find text
 * (scrolling lists when needed), tap it, fill fields by hint, and build whatever screen the last
 * tap started. opened() consumes the application's next started Intent, so each tap that starts a
 * screen must be followed by exactly one opened() call, in the same order. returnTo passes a
 * finished screen's result back to its caller. Waits go through Replacement's idle and waitFor, so
 * asynchronous loads settle before anything is asserted.
 */
package com.talrotor.forum.myjobs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.activity.My.PersonHomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the My jobs share: the My tab as a user reaches it, and the screens its taps open. */
final class MyJobs {

    private MyJobs() {
    }

    /** The main tabs as the start screen opens them, with the My tab tapped and loaded. */
    static MainTabActivity myTab() throws Exception {
        // setup() runs the full lifecycle; the 500 ms idle lets the start screen settle before the
        // tab is tapped.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Replacement.idle(500);
        main.findViewById(R.id.ll_discovery).performClick();
        // The avatar view appearing shows that the tapped tab's page has loaded; the extra idle
        // lets its data fill in.
        Replacement.waitFor(() -> main.findViewById(R.id.smv_avatar) != null);
        Replacement.idle(200);
        return main;
    }

    /** A person's page, opened with the Intent that the app's own links build for it. */
    static PersonHomeActivity personPage(String uid) {
        return Robolectric.buildActivity(PersonHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class).putExtra("uid", uid)).setup().get();
    }

    /** The first shown text under the screen that contains text; shown lists are scrolled on to find it. */
    static TextView find(Activity screen, String text) throws Exception {
        View root = screen.getWindow().getDecorView();
        TextView found = Replacement.findText(root, text);
        // Up to ten scrolls of 300 each are tried, so roughly 3000 of list height is searched
        // before null is returned.
        for (int i = 0; found == null && i < 10; i++) {
            Replacement.scrollLists(root, 300);
            Replacement.idle(50);
            found = Replacement.findText(root, text);
        }
        return found;
    }

    /** Taps the text as a finger does. */
    static void tap(Activity screen, String text) throws Exception {
        TextView view = find(screen, text);
        // The message lists every shown text, so a failing tap shows what the screen held instead.
        assertNotNull("no " + text + " on " + screen.getClass().getSimpleName() + ": " + Replacement.shownTexts(screen), view);
        Replacement.tap(view);
    }

    /** The row of a list that shows text. */
    static View row(Activity screen, String text) throws Exception {
        View view = find(screen, text);
        assertNotNull("no " + text + " on " + screen.getClass().getSimpleName(), view);
        // Climbs from the text to the view whose parent is the RecyclerView, which is the row
        // itself; the text must lie inside a RecyclerView.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Types into the field that shows hint while empty. */
    static void type(View view, String hint, String text) {
        // A null hint is compared as an empty string, so contentEquals is never handed null.
        if (view instanceof EditText && hint.contentEquals(((EditText) view).getHint() == null ? "" : ((EditText) view).getHint())) {
            ((EditText) view).setText(text);
        }
        // The whole tree is walked, so every field with that hint gets the text, not just the
        // first.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            type(((ViewGroup) view).getChildAt(i), hint, text);
        }
    }

    /** Closes a screen opened for a result and hands the result to the screen that opened it. */
    static void returnTo(Activity caller, Activity screen) {
        // Reads the result code and Intent from the finished screen's shadow and delivers them to
        // the caller as a returned result; the idle lets whatever the caller starts in response
        // run.
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Replacement.idle(200);
    }

    /** The screen that the last tap started (once it has), created as Android creates it from the Intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T opened() throws Exception {
        // peek leaves the Intent queued and get removes it, so the next opened() sees the next
        // started screen.
        Replacement.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen opened", started);
        // as on a device, the screen gets a copy of the Intent's extras, not the sender's objects
        Parcel parcel = Parcel.obtain();
        // The Intent is written, the read position is rewound to 0, and it is read back; without
        // the rewind, reading would start past the written data.
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent next = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The screen class is loaded by the name taken from the Intent, so the Intent must name an
        // activity class.
        T screen = (T) Robolectric.buildActivity((Class<T>) Class.forName(Replacement.screen(next)), next).setup().get();
        // The 600 ms idle lets the new screen's first loads finish before callers search it.
        Replacement.idle(600);
        return screen;
    }
}
