/*
 * A bottom-anchored dialog with a text field and a send label that posts a comment through
 * ForumApi.submitReply. The comment goes either on a post itself (replyId 0) or on a comment under
 * it. All public show methods funnel into the private show, which records the target and position,
 * clears the draft only when the target changes, and shows the fragment unless it is already
 * added. On a response with ret 0 it clears the field, hides the keyboard, dismisses itself and
 * hands the parsed data to ReplyListener. Any failure re-enables sending and shows a toast.
 */
package com.talrotor.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.pai.newpai.PaiReplyCallBackEntity;
import com.talrotor.forum.loader.ForumApi;

/**
 * 底部弹出的评论输入框：回复一条动态（replyId 为 0）或回复动态下的某条评论。
 * 发送成功后把服务器返回的评论交给 ReplyListener，并关闭输入框。
 * 同一个实例可以反复 show，每次 show 换成新的目标。
 */
public class PaiNewReplyView extends DialogFragment {

    public interface ReplyListener {
        void onReplySuccess(PaiReplyCallBackEntity callBackEntity);
    }

    private static final String TAG = "PaiNewReplyView";

    /**
     * The target of the next send. It is kept across shows so that show can decide whether to keep
     * the typed draft.
     */
    private int paiId;
    private int replyId;
    private String replyUserName = "";
    private int position;
    /**
     * Blocks double sends while a request is in flight; finishSending clears it on either outcome.
     */
    private boolean sending = false;

    private ReplyListener replyListener;
    private EditText editText;
    private TextView sendView;
    /**
     * Created lazily on the first send and reused afterwards.
     */
    private ForumApi<String> requester;

    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    /** 回复动态本身 */
    public void showForPai(FragmentManager fragmentManager, int paiId) {
        show(fragmentManager, paiId, 0, "", 0);
    }

    /** 回复动态下的一条评论 */
    public void showForReply(FragmentManager fragmentManager, int paiId, int replyId, String replyUserName) {
        show(fragmentManager, paiId, replyId, replyUserName, 0);
    }

    /** 回复评论，position 为发送时带上的位置参数 */
    public void showForReply(FragmentManager fragmentManager, int paiId, int replyId, String replyUserName, int position) {
        show(fragmentManager, paiId, replyId, replyUserName, position);
    }

    /** replyId 为 0、用户名为空时回复动态本身 */
    public void show3(FragmentManager fragmentManager, int paiId, int replyId, String replyUserName) {
        show(fragmentManager, paiId, replyId, replyUserName, 0);
    }

    /** 回复动态本身，position 为发送时带上的位置参数 */
    public void showForPai(FragmentManager fragmentManager, int paiId, int position) {
        show(fragmentManager, paiId, 0, "", position);
    }

    private void show(FragmentManager fragmentManager, int paiId, int replyId, String replyUserName, int position) {
        // Computed before the fields are overwritten. Reopening for the same paiId and replyId
        // keeps what the user typed; position plays no part in this check.
        boolean sameTarget = this.paiId == paiId && this.replyId == replyId;
        this.paiId = paiId;
        this.replyId = replyId;
        this.replyUserName = replyUserName == null ? "" : replyUserName;
        this.position = position;
        // editText is null before the first onCreateView and after onDestroyView. In that case
        // onCreateView applies the hint later instead.
        if (editText != null) {
            if (!sameTarget) {
                editText.setText("");
            }
            updateHint();
        }
        // If the fragment is already added, the dialog is on screen and only its target is
        // updated. A null manager likewise only updates the fields.
        if (isAdded() || fragmentManager == null) {
            return;
        }
        show(fragmentManager, TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar; window features have to be requested before any content is added
        // to the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int padding = dp(context, 10);
        layout.setPadding(padding, padding, padding, padding);

        editText = new EditText(context);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        editText.setMaxLines(4);
        editText.setMinHeight(dp(context, 40));
        // Zero width with weight 1 lets the field take all the space left of the send label.
        layout.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        sendView = new TextView(context);
        sendView.setText("发送");
        sendView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        sendView.setTextColor(Color.parseColor("#0f88eb"));
        sendView.setGravity(Gravity.CENTER);
        sendView.setPadding(padding, padding, 0, padding);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
        layout.addView(sendView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        updateHint();
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // Stretches the window to full width and pins it to the bottom. Resize mode with an
            // always-visible keyboard keeps the input above the soft keyboard.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (editText != null) {
            editText.requestFocus();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are dropped here, so show, sendReply and the response callback detect through null
        // that no view exists.
        editText = null;
        sendView = null;
    }

    private void updateHint() {
        if (TextUtils.isEmpty(replyUserName)) {
            editText.setHint("说点什么吧...");
        } else {
            editText.setHint("回复 " + replyUserName + "：");
        }
    }

    private void sendReply() {
        // Ignores taps while a request is pending or after the view has been destroyed.
        if (sending || editText == null) {
            return;
        }
        // Input made only of whitespace counts as empty and is rejected before any request is
        // made.
        final String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (requester == null) {
            requester = new ForumApi<>();
        }
        sending = true;
        // Stays disabled until finishSending runs in one of the two callbacks.
        sendView.setEnabled(false);
        // Empty strings fill the three arguments after position. The device id and network type
        // are turned into strings by concatenation.
        requester.submitReply(paiId, replyId, content, position, "", "", "",
                MyApplication.getDeviceId_2() + "", MyApplication.getNetworkType() + "",
                AppConstants.deviceHash, null, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // Sending is released first so that every return path below leaves the
                        // send label usable again.
                        finishSending();
                        JSONObject object;
                        try {
                            object = JSON.parseObject(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("评论失败");
                            return;
                        }
                        if (object == null) {
                            showToast("评论失败");
                            return;
                        }
                        // A non-zero ret means the server refused the comment. Its text field is
                        // shown when present, otherwise a generic message.
                        if (object.getIntValue("ret") != 0) {
                            String text = object.getString("text");
                            showToast(TextUtils.isEmpty(text) ? "评论失败" : text);
                            return;
                        }
                        PaiReplyCallBackEntity data = object.getObject("data", PaiReplyCallBackEntity.class);
                        // The field can be null if the dialog was closed while the request was
                        // running.
                        if (editText != null) {
                            editText.setText("");
                        }
                        hideKeyboard();
                        // The AllowingStateLoss variant avoids an exception if the response
                        // arrives after the host has saved its state.
                        dismissAllowingStateLoss();
                        // The listener fires only when data was parsed. A success without data
                        // still closes the dialog, but silently.
                        if (data != null && replyListener != null) {
                            replyListener.onReplySuccess(data);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int code) {
                        finishSending();
                        showToast("评论失败，请检查网络（" + code + "）");
                    }
                });
    }

    private void finishSending() {
        sending = false;
        if (sendView != null) {
            sendView.setEnabled(true);
        }
    }

    private void showToast(String text) {
        Context context = getContext();
        if (context == null) {
            // Falls back to the application instance when the fragment is detached, so late
            // results still show a toast.
            context = MyApplication.getInstance();
        }
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    private void hideKeyboard() {
        if (editText == null || getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
