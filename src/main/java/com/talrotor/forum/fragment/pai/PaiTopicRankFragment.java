/*
 * Shows a paged vertical list of ranked topics, with pull-to-refresh and loading more at the
 * bottom. init builds the views and then asks for page 1. A swipe resets page to 1, and the scroll
 * listener moves page forward once the last row is visible and scrolling has stopped. Every
 * response goes through handleResult, which clears the adapter on page 1, appends the rows and
 * sets the footer state. The loadingMore flag is shared by the scroll listener and the callback.
 * It blocks a second bottom-reached load until a response with rows arrives.
 */
package com.talrotor.forum.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.talrotor.forum.R;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.entity.pai.PaiTopicRankEntity;
import com.talrotor.forum.fragment.pai.adapter.RankTopicAdapter;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class PaiTopicRankFragment extends BaseFragment  {

	private int page = 1;
	/**
	 * Starts true, so scrolling cannot trigger a load-more until a first response has returned
	 * rows.
	 */
	private boolean loadingMore = true;
	private String tag;
	@BindView(R.id.swiperefreshlayout)
	SwipeRefreshLayout swiperefreshlayout;
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private List<PaiTopicRankEntity.DataEntity> topics = new ArrayList<>();
	private RankTopicAdapter adapter;
	private ForumApi<PaiTopicRankEntity> request;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_pai_topicrank;
	}

	@Override
	protected void init() {
		initViews();
		loadPage(page);
	}


	private void initViews() {
		request=new ForumApi<>();
		swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Going back to page 1 makes handleResult clear the adapter instead of appending
				// to it.
				page = 1;
				loadPage(page);
			}
		});
		layoutManager = new LinearLayoutManager(context, OrientationHelper.VERTICAL, false);
		layoutManager.setSmoothScrollbarEnabled(true);
		layoutManager.setRecycleChildrenOnDetach(true);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setHasFixedSize(true);
		recyclerView.setNestedScrollingEnabled(false); //让滑动有惯性
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			private int lastVisibleItem;

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// The position is cached on every scroll so onScrollStateChanged can read it once
				// the list goes idle.
				lastVisibleItem = layoutManager.findLastVisibleItemPosition();
				super.onScrolled(recyclerView, dx, dy);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Fires only at rest on the last row, e.g. 20 items with last visible position 19
				// gives 19 + 1 == 20.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
					if (!loadingMore){   //没在加载才加载
						// Set before the request so repeated idle events at the bottom do not
						// start the same page twice.
						loadingMore = true;
						page++;
						loadPage(page);
						LogUtils.logFormattedWithTag("onScrollStateChanged==》", "到底啦");
					}

				}
				super.onScrollStateChanged(recyclerView, newState);
			}
		});
		adapter = new RankTopicAdapter(getActivity(), topics, tag, handler);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Passed to the adapter; message 1 reloads the current page.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				loadPage(page);
			}
		}
	};

	/**
	 * pageIndex is captured for the callbacks so they can tell a first-page load from a later one.
	 */
	private void loadPage(final int pageIndex) {
		request.fetchPageList(page, new ResponseCallback<PaiTopicRankEntity>() {
			@Override
			public void onSuccess(PaiTopicRankEntity response) {
				handleResult(response);
			}

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
			}

			@Override
			public void onAfter() {
				super.onAfter();
				// Runs after success or error, so the refresh spinner always stops.
				swiperefreshlayout.setRefreshing(false);
			}

			@Override
			public void onError(Request call, Exception e, int id) {
				// Failures on later pages leave the list unchanged; only a first-page failure
				// shows the failed view with a retry click.
				if (pageIndex == 1) {
					//error
					loadingView.showFailed(id);
					loadingView.setOnFailedClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadPage(page);
						}
					});
				}
			}

			public void handleResult(PaiTopicRankEntity response) {
				super.onSuccess(response);
				try {
					loadingView.dismissLoading();
					// A ret of 0 takes the data path; any other value sets footer state 3 and, on
					// page 1, shows the failed view with that code.
					if (response.getRet()==0) {
						int size = response.getData().size();
						if (pageIndex == 1) {
							adapter.clear();
							if (size == 0) {
								loadingView.showEmpty();
							}
						}
						// A page with rows reopens load-more; an empty page keeps loadingMore
						// true, so scrolling stops asking.
						if (size > 0) {
							loadingMore = false;
							adapter.setFooterState(1);
						} else {
							loadingMore = true;
							adapter.setFooterState(2);
						}
						// New rows are inserted at the current item count, i.e. after the existing
						// ones.
						adapter.addData(response.getData(),adapter.getItemCount());
						// A short page overrides footer state 1, e.g. 3 rows: loadingMore becomes
						// false, the footer goes to 1 and then 2.
						if (size < 5) {
							adapter.setFooterState(2);
						}
					} else {
						adapter.setFooterState(3);
						if (pageIndex == 1) {
							loadingView.showFailed(response.getRet());
							loadingView.setOnFailedClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									loadPage(page);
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
}
