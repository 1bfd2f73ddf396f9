/*
 * Shows a low-gold prompt with two buttons. The left button only closes it; the right one opens
 * the web address given to setRightAction and then closes it. Creator builds the dialog, and the
 * chained setters write directly into bound views.
 */
package com.talrotor.forum.wedgit.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseDialog;
import com.talrotor.forum.util.NavigationUtils;

public class GoldLowDialog extends BaseDialog {

    @BindView(R.id.btn_left)
    Button btn_left;
    @BindView(R.id.btn_right)
    Button btn_right;
    @BindView(R.id.tv_des)
    TextView tv_des;

    /**
     * Filled in initViews and read only when the right button is clicked.
     */
    Context context;

    public GoldLowDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gold_low;
    }

    @Override
    protected void initViews() {
        context = getContext();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * A null description shows as the text "null" because of the empty-string prefix.
     */
    public GoldLowDialog setDescription(String des) {
        tv_des.setText("" + des);
        return this;
    }

    /**
     * Until this is called, the right button has no listener from this class. Each call replaces
     * the earlier listener.
     */
    public GoldLowDialog setRightAction(final String action) {
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.openWebUrl(context,action,null);
                dismiss();
            }
        });

        return this;
    }

    public static class Creator {
        public static GoldLowDialog create(Context context) {
            return new GoldLowDialog(context);
        }
    }
}
