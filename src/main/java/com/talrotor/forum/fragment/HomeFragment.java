/*
 * Builds the home screen: a toolbar with title, avatar, search and weather icons above a tab strip
 * and a ViewPager of column pages, plus a column-editing popup driven by o() and p(), the
 * callbacks registered on crossButton. init() wires the views, creates the pager adapter and
 * requests the column lists. The response is filtered to column types 1–9, merged with the lists
 * kept in LocalDataStore, and saved back. The result becomes columnList and the fragments map
 * keyed by column id; if the request fails, the stored lists are used instead. Edits made in the
 * popup return as a ColumnTabState bus event, which prunes fragments and resets the adapter, while
 * channelOpen and closeReason carry the popup's state between o(), p() and the click handlers.
 */
package com.talrotor.forum.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.loader.DataLoader;
import com.talrotor.forum.activity.Forum.ForumSearchActivity;
import com.talrotor.forum.activity.Setting.ManagerAccountActivity;
import com.talrotor.forum.activity.weather.SearchCityActivity;
import com.talrotor.forum.activity.weather.WeatherDetailActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.LazyLoadFragment;
import com.talrotor.forum.event.CheckedText;
import com.talrotor.forum.event.TextHolder;
import com.talrotor.forum.event.ButtonEvent;
import com.talrotor.forum.event.ColumnTabState;
import com.talrotor.forum.event.OffsetHolder;
import com.talrotor.forum.event.ResetIconEvent;
import com.talrotor.forum.entity.cmd.UpdateUserInfoEvent;
import com.talrotor.forum.entity.column.ColumnEditEntity;
import com.talrotor.forum.entity.column.HomeColumnsEntity;
import com.talrotor.forum.fragment.adapter.ColumnPagerAdapter;
import com.talrotor.forum.service.LocalDataStore;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ColumnFragmentFactory;
import com.talrotor.forum.wedgit.DoubleTapSimpleDraweeView;
import com.talrotor.forum.wedgit.DoubleTapTextView;
import com.talrotor.forum.wedgit.NoHScrollFixedViewPager;
import com.talrotor.forum.wedgit.popup.ColumnPopupWindow;
import com.talrotor.forum.wedgit.TabFragments;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import net.archeryc.crossanimationbutton.CrossAnimationButton;

/**
 * Implements the page-change listener only to log the selected page; the crossButton callbacks o()
 * and p() open and close the column panel.
 */
public class HomeFragment extends LazyLoadFragment
        implements ViewPager.OnPageChangeListener, CrossAnimationButton.a {

    @BindView(R.id.crossButton)
    CrossAnimationButton crossButton;
    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    @BindView(R.id.tv_hometitle)
    DoubleTapTextView tv_hometitle;
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    @BindView(R.id.imv_search)
    SimpleDraweeView imv_search;
    @BindView(R.id.btn_edit)
    Button btn_edit;
    @BindView(R.id.viewpager)
    NoHScrollFixedViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.tv_recommend)
    TextView tv_recommend;
    @BindView(R.id.rl_tabright)
    FrameLayout rlTabRight;
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.imv_title)
    DoubleTapSimpleDraweeView imv_title;
    @BindView(R.id.rl_tab)
    RelativeLayout rlTab;
    @BindView(R.id.rl_fragment_channel)
    RelativeLayout rl_channel;
    @BindView(R.id.imv_weather)
    SimpleDraweeView imv_weather;
    /**
     * Created in init() and reused for every retry, so a failed-load click sends a new request
     * through the same loader.
     */
    private DataLoader<HomeColumnsEntity> columnRequest;
    /**
     * True from o() until p(); every toolbar click handler checks it first and, when set, clicks
     * crossButton instead of doing its own action.
     */
    private boolean channelOpen;
    /**
     * Flipped only by the ButtonEvent handler, so btn_edit's own click reads the state from before
     * its post round-trips through the bus.
     */
    private boolean editMode = false;
    private String cityName;
    /**
     * Latest top/recommend/other column lists, handed to the popup in o() and replaced by both
     * load paths and by ColumnTabState events.
     */
    private HomeColumnsEntity columnsEntity = new HomeColumnsEntity();
    /**
     * Ordered column list backing the tabs: topped columns are inserted at the front and
     * recommended ones appended, and createDefaultColumns() also appends its single entry here.
     */
    private List<ColumnEditEntity> columnList = new ArrayList<>();
    /**
     * Page fragments keyed by col_id rather than by position; the same instance is returned by
     * buildFragments() and shared with the popup through setData().
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private ColumnPagerAdapter pagerAdapter;
    /**
     * Why the panel is closing: null after o(), then an event title such as "click_item" or
     * "click_back", defaulting to "click_close" in p().
     */
    private String closeReason;
    private ColumnPopupWindow channelPopup;


    /**
     * Arguments may carry "top_tab_name", which initViews() shows as the title when this is not
     * the home tab.
     */
    public static HomeFragment newInstance(Bundle bundle) {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreateData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onLoadData() {

    }

    @Override
    protected void init() {
        MyApplication.getBus().register(this);
        columnRequest = new DataLoader<>();
        initViews();
        updateIcon();
        loadColumns();
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        //是否显示搜索按钮
        if (AppPrefs.getInstance().isOpenSearch()) {
            imv_search.setVisibility(View.VISIBLE);
        } else {
            imv_search.setVisibility(View.GONE);
        }
        rlTabRight.setEnabled(false);
        tool_bar.setTitle("");
        tool_bar.setContentInsetsAbsolute(0, 0);
        if (isHomeTab()) {
            if (DensityUtil.readBoolean(R.string.has_home_imagetitle)) {
                tv_hometitle.setVisibility(View.GONE);
                imv_title.setVisibility(View.VISIBLE);
                // 图片标题
                imv_title.setImageURI(Uri.parse("res://" + hostContext.getPackageName() + "/" + R.mipmap.biaoti));
            } else {
                tv_hometitle.setVisibility(View.VISIBLE);
                imv_title.setVisibility(View.GONE);
                tv_hometitle.setText(R.string.app_name);
            }
        } else {
            if (getArguments() != null) {
                String tabName = getArguments().getString("top_tab_name", "");
                if (!TextUtils.isEmpty(tabName)) {
                    tv_hometitle.setText(tabName);
                }
            }
            tv_hometitle.setVisibility(View.VISIBLE);
            imv_title.setVisibility(View.GONE);
        }


        // Double-tap listeners are attached only to whichever title view is visible, so a view
        // hidden here never forwards double taps.
        if (imv_title.getVisibility() == View.VISIBLE) {
            imv_title.setOnDoubleClickListener(new DoubleTapSimpleDraweeView.OnDoubleClickListener() {
                @Override
                public void onDoubleClick() {
                    // A double tap while the panel is open closes it and does not also scroll or
                    // refresh the current page.
                    if (crossButton != null && channelOpen) {
                        crossButton.performClick();
                        return;
                    }

                    onTitleDoubleTap();
                }
            });
        }
        if (tv_hometitle.getVisibility() == View.VISIBLE) {
            tv_hometitle.setOnDoubleClickListener(new DoubleTapTextView.OnDoubleClickListener() {
                @Override
                public void onDoubleClick() {
                    if (crossButton != null && channelOpen) {
                        crossButton.performClick();
                        return;
                    }

                    onTitleDoubleTap();
                }
            });

            tv_hometitle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returns false so the touch is not consumed and the double-tap detection on
                    // the same view still receives the events.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (crossButton != null && channelOpen) {
                            crossButton.performClick();
                        }
                    }
                    return false;
                }
            });
        }
        // The avatar is shown and wired only when TabFragments.myTabSelected is false;
        // updateIcon() checks the same flag before loading an image.
        if (!TabFragments.myTabSelected) {
            sdv_icon.setVisibility(View.VISIBLE);
            sdv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (crossButton != null && channelOpen) {
                        crossButton.performClick();
                        return;
                    }
                    ((MainTabActivity) getActivity()).openDragLayout();
                }
            });
            sdv_icon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true even when logged out consumes the long press, so the
                    // short-click handler does not run after it.
                    if (!UserManager.getInstance().isLogin()) {
                        return true;
                    }

                    Intent intent = new Intent(hostContext, ManagerAccountActivity.class);
                    hostContext.startActivity(intent);
                    return true;
                }
            });
        } else {
            sdv_icon.setVisibility(View.GONE);
        }
        imv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (crossButton != null && channelOpen) {
                    crossButton.performClick();
                    return;
                }
                Intent intent = new Intent(getContext(), ForumSearchActivity.class);
                startActivity(intent);
            }
        });
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the opposite of the current mode; the ButtonEvent handler below then flips
                // editMode and the label, e.g. false posts "FINISH", which sets it true and shows
                // "完成".
                if (editMode) {
                    MyApplication.getBus().post(new ButtonEvent("BUTTON", "EDIT"));
                } else {
                    MyApplication.getBus().post(new ButtonEvent("BUTTON", "FINISH"));
                }
            }
        });
        crossButton.setCrossButtonStateChangeListener(this);
        // Retrying from the failure view reruns the full load, including the loading indicator.
        statusView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadColumns();
            }
        });
        pagerAdapter = new ColumnPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current one alive, so fragments within that distance
        // are not torn down while swiping.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        tool_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (crossButton != null && channelOpen) {
                    crossButton.performClick();
                }
            }
        });
        // 添加天气图标点击事件
        imv_weather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cityName is filled only by a checked CheckedText event; until then the tap opens
                // city search with LOCATION_FAIL set to -1.
                if (!StringUtils.isEmpty(cityName)) {
                    Intent intent = new Intent(hostContext, WeatherDetailActivity.class);
                    intent.putExtra("city_name", cityName);
                    hostContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(hostContext, SearchCityActivity.class);
                    intent.putExtra("LOCATION_FAIL", -1);
                    hostContext.startActivity(intent);
                }
            }
        });
    }


    /**
     * Shows the loading state with a 50dp top padding before starting the request; statusView may
     * be absent, in which case the request still runs.
     */
    private void loadColumns() {

        if (statusView != null) {
            statusView.setPaddingTop(DensityUtil.dp2px(hostContext, 50f));
            statusView.showLoading(false);
        }
        requestColumns();
    }


    /**
     * 请求网络栏目
     */
    private void requestColumns() {
        // onSuccess delegates to handleColumnsResponse, which calls the base onSuccess first and
        // then builds columns only when ret is 0; any other ret shows the failure view with that
        // code.
        columnRequest.loadHomeColumns(new ResponseCallback<HomeColumnsEntity>() {
            //请求成功
            public void handleColumnsResponse(HomeColumnsEntity response) {
                super.onSuccess(response);
                //状况码为0
                if (response.getRet() == 0) {
                    // The server's is_open flag is stored so that onError can decide later whether
                    // columns are enabled without a response.
                    if (response.getData() != null) {
                        AppPrefs.getInstance().setOpenColumns(response.getData().getIs_open());
                    }
                    //没有data或者is_open不为1时
                    HomeColumnsEntity columnResultEntities = response.getData() != null
                            ? filterColumnTypes(response) : response;
                    // filterColumnTypes() mutates and returns the same response object, so
                    // columnResultEntities and response are one instance; a null data or is_open
                    // other than 1 falls back to the single default column with the tab strip
                    // hidden.
                    if (columnResultEntities.getData() == null || response.getData().getIs_open() != 1) {
                        rlTab.setVisibility(View.GONE);
                        setColumnsEntity(createDefaultColumns());
                        // 设置当前页
                        showPage(0);
                    } else {
                        // 如果本地栏目为空
                        if (LocalDataStore.getAllColumns().size() == 0) {

                            // First run with an empty store: server columns are shown as-is and
                            // saved as the local baseline for later merges.
                            rlTab.setVisibility(View.VISIBLE);
                            setColumnsEntity(columnResultEntities);
                            LocalDataStore.saveHomeColumns(columnsEntity);
                        } else {
                            // 本地已存在栏目
                            List<ColumnEditEntity> local_tops = LocalDataStore.getRecommendColumns();
                            // These stored lists are the user's previous state; the merge below
                            // matches items with ColumnEditEntity.equals via contains and indexOf.
                            List<ColumnEditEntity> local_otherss = LocalDataStore.getOtherColumns();

                            LogUtils.logObject("本地数据库推荐栏目数学====>" + local_tops.size());

                            //和服务器比较,生成最新更新的栏目
                            List<ColumnEditEntity> tops = columnResultEntities.getData().getTopped();
                            // Example: stored recommend [A,B] and stored others holding C marked
                            // deleted; server gives topped [T], recommend [B,C], others [A,D].
                            // With editing on, the result is topped [T], recommend [A,B], others
                            // [C,D], with A flagged recommended and C kept deleted.
                            List<ColumnEditEntity> recommends = columnResultEntities.getData().getRecommend();
                            List<ColumnEditEntity> others = columnResultEntities.getData().getOthers();

                            List<ColumnEditEntity> mergedRecommends = new ArrayList<>();
                            List<ColumnEditEntity> mergedOthers = new ArrayList<>();
                            // Only when the user has edited columns is the stored order kept;
                            // otherwise the server's recommended list is used unchanged and only
                            // deletion flags are carried over in the others loop.
                            if (AppPrefs.getInstance().isColumnEdit()) {
                                // 遍历本地推荐栏目，从服务器上寻找存在的栏目，加入到最新推荐栏目中
                                for (int i = 0; i < local_tops.size(); i++) {
                                    ColumnEditEntity newitem = local_tops.get(i);
                                    // A stored recommended column survives only if the server
                                    // still offers it outside the topped list; the server's
                                    // instance is added, so server-side fields replace the stored
                                    // ones.
                                    if ((recommends.contains(newitem) || others.contains(newitem))
                                            && !tops.contains(newitem)) {
                                        if (recommends.contains(newitem)) {
                                            // 如果服务器返回的栏目中存在此栏目
                                            for (int a = 0; a < recommends.size(); a++) {
                                                if (recommends.get(a).equals(newitem)) {
                                                    // 加入到最新推荐栏目中
                                                    mergedRecommends.add(recommends.get(a));
                                                }
                                            }
                                        } else if (others.contains(newitem)) {
                                            for (int a = 0; a < others.size(); a++) {
                                                if (others.get(a).equals(newitem)) {
                                                    // 设置已更新的栏目属性为推荐栏目
                                                    others.get(a).setIs_recommend(1);
                                                    // 加入到最新推荐栏目中
                                                    mergedRecommends.add(others.get(a));
                                                }
                                            }
                                        }
                                    }
                                }
                                // 遍历服务器返回的栏目
                                for (int j = 0; j < recommends.size(); j++) {
                                    // 验证服务器推荐的栏目，本地是否已添加
                                    ColumnEditEntity newitem = recommends.get(j);
                                    // Server recommendations the user had not kept: a column
                                    // deleted locally stays in others with its flags reset, and
                                    // any other column is appended after the user's order.
                                    if (!mergedRecommends.contains(newitem)) {
                                        if (local_otherss.contains(newitem)
                                                && local_otherss.get(local_otherss.indexOf(newitem)).is_delete()) {
                                            // 设置新栏目为不是推荐状态
                                            newitem.setIs_recommend(0);
                                            // 设置新栏目是本地删除状态
                                            newitem.setIs_delete(true);
                                            // 加入到其它栏目中
                                            mergedOthers.add(newitem);
                                        } else {
                                            // 如果未从最新推荐栏目中删除，则直接添加到其推荐栏目中
                                            mergedRecommends.add(newitem);
                                        }
                                    }
                                }
                                // 服务器返回推荐栏目遍历结束
                                recommends = mergedRecommends;
                            }

                            // 遍历服务器栏目
                            for (int z = 0; z < others.size(); z++) {
                                // Runs in both modes: mergedOthers may already hold demoted
                                // recommendations, and anything now recommended is skipped so no
                                // column lands in two lists.
                                ColumnEditEntity newitem = others.get(z);
                                // 服务器中更新的推荐栏目不加入其它栏目中
                                if (!mergedOthers.contains(newitem) && !recommends.contains(newitem)) {
                                    // Keeps a local deletion sticky: a column the user removed
                                    // stays non-recommended and deleted even though the server
                                    // lists it again.
                                    if (local_otherss.contains(newitem)
                                            && local_otherss.get(local_otherss.indexOf(newitem))
                                            .is_delete()) {
                                        // 设置新栏目为不是推荐状态
                                        newitem.setIs_recommend(0);
                                        // 设置新栏目是本地删除状态
                                        newitem.setIs_delete(true);
                                    }
                                    // Every remaining server "other" column is added, deleted or
                                    // not, so the stored others list mirrors the server set minus
                                    // recommended items.
                                    mergedOthers.add(newitem);
                                }
                            }

                            // The store is cleared before saving so columns dropped by the server
                            // do not linger in the database.
                            LocalDataStore.clearColumns();
                            columnResultEntities.getData().setTopped(tops);
                            columnResultEntities.getData().setRecommend(recommends);
                            columnResultEntities.getData().setOthers(mergedOthers);

                            // Must precede applyColumns(), which reads the lists back from
                            // columnsEntity rather than from the locals.
                            setColumnsEntity(columnResultEntities);
                            // 保存服务器更新后的本地栏目状态
                            LocalDataStore.saveHomeColumns(columnResultEntities);
                        }
                        // 设置标题栏
                        applyColumns(columnsEntity.getData().getTopped(),
                                columnsEntity.getData().getRecommend(),0);
                    }

                    // Both success branches reach here, so the loading view is dismissed whether
                    // default or merged columns were applied.
                    if (statusView.isLoadingViewShowing()){
                        statusView.dismissLoadingView();
                    }
                } else {
                    // Non-zero ret leaves columnList and the pager untouched; the failure view's
                    // click handler retries loadColumns().
                    statusView.showFailed(false, response.getRet());
                }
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
            public void onSuccess(HomeColumnsEntity response) {
                // Routes through the helper so the base class's onSuccess still runs before the
                // column handling.
                handleColumnsResponse(response);
            }

            @Override
            public void onError(Request request, Exception e, int retcode) {
                // Offline fallback: stored columns are used if any of the three stored lists is
                // non-empty, and the last saved is_open flag decides between default and stored
                // columns.
                try {
                    // 本地数据库
                    List<ColumnEditEntity> local_columns = LocalDataStore
                            .getSelectedColumns();
                    List<ColumnEditEntity> local_tops = LocalDataStore
                            .getRecommendColumns();
                    List<ColumnEditEntity> local_otherss = LocalDataStore
                            .getOtherColumns();
                    // Null and empty lists are treated alike; only when all three are empty does
                    // the failure view appear with the retcode.
                    if ((local_columns != null && local_columns
                            .size() > 0)
                            || (local_tops != null && local_tops.size() > 0)
                            || (local_otherss != null && local_otherss
                            .size() > 0)) {

                        statusView.dismissLoadingView();
                        // Uses the flag saved on the last successful response, so columns disabled
                        // by the server stay disabled offline.
                        if (AppPrefs.getInstance().getOpenColumns() != 1) {
                            rlTab.setVisibility(View.GONE);
                            setColumnsEntity(createDefaultColumns());
                            //设置当前页
                            showPage(0);
                        } else {

                            // Rebuilds the entity from storage: selected columns become topped,
                            // the recommended list becomes recommend, and the rest become others.
                            HomeColumnsEntity results = new HomeColumnsEntity();
                            HomeColumnsEntity.DataEntity dataEntity = new HomeColumnsEntity.DataEntity();
                            dataEntity.setTopped(local_columns);
                            dataEntity.setRecommend(local_tops);
                            dataEntity.setOthers(local_otherss);
                            results.setData(dataEntity);
                            setColumnsEntity(results);
                            applyColumns(results.getData().getTopped(),
                                    results.getData().getRecommend(),0);
                        }
                    } else {
                        // Exceptions anywhere in this fallback are caught and only printed,
                        // leaving the loading view as it was.
                        statusView.showFailed(false, retcode);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
    }

    /**
     * Only swaps the reference; nothing is redrawn until applyColumns(), showPage() or the popup
     * reads it.
     */
    public void setColumnsEntity(HomeColumnsEntity columnsEntity) {
        this.columnsEntity = columnsEntity;
    }

    /**
     * 创建默认栏目列表
     */
    private HomeColumnsEntity createDefaultColumns() {
        // One recommended column with col_id 1 and col_type 1, and is_open set to 0 so the entity
        // records that columns are off.
        HomeColumnsEntity results = new HomeColumnsEntity();

        List<ColumnEditEntity> resultEntities = new ArrayList<>();
        ColumnEditEntity resultEntity = new ColumnEditEntity();
        resultEntity.setCol_name("首页");
        resultEntity.setCol_id(1);
        resultEntity.setCol_type(1);
        resultEntities.add(resultEntity);
        HomeColumnsEntity.DataEntity dataEntity = new HomeColumnsEntity.DataEntity();
        dataEntity.setRecommend(resultEntities);
        dataEntity.setIs_open(0);// 设置为无栏目
        results.setData(dataEntity);
        // Side effect: the entry is also appended to columnList, which the following showPage(0)
        // call builds the single page from.
        columnList.add(resultEntity);
        return results;
    }

    /**
     * 过滤栏目（本地支持的栏目项）
     */
    private HomeColumnsEntity filterColumnTypes(HomeColumnsEntity entity) {
        // Keeps only columns whose col_type is between 1 and 9 inclusive, e.g. types 0 and 10 are
        // dropped; a null list comes back as an empty list. Requires entity.getData() to be
        // non-null.
        List<ColumnEditEntity> topped = new ArrayList<>();
        List<ColumnEditEntity> recommends = new ArrayList<>();
        List<ColumnEditEntity> others = new ArrayList<>();


        List<ColumnEditEntity> local_tops = entity.getData().getTopped();
        if (local_tops != null) {
            for (int i = 0; i < entity.getData().getTopped().size(); i++) {
                if (entity.getData().getTopped().get(i).getCol_type() >= 1
                        && entity.getData().getTopped().get(i).getCol_type() <= 9) {
                    topped.add(entity.getData().getTopped().get(i));
                }
            }
        }
        if (entity.getData().getRecommend() != null) {
            for (int i = 0; i < entity.getData().getRecommend().size(); i++) {
                if (entity.getData().getRecommend().get(i).getCol_type() >= 1
                        && entity.getData().getRecommend().get(i).getCol_type() <= 9) {
                    recommends.add(entity.getData().getRecommend().get(i));
                }
            }
        }
        if (entity.getData().getOthers() != null) {
            for (int i = 0; i < entity.getData().getOthers().size(); i++) {
                if (entity.getData().getOthers().get(i).getCol_type() >= 1
                        && entity.getData().getOthers().get(i).getCol_type() <= 9) {
                    others.add(entity.getData().getOthers().get(i));
                }
            }
        }
        // The filtered lists replace the originals on the same data object, so the caller's
        // response is changed in place.
        entity.getData().setTopped(topped);
        entity.getData().setRecommend(recommends);
        entity.getData().setOthers(others);
        return entity;
    }


    /**
     * index is the page selected afterwards; both callers pass 0.
     */
    private void applyColumns(List<ColumnEditEntity> topped, List<ColumnEditEntity> recommends,int index) {

        // Topped columns go before whatever columnList already holds and recommended ones after
        // it, giving tab order topped, existing, recommended.
        columnList.addAll(0, topped);
        columnList.addAll(recommends);
        showPage(index);
    }

    /**
     * Rebuilds page fragments for every entry in columnList and then moves the pager to position
     * with smooth scrolling.
     */
    private void showPage(int position) {
        pagerAdapter.setFragments(buildFragments(columnList), columnList);
        viewPager.setCurrentItem(position, true);
    }

    /**
     * Puts a newly created fragment for each column into the shared fragments map; equal col_ids
     * overwrite one another, so the last entry with an id wins.
     */
    private SparseArray<Fragment> buildFragments(List<ColumnEditEntity> columnList) {
        if (columnList != null) {
            for (int i = 0; i < columnList.size(); i++) {
                fragments.put(columnList.get(i).getCol_id(), ColumnFragmentFactory.createFragment(columnList.get(i)));
            }
            return fragments;
        }
        // Reached only when the list is null; otherwise the shared field itself is returned, not a
        // copy.
        return null;
    }


    /**
     * Runs on init, on resume and on user-info and OffsetHolder events; every failure, including a
     * detached activity, is caught and printed.
     */
    private void updateIcon() {
        try {
            // Nothing is loaded when the avatar is hidden, matching the visibility rule in
            // initViews().
            if (!TabFragments.myTabSelected) {
                if (UserManager.getInstance().isLogin()) {
                    if (sdv_icon == null) {
                        LogUtils.logFormattedWithTag("homeFragment_setIcon", "setIcon is null");
                    } else {
                        LogUtils.logFormattedWithTag("homeFragment_setIcon", "setIcon not null");
                        try {
                            // The logged-in face image is shown untinted; the color filter is
                            // cleared because the logged-out branch sets one.
                            ImageUtils.loadImage(sdv_icon, Uri.parse("" + UserManager.getInstance().getFaceUrl()));
                            sdv_icon.setColorFilter(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (sdv_icon != null) {
                        String resouceuri = "res://" + getActivity().getPackageName()
                                + "/" + R.mipmap.ic_launcher_home2;
                        ImageUtils.loadImage(sdv_icon, Uri.parse(resouceuri));
                        // The logged-out placeholder is tinted with color_top_icon_tint, unlike
                        // the logged-in face image.
                        sdv_icon.setColorFilter(ContextCompat.getColor(hostContext,R.color.color_top_icon_tint));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 头部标题栏双击事件
     */
    @Override
    public void onTitleDoubleTap() {
        // The adapter decides what a double tap does for the page at the current pager position.
        int currentposition = viewPager.getCurrentItem();
        pagerAdapter.onDoubleTap(currentposition);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.logObject("onPageSelected====>" + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRefresh() {
        // Only the visible page is refreshed; offscreen fragments keep their data.
        if (pagerAdapter != null && viewPager != null) {
            int currentitem = viewPager.getCurrentItem();
            pagerAdapter.refreshItem(currentitem);
        }
    }


    /**
     * Bus handler that reloads the placeholder image without touching the color filter, so any
     * existing tint is left as it was.
     */
    public void onEventMainThread(ResetIconEvent tag) {
        String resouceuri = "res://" + getActivity().getPackageName()
                + "/" + R.mipmap.ic_launcher_home2;
        ImageUtils.loadImage(sdv_icon, Uri.parse(resouceuri));
    }

    public void onEvent(CheckedText event) {
        // 天气图标设置
        if (event.isChecked()) {
            // The event's title, when non-empty, is used directly as the weather image URI;
            // otherwise a preset mipmap resource is shown.
            imv_weather.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(event.getTitle())) {
                imv_weather.setImageURI(Uri.parse(event.getTitle()));
            } else {
                String resouceuri = "res://mipmap/" + R.mipmap.presetresid;
                imv_weather.setImageURI(Uri.parse(resouceuri));
            }
            // Remembered for the weather icon's click handler, which opens the detail screen only
            // when this is non-empty.
            cityName = event.getContent();
        } else {
            // Hiding the icon leaves cityName unchanged.
            imv_weather.setVisibility(View.GONE);
        }
    }

    /**
     * 用户信息更新后刷新头像
     */
    public void onEvent(UpdateUserInfoEvent event) {
        // Bus handler that reloads the avatar after the user's info changes.
        updateIcon();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logFormattedWithTag("onResume","onResume_HomeFragment");
        updateIcon();
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus before super.onDestroy() so no handler runs against views being
        // torn down, then releases the adapter's pages.
        MyApplication.getBus().unregister(this);
        LogUtils.logFormattedWithTag("onDestroy","onDestroy_HomeFragment");
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        super.onDestroy();
    }

    /**
     * Bus handler that re-applies the avatar state whenever an OffsetHolder event is posted.
     */
    public void onEventMainThread(OffsetHolder event) {
        updateIcon();
    }

    /**
     * Any action other than "FINISH" counts as leaving edit mode, so "EDIT" and unknown actions
     * both set the label back to "编辑".
     */
    public void onEventMainThread(ButtonEvent event) {
        if ("FINISH".equals(event.getAction())) {
            editMode = true;
            btn_edit.setText("完成");
        } else {
            editMode = false;
            btn_edit.setText("编辑");
        }
    }


    private int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    // 展开栏目编辑面板
    @Override
    public void o() {
        // Cleared so that p() can tell whether a ColumnTabState event supplied a reason before the
        // panel closes.
        closeReason = null;
        if (columnsEntity != null) {
            // The popup is created once and reused; each opening refreshes it with the current
            // columns, columnList and the shared fragments map.
            if (channelPopup == null) {
                channelPopup = new ColumnPopupWindow(getActivity());
            }
            channelPopup.setData(columnsEntity, columnList, fragments);
        }
        channelPopup.show(rlTab, getCurrentPosition(), pagerAdapter);
        channelOpen = true;
        // Opening always starts outside edit mode, resetting any label left from a previous
        // session.
        editMode = false;
        btn_edit.setText("编辑");
        rl_channel.setAnimation(createShowAnimation(hostContext));
        rl_channel.setVisibility(View.VISIBLE);
        btn_edit.setClickable(true);
        rl_channel.setClickable(true);
    }


    // 收起栏目编辑面板
    @Override
    public void p() {
        // Fades the panel out over 250ms and makes it unclickable, so taps pass through once it is
        // hidden.
        rl_channel.setAnimation(createHideAnimation(hostContext));
        rl_channel.setVisibility(View.GONE);
        // Without a reason from a ColumnTabState event, the close counts as "click_close".
        if (StringUtils.isEmpty(closeReason)) {
            closeReason = "click_close";
        }
        // A TextHolder("click_close") event is posted only for closes not caused by a back press
        // or an item tap.
        if (!"click_back".equals(closeReason) && !"click_item".equals(closeReason)) {
            MyApplication.getBus().post(new TextHolder("click_close"));
        }
        channelOpen = false;
        btn_edit.setClickable(false);
        rl_channel.setClickable(false);
        // crossButton is disabled by a "click_item" ColumnTabState event; this listener re-enables
        // it once the popup is dismissed, replacing any listener set by an earlier close.
        channelPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                crossButton.setEnabled(true);
            }
        });
    }

    /**
     * 250ms fade from transparent to opaque; fill-after keeps the final alpha after the animation
     * ends.
     */
    private Animation createShowAnimation(Context context) {
        AnimationSet set = new AnimationSet(context, null);
        set.setFillAfter(true);

        AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        alphaAnim.setDuration(250);
        set.addAnimation(alphaAnim);

        return set;
    }

    private Animation createHideAnimation(Context context) {
        AnimationSet set = new AnimationSet(context, null);
        set.setFillAfter(true);

        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setDuration(250);
        set.addAnimation(alphaAnim);

        return set;
    }


    /**
     * True while the column panel is open, i.e. between o() and p().
     */
    public boolean isChannelOpen() {
        return channelOpen;
    }


    /**
     * Bus handler for edits coming back from the column popup; it updates the pager and, unless
     * the reason is "click_close", clicks crossButton as the toolbar handlers do while the panel
     * is open.
     */
    public void onEventMainThread(ColumnTabState event) {

        LogUtils.logFormattedWithTag("HomeFragment", "收到ColumnResult2Event");
        HomeColumnsEntity returnColumns = event.getColumn();
        List<ColumnEditEntity> currentColumns = event.getColumnItems();
        boolean neednotify;
        // Stored for p(), which reads it to decide whether to post the close event.
        closeReason = event.getTitle();
        // Disabling crossButton here stops repeated presses until the popup's dismiss listener set
        // in p() enables it again.
        if ("click_item".equals(closeReason)) {
            crossButton.setEnabled(false);
        }
        // Updates are applied when the event is flagged selected, or when it points at a page
        // other than the current one, e.g. current 2 and event position 0 without the flag.
        if ((!event.isSelected())
                && (viewPager.getCurrentItem() != event.getPosition())) {
            neednotify = true;
        } else {
            neednotify = false;
        }


        LogUtils.logFormattedWithTag("onEventMainThread", "viewPager.getCurrentItem()==>" + viewPager.getCurrentItem() + "" +

                "         event.getCurrentPosition()==>" + event.getPosition() + "   " +

                "neednotify==>" + neednotify + "   event.isEdit==>" + event.isSelected());

        // With a null column entity the handler returns early, skipping both the pager update and
        // the closing click.
        if (neednotify || event.isSelected()) {
            if (returnColumns == null)
                return;
            /** 为Home编辑栏目展示数据 **/
            setColumnsEntity(returnColumns);
            /** 为Home上部列表展示数据 **/
            if (fragments != null && currentColumns != null) {
                // 倒序遍历，删除后不会跳过下一项
                for (int i = fragments.size() - 1; i >= 0; i--) {

                    // Iterates from the end because removing an entry shifts the later indices,
                    // which a forward loop would skip.
                    int colId = fragments.keyAt(i);
                    boolean isContains = false;
                    for (int j = 0; j < currentColumns.size(); j++) {
                        if (currentColumns.get(j).getCol_id() == colId) {
                            isContains = true;
                            break;
                        }
                    }
                    if (!isContains) {
                        LogUtils.logFormattedWithTag("onEventMainThread", "不包含" + colId + "的fragment");
                        // Removes by key (col_id) so only fragments for columns no longer in
                        // currentColumns are dropped; surviving fragments are reused.
                        fragments.remove(colId);
                    }
                }
            }
            LogUtils.logFormattedWithTag("onEventMainThread", "mFragments.size==>" + fragments.size());
            LogUtils.logFormattedWithTag("onEventMainThread", "event.getCurrentPosition()==>" + event.getPosition());
            // The adapter gets the pruned shared map together with the new order; fragments stay
            // keyed by col_id, so reordering keeps each page's fragment.
            pagerAdapter.setFragments(fragments, currentColumns);
            viewPager.setCurrentItem(event.getPosition());

            // Selects the tab explicitly as well, so the strip shows the chosen column at
            // event.getPosition().
            tabLayout.getTabAt(event.getPosition()).select();

        }
        // A close that the user triggered ("click_close") is already under way, so only other
        // reasons close the panel from here.
        if (!"click_close".equals(closeReason)) {
            crossButton.performClick();
        }

    }

    /**
     * 栏目弹窗是否正在显示（主页按返回键时先关闭弹窗）
     */
    public boolean isPopupShowing() {
        // False before the popup is first created, as well as while it is not showing.
        return channelPopup != null && channelPopup.isShowing();
    }
}
