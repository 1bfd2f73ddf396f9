/*
 * Links the button's opacity to its clickable flag by overriding setClickable.
 */
package com.talrotor.forum.wedgit.Button;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * 按钮：不可点时变淡，可点时恢复。
 */
public class VariableStateButton extends AppCompatButton {

    public VariableStateButton(Context context) {
        super(context);
    }

    public VariableStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VariableStateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Alpha is 0.6 when not clickable and full otherwise; setEnabled does not pass through
        // here, so it leaves the alpha as it is.
        setAlpha(clickable ? 1f : 0.6f);
    }
}
