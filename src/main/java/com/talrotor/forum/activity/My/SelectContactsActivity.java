/*
 * Lets the user pick one contact, either from an indexed, fast-scrolling list or from a text
 * search over that list, and reports the choice through the application's event bus. initData
 * inflates and binds the views, builds the adapters in initViews, wires the listeners in
 * initListeners (which needs those adapters to exist) and then starts loading contacts. Loaded
 * data fills the list adapter. Opening search copies that adapter's data into allContacts, and
 * each edit of the search box filters that copy into searchResults for the search adapter.
 * Choosing a contact posts an event carrying the intent's tag and cursor index, then closes the
 * screen.
 */
package com.talrotor.forum.activity.My;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.adapter.ContactsAdapter;
import com.talrotor.forum.activity.My.adapter.ContactsSearchAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.chat.ContactsDetailEntity;
import com.talrotor.forum.entity.chat.AllContactsEntity;
import com.talrotor.forum.entity.my.SelectContactsEntity;
import com.talrotor.forum.event.SelectContactsFinishEvent;
import com.talrotor.forum.event.common.AtUserEvent;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.wedgit.IndexableListView;
import com.samluys.statusbar.a;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class SelectContactsActivity extends BaseActivity {
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.ilv_content)
    IndexableListView ilvContent;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.et_search_content)
    EditText etSearchContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.cancel)
    TextView cancel;
    /**
     * Copy of the list adapter's data, refreshed each time the search bar opens; filtering reads
     * only this copy.
     */
    private List<AllContactsEntity> allContacts = new ArrayList<>();
    /**
     * Reused buffer holding the matches for the latest search text; filterContacts clears and
     * refills it.
     */
    private List<ContactsDetailEntity> searchResults = new ArrayList<>();

    /**
     * Created on the first load and reused on every retry.
     */
    private ForumRequest<SelectContactsEntity> contactsRequester;
    private ContactsAdapter contactsAdapter;
    private ContactsSearchAdapter searchAdapter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_contacts);
        setSlidrCanBack();
        ButterKnife.bind(this);
        initViews();
        initListeners();

        loadContacts();
    }

    /**
     * Shows the loading view and requests the contact list. Success fills the list adapter. A
     * network error, a null response or an exception while handling the data shows a failure
     * state, and clicking it calls loadContacts again as a retry.
     */
    private void loadContacts() {
        loadingView.showLoading(true);

        if (contactsRequester == null) contactsRequester = new ForumRequest<>();

        contactsRequester.getHotList(new ResponseCallback<SelectContactsEntity>() {
            @Override
            public void onSuccess(SelectContactsEntity data) {
                handleEntity(data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                if (loadingView != null) {
                    loadingView.dismissLoadingView();
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadContacts();
                        }
                    });
                }
            }

            // A null or empty data list leaves the adapter untouched but still dismisses the
            // loading view, so an empty response shows an empty list rather than a failure.
            public void handleEntity(SelectContactsEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity != null) {
                        if (entity.getData() != null && entity.getData().size() > 0) {
                            contactsAdapter.setData(entity.getData());
                        }
                        loadingView.dismissLoadingView();
                    } else {
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                            loadingView.showFailed();
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadContacts();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown while filling the adapter shows the failure state with
                    // the response's ret code.
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                        loadingView.showFailed(entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadContacts();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        // Runs the status bar setup on API levels below 21 and from 23 up; levels 21 and 22 skip
        // it.
        if (Build.VERSION.SDK_INT < 21 || Build.VERSION.SDK_INT >= 23) {
            setBarStatus(false);
            a.b(this);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick({R.id.btn_back, R.id.ll_search, R.id.cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.cancel:
                loadingView.dismissLoadingView();
                llSearch.setVisibility(View.GONE);
                hideSoftKeyboard();
                break;
            case R.id.ll_search:
                hideSoftKeyboard();
                llSearch.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Must run before initListeners, which registers callbacks on both adapters created here.
     */
    private void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
        ilvContent.setFastScrollEnabled(true);
        contactsAdapter = new ContactsAdapter(context);
        ilvContent.setAdapter(contactsAdapter);

        searchAdapter = new ContactsSearchAdapter(this);
        recyclerView.setAdapter(searchAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initListeners() {
        contactsAdapter.setOnContactClickListener(new ContactsAdapter.OnContactClickListener() {
            @Override
            public void onContactClick(ContactsDetailEntity entity) {
                onContactChosen(entity);
            }
        });
        // Opening search refreshes allContacts from whatever the list adapter holds at that
        // moment, so a search opened before loading finishes sees an empty or partial list.
        contactsAdapter.setOnSearchClickListener(new ContactsAdapter.OnSearchClickListener() {
            @Override
            public void OnClick() {
                try {
                    allContacts.clear();
                    if (contactsAdapter.getData() != null && contactsAdapter.getData().size() >= 0) {
                        allContacts.addAll(contactsAdapter.getData());
                    }

                    llSearch.setVisibility(View.VISIBLE);
                    showKeyboard();
                    etSearchContent.requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String content = s.toString();
                    if (StringUtils.isEmpty(content)) {
                        searchAdapter.clearData();
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        filterContacts(content);
                        if (searchResults.size() > 0) {
                            searchAdapter.setData(searchResults);
                            recyclerView.setVisibility(View.VISIBLE);
                            // This dismiss removes an empty view left behind by an earlier search
                            // that had no results.
                            loadingView.dismissLoadingView();
                        } else {
                            loadingView.showEmpty(R.mipmap.icon_empty, "没有搜索结果", rlSearch.getHeight());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A pick from the search results takes the same path as a pick from the full list.
        searchAdapter.setOnSearchContactClickListener(new ContactsSearchAdapter.OnSearchContactClickListener() {
            @Override
            public void onContactClick(ContactsDetailEntity entity) {
                onContactChosen(entity);
            }
        });
    }

    /**
     * Skips entries whose letter is non-empty. The rest match when the nickname contains the text
     * as a case-sensitive substring. For example, with the nicknames "Alice" and "alina", the text
     * "li" matches both, while "Al" matches only "Alice".
     */
    private void filterContacts(String condition) {
        searchResults.clear();
        for (AllContactsEntity contact : allContacts) {
            if (StringUtils.isEmpty(contact.getLetter())) {
                if (contact.getContactsDetailEntity().getNickname().contains(condition)) {
                    searchResults.add(contact.getContactsDetailEntity());
                }
            }
        }
    }

    /**
     * 返回选中的联系人
     */
    private void onContactChosen(ContactsDetailEntity entity) {
        // The tag and cursor index are copied from the launching intent into the event unchanged;
        // a missing cursor_index becomes -1 and a missing tag becomes null.
        AtUserEvent event = new AtUserEvent();
        String tag = getIntent().getStringExtra("tag");
        event.setTag(tag);
        int cursorIndex = getIntent().getIntExtra("cursor_index", -1);
        event.setCursorIndex(cursorIndex);
        event.setContactsDetailEntity(entity);

        MyApplication.getBus().post(event);
        // The overridden finish posts the finish event as well, so a pick sends two events, the
        // choice first.
        finish();
    }

    /**
     * 隐藏虚拟键盘
     */
    private void hideSoftKeyboard() {
        // Does nothing when the window's soft input mode is exactly the hidden state or when no
        // view has focus, because the hide call needs a focused view's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示虚拟键盘
     */
    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so calling it while the keyboard is already
        // showing would hide it.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void finish() {
        MyApplication.getBus().post(new SelectContactsFinishEvent());
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_top);
    }
}
