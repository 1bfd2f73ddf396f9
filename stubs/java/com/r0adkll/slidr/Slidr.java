package com.r0adkll.slidr;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.b;
import com.r0adkll.slidr.widget.SliderPanel;

/**
 * Stand-in for Slidr of com.r0adkll:slidr: attaching puts the activity's content into a panel
 * that can be slid away from the configured edge; sliding it far or fast enough finishes the
 * activity.
 */
public class Slidr {

    public static b attach(final Activity activity, SlidrConfig config) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View content = decorView.getChildAt(0);
        decorView.removeViewAt(0);
        final SliderPanel panel = new SliderPanel(activity, content, config);
        panel.setOnPanelSlideListener(new SliderPanel.OnPanelSlideListener() {
            @Override
            public void onClosed() {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        });
        decorView.addView(panel, 0);
        return new b() {
            @Override
            public void a() {
                panel.lock();
            }

            @Override
            public void b() {
                panel.unlock();
            }

            @Override
            public SliderPanel c() {
                return panel;
            }
        };
    }
}
