/*
 * A numeric password field limited to six digits, with transparent text and background. onDraw
 * paints six boxes and one dot per entered digit. Every text change triggers a redraw, and
 * reaching exactly six characters calls OnTextFinishListener with the digits.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * 六位支付密码输入框：画六个格子，每输入一位显示一个圆点，输满六位回调 OnTextFinishListener。
 */
public class PayPwdEditText extends AppCompatEditText {
    private static final int LENGTH = 6;

    private OnTextFinishListener onTextFinishListener;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnTextFinishListener {
        void onTextFinish(String password);
    }

    public PayPwdEditText(Context context) {
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        // Transparent text hides the digits; the dots drawn in onDraw are their only visible
        // trace.
        setTextColor(Color.TRANSPARENT);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#dddddd"));
        borderPaint.setStrokeWidth(2f);
        dotPaint.setColor(Color.parseColor("#333333"));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                // Fires every time the length becomes six, so deleting and retyping the last digit
                // fires it again.
                if (s.length() == LENGTH && onTextFinishListener != null) {
                    onTextFinishListener.onTextFinish(s.toString());
                }
            }
        });
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        onTextFinishListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the EditText's own text and cursor are not drawn.
        // Example: a width of 600 gives cells 100 wide.
        float cell = getWidth() / (float) LENGTH;
        float height = getHeight();
        // Inset by 1 so the 2-pixel stroke is not half clipped at the view's edges.
        canvas.drawRect(1, 1, getWidth() - 1, height - 1, borderPaint);
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, height, borderPaint);
        }
        int length = getText() == null ? 0 : getText().length();
        // Height 80 with cell 100 gives a radius of 10; dot i is centred at 100*i + 50.
        float radius = Math.min(cell, height) / 8f;
        for (int i = 0; i < length; i++) {
            canvas.drawCircle(cell * i + cell / 2f, height / 2f, radius, dotPaint);
        }
    }
}
