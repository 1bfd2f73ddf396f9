/*
 * Shows a dialog that asks for a code for one envelope and sends it to the server. showForEnvelope
 * stores the envelope id before showing, and the confirm tap reads it. The confirm tap creates the
 * request client on first use and skips the request with a toast when the field is empty. A
 * spinner is shown from the request's onBefore to its onAfter. A result with ret 0 dismisses the
 * dialog and posts a RedPacketResult on the application bus; any other ret leaves the dialog open,
 * and this code shows no message for it.
 */
package com.talrotor.forum.wedgit.dialog.RedPacketDialog;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.BaseResultEntity;
import com.talrotor.forum.event.RedPacketResult;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.util.StringUtils;
import com.squareup.okhttp.Request;

public class CheckCodeDialog extends BaseRedPacketDialog implements View.OnClickListener {

    /**
     * Filled by CheckCodeDialog_ViewBinding from the inflated layout, so it is null until binding
     * has run.
     */
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.imv_close)
    ImageView imvClose;

    /**
     * Created on the first confirm tap and reused for later attempts in the same dialog.
     */
    private ForumRequest<BaseResultEntity> apiClient;
    /**
     * Set only by showForEnvelope; if the dialog is shown with plain show(), it keeps the int
     * default 0 and that is what gets submitted.
     */
    private int envelopeId;
    private ProgressDialog progressDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_check_code_dialog;
    }

    @Override
    protected void initData() {
        // Built once here; the request callbacks below only show and dismiss it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("正在验证...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    protected void initListeners() {
        tvConfirm.setOnClickListener(this);
        imvClose.setOnClickListener(this);
    }

    @Override
    protected void onViewReady() {

    }

    /**
     * Use this rather than show() so the envelope id is stored before the user can tap confirm.
     */
    public void showForEnvelope(int envelopeId, FragmentManager manager, String tag) {
        this.envelopeId = envelopeId;
        this.show(manager, tag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (apiClient == null) {
                    apiClient = new ForumRequest<>();
                }
                String content = etCode.getText().toString();
                // When StringUtils.isEmpty accepts the text, no request is sent and a toast asks
                // for the code instead.
                if (!StringUtils.isEmpty(content)) {
                    apiClient.openEnvelope(envelopeId, content, new ResponseCallback<BaseResultEntity>() {
                        @Override
                        public void onSuccess(BaseResultEntity response) {
                            // The success callback forwards to handleResult, which calls the base
                            // onSuccess itself.
                            handleResult((BaseResultEntity) response);

                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            progressDialog.show();
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            progressDialog.dismiss();
                        }

                        // Only defers to the base callback, so after an error the dialog stays
                        // open and the user can submit again.
                        @Override
                        public void onError(Request request, Exception e, int statusCode) {
                            super.onError(request, e, statusCode);
                        }

                        public void handleResult(BaseResultEntity entity) {
                            super.onSuccess(entity);
                            // Only ret 0 is handled; other values fall through with no dismissal
                            // and no event.
                            if (entity.getRet() == 0) {
                                dismiss();
                                Toast.makeText(getContext(), "验证成功", Toast.LENGTH_SHORT).show();
                                // Subscribers on the bus receive the envelope id as the code and a
                                // count of 5.
                                RedPacketResult result = new RedPacketResult();
                                result.setCode(envelopeId);
                                result.setCount(5);
                                MyApplication.getBus().post(result);
                                dismiss();
                            }
                        }
                    });
                } else {
                    Toast.makeText(getContext(), "请先输入领奖暗号", Toast.LENGTH_SHORT).show();
                }
                break;
            // The close icon dismisses without sending anything.
            case R.id.imv_close:
                dismiss();
                break;
        }
    }

}
