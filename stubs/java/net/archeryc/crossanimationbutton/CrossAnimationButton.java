package net.archeryc.crossanimationbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for CrossAnimationButton of net.archeryc:crossanimationbutton: a "+" that turns into
 * an "x" when clicked (open) and back on the next click (closed), telling the state listener
 * each time. The listener type and its methods carry the names the app's code uses.
 */
public class CrossAnimationButton extends View {

    /** State listener: o() when the button opens, p() when it closes. */
    public interface a {
        void o();

        void p();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private a listener;
    private boolean open;

    public CrossAnimationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setStrokeCap(Paint.Cap.ROUND);
        setClickable(true);
    }

    public void setCrossButtonStateChangeListener(a listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        open = !open;
        animate().rotation(open ? 45f : 0f).setDuration(200).start();
        if (listener != null) {
            if (open) {
                listener.o();
            } else {
                listener.p();
            }
        }
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        float half = Math.min(w, h) * 0.3f;
        paint.setStrokeWidth(Math.max(2f, Math.min(w, h) * 0.06f));
        canvas.drawLine(w / 2 - half, h / 2, w / 2 + half, h / 2, paint);
        canvas.drawLine(w / 2, h / 2 - half, w / 2, h / 2 + half, paint);
    }
}
