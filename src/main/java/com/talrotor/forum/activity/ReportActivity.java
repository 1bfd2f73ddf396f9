/*
 * Shows a report form for content chosen by the caller. The ids that describe what is reported
 * arrive as int extras. The trimmed reason is sent through MiscApi.submitReport, and a zero ret
 * shows a success toast and closes the screen. ButterKnife binding and intent reading both happen
 * in initData, so the views and ids are ready before any click reaches onClick. The close button
 * is disabled while a submit request is in flight, and every way out goes through finish, which
 * hides the soft keyboard first.
 */
package com.talrotor.forum.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrotor.forum.R;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.loader.MiscApi;
import com.talrotor.forum.util.StringUtils;
import com.squareup.okhttp.Request;

/**
 * 功能:用户举报界面
 */
public class ReportActivity extends BaseActivity {
    /**
     * Intent extra keys; callers put int values under them, and any key left out reads as 0 in
     * initData.
     */
    public static final String USER_ID = "user_id";
    public static final String BELONG_TYPE = "belong_type";
    public static final String TYPE = "type";
    public static final String BELONG_ID = "belong_id";
    public static final String EXTEND_ID = "extend_id";

    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    @BindView(R.id.edit_report_reason)
    EditText edit_reportReason;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    private int userId;
    private int belongType;
    private int reportType;
    private int belongId;
    private int extendId;

    /**
     * Created once in initData and reused for every submit on this screen.
     */
    private MiscApi<SimpleReplyEntity> request;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report);
        setSlidrCanBack();
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        request = new MiscApi<>();

        userId = getIntent().getIntExtra(USER_ID, 0);
        belongType = getIntent().getIntExtra(BELONG_TYPE, 0);
        reportType = getIntent().getIntExtra(TYPE, 0);
        belongId = getIntent().getIntExtra(BELONG_ID, 0);
        extendId = getIntent().getIntExtra(EXTEND_ID, 0);
        initToolbar();
    }

    private void initToolbar() {
        // Turns off the action bar title and removes the toolbar's content insets, so the
        // toolbar's own layout starts at its edge.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    @OnClick
    public void onClick(View view) {
        // Both buttons reach this method through the generated view binding, which attaches it to
        // rl_commit and rl_finish; the view id decides the action.
        switch (view.getId()) {
            case R.id.rl_commit:
                submitReport();
                break;

            case R.id.rl_finish:
                finish();
                break;
        }
    }


    /**
     * Submits the report. A blank or whitespace-only
     * reason is trimmed to empty and only produces a toast.
     */
    private void submitReport() {

        String reportReason = edit_reportReason.getText().toString().trim();
        // A reason made only of spaces trims to empty and takes the else branch, so no request is
        // sent.
        if(!StringUtils.isEmpty(reportReason)) {
            request.submitReport(userId, reportReason, belongType, reportType, belongId, extendId, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    handleReportResult(response);
                }

                @Override
                public void onBefore(Request call) {
                    super.onBefore(call);
                    // The close button stays disabled while the request runs, so the screen cannot
                    // be left mid-submit; onAfter turns it back on when the request ends.
                    rl_finish.setEnabled(false);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    rl_finish.setEnabled(true);
                }

                public void handleReportResult(SimpleReplyEntity replyEntity) {
                    super.onSuccess(replyEntity);
                    // Only ret 0 counts as success; any other value leaves the form open with the
                    // typed reason still in place.
                    if (replyEntity.getRet() == 0) {
                        Toast.makeText(getApplicationContext(), ""+getString(R.string.report_success_tip), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });
        }else {
            Toast.makeText(context, "请输入举报原因，举报原因不能为空！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void finish() {
        // The keyboard is hidden before super.finish so it does not linger after the screen
        // closes; the back key, the close button and a successful submit all route through here.
        InputMethodManager imm = (InputMethodManager) ReportActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_reportReason.getWindowToken(),0);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
