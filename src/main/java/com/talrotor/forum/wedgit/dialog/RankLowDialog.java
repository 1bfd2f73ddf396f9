/*
 * A two-button dialog that shows a description text and can send the user to a web page. The left
 * button only dismisses it. The right button does nothing until setRightAction installs a listener
 * that opens the given URL through NavigationUtils and then dismisses. Both setters return the
 * dialog, so calls can be chained after create.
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

public class RankLowDialog extends BaseDialog {
    @BindView(R.id.btn_left)
    Button btn_left;
    @BindView(R.id.btn_right)
    Button btn_right;
    @BindView(R.id.tv_des)
    TextView tv_des;
    /**
     * Filled by initContext and used later by the right button to open the web page.
     */
    Context context;

    public RankLowDialog(Context context) {
        super(context);
    }

    @Override
    protected void afterInit() {

    }

    @Override
    protected void initContext() {
        // The right-button listener reads this field, so it must be set before that button is
        // clicked.
        context = getContext();
    }

    @Override
    protected void bindListeners() {
        // Only the left button gets a listener here; the right one is left for setRightAction.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rank_low;
    }

    public RankLowDialog setDesText(String string) {
        // Concatenating with an empty string turns a null argument into the text "null" instead of
        // passing null to setText.
        tv_des.setText(string + "");
        return this;
    }

    /**
     * Calling this again replaces the previous listener, so only the last URL is opened.
     */
    public RankLowDialog setRightAction(final String url) {
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.openWebUrl(context, url, null);
                dismiss();
            }
        });
        return this;
    }

    public static class RankLowDialogFactory {
        /**
         * Only wraps the constructor, giving callers a static entry point.
         */
        public static RankLowDialog create(Context context) {
            return new RankLowDialog(context);

        }
    }

}
