/*
 * Lets the user set the reward message that people see when they tip them. The screen is a
 * SettingRows page with a hint, one text field and a save button. Pressing save trims the text,
 * rejects it if empty, and sends it with UserApi. The screen closes itself only when the server
 * answers with ret 0; otherwise the user stays on the page with the text intact.
 */
package com.talrotor.forum.activity.Setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.BaseResultEntity;
import com.talrotor.forum.loader.UserApi;
import com.talrotor.forum.util.DensityUtil;

/**
 * 打赏设置：设置别人打赏自己时显示的打赏语，保存到服务器。
 */
public class SettingRewardActivity extends BaseActivity {
    /**
     * Created in initData and read by save(), so it holds the user's current draft.
     */
    private EditText rewardTextInput;
    /**
     * Built lazily on the first valid save and reused for later presses.
     */
    private UserApi<BaseResultEntity> rewardRequest;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SettingRows rows = new SettingRows(this, "打赏设置");
        rows.addHint("打赏语");
        LinearLayout row = rows.newRow();
        rewardTextInput = new EditText(this);
        rewardTextInput.setHint("给我打赏的人会看到这句话");
        row.addView(rewardTextInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button saveButton = new Button(this);
        saveButton.setText("保存");
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // The button is added to root directly rather than through newRow, so it sits outside the
        // white rows with a 15 dp margin on every side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtil.dp2px(this, 15.0F);
        params.setMargins(margin, margin, margin, margin);
        rows.root.addView(saveButton, params);
        setContentView(rows.root);
        setSlidrCanBack();
    }

    private void save() {
        // Trimming first means input of only spaces counts as empty and reaches the toast below.
        String text = rewardTextInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "请输入打赏语", Toast.LENGTH_SHORT).show();
            return;
        }
        if (rewardRequest == null) {
            rewardRequest = new UserApi<>();
        }
        rewardRequest.setRewardText(text, new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity entity) {
                super.onSuccess(entity);
                if (entity != null && entity.getRet() == 0) {
                    Toast.makeText(SettingRewardActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }
}
