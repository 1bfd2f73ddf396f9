/*
 * A Dialog subclass that only declares a bound confirm button field.
 */
package com.talrotor.forum.wedgit.dialog;

import android.app.Dialog;
import android.widget.Button;

import com.talrotor.forum.R;

import butterknife.BindView;

/**
 * 移除LBS
 */

public class RemoveLBSDialog extends Dialog {
    @BindView(R.id.btn_sure)
    Button btnSure;

    protected RemoveLBSDialog() {
        super(null);
    }
}
