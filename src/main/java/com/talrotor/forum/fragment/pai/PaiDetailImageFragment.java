/*
 * Shows one post's detail screen: the post and its replies fill a RecyclerView through a delegate
 * adapter, more replies page in on scroll, and a bottom bar shows like, comment, share and
 * red-packet state. Data comes either prefilled from the fragment arguments or from loadDetail,
 * and parseDetail then pulls paiDetail, paiId and redPackage out of the first feed item; most bar
 * updates read those fields. A like tap updates the count on screen when its animation ends, then
 * sendLikeRequest confirms it or rolls it back. When created with the upload flag, it starts and
 * binds the upload service and shows an animated publishing label and a tap-catching overlay until
 * the service reports back. Bus registration in initViews is matched by unregistration, service
 * unbinding and ad destruction in onDestroy.
 */
package com.talrotor.forum.fragment.pai;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.My.MyDraftActivity;
import com.talrotor.forum.activity.Pai.adapter.PaiFeedDelegateAdapter;
import com.talrotor.forum.activity.infoflow.GdtAdAdapter;
import com.talrotor.forum.base.LazyListFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.event.BusPoster;
import com.talrotor.forum.event.RangeHolder;
import com.talrotor.forum.event.RedPacketTarget;
import com.talrotor.forum.event.gift.GiftSentEvent;
import com.talrotor.forum.event.ItemRangeEvent;
import com.talrotor.forum.event.PacketCreatedEvent;
import com.talrotor.forum.event.pai.ShowReplyEvent;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.common.CommonUserEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talrotor.forum.entity.packet.SendPacketEntity;
import com.talrotor.forum.entity.pai.Pai_PublishSuccessEntity;
import com.talrotor.forum.entity.pai.newpai.PaiNewDetailEntity;
import com.talrotor.forum.entity.pai.newpai.PaiRedPackageEntity;
import com.talrotor.forum.entity.pai.newpai.PaiReplyCallBackEntity;
import com.talrotor.forum.entity.webview.LocalShareEntity;
import com.talrotor.forum.entity.webview.ShareEntity;
import com.talrotor.forum.service.UpLoadService;
import com.talrotor.forum.util.DrawableUtil;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.PaiNewReplyView;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.talrotor.forum.wedgit.dialog.ShareDialog;
import com.talrotor.forum.wedgit.share2.ShareActionListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * Detail fragment that also implements the upload service's listener, so the bound service can
 * report publish success, failure and returned data straight to it.
 */
public class PaiDetailImageFragment extends LazyListFragment implements UpLoadService.UploadListener {

    @BindView(R.id.btn_finish)
    RelativeLayout btnFinish;
    @BindView(R.id.pai_comment)
    RelativeLayout paiComment;
    @BindView(R.id.pai_share)
    RelativeLayout relativeShare;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.pai_comment_num)
    TextView paiCommentNum;
    @BindView(R.id.pai_zan_num)
    TextView paiZanNum;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_pai_detail_like)
    RelativeLayout rlPaiDetailLike;
    @BindView(R.id.imv_like)
    ImageView imvLike;
    @BindView(R.id.lin_bottom)
    LinearLayout linBottom;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;
    @BindView(R.id.imv_share_new)
    ImageView imvShareNew;
    @BindView(R.id.imv_red_packet)
    ImageView imvRedPacket;
    @BindView(R.id.rl_red_packet)
    RelativeLayout rlRedPacket;
    @BindView(R.id.tv_publish_status)
    TextView tv_publish_status;
    @BindView(R.id.v_status_bar)
    View v_status_bar;
    @BindView(R.id.vb_transparent)
    ViewStub vb_transparent;
    @BindView(R.id.rl_red_packet_hint)
    RelativeLayout rlRedPacketHint;
    @BindView(R.id.imv_comment)
    ImageView imvComment;

    private Activity activity;
    /**
     * Used for both the full detail fetch and the paged reply fetch; each call gets its own
     * callback.
     */
    private ForumApi<ModuleDataEntity> listRequest;
    private ForumApi<SimpleReplyEntity> likeRequest;
    private PaiFeedDelegateAdapter adapter;
    /**
     * The last detail page received, from the arguments or from loadDetail; its cursor seeds the
     * next page request.
     */
    private ModuleDataEntity.DataEntity detailData;
    /**
     * Starts as the argument id (0 when empty or null) and is overwritten by parseDetail with the
     * id of the parsed post.
     */
    private int paiId;
    /**
     * Set only by parseDetail. share, toggleLike, updateLikeCount and the like callbacks
     * dereference it, so they depend on a detail having been parsed first.
     */
    private PaiNewDetailEntity paiDetail;
    /**
     * Written only by updateFootState; the scroll listener reads it to decide whether reaching the
     * last item fetches another page.
     */
    private boolean hasMore;
    private VirtualLayoutManager layoutManager;

    /**
     * Packs every value into arguments under the keys that initViews reads back; the id travels as
     * a string and is parsed to an int there.
     */
    public static PaiDetailImageFragment newInstance(ModuleDataEntity.DataEntity data, String id, int replyId, int position, boolean form, boolean refresh, Intent intent) {
        Bundle args = new Bundle();
        args.putSerializable("INIT_DATA", data);
        args.putString("ID", id);
        args.putInt("REPLY_ID", replyId);
        args.putInt("position", position);
        args.putBoolean("source_from_hot_fragment", form);
        args.putBoolean("SHOW_UPLOAD", refresh);
        args.putParcelable("SERVICE_INTENT", intent);

        PaiDetailImageFragment fragment = new PaiDetailImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_detail_image;
    }

    /**
     * Created on first use in setupUpload; it counts 0 to 3 over one second and repeats until a
     * publish callback or onDestroy cancels it.
     */
    private ValueAnimator dotsAnimator;
    /**
     * Indexed with count % 3, so the animator's end value 3 wraps back to one dot: 0 gives ".", 2
     * gives "...", 3 gives ".".
     */
    private String[] publishDots = new String[]{".", "..", "..."};
    private String publishingText = "发布中";
    FrameLayout transparentLayout;
    /**
     * Non-zero means the screen was opened on a reply; loadDetail sends it with the request, and
     * message 17, reloadDetail and onDataReturn set it back to 0 to fetch the whole post.
     */
    private int replyId = 0;
    /**
     * Reset to 1 on pull-to-refresh and incremented just before each loadMoreFeed call.
     */
    private int page = 1;
    /**
     * Server cursor from the latest detail or reply page, passed back unchanged on the next
     * loadMoreFeed.
     */
    private int cursor = 0;
    private boolean fromHotFragment = false;
    /**
     * Starts as an empty entity, so it is never null before parsing; parseDetail replaces it only
     * when the post carries a red packet.
     */
    private PaiRedPackageEntity redPackage = new PaiRedPackageEntity();
    private boolean scrollToReply = false; //滚动到回复
    private boolean redPacketHintShown = false; //红包提示是否已显示
    private int position = -1; //点赞位置
    /**
     * 是否上传
     */
    private boolean showUpload;
    /**
     * 发布失败
     */
    private boolean publishFailed;
    private Intent serviceIntent;
    /**
     * Runs on the main looper so handlers may touch views. It is passed to the adapter, which can
     * send these codes: 1 reloads with the current replyId, 17 drops the reply and reloads the
     * full post, 2052 opens the reply dialog.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadDetail();
                    break;

                case 17:
                    replyId = 0;
                    loadDetail();
                    break;

                case 2052:
                    openReplyDialog();
                    break;
            }
        }
    };
    private UpLoadService.LocalBinder uploadBinder;
    /**
     * When the service connects, this fragment registers itself as the upload listener; without
     * the bind, the publish callbacks below would never arrive.
     */
    private ServiceConnection uploadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            uploadBinder = (UpLoadService.LocalBinder) service;
            uploadBinder.getService().setUploadListener(PaiDetailImageFragment.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Runs in this order: register on the bus (guarded so a second call does not register twice),
     * size the status-bar spacer, read the arguments, then build the adapter and render any
     * prefilled data without a network call. With no arguments at all, loadDetail starts at once;
     * its callback reaches the adapter later, after it exists.
     */
    @Override
    protected void initViews() {
        this.activity = (Activity) context;
        if (!MyApplication.getBus().isRegistered(this))
            MyApplication.getBus().register(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getStatusBarHeight(activity));
        v_status_bar.setLayoutParams(lp);
        listRequest = new ForumApi<>();
        likeRequest = new ForumApi<>();

        if (getArguments() != null) {
            detailData = (ModuleDataEntity.DataEntity) getArguments().getSerializable("INIT_DATA");
            String id = getArguments().getString("ID");
            replyId = getArguments().getInt("REPLY_ID");
            position = getArguments().getInt("position");
            fromHotFragment = getArguments().getBoolean("source_from_hot_fragment");

            showUpload = getArguments().getBoolean("SHOW_UPLOAD");
            serviceIntent = getArguments().getParcelable("SERVICE_INTENT");

            // A null or empty id becomes 0; any other value must be numeric for Integer.valueOf.
            paiId = StringUtils.isEmpty(id) ? 0 : Integer.valueOf(id);
            if (replyId != 0) {
                scrollToReply = true;
            } else {
                scrollToReply = false;
            }
            setupUpload(showUpload);
        } else {
            loadDetail();
        }

        toolbar.setContentInsetsAbsolute(0, 0);
        // Share stays invisible until a detail has been rendered, whether from the arguments or
        // from a successful load.
        rlShare.setVisibility(View.INVISIBLE);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color
                .holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        layoutManager = new VirtualLayoutManager(context);
        rv_content.setLayoutManager(layoutManager);
        // Passing the handler lets adapter items post messages 1, 17 and 2052 back to this
        // fragment.
        adapter = new PaiFeedDelegateAdapter(context, getChildFragmentManager(), rv_content.getRecycledViewPool(), layoutManager, true, handler);
        rv_content.setAdapter(adapter);

        // Same rendering as loadDetail's success path, but fed from the argument data instead of a
        // response.
        if (detailData != null) {
            cursor = detailData.getCursor();
            adapter.clearItems();
            adapter.bindModuleData(detailData);
            parseDetail(detailData);

            // A missing ext counts as zero replies, which updateFootState uses to tell "no
            // replies" from "end of replies".
            int commentCount = 0;
            if (null != detailData.getExt()) {
                commentCount = detailData.getExt().getReply_num();
            }
            rlShare.setVisibility(View.VISIBLE);
            List<ModuleItemEntity> footData = detailData.getFoot();
            updateFootState(footData, commentCount);
            updateRedPacket(redPackage);
            // parseDetail swallows its errors, so paiDetail may still be null here; the bar
            // updates that read it are skipped in that case.
            if (paiDetail != null) {
                updateLikeCount(paiDetail.getLike_num());
                updateLikeViews();
            }
            scrollToReplyPosition();
            if (paiDetail != null) {
                updateCommentCount(paiDetail.getReply_num());
            }
        }
        setupListeners();
    }

    /**
     * With the flag set, starts the service with the intent from the arguments, then binds to it
     * for callbacks. Either way the label visibility is set, so a non-upload screen hides it.
     */
    private void setupUpload(boolean showUpload) {
        if (showUpload) { //发布
            if (activity != null) {
                activity.startService(serviceIntent);
                Intent uploadIntent = new Intent(getActivity(), UpLoadService.class);
                activity.bindService(uploadIntent, uploadConnection, Context.BIND_AUTO_CREATE);
            }
            tv_publish_status.setVisibility(View.VISIBLE);
            // Built once and reused; each tick shows the publishing text plus one to three dots,
            // for example value 1 shows two dots.
            if (dotsAnimator == null) {
                dotsAnimator = ValueAnimator.ofInt(0, 3).setDuration(1000);
                dotsAnimator.setRepeatCount(ValueAnimator.INFINITE);
                dotsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int count = (int) animation.getAnimatedValue();
                        tv_publish_status.setText(publishingText + publishDots[count % publishDots.length]);
                    }
                });

            }
            dotsAnimator.start();
            // A ViewStub can be inflated only once, so this branch must run at most once per view
            // hierarchy.
            vb_transparent.inflate();
            transparentLayout = (FrameLayout) rootView.findViewById(R.id.ll_transparent);
            if (transparentLayout != null) {
                transparentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // publishFailed is set by onPublishFailure: after a failure a tap offers
                        // the draft list; before any result a tap only shows a toast.
                        if (publishFailed) {
                            final TwoButtonDialog dialog = new TwoButtonDialog(context);
                            dialog.showWithTwoButtons("内容发送失败，您可前往草稿箱查看", "去草稿箱", "取消");
                            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, MyDraftActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });

                            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            Toast.makeText(context, "正在发布中，请稍后点击", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        } else {
            tv_publish_status.setVisibility(View.GONE);
        }
    }


    /**
     * Opened from a reply: footer state 4 is set, and while scrollToReply stays true every call
     * scrolls to the last item, because this branch never clears the flag. Opened from the post:
     * the scroll to the end happens once and then the flag is cleared.
     */
    private void scrollToReplyPosition() {
        if (replyId != 0) { //当从回复过来
            adapter.setFooterState(4);
            if (scrollToReply) {
                rv_content.scrollToPosition(adapter.getItemCount() - 1);
            }
        } else {//从动态过来
            if (scrollToReply) {
                rv_content.scrollToPosition(adapter.getItemCount() - 1);
                scrollToReply = false;
            }
        }

    }

    /**
     * The parameter only chooses visibility; the text always comes from paiDetail. Badges are
     * repositioned only when the count is shown.
     */
    private void updateLikeCount(int likeCount) {
        if (likeCount == 0) {
            paiZanNum.setVisibility(View.INVISIBLE);
            paiZanNum.setText(String.valueOf(paiDetail.getLike_num()));
        } else {
            paiZanNum.setText(String.valueOf(paiDetail.getLike_num()));
            paiZanNum.setVisibility(View.VISIBLE);
            layoutCountBadges();
        }
    }


    /**
     * Refresh destroys the native ad views before reloading, because loadDetail clears and
     * rebuilds the adapter items that hold them.
     */
    private void setupListeners() {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                destroyAdViews(adapter);
                page = 1;
                loadDetail();
            }
        });

        // The last visible index is tracked on every scroll; a page is requested only when
        // scrolling stops on the final item. Example: with 20 items, the last visible index 19
        // gives 19 + 1 == 20, so it loads if hasMore.
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && hasMore) {
                    page++;
                    loadMoreFeed();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * ButterKnife routes these ids here; rl_share and pai_share share one path, and both hide the
     * keyboard first.
     */
    @OnClick(value = {R.id.btn_finish, R.id.pai_comment, R.id.pai_share, R.id.rl_share, R.id.rl_pai_detail_like, R.id.ll_write_comment})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_write_comment:
                openReplyDialog();
                break;
            case R.id.btn_finish:
                hideKeyboard();
                activity.finish();
                break;
            case R.id.rl_pai_detail_like:
                toggleLike();
                break;

            case R.id.pai_comment:
                scrollToComment();
                break;

            case R.id.rl_share:
            case R.id.pai_share:
                hideKeyboard();
                share();
                break;

        }
    }


    /**
     * Post opened directly: while scrollToReply is still set, it reloads, so scrollToReplyPosition
     * jumps to the end and clears the flag; otherwise it scrolls to the adapter's anchor item,
     * 50dp below the top. Opened on a reply: message 17 drops the reply and loads the full post.
     */
    private void scrollToComment() {
        if (replyId <= 0) { //如果是动态详情
            if (scrollToReply) {
                loadDetail();
            } else {
                int index = adapter.getAnchorIndex();
                layoutManager.scrollToPositionWithOffset(index, DensityUtil.dp2px(context, 50.0f));
            }
        } else {
            handler.sendEmptyMessage(17);
        }
    }

    private ShareDialog shareDialog;

    /**
     * Requires paiDetail and its author to be loaded. A missing share title falls back to one
     * built from the author's name. The content parsed by the adapter is preferred over the raw
     * content for the description.
     */
    private void share() {
        String id = paiDetail.getId() + "";
        String title = (paiDetail.getShare() == null || TextUtils.isEmpty(paiDetail.getShare().getTitle())) ? "来自" + paiDetail.getAuthor().getUsername() + "的" + context.getString(R.string.pai_name) : paiDetail.getShare().getTitle();
        String desc = !StringUtils.isEmpty(adapter.getDetailContent()) ? adapter.getDetailContent() : paiDetail.getContent();
        // Without share info from the server, nothing is shown.
        if (null != paiDetail.getShare()) {
            String url = paiDetail.getShare().getUrl();
            String icon = paiDetail.getShare().getImage();
            // loadDetail also rebuilds the dialog after each load, so its options follow the
            // latest red-packet and author data; this lazy build covers prefilled data.
            if (shareDialog == null) {
                initShareDialog();
            }
            ShareEntity entity = new ShareEntity(id, title, url, desc, icon, 1, redPackage.getId(), redPackage.getStatus(), 1, paiDetail.getShare().getDirect());
            LocalShareEntity infoObjectShareEntity = new LocalShareEntity(id, url, 1, redPackage.getId(), redPackage.getStatus(), paiDetail.getIs_collected());
            infoObjectShareEntity.setReportId(paiDetail.getAuthor().getUid());
            infoObjectShareEntity.setReportBelongType(2);
            infoObjectShareEntity.setReportType(1);
            infoObjectShareEntity.setReportBelongId(paiDetail.getId());

            shareDialog.shareWithLocal(entity, infoObjectShareEntity, null);
            // Collecting updates paiDetail so the next share opens with the new state. Deleting
            // posts the post id on the bus and closes the host activity.
            shareDialog.setListener(new ShareActionListener() {
                @Override
                public void onCollectChanged(int collectedState) {
                    super.onCollectChanged(collectedState);
                    paiDetail.setIs_collected(collectedState);
                }

                @Override
                public void onDeleted() {
                    super.onDeleted();
                    BusPoster.postPosition(paiDetail.getId());
                    ((Activity) context).finish();
                }

            });
        }
    }

    /**
     * The builder's flags are computed from admin status, whether the logged-in user is the
     * author, the pay setting and the red-packet status; paiDetail's author must be loaded.
     */
    private void initShareDialog() {
        shareDialog = new ShareDialog.ShareBuilder(context, 1)
                .withWeibo(true)
                .withReport(true)
                .withWechat(MyApplication.getInstance().getIsAdmin())

                .withWechatMoments(UserManager.getInstance().isLogin() && paiDetail.getAuthor().getUid() == UserManager.getInstance().getUid())
                .withQq(UserManager.getInstance().isLogin() && paiDetail.getAuthor().getUid() == UserManager.getInstance().getUid() && (SettingManager.getInstance().loadSettings().getOpen_pay() == 1) && (redPackage == null || redPackage.getStatus() == 0))
                .withQzone(redPackage != null && redPackage.getStatus() != 0)
                .build();
    }


    /**
     * Logged-out users go to login. Otherwise fast repeat taps are dropped, the button is
     * disabled, and the like animation plays. When it ends, the displayed count and is_liked are
     * flipped, and the request is sent with flag 1 if the post was liked (cancel) or 0 if not
     * (like).
     */
    private void toggleLike() {
        if (!UserManager.getInstance().isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            if (DensityUtil.isFastClick())
                return;
            rlPaiDetailLike.setEnabled(false);
            adapter.updateDetail(paiDetail);
            AnimatorSet action = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
            action.setTarget(imvLike);
            action.start();

            action.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    rlPaiDetailLike.setEnabled(false);
                    adapter.updateDetail(paiDetail);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    try {
                        // The count is read back from the badge text, with empty text as 0.
                        // Example: text "5" on a liked post becomes 4, is_liked becomes 0, and
                        // flag 1 is sent.
                        int likeCount = StringUtils.isEmpty(paiZanNum.getText().toString()) ? 0 : Integer.parseInt(paiZanNum.getText().toString());
                        boolean isLike;
                        if (paiDetail.getIs_liked() == 1) {
                            paiDetail.setIs_liked(0);
                            likeCount -= 1;
                            isLike = true;
                        } else {
                            isLike = false;
                            if (paiDetail.getIs_liked() == 0) {
                                paiDetail.setIs_liked(1);
                                likeCount += 1;
                            }
                        }

                        // At zero or below the badge is hidden but its text is still set, so the
                        // next read of the text stays consistent.
                        if (likeCount <= 0) {
                            paiZanNum.setVisibility(View.INVISIBLE);
                            paiZanNum.setText(String.valueOf(likeCount));
                        } else {
                            paiZanNum.setText(String.valueOf(likeCount));
                            paiZanNum.setVisibility(View.VISIBLE);
                            layoutCountBadges();
                        }

                        updateLikeIcon();

                        adapter.updateDetail(paiDetail);
                        LogUtils.logFormattedWithTag("onAnimationEnd", "isLike: " + (isLike ? 1 : 0) + ",zan_num:" + likeCount);
                        sendLikeRequest(isLike ? 1 : 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    /**
     * @param flag 0点赞 1取消点赞
     */
    private void sendLikeRequest(final int flag) {
        // onBefore disables the like button and onAfter enables it again, so a second toggle can't
        // start while the request is in flight.
        likeRequest.fetchSide(paiDetail.getId() + "", 1, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                try {
                    // Success: the screen already shows the new state, so only paiDetail's count
                    // and liked-users list are updated to match flag. Cancelling removes the first
                    // entry with the current uid; liking puts the current user first.
                    if (response.getRet() == 0) {

                        int likeCount = paiDetail.getLike_num();
                        //取消点赞操作
                        if (flag == 1) {
                            paiDetail.setIs_liked(0);
                            paiDetail.setLike_num(likeCount - 1);
                            for (int i = 0; i < paiDetail.getLiked_users().size(); i++) {
                                if (paiDetail.getLiked_users().get(i).getUid() == UserManager.getInstance().getUid()) {
                                    paiDetail.getLiked_users().remove(i);
                                    break;
                                }
                            }
                        }
                        //点赞操作
                        else if (flag == 0) {
                            paiDetail.setLike_num(likeCount + 1);
                            paiDetail.setIs_liked(1);
                            CommonUserEntity entity = new CommonUserEntity();
                            entity.setUid(UserManager.getInstance().getUid());
                            entity.setUsername(UserManager.getInstance().getUsername() + "");
                            paiDetail.getLiked_users().add(0, entity);
                        }

                        // Tells other screens the new state at the list position given in the
                        // arguments; setVisible carries whether the screen was opened from the hot
                        // list.
                        RangeHolder rangeHolder = new RangeHolder(position, paiDetail.getIs_liked());
                        rangeHolder.setVisible(fromHotFragment);
                        MyApplication.getBus().post(rangeHolder);

                        paiDetail.setIs_liked(paiDetail.getIs_liked());
                        updateLikeIcon();
                        BusPoster.postCheckedChange(paiId, paiDetail.getIs_liked() == 1);
                    } else {
                        paiDetail.setIs_liked(flag);
                        int likeCount = Integer.parseInt(paiZanNum.getText().toString());
                        if (flag == 1)
                            likeCount += 1;
                        else
                            likeCount -= 1;

                        if (likeCount <= 0) {
                            paiZanNum.setVisibility(View.INVISIBLE);
                            paiZanNum.setText(String.valueOf(likeCount));
                        } else {
                            paiZanNum.setText(String.valueOf(likeCount));
                            paiZanNum.setVisibility(View.VISIBLE);
                            layoutCountBadges();
                        }

                        updateLikeIcon();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                paiDetail.setIs_liked(flag);
                int likeCount = Integer.parseInt(paiZanNum.getText().toString());
                if (flag == 1)
                    likeCount += 1;
                else
                    likeCount -= 1;

                if (likeCount <= 0) {
                    paiZanNum.setVisibility(View.INVISIBLE);
                    paiZanNum.setText(String.valueOf(likeCount));
                } else {
                    paiZanNum.setText(String.valueOf(likeCount));
                    paiZanNum.setVisibility(View.VISIBLE);
                    layoutCountBadges();
                }

                updateLikeIcon();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                rlPaiDetailLike.setEnabled(true);
                adapter.updateDetail(paiDetail);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                rlPaiDetailLike.setEnabled(false);
                adapter.updateDetail(paiDetail);
            }
        });
    }

    /**
     * 0 shows the plain icon and 1 the tinted selected icon; any other value leaves the current
     * icon.
     */
    private void updateLikeIcon() {
        try {
            if (this.paiDetail.getIs_liked() == 0) {
                imvLike.setImageResource(R.mipmap.ic_forum_like_unselected);
            } else if (this.paiDetail.getIs_liked() == 1) {
                imvLike.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the post, or the post opened on replyId. ret 0 rebuilds the adapter, parses the
     * detail, refreshes every bar element, applies the reply scroll and rebuilds the share dialog.
     * ret 1202 to 1205 show the empty view with the server's text. Other codes only hide share.
     * Exceptions inside are printed and swallowed.
     */
    private void loadDetail() {
        listRequest.fetchReplyById(paiId, replyId, new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                super.onSuccess(response);
                try {
                    swiperefreshlayout.setRefreshing(false);
                    loadingView.dismissLoadingView();
                    if (response.getRet() == 0) {
                        if (response.getData() != null) {
                            rlShare.setVisibility(View.VISIBLE);
                            detailData = response.getData();
                            if (detailData != null) {
                                cursor = detailData.getCursor();
                                List<ModuleItemEntity> footData = detailData.getFoot();
                                // A missing ext counts as no replies, as in initViews.
                                updateFootState(footData, detailData.getExt() != null ? detailData.getExt().getReply_num() : 0);
                                adapter.clearItems();
                                adapter.bindModuleData(detailData);
                                parseDetail(detailData);
                                updateRedPacket(redPackage);
                                updateLikeCount(paiDetail.getLike_num());
                                updateLikeViews();
                                updateCommentCount(paiDetail.getReply_num());
                                scrollToReplyPosition();
                                initShareDialog();

                            }
                        }
                    } else if (response.getRet() == 1202 || response.getRet() == 1203 || response.getRet() == 1204 || response.getRet() == 1205) {
                        if (loadingView.isShowing()) {
                            loadingView.dismissLoadingView();
                        }
                        rlShare.setVisibility(View.INVISIBLE);
                        loadingView.showEmpty(true, response.getText());
                    } else {
                        if (loadingView.isShowing()) {
                            loadingView.dismissLoadingView();
                        }
                        rlShare.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                try {
                    rlShare.setVisibility(View.INVISIBLE);
                    swiperefreshlayout.setRefreshing(false);
                    loadingView.showFailed(id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadDetail();
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

        });
    }

    /**
     * The badge shows only for counts above zero and is repositioned each time it shows.
     */
    private void updateCommentCount(int commentCount) {
        if (commentCount > 0) {
            paiCommentNum.setVisibility(View.VISIBLE);
            paiCommentNum.setText(String.valueOf(commentCount));
            layoutCountBadges();
        } else {
            paiCommentNum.setVisibility(View.INVISIBLE);
            paiCommentNum.setText(String.valueOf(commentCount));
        }
    }

    /**
     * Unlike updateLikeCount, a zero count only hides the badge and leaves its old text.
     */
    private void updateLikeViews() {
        updateLikeIcon();
        if (paiDetail.getLike_num() == 0) {
            paiZanNum.setVisibility(View.INVISIBLE);
        } else {
            paiZanNum.setText(String.valueOf(paiDetail.getLike_num()));
            paiZanNum.setVisibility(View.VISIBLE);
            layoutCountBadges();
        }
    }

    /**
     * Widths are known only after layout, so each badge is placed in a one-shot layout listener. X
     * is the icon's right edge minus width / 2.5, so a 30px badge on an icon ending at 100px lands
     * at 88.
     */
    private void layoutCountBadges() {
        paiCommentNum.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                paiCommentNum.getViewTreeObserver().removeGlobalOnLayoutListener(this); //先移除 OnGlobalLayoutListener防止重复调用这里
                paiCommentNum.setX(imvComment.getRight() - paiCommentNum.getWidth() / 2.5f);
                // getHeight() is an int, so the quarter is integer division: a 30px badge moves up
                // 7px.
                paiCommentNum.setTranslationY(-paiCommentNum.getHeight() / 4);
            }
        });

        paiZanNum.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                paiZanNum.getViewTreeObserver().removeGlobalOnLayoutListener(this); //先移除 OnGlobalLayoutListener防止重复调用这里
                paiZanNum.setX(imvLike.getRight() - paiZanNum.getWidth() / 2.5f);
                LogUtils.logObject("pai_zan_num_x===>" + paiZanNum.getX() + "pai_zan_num_trans===>" + paiZanNum.getTranslationX() + "width===>" + paiZanNum.getWidth());
                // Copies the comment badge's Y so the like badge sits at the same height.
                paiZanNum.setY(paiCommentNum.getY());
            }
        });
    }

    /**
     * Pages of 10 or more set hasMore and footer state 1. A shorter page sets state 2 when
     * commentCount is non-zero, or 5 when it is zero. An empty or null list always sets 5.
     * loadMoreFeed passes -1, so a short extra page gives 2, never 5.
     */
    private void updateFootState(List<ModuleItemEntity> footData, int commentCount) {
        if (footData != null && footData.size() > 0) {
            if (footData.size() < 10) {
                if (commentCount == 0) {
                    hasMore = false;
                    adapter.setFooterState(5);
                } else {
                    hasMore = false;
                    adapter.setFooterState(2);
                }
            } else {
                hasMore = true;
                adapter.setFooterState(1);
            }
        } else {
            hasMore = false;
            adapter.setFooterState(5);
        }
    }

    /**
     * Appends a page without clearing the adapter and moves the cursor forward. An empty page or a
     * non-zero ret sets footer state 2; a network error leaves the footer, hasMore and the already
     * incremented page as they are.
     */
    private void loadMoreFeed() {
        listRequest.fetchSideReplies(String.valueOf(paiId), page, cursor, new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                super.onSuccess(response);
                try {
                    loadingView.dismissLoadingView();
                    if (response.getRet() == 0 && response.getData() != null) {
                        List<ModuleItemEntity> feedData = response.getData().getFeed();
                        if (feedData != null && feedData.size() > 0) {
                            updateFootState(feedData, -1);
                            cursor = response.getData().getCursor();
                            ModuleDataEntity.DataEntity data = response.getData();
                            adapter.bindModuleData(data);
                        } else {
                            adapter.setFooterState(2);
                        }
                    } else {
                        adapter.setFooterState(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }
        });
    }

    /**
     * Requires login and a passing status check (code 3). A successful reply is appended,
     * announced on the bus, and added to the comment count.
     */
    private void openReplyDialog() {
        if (UserManager.getInstance().isLogin()) {
            if (!DensityUtil.checkUserStatus(context, 3))
                return;
            PaiNewReplyView dialog = new PaiNewReplyView();
            dialog.showForPai(getChildFragmentManager(), paiId);
            dialog.setReplyListener(new PaiNewReplyView.ReplyListener() {
                @Override
                public void onReplySuccess(PaiReplyCallBackEntity entity) {
                    adapter.setFooterState(2);
                    adapter.addReply(entity.getReply());
                    BusPoster.postReply(paiId, entity.getReply().getData());
                    paiDetail.setReply_num(paiDetail.getReply_num() + 1);
                    updateCommentCount(paiDetail.getReply_num());
                }
            });
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The first feed item is taken as the post itself. redPackage is replaced only when the post
     * carries one, and paiId follows the parsed id. Any failure is printed and leaves the previous
     * values in place.
     */
    private void parseDetail(ModuleDataEntity.DataEntity data) {
        try {
            if (data.getFeed().size() > 0 && data.getFeed().get(0).getData() != null) {
                paiDetail = (PaiNewDetailEntity) adapter.parseEntity(data.getFeed().get(0).getData(), PaiNewDetailEntity.class);

                if (paiDetail.getRedpackage() != null)
                    this.redPackage = paiDetail.getRedpackage();
                this.paiId = paiDetail.getId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bus handler for replying to a reply: it only acts on this post and, unlike openReplyDialog,
     * leaves the comment count unchanged.
     */
    public void onEvent(ShowReplyEvent event) {
        if (event.getPaiId() == paiId) {
            PaiNewReplyView dialog = new PaiNewReplyView();
            dialog.showForReply(getChildFragmentManager(), event.getPaiId(), event.getReplyId(), event.getReplyUserName());
            dialog.setReplyListener(new PaiNewReplyView.ReplyListener() {
                @Override
                public void onReplySuccess(PaiReplyCallBackEntity entity) {
                    adapter.setFooterState(2);
                    adapter.addReply(entity.getReply());
                }
            });
        }
    }


    /**
     * Null or status 0 hides both views. Status 2 shows the empty icon without a hint. Any other
     * status shows the active icon, plus the hint once per fragment, hidden again after 10
     * seconds.
     */
    private void updateRedPacket(PaiRedPackageEntity redPacket) {
        if (redPacket == null || redPacket.getStatus() == 0) {
            rlRedPacket.setVisibility(View.GONE);
            rlRedPacketHint.setVisibility(View.GONE);
        } else if (redPacket.getStatus() == 2) {
            rlRedPacketHint.setVisibility(View.GONE);
            rlRedPacket.setVisibility(View.VISIBLE);
            imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet_empty);
        } else {
            if (!this.redPacketHintShown) {
                this.redPacketHintShown = true;
                rlRedPacketHint.setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlRedPacketHint.setVisibility(View.GONE);
                    }
                }, 10000);
            } else {
                rlRedPacketHint.setVisibility(View.GONE);
            }
            rlRedPacket.setVisibility(View.VISIBLE);
            imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet);
        }
    }

    /**
     * First destroys a banner found at adapter position 0 (item view, then its first child, then
     * that child's first child), then the native ads, then unregisters from the bus and stops the
     * dots. Unbinding happens only when showUpload is set, matching the bind in setupUpload.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (layoutManager != null) {
            View view = layoutManager.findViewByPosition(0);
            if (view != null && view instanceof ViewGroup) { //广告item
                ViewGroup vg = (ViewGroup) view;
                if (vg.getChildCount() > 0) {
                    View childView = vg.getChildAt(0);
                    if (childView instanceof ViewGroup) {
                        ViewGroup bannerViewGroup = (ViewGroup) childView;
                        if (bannerViewGroup.getChildCount() > 0) {
                            View bannerView = bannerViewGroup.getChildAt(0);
                            if (bannerView != null && bannerView instanceof BannerView) {
                                ((BannerView) bannerView).destroy();
                            }
                        }
                    }
                }
            }
        }
        destroyAdViews(adapter);
        MyApplication.getBus().unregister(this);
        if (dotsAnimator != null) {
            dotsAnimator.cancel();
        }
        if (activity != null && showUpload) {//销毁service
            activity.unbindService(uploadConnection);
        }
    }

    /**
     * This screen ignores the video upload and compress callbacks; only the publish results and
     * returned data below change it.
     */
    @Override
    public void onVideoUploadStart(long sessionId, double totalBytes) {

    }

    @Override
    public void onVideoUploadProgress(long sessionId, double percent) {

    }

    @Override
    public void onVideoUploadFinish(long sessionId) {

    }

    @Override
    public void onVideoCompressStart(long sessionId) {

    }

    @Override
    public void onVideoCompressProgress(long sessionId, double percent) {

    }

    @Override
    public void onVideoCompressFinish(long sessionId) {

    }

    /**
     * Clears the failure flag and removes the label and overlay; the label is hidden only when the
     * dots animator exists.
     */
    @Override
    public void onPublishSuccess(Pai_PublishSuccessEntity.DataEntity data) {
        publishFailed = false;
        if (dotsAnimator != null) {
            dotsAnimator.cancel();
            tv_publish_status.setVisibility(View.GONE);
        }
        LogUtils.logFormatted("发布成功");
        if (transparentLayout != null)
            transparentLayout.setVisibility(View.GONE);
    }

    /**
     * The overlay stays, so a later tap on it opens the draft dialog instead of the toast.
     */
    @Override
    public void onPublishFailure() {
        LogUtils.logFormatted("发布失败");
        publishFailed = true;
        if (dotsAnimator != null) {
            dotsAnimator.cancel();
            tv_publish_status.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the list with the data from the service and clears the reply so later loads fetch
     * the whole post; the bottom bar is not refreshed here.
     */
    @Override
    public void onDataReturn(ModuleDataEntity.DataEntity data) {
        adapter.clearItems();
        adapter.bindModuleData(data);
        parseDetail(data);
        replyId = 0;
    }

    /**
     * A reply was removed: the count drops by one and the reply is taken out; footer state 5 is
     * set once no reply ids remain. It does not check which post the event belongs to.
     */
    public void onEvent(ItemRangeEvent event) {
        paiDetail.setReply_num(paiDetail.getReply_num() - 1);
        updateCommentCount(paiDetail.getReply_num());
        adapter.removeReply(event.getAdapter(), event.getReplyId());
        if (adapter.getReplyIds().size() == 0) {
            adapter.setFooterState(5);
        }
    }

    /**
     * Event type 1 reloads the whole post.
     */
    public void onEvent(GiftSentEvent event) {
        if (event.getType() == 1) { //刷新界面
            reloadDetail();
        }
    }

    /**
     * Reloads only when the red-packet event targets this post.
     */
    public void onEvent(RedPacketTarget event) {
        if (event.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI && paiId == event.getTargetId()) {
            reloadDetail();
        }
    }

    public void onEvent(PacketCreatedEvent event) {
        if (event.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI && paiId == event.getTargetId()) {
            reloadDetail();
        }
    }

    /**
     * Drops the reply, shows the loading view, then fetches the whole post.
     */
    private void reloadDetail() {
        replyId = 0;
        loadingView.showLoading();
        loadDetail();
    }

    /**
     * Any view in the window supplies the token, so the toolbar's works even when no input field
     * has focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    /**
     * Destroys each native express ad view held by an ad item and clears its reference, so a
     * second call (refresh followed by onDestroy) skips views already destroyed.
     */
    protected void destroyAdViews(PaiFeedDelegateAdapter adapter) {
        if (adapter != null && adapter.getItems() != null) {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (adapter.getItems().get(i) instanceof GdtAdAdapter) { // 如果是广点通
                    GdtAdAdapter adapterItem = (GdtAdAdapter) adapter.getItems().get(i);
                    if (adapterItem != null && adapterItem.getEntity() != null && adapterItem.getEntity().getViewGroup() != null && adapterItem.getEntity().getViewGroup() instanceof NativeExpressADView) {
                        NativeExpressADView nativeExpressADView = (NativeExpressADView) adapterItem.getEntity().getViewGroup();
                        if (nativeExpressADView != null) {
                            Log.e("GDTDEBUG2", nativeExpressADView.getId() + "");
                            nativeExpressADView.destroy();
                            adapterItem.getEntity().setViewGroup(null);
                        }
                    }

                }
            }
        }
    }

}
