/*
 * Lets the user edit the display name shown for another user and sends it to the server, keyed by
 * the user id from the launching intent. initData reads user_name, user_id and first_enter, fills
 * the field with the current name and puts the cursor at the end. On first entry the finish button
 * is enabled whenever the text is non-empty; otherwise it is enabled only when the text differs
 * from the starting name. A successful save posts the new name on the app's event bus and closes
 * the screen, and a refused save shows the server's message.
 */
package com.talrotor.forum.activity.My;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.event.TotalPageEvent.BakNameChangedEvent;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.util.StringUtils;
import com.samluys.statusbar.a;
import com.squareup.okhttp.Request;

public class SetBakNameActivity extends BaseActivity {
    @BindView(R.id.et_bak_name)
    EditText et_bak_name;
    @BindView(R.id.tv_finish)
    TextView tv_finish;
    @BindView(R.id.rl_cancel)
    TextView rl_cancel;

    private String userName;
    private int userId;
    /**
     * Chooses the rule that enables the finish button: non-empty text when true, text different
     * from userName when false.
     */
    private boolean firstEnter;
    private ForumRequest<SimpleReplyEntity> requester;
    @BindView(R.id.bak_name_toolbar)
    Toolbar bak_name_toolbar;

    @Override
    protected void initView() {
        if (Build.VERSION.SDK_INT < 21 || Build.VERSION.SDK_INT >= 23) {
            setBarStatus(false);
            a.b(this);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_bak_name);
        setSlidrCanBack();
        ButterKnife.bind(this);
        setSupportActionBar(bak_name_toolbar);
        bak_name_toolbar.setContentInsetsAbsolute(0,0);
        requester = new ForumRequest<>();

        // If reading the extras throws, the three values fall back to an empty name, id 0 and
        // first_enter false.
        try {
            if (getIntent() != null) {
                userName = getIntent().getStringExtra("user_name");
                userId = getIntent().getIntExtra("user_id", 0);
                firstEnter = getIntent().getBooleanExtra("first_enter", false);
            }
        } catch (Exception e) {
            userName = "";
            userId = 0;
            firstEnter = false;
        }

        et_bak_name.requestFocus();
        // The text is set before the watcher is added, so filling the field does not run the
        // enable check.
        et_bak_name.setText(userName);
        et_bak_name.setSelection(et_bak_name.getText().length());
        // Initial state: enabled only on first entry, because on a later entry the filled-in text
        // still equals userName.
        updateFinishButton(firstEnter);
        et_bak_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (firstEnter) {
                    if (StringUtils.isEmpty(content)) {
                        updateFinishButton(false);
                    } else {
                        updateFinishButton(true);
                    }
                } else {
                    // The comparison uses the untrimmed text. For example, "Tom " differs from
                    // "Tom" and enables the button, while submit sends the trimmed text.
                    if (content.equals(userName)) {
                        updateFinishButton(false);
                    } else {
                        updateFinishButton(true);
                    }
                }
            }
        });
    }

    @OnClick({R.id.tv_finish, R.id.rl_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_cancel:
                finish();
                break;

            case R.id.tv_finish:
                submitBakName();
                break;
        }
    }

    private void submitBakName() {
        // Sends the trimmed text; bakName is final so the callback can post the same value that
        // was sent.
        final String bakName = et_bak_name.getText().toString().trim();
        requester.setShowName(userId, bakName, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity data) {
                handleResult(data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
            }

            public void handleResult(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                // A ret of 0 means the server accepted the name. Any other value keeps the screen
                // open and shows the reply's text in a long toast.
                if (entity.getRet() == 0) {
                    MyApplication.getBus().post(new BakNameChangedEvent(bakName));
                    SetBakNameActivity.this.finish();
                } else {
                    Toast.makeText(SetBakNameActivity.this, entity.getText(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * When enabled, the text uses color_vice as it is. When disabled, the text keeps that color's
     * red, green and blue but sets alpha to 153 of 255, about 60 percent opacity; for example,
     * 0xFF3366CC becomes 0x993366CC.
     */
    private void updateFinishButton(boolean status) {
        if (status) {
            tv_finish.setEnabled(true);
            tv_finish.setTextColor(getResources().getColor(R.color.color_vice));
        } else {
            tv_finish.setEnabled(false);
            int color = getResources().getColor(R.color.color_vice);
            int red = (color & 0xff0000) >> 16;
            int green = (color & 0x00ff00) >> 8;
            int blue = (color & 0x0000ff);
            tv_finish.setTextColor(Color.argb(153, red, green, blue));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
