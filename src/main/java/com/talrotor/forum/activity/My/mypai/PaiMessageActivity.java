/*
 * Shows one type of interaction message in a list that loads in pages by offset, with
 * pull-to-refresh and a clear-all action. Offset 0 means the first page: its result replaces the
 * list, while later pages are appended, and a failure on the first page covers the screen with the
 * loading view. Scrolling idle onto the footer asks for the next page only while loadMore is true,
 * and loadMore is set false before the request so one scroll cannot start two loads. The adapter's
 * footer mode is set after every outcome: 1 while more may follow, 2 at the end, 3 on failure.
 */
package com.talrotor.forum.activity.My.mypai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.adapter.PaiMessageAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.my.ResultTipMessageEntity;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.squareup.okhttp.Request;

/**
 * 互动消息（拍拍的点赞和回复）：按偏移量分页加载，下拉刷新，可清空消息。
 * The message type comes in the "type" extra (1 for the pai interaction messages) and is sent
 * with every list and clear request; the screen shares its layout with ForumMessageActivity.
 */
public class PaiMessageActivity extends BaseActivity {

    /** 重新请求 */
    public static final int TRYAGAIN = 1;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    private ForumRequest<ResultTipMessageEntity> messageRequest;
    private ForumRequest<SimpleReplyEntity> replyRequest;
    private PaiMessageAdapter messageAdapter;

    private int type;
    /** 分页偏移量：已显示的消息数 */
    private int offset = 0;
    private boolean firstLoad = true;

    /**
     * Given to the adapter; on TRYAGAIN the footer goes back to 1 and the same offset is requested
     * again, so a failed page is retried rather than skipped.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == TRYAGAIN) {
                messageAdapter.setSelectedType(1);
                loadMessages();
            }
            return false;
        }
    });

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_message);
        setSlidrCanBack();
        // Defaults to 1 when the extra is missing; the same value is sent with both the list and
        // the clear requests.
        type = getIntent().getIntExtra("type", 1);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        messageRequest = new ForumRequest<>();
        replyRequest = new ForumRequest<>();
        messageAdapter = new PaiMessageAdapter(this, handler);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the result replace the list instead of appending to it.
                offset = 0;
                loadMessages();
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(messageAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Kept current by onScrolled, so the idle check sees where scrolling stopped.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The last row is the footer; more is asked for only while the footer says loading.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == messageAdapter.getItemCount()
                        && loadMore) {
                    loadMore = false;
                    // The item count includes the footer, so 10 messages plus the footer give 11
                    // items and the next request starts at offset 10.
                    offset = messageAdapter.getItemCount() - 1;
                    loadMessages();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rl_clear_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });

        loadMessages();
    }

    /** 是否还有下一页（上一页满 10 条） */
    private boolean loadMore = false;

    private void loadMessages() {
        messageRequest.getListByOffset(type, offset + "", new ResponseCallback<ResultTipMessageEntity>() {
            @Override
            public void onSuccess(ResultTipMessageEntity result) {
                handleResult(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The full-screen loading view appears only for the very first request; refreshes
                // and later pages rely on the swipe spinner or the footer.
                if (firstLoad && loadingView != null) {
                    loadingView.showLoading();
                    firstLoad = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after success and failure alike, so the pull-to-refresh spinner never stays
                // on.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                Toast.makeText(PaiMessageActivity.this, getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                messageAdapter.setSelectedType(3);
                // Only a first-page failure covers the screen; a failed later page shows only the
                // footer's failed mode, and loadMore stays false until a retry succeeds.
                if (offset == 0 && loadingView != null) {
                    loadingView.showFailed(false, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadMessages();
                        }
                    });
                }
            }

            private void handleResult(ResultTipMessageEntity result) {
                // The outer onSuccess skips super and calls this, so super.onSuccess runs here
                // instead.
                super.onSuccess(result);
                if (loadingView != null) {
                    loadingView.dismissLoadingView();
                }
                if (result.getRet() == 0) {
                    if (offset == 0) {
                        messageAdapter.clearTips();
                    }
                    int size = result.getData() == null ? 0 : result.getData().size();
                    if (size > 0) {
                        messageAdapter.addTips(result.getData());
                    }
                    // 10 or more means another page may follow.
                    loadMore = size >= 10;
                    messageAdapter.setSelectedType(loadMore ? 1 : 2);
                } else {
                    messageAdapter.setSelectedType(3);
                    if (offset == 0 && loadingView != null) {
                        loadingView.showFailed(false, result.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This retry resets to the first page, while the one in onError
                                // reuses the current offset, which is 0 there anyway.
                                offset = 0;
                                loadMessages();
                            }
                        });
                    }
                }
            }
        });
    }

    private void showClearDialog() {
        final TwoButtonDialog dialog = new TwoButtonDialog(this, R.style.DialogTheme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.showWithTwoButtons(getString(R.string.isclear), getString(R.string.sure), getString(R.string.cancel));
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the footer left means there is nothing to clear.
                if (messageAdapter.getItemCount() - 1 == 0) {
                    Toast.makeText(PaiMessageActivity.this, "暂无消息", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The clear request sends only the message type and the first shown message's mid.
                replyRequest.getItemByIdAndType(type, messageAdapter.getFirstTip().getMid(), new ResponseCallback<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity result) {
                        handleResult(result);
                    }

                    private void handleResult(SimpleReplyEntity result) {
                        super.onSuccess(result);
                        if (result.getRet() == 0) {
                            // The list is cleared only when the server returns 0; on any other
                            // value the messages stay and nothing is shown.
                            messageAdapter.clearTips();
                            messageAdapter.setSelectedType(2);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int errorCode) {
                        Toast.makeText(PaiMessageActivity.this, getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
