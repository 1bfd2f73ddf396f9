/*
 * Shows one red packet, identified by pid, and loads its recipients page by page. pid comes from a
 * "pid" query parameter when the screen is opened by a VIEW intent, or from an int extra
 * otherwise, and zero closes the screen. getData fetches with page and lastUserId as the cursor:
 * page 1 replaces the adapter's detail and later pages append users. Scrolling to the last item
 * loads the next page, guarded by loading, which the request callbacks toggle. A non-empty bottom
 * string marks the last page and is shown in the list footer or in a fixed footer view.
 */
package com.talrotor.forum.activity.redpacket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.RedPacketListActivity;
import com.talrotor.forum.activity.adapter.PacketDetailAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.packet.PacketDetailEntity;
import com.talrotor.forum.loader.ForumApi2;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.UserManager;
import com.samluys.statusbar.a;
import com.squareup.okhttp.Request;

/***
 * 红包详情的页面
 */

public class RedPacketDetailsActivity extends BaseActivity {


    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private PacketDetailAdapter adapter;
    private LinearLayoutManager layoutManager;

    private int pid;
    private ForumApi2<PacketDetailEntity> dataLoader;
    /**
     * True when no request is running: onBefore sets it false and onAfter true again, so the
     * scroll listener cannot start overlapping loads.
     */
    private boolean loading = true;
    /**
     * Set true only when a page has users and an empty bottom string.
     */
    private boolean hasMore = false;

    /**
     * One-based; page 1 sets the whole packet detail, later pages only add users.
     */
    private int page = 1;

    /**
     * Cursor sent with each request: the user_id of the last user received so far, 0 before the
     * first page.
     */
    private int lastUserId = 0;

    private TextView tvRightTitle;
    private TextView tvFooter;

    @Override
    protected void initView() {
        setBarStatus(false);
        a.a(this);
        a.c(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must come before findViews, which looks the views up in this layout.
        setContentView(R.layout.activity_red_packet_details);
        setSlidrCanBack();

        // Only binds views; must run before setupViews, which uses them.
        findViews();

        setupViews();

        // The full-screen loading view stays until a successful response, or turns into a retry
        // screen on error.
        if (loadingView != null){
            loadingView.showLoading();
        }

        getData();

    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvRightTitle = (TextView) findViewById(R.id.tv_right_title);
        tvFooter = (TextView) findViewById(R.id.tv_footer);
    }

    private void setupViews() {

        setupToolbar(toolbar,"红包");
        if (getIntent() != null){
            //uri
            if(Intent.ACTION_VIEW.equals(getIntent().getAction())){
                //说明是uri跳转
                Uri data = getIntent().getData();
                if (data != null){
                    try {
                        // A missing parameter makes parseInt throw NumberFormatException, which is
                        // caught here, so pid stays 0 and the check below closes the screen.
                        pid = Integer.parseInt(data.getQueryParameter("pid"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }else {
                //app内部跳转
                pid = getIntent().getIntExtra("pid",0);
            }
        }

        // Zero covers both a bad URI and a missing or zero extra.
        if (pid == 0){
            Toast.makeText(context, "pid不能为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The adapter gets the handler below, which refetches the current page when it receives
        // message 1103.
        adapter = new PacketDetailAdapter(this,handler);
        layoutManager = new LinearLayoutManager(this);


        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops with the last adapter item visible: with 21 items, a
                // last visible position of 20 gives 20 + 1 == 21.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1 == adapter.getItemCount())) {
                    if (loading && hasMore){
                        // loading is cleared at once so a second idle event cannot fire again, and
                        // page goes up before getData so the next page is requested.
                        loading = false;
                        adapter.setFooterState(1103);
                        page++;
                        getData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on every scroll so onScrollStateChanged can compare it when scrolling
                // stops.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        tvRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users open the packet list with type 1; others are sent to login.
                if (UserManager.getInstance().isLogin()){
                    Intent intent = new Intent(context, RedPacketListActivity.class);
                    intent.putExtra("type",1);
                    startActivity(intent);
                }else {
                    //没有登录----打开登录页面
                    NavigationUtils.openLogin(context);
                }
            }
        });

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // page and lastUserId are unchanged, so the same page that failed is requested again.
            if(msg.what == 1103){
                //重新加载上一次失败的数据
                getData();
            }
        }
    };


    public void getData(){

        if (dataLoader == null){
            dataLoader = new ForumApi2<>();
        }
        dataLoader.fetchPackageList(pid, page, lastUserId, new ResponseCallback<PacketDetailEntity>() {

            @Override
            public void onSuccess(PacketDetailEntity response) {
                super.onSuccess(response);
                // Only ret 0 is handled; any other value leaves the list and loading view
                // unchanged.
                if (response.getRet() == 0){
                    if (loadingView != null){
                        loadingView.dismissLoadingView();
                    }

                    // The first page sets the detail as given, even when data is null.
                    if (page == 1){
                        adapter.setPacketDetail(response.getData());
                    }else if (response.getData() != null){
                        adapter.addUsers(response.getData().getUsers());
                    }

                    // The list is over when data or users are missing or empty; with no data at
                    // all, the footer gets an empty string.
                    if (response.getData() == null || response.getData().getUsers() == null || response.getData().getUsers().size() <= 0){
                        //没有数据
                        isLast(response.getData() == null ? "" : response.getData().getBottom());
                        hasMore = false;
                    }else {
                        // Moves the cursor to the last user of this page for the next request.
                        lastUserId = response.getData().getUsers().get(response.getData().getUsers().size() - 1).getUser_id();
                        // An empty bottom means more pages may follow; a non-empty one ends the
                        // list even though this page had users.
                        if (TextUtils.isEmpty(response.getData().getBottom())){
                            adapter.setFooterState(1104);
                            hasMore = true;
                        }else {
                            isLast(response.getData().getBottom());
                            hasMore = false;
                        }
                    }
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                loading = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading = true;
            }

            @Override
            public void onError(Request request, Exception e, int i) {
                super.onError(request, e, i);
                // With a loading view, errors show a retry screen that calls getData again;
                // without one, the list footer gets state 1106.
                if (loadingView != null){
                    loadingView.showFailed(i);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                }else {
                    adapter.setFooterState(1106);
                }
            }
        });


    }

    public void isLast(final String footerString) {

        // Posted so the check runs after the RecyclerView has laid out the items just added.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // When the last item is fully visible (5 items, last fully visible position 4),
                // the text goes in the fixed tvFooter. Otherwise it goes in the adapter footer and
                // tvFooter is hidden.
                if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 == adapter.getItemCount()){
                    //说明是最后一条
                    tvFooter.setText(footerString);
                    tvFooter.setVisibility(View.VISIBLE);

                    adapter.setFooterStateWithMessage(1105,"");
                }else {
                    tvFooter.setVisibility(View.GONE);
                    adapter.setFooterStateWithMessage(1105,footerString);
                }
            }
        });

    }

    /**
     * Takes a View so it can serve as a click handler; it only closes the screen.
     */
    public void back(View v){
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
