/*
 * Shows a paged list of comment notifications fetched from the server and marks the local chat
 * conversation for them as read. initData builds the views and issues the first loadMessages call.
 * Each response goes through showResult, which either replaces the list (when lastId is 0) or
 * appends to it, and then moves lastId to the last item's id for the next page. Swipe-to-refresh
 * resets lastId, while reaching the list end or tapping the footer (through handler) loads the
 * next page. firstLoad decides whether failures use the full-screen loadingView or the adapter
 * footer, and the clear button deletes on the server after a confirm dialog.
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
import com.talrotor.forum.activity.Chat.adapter.MessageCommentAdapter;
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

public class MessageCommentActivity extends BaseActivity {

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
     * Stays true until the first response with ret 0, and is set back to true after a successful
     * delete. While it is true, failures go to the full-screen loading view with a retry instead
     * of to the footer.
     */
    private boolean firstLoad = true;
    private ApiClient<ChatMessageEntity> listRequest;
    private List<ChatMessageEntity.ChatMessageData> messages;
    private MessageCommentAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Paging cursor sent with each request. A value of 0 makes showResult clear the adapter before
     * adding, so a refresh replaces the list rather than appending to it.
     */
    private int lastId = 0;//array中的最后一个id
    /**
     * Set to false in onBefore and to true in onAfter, so the scroll listener does not start a
     * second request while one is in flight.
     */
    private boolean canLoadMore = true;//判断是否再次刷新数据
    private static String localClassName;

    /**
     * Both values serve as footer states passed to the adapter and as Message.what codes that
     * handler turns into loadMessages calls.
     */
    public static final int FOOTVIEW_GET_DATA_AGAIN = 1103;
    public static final int FOOTVIEW_GET_MORE = 1104;

    /**
     * adapter的数据处理
     *      * 第一次加载的数据
     *      * 滑动之后更新数据
     *      * 数据是否返回为0,
     *      * RET不为0的数据处理;
     */

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind. setupViews must run before loadMessages
        // because the response callbacks use adapter and rl_clean.
        setContentView(R.layout.activity_message_comment);
        ButterKnife.bind(this);
        setSlidrCanBack();
        localClassName = getLocalClassName();
        messages=new ArrayList<>();
        listRequest = new ApiClient<>();
        setupViews();
        // The third argument makes the chat SDK create the "comment" conversation if it does not
        // exist yet, so markAllMessagesAsRead always has an object to act on.
        EMConversation conversation= EMClient.getInstance().chatManager().getConversation("comment", EMConversation.EMConversationType.Chat,true);
        conversation.markAllMessagesAsRead();
        ChatHelper.getInstance().getModel().setConversationRead();
        loadMessages();
    }

    private void setupViews(){
        toolbar.setContentInsetsAbsolute(0,0);
        // Kept hidden until showResult receives a non-empty page.
        rl_clean.setVisibility(View.INVISIBLE);
        // Created here because initListener, called at the end of this method, attaches listeners
        // to the dialog's buttons.
        dialog=new TwoButtonDialog(this,R.style.DialogTheme);
        // The adapter gets the same list object as messages, and handler, so footer taps can
        // trigger loadMessages.
        adapter=new MessageCommentAdapter(this,messages,handler);
        layoutManager=new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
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
                // Emptiness is judged by the adapter's current data, so confirming on an empty
                // list only shows a toast and sends no delete request.
                if(adapter.getData().size()>0) deleteAll();
                else Toast.makeText(MessageCommentActivity.this,"列表为空",Toast.LENGTH_SHORT).show();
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
                // Resetting the cursor first makes the response count as a first page, so it
                // replaces the list.
                resetLastId();
                loadMessages();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try{
                    // Example: with 11 adapter items, a last fully visible position of 10 gives 10
                    // + 1 == 11, so the next page is requested once scrolling stops. A partly
                    // visible last row does not count.
                    int lastVisiblePosition=layoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastVisiblePosition+1==adapter.getItemCount()&&newState==RecyclerView.SCROLL_STATE_IDLE){
                        if (canLoadMore){
                            adapter.setFooterState(FOOTVIEW_GET_DATA_AGAIN);
                            loadMessages();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadMessages(){
        // deleteAll sends the same "1" as its first argument.
        listRequest.loadMessages("1", "" + lastId, new ResponseCallback<ChatMessageEntity>() {
            // Runs the base success handling and then applies the entity to the UI; onSuccess
            // below only forwards to this method.
            public void handleResult(ChatMessageEntity entity) {
                super.onSuccess(entity);
                showResult(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoadMore=false;
                // Only the first load shows the full-screen spinner; later pages rely on the
                // footer state set by the scroll listener.
                if (firstLoad) loadingView.showLoading();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try{
                    // Runs after success or failure: it re-enables scroll-triggered loading and
                    // stops the refresh spinner.
                    canLoadMore=true;
                    if (swiperefreshlayout.isRefreshing()) swiperefreshlayout.setRefreshing(false);
                }catch (Exception e){
                  e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                try{
                    // Before any data has been shown, the failure replaces the whole screen, and
                    // tapping it retries with the same lastId. After that, the failure becomes
                    // footer state 1106 and the current list stays.
                    if (firstLoad) {
                        loadingView.showFailed(errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadMessages();
                            }
                        });
                    }
                    else adapter.setFooterState(1106);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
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

    private void showResult(ChatMessageEntity result){
        // adapter is nulled in onDestroy, so a response arriving after the activity is destroyed
        // is dropped here.
        if (adapter==null) return;
        // A non-zero ret is handled like a network error: a full-screen failure with retry before
        // the first success, footer state 1106 afterwards.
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
                // The full-screen loading view is dismissed once; from then on, failures go to the
                // footer.
                loadingView.dismissLoadingView();
                firstLoad=false;
            }
            if (result.getData().size()!=0){
                rl_clean.setVisibility(View.VISIBLE);
                if (lastId==0){
                    adapter.clearData();
                    adapter.addData(result.getData());
                    // Example: a page whose items have ids 50, 45, 41 in that order leaves lastId
                    // at 41, and the next loadMessages call sends "41".
                    lastId=result.getData().get(result.getData().size()-1).getId();
                }else {
                    adapter.addData(result.getData());
                    lastId=result.getData().get(result.getData().size()-1).getId();
                }
                adapter.setFooterState(FOOTVIEW_GET_MORE);
            }else {
                // An empty page sets footer state 1105. The empty view is shown only when no
                // earlier page exists, so an empty later page keeps the list.
                adapter.setFooterState(1105);
                if (lastId==0) loadingView.showEmpty();
            }
        }
    }

    private void deleteAll(){
        // The cursor sent here comes from the adapter, not from the lastId field.
        listRequest.deleteMessages("1", "" + adapter.getLastId(), new ResponseCallback() {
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
                Toast.makeText(MessageCommentActivity.this,"删除失败,服务器未响应",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                Toast.makeText(MessageCommentActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                // On success the screen returns to its starting state: the empty view, firstLoad
                // true so the next failure is full-screen, and lastId 0 so the next load replaces
                // the list. No reload is started here.
                loadingView.showEmpty();
                firstLoad=true;
                lastId=0;
                if (adapter!=null) adapter.clearData();
            }
        });
    }

    /**
     * Receives footer taps from the adapter; both footer codes load the next page using the
     * current lastId.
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
        // Drops pending FOOTVIEW_GET_DATA_AGAIN messages so the handler does not start a load
        // after destroy, then releases references. The adapter null check in showResult depends on
        // this.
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
