/*
 * Shows the replies to one topic in a bottom sheet covering 77% of the screen height, loading them
 * page by page from the forum API. The constructor builds the views and starts the first request
 * at once. Scrolling, footer clicks and the retry views then call loadReplies again. Each response
 * updates page, cursor and hasMore and sets the adapter's footer state, which in turn decides what
 * a footer click does. While shown, the dialog is registered on the app event bus; its onEvent
 * handlers open the reply input or remove a deleted reply. Express ad views are destroyed in
 * onStop.
 */
package com.talrotor.forum.wedgit.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Pai.adapter.PaiReplyItemAdapter;
import com.talrotor.forum.activity.infoflow.GdtAdAdapter;
import com.talrotor.forum.base.adapter.AdapterCallbacks;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talrotor.forum.entity.pai.newpai.PaiReplyCallBackEntity;
import com.talrotor.forum.event.pai.PaiDeleteReplyEvent;
import com.talrotor.forum.event.pai.PaiReplyEvent;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.LoadingView;
import com.talrotor.forum.wedgit.PaiNewReplyView;
import com.talrotor.forum.wedgit.loadmore.LoadMoreCallback;
import com.talrotor.forum.wedgit.loadmore.LoadMoreScrollListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.squareup.okhttp.Request;

public class PaiReplyDialog extends BottomSheetDialog implements View.OnClickListener {

    private Context context;
    private FragmentManager fragmentManager;
    /**
     * topicId is both the id sent with each request and the adapter's source argument. A
     * replyOffset above zero means the list starts at an offset and stops after the first page
     * that has replies.
     */
    private int topicId, replyCount, replyOffset;
    private LoadingView loadingView;
    private PaiReplyAdapter adapter;
    private PaiNewReplyView replyView;
    private VirtualLayoutManager layoutManager;
    private TextView replyCountView;
    private ReplyCallback replyCallback;

    /**
     * page starts at 1 and only advances after a page with replies when replyOffset is 0 or less.
     * cursor is copied from each successful response and sent with the next request.
     */
    private int page = 1, cursor = 0;
    /**
     * loading is true from onBefore to onAfter of each request. The scroll listener reads both
     * flags through LoadMoreCallback before asking for more.
     */
    private boolean loading = false, hasMore = true;
    private ForumApi<ModuleDataEntity> requester;
    private OnResetListener resetListener;

    /**
     * Applies the theme only; the public constructor fills in every field.
     */
    private PaiReplyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public PaiReplyDialog(Context context, FragmentManager fragmentManager, int topicId, int replyCount, int replyOffset) {
        this(context, R.style.transparent_dialog);
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.topicId = topicId;
        this.replyCount = replyCount;
        this.replyOffset = replyOffset;

        // initDialog starts the first request here, before show() has registered the dialog on the
        // event bus.
        initDialog();
    }

    private void initDialog() {

        if (getWindow() != null) {
            ViewGroup parent = (ViewGroup) getWindow().getDecorView();
            // A click on the decor view's first child, outside the sheet content, dismisses the
            // dialog.
            parent.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        View layout = LayoutInflater.from(context).inflate(R.layout.layout_pai_reply_list, null, false);

        if (getWindow() != null)
            getWindow().setWindowAnimations(R.style.AnimBottom);

        // Pairs with the registration in show(), which checks isRegistered first, so showing the
        // dialog again after a dismiss does not register it twice.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MyApplication.getBus().unregister(PaiReplyDialog.this);
            }
        });

        // design_bottom_sheet is looked up in the decor view in setupBottomSheet, so the content
        // has to be set first.
        setContentView(layout);

        setupBottomSheet(layout);

        initViews(layout);

        loadingView.showLoading(false);
        loadReplies();

    }

    private void setupBottomSheet(View layout) {

        RelativeLayout dialogContentRoot = (RelativeLayout) layout.findViewById(R.id.rl_content);

        if (getWindow() != null) {

            getWindow().setDimAmount(0.0f);
            setCanceledOnTouchOutside(true);

            ViewGroup parent = (ViewGroup) getWindow().getDecorView();
            BottomSheetBehavior behavior = BottomSheetBehavior.from(
                    (ViewGroup) parent.findViewById(R.id.design_bottom_sheet)
            );

            // For example, a 2000 px tall screen gives a 1540 px content area.
            int dialogContentHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.77f);
            ViewGroup.LayoutParams layoutParams = dialogContentRoot.getLayoutParams();
            layoutParams.height = dialogContentHeight;
            dialogContentRoot.setLayoutParams(layoutParams);

            behavior.setPeekHeight(DensityUtil.dp2px(context, dialogContentHeight));
            // With skipCollapsed set, the sheet skips the collapsed state and goes straight to
            // hidden when dragged down.
            behavior.setSkipCollapsed(true);
        }

    }

    private void initViews(View layout) {

        replyCountView = (TextView) layout.findViewById(R.id.tv_reply_num);
        // The label is replyCount with a fixed suffix. showReplies and both event handlers rewrite
        // it the same way.
        replyCountView.setText(replyCount + "条评论");

        loadingView = (LoadingView) layout.findViewById(R.id.loadingView);
        // The failed and empty retries both reload with the current page and cursor, so a failed
        // first page is simply asked for again.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading(false);
                loadReplies();
            }
        });
        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading(false);
                loadReplies();
            }
        });

        // 评论列表初始化
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // topicId fills the adapter's source parameter.
        adapter = new PaiReplyAdapter(context, topicId, fragmentManager, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setFooterListener(new AdapterCallbacks.AdapterEventListener() {
            @Override
            public void onFooterClick(int eventType) {
                // Footer 1106 is set when a later page fails; page was not advanced, so this asks
                // for the same page again.
                if (eventType == 1106) {
                    loadReplies();
                } else if (eventType == 1109) {
                    // reload the whole list from the first page without offset
                    page = 1;
                    cursor = 0;
                    // With replyOffset back at 0, the next response with replies takes the paging
                    // branch in handleResponse. resetListener hears about it before the items are
                    // cleared.
                    replyOffset = 0;
                    if (resetListener != null) {
                        resetListener.onReset();
                    }
                    adapter.clearItems();
                    loadReplies();
                    loadingView.showLoading(false);
                } else if (eventType == 1108) {
                    // Footer 1108 is set when there are no replies, and clicking it opens the
                    // input for a new reply to the topic.
                    openReplyInput(topicId);
                }
            }
        });
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(new LoadMoreCallback() {
            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean hasMore() {
                return hasMore;
            }

            @Override
            public void loadMore() {
                // Sets footer 1103 before the request goes out.
                adapter.setFooterState(1103);
                loadReplies();
            }

            @Override
            public boolean isLoadMoreEnabled() {
                return true;
            }

            @Override
            public int getThreshold() {
                return 0;
            }
        }));

        RelativeLayout closeLayout = (RelativeLayout) layout.findViewById(R.id.rl_close);
        LinearLayout replyLayout = (LinearLayout) layout.findViewById(R.id.ll_reply);

        closeLayout.setOnClickListener(this);
        replyLayout.setOnClickListener(this);

    }

    private void loadReplies() {

        if (requester == null) {
            requester = new ForumApi<>();
        }

        // The id is sent as a string, together with the current page, cursor and replyOffset.
        requester.fetchSideRepliesPaged("" + topicId, page, cursor, replyOffset, new ResponseCallback<ModuleDataEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                loading = true;
            }

            @Override
            public void onSuccess(ModuleDataEntity object) {
                // onSuccess passes the response to handleResponse, which makes the super.onSuccess
                // call itself.
                handleResponse((ModuleDataEntity) object);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading = false;
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                // A failure on the first page replaces the list with the failed view; on later
                // pages only the footer changes, so the rows already loaded stay.
                if (page == 1) {
                    loadingView.showFailed(errorCode);
                } else {
                    adapter.setFooterState(1106);
                }
            }

            public void handleResponse(ModuleDataEntity object) {
                super.onSuccess(object);
                if (object.getRet() == 0) {

                    loadingView.dismissLoadingView();

                    if (object.getData().getFeed() != null && object.getData().getFeed().size() > 0) {

                        // findItems then counts reply rows in the whole list, not just in this
                        // page.
                        adapter.loadModule(object.getData());

                        if (adapter.findItems(PaiReplyItemAdapter.class).size() > 0) {

                            // Example: with replyOffset 0, page goes from 1 to 2, hasMore stays
                            // true and the footer is 1104. With replyOffset 5, hasMore becomes
                            // false and the footer is 1109, whose click resets the offset and
                            // reloads from page 1.
                            if(replyOffset <= 0) {

                                hasMore = true;
                                page++;

                                adapter.setFooterState(1104);

                            } else {

                                hasMore = false;
                                adapter.setFooterState(1109);
                            }
                        } else {
                            // The feed had items but the list still has no reply rows, so the
                            // empty footer 1108 is shown.
                            hasMore = false;
                            adapter.setFooterState(1108);

                        }

                    } else {

                        // An empty first page shows footer 1108. An empty later page ends paging
                        // with footer 1105, which the footer listener does not handle.
                        if (page == 1) {
                            adapter.setFooterState(1108);
                            adapter.notifyDataSetChanged();
                            hasMore = false;

                        } else {
                            hasMore = false;
                            adapter.setFooterState(1105);
                        }

                    }

                    // The cursor is updated after every response with ret 0, even one with an
                    // empty feed.
                    cursor = object.getData().getCursor();

                } else {
                    // A nonzero ret is handled like a request error, with ret used as the error
                    // code.
                    if (page == 1) {
                        loadingView.showFailed(object.getRet());
                    } else {
                        adapter.setFooterState(1106);
                    }
                }

            }
        });
    }

    /**
     * Resets page and cursor but not replyOffset or the current rows. Reply rows whose ids are
     * already listed are skipped by the adapter.
     */
    public void showReplies(int replyCount) {
        page = 1;
        cursor = 0;
        this.replyCount = replyCount;
        replyCountView.setText(this.replyCount + "条评论");
        loadingView.showLoading(false);
        loadReplies();
        show();
    }

    @Override
    public void show() {
        super.show();
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_close:
                dismiss();
                break;
            case R.id.ll_reply:
                // Users who are not logged in get the login screen instead of the input.
                if (UserManager.getInstance().isLogin()) {
                    openReplyInput(topicId);
                } else {
                    NavigationUtils.openLogin(context);
                }
                break;
        }
    }

    /**
     * Events for other topics are ignored. The event's reply id and user name are passed to the
     * input.
     */
    public void onEvent(PaiReplyEvent event) {
        if (event.getPaiId() == topicId) {
            showReplyInput(event.getPaiId(), event.getReplyId(), event.getUserName());
        }
    }

    public void onEvent(PaiDeleteReplyEvent event) {
        if (event.getPaiId() == topicId) {

            // The count is decremented before the row is removed, whether or not a row with that
            // id is found.
            replyCount--;
            replyCountView.setText(replyCount + "条评论");

            adapter.removeReplyById(event.getReplyId());

        }
    }

    private void openReplyInput(int paiId) {
        // Passes 0 as the reply id and an empty user name.
        showReplyInput(paiId, 0, "");
    }

    private void showReplyInput(int paiId, int reply, String user) {
        // The input view is created once and reused. Setting the listener on each call means only
        // the latest listener receives results.
        if (replyView == null)
            replyView = new PaiNewReplyView();

        replyView.show3(fragmentManager, paiId, reply, user);
        replyView.setReplyListener(new PaiNewReplyView.ReplyListener() {
            @Override
            public void onReplySuccess(PaiReplyCallBackEntity paiReplyCallBackEntity) {

                adapter.addNewReply(paiReplyCallBackEntity.getReply());
                // The new reply sits at index 0, so the list scrolls to the top to show it.
                layoutManager.scrollToPosition(0);

                // Now that the list holds a reply, the empty-state footer 1108 is replaced by
                // 1105.
                if (adapter.getFooterState() == 1108) {
                    adapter.setFooterState(1105);
                }

                replyCount++;
                replyCountView.setText(replyCount + "条评论");

                // The outside callback runs only after the dialog has updated its own list and
                // count.
                if (replyCallback != null) {
                    replyCallback.onReplySuccess(paiReplyCallBackEntity);
                }

            }
        });
    }

    public void setReplyCallback(ReplyCallback replyCallback) {
        this.replyCallback = replyCallback;
    }

    public void setResetListener(OnResetListener resetListener) {
        this.resetListener = resetListener;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Destroys ad views each time the dialog stops; setting each view to null afterwards means
        // a later call skips views already destroyed.
        releaseAds(adapter);
    }

    /**
     * Goes through every row; for each GdtAdAdapter whose entity holds a NativeExpressADView, the
     * view is destroyed and removed from the entity.
     */
    protected void releaseAds(AdapterCallbacks adapter) {
        if (adapter == null || adapter.getItems() == null)
            return;

        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (adapter.getItems().get(i) instanceof GdtAdAdapter) {

                GdtAdAdapter adAdapter = (GdtAdAdapter) adapter.getItems().get(i);
                if (adAdapter != null && adAdapter.getEntity() != null
                        && adAdapter.getEntity().getViewGroup() != null
                        && adAdapter.getEntity().getViewGroup() instanceof NativeExpressADView) {

                    NativeExpressADView viewGroup = (NativeExpressADView) adAdapter.getEntity().getViewGroup();
                    if (viewGroup != null) {
                        Log.e("GDTDEBUG2", "" + viewGroup.getId());
                        viewGroup.destroy();
                        adAdapter.getEntity().setViewGroup(null);
                    }
                }

            }
        }
    }


    public interface ReplyCallback {
        void onReplySuccess(PaiReplyCallBackEntity paiReplyCallBackEntity);
    }

    /**
     * Called when the user clicks footer 1109, before the list is cleared and reloaded.
     */
    public interface OnResetListener {
        void onReset();
    }

}
