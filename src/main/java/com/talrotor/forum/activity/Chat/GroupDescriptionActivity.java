/*
 * Edits a group description and hands it back to the calling page rather than saving it. initData
 * prefills the editor and the character count from the intent. A text watcher keeps the confirm
 * button and the count in step with the text. Confirm returns the text as the groupDescription
 * result extra. Back asks before discarding changes, using the same dirty-flag and dialog pattern
 * as the announcement editor.
 */
package com.talrotor.forum.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.wedgit.TwoButtonDialog;

/**
 * 群介绍页
 */
public class GroupDescriptionActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private Button confirmButton;
    private EditText descEdit;
    private TextView countView;

    /**
     * Read from the intent as a String, unlike the int groupId used on the announcement pages.
     */
    private String groupId;
    private boolean isDirty;
    private TwoButtonDialog confirmDialog;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_description);
        setSlidrCanBack();
        findViews();
        if (getIntent() != null) {
            groupId = getIntent().getStringExtra("groupId");
            String description = getIntent().getStringExtra("description");
            if (!TextUtils.isEmpty(description)) {
                descEdit.setText(description);
                // Example: a 42-character description shows "42/300". With no description, the
                // count view keeps its layout text.
                countView.setText(description.length() + "/300");
            }
        }
        setupViews();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        confirmButton = (Button) findViewById(R.id.btn_sure);
        descEdit = (EditText) findViewById(R.id.et_group_description);
        countView = (TextView) findViewById(R.id.tv_description_num);
    }

    private void setupViews() {
        setupToolbar(toolbar, "群介绍");
        confirmButton.setOnClickListener(this);
        // Confirm starts disabled even when a description was prefilled, because the watcher is
        // added after the prefill. It becomes enabled only after an edit leaves non-empty text.
        setConfirmEnabled(false);
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                isDirty = true;
                // Empty text disables confirm. Any non-empty text enables it, including text made
                // only of spaces.
                if (editable.length() == 0) {
                    setConfirmEnabled(false);
                } else {
                    setConfirmEnabled(true);
                }
                // length counts Java chars, so a character outside the Basic Multilingual Plane,
                // such as many emoji, adds 2 to the count.
                countView.setText(editable.toString().length() + "/300");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                String description = descEdit.getText().toString();
                if (!TextUtils.isEmpty(description)) {
                    // putExtra returns the launching intent itself. The caller therefore gets back
                    // its own extras plus groupDescription.
                    setResult(RESULT_OK, getIntent().putExtra("groupDescription", description));
                    finish();
                } else {
                    // Handles a click while the editor is empty. The watcher normally disables the
                    // button in that state.
                    Toast.makeText(context, "请输入群介绍", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void setConfirmEnabled(boolean enabled) {
        if (enabled) {
            confirmButton.setEnabled(true);
            confirmButton.setAlpha(1f);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setAlpha(0.6f);
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // Same clear-then-ask order as the announcement editor. After choosing to keep editing,
        // the next back press exits without asking unless the text changes again.
        if (isDirty) {
            isDirty = false;

            if (confirmDialog == null) {
                confirmDialog = new TwoButtonDialog(context);
            }

            // OK only closes the dialog. Cancel closes it and finishes the page without calling
            // setResult.
            confirmDialog.showWithTwoButtons("退出此次编辑？", "继续编辑", "退出");
            confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                }
            });

            confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                    finish();
                }
            });
        } else {
            finish();
        }
    }
}
