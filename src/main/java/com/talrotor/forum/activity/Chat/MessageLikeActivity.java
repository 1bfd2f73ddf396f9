/*
 * Shows a paged list of like notifications from the server and marks the local "like" chat
 * conversation as read. The flow matches MessageCommentActivity: initData builds the views and
 * starts loadMessages, and showResult replaces or appends pages while advancing the lastId cursor.
 * Refresh, scrolling to the end and footer taps through handler each trigger a load. Loading,
 * hiding and error display are split into helpers that catch and print any exception. The request
 * type sent with both loading and deleting is "0", and the clear button's emptiness check and the
 * delete request both use lastId.
 */
package com.talrotor.forum.activity.Chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Chat.adapter.MessageLikeAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.easemob.ChatHelper;
import com.talrotor.forum.entity.chat.ChatMessageEntity;
import com.talrotor.forum.loader.ApiClient;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class MessageLikeActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_clean)
    RelativeLayout rl_clean;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    private TwoButtonDialog dialog;

    /**
     * Stays true until the first response with ret 0. It is set back to true when a first page
     * comes back empty and after a successful delete, so the next failure shows full-screen with a
     * retry.
     */
    private boolean firstLoad = true;
    private ApiClient<ChatMessageEntity> listRequest;
    private List<ChatMessageEntity.ChatMessageData> messages;
    private MessageLikeAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Paging cursor. It is 0 before any non-empty page, after a delete, and after a refresh until
     * its response arrives. 0 makes showResult replace the list.
     */
    private int lastId = 0;//array中的最后一个id
    /**
     * Cleared in showLoading and set again in hideLoading, so scrolling does not start overlapping
     * requests.
     */
    private boolean canLoadMore = true;//判断是否再次刷新数据
    private static String localClassName;

    /**
     * Both values serve as footer states for the adapter and as Message.what codes that handler
     * turns into loadMessages calls.
     */
    public static final int FOOTVIEW_GET_DATA_AGAIN = 1103;
    public static final int FOOTVIEW_GET_MORE = 1104;
    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before binding, and setupViews must run before loadMessages
        // because the callbacks use adapter and rl_clean.
        setContentView(R.layout.activity_message_like);
        ButterKnife.bind(this);
        setSlidrCanBack();
        localClassName = getLocalClassName();
        messages=new ArrayList<>();
        listRequest = new ApiClient<>();
        setupViews();
        // The third argument creates the "like" conversation if it does not exist, so it can be
        // marked read.
        EMConversation conversation= EMClient.getInstance().chatManager().getConversation("like", EMConversation.EMConversationType.Chat,true);
        conversation.markAllMessagesAsRead();
        ChatHelper.getInstance().getModel().setConversationRead();
        loadMessages();
    }

    private void setupViews(){
        toolbar.setContentInsetsAbsolute(0,0);
        // Hidden until a non-empty page arrives.
        rl_clean.setVisibility(View.INVISIBLE);
        dialog=new TwoButtonDialog(this,R.style.DialogTheme);
        adapter=new MessageLikeAdapter(this,messages,handler);
        layoutManager=new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // relaying itself out on item changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        initListener();
    }

    public void initListener() {
        rl_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.showWithTwoButtons("确定清空？","确定","取消");
            }
        });
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is judged by lastId, not by adapter contents, so confirming right
                // after a refresh starts also shows the empty toast.
                if (lastId!=0) deleteAll();
                else Toast.makeText(MessageLikeActivity.this,"列表为空",Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor makes the response replace the list.
                resetLastId();
                loadMessages();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on each scroll event with the last at least partly visible position, so a
            // partly shown final row counts as the end.
            private int lastVisiblePosition;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition=layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try{
                    // Example: with 11 adapter items, a last visible position of 10 gives 10 + 1
                    // == 11, so the next page loads once scrolling stops.
                    if (newState==RecyclerView.SCROLL_STATE_IDLE&&lastVisiblePosition+1==adapter.getItemCount()){
                        if (canLoadMore){
                            adapter.setFooterState(FOOTVIEW_GET_DATA_AGAIN);
                            loadMessages();
                        }
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }catch (Exception e){
                    e.printStackTrace();
                    // Any exception while checking the scroll position closes the activity.
                    finish();
                }

            }
        });
    }

    private void loadMessages(){
        listRequest.loadMessages("0", "" + lastId, new ResponseCallback<ChatMessageEntity>() {
            // Runs the base success handling, then applies the entity to the UI; onSuccess only
            // forwards here.
            public void handleResult(ChatMessageEntity entity) {
                super.onSuccess(entity);
                showResult(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoading();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideLoading();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                showError(errorCode);
            }

            @Override
            public void onSuccess(ChatMessageEntity response) {
                handleResult(response);
            }
        });
    }

    private void resetLastId(){
        lastId=0;
    }

    private void showLoading(){
        try {
            // Only the first load shows the full-screen spinner; later loads rely on the footer.
            canLoadMore=false;
            if (firstLoad) loadingView.showLoading();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showResult(ChatMessageEntity result){
        try{
            // A non-zero ret is handled like a network error: full-screen failure with retry
            // before the first success, footer state 1106 afterwards.
            if (result.getRet()!=0){//数据未返回
                if (firstLoad) {
                    loadingView.showFailed(result.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadMessages();
                        }
                    });
                }
                else adapter.setFooterState(1106);
            }else {
                if (firstLoad) {
                    // Dismisses the full-screen loading view once; after that, failures go to the
                    // footer.
                    loadingView.dismissLoadingView();
                    firstLoad=false;
                }
                // An empty first page shows the empty view and resets firstLoad, so the next
                // request again uses the full-screen loading and failure views.
                if (result.getData().isEmpty()&&lastId==0) {
                    loadingView.showEmpty("暂无内容",true);
                    firstLoad=true;
                }
                if (result.getData().size()!=0){
                    rl_clean.setVisibility(View.VISIBLE);
                    if (lastId==0){
                        adapter.clear();
                        adapter.addMessages(result.getData());
                        // Example: a page with ids 50, 45, 41 in that order sets lastId to 41,
                        // which the next request sends.
                        lastId=result.getData().get(result.getData().size()-1).getId();
                    }else {
                        adapter.addMessages(result.getData());
                        lastId=result.getData().get(result.getData().size()-1).getId();
                    }
                    adapter.setFooterState(FOOTVIEW_GET_MORE);
                }else {
                    // An empty later page keeps the existing list and only changes the footer.
                    adapter.setFooterState(1105);
                }
            }
        }catch (Exception e){
            // Exceptions from reading the entity are printed and ignored, leaving the screen
            // unchanged.
            e.printStackTrace();
        }
    }

    private void showError(int errorCode){
        try{
            if (firstLoad) {
                // Before any data has been shown, failure fills the screen and tapping it retries
                // with the same lastId.
                loadingView.showFailed(errorCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMessages();
                    }
                });
            }
            else adapter.setFooterState(1106);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void hideLoading(){
        try{
            // Runs after success or failure: it re-enables scroll loading and stops the refresh
            // spinner.
            canLoadMore=true;
            if (swiperefreshlayout.isRefreshing()) swiperefreshlayout.setRefreshing(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void deleteAll(){
        try{
            // Sends the current lastId; a failure only shows a toast and leaves the list as it is.
            listRequest.deleteMessages("0", "" + lastId, new ResponseCallback() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);

                }

                @Override
                public void onAfter() {
                    super.onAfter();

                }

                @Override
                public void onError(Request request, Exception e, int errorCode) {
                    Toast.makeText(MessageLikeActivity.this,"删除失败,服务器未响应",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object response) {
                    super.onSuccess(response);
                    Toast.makeText(MessageLikeActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                    // Returns the screen to its starting state: the empty view, firstLoad true,
                    // and lastId 0 so the next load replaces the list. No reload starts here.
                    loadingView.showEmpty();
                    firstLoad=true;
                    lastId=0;
                    if (adapter!=null) adapter.clear();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Receives footer taps from the adapter; both footer codes load the next page with the current
     * lastId.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case FOOTVIEW_GET_DATA_AGAIN:
                case FOOTVIEW_GET_MORE:
                    loadMessages();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending FOOTVIEW_GET_DATA_AGAIN messages so no load starts after destroy, then
        // releases references.
        handler.removeMessages(FOOTVIEW_GET_DATA_AGAIN);
        listRequest=null;
        messages=null;
        adapter=null;
        layoutManager=null;
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity directly with finish.
        finish();
    }
}
