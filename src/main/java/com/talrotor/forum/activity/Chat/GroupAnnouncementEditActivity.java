/*
 * Edits a group announcement and publishes it. initData prefills the editor from the intent, and a
 * text watcher marks the page dirty and updates the commit button. Commit hides the keyboard and
 * asks for confirmation in a reusable TwoButtonDialog. Confirming calls publishGroupAnnouncement
 * through ApiClient. A ret of 0 posts a GroupAnnouncementEvent on the app bus, shows a toast and
 * finishes. Back asks before leaving once the text has changed.
 */
package com.talrotor.forum.activity.Chat;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.BaseResultEntity;
import com.talrotor.forum.event.GroupAnnouncementEvent;
import com.talrotor.forum.loader.ApiClient;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.squareup.okhttp.Request;

/**
 * 编辑群公告界面
 */
public class GroupAnnouncementEditActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView commitButton;
    private EditText contentEdit;

    private ApiClient<BaseResultEntity> apiClient;
    private int groupId;
    /**
     * The announcement passed in by the launching page. When it is empty, an empty editor cannot
     * be committed, because there is nothing to clear.
     */
    private String originalText;
    /**
     * The watcher is added in setupViews, after initData's setText. Loading the original text
     * therefore does not mark the page dirty; only user edits do.
     */
    private boolean isDirty;
    /**
     * One dialog serves both the commit prompt and the back prompt. Each use reassigns both button
     * listeners, replacing the ones set by the earlier prompt.
     */
    private TwoButtonDialog confirmDialog;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_announcement_edit);
        setSlidrCanBack();
        findViews();
        if (getIntent() != null) {
            groupId = getIntent().getIntExtra("groupId", 0);
            originalText = getIntent().getStringExtra("announcement");
            if (!TextUtils.isEmpty(originalText)) {
                contentEdit.setText(originalText);
            } else {
                // With no original announcement there is nothing to publish or clear yet, so
                // commit starts disabled.
                setCommitEnabled(false);
            }
        }
        setupViews();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        contentEdit = (EditText) findViewById(R.id.et_notice);
        commitButton = (TextView) findViewById(R.id.btn_commit);
    }

    private void setupViews() {
        setupToolbar(toolbar, "群公告");
        commitButton.setOnClickListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                isDirty = true;
                // Example: if the original was "Hi" and the user erases it, commit stays enabled
                // so the announcement can be cleared. If there was no original and the text is
                // erased, commit is disabled.
                if (!TextUtils.isEmpty(editable) || !TextUtils.isEmpty(originalText)) {
                    setCommitEnabled(true);
                } else {
                    setCommitEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                hideSoftInput();
                // Declared final so the OK listener publishes the text captured at tap time, even
                // if the editor changes while the dialog is open.
                final String announcement = contentEdit.getText().toString();

                if (confirmDialog == null) {
                    confirmDialog = new TwoButtonDialog(context);
                }

                // Empty text means clearing the announcement, so only the prompt wording changes.
                // Both choices lead to the same publish call.
                if (TextUtils.isEmpty(announcement)) {
                    confirmDialog.showWithTwoButtons("确定要清空群公告？", "确定", "取消");
                } else {
                    confirmDialog.showWithTwoButtons("该公告会通知全部群成员，是否发布？", "发布", "取消");
                }

                confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        publishAnnouncement(announcement);
                        confirmDialog.dismiss();
                    }
                });

                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
                break;
        }
    }

    private void publishAnnouncement(final String announcement) {
        // The client is created on the first publish and reused for later attempts.
        if (apiClient == null) {
            apiClient = new ApiClient<>();
        }
        // groupId is sent as a string. It is "0" if the launching intent had no groupId extra.
        apiClient.publishGroupAnnouncement(String.valueOf(groupId), announcement, new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity entity) {
                super.onSuccess(entity);
                // Only ret 0 counts as success. Any other ret, or onError, leaves the page open,
                // and any feedback is left to the ResponseCallback base class.
                if (entity.getRet() == 0) {
                    // Posting the event lets GroupAnnouncementActivity close itself instead of
                    // showing the old text.
                    MyApplication.getBus().post(new GroupAnnouncementEvent(groupId, announcement));
                    if (TextUtils.isEmpty(announcement)) {
                        Toast.makeText(context, "清空群公告成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
                    }
                    finish();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
            }
        });
    }

    /**
     * A disabled button is also dimmed to 60% opacity so the state is visible.
     */
    private void setCommitEnabled(boolean enabled) {
        if (enabled) {
            commitButton.setEnabled(true);
            commitButton.setAlpha(1f);
        } else {
            commitButton.setEnabled(false);
            commitButton.setAlpha(0.6f);
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        hideSoftInput();

        // The flag is cleared before the prompt is shown. After choosing to keep editing, the next
        // back press exits without asking unless the text changes again.
        if (isDirty) {
            isDirty = false;

            if (confirmDialog == null) {
                confirmDialog = new TwoButtonDialog(context);
            }

            // Here the OK button keeps editing and the cancel button exits, the reverse of the
            // roles used in the commit prompt.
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

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        // getSystemService can return null, so the manager is checked. The keyboard is hidden
        // using the editor's window token.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null)
            manager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    }
}
