/*
 * Shows a vertical list of InfoFlowPaiEntity items inside PaiTagActivity and asks that activity
 * for more data. When scrolling comes to rest on the last item, the adapter footer is in state 4
 * and loadingMore is false, it sets footer state 1 and calls NewListLoadMore. Scroll deltas larger
 * than scrollThreshold are passed to an optional ScrollListener as up or down. The adapter
 * receives a Handler whose message 1 calls the activity's NewListTryAgain. The fragment is
 * registered on the application bus in initData and unregistered in onDestroy, and in between it
 * forwards each ItemRemoveEvent to the adapter.
 */
package com.talrotor.forum.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Pai.PaiTagActivity;
import com.talrotor.forum.event.ItemRemoveEvent;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.talrotor.forum.entity.pai.PaiFloatEntity;
import com.talrotor.forum.fragment.adapter.InfoFlowPaiAdapter;
import com.talrotor.forum.fragment.pai.base.BaseTopicFragment;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.StaticUtil;

import java.util.ArrayList;
import java.util.List;

public class Pai_Topic_NewFragment extends BaseTopicFragment {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    public InfoFlowPaiAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Pixel threshold read from a dimension resource; onScrolled ignores any delta whose size is
     * at or below it.
     */
    public int scrollThreshold = 0;
    /**
     * Public, and only ever set to true in this class, so another load-more request happens only
     * after code outside this class sets it back to false.
     */
    public boolean loadingMore = true;
    private PaiTagActivity activity;
    /**
     * Passed to the adapter at construction, so the adapter and this fragment hold the same list
     * instance.
     */
    private List<InfoFlowPaiEntity> flowList = new ArrayList<>();
    private ScrollListener listener;
    private boolean isEnabled = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_tag_new;
    }

    public static Pai_Topic_NewFragment newInstance() {
        return new Pai_Topic_NewFragment();
    }

    @Override
    protected void initData() {
        isEnabled = AppPrefs.getInstance().isWifiVideo();
        // Paired with the unregister in onDestroy; while registered, onEvent receives
        // ItemRemoveEvent.
        MyApplication.getBus().register(this);
        initRecyclerView();
        initActivity();
    }

    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);
        scrollThreshold = getResources().getDimensionPixelOffset(R.dimen.fab_scroll_threshold);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Cached on every scroll so that onScrollStateChanged can compare the last position
            // seen while moving against the item count once scrolling stops.
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                // For example, with a threshold of 10 px, dy = 12 calls onScrollDown, dy = -12
                // calls onScrollUp, and dy = 8 calls neither; the inner ±5 tests filter further
                // only when the threshold is below 5.
                if (Math.abs(dy) > scrollThreshold) {
                    PaiFloatEntity entity = new PaiFloatEntity();
                    if (dy > 0) {
                        entity.setIsScrollUp(false);
                    } else {
                        entity.setIsScrollUp(true);
                    }
                    if (dy > 5) {
                        if (listener != null) {
                            listener.onScrollDown();
                        }
                    } else if (dy < -5) {
                        if (listener != null) {
                            listener.onScrollUp();
                        }
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // The bottom is reached when the cached position plus one equals the item count,
                // for example position 29 with 30 items.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && adapter.getFooterState() == 4
                        && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (!loadingMore) {
                        loadingMore = true;
                        adapter.setFooterState(1);
                        activity.NewListLoadMore();
                        LogUtils.logFormattedWithTag("onScrollStateChanged==》", "到底啦");
                    }
                }
            }
        });
        // The adapter gets the handler so it can post message 1 and trigger a retry through the
        // activity.
        adapter = new InfoFlowPaiAdapter(getActivity(), flowList, handler, getFragmentManager());
        recyclerView.setAdapter(adapter);
    }


    private void initActivity() {
        activity = (PaiTagActivity) getActivity();
    }

    @Override
    public String getTitleName() {
        return StaticUtil.HotTagConfig.HOT_NEW;
    }

    @Override
    public boolean canScroll(int direction) {
        return recyclerView != null && recyclerView.canScrollVertically(direction);
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            // Far down the list, for example at position 150, it first jumps to 20 so that the
            // smooth scroll animates across at most 20 items.
            if (linearLayoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the adapter's bus registration together with this fragment's own registration.
        adapter.unregisterBus();
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Message 1 is the only case handled; the null check covers a message that arrives before
     * initActivity has set activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (activity != null) {
                        activity.NewListTryAgain();
                    }
                    break;
            }
        }
    };

    /**
     * Delivered through the bus; the event's position and data are passed straight to the
     * adapter's addReply.
     */
    public void onEvent(ItemRemoveEvent event) {
        adapter.addReply(event.getPosition(), event.getData());
    }

    public void setScrollListener(ScrollListener listener) {
        this.listener = listener;
    }

    /**
     * Set through setScrollListener; onScrolled checks for null, so the listener is optional.
     */
    public interface ScrollListener {

        void onScrollUp();

        void onScrollDown();
    }

}
