package com.talrotor.forum.activity.Chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Chat.adapter.MessageAtAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.chat.ChatMessageEntity;
import com.talrotor.forum.event.chat.ConversationChangedEvent;
import com.talrotor.forum.loader.ApiClient;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * “@我的”消息：和评论、赞的通知页一样分页加载（消息类型 "2"，会话 qianfan_at），可清空。
 * 与赞的通知页共用布局 activity_message_like。
 */
public class MessageAtActivity extends BaseActivity {
    private static final String MESSAGE_TYPE = "2";
    public static final int FOOTVIEW_GET_DATA_AGAIN = 1103;
    public static final int FOOTVIEW_GET_MORE = 1104;

    private SwipeRefreshLayout swiperefreshlayout;
    private View rl_clean;
    private MessageAtAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ApiClient<ChatMessageEntity> listRequest;
    private TwoButtonDialog dialog;
    private boolean firstLoad = true;
    private boolean canLoadMore = true;
    private int lastId = 0;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FOOTVIEW_GET_DATA_AGAIN || msg.what == FOOTVIEW_GET_MORE) {
                loadMessages();
            }
        }
    };

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_like);
        setSlidrCanBack();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setTitle("@我的");
        swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rl_clean = findViewById(R.id.rl_clean);
        rl_clean.setVisibility(View.INVISIBLE);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listRequest = new ApiClient<>();
        adapter = new MessageAtAdapter(this, new ArrayList<ChatMessageEntity.ChatMessageData>(), handler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                lastId = 0;
                loadMessages();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && canLoadMore
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    adapter.setFooterState(FOOTVIEW_GET_DATA_AGAIN);
                    loadMessages();
                }
            }
        });
        dialog = new TwoButtonDialog(this, R.style.DialogTheme);
        rl_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.showWithTwoButtons("确定清空？", "确定", "取消");
            }
        });
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (lastId != 0) {
                    deleteAll();
                } else {
                    Toast.makeText(MessageAtActivity.this, "列表为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("qianfan_at", EMConversation.EMConversationType.Chat, true);
        conversation.markAllMessagesAsRead();
        MyApplication.getBus().post(new ConversationChangedEvent());
        loadMessages();
    }

    private void loadMessages() {
        listRequest.loadMessages(MESSAGE_TYPE, "" + lastId, new ResponseCallback<ChatMessageEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoadMore = false;
                if (firstLoad) {
                    loadingView.showLoading();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canLoadMore = true;
                if (swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                showError(errorCode);
            }

            @Override
            public void onSuccess(ChatMessageEntity response) {
                showResult(response);
            }
        });
    }

    private void showResult(ChatMessageEntity result) {
        if (result.getRet() != 0) {
            showError(result.getRet());
            return;
        }
        if (firstLoad) {
            loadingView.dismissLoadingView();
            firstLoad = false;
        }
        if (result.getData().isEmpty()) {
            if (lastId == 0) {
                adapter.clearData();
                loadingView.showEmpty();
                firstLoad = true;
            }
            adapter.setFooterState(1105);
            return;
        }
        rl_clean.setVisibility(View.VISIBLE);
        if (lastId == 0) {
            adapter.clearData();
        }
        adapter.addData(result.getData());
        lastId = adapter.getLastId();
        adapter.setFooterState(FOOTVIEW_GET_MORE);
    }

    private void showError(int errorCode) {
        if (firstLoad) {
            loadingView.showFailed(errorCode);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMessages();
                }
            });
        } else {
            adapter.setFooterState(1106);
        }
    }

    private void deleteAll() {
        listRequest.deleteMessages(MESSAGE_TYPE, "" + lastId, new ResponseCallback() {
            @Override
            public void onError(Request request, Exception e, int errorCode) {
                Toast.makeText(MessageAtActivity.this, "删除失败,服务器未响应", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                Toast.makeText(MessageAtActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                loadingView.showEmpty();
                lastId = 0;
                adapter.clearData();
                rl_clean.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
