/*
 * Edits the user's signature. The current text arrives in the SIGNATURE_TAG intent extra and fills
 * the editor, and the save button turns active whenever the text differs from that original. Save
 * sends the text through updateProfileField. On ret 0 the code updates the cached user, writes it
 * through DatabaseManager, posts UserInfoChangedEvent on the app bus and closes the screen.
 */
package com.talrotor.forum.activity.My;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.event.UserInfoChangedEvent;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.squareup.okhttp.Request;

public class SignatureActivity extends BaseActivity {

    @BindView(R.id.edit_signature)
    EditText edit_signature;

    @BindView(R.id.btn_save)
    Button btn_save;
    private ForumRequest<SimpleReplyEntity> signatureRequest;
    /**
     * Intent extra key under which callers pass the current signature.
     */
    public static final String SIGNATURE_TAG = "signature";
    /**
     * Never null after initData, so the equals check in afterTextChanged cannot throw.
     */
    private String originalSignature = "";
    @Override
    protected void initView() {
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_signature);
        ButterKnife.bind(this);
        originalSignature = getIntent().getStringExtra(SIGNATURE_TAG);
        // A missing or empty extra becomes "", so an absent signature compares equal to an empty
        // editor.
        if (StringUtils.isEmpty(originalSignature)) originalSignature = "";
        edit_signature.setText(originalSignature);
        signatureRequest = new ForumRequest<>();
        // With an existing signature the button opens active even though the text still equals the
        // original. The first edit then sets the style by the comparison.
        if (!StringUtils.isEmpty(originalSignature)) {
            btn_save.setBackgroundResource(R.drawable.shape_can_send_btn);
            btn_save.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        initListeners();
    }

    private void initListeners() {
        edit_signature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editstr = s.toString();
                // Example: original "hi". Typing "hi!" makes the button active, and deleting the
                // "!" makes it grey again.
                if (!originalSignature.equals(editstr)) {
                    btn_save.setBackgroundResource(R.drawable.shape_can_send_btn);
                    btn_save.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    btn_save.setBackgroundResource(R.drawable.bg_pai_detail_coner);
                    btn_save.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                }
            }
        });
    }

    @OnClick({R.id.btn_save,R.id.rl_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_save:
                // Clicks are blocked until the request ends. They come back on an error or a
                // nonzero ret, while success closes the screen.
                btn_save.setClickable(false);
                submitSignature();
                break;
        }
    }
    private void submitSignature() {
        // Prefixing "" forces a String result.
        final String signature = "" + edit_signature.getText().toString();
        signatureRequest.updateProfileField(3, signature, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                onSignatureSaved(response);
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
            public void onError(Request call, Exception e, int id) {
                btn_save.setClickable(true);
            }

            public void onSignatureSaved(SimpleReplyEntity response) {
                // The base onSuccess is called here, from the helper, not from the overridden
                // onSuccess.
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    try {
                        UserDataEntity userDataEntity = UserManager.getInstance().getUserData();
                        userDataEntity.setSign(signature);
                        // The cached user object is changed first and then written to the
                        // database, so both hold the new signature before the event is posted.
                        DatabaseManager.getInstance().updateUser(userDataEntity);
                        MyApplication.getBus().post(new UserInfoChangedEvent());
                        finish();
                    } catch (Exception e) {
                    }
                } else {
                    btn_save.setClickable(true);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
