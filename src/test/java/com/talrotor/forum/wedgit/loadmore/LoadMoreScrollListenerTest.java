package com.talrotor.forum.wedgit.loadmore;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadMoreScrollListenerTest {

    private RecyclerView list;
    private int loads;
    private boolean loading;
    private boolean more = true;

    private final LoadMoreCallback callback = new LoadMoreCallback() {
        @Override public boolean isLoading() { return loading; }
        @Override public boolean hasMore() { return more; }
        @Override public boolean isLoadMoreEnabled() { return true; }
        @Override public int getThreshold() { return 5; }
        @Override public void loadMore() { loads++; }
    };

    @Before
    public void setUp() {
        list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView v = new TextView(parent.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(v) { };
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override public int getItemCount() { return 3; }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 1000);
    }

    @Test
    public void idleAtTheBottomLoadsMoreOnlyWhileThereIsMoreAndNothingLoads() {
        LoadMoreScrollListener listener = new LoadMoreScrollListener(callback);
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loads);

        loading = true;
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        more = false;
        loading = false;
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loads);
    }

    @Test
    public void scrollingDownNearTheEndLoadsMore() {
        LoadMoreScrollListener listener = new LoadMoreScrollListener(callback);
        listener.onScrolled(list, 0, 0);
        assertEquals(0, loads);
        listener.onScrolled(list, 0, 10);
        assertEquals(1, loads);
    }
}
