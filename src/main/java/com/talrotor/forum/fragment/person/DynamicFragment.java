/*
 * Shows a user's activity feed as a paged list whose first-page visibility rules depend on login
 * state, follow/fan status and the owner's visibility settings. initView builds the list and
 * adapter, onRefresh triggers the first request, and the scroll listener asks for further pages
 * when the list stops at its last row. loadDynamics sends the paging cursors taken from the rows
 * already shown, and its callback appends rows, merges repeated date headings and sets the footer.
 * Event-bus events that change the visibility settings reset all paging state and reload from page
 * one.
 */
package com.talrotor.forum.fragment.person;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.base.LazyListFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.my.ResultUserDynamicEntity;
import com.talrotor.forum.event.ListState;
import com.talrotor.forum.event.RangeState;
import com.talrotor.forum.fragment.adapter.DynamicAdapter;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

/**
 * 用户动态列表
 */
public class DynamicFragment extends LazyListFragment implements CanScrollVerticallyDelegate {


    /**
     * Read from the arguments in initView and not used elsewhere in this class.
     */
    private int position;
    @BindView(R.id.lv_dynamics)
     ListView lv_dynamics;
    private DynamicAdapter adapter;
    private List<ResultUserDynamicEntity.UserDynamicEntity> dynamics;

    private String uid;

    /**
     * Each call to loadDynamics reuses this one loader.
     */
    private ForumRequest<ResultUserDynamicEntity> loader = new ForumRequest<>();

    /**
     * Starts at 1; the scroll listener increments it, and onError steps it back after a failed
     * later page.
     */
    private int page = 1;

    /**
     * Cursors sent with each request: the tid of the last shown row from source 1 and from source
     * 0, or 0 on page one.
     */
    private long lastTidSource1 = 0;
    private long lastTidSource0 = 0;
    /**
     * Blocks overlapping page requests; set by the scroll listener and cleared when a response or
     * a later-page error arrives.
     */
    private boolean loading = false;
    /**
     * Visibility settings of the viewed user, defaulting to -1 when absent from the arguments, and
     * changed by setFilter and the bus events.
     */
    private int listWho = -1;
    private int listHowLong = -1;
    private int isFollow;
    private int isFan;
    /**
     * Becomes false once a page returns fewer than 20 rows, which stops the scroll listener from
     * asking for more.
     */
    private boolean hasMore = true;
    /**
     * Date of the last row that had a day and month, used to blank a repeated date on the first
     * row of the next page.
     */
    private String lastYear;
    private String lastMonth;
    private String lastDay;

    /**
     * Year of the last shown row, sent as a cursor with later pages; empty on page one.
     */
    private String pageYear;
    @BindView(R.id.ll_dynamics)
    LinearLayout ll_dynamics;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // init runs before the superclass step, so the arguments and views are set up before the
        // base class continues.
        init();
        super.onActivityCreated(savedInstanceState);
    }




    @Override
    public void onRefresh() {
        // Starts the first load and also registers the adapter's load-more callback.
        setupLoadMore();
    }

    @Override
    protected void initView() {
        // The guard keeps the fragment from registering twice on the bus if initView runs again.
        if(!MyApplication.getBus().isRegistered(this)){
            MyApplication.getBus().register(this);
        }
        ll_dynamics.setBackgroundColor(getResources().getColor(R.color.white));
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            uid = getArguments().getString("uid");
            LogUtils.logObject("uid====>" + uid);
            listWho = getArguments().getInt("user_list_who", -1);
            listHowLong = getArguments().getInt("user_list_how_long", -1);
            isFollow= getArguments().getInt("user_list_is_follow", -1);
            isFan= getArguments().getInt("user_list_is_fan", -1);
        } else {
            LogUtils.logObject("getArguments为空");
        }

        // The header placeholder takes list position 0, so adapter rows start at position 1.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_header_placeholder, lv_dynamics, false);
        lv_dynamics.addHeaderView(headerView);
        lv_dynamics.setOnScrollListener(new ScrollListener());
        dynamics = new ArrayList<>();
        // The adapter receives the same dynamics list that handleSuccess later appends to.
        adapter = new DynamicAdapter(context, dynamics);
        lv_dynamics.setAdapter(adapter);
        if (stateView != null) {
            stateView.showLoading(false);
        }

    }


    private void setupLoadMore() {
        loadDynamics();
        adapter.setOnLoadMoreListener(new DynamicAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadDynamics();
            }
        });
    }

    /**
     * Only stores the values; no request is made until the next load.
     */
    public void setFilter(String uid, int listWho, int listHowLong, int isFollow, int isFan) {
        this.uid = uid;
        this.listWho = listWho;
        this.listHowLong = listHowLong;
        this.isFollow = isFollow;
        this.isFan = isFan;
    }
    public void loadDynamics() {
        // An empty uid is treated as 0, which never matches a logged-in user's id and so goes
        // through the permission check.
        int uidInt=0;
        if (StringUtils.isEmpty(uid)) {
            uidInt = 0;
        } else {
            uidInt = Integer.valueOf(uid);
        }
        //如果不是自己在外层判断是否有这个权限 如果有那么继续走请求如果没有 那么提示没有权限

        try {
            // Only other users' feeds are checked; if a message comes back the request is skipped
            // and the message takes the place of the list.
            if (uidInt != UserManager.getInstance().getUid()) {
                String permissionMessage= getPermissionMessage();

                if (!StringUtils.isEmpty(permissionMessage)) {
                    stateView.showMessage(permissionMessage);
                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // For later pages, the cursors come from the rows already shown. The backward walk takes
        // the year of the last row, then the last tid of each source, and stops once both are
        // found. Example: rows ending A(source 0, tid 50), B(source 1, tid 48), C(source 0, tid
        // 45) give lastTidSource0 = 45, lastTidSource1 = 48 and C's year. A source with no shown
        // rows keeps its previous cursor.
        if (page != 1) {
            List<ResultUserDynamicEntity.UserDynamicEntity> dataList = adapter.getDataList();
            boolean source0=false;
            boolean source1=false;
            boolean getYear= false;
            for(int i=dataList.size()-1;i>-1;i--){
                ResultUserDynamicEntity.UserDynamicEntity data = dataList.get(i);
                if (!getYear) {

                    pageYear = data.getDate_year();
                    getYear=true;
                }
                if(data.getSource()==0&&!source0){
                    lastTidSource0=data.getTid();
                    source0=true;
                }
                if(data.getSource()==1&&!source1){
                    lastTidSource1=data.getTid();
                    source1=true;
                }
                if (source0 && source1)
                    break;
            }
        } else {
            pageYear = "";
            lastTidSource0=0;
            lastTidSource1=0;
        }

        LogUtils.logFormattedWithTag("requestUserDynamicData", "uid===>" + uid);

        // The page number is sent as text along with both tid cursors and the year.
        loader.getPageWithCursor(uid,  page + "", lastTidSource0, lastTidSource1,pageYear, new ResponseCallback<ResultUserDynamicEntity>() {
            @Override
            public void onSuccess(ResultUserDynamicEntity data) {
                handleSuccess(data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }




            // Runs on each successful response. A ret of 0 with data either fills an empty first
            // page with a message or appends the rows. A ret of 0 with null data sets footer state
            // 3. Any other ret shows the server text in a toast.
            public void handleSuccess(ResultUserDynamicEntity result) {
                super.onSuccess(result);
                if (stateView != null) {
                    stateView.dismiss();
                }
                try {
                    if (result.getRet() == 0) {
                        if(result.getData()!=null){
                            String listPermission=null;
                            int size = result.getData().size();
                            int iduid=0;
                            if(StringUtils.isEmpty(uid))iduid=0;
                            else
                                iduid=Integer.valueOf(uid);
                            // Only an empty first page is handled here; an empty later page goes
                            // to the append branch with size 0, which ends paging.
                            if (size == 0 && page == 1) { //第一条即没有，那么全部都没有

                                if(iduid!= UserManager.getInstance().getUid()){//他人

                                    if(!UserManager.getInstance().isLogin()){//未登陆

                                       // When not logged in, a message is shown only for listWho
                                       // 0; other values leave the state view dismissed.
                                       if(listWho==0){
                                           String notLogin = context.getResources().getString(R.string.check_no_login_dynamic);
                                           stateView.showMessage(notLogin);
                                       }
                                    }else{
                                        // listHowLong 1 to 3 pick a time-limited notice with a
                                        // different period text; 0 or -1 show the plain empty
                                        // state instead.
                                        if (listHowLong == 3) {
                                             listPermission = context.getResources().getString(R.string.check_time_daynamic, "十天");
                                        } else if (listHowLong == 2) {

                                            listPermission = context.getResources().getString(R.string.check_time_daynamic, "一个月");
                                        } else if (listHowLong == 1) {
                                            listPermission = context.getResources().getString(R.string.check_time_daynamic, "半年");
                                        } if (listHowLong == 0||listHowLong == -1) {
                                            stateView.showEmpty(R.mipmap.draft_empty, "并没有发表过动态哦");
                                        }else{
                                            stateView.showMessage(listPermission);
                                        }
                                    }

                             }else{//自己没有动态
                                    // The viewer's own empty feed always gets the empty state,
                                    // whatever the settings.
                                    stateView.showEmpty(R.mipmap.draft_empty, "并没有发表过动态哦");
                             }

                            }else{

                                if (size > 0) {
                                    ResultUserDynamicEntity.UserDynamicEntity data = result.getData().get(0);

                                    String year = data.getDate_year();
                                    String day = data.getDate_day();
                                    String month = data.getDate_month();
                                    // If the first new row has the same date as the last dated row
                                    // on screen, its day and month are cleared so the date heading
                                    // is not shown twice across the page boundary.
                                    if (year.equals(lastYear) && day.equals(lastDay) && month.equals(lastMonth)) {
                                        data.setDate_day("");
                                        data.setDate_month("");
                                    }

                                    // The walk goes from the end of the new page back to the last
                                    // row that still has a day and month, and saves that date for
                                    // comparison with the next page.
                                    for (int i = (size - 1); i > -1; i--) {
                                        ResultUserDynamicEntity.UserDynamicEntity entity = result.getData().get(i);
                                        String itemYear = entity.getDate_year();
                                        String itemDay = entity.getDate_day();
                                        String itemMonth = entity.getDate_month();
                                        if (!StringUtils.isEmpty(itemDay) && !StringUtils.isEmpty(itemMonth)){
                                            lastDay = itemDay;
                                            lastMonth = itemMonth;
                                            lastYear = itemYear;
                                                   break;
                                        }


                                    }
                                }
                                // For other users, the same settings pick a tip for the adapter to
                                // show alongside the rows; own feeds get no tip.
                                if(iduid!= UserManager.getInstance().getUid()){//他人
                                    if(!UserManager.getInstance().isLogin()){//未登陆

                                        if(listWho==0){
                                            listPermission = context.getResources().getString(R.string.check_no_login_dynamic);
                                        }
                                    }else{
                                        //可见时间段
                                        if (listHowLong == 3) {
                                            listPermission = context.getResources().getString(R.string.check_time_daynamic, "十天");

                                        } else if (listHowLong == 2) {
                                            listPermission = context.getResources().getString(R.string.check_time_daynamic, "一个月");
                                        } else if (listHowLong == 1) {
                                            listPermission = context.getResources().getString(R.string.check_time_daynamic, "半年");
                                        }
                                    }


                                }
                                dynamics.addAll(result.getData());

                                if (!StringUtils.isEmpty(listPermission))
                                    adapter.setPermissionTip(listPermission);
                                adapter.notifyDataSetChanged();
                                // Uses the size of this page, not of the whole list, to decide
                                // whether more pages exist.
                                updateLoadState(size);
                                }
                            }else{
                                adapter.setFooterState(3);
                           }
                          } else {
                              try{
                                  String text = result.getText();
                                  String showText=""+text;
                                  Toast.makeText(getActivity(),""+showText,Toast.LENGTH_SHORT).show();
                                  adapter.setFooterState(3);
                              }catch (Exception e){

                              }

                            }

                    // Reached only if nothing above threw, so an exception leaves loading set and
                    // blocks further scroll loads.
                    loading = false;
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int status) {
                super.onError(request, e, status);

                // Only a first-page failure gets the retry screen. Failures on later pages step
                // page back and show the error footer, so scrolling can try again.
                if (page == 1) {
                  stateView.showFailed(status);
                  stateView.setOnFailedClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                          // The retry reloads with page still at 1.
                          stateView.showLoading(false);
                          loadDynamics();
                      }
                  });
              } else {
                  page--;
                  loading = false;
                  adapter.setFooterState(3);
              }

            }

        });
    }

    /**
     * Returns a message when the viewer may not see the list, or null when the request may go
     * ahead. When logged out, listWho 1 to 4 each give a message. When logged in, 4 always blocks,
     * 2 needs a follow or fan relation, and 3 needs a fan relation. Other values return null.
     */
    private String getPermissionMessage() {
        String permissionMessage=null;
        if(!UserManager.getInstance().isLogin()){
            //未登录
            if(listWho==1){
                permissionMessage = context.getResources().getString(R.string.check_no_login);
            }
            else if(listWho==3||listWho==4){
                //仅自己可见或者仅有粉丝可见 显示无权限
                permissionMessage = context.getResources().getString(R.string.check_no_permission);
            }

            else if(listWho==2){
                //关注可见
                permissionMessage = context.getResources().getString(R.string.check_no_follow);
            }

        }else{
            //登录
            if (listWho == 4) {
                //仅粉丝可见
                permissionMessage = context.getResources().getString(R.string.check_no_permission);
            }else if(listWho==2){
                // Following or being a fan is enough, so this branch leaves the message null.
                if(isFollow==1||isFan==1){//如果是关注成立 ，如果关注不成立 但是粉丝成立
                }else{
                    //关注列表不可见，且不是粉丝
                    permissionMessage = context.getResources().getString(R.string.check_no_follow);
                }
            }else if(listWho==3){
                //仅自己可见 但是是粉丝成立
                if(isFan==1){
                    return null;
                }else{
                    permissionMessage = context.getResources().getString(R.string.check_no_permission);
                }

            }
        }

        return permissionMessage;
    }




    @Override
    public boolean canScrollVertically(int direction) {
        // Lets the scrollable container ask the list whether it can still scroll, so the outer
        // view knows when to take over the drag.
        return lv_dynamics.canScrollVertically(direction);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamics;
    }

    public class ScrollListener implements AbsListView.OnScrollListener {
        /**
         * Last visible list position from the latest scroll callback, which the header keeps one
         * ahead of the adapter index.
         */
        private int lastVisibleItem;
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            int count=adapter.getCount();
            // Loads only when scrolling has stopped with the last row visible. The header offset
            // means the last row sits at position equal to the adapter count, for example position
            // 21 when the adapter holds 21 rows.
            if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&lastVisibleItem==count&&!loading){
                loading=true;
         // When hasMore is false, loading stays true and no request is sent.
         if(hasMore){
               page++;
               adapter.setFooterState(1);
               loadDynamics();
          }
      }

    }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            lastVisibleItem=view.getLastVisiblePosition();
        }
    }

    private void updateLoadState(int size) {
        try{
            // Pages are taken to hold 20 rows: 20 or more sets footer state 1 and keeps paging,
            // while 0 to 19 sets footer state 2 and stops it.
            if(size>=20){
                hasMore=true;
                adapter.setFooterState(1);
            }
            else if(size>=0&&size<20){
                LogUtils.logFormatted("没有更多。。。");

                hasMore=false;
                adapter.setFooterState(2);
            }
        }catch (Exception e){
            e.printStackTrace();
  }

    }

    /**
     * Clears the list and its paging state, then loads the first page.
     */
    private void reloadFromFirstPage() {
        // Every piece of paging state is reset, including the date used for merging, so the first
        // page is built as if the screen were new.
        page = 1;
        hasMore = true;
        loading = false;
        lastYear = null;
        lastMonth = null;
        lastDay = null;
        dynamics.clear();
        adapter.notifyDataSetChanged();
        loadDynamics();
    }

    /**
     * Updates the visibility settings and reloads from the first page.
     */
    public void onEvent(RangeState rangeState) {

        // Only events carrying this flag change the settings; others are ignored.
        if(rangeState.isFromZanActive()){
            isFan = rangeState.getIsFan();
            isFollow = rangeState.getFollowState();
            listHowLong = rangeState.getUserListHowLong();
            listWho = rangeState.getUserListWho();
            //设置了时间段 那么需要刷新数据
            reloadFromFirstPage();

        }
    }
    public void onEvent(ListState listState) {

        // Same reset as the RangeState handler, triggered by a different flag.
        if(listState.isFrom24Active()){
            isFan = listState.getIsFan();
            isFollow = listState.getFollowState();
            listHowLong = listState.getUserListHowLong();
            listWho = listState.getUserListWho();
            //设置了时间段 那么需要刷新数据
            reloadFromFirstPage();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, so the bus keeps no reference to a destroyed
        // fragment.
        MyApplication.getBus().unregister(this);
    }
}
