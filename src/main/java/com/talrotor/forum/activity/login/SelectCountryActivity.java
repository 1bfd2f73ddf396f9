/*
 * Shows a fast-scrollable, grouped list of countries or regions and returns the one the user taps.
 * The selected CountryDetailEntity is posted on the application bus and the screen finishes. The
 * list comes from CacheManager under cacheKey when a non-empty copy is stored; otherwise
 * loadCountries fetches it from the network and refreshes the cache. Tapping the adapter's search
 * entry copies the adapter's items into allCountries and opens an overlay. Each edit of the search
 * field filters that copy into searchResults for the RecyclerView, which uses the same
 * post-then-finish path as the list.
 */
package com.talrotor.forum.activity.login;

import android.content.Context;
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
import com.talrotor.forum.activity.adapter.CountryAdapter;
import com.talrotor.forum.activity.adapter.CountrySearchAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.login.AllCountryEntity;
import com.talrotor.forum.entity.login.CountryDetailEntity;
import com.talrotor.forum.entity.login.SelectCountryEntity;
import com.talrotor.forum.loader.UserApi;
import com.talrotor.forum.util.CacheManager;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.wedgit.IndexableListView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家或地区选择
 */
public class SelectCountryActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_back)
    RelativeLayout btn_back;
    @BindView(R.id.ilv_content)
    IndexableListView ilv_content;
    @BindView(R.id.ll_search_country)
    LinearLayout ll_search_country;
    @BindView(R.id.rl_search)
    RelativeLayout rl_search;
    @BindView(R.id.edit_country_name)
    EditText edit_country_name;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.cancel)
    TextView cancel;

    /**
     * Request helper whose getCurrentUser call is used here to fetch the country list.
     */
    private UserApi<SelectCountryEntity> countryLoader;
    private CountryAdapter countryAdapter;
    private CacheManager dataCache;

    private CountrySearchAdapter searchAdapter;
    /**
     * Copy of the grouped list, taken each time search opens; filtering reads only this copy, so
     * data applied to the adapter later is not searched until search is opened again.
     */
    private List<AllCountryEntity> allCountries = new ArrayList<>();
    /**
     * Key for the whole cached SelectCountryEntity response, shared by the read in initData and
     * the write in handleCountries.
     */
    private final String cacheKey = "select_country";

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_country);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // initViews must run before the cache read below because it assigns dataCache and
        // countryAdapter.
        initViews();
        initListeners();
        //获取缓存
        SelectCountryEntity mCountryEntity = (SelectCountryEntity) dataCache.getObject(cacheKey);
        // Cached data is used only when it has at least one group; a null or empty cache falls
        // through to a network load, so an empty cached response never blocks a reload.
        if (null != mCountryEntity && null != mCountryEntity.getData() && mCountryEntity.getData().size() > 0) {
            countryAdapter.setCountryGroups(mCountryEntity.getData());
        } else {
            loadCountries();
        }
    }

    @Override
    protected void initView() {
    }

    private void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);

        countryLoader = new UserApi<>();
        countryAdapter = new CountryAdapter(this);
        ilv_content.setFastScrollEnabled(true);
        ilv_content.setAdapter(countryAdapter);
        dataCache = CacheManager.getInstance(this);
        searchAdapter = new CountrySearchAdapter(this);
        recyclerView.setAdapter(searchAdapter);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initListeners() {
        // Picking from the indexed list hands the entity to subscribers through the bus and closes
        // the screen; a null entity is ignored and the screen stays open.
        countryAdapter.setCountryListener(new CountryAdapter.OnCountrySelectedListener() {
            @Override
            public void onCountrySelected(CountryDetailEntity entity) {
                if (null != entity) {
                    MyApplication.getBus().post(entity);
                    finish();
                }
            }
        });


        countryAdapter.setSearchListener(new CountryAdapter.OnSearchClickListener() {
            @Override
            public void OnClick() {
                try {
                    // Clearing first means each search open rebuilds the copy from the adapter's
                    // current items instead of appending duplicates.
                    allCountries.clear();
                    if (countryAdapter.getCountryItems() != null && countryAdapter.getCountryItems().size() >= 0) {
                        allCountries.addAll(countryAdapter.getCountryItems());
                    }
                    ll_search_country.setVisibility(View.VISIBLE);
                    // showKeyboard toggles the soft input, so if the keyboard is already showing
                    // this call hides it.
                    showKeyboard();
                    edit_country_name.requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        edit_country_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String mSearchInfo = s.toString();
                    // An empty query clears the adapter and hides the results list instead of
                    // matching every entry.
                    if (StringUtils.isEmpty(mSearchInfo)) {
                        searchAdapter.clearCountries();
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        // filterCountries refills the shared searchResults list, which is then
                        // handed to the adapter; for example, a substring shared by two country
                        // names yields two rows.
                        filterCountries(mSearchInfo);
                        if (searchResults.size() > 0) {
                            searchAdapter.setCountries(searchResults);
                            recyclerView.setVisibility(View.VISIBLE);
                            loadingView.dismissLoadingView();
                        } else {
                            // With no matches the loading view shows its empty state sized to the
                            // search area's current height, and the RecyclerView keeps whatever
                            // visibility it already had.
                            loadingView.showEmpty(R.mipmap.icon_empty, "没有搜索结果", rl_search.getHeight());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        searchAdapter.setListener(new CountrySearchAdapter.OnCountryPickListener() {
            @Override
            public void onCountryPicked(CountryDetailEntity c) {
                if (null != c) {
                    MyApplication.getBus().post(c);
                    finish();
                }
            }
        });
    }

    private void loadCountries() {
        // The loading view stays up until handleCountries or onError dismisses it.
        loadingView.showLoading(true);
        countryLoader.getCurrentUser(new ResponseCallback<SelectCountryEntity>() {
            @Override
            public void onSuccess(SelectCountryEntity response) {
                handleCountries(response);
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
            public void onError(Request call, Exception e, int code) {
                // On a network failure the failed state carries the error code, and a tap on it
                // retries the whole load.
                if (null != loadingView) {
                    loadingView.dismissLoadingView();
                    loadingView.showFailed(code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadCountries();
                        }
                    });
                }
            }

            // Called from onSuccess; it also forwards to the base callback's onSuccess before
            // applying the data.
            public void handleCountries(SelectCountryEntity result) {
                super.onSuccess(result);
                try {
                    if (null != result) {
                        // Only a non-empty response is shown and cached; an empty one still
                        // dismisses the loading view but leaves the list empty with no failure
                        // state.
                        if (null != result.getData() && result.getData().size() > 0) {
                            countryAdapter.setCountryGroups(result.getData());
                            dataCache.putObject(cacheKey, result);
                        }
                        loadingView.dismissLoadingView();
                    } else {
                        if (null != loadingView) {
                            loadingView.dismissLoadingView();
                            // A null response is reported as a failure with code 0 and the same
                            // retry handler.
                            loadingView.showFailed(0);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadCountries();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    if (null != loadingView) {
                        loadingView.dismissLoadingView();
                        // If applying the data throws, the failure code is the response's ret
                        // value, or 0 when there is no response.
                        loadingView.showFailed(null != result ? result.getRet() : 0);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadCountries();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Reused result buffer that is cleared and refilled on every keystroke rather than
     * reallocated.
     */
    private List<CountryDetailEntity> searchResults = new ArrayList<>();

    private void filterCountries(String query) {
        searchResults.clear();
        for (AllCountryEntity c : allCountries) {
            // Entries with a non-empty letter are skipped, so only entries whose letter is empty
            // are matched; the test is a case-sensitive substring check on the country name, so
            // query "an" does not match a name containing only "AN".
            if (StringUtils.isEmpty(c.getLetter()) && c.getCountryEntity().getCountry().contains(query)) {
                searchResults.add(c.getCountryEntity());
            }
        }
    }

    @OnClick({R.id.btn_back, R.id.cancel, R.id.ll_search_country})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.cancel:
                // Cancel also dismisses the loading view, because the search may have left its
                // empty state showing.
                loadingView.dismissLoadingView();
                ll_search_country.setVisibility(View.GONE);
                hideSoftKeyboard();
                break;
            case R.id.ll_search_country:
                // Tapping the overlay container also closes the search, hiding the keyboard first.
                hideSoftKeyboard();
                ll_search_country.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * 隐藏虚拟键盘
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the window's soft input mode is not the hidden state,
        // and only if some view has focus to supply a window token.
        if (getWindow().getAttributes().softInputMode
                != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 打开软键盘
     */
    private void showKeyboard() {
        InputMethodManager m = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state rather than forcing it open.
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onBackPressed() {
        // Back always finishes the screen, even while the search overlay is open, instead of first
        // closing the overlay.
        finish();
    }
}
