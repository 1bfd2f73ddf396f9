/*
 * Shows a group's members in a five-column grid that loads one page at a time from the server,
 * with a search overlay that queries members by typed text. initData reads the group id and counts
 * from the intent, builds the views and asks for page 1. Scrolling to the end raises pageIndex and
 * calls getData again, and pull-to-refresh resets it to 1. The canLoadMore flag is cleared while a
 * page request runs, so a second load cannot start. Typing is debounced through MembersHandler,
 * and bus events for added or removed members patch the adapter and memberCount in place.
 */
package com.talrotor.forum.activity.Chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Chat.adapter.GroupMemberAdapter;
import com.talrotor.forum.activity.Chat.adapter.SearchMemberAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.chat.ContactsDetailEntity;
import com.talrotor.forum.entity.chat.GroupMembersEntity;
import com.talrotor.forum.event.MembersAddedEvent;
import com.talrotor.forum.event.MembersRemovedEvent;
import com.talrotor.forum.loader.ApiClient;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.StringUtils;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 群成员列表
 */
public class GroupMembersActivity extends BaseActivity {
  private Toolbar toolbar;
  private RecyclerView membersList, searchList;
  private GridLayoutManager gridLayoutManager;
  private LinearLayout searchContainer;
  private EditText searchInput;
  private TextView cancelView;
  private GroupMemberAdapter membersAdapter;
  private SearchMemberAdapter searchAdapter;
  private SwipeRefreshLayout refreshLayout;
  private RelativeLayout searchBar;

  /**
   * One client, created lazily by whichever of getData or searchMember runs first, serves both
   * paging and search.
   */
  private ApiClient<GroupMembersEntity> membersRequest;

  /**
   * Quiet time after the last keystroke before a search is sent; each new keystroke restarts it.
   */
  private final int searchDelayMillis = 500;
  /**
   * A groupId of 0 closes the screen in initData; memberCount is kept in step with the bus events
   * and pushed to the adapter.
   */
  private int groupId, isAdmin, memberCount, maxMemberCount;
  /**
   * Page number sent to the server, starting at 1; page 1 also tells onSuccess to clear the list
   * before adding.
   */
  private int pageIndex = 1;
  /**
   * Also handed to GroupMemberAdapter, so messages it posts reach handleMessage here.
   */
  private MembersHandler handler = new MembersHandler(this);
  /**
   * False only between onBefore and onAfter of a page request.
   */
  private boolean canLoadMore = true;

  /**
   * Runs on the thread that created it, the main thread here, so it may touch views directly.
   * Message 1 runs a debounced search and 1103 reloads the current page.
   */
  private class MembersHandler extends Handler {
    private WeakReference<Activity> activityRef;
    MembersHandler(Activity ref) {
      activityRef = new WeakReference<>(ref);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (activityRef == null) return;
      switch (msg.what) {
        case 1: {
          // The text is read when the message is delivered, not when it was queued, so the search
          // uses the text left after the last keystroke; if the field was cleared meanwhile,
          // nothing is sent.
          if (!TextUtils.isEmpty(searchInput.getText().toString())) {
            searchMember(searchInput.getText().toString());
          }
        } break;
        case 1103: {
          // Reloads using whatever pageIndex is now, without changing it.
          getData();
        } break;
      }
    }
  }

  @Override
  protected void initView() {

  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_group_members);
    setSlidrCanBack();
    findViews();
    MyApplication.getBus().register(this);

    // Missing extras fall back to 0.
    if (getIntent() != null) {
      groupId = getIntent().getIntExtra("groupId", 0);
      isAdmin = getIntent().getIntExtra("is_admin", 0);
      memberCount = getIntent().getIntExtra("groupNum", 0);
      maxMemberCount = getIntent().getIntExtra("groupMaxNum", 0);
    }
    // Without a group there is nothing to load, so the screen closes before any view setup or
    // request.
    if (groupId == 0) {
      finish();
      return;
    }
    // The loading view stays up until the first successful page dismisses it.
    if (loadingView != null) loadingView.showLoading(true);
    setupViews();
    getData();
  }

  private void findViews() {
    toolbar = (Toolbar) findViewById(R.id.tool_bar);
    searchList = (RecyclerView) findViewById(R.id.recyclerView);
    membersList = (RecyclerView) findViewById(R.id.listview);
    searchContainer = (LinearLayout) findViewById(R.id.ll_search_contacts);
    refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
    searchInput = (EditText) findViewById(R.id.edit_contacts_name);
    searchBar = (RelativeLayout) findViewById(R.id.rl_search);
    cancelView = (TextView) findViewById(R.id.cancel);
  }

  private void setupViews() {
    setupToolbar(toolbar, "全部群成员");

    refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
        R.color.holo_orange_light,R.color.holo_red_light);
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Going back to page 1 makes onSuccess replace the list instead of appending to it.
        pageIndex = 1;
        getData();
      }
    });

    gridLayoutManager = new GridLayoutManager(this, 5);
    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // view types 1203 and 3 take the full row
        if (membersAdapter.getItemViewType(position) == 1203 ||
            membersAdapter.getItemViewType(position) == 3) {
          // 5 must match the column count given to GridLayoutManager, or these rows no longer fill
          // the width.
          return 5;
        }
        return 1;
      }
    });
    membersList.setLayoutManager(gridLayoutManager);
    // The adapter receives the handler, the admin flag and both counts.
    membersAdapter = new GroupMemberAdapter(this, groupId, handler, isAdmin, memberCount,
        maxMemberCount);
    membersList.setAdapter(membersAdapter);
    membersAdapter.setSearchBarListener(new GroupMemberAdapter.SearchBarListener() {
      @Override
      public void OnClick() {
        // The search bar inside the list opens the overlay, focuses the input and raises the
        // keyboard.
        searchContainer.setVisibility(View.VISIBLE);
        searchInput.requestFocus();
        showKeyboard();
      }
    });
    membersList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // A new page is asked for only when scrolling stops with the last item fully visible and
        // no request is running. For example, with 20 adapter items the last visible index must be
        // 19, since 19 + 1 == 20.
        int lastVisibleItem = gridLayoutManager.findLastCompletelyVisibleItemPosition();
        if (lastVisibleItem + 1 == membersAdapter.getItemCount() &&
            newState == RecyclerView.SCROLL_STATE_IDLE && canLoadMore) {
          membersAdapter.setFooterState(1103);
          // Raised before getData because getData reads the field for the page it requests.
          pageIndex++;
          getData();
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }
    });

    searchList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    searchAdapter = new SearchMemberAdapter(this);
    searchList.setAdapter(searchAdapter);

    searchContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        LogUtils.logFormattedWithTag("ll_search_contacts", "onClick");
        // Tapping the overlay background closes it and hides the keyboard.
        hideSoftInput();
        searchContainer.setVisibility(View.GONE);
      }
    });
    searchInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Empty text clears the results at once and skips the handler. Any other text cancels the
        // pending message 1 and queues a new one, so a burst of typing sends only one search, 500
        // ms after the last key.
        if (StringUtils.isEmpty(editable.toString())) {
          searchAdapter.clearData();
          searchList.setVisibility(View.GONE);
        } else {
          if (handler.hasMessages(1)) {
            handler.removeMessages(1);
          }
          handler.sendEmptyMessageDelayed(1, searchDelayMillis);
        }
      }
    });

    cancelView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Also dismisses any empty-result state that searchMember showed on the loading view.
        loadingView.dismissLoadingView();
        searchContainer.setVisibility(View.GONE);
        hideSoftInput();
      }
    });
  }

  /**
   * InputMethodManager 隐藏输入键盘
   */
  private InputMethodManager inputMethodManager;
  /**
   * Hides the keyboard only when the manager exists, the soft input mode is not hidden and some
   * view has focus, because the window token comes from the focused view.
   */
  private void hideSoftInput() {
    if (inputMethodManager == null) inputMethodManager = (InputMethodManager) getSystemService(
        Context.INPUT_METHOD_SERVICE);
    //如果软键盘已经显示，则隐藏
    if (inputMethodManager != null && getWindow().getAttributes().softInputMode !=
        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null) {
      inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
          InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }
  /**
   * 打开软键盘
   */
  private void showKeyboard() {
    if (inputMethodManager == null) inputMethodManager = (InputMethodManager) getSystemService(
        Context.INPUT_METHOD_SERVICE);
    if (inputMethodManager == null) return;
    // toggleSoftInput flips the keyboard's state, so this opens it when it is hidden.
    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
  }

  /**
   * 获取成员信息
   */
  public void getData() {
    if (membersRequest == null) membersRequest = new ApiClient<>();
    // Fetches the page in pageIndex; the callbacks below update the list, footer, refresh spinner
    // and loading view.
    membersRequest.getGroupUsers(groupId, pageIndex, new ResponseCallback<GroupMembersEntity>() {
      @Override
      public void onBefore(Request request) {
        super.onBefore(request);
        // Closes the load-more gate for the length of this request; onAfter opens it again.
        canLoadMore = false;
      }

      @Override
      public void onAfter() {
        super.onAfter();
        canLoadMore = true;
      }

      @Override
      public void onError(Request request, Exception e, int id) {
        super.onError(request, e, id);
        // Stops the pull-to-refresh spinner on failure as well as on success.
        if (refreshLayout != null && refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        // With a loading view present, its failure screen retries getData with the same pageIndex;
        // otherwise the footer is set to 1106.
        if (loadingView != null) {
          loadingView.showFailed(id);
          loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              getData();
            }
          });
        } else {
          membersAdapter.setFooterState(1106);
        }
      }

      @Override
      public void onSuccess(GroupMembersEntity response) {
        super.onSuccess(response);
        if (refreshLayout != null && refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        if (response.getRet() == 0 && response.getData() != null) {
          if (loadingView != null) loadingView.dismissLoadingView();
          // Page 1 replaces the list; later pages are appended.
          if (pageIndex == 1) membersAdapter.clearMembers();
          membersAdapter.addMembers(response.getData().getUsers(), response.getData().getIs_end());
          // is_end of 0 sets the footer to 1104 and any other value to 1105; the same is_end also
          // goes to addMembers.
          if (response.getData().getIs_end() == 0) membersAdapter.setFooterState(1104);
          else membersAdapter.setFooterState(1105);
        } else {
          if (loadingView != null) {
            loadingView.showFailed(response.getRet());
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                getData();
              }
            });
          } else {
            membersAdapter.setFooterState(1106);
          }
        }
      }
    });
  }

  /**
   * 搜索群成员
   */
  public void searchMember(String s) {
    if (membersRequest == null) membersRequest = new ApiClient<>();
    // Results replace the search list's data. An empty list or a non-zero ret shows the empty
    // state, given the search bar's height, and errors leave the earlier results on screen.
    membersRequest.searchGroupUsers(groupId, s, new ResponseCallback<GroupMembersEntity>() {
      @Override
      public void onError(Request request, Exception e, int id) {
        super.onError(request, e, id);
      }

      @Override
      public void onSuccess(GroupMembersEntity response) {
        super.onSuccess(response);
        if (response.getRet() == 0 && response.getData() != null) {
          if (response.getData().getUsers() != null && response.getData().getUsers().size() > 0) {
            searchAdapter.setData(response.getData().getUsers());
            searchList.setVisibility(View.VISIBLE);
            loadingView.dismissLoadingView();
          } else {
              loadingView.showEmpty(R.mipmap.icon_empty, "没有搜索结果", searchBar.getHeight());
          }
        } else {
          loadingView.showEmpty(R.mipmap.icon_empty, "没有搜索结果", searchBar.getHeight());
        }
      }
    });
  }

  @Override
  public void onBackPressed() {
    finish();
  }

  public void back(View v) {
    hideSoftInput();
    onBackPressed();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Matches the register call in initData, which runs even when the screen closes for a missing
    // groupId.
    MyApplication.getBus().unregister(this);
  }

  public void onEvent(MembersAddedEvent e) {
    // Ignores events for other groups and empty member lists.
    if (e == null || groupId != e.getGroupId() || e.getMembers() == null || e.getMembers().size() <= 0) return;
    // The count grows by the event's size; for example 10 members plus an event of 3 gives 13,
    // which the adapter is told before the members are appended with an is_end of 1.
    memberCount = memberCount + e.getMembers().size();
    membersAdapter.setMemberCount(memberCount);
    membersAdapter.addMembers(e.getMembers(), 1);
  }

  public void onEvent(MembersRemovedEvent e) {
    if (e == null || groupId != e.getGroupId() || e.getMembers() == null || e.getMembers().size() <= 0) return;
    // Removes matches by uid from the list returned by getMembers, then redraws the whole adapter.
    List<ContactsDetailEntity> list = membersAdapter.getMembers();
    for (ContactsDetailEntity entity: e.getMembers()) {
      for (ContactsDetailEntity detailEntity: list) {
        if (detailEntity.getUid() == entity.getUid()) {
          list.remove(detailEntity);
          // Stopping right after the removal ends iteration over the changed list and removes at
          // most one entry for each removed member.
          break;
        }
      }
    }
    // The count drops by the event's size, including members that were not found in the loaded
    // list.
    memberCount = memberCount - e.getMembers().size();
    membersAdapter.setMemberCount(memberCount);
    membersAdapter.notifyDataSetChanged();
  }
}
