/*
 * Shows incoming gift notices as dialogs, with at most five on screen at once. show() puts a new
 * dialog in the lowest free slot, passes it the slot index and posts a task that frees the slot
 * and dismisses the dialog after 3000 ms. When all five slots are busy, the notice is not shown.
 */
package com.talrotor.forum.wedgit.dialog.gift;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.talrotor.forum.entity.gift.GiftDisplayEntity;

import java.util.Arrays;

/**
 * Dialog 礼物动画
 */

public class GiftDisplayManager {

    private static GiftDisplayManager instance;

    public static GiftDisplayManager getInstance() {

        if (instance == null) {

            synchronized (GiftDisplayManager.class) {

                if (instance == null) {

                    instance = new GiftDisplayManager();

                }
            }
        }

        return instance;
    }

    private Handler mHandler;
    private GiftDisplayDialog[] dialogs = new GiftDisplayDialog[5];
    private FragmentManager fragmentManager;

    private GiftDisplayManager() {
        // A Handler built with no arguments uses the creating thread's Looper, so the first
        // getInstance() call must come from a thread that has one, normally the main thread.
        mHandler = new Handler();
    }

    public void show(final GiftDisplayEntity entity, final FragmentManager manager) {
        final GiftDisplayDialog dialog = new GiftDisplayDialog();
        fragmentManager = manager;

        loop: for (int i = 0; i < dialogs.length; i++) {
            if (dialogs[i] != null) continue;
            dialog.setDisplayData(entity, i);
            dialog.showDialog(fragmentManager);
            dialogs[i] = dialog;
            final int index = i;
            // 3秒后自动关闭并清除
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clearing the slot before dismissing lets the next show() reuse it.
                    dialogs[index] = null;
                    dialog.dismiss();
                }
            }, 3000);

            break loop;
        }
    }

    /**
     * Removes every pending auto-dismiss and frees every slot; open dialogs stay up until they are
     * closed some other way.
     */
    public void cancelPendingDismiss() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        Arrays.fill(dialogs, null);
    }
}
