/*
 * Shows a three-column grid of recommended videos passed in through the launching Intent under
 * "recommendList", or an empty-state message on a black background when that extra is missing or
 * empty. initData sets the layout, registers two slide-back handlers (top with this activity as
 * listener, left with none), then looks up views and fills the list. findViews must run before
 * showRecommendList because the latter uses toolbar and recyclerView. A scroll listener switches
 * the top handler depending on whether the first item is fully visible, and onSlideStateChanged
 * sets the left handler's scrim color from the slide state and the top window's vertical offset.
 */
package com.talrotor.forum.activity.video;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.adapter.VideoRecommendAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.util.DensityUtil;
import com.r0adkll.slidr.model.SlidrPosition;
import com.r0adkll.slidr.model.b;
import com.r0adkll.slidr.model.SlidrListener;

import java.util.ArrayList;

/**
 *精彩视频推荐
 */
public class VideoRecommendActivity extends BaseActivity implements SlidrListener {

    private Toolbar toolbar;

    private RecyclerView recyclerView;

    /**
     * Both are returned by setSlidrCanBack in initData; leftSlidr is assigned after topSlidr,
     * whose listener is this activity, so onSlideStateChanged returns early while leftSlidr is
     * still null.
     */
    private b leftSlidr;
    private b topSlidr;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_recommend);
        topSlidr = setSlidrCanBack(SlidrPosition.TOP, false, Color.BLACK, this);
        leftSlidr = setSlidrCanBack(SlidrPosition.LEFT, true, Color.BLACK, null);
        findViews();
        showRecommendList();

    }


    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    /**
     * 数据加载
     */
    private void showRecommendList() {
        setupToolbar(toolbar, "精彩视频推荐");
        // A missing extra yields null, and both null and a zero-size list fall through to the
        // empty-state branch.
        final ArrayList recommendList = (ArrayList) getIntent().getSerializableExtra("recommendList");
        if (recommendList != null && recommendList.size() != 0) {
            VideoRecommendAdapter videoRecommendAdapter = new VideoRecommendAdapter(VideoRecommendActivity.this, recommendList);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The span count of 3 must match the % 3 in GridSpacingItemDecoration, or the wrong
            // items lose their left gap.
            final GridLayoutManager layoutManager = new GridLayoutManager(VideoRecommendActivity.this, 3);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //最上面一个完全可见的item的角标
                    int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();

                    // Only when item 0 is completely visible is b() called; any other result,
                    // including -1 when no item is fully visible, calls a().
                    if (firstVisibleItem == 0) {
                        topSlidr.b();
                    } else {
                        topSlidr.a();

                    }

                }
            });
            //设置布局管理器
            recyclerView.setLayoutManager(layoutManager);
            //设置Adapter
            recyclerView.setAdapter(videoRecommendAdapter);
            // Converts 2 dp to pixels so the gap scales with screen density.
            int spacingPx = DensityUtil.dp2px(VideoRecommendActivity.this, 2);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacingPx));
        } else {
            loadingView.setBackgroundColor(Color.BLACK);
            loadingView.getTextEmpty().setTextColor(Color.parseColor("#666666"));
            loadingView.getTextEmptyHint().setTextColor(Color.parseColor("#666666"));
            loadingView.showEmpty("真棒！内容全都看完啦", "去APP其他页面再看看吧", true);
        }
    }


    /**
     * item间距修饰
     */
    class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public GridSpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item gets spacing on its left and bottom; no top or right offset is added.
            // Example: positions 0, 3 and 6 leave remainder 0 and lose the left gap, while
            // position 4 (remainder 1) keeps it.
            outRect.left = spacing;
            outRect.bottom = spacing;
            // first column of the 3-column grid gets no left spacing
            if (parent.getChildLayoutPosition(view) % 3 == 0) outRect.left = 0;
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    public void onSlideChange(float percent) {

    }

    @Override
    public void onSlideOpened() {

    }

    @Override
    public void onSlideClosed() {

    }

    @Override
    public void onSlideStateChanged(int state) {
        if (leftSlidr == null) return;
        // In states 1 and 2 the left scrim is made transparent. In any other state it becomes
        // black again only if the top handler's decor view sits at y 0, so it stays transparent
        // while the window is still offset.
        if (state == 1 || state == 2) {
            leftSlidr.c().setScrimColor(Color.TRANSPARENT);//设置下侧滑不显示黑色
        } else {
            float topHeight = topSlidr.c().getDecorView().getY();
            if (topHeight == 0.0F) leftSlidr.c().setScrimColor(Color.BLACK);
        }

    }

    @Override
    public void onBackPressed() {
        // Calls finish directly so the slide-out animation set there also applies to the back key.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero means no enter animation; the closing activity slides out with slide_out_top, and
        // this call must follow super.finish().
        overridePendingTransition(0, R.anim.slide_out_top);
    }
}
