/*
 * Drives the app through Robolectric from the launcher Intent to the main tabs, then through each
 * bottom tab, advancing the main looper with real sleeps so server requests can answer. After each
 * step it renders the window's decor view to a numbered PNG. Every screen() call shares one
 * counter, so the files sort in the order the screens were reached.
 */
package com.talrotor.forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.talrotor.forum.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start as a user runs it (scripts/start.sh; not one of the tests that `mvn test` runs):
 * the launcher Intent opens MyApplication and activity.StartActivity, which opens MainTabActivity;
 * then each bottom tab is tapped. The app reaches the forum server through R.string.host. Each
 * screen reached is printed and drawn to target/screens/NN-name.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * Counts screenshots; it is incremented before use, so the first file is numbered 01.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // What a device gives the app: a network, and the permissions the user grants at the start.
        Host.connectWifi();
        Host.grantStartPermissions();
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        run(500);
        screen(start);
        Intent next = null;
        // Polls up to 100 times at 100 ms of clock, about 10 s after the first 500 ms, and stops
        // as soon as the start screen has started anything.
        for (int i = 0; i < 100 && next == null; i++) {
            run(100);
            next = shadowOf(start).getNextStartedActivity();
        }
        // Any other first screen, or none, fails the run rather than capturing the wrong flow.
        if (next == null || !MainTabActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the start screen opened " + next + ", not the main tabs");
        }
        // The main tabs are built from the very Intent the start screen made, so its extras reach
        // them.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        run(3000);
        screen(main, "首页");
        int[] tabs = {R.id.ll_forum, R.id.ll_pai, R.id.ll_chat, R.id.ll_discovery};
        String[] names = {"论坛", "本地圈", "消息", "我的"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            run(2000);
            // Takes the next started Intent off the shadow's queue, so a screen opened by one tab
            // is not seen again after the next tap.
            Intent opened = shadowOf(main).getNextStartedActivity();
            if (opened != null) {
                // The tab opens a screen of its own (the log-in screen for a guest): show it, then go back.
                ActivityController<? extends Activity> other = Robolectric.buildActivity(
                        Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup();
                run(1000);
                screen(other.get(), "from-" + names[i]);
                // Destroying the opened screen before the next tap leaves only the main tabs
                // alive.
                other.pause().stop().destroy();
            } else {
                screen(main, names[i]);
            }
        }
    }

    /** Lets the app's requests to the server run and the main looper's clock go on for millis. */
    private static void run(long millis) throws InterruptedException {
        // Each 50 ms step of looper clock costs 25 ms of real sleep, e.g. run(3000) is 60 steps:
        // 1.5 s real time and 3 s of clock.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Prints the screen and draws it into target/screens. */
    private void screen(Activity activity, String... tab) throws Exception {
        View decor = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName() + (tab.length > 0 ? "-" + tab[0] : "");
        // Both sizes are kept at least 1, since creating a bitmap 0 pixels wide throws when the
        // decor view has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Names come out like 02-MainTabActivity-首页.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + name + " -> " + file.getPath());
    }
}
