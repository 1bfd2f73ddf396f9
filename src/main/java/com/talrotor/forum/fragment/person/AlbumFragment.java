/*
 * Shows a user's album in a ListView behind a header placeholder and pages it with a cursor: the
 * first page sends 0, later pages send the adapter's last side id. A page load can start from
 * lazyLoad, a pull refresh, the footer's load-more callback, or the list coming to rest with the
 * footer visible. The footer permission hint is built once from the uid, the login state and the
 * two list arguments.
 */
package com.talrotor.forum.fragment.person;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.talrotor.forum.R;
import com.talrotor.forum.base.LazyListFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.pai.UserAlbumEntity;
import com.talrotor.forum.fragment.adapter.LoadMoreAdapter;
import com.talrotor.forum.fragment.adapter.UserAlbumAdapter;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.squareup.okhttp.Request;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

/**
 * 个人主页"相册"页：按日期分组的照片列表，滑到底部或点底部"加载更多"时以最后一张照片的 side_id 为游标加载下一页。
 * 看别人的相册时，对方的查看权限设置（未登录不可见、只展示一段时间内的）以提示显示在列表底部。
 */
public class AlbumFragment extends LazyListFragment implements CanScrollVerticallyDelegate {

    private ListView listView;
    private UserAlbumAdapter adapter;
    private ForumRequest<UserAlbumEntity> loader;

    private String uid;
    /**
     * -1 means the argument was absent, and permissionMessage then matches none of its cases.
     */
    private int listWho = -1;
    private int listHowLong = -1;
    private boolean loading = false;
    private boolean hasMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamics;
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            uid = getArguments().getString("uid");
            listWho = getArguments().getInt("user_list_who", -1);
            listHowLong = getArguments().getInt("user_list_how_long", -1);
        }
        listView = (ListView) getRootView().findViewById(R.id.lv_dynamics);
        // 与动态页一样，顶部留出个人信息头的位置
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_header_placeholder, listView, false);
        listView.addHeaderView(headerView);
        adapter = new UserAlbumAdapter(context, StringUtils.isEmpty(uid) ? 0 : Integer.parseInt(uid));
        // Computed once here, so a login change after the view is built does not update the hint.
        adapter.setFooterMessage(permissionMessage());
        adapter.setListener(new LoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadAlbums(false);
            }
        });
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Paging from scrolling waits until the list is at rest, and is skipped while a
            // request is out or after an empty page.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 加上头部后，最后一项（footer）的位置正好等于 adapter.getCount()
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == adapter.getCount()
                        && hasMore && !loading) {
                    loadAlbums(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    protected void lazyLoad() {
        loadAlbums(true);
    }

    @Override
    public void onRefresh() {
        loadAlbums(true);
    }

    private void loadAlbums(final boolean firstPage) {
        if (loader == null) {
            loader = new ForumRequest<>();
        }
        // loading is raised before the call and lowered in both callbacks, which stops the scroll
        // trigger from stacking requests.
        loading = true;
        adapter.setLoadState(1);
        // 0 asks for the first page, so a refresh restarts the cursor instead of continuing from
        // the last side id.
        int lastSideId = firstPage ? 0 : adapter.getLastSideId();
        loader.getUserGallery(uid, lastSideId, new ResponseCallback<UserAlbumEntity>() {
            @Override
            public void onError(Request request, Exception e, int code) {
                loading = false;
                adapter.setLoadState(3);
            }

            @Override
            public void onSuccess(UserAlbumEntity entity) {
                loading = false;
                // A non-zero ret or missing data ends in the same state 3 as a transport error,
                // and hasMore keeps its old value.
                if (entity.getRet() != 0 || entity.getData() == null) {
                    adapter.setLoadState(3);
                    return;
                }
                if (firstPage) {
                    adapter.setData(entity.getData());
                } else {
                    adapter.appendData(entity.getData());
                }
                // The end is found only through an empty page. A last page of 5 photos leaves
                // hasMore true; the next request returns 0 items and sets state 2.
                hasMore = entity.getData().size() > 0;
                adapter.setLoadState(hasMore ? 4 : 2);
            }
        });
    }

    /**
     * 看别人的相册时的权限提示，与动态页相同
     */
    private String permissionMessage() {
        // With no uid, or with the viewer's own uid, there is no hint.
        if (StringUtils.isEmpty(uid) || String.valueOf(UserManager.getInstance().getUid()).equals(uid)) {
            return null;
        }
        if (!UserManager.getInstance().isLogin()) {
            // A logged-out viewer gets a hint only when user_list_who is 0, whatever the time
            // setting.
            return listWho == 0 ? getResources().getString(R.string.check_no_login_dynamic) : null;
        }
        // The time setting maps 3, 2 and 1 to the ten-day, one-month and half-year phrases
        // inserted into the same string; other values give no hint.
        if (listHowLong == 3) {
            return getResources().getString(R.string.check_time_daynamic, "十天");
        } else if (listHowLong == 2) {
            return getResources().getString(R.string.check_time_daynamic, "一个月");
        } else if (listHowLong == 1) {
            return getResources().getString(R.string.check_time_daynamic, "半年");
        }
        return null;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return listView != null && listView.canScrollVertically(direction);
    }
}
