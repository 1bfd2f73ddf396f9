/*
 * Shows a dialog for a finished task. The caller builds it through Creator, fills its texts with
 * chained setters and sets the bottom button's link, while the close icon dismisses it. The
 * setters write straight into bound views, so calling one while its field is still null throws a
 * NullPointerException.
 */
package com.talrotor.forum.wedgit.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseDialog;
import com.talrotor.forum.util.NavigationUtils;

public class FinishTaskDialog extends BaseDialog {

    @BindView(R.id.imv_close)
    ImageView imvClose;
    @BindView(R.id.tv_task_name)
    TextView tvTaskName;
    @BindView(R.id.tv_success)
    TextView tvSuccess;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.btn_bottom)
    Button btnBottom;

    /**
     * Set in initViews and read only when the bottom button is clicked, so a click uses whatever
     * value the field holds at that moment.
     */
    private Context context;

    public FinishTaskDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_finish_task;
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
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Prefixing "" turns a null name into the text "null" instead of throwing. The same holds for
     * setSuccessText and setDescription.
     */
    public FinishTaskDialog setTaskName(String taskName) {
        tvTaskName.setText("" + taskName);
        return this;
    }

    public FinishTaskDialog setSuccessText(String text) {
        tvSuccess.setText("" + text);
        return this;
    }

    public FinishTaskDialog setDescription(String description) {
        tvDes.setText("" + description);
        return this;
    }

    /**
     * Each call replaces the previous listener. A click opens action as a web URL and, unlike the
     * close icon, leaves the dialog open.
     */
    public FinishTaskDialog setBottomAction(final String action) {
        btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.openWebUrl(context, action, null);
            }
        });
        return this;
    }

    public static class Creator {
        public static FinishTaskDialog create(Context context) {
            return new FinishTaskDialog(context);
        }
    }
}
