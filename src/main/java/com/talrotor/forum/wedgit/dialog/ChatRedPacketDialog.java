/*
 * Shows a red packet card as a DialogFragment whose view tree is built in code and then bound to
 * the package-private fields by ButterKnife. showDialog stores the packet and either shows the
 * fragment or, if it is already added, rebinds it; bindPacket fills the card and chooses between
 * the coin and a failure reason. Tapping the coin spins it and asks the server to receive the
 * packet. The response updates the packet's status and message, shows the amount or rebinds, and
 * hands the packet to RedPacketHelper. The packet survives fragment recreation as JSON in the
 * saved state.
 */
package com.talrotor.forum.wedgit.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.talrotor.forum.R;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.chat.ChatRedPacketEntity;
import com.talrotor.forum.entity.packet.ReceiveRedPacketEntity;
import com.talrotor.forum.loader.ForumApi2;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.RedPacketHelper;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 聊天红包弹窗：显示发红包的人和祝福语。可以领取时点中间的“开”领取，领到后显示金额；
 * 不能领取时（packet 带有失败原因）显示原因。“查看领取详情”进入红包详情页。
 * 视图在代码里搭建，控件由 ChatRedPacketDialog_ViewBinding 绑定。
 */
public class ChatRedPacketDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "ChatRedPacketDialog";

    /**
     * These are filled by ButterKnife.bind in onCreateView, matching the ids set in buildViews,
     * and cannot be used before that call.
     */
    ImageView ivClose;
    ConstraintLayout rlOpenRedPacket;
    SimpleDraweeView smvAvatar;
    TextView tvName;
    TextView tvWishes;
    TextView tvFailureReason;
    ImageView goldRotationView;
    ConstraintLayout llGetMoney;
    TextView tvMoney;
    TextView tvIntoWallet;
    TextView tvDetail;
    TextView tvWishesBig;
    FrameLayout rlRoot;

    private ChatRedPacketEntity packet;
    private Unbinder unbinder;
    private ObjectAnimator rotateAnimator;
    /**
     * True from the coin tap until either request callback runs, which blocks a second request
     * while one is in flight.
     */
    private boolean opening = false;
    /**
     * Created on the first open and reused for later opens.
     */
    private ForumApi2<ReceiveRedPacketEntity> requester;

    public void showDialog(FragmentManager manager, ChatRedPacketEntity packet) {
        this.packet = packet;
        // When the fragment is already added, calling show again is avoided; the views are just
        // refreshed with the new packet.
        if (isAdded()) {
            bindPacket();
            return;
        }
        show(manager, TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when no packet arrived through showDialog, since a recreated fragment
        // starts with packet null.
        if (savedInstanceState != null && packet == null) {
            String json = savedInstanceState.getString("packet");
            if (json != null) {
                packet = JSON.parseObject(json, ChatRedPacketEntity.class);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (packet != null) {
            // Key "packet" must match the one read back in onCreate.
            outState.putString("packet", JSON.toJSONString(packet));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window feature has to be requested before the dialog gets its content, which happens
        // after this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The transparent background lets the rounded card show on its own, and full width
            // lets the root FrameLayout centre the 280 dp card.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = buildViews(inflater.getContext());
        // Binding must come before the listeners and bindPacket below, which read the bound
        // fields.
        unbinder = ButterKnife.bind(this, root);
        ivClose.setOnClickListener(this);
        goldRotationView.setOnClickListener(this);
        tvDetail.setOnClickListener(this);
        bindPacket();
        return root;
    }

    @Override
    public void onDestroyView() {
        // The spin repeats forever, so it is cancelled before the views go away.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ivClose) {
            // dismissAllowingStateLoss does not throw when the host's state has already been
            // saved.
            dismissAllowingStateLoss();
        } else if (v == goldRotationView) {
            openPacket();
        } else if (v == tvDetail) {
            // Opens the details page for this packet's pid, and the dialog closes either way.
            if (packet != null && getContext() != null) {
                NavigationUtils.openRedPacketDetails(getContext(), packet.getPid());
            }
            dismissAllowingStateLoss();
        }
    }

    /** 未领取：显示“开”；带失败原因或已失效（状态 4）：显示原因 */
    private void bindPacket() {
        // A null rlRoot means the views are not bound yet; onCreateView calls this again once they
        // are.
        if (rlRoot == null || packet == null) {
            return;
        }
        if (!TextUtils.isEmpty(packet.getUserAvatar())) {
            smvAvatar.setImageURI(Uri.parse(packet.getUserAvatar()));
        }
        tvName.setText(packet.getUserName() + "的红包");
        tvWishes.setText(packet.getWishes());
        tvWishesBig.setText(packet.getWishes());
        // Always resets to the open section with the money section hidden, so a rebind after
        // showMoney goes back to the card.
        rlOpenRedPacket.setVisibility(View.VISIBLE);
        llGetMoney.setVisibility(View.GONE);
        // Status 4 or a non-empty failure message shows the reason row and hides the big wishes
        // and the coin; status 4 with no message falls back to the default text.
        if (packet.getStatus() == 4 || !TextUtils.isEmpty(packet.getFailureMsg())) {
            String reason = packet.getFailureMsg();
            tvFailureReason.setText(TextUtils.isEmpty(reason) ? "红包已失效" : reason);
            tvFailureReason.setVisibility(View.VISIBLE);
            tvWishesBig.setVisibility(View.GONE);
            goldRotationView.setVisibility(View.GONE);
        } else {
            tvFailureReason.setVisibility(View.GONE);
            tvWishesBig.setVisibility(View.VISIBLE);
            goldRotationView.setVisibility(View.VISIBLE);
        }
    }

    private void openPacket() {
        if (opening || packet == null) {
            return;
        }
        opening = true;
        // The coin is disabled as well as guarded by opening, so repeated taps do nothing during
        // the request.
        goldRotationView.setEnabled(false);
        // One full turn around the Y axis per second, repeated until finishOpening or
        // onDestroyView cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(goldRotationView, "rotationY", 0f, 360f).setDuration(1000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.start();
        if (requester == null) {
            requester = new ForumApi2<>();
        }
        requester.receivePackage(packet.getPid(), new ResponseCallback<ReceiveRedPacketEntity>() {
            @Override
            public void onSuccess(ReceiveRedPacketEntity response) {
                // Runs first in both callbacks, so the spin stops and the coin is re-enabled even
                // when the views are gone; finishOpening checks goldRotationView for null.
                finishOpening();
                if (rlRoot == null) {
                    return;
                }
                // Only ret 0 with data counts as an answer; the server's status and message
                // overwrite the packet, so a later bindPacket shows the new state.
                if (response != null && response.getRet() == 0 && response.getData() != null) {
                    ReceiveRedPacketEntity.DataEntity data = response.getData();
                    packet.setStatus(data.getStatus());
                    packet.setFailureMsg(data.getMsg());
                    // A non-empty amount means money was received; otherwise bindPacket redraws
                    // the card, which shows the reason when the status or message calls for it.
                    if (!TextUtils.isEmpty(data.getAmount())) {
                        showMoney(data.getAmount());
                    } else {
                        bindPacket();
                    }
                    RedPacketHelper.updateRedPacketStatus(packet);
                } else {
                    // The coin stays visible and is re-enabled, so the user can tap again.
                    tvFailureReason.setText("领取失败，请稍后再试");
                    tvFailureReason.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                finishOpening();
                // Unlike onSuccess, this path does not check rlRoot, so the reason view itself is
                // null-checked.
                if (tvFailureReason != null) {
                    // For example, code 500 shows the message with (500) appended.
                    tvFailureReason.setText("网络错误，领取失败（" + code + "）");
                    tvFailureReason.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void finishOpening() {
        opening = false;
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if (goldRotationView != null) {
            // Resets the coin to face forward, since cancel leaves it at whatever angle it had
            // reached.
            goldRotationView.setRotationY(0f);
            goldRotationView.setEnabled(true);
        }
    }

    private void showMoney(String amount) {
        rlOpenRedPacket.setVisibility(View.GONE);
        llGetMoney.setVisibility(View.VISIBLE);
        // The amount string is shown as received with 元 appended: "8.88" becomes "8.88元".
        tvMoney.setText(amount + "元");
        tvIntoWallet.setText("已存入钱包");
    }

    private View buildViews(Context context) {
        FrameLayout root = new FrameLayout(context);
        // Each id set in this method is what ButterKnife uses to find the matching field, so
        // renaming an id breaks the binding.
        root.setId(R.id.rl_root);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#E8483A"));
        bg.setCornerRadius(dp(context, 10));
        card.setBackground(bg);
        card.setPadding(dp(context, 20), dp(context, 15), dp(context, 20), dp(context, 20));
        // Card is 280 dp wide, wraps its height, and is centred in the full-width root.
        FrameLayout.LayoutParams cardLp = new FrameLayout.LayoutParams(dp(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(card, cardLp);

        ImageView close = new ImageView(context);
        close.setId(R.id.iv_close);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        LinearLayout.LayoutParams closeLp = new LinearLayout.LayoutParams(dp(context, 24), dp(context, 24));
        closeLp.gravity = Gravity.END;
        card.addView(close, closeLp);

        SimpleDraweeView avatar = new SimpleDraweeView(context);
        avatar.setId(R.id.smv_avatar);
        card.addView(avatar, new LinearLayout.LayoutParams(dp(context, 50), dp(context, 50)));

        TextView name = text(context, 15, "#FFE2B1");
        name.setId(R.id.tv_name);
        card.addView(name, wrap(context, 8));

        TextView wishes = text(context, 13, "#FFE2B1");
        wishes.setId(R.id.tv_wishes);
        card.addView(wishes, wrap(context, 4));

        ConstraintLayout open = new ConstraintLayout(context);
        open.setId(R.id.rl_open_red_packet);
        card.addView(open, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout openColumn = new LinearLayout(context);
        openColumn.setOrientation(LinearLayout.VERTICAL);
        openColumn.setGravity(Gravity.CENTER_HORIZONTAL);
        open.addView(openColumn, centered(ViewGroup.LayoutParams.MATCH_PARENT));

        TextView wishesBig = text(context, 20, "#FFE2B1");
        wishesBig.setId(R.id.tv_wishes_big);
        openColumn.addView(wishesBig, wrap(context, 20));

        TextView failure = text(context, 16, "#FFE2B1");
        failure.setId(R.id.tv_failure_reason);
        openColumn.addView(failure, wrap(context, 20));

        ImageView coin = new ImageView(context);
        coin.setId(R.id.goldRotationView);
        GradientDrawable coinBg = new GradientDrawable();
        coinBg.setShape(GradientDrawable.OVAL);
        coinBg.setColor(Color.parseColor("#EBCD9A"));
        coin.setBackground(coinBg);
        LinearLayout.LayoutParams coinLp = new LinearLayout.LayoutParams(dp(context, 80), dp(context, 80));
        coinLp.topMargin = dp(context, 25);
        openColumn.addView(coin, coinLp);

        ConstraintLayout money = new ConstraintLayout(context);
        money.setId(R.id.ll_get_money);
        // The money section starts hidden; showMoney swaps it with the open section.
        money.setVisibility(View.GONE);
        card.addView(money, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout moneyColumn = new LinearLayout(context);
        moneyColumn.setOrientation(LinearLayout.VERTICAL);
        moneyColumn.setGravity(Gravity.CENTER_HORIZONTAL);
        money.addView(moneyColumn, centered(ViewGroup.LayoutParams.MATCH_PARENT));

        TextView moneyText = text(context, 36, "#FFE2B1");
        moneyText.setId(R.id.tv_money);
        moneyColumn.addView(moneyText, wrap(context, 20));

        TextView wallet = text(context, 13, "#FFE2B1");
        wallet.setId(R.id.tv_into_wallet);
        moneyColumn.addView(wallet, wrap(context, 6));

        TextView detail = text(context, 13, "#FFE2B1");
        detail.setId(R.id.tv_detail);
        // Only this label is fixed here; the other texts are set by bindPacket and showMoney.
        detail.setText("查看领取详情");
        card.addView(detail, wrap(context, 20));
        return root;
    }

    /**
     * Pins the child to the parent's top, start and end, which centres it horizontally when it is
     * narrower than the parent.
     */
    private static ConstraintLayout.LayoutParams centered(int width) {
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        return lp;
    }

    private static TextView text(Context context, int sp, String color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor(color));
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Unlike AvatarPickDialog's itemParams, this takes its margin in dp and converts it.
     */
    private static LinearLayout.LayoutParams wrap(Context context, int topMarginDp) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(context, topMarginDp);
        return lp;
    }

    private static int dp(Context context, float value) {
        // At density 3.0, dp(context, 10) gives 30 px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
