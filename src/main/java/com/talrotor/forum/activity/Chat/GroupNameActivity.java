/*
 * Lets the user edit a group name and returns it to the caller as the "groupName" extra with
 * RESULT_OK. The current name comes in through the same extra. A counter shows the length over 16,
 * confirm is enabled only for non-empty text, and leaving after an edit asks for confirmation
 * first.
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
 * 修改群名称
 */
public class GroupNameActivity extends BaseActivity implements View.OnClickListener {
  private Toolbar toolBar;
  private EditText nameInput;
  private TextView countView;
  private Button confirmButton;
  private TwoButtonDialog dialog;
  /**
   * Set by any text change after setup. The name filled in by initData is set before the watcher
   * is attached, so it does not count as an edit.
   */
  private boolean edited;
  @Override
  protected void initView() {

  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_group_name);
    setSlidrCanBack();
    findViews();

    if (getIntent() != null) {
      String name = getIntent().getStringExtra("groupName");
      if (!TextUtils.isEmpty(name)) {
        nameInput.setText(name);
        countView.setText(name.length() + "/16");
      }
    }
    setupViews();
  }

  private void findViews() {
    toolBar = (Toolbar) findViewById(R.id.tool_bar);
    nameInput = (EditText) findViewById(R.id.et_group_name);
    countView = (TextView) findViewById(R.id.tv_name_num);
    confirmButton = (Button) findViewById(R.id.btn_sure);
  }

  private void setupViews() {
    setupToolbar(toolBar, "修改群名称");
    confirmButton.setOnClickListener(this);
    // Starts disabled, so the unchanged name cannot be confirmed until the text is edited.
    setConfirmEnabled(false);
    nameInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        edited = true;
        if (editable.length() == 0) {
          setConfirmEnabled(false);
        } else {
          setConfirmEnabled(true);
        }
        // Recounts on every change, for example "Team" gives "4/16".
        countView.setText(editable.toString().length() + "/16");
      }
    });
    nameInput.requestFocus();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_sure: {
        String name = nameInput.getText().toString();
        if (!TextUtils.isEmpty(name)) {
          // Sends back the incoming intent with the new name, so its other extras return to the
          // caller too.
          setResult(RESULT_OK, getIntent().putExtra("groupName", name));
          finish();
        } else {
          Toast.makeText(context, "请输入群名称", Toast.LENGTH_SHORT).show();
        }
      } break;
    }
  }

  private void setConfirmEnabled(boolean enabled) {
    if (enabled) {
      confirmButton.setEnabled(true);
      confirmButton.setAlpha(1.0f);
    } else {
      confirmButton.setEnabled(false);
      // A disabled button is also dimmed to 60% opacity.
      confirmButton.setAlpha(0.6f);
    }
  }
  public void back(View v) {
    onBackPressed();
  }

  @Override
  public void onBackPressed() {
    if (edited) {
      // Reset before the dialog shows, so a second back press with no new typing closes without
      // asking.
      edited = false;
      if (dialog == null) dialog = new TwoButtonDialog(context);
      dialog.showWithTwoButtons("退出此次编辑？", "继续编辑", "退出");
      // The OK button only dismisses the dialog; the cancel button dismisses it and closes the
      // screen.
      dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          dialog.dismiss();
        }
      });
      dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          dialog.dismiss();
          finish();
        }
      });
    } else {
      finish();
    }
  }
}
