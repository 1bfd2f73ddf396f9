/*
 * Displays a group announcement without letting the user edit it here. initData registers with the
 * app event bus and reads groupId, the announcement text, a record line and an is_admin flag from
 * the launching intent. It fills the views and shows the edit button only when is_admin is 1. The
 * edit button opens GroupAnnouncementEditActivity with the current text and group id. A
 * GroupAnnouncementEvent arriving on the bus finishes this page. The registration is released in
 * onDestroy.
 */
package com.talrotor.forum.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.event.GroupAnnouncementEvent;
import com.talrotor.forum.util.ForumTextLinker;

/**
 * 群公告页
 */
public class GroupAnnouncementActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView noticeView;
    private TextView recordView;
    private TextView editButton;

    private int groupId;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_announcement);
        setSlidrCanBack();
        // Registration happens before the intent is read so onEvent can receive updates. It is
        // paired with the unregister call in onDestroy.
        MyApplication.getBus().register(this);

        findViews();
        if (getIntent() != null) {
            groupId = getIntent().getIntExtra("groupId", 0);
            String announcement = getIntent().getStringExtra("announcement");
            String noticeRecord = getIntent().getStringExtra("noticeAt");
            // Only 1 shows the edit button. Any other value, including the default 0 when the
            // extra is missing, hides it.
            int isAdmin = getIntent().getIntExtra("is_admin", 0);

            if (!TextUtils.isEmpty(announcement)) {
                // The linker turns @ mentions and URLs into tappable spans. An empty or missing
                // announcement leaves the view's layout text in place.
                noticeView.setText(ForumTextLinker.linkifyAtAndUrls(context, noticeView, announcement));
            }
            if (!TextUtils.isEmpty(noticeRecord)) {
                recordView.setText(noticeRecord);
            }
            if (isAdmin == 1) {
                editButton.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.GONE);
            }

        }
        setupViews();
        initData();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        noticeView = (TextView) findViewById(R.id.tv_notice);
        editButton = (TextView) findViewById(R.id.btn_edit);
        recordView = (TextView) findViewById(R.id.tv_record);
    }

    private void setupViews() {
        setupToolbar(toolbar, "群公告");
        editButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_edit:
                Intent intent = new Intent(this,GroupAnnouncementEditActivity.class);
                // The text sent is what the view currently displays, so the editor starts from
                // what the user sees.
                intent.putExtra("announcement",noticeView.getText().toString());
                intent.putExtra("groupId",groupId);

                startActivity(intent);
                break;
        }
    }
    public void back(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * The edit page posts this event after a successful publish. Finishing here keeps the old text
     * from staying on screen. The event's contents are not read.
     */
    public void onEvent(GroupAnnouncementEvent event) {
        // 结束当前页面
        finish();
    }

    private void initData(){
    }
}
