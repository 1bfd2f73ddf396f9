/*
 * Shows a list of red packets one at a time and lets the user tap a spinning coin to open the
 * current one. A tap disables the coin, starts an endless one-second rotation and sends the open
 * request. The request's onAfter sets requestFinished. On the next rotation repeat, the animator
 * listener applies the stored openResult, stops the spin and re-enables the coin. applyOpenResult
 * switches to a reward panel (state 1) or an empty panel (state 2), and switchViewState(0) resets
 * the view and the result for the next packet. currentIndex, currentPacket, openResult and
 * requestFinished are shared by the click handlers, the request callback and the animator. The
 * dialog registers on the application bus in initData and unregisters in onDestroy; it posts
 * result and page events, and it closes on CloseRedPacketDialogEvent.
 */
package com.talrotor.forum.wedgit.dialog.RedPacketDialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.RedPacketListActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.RedPacketJsEntity;
import com.talrotor.forum.entity.my.OpenRedPacketEntity;
import com.talrotor.forum.entity.webview.ShareEntity;
import com.talrotor.forum.event.CloseRedPacketDialogEvent;
import com.talrotor.forum.event.RedPacketResult;
import com.talrotor.forum.event.UpdatePageEvent;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.wedgit.GoldRotationView;
import com.talrotor.forum.wedgit.dialog.ShareDialog;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.squareup.okhttp.Request;

import java.util.List;

public class OpenRedPacketDialog extends BaseRedPacketDialog implements View.OnClickListener {

    @BindView(R.id.rl_root)
    RelativeLayout llRoot;
    @BindView(R.id.imv_bg)
    ImageView imvBg;
    @BindView(R.id.goldRotationView)
    GoldRotationView goldRotationView;
    @BindView(R.id.tv_reward)
    TextView tvReward;
    @BindView(R.id.tv_reward_content)
    TextView tvRewardContent;
    @BindView(R.id.rl_open_red_packet)
    RelativeLayout rlOpenRedPacket;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_content)
    TextView tvEmptyContent;
    @BindView(R.id.rl_empty_red_packet)
    RelativeLayout rlEmptyRedPacket;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_display_reward)
    TextView tvDisplayReward;
    @BindView(R.id.tv_display_reward_content_virtual)
    TextView tvDisplayRewardContentVirtual;
    @BindView(R.id.tv_display_reward_content_real)
    TextView tvDisplayRewardContentReal;
    @BindView(R.id.tv_sponsor)
    TextView tvSponsor;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.tv_rest)
    TextView tvRest;
    @BindView(R.id.tv_view_list)
    TextView tvViewList;
    @BindView(R.id.ll_view_list)
    LinearLayout llViewList;
    @BindView(R.id.rl_display_red_pocket)
    RelativeLayout rlDisplayRedPocket;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.imv_close)
    ImageView imvClose;
    @BindView(R.id.imv_empty_close)
    ImageView imvEmptyClose;
    @BindView(R.id.tv_empty_rest)
    TextView tvEmptyRest;
    @BindView(R.id.tv_source)
    TextView tvSource;

    private boolean autoOpen = false;
    /**
     * Index of currentPacket in packetList. The "rest" buttons advance it, and switchViewState
     * compares currentIndex + 1 with the list size to hide those buttons on the last packet.
     */
    private int currentIndex = 0;
    /**
     * Set by the open request's onAfter and read by the spin animation on each repeat;
     * switchViewState(0) resets it for the next packet and a tap on the coin for a new request.
     */
    private boolean requestFinished = false;

    /**
     * Created on the first reward and reused for later ones; onDestroyView stops and releases it
     * only while it is playing.
     */
    private MediaPlayer goldPlayer;
    /**
     * Replaced on each startRotation call; its repeat listener is where the open result is
     * applied.
     */
    private ObjectAnimator rotateAnimator;
    private ProgressDialog progressDialog;
    private ForumRequest<OpenRedPacketEntity> apiClient;
    /**
     * Set by showPacketsFrom and sent on dismiss as the event's envelope id; with string
     * concatenation, a null value is sent as the text "null".
     */
    private String fromPage;
    private List<RedPacketJsEntity> packetList;
    private RedPacketJsEntity currentPacket;
    /**
     * Response of the latest open request; state 0 clears it so a result for one packet is never
     * applied to the next.
     */
    private OpenRedPacketEntity openResult;
    /**
     * Data of the last successful result, used for the reward panel and the events posted with it.
     */
    private OpenRedPacketEntity.RedPacketContentEntity packetContent;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_open_red_packet;
    }

    /**
     * Needs packetList and currentPacket to be set by one of the show methods first, because
     * switchViewState(0) reads both. Its exceptions are caught inside switchViewState.
     */
    @Override
    protected void initData() {
        // Registers before any bus event can be posted to this dialog; it is unregistered in
        // onDestroy.
        MyApplication.getBus().register(this);

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("正在开启");
        switchViewState(0);
        bindClickListeners();
        // Margins are computed once, from the visibility at this moment; later visibility changes
        // in applyOpenResult do not run it again.
        adjustTextMargins();
    }

    private void bindClickListeners() {
        llRoot.setOnClickListener(this);
        imvClose.setOnClickListener(this);
        imvEmptyClose.setOnClickListener(this);
        llViewList.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvRest.setOnClickListener(this);
        tvEmptyRest.setOnClickListener(this);
    }

    /**
     * An empty list shows a toast and the dialog is not shown. It is called before the dialog is
     * added, so the toast uses the application context.
     */
    public void showPackets(List<RedPacketJsEntity> packetList, FragmentManager manager, String tag) {
        autoOpen = false;
        this.packetList = packetList;
        // The first packet becomes current; currentIndex is not reset here.
        if (this.packetList.size() > 0) {
            currentPacket = this.packetList.get(0);
        } else {
            Toast.makeText(MyApplication.getInstance(), "红包数据异常", Toast.LENGTH_SHORT).show();
            return;
        }
        super.show(manager, tag);
    }

    /**
     * Same as showPackets, but also records the auto flag and the page that the dismiss event
     * reports.
     */
    public void showPacketsFrom(List<RedPacketJsEntity> packetList, FragmentManager manager, String tag, boolean isAuto, String fromPage) {
        this.autoOpen = isAuto;
        this.fromPage = fromPage;
        this.packetList = packetList;
        if (this.packetList.size() > 0) {
            currentPacket = this.packetList.get(0);
        } else {
            Toast.makeText(MyApplication.getInstance(), "红包数据异常", Toast.LENGTH_SHORT).show();
            return;
        }
        super.show(manager, tag);
    }

    /**
     * Chooses top margins in dp from which texts are visible. For example, with tvRest visible,
     * the sponsor gone and the note visible, the reward gets 15 and the note 19. With tvRest gone
     * and both the sponsor and the note visible, the reward gets 42, the sponsor 16 and the note
     * 13.
     */
    private void adjustTextMargins() {
        if (tvRest.getVisibility() == View.VISIBLE) {
            setTopMargin(tvDisplayReward, 15);
            if (tvSponsor.getVisibility() == View.VISIBLE) {
                setTopMargin(tvSponsor, 15);
            }
            if (tvNote.getVisibility() == View.VISIBLE) {
                if (tvSponsor.getVisibility() == View.VISIBLE) {
                    setTopMargin(tvNote, 13);
                } else {
                    setTopMargin(tvNote, 19);
                }
            }
        } else {
            setTopMargin(tvDisplayReward, 42);
            if (tvSponsor.getVisibility() == View.VISIBLE) {
                setTopMargin(tvSponsor, 16);
            }
            if (tvNote.getVisibility() == View.VISIBLE) {
                if (tvSponsor.getVisibility() == View.VISIBLE) {
                    setTopMargin(tvNote, 13);
                } else {
                    setTopMargin(tvNote, 42);
                }
            }
        }
    }

    @Override
    protected void initListeners() {
        // The coin's listener is set here; the other views get theirs in bindClickListeners.
        goldRotationView.setOnClickListener(this);
    }

    @Override
    protected void setupDialog(Dialog dialog) {
        super.setupDialog(dialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both close icons go through dismiss, so onDismiss still posts its event.
            case R.id.imv_close:
            case R.id.imv_empty_close:
                dismiss();
                break;
            case R.id.tv_share:
                // Builds the share from the data of the latest open result; when that has no share
                // entry, the tap does nothing.
                OpenRedPacketEntity.RedPacketContentEntity.ShareEntity shareEntity = openResult.getData().getShare();
                if (shareEntity != null) {
                    ShareEntity entity = new ShareEntity("", shareEntity.getTitle(), shareEntity.getUrl(),
                            shareEntity.getContent(), shareEntity.getLogo(), 3, 1, shareEntity.getDirect());
                    new ShareDialog.ShareBuilder(getContext(), 3)
                            .setTopFlag(false).withDownload(true).build().share(entity, null);
                }
                break;
            case R.id.tv_rest:
            case R.id.tv_empty_rest:
                // The index advances even when no packet is left. For example, with a list of 2 at
                // index 1, a tap makes it 2, 2 > 2 fails, and a toast is shown while the index
                // stays 2.
                ++currentIndex;
                if (packetList.size() > currentIndex) {
                    currentPacket = packetList.get(currentIndex);
                    // State 0 clears openResult and requestFinished, so the new packet waits for
                    // its own response.
                    switchViewState(0);
                } else {
                    Toast.makeText(getContext(), "没有更多红包了", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_view_list:
                // Opens the packet list screen unless it is already the current activity, in which
                // case the dialog just closes.
                if (!(MyApplication.getInstance().getCurrentActivity() instanceof RedPacketListActivity)) {
                    Intent intent = new Intent(getContext(), RedPacketListActivity.class);
                    getContext().startActivity(intent);
                } else {
                    dismiss();
                }
                break;
            case R.id.goldRotationView:
                if (DensityUtil.hasEnough(getContext(),5)) {
                    // The coin stays disabled until the animator listener re-enables it, so taps
                    // cannot start overlapping requests while one is pending.
                    goldRotationView.setEnabled(false);
                    // A retry after a failed open waits for its own response.
                    requestFinished = false;
                    // A fresh animator is built for each tap; the one built in state 0 is never
                    // started.
                    startRotation();
                    rotateAnimator.start();
                    requestOpenPacket();
                }
                break;
            case R.id.rl_root:
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is stopped and released only while it is playing; a paused or finished player
        // is left as it is.
        if (goldPlayer != null && goldPlayer.isPlaying()) {
            goldPlayer.stop();
            goldPlayer.release();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        UpdatePageEvent.RedPacketEvent event = new UpdatePageEvent.RedPacketEvent();
        event.setEnvelopeId(fromPage+"");
        event.setPacketList(packetList);
        MyApplication.getBus().post(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Only stores the response; the view update waits for the animator, which checks
     * requestFinished on each repeat.
     */
    private void requestOpenPacket() {
        if (apiClient == null) {
            apiClient = new ForumRequest<>();
        }
        // The user envelope id, packet id, source and scheme are all taken from currentPacket at
        // the moment of the tap.
        apiClient.shareEnvelope(currentPacket.getUser_envelope_id(), currentPacket.getPacketId(), currentPacket.getSource(), currentPacket.getScheme(), new ResponseCallback<OpenRedPacketEntity>() {
            @Override
            public void onSuccess(OpenRedPacketEntity response) {
                handleResult((OpenRedPacketEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Set here rather than in onSuccess, so the spin also stops after an attempt that
                // fails, if the base callback reaches onAfter in that case.
                requestFinished = true;
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                // Only defers to the base callback. openResult stays null, so applyOpenResult
                // changes nothing and the re-enabled coin allows a retry.
                super.onError(request, e, statusCode);
            }

            public void handleResult(OpenRedPacketEntity entity) {
                super.onSuccess(entity);
                openResult = entity;
            }
        });
    }

    /**
     * Acts only on ret 0 with non-null data; otherwise the open panel stays as it is. has_item 1
     * with an item shows the reward, and anything else shows the empty panel.
     */
    private void applyOpenResult() {
        if (openResult != null && openResult.getRet() == 0 && openResult.getData() != null) {
            packetContent = openResult.getData();
            // Marks the packet opened in the shared list that onDismiss posts.
            currentPacket.setOpen(true);
            if (openResult.getData().getHas_item() == 1 && packetContent.getItem() != null) {
                playGoldSound();
                switchViewState(1);
                tvTip.setText(currentPacket.getSource());
                // Each optional text view is shown only when its field is non-empty, and hidden
                // otherwise, so no text from an earlier packet remains.
                if (!StringUtils.isEmpty(packetContent.getItem().getVirtual_name())) {
                    tvDisplayRewardContentVirtual.setVisibility(View.VISIBLE);
                    tvDisplayRewardContentVirtual.setText(packetContent.getItem().getVirtual_name());
                } else {
                    tvDisplayRewardContentVirtual.setVisibility(View.GONE);

                }
                if (!StringUtils.isEmpty(packetContent.getItem().getReal_name())) {
                    tvDisplayRewardContentReal.setVisibility(View.VISIBLE);
                    tvDisplayRewardContentReal.setText(packetContent.getItem().getReal_name());
                } else {
                    tvDisplayRewardContentReal.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(packetContent.getItem().getSponsor())) {
                    tvSponsor.setVisibility(View.VISIBLE);
                    tvSponsor.setText(packetContent.getItem().getSponsor());
                } else {
                    tvSponsor.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(packetContent.getItem().getNotice())) {
                    tvNote.setVisibility(View.VISIBLE);
                    tvNote.setText(packetContent.getItem().getNotice());
                } else {
                    tvNote.setVisibility(View.GONE);
                }
                // A real-item name selects the longer list hint.
                if (!StringUtils.isEmpty(packetContent.getItem().getReal_name())) {
                    tvViewList.setText("到红包列表查看领取方式");
                } else {
                    tvViewList.setText("到红包列表查看");
                }
                // Passes on the server's has_new_envelope flag to bus subscribers.
                UpdatePageEvent.NewEnvelopeEvent newEnvelopeEvent = new UpdatePageEvent.NewEnvelopeEvent();
                newEnvelopeEvent.setHasNewEnvelope(packetContent.isHas_new_envelope());
                MyApplication.getBus().post(newEnvelopeEvent);
                postRewardEvent(packetContent);
            } else {
                tvEmptyContent.setText(packetContent.getDesc());
                switchViewState(2);
                // The empty case posts the user envelope id as the code with a count of 2, unlike
                // the reward case, which posts the content.
                RedPacketResult result = new RedPacketResult();
                result.setCode(currentPacket.getUser_envelope_id());
                result.setCount(2);
                MyApplication.getBus().post(result);
            }
        }
    }

    /**
     * Stamps the response data with the current packet's ids before posting, so subscribers can
     * match the reward to its packet. This changes the response object itself.
     */
    private void postRewardEvent(OpenRedPacketEntity.RedPacketContentEntity entity) {
        entity.setPacketId(currentPacket.getPacketId());
        entity.setUser_envelope_id(currentPacket.getUser_envelope_id());
        RedPacketResult result = new RedPacketResult();
        result.setContent(entity);
        MyApplication.getBus().post(result);
    }

    private void playGoldSound() {
        // Skips the sound when the dialog has no context, for example after it is detached.
        if (getContext() != null) {
            if (goldPlayer == null) {
                goldPlayer = MediaPlayer.create(getContext(), R.raw.gold);
            }
            goldPlayer.start();
        }
    }

    /**
     * Status 0 shows the open panel, 1 the reward panel and 2 the empty panel. Any exception, such
     * as a null currentPacket, is printed and swallowed.
     */
    private void switchViewState(int status) {
        try {
            switch (status) {
                case 0:
                    tvRewardContent.setText(currentPacket.getPacketName());
                    tvSource.setText(currentPacket.getSource());
                    // For example, with 3 packets at index 2, 3 >= 3 hides the next button; at
                    // index 0 it stays visible.
                    if (currentIndex + 1 >= packetList.size()) {
                        tvRest.setVisibility(View.GONE);
                    } else {
                        tvRest.setVisibility(View.VISIBLE);
                    }
                    // This only builds the animator; it is not started here.
                    startRotation();
                    // Reset together with openResult so a stale flag cannot apply a result before
                    // the new request finishes.
                    requestFinished = false;
                    openResult = null;
                    goldRotationView.setDegree(0);
                    rlOpenRedPacket.setScaleX(0.1f);
                    rlOpenRedPacket.setScaleY(0.1f);
                    // The panel scales from 0.1 to 1 over 400 ms with an overshoot; a view
                    // property animation starts by itself on the next frame.
                    rlOpenRedPacket.animate().scaleX(1.0f).scaleY(1.0f).setInterpolator(new OvershootInterpolator()).setDuration(400);
                    rlOpenRedPacket.setVisibility(View.VISIBLE);
                    rlDisplayRedPocket.setVisibility(View.GONE);
                    rlEmptyRedPacket.setVisibility(View.GONE);
                    break;
                case 1:
                    rlOpenRedPacket.setVisibility(View.GONE);
                    rlDisplayRedPocket.setVisibility(View.VISIBLE);
                    rlEmptyRedPacket.setVisibility(View.GONE);
                    break;
                case 2:
                    // The same last-packet rule as state 0, applied to the empty panel's next
                    // button.
                    if (currentIndex + 1 >= packetList.size()) {
                        tvEmptyRest.setVisibility(View.GONE);
                    } else {
                        tvEmptyRest.setVisibility(View.VISIBLE);
                    }
                    rlOpenRedPacket.setVisibility(View.GONE);
                    rlDisplayRedPocket.setVisibility(View.GONE);
                    rlEmptyRedPacket.setVisibility(View.VISIBLE);
                    rlEmptyRedPacket.setScaleX(0.2f);
                    rlEmptyRedPacket.setScaleY(0.2f);
                    rlEmptyRedPacket.animate().scaleX(1.0f).scaleY(1.0f).setDuration(350);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates the "Degree" property through setDegree from 0 to 360 every 1000 ms; a repeat count
     * of -1 means it repeats forever until cancelled.
     */
    private void startRotation() {
        rotateAnimator = ObjectAnimator.ofInt(goldRotationView, "Degree", 0, 360).setDuration(1000L);
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // the coin keeps spinning until the open request has finished
                if (requestFinished) {
                    applyOpenResult();
                    // cancel stops the endless repeat before end is called.
                    rotateAnimator.cancel();
                    rotateAnimator.end();
                    // Re-enables the coin disabled by the tap, which allows a retry when no result
                    // was applied.
                    goldRotationView.setEnabled(true);
                }
            }
        });
    }


    @Override
    protected void onViewReady() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes a dialog that was shown without a packet.
        if (currentPacket == null) {
            dismiss();
        }
    }

    /**
     * The view's parent must be a LinearLayout, or the cast throws. The dp value is converted to
     * pixels for the current context.
     */
    private void setTopMargin(View view, int dp) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.setMargins(0, DensityUtil.dpToPx(getContext(), dp), 0, 0);
        view.setLayoutParams(lp);
    }

    /**
     * Called by the bus; a post of this event from anywhere closes the dialog.
     */
    public void onEvent(CloseRedPacketDialogEvent event) {
        dismiss();
    }
}
