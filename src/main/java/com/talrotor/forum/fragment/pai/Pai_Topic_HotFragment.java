/*
 * Shows hot topics in a two-column staggered grid whose loading is driven by the host
 * PaiTagActivity. The first time the fragment becomes visible it calls HotListLoadDatas. Scrolling
 * near the end calls HotListLoadMore, and the adapter's retry message calls HotListTryAgain.
 * Before any load-more, the public flags canLoadMore and dataLoaded must both be true; each
 * load-more request sets canLoadMore to false. Large scroll moves are also reported to an optional
 * ScrollListener to show or hide a control.
 */
package com.talrotor.forum.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Pai.PaiTagActivity;
import com.talrotor.forum.entity.pai.PaiFloatEntity;
import com.talrotor.forum.entity.pai.Pai_Tag_HotFragmentEntity;
import com.talrotor.forum.fragment.pai.adapter.TopicHotAdapter;
import com.talrotor.forum.fragment.pai.base.BaseTopicFragment;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.StaticUtil;

import java.util.ArrayList;
import java.util.List;

public class Pai_Topic_HotFragment extends BaseTopicFragment {

	private List<Pai_Tag_HotFragmentEntity.DataEntity> topics = new ArrayList<>();
	public TopicHotAdapter adapter;
	@BindView(R.id.recyclerView)
	public RecyclerView recyclerView;
	private StaggeredGridLayoutManager layoutManager;        //瀑布流布局
	/**
	 * Given to the adapter; message 1 asks the host activity to retry the list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (activity != null) {
					activity.HotListTryAgain();
				}
			}
		}
	};
	private PaiTagActivity activity;
	public int preloadCount;

	public static Pai_Topic_HotFragment newInstance() {
		return new Pai_Topic_HotFragment();
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_pai_tag_hot;
	}

	@Override
	protected void init() {
		initRecyclerView();
		bindActivity();
	}

	/**
	 * The flag is cleared only when the activity is bound, so a visibility hint that arrives
	 * before init does not use up the first load.
	 */
	private boolean firstShow = true;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			if (firstShow && activity != null) {
				firstShow = false;
				activity.HotListLoadDatas();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);

	}

	/**
	 * A distance in pixels from a dimension resource; scroll steps at or below it are not reported
	 * to scrollListener.
	 */
	public int scrollThreshold = 0;
	private ScrollListener scrollListener;
	public boolean canLoadMore = true;
	public boolean dataLoaded = false;


	private void initRecyclerView() {
		layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

		recyclerView.setLayoutManager(layoutManager);

		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setHasFixedSize(true);

		scrollThreshold = getResources().getDimensionPixelOffset(R.dimen.fab_scroll_threshold);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			private int lastVisiblePosition;
			private int lastDy;

			@Override
			public void onScrolled(RecyclerView recyclerView, final int dx, int dy) {
				lastDy = dy;
				// With two spans, the last visible position is the larger of the two columns' last
				// positions.
				int[] lastVisibleItems = layoutManager.findLastVisibleItemPositions(null);
				lastVisiblePosition = Math.max(lastVisibleItems[0], lastVisibleItems[1]);

				// Only steps above the threshold count; among those, dy > 5 calls onHide and dy <
				// -5 calls onShow.
				boolean directionChanged = Math.abs(dy) > scrollThreshold;
				if (directionChanged) {
					PaiFloatEntity entity = new PaiFloatEntity();
					if (dy > 0) {
						entity.setIsScrollUp(false);
					} else {
						entity.setIsScrollUp(true);
					}
					if (dy > 5) {
						if (scrollListener != null)
							scrollListener.onHide();
					} else if (dy < -5) {
						if (scrollListener != null)
							scrollListener.onShow();
					}
				}

				// Set once, when there are more than 2 items, to the item count capped at 10, e.g.
				// 6 items gives 6 and 40 gives 10.
				if (preloadCount == 0 && adapter.getItemCount() > 2) {
					preloadCount = adapter.getItemCount() < 10 ? adapter.getItemCount() : 10;
				}
				// For example, with 40 items and preloadCount 10 this needs last visible position
				// 30 or more (the first test alone allows 29, but 40 - 29 = 11 > 10). It applies
				// only while scrolling down.
				if (lastVisiblePosition + 1 >= adapter.getItemCount() - preloadCount
						&& adapter.getItemCount() - lastVisiblePosition <= 10
						&& canLoadMore && dataLoaded && dy > 0) {
					LogUtils.logFormattedWithTag("onScrollStateChanged==》", "lastVisibleItem1=" + lastVisiblePosition + ",totalCount=" + (adapter.getItemCount() - 1));
					canLoadMore = false;
					activity.HotListLoadMore();
				}
				super.onScrolled(recyclerView, dx, dy);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// A fallback at rest: it fires when the very last item is visible and the last
				// scroll step was downward.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()
						&& canLoadMore
						&& dataLoaded
						&& lastDy > 0) {
					canLoadMore = false;
					activity.HotListLoadMore();
					LogUtils.logFormattedWithTag("onScrollStateChanged==》", "到底啦");
				}
				super.onScrollStateChanged(recyclerView, newState);
			}

		});
		adapter = new TopicHotAdapter(getActivity(), topics, handler);
		recyclerView.setAdapter(adapter);
	}

	private void bindActivity() {
		activity = (PaiTagActivity) getActivity();
	}


	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyApplication.getBus().unregister(getActivity());
	}

	@Override
	public String getTitleName() {
		return StaticUtil.HotTagConfig.NAME;
	}

	@Override
	public boolean canScroll(int direction) {
		// Returns false while the RecyclerView is not bound.
		return recyclerView != null ? recyclerView.canScrollVertically(direction) : false;
	}

	@Override
	public void scrollToTop() {
		if (recyclerView != null) {
			int[] firstVisibleItemPositions=layoutManager.findFirstVisibleItemPositions(new int[2]);
			// Only the first column's position is checked; beyond row 10 the list jumps to 10
			// before the smooth scroll to 0.
			if (firstVisibleItemPositions[0]>10){
				recyclerView.scrollToPosition(10);
			}
			recyclerView.smoothScrollToPosition(0);
		}
	}

	/**
	 * onHide is called for downward steps above the threshold and onShow for upward ones.
	 */
	public interface ScrollListener {
		void onShow();

		void onHide();
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
}
