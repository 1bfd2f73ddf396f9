/*
 * Shows a two-column staggered grid of hot posts for one of three ranges (today, this week, this
 * month), chosen by a deep link, an intent extra or a popup on the title. initData resolves the
 * range into `type`, builds the views, then requests page 1. Swipe-to-refresh restarts at page 1,
 * and scrolling near the end requests the next page. Every request goes through loadData, whose
 * callback toggles the shared `canLoad` flag and drops responses whose page or range no longer
 * match the current fields. Results are appended to the PaiAdapter, and bus events about like
 * state are forwarded to it.
 */
package com.talrotor.forum.activity.Pai;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.Pai.adapter.PaiAdapter;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.entity.pai.Pai_WeekorMonthHotEntity;
import com.talrotor.forum.event.ParamsEvent.ItemUpdateEvent;
import com.talrotor.forum.event.RangeHolder;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.UserManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日热门/本周热门/本月热门的activity
 */
public class Pai_WeekorMonthHotWithChooseActivity extends BaseActivity{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.rl_pai)
    RelativeLayout rl_pai;

    /**
     * TYPE is the intent-extra key read in initData as the range index; TRYAGAIN is the message
     * code the handler given to PaiAdapter reacts to by reloading the current page and range.
     */
    public static final String TYPE = "type";
    public static final int TRYAGAIN = 1;
    /**
     * Advanced by the scroll listener and reset to 1 by refresh and by a range switch; the load
     * callback ignores responses for any other page.
     */
    private int page = 1;//当前所在页
    /**
     * Set false in onBefore and by refresh, and back to true in onAfter, so the scroll listener
     * starts at most one page request at a time.
     */
    private boolean canLoad = true;
    /**
     * True after a non-empty page and false after an empty one; scroll loading only runs while it
     * is true.
     */
    private boolean hasMore = false;
    private List<Pai_WeekorMonthHotEntity.DataEntity> dataList = new ArrayList<>();
    private PaiAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Size of the last page received, also set lazily by the scroll listener; it is used there as
     * the distance from the end at which the next page is requested.
     */
    private int pageSize;
    private ForumApi<Pai_WeekorMonthHotEntity> hotDataLoader;
    private int type;//0-今日热门   1-本周热门   2-本月热门
    private static final String[] TITLES = {"今日热门","本周热门","本月热门"};


    /**
     * Created while the activity is built, so it is bound to the main thread's looper and reloads
     * run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        if (msg.what == TRYAGAIN){//重试加载

            loadData(page,type);

        }
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks the bound views up in it;
        // the bus registration is undone in onDestroy.
        setContentView(R.layout.activity_pai__weekor_month_hot_with_choose);

        MyApplication.getBus().register(this);
        ButterKnife.bind(this);
        setSlidrCanBack();

        try {
            /**如果是经过URL跳转*/
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())){
                Uri data = getIntent().getData();

                if (data != null) {
                    // A missing parameter becomes the string "null", so parseInt throws and the
                    // catch falls back to today. Link values map 0 to today, 2 to week and 3 to
                    // month; for example ?type=3 opens the monthly list, and anything else opens
                    // today.
                    switch (Integer.parseInt(data.getQueryParameter("type")+"")){
                        case 0:
                            type = 0;//今日热门
                            break;
                        case 2:
                            type = 1;//本周热门
                            break;
                        case 3:
                            type = 2;//本月热门
                            break;

                        default:
                            type = 0;
                    }

                }
            }else {/**如果不是经过URL跳转*/


                // If the intent has no extras, this throws and the catch sets the range to today.
                type = getIntent().getExtras().getInt(TYPE,0);
            }

        } catch (Exception e) {
            e.printStackTrace();
            type = 0;

        }

        // setupViews must run before the first loadData, because it creates the loader and the
        // adapter that the callback uses.
        setupViews();

        initClickListeners();

        // The full-screen loading view stays up until the first response dismisses it or replaces
        // it with a failure view.
        loadingView.showLoading(false);
        loadData(page,type);//无论今日热门、本周热门、本月热门默认都是从第1页开始加载
    }

    @Override
    protected void initView() {

    }

    /**初始化界面和数据显示*/
    private void setupViews() {


        // A type outside 0–2 matches no case and leaves the title text unchanged.
        switch (type){
            case 0:
                tv_name.setText(TITLES[0]);//点击之后弹出本周热门/本月热门
                break;
            case 1:
                tv_name.setText(TITLES[1]);//点击之后弹出今日热门/本月热门
                break;
            case 2:
                tv_name.setText(TITLES[2]);//点击之后弹出今日热门/本周热门
                break;

        }

        // The popup offers the two ranges other than the current one, and `type` is read at click
        // time, so it follows later switches.
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 0:
                        showChoosepopup(tv_name,1,2);
                        break;
                    case 1:
                        showChoosepopup(tv_name,0,2);
                        break;
                    case 2:
                        showChoosepopup(tv_name,0,1);
                        break;

                }

            }
        });


        // Clears the toolbar's default start and end insets so its custom content starts at the
        // edge.
        toolbar.setContentInsetsAbsolute(0,0);

        hotDataLoader = new ForumApi<>();

        swiperefreshlayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Blocks scroll-triggered loads until this refresh request finishes and onAfter
                // re-enables them.
                canLoad = false;
                page = 1;
                loadData(page,type);
            }
        });

        // Two vertical columns, so findLastVisibleItemPositions returns one index per column; the
        // listener takes the larger of the two.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        //滑动到底部加载下一页
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;
            private int lastDy;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dX, int dY) {
                lastDy = dY;
                // Passing null lets the layout manager allocate the array, sized to its span count
                // of 2.
                int[] ids = layoutManager.findLastVisibleItemPositions(null);
                lastVisibleItem = Math.max(ids[0], ids[1]);

                // Lazily sets pageSize to min(itemCount, 10) once more than two items exist; for
                // example 7 items gives 7 and 25 items gives 10.
                if (pageSize == 0 && adapter.getItemCount() > 2) {

                    pageSize = adapter.getItemCount() < 10 ? adapter.getItemCount() : 10;
                }

                /**以下是滑动到底部逻辑*/
                if (lastVisibleItem+1 >= (adapter.getItemCount() - pageSize) && adapter.getItemCount()-lastVisibleItem <=10 && canLoad && hasMore && dY>0){
                    LogUtils.logFormattedWithTag( "onScrollStateChanged==》", "lastVisibleItem1=" + lastVisibleItem + ",totalCount=" + (adapter.getItemCount() - 1));
                    canLoad = false;
                    page++;
                    loadData(page,type);

                }
                super.onScrolled(recyclerView, dX, dY);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Catches the case where scrolling stops exactly on the last item after a downward
                // move, which the threshold check in onScrolled may not have met.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItem + 1 == adapter.getItemCount() && canLoad && hasMore && lastDy>0) {
                    canLoad = false;
                    page++;
                    loadData(page,type);
                }


                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        // The adapter receives the handler so it can post TRYAGAIN; it keeps a reference to
        // dataList.
        adapter = new PaiAdapter(this, dataList,handler);
        recyclerView.setAdapter(adapter);
    }

    /**初始化点击事件*/
    private void initClickListeners() {

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A tap opens the photo picker; a long press opens text publishing when logged in, or the
        // login screen otherwise.
        rl_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.openPhotoPicker(Pai_WeekorMonthHotWithChooseActivity.this);

            }
        });

        rl_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (UserManager.getInstance().isLogin()){
                    Intent intent = new Intent(context, PaiPublishActivity.class);
                    intent.putExtra("long_click_publish_text", true);
                    intent.putExtra("need_start_photo_select_activity",false);
                    LogUtils.logFormattedWithTag("onLongClick_Pai","longClick pai publish text...");
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }


                // Returning true consumes the gesture so the tap listener does not also fire.
                return true;
            }
        });

    }
    /**
     *
     * @param type 0-今日热门   1-本周热门   2-本月热门
     */
    private void loadData(final int page, final int type) {
        // The callback captures the page and type arguments, so each response can be compared with
        // the activity's current fields.
        hotDataLoader.fetchTypedPage(page, type, new ResponseCallback<Pai_WeekorMonthHotEntity>() {
            @Override
            public void onSuccess(Pai_WeekorMonthHotEntity response) {
                handleEntity(response);

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoad = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canLoad = true;
                try {
                    // Any exception from stopping the refresh indicator is printed, not
                    // propagated.
                    swiperefreshlayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // Here page is the requested page. A first-page failure shows the full-screen
                // failure view, whose retry reloads the activity's current page with the captured
                // type; later pages only set the footer to state 3.
                if (page == 1) {
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading();
                            loadData(Pai_WeekorMonthHotWithChooseActivity.this.page,type);
                        }
                    });
                } else {
                    adapter.setFooterState(3);

                }
            }

            // Called from onSuccess. A response whose page or type differs from the current fields
            // is discarded; for example, a page 3 response that arrives after a refresh has reset
            // page to 1 is ignored.
            public void handleEntity(Pai_WeekorMonthHotEntity response) {
                super.onSuccess(response);
                if (page != Pai_WeekorMonthHotWithChooseActivity.this.page || type != Pai_WeekorMonthHotWithChooseActivity.this.type) {
                    return;
                }
                try {
                    loadingView.dismissLoadingView();
                    // Only a ret of 0 takes the success path; any other value is treated as
                    // failure.
                    if (response.getRet()==0) {

                        int size = response.getData().size();
                        // Page 1 replaces the list, so old items are cleared first; an empty first
                        // page shows the empty view.
                        if (page == 1) {
                            adapter.clearItems();
                            if (size == 0) {
                                loadingView.showEmpty();
                            }
                        }
                        pageSize = size;

                        if (size > 0) {
                            hasMore = true;
                            adapter.setFooterState(1);
                        } else {
                            hasMore = false;
                            adapter.setFooterState(2);
                        }
                        // Appends at the current item count, which places the batch after the
                        // existing items.
                        adapter.addItems(response.getData(), adapter.getItemCount());
                        // A batch of fewer than five items sets footer state 2 while hasMore stays
                        // true; for example 3 items leaves hasMore true with footer 2.
                        if (size < 5) {
                            //不足5条显示完成
                            adapter.setFooterState(2);
                        }
                    }else {
                        // A nonzero ret sets the footer to state 3; only when the activity is on
                        // page 1 is the full-screen retry shown as well.
                        adapter.setFooterState(3);
                        if (Pai_WeekorMonthHotWithChooseActivity.this.page == 1){//加载失败时显示重试

                            loadingView.showFailed(response.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading();
                                    loadData(Pai_WeekorMonthHotWithChooseActivity.this.page,type);
                                }
                            });

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
    /**
     * Bus handler that passes the start and end of the received range to the adapter to refresh
     * like state for those positions.
     */
    public void onEventMainThread(RangeHolder holder) {
        int firstItemPosition = holder.getStart();
        int lastItemPosition = holder.getEnd();
        adapter.updateLikeState(firstItemPosition, lastItemPosition);
    }
    /**
     * 今日热门/本周热门/本月热门切换popUpWindow
     * @param textView 弹窗所依附的View
     */


    private void showChoosepopup( TextView textView, final int firstIndex, final int secondIndex) {
        /**第一步根据布局xml文件生成View*/
        final View popview = LayoutInflater.from(context).inflate(R.layout.popwindow_hot_with_choose, null);
        TextView tv_first = (TextView) popview.findViewById(R.id.tv_first);
        TextView tv_second = (TextView) popview.findViewById(R.id.tv_second);

        tv_first.setText(TITLES[firstIndex]);
        tv_second.setText(TITLES[secondIndex]);


        // The focusable flag lets touches outside the popup and the back key dismiss it; a
        // background drawable, here a transparent ColorDrawable, is needed for outside touches to
        // dismiss it.
        final PopupWindow popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(textView);

        tv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching clears the list and sets page and type before loading, so the
                // stale-response check in handleEntity accepts the new first page; the title is
                // then read from the updated type.
                adapter.clearItems();
                page = 1;
                Pai_WeekorMonthHotWithChooseActivity.this.type = firstIndex;
                loadData(page,firstIndex);//切换到第一个选项
                tv_name.setText(TITLES[type]);
                popupWindow.dismiss();
            }
        });

        tv_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.clearItems();
                page = 1;
                Pai_WeekorMonthHotWithChooseActivity.this.type = secondIndex;
                loadData(page,secondIndex);
                tv_name.setText(TITLES[type]);
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds all rows when the activity returns to the foreground; before setupViews has run
        // the adapter is null and this is skipped.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity directly without calling the superclass handler.
        Pai_WeekorMonthHotWithChooseActivity.this.finish();
    }
    /**
     * Bus handler that updates the liked state of the item with the event's id.
     */
    public void onEvent(ItemUpdateEvent event) {
        if (adapter != null) {
            adapter.updateLikedById(event.getId(), event.isLiked());
        }
    }
}
