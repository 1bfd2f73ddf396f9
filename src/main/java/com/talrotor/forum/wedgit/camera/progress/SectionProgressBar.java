/*
 * Draws recording progress as a filled bar, with white marks at the end of each finished section.
 * Progress is a 0-1 fraction, and sections holds the end fraction of each finished section in
 * recording order. startSection starts timing from the last stored end, and getProgress grows with
 * uptime divided by totalTime. endSection stores the current value, and removeLastSection drops
 * the last stored end.
 */
package com.talrotor.forum.wedgit.camera.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段录像进度条：每录一段往前长一截，段与段之间画分隔线；进度为 0-1。
 * startSection(time) 开始一段，time 为全部录制的总时长（毫秒）。
 */
public class SectionProgressBar extends View {
    private final List<Float> sections = new ArrayList<>();
    private float sectionStartProgress;
    private long sectionStartTime;
    private int totalTime;
    private boolean running;
    private final Paint paint = new Paint();

    public SectionProgressBar(Context context) {
        this(context, null);
    }

    public SectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startSection(int time) {
        totalTime = time;
        // A new section continues from the last stored end, so time spent after removeLastSection
        // is measured from the earlier end.
        sectionStartProgress = sections.isEmpty() ? 0f : sections.get(sections.size() - 1);
        sectionStartTime = SystemClock.uptimeMillis();
        running = true;
        invalidate();
    }

    public void endSection() {
        if (running) {
            // Because running is cleared here, a second endSection call adds nothing.
            sections.add(getProgress());
            running = false;
            invalidate();
        }
    }

    public void removeLastSection() {
        if (!sections.isEmpty()) {
            sections.remove(sections.size() - 1);
            invalidate();
        }
    }

    public float getProgress() {
        if (running && totalTime > 0) {
            // With totalTime 10000 ms, a section started at 0.3 with 2500 ms elapsed gives 0.3 +
            // 0.25 = 0.55, capped at 1; when totalTime is 0 or less, the last stored end is
            // returned instead.
            float elapsed = (SystemClock.uptimeMillis() - sectionStartTime) / (float) totalTime;
            return Math.min(1f, sectionStartProgress + elapsed);
        }
        return sections.isEmpty() ? 0f : sections.get(sections.size() - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        paint.setColor(Color.argb(77, 0, 0, 0));
        canvas.drawRect(0, 0, width, height, paint);
        paint.setColor(Color.parseColor("#ff6633"));
        canvas.drawRect(0, 0, width * getProgress(), height, paint);
        paint.setColor(Color.WHITE);
        for (float end : sections) {
            float x = width * end;
            // Each marker is 2 px wide and centred on the section end.
            canvas.drawRect(x - 1, 0, x + 1, height, paint);
        }
        if (running) {
            // Keeps requesting a frame while running, so the bar grows smoothly; drawing stops
            // repeating once endSection clears running.
            postInvalidateOnAnimation();
        }
    }
}
