/*
 * Lists a user's activity rows under a placeholder header inside a scrollable container and
 * reports each scroll event, tagged with its page position, to the container's listener. The
 * scroll listener increments the page and calls loadData when the list stops at its last row. It
 * also forwards every scroll event to the listener. loadData works out the per-source tid cursors
 * from the rows the adapter holds, or resets them for page one, and logs the uid. It sends no
 * request and adds no rows.
 */
package com.talrotor.forum.fragment.person;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.my.ResultUserDynamicEntity;
import com.talrotor.forum.scroll.AbstractScrollFragment;
import com.talrotor.forum.fragment.adapter.ListAdapter;
import com.talrotor.forum.util.LogUtils;

import java.util.List;

public class DynamicListFragment extends AbstractScrollFragment {

    @BindView(R.id.listView)
     ListView mListView;
    private ListAdapter adapter;
    /**
     * Starts at 0 because nothing sets it, so the first scroll-triggered increment makes it 1.
     */
    private int page;
    /**
     * Taken from the arguments and passed with each scroll event so the listener can tell which
     * page scrolled.
     */
    private int position;
    private String uid;
    private long lastTidSource1;
    private long lastTidSource0;
    /**
     * Set before each scroll-triggered load and never cleared in this class, so only the first
     * such load can run.
     */
    private boolean loading;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamiclist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            uid = getArguments().getString("uid");
            LogUtils.logFormattedWithTag("DynamicFragmentOnCreate","mPosition===>"+position+"\n"+"uid==>"+uid);
        }
    }

    @Override
    protected void initView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_header_placeholder, mListView, false);
        headerView.setBackgroundColor(Color.WHITE);
        mListView.addHeaderView(headerView);
        adapter = new ListAdapter(context);
        mListView.setOnScrollListener(new ScrollListener());
        mListView.setAdapter(adapter);
        setupLoadMore();
    }

    private void setupLoadMore() {
        adapter.setOnLoadMoreListener(new ListAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });
    }

    public void loadData() {
        // Same backward walk as in DynamicFragment, minus the year: it stops once a tid for each
        // source is found. A missing source keeps its old value.
        if(page!=1){
            List<ResultUserDynamicEntity.UserDynamicEntity> dataList = adapter.getDataList();
            boolean source0=false;
            boolean source1=false;
            for(int i=dataList.size()-1;i>-1;i--){
                ResultUserDynamicEntity.UserDynamicEntity data = dataList.get(i);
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
        }else{
            lastTidSource0=0;
            lastTidSource1=0;
        }
        LogUtils.logFormattedWithTag("requestUserDynamicData","uid===>"+uid);

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
    }


    public class ScrollListener implements AbsListView.OnScrollListener {
        private int lastVisibleItem;
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && lastVisibleItem == adapter.getCount()) {
                if(!loading){
                    loading=true;
                    page++;
                    adapter.setFooterState(1);
                    loadData();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The listener field may be null, so the forward is skipped when nothing is attached.
            if(listener!=null){
                listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount,position);
            }
            lastVisibleItem = view.getLastVisiblePosition();
        }
    }

}
