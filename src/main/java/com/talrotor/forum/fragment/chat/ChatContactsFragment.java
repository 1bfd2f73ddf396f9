/*
 * Shows the signed-in user's contacts in an indexed list and lets the user search them by
 * nickname. Contact data is cached on MyApplication. init and onEvent(OffsetHolder) load from the
 * server only when that cache is empty, and loadContacts stores each successful result there
 * before showContacts rebuilds the list from it. Search works on a snapshot copied from the
 * adapter when the search entry is tapped, and is filtered again on every edit of the name field.
 * The fragment registers with the app bus in init and unregisters in onDestroy; bus events reload
 * or clear the list.
 */
package com.talrotor.forum.fragment.chat;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Chat.adapter.ContactsIndexAdapter;
import com.talrotor.forum.activity.Chat.adapter.SearchMemberAdapter;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.chat.AllContactsEntity;
import com.talrotor.forum.entity.chat.ContactsDetailEntity;
import com.talrotor.forum.entity.chat.ResultContactsEntity;
import com.talrotor.forum.event.LogoutEvent;
import com.talrotor.forum.event.OffsetHolder;
import com.talrotor.forum.event.TotalPageEvent;
import com.talrotor.forum.loader.ApiClient;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.IndexableRecyclerView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ChatContactsFragment extends BaseFragment {

	//开始准备搜索联系人的列表
	private List<AllContactsEntity> allContacts = new ArrayList();
	//搜索的结果
	private List<ContactsDetailEntity> searchResults = new ArrayList();
	/**
	 * One loader serves every reload path: init, pull-to-refresh, retry taps, scrollToTop and the
	 * bus events all call execute on it.
	 */
	private ApiClient<ResultContactsEntity> contactsLoader;
	private ContactsIndexAdapter contactsAdapter;
	/**
	 * Set in initViews and used by hideSoftInput; showSoftInput fetches its own instance instead.
	 */
	private InputMethodManager inputMethodManager;
	@BindView(R.id.swiperefreshlayout)
	SwipeRefreshLayout swiperefreshlayout;
	//搜索联系人布局
	@BindView(R.id.ll_search_contacts)
	LinearLayout ll_search_contacts;
	@BindView(R.id.rl_search)
	RelativeLayout rlSearch;
	//输入联系人名称
	@BindView(R.id.edit_contacts_name)
	EditText edit_contacts_name;
	//搜索结果RecyclerView
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.cancel)
	TextView cancel;
	//联系人
	@BindView(R.id.listview)
	IndexableRecyclerView listView;
	private SearchMemberAdapter searchAdapter;
	private LinearLayoutManager layoutManager;

	@Override
	protected void init() {
		contactsLoader = new ApiClient<>();
		// This registration is paired with the unregister in onDestroy.
		MyApplication.getBus().register(this);
		initViews();
		if (UserManager.getInstance().isLogin()) {
			if (MyApplication.getInstance().getContactsDataEntity() == null) {
				// With no cached contacts it loads from the server; with a cache it only rebuilds
				// the list from it.
				emptyView.setLoading(false);
				loadContacts();

			} else {
				//显示列表
				showContacts();
			}
		} else {
			// Signed out: the error is shown, and a tap on it calls loadContacts anyway.
			emptyView.showError(1122);//未登录
			emptyView.setOnFailedClickListener(new View.OnClickListener() {
												   @Override
												   public void onClick(View v) {
													   loadContacts();
												   }
											   }
			);
		}
		setupListeners();
	}

	/**
	 * Two lists share the screen. recyclerView with searchAdapter shows search hits, and listView
	 * with contactsAdapter shows the indexed contacts and is tied to the swipe layout.
	 */
	private void initViews() {

		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		searchAdapter = new SearchMemberAdapter(activity);
		layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(searchAdapter);

		contactsAdapter = new ContactsIndexAdapter(activity);
		listView.setAdapter(contactsAdapter);
		listView.setSwipeRefreshLayout(swiperefreshlayout);
	}

	private void setupListeners() {
		swiperefreshlayout.setColorSchemeResources(
				R.color.holo_blue_bright, R.color.holo_green_light,
				R.color.holo_orange_light, R.color.holo_red_light);
		//设置下拉刷新的监听
		swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadContacts();
			}
		});

		//点击搜索
		contactsAdapter.setOnSearchClickListener(new ContactsIndexAdapter.OnSearchClickListener() {
			@Override
			public void OnClick() {
				// Copies the adapter's current contacts, so filtering uses the list as it stood
				// when search opened; contacts loaded later are not searched until search is
				// opened again.
				allContacts.clear();
				allContacts.addAll(contactsAdapter.getContacts());
				ll_search_contacts.setVisibility(View.VISIBLE);
				edit_contacts_name.requestFocus();
				showSoftInput();
			}
		});

		// Tapping the overlay hides the keyboard and closes search, but leaves the typed text in
		// place.
		ll_search_contacts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.logFormattedWithTag("ll_search_contacts", "onClick");
				hideSoftInput();
				ll_search_contacts.setVisibility(View.GONE);
			}
		});

		//输入联系人名称监听
		edit_contacts_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text clears and hides the results. Otherwise results are recomputed on
				// each edit. When nothing matches, the adapter keeps its previous data and
				// emptyView is shown over it, sized using rlSearch's height.
				String key = s.toString();
				if (StringUtils.isEmpty(key)) {
					searchAdapter.clear();
					recyclerView.setVisibility(View.GONE);
				} else {
					filterContacts(key);
					if (searchResults.size() > 0) {
						searchAdapter.setData(searchResults);
						recyclerView.setVisibility(View.VISIBLE);
						emptyView.hide();
					} else {
						emptyView.showEmpty(R.mipmap.icon_empty, "没有搜索结果", rlSearch.getHeight());
					}
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				emptyView.hide();
				ll_search_contacts.setVisibility(View.GONE);
				hideSoftInput();
			}
		});
	}

	/**
	 * 加载联系人
	 */
	private void loadContacts() {
		// Each call sends a new request. onAfter stops the refresh spinner, and errors show a view
		// whose tap calls loadContacts again.
		contactsLoader.execute(new ResponseCallback<ResultContactsEntity>() {

			@Override
			public void onSuccess(ResultContactsEntity resultContactsEntity) {
				handleResult(resultContactsEntity);
			}

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
			}

			@Override
			public void onAfter() {
				super.onAfter();
				try {
					if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing())
						swiperefreshlayout.setRefreshing(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Request request, Exception e, int errorCode) {
				try {
					emptyView.showError(errorCode);
					emptyView.setOnFailedClickListener(new View.OnClickListener() {
														   @Override
														   public void onClick(View v) {
															   loadContacts();
														   }
													   }
					);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			// Called from onSuccess, and it calls super.onSuccess itself. A ret of 0 caches the
			// data on MyApplication and shows it; any other ret is shown as an error with a retry
			// tap.
			public void handleResult(ResultContactsEntity result) {
				super.onSuccess(result);
				emptyView.hide();
				if (result.getRet() == 0) {
					//联系人保存起来
					MyApplication.getInstance().setContactsDataEntity(result.getData());
					showContacts();
				} else {
					emptyView.showError(result.getRet());
					emptyView.setOnFailedClickListener(new View.OnClickListener() {
														   @Override
														   public void onClick(View v) {
															   loadContacts();
														   }
													   }
					);
				}
			}
		});
	}

	/*显示联系人列表*/
	private void showContacts() {
		// Builds the index list from the cached data and passes the fixed entries separately; does
		// nothing while the cache is empty.
		if (MyApplication.getInstance().getContactsDataEntity() != null) {
			List<AllContactsEntity> sourceDatas = listView.buildIndexList(MyApplication.getInstance().getContactsDataEntity());
			contactsAdapter.setContacts(MyApplication.getInstance().getContactsDataEntity().getFixed(), sourceDatas);
		}
	}

	/*显示键盘*/
	private void showSoftInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			// SHOW_FORCED toggling keeps the keyboard up until it is explicitly hidden again;
			// hideSoftInput hides it with no flags.
			inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
		}

	}

	/*隐藏键盘*/
	private void hideSoftInput() {
		// Hides only when the window's soft input mode is not SOFT_INPUT_STATE_HIDDEN and some
		// view has focus, because the window token is taken from the focused view.
		if (getActivity() != null &&
				getActivity().getWindow().getAttributes().softInputMode
						!= WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
						0);
		}
	}

	/**搜索*/
	private void filterContacts(String key) {
		// Case-sensitive substring match on nickname over the allContacts snapshot, clearing old
		// results first, so "ab" matches "xaby" but not "AB".
		searchResults.clear();
		//遍历所以联系人
		for (AllContactsEntity contactsDetailEntity : allContacts) {
			//如果包含关键字
			if (contactsDetailEntity.getContactsDetailEntity().getNickname().contains(key)) {
				searchResults.add(contactsDetailEntity.getContactsDetailEntity());
			}
		}
	}

	/*隐藏搜索view*/
	public void hideSearchBar() {
		// Only hides the overlay; the keyboard and typed text are left as they are.
		if (ll_search_contacts.getVisibility() == View.VISIBLE)
			ll_search_contacts.setVisibility(View.GONE);
	}

	public boolean isSearchShown() {
		return ll_search_contacts.getVisibility() == View.VISIBLE;
	}


	@Override
	public int getLayoutId() {
		return R.layout.fragment_chat_contacts;
	}

	@Override
	public void scrollToTop() {
		if (listView != null) {
			// Long jumps are cut short: past item 20 the list first jumps to 20 and then
			// smooth-scrolls, so from item 150 only 20 items animate. A reload follows after 1000
			// ms unless a refresh is already running.
			int position = ((LinearLayoutManager) listView.getLayoutManager()).findFirstVisibleItemPosition();
			if (position > 20)
				listView.scrollToPosition(20);
			listView.smoothScrollToPosition(0);
			if (swiperefreshlayout != null && !swiperefreshlayout.isRefreshing()) {
				swiperefreshlayout.setRefreshing(true);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// The spinner is turned off as soon as loadContacts returns, not when the
						// request completes.
						loadContacts();
						swiperefreshlayout.setRefreshing(false);
					}
				}, 1000);
			}
		}
	}

	/**
	 * Same load-or-show choice as init, but nothing happens when signed out.
	 */
	public void onEvent(OffsetHolder holder) {
		if (UserManager.getInstance().isLogin()) {
			if (MyApplication.getInstance().getContactsDataEntity() == null) {
				emptyView.setLoading(false);
				loadContacts();

			} else {
				showContacts();
			}
		}
	}

	/*收到事件后重新加载联系人*/
	public void onEvent(TotalPageEvent.BakNameChangedEvent event) {
		// Reloads even when contacts are cached; an exception thrown while starting the load is
		// printed and dropped.
		try {
			loadContacts();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyApplication.getBus().unregister(this);
	}

	/*退出登录的时候清空联系信息*/
	public void onEventMainThread(LogoutEvent event) {
		LogUtils.logFormattedWithTag("onEventMainThread", "收到了LoginOutEvent");
		// Only the adapter is cleared; this handler leaves the cached contacts on MyApplication
		// untouched.
		contactsAdapter.clearContacts();
	}

	/*重新加载联系人*/
	public void onEventMainThread(OffsetHolder event) {
		// Unlike onEvent for the same event type, this reloads regardless of login state or cache.
		LogUtils.logFormattedWithTag("onEventMainThread", "收到了LoginOutEvent");
		if (emptyView != null)
			emptyView.setLoading(false);
		loadContacts();
	}
}
