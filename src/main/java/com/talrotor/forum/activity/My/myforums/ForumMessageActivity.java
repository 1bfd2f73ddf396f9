/*
 * Shows a list of forum messages in a vertical RecyclerView, fetched in pages by item offset
 * through messageRequest and shown by messageAdapter. Loads are started by initViews, by
 * pull-to-refresh (which resets page to 0), by an idle scroll onto the last item while neither
 * isLoading nor isEnd is set, and by TRYAGAIN messages sent to the handler. The loadMessages
 * callback keeps those flags, the adapter footer and the full-screen loadingView in step. A
 * confirm dialog can ask the server, through replyRequest, to clear the messages.
 */
package com.talrotor.forum.activity.My.myforums;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.adapter.MessageDetailAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.my.ResultTipMessageEntity;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.squareup.okhttp.Request;

public class ForumMessageActivity extends BaseActivity {

    //下拉刷新
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    //清空消息
    @BindView(R.id.rl_clear_msg)
    RelativeLayout rl_clear_msg;
    //消息recycleview
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    //重新请求
    public static final int TRYAGAIN = 1;

    /**
     * messageRequest fetches the message pages and replyRequest is used only by the clear dialog;
     * both are created in initViews, so loadMessages must not run before it.
     */
    ForumRequest<ResultTipMessageEntity> messageRequest;
    ForumRequest<SimpleReplyEntity> replyRequest;
    //适配器
    MessageDetailAdapter messageAdapter;

    //分页偏移量
    int page=0;

    //记录是否是第一次加载
    private boolean  firstLoad = true;

    //记录是否正在加载
    private boolean isLoading = false;

    //记录是否已到底部
    private boolean isEnd = false;

    /**
     * This handler is passed to the adapter, and a TRYAGAIN message reloads from the current
     * offset in page. Returning false lets Handler's own handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case TRYAGAIN:
                    loadMessages();
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_message);
        ButterKnife.bind(this);
        setSlidrCanBack();

        // initViews must follow ButterKnife.bind, because it uses the bound views straight away.
        initViews();
    }

    @Override
    protected void initView() {

    }



    private void initViews() {
        messageRequest = new ForumRequest<>();
        replyRequest = new ForumRequest<>();

        // The adapter gets the handler, so it can post TRYAGAIN back to this activity.
        messageAdapter = new MessageDetailAdapter(ForumMessageActivity.this,handler);

        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offset 0 makes the success path clear the list before adding, so a refresh
                // replaces the items instead of appending to them.
                page = 0;
                loadMessages();
            }
        });

        recyclerView.setAdapter(messageAdapter);

        //LinearLayoutManager
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        //滑动算法
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated in onScrolled, so it holds the last visible position from the most recent
            // scroll.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling has stopped with the final adapter item visible,
                // no request is running and the last page was not short.
                if(newState == RecyclerView.SCROLL_STATE_IDLE&&lastVisiblePosition+1==messageAdapter.getItemCount()&&!isLoading&&!isEnd){
                    //上拉更多
                    messageAdapter.setFooterState(1);
                    // The offset is the item count minus one, e.g. 21 items give an offset of 20.
                    page = messageAdapter.getItemCount()-1;
                    loadMessages();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // firstLoad is still true here, so onBefore shows the full-screen loading view only for
        // this first request.
        loadMessages();

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rl_clear_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClearDialog();
                //清空消息弹窗
            }
        });

    }

    private void loadMessages() {
       // Set before the request and cleared only in onAfter, so the scroll listener cannot start a
       // second load while this one runs.
       isLoading = true;
       // page goes to the server as a string and counts items already loaded, not pages.
       messageRequest.getListByOffset(2,page+"", new ResponseCallback<ResultTipMessageEntity>() {
           @Override
           public void onSuccess(ResultTipMessageEntity response) {
               handleSuccess(response);
           }

           // Called from onSuccess; ret 0 means the data list is valid.
           public void handleSuccess(ResultTipMessageEntity result) {
               super.onSuccess(result);
               loadingView.dismissLoading();
               int ret = result.getRet();
               if(ret == 0) {
                   int size = result.getData().size();
                   // Offset 0 means a first load or a refresh, so old messages are dropped before
                   // the new ones are added.
                   if (page == 0)
                       messageAdapter.clearMessages();
                   messageAdapter.addMessages(result.getData());
                   updateFooter(size);
               }else{
                   // On a non-zero ret the footer goes to state 3, and at offset 0 the full
                   // failure view is shown with a retry that resets page to 0.
                   messageAdapter.setFooterState(3);
                   if (page == 0) {
                       loadingView.showFailed(false, ret);
                       loadingView.setOnFailedClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               page = 0;
                               loadMessages();
                           }
                       });
                   }
               }
           }

           @Override
           public void onBefore(Request request) {
               super.onBefore(request);
               // The loading view is shown only once, and later loads rely on the swipe spinner or
               // the footer.
               if(firstLoad){
                   loadingView.showLoading();
                   firstLoad = false;
               }
           }

           @Override
           public void onAfter() {
               super.onAfter();
               // Stops the refresh spinner and clears isLoading so that the next scroll to the
               // bottom can load again.
               swipeRefreshLayout.setRefreshing(false);
               isLoading = false;
           }

           @Override
           public void onError(Request request, Exception e, int errorCode) {
               // A failed request shows a toast and sets footer state 3, and at offset 0 the
               // failure view's retry reloads from the current offset.
               Toast.makeText(context,getResources().getString(R.string.loading_failed),Toast.LENGTH_SHORT).show();
               messageAdapter.setFooterState(3);
               if(page==0){
                   loadingView.showFailed(false,errorCode);
                   loadingView.setOnFailedClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           loadMessages();
                       }
                   });
               }
           }
       });
    }

    /**
     * A page of 10 or more messages means more may follow: footer state 1 and isEnd false. A page
     * of 7 sets footer state 2 and isEnd true, which stops scroll loading until a later page of 10
     * or more clears isEnd.
     */
    private void updateFooter(int size) {
        if(size >= 10){
            messageAdapter.setFooterState(1);
            isEnd = false;
        }else if(size>=0 && size<10){
            messageAdapter.setFooterState(2);
            isEnd = true;
        }
    }

    private void showClearDialog(){
        // The dialog cannot be closed by touching outside it, so the user has to pick a button.
        final TwoButtonDialog dialog =new TwoButtonDialog(context, R.style.DialogTheme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.showWithTwoButtons(context.getString(R.string.isclear), context.getString(R.string.sure), context.getString(R.string.cancel));
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // An item count of 1 counts as empty, matching the minus one used for the offset,
                // so only a toast is shown.
                if(messageAdapter.getItemCount()-1 != 0) {
                    // The request sends the first message's mid. The local list is cleared only
                    // when the reply's ret is 0, and an error only shows a toast.
                    replyRequest.getItemByIdAndType(2, messageAdapter.getFirstMessage().getMid(), new ResponseCallback<SimpleReplyEntity>() {
                        @Override
                        public void onSuccess(SimpleReplyEntity response) {
                            handleSuccess(response);
                        }

                        public void handleSuccess(SimpleReplyEntity result) {
                            super.onSuccess(result);
                            int ret = result.getRet();
                            if (ret == 0) {
                                messageAdapter.clearMessages();
                            }
                        }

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
                            Toast.makeText(context, getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                        }
                    });
                }else{
                    Toast.makeText(context, "暂无消息", Toast.LENGTH_SHORT).show();
                }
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
        // Back closes the activity at once, the same as rl_finish.
        finish();
    }
}
