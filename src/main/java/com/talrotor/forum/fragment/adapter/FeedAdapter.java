/*
 * Builds and drives a multi-section feed list on top of vlayout's DelegateAdapter. Server module
 * items are turned into child adapters by their numeric type and split into a shared head list and
 * three per-tab feed lists. The chain on screen is always the head items followed by the current
 * tab's feed. setData parses a response into these lists and rebuilds the chain when the response
 * is for the tab on screen; selectTab swaps which feed follows the head and records scroll
 * position for the other tabs. One extra footer row follows all child adapters, and its visible
 * control is chosen by the current tab's ViewState, which also holds that tab's page, position and
 * offset.
 */
package com.talrotor.forum.fragment.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.infoflow.BannerAdapter;
import com.talrotor.forum.activity.infoflow.DividerAdapter;
import com.talrotor.forum.activity.infoflow.ForumTabAdapter;
import com.talrotor.forum.activity.infoflow.FriendRecommendAdapter;
import com.talrotor.forum.activity.infoflow.GoodsDelegate;
import com.talrotor.forum.activity.infoflow.IconEntranceDelegate;
import com.talrotor.forum.activity.infoflow.InfoFlowListAdapter;
import com.talrotor.forum.activity.infoflow.InfoFlowTasksAdapter;
import com.talrotor.forum.activity.infoflow.InfoFlowTopicRecommendAdapter;
import com.talrotor.forum.activity.infoflow.LoadingDelegate;
import com.talrotor.forum.activity.infoflow.NoImageDelegate;
import com.talrotor.forum.activity.infoflow.OneImageDelegate;
import com.talrotor.forum.activity.infoflow.PaiHotDelegate;
import com.talrotor.forum.activity.infoflow.PictureMixDelegate;
import com.talrotor.forum.activity.infoflow.PictureSlipAdapter;
import com.talrotor.forum.activity.infoflow.PictureSlipAdapter2;
import com.talrotor.forum.activity.infoflow.PictureSlipDelegate;
import com.talrotor.forum.activity.infoflow.RollNoticeAdapter;
import com.talrotor.forum.activity.infoflow.SearchAdapter;
import com.talrotor.forum.activity.infoflow.SectionRecommendDelegate;
import com.talrotor.forum.activity.infoflow.SpecialFootAdapter;
import com.talrotor.forum.activity.infoflow.SpecialHeadAdapter;
import com.talrotor.forum.activity.infoflow.InfoFlowTxtEntranceAdapter;
import com.talrotor.forum.entity.forum.ForumTabEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowCardEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowFriendRecommendEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowMasterEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPictureMixEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowRollNoticeEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowSearchEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowTasksEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talrotor.forum.entity.pai.ViewState;
import com.talrotor.forum.wedgit.tab.TabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends DelegateAdapter {
    /**
     * Child adapters shown above every feed and shared by all tabs. A non-empty head in setData
     * replaces them entirely, and a ForumTabAdapter is appended last when more than one tab
     * exists.
     */
    private List<DelegateAdapter.Adapter> headItems;
    /**
     * Feed child adapters for tabs 0, 1 and 2. setData appends to the list matching its
     * requestTab, so pages accumulate until clearFeed or clearAll empties them. An empty list is
     * how selectTab decides that a tab still needs its loading placeholder.
     */
    private List<DelegateAdapter.Adapter> feedItemsFirst, feedItemsSecond, feedItemsThird;
    private Context context;
    /**
     * Shared pool handed to the adapters of nested horizontal modules; addItem sets the
     * per-view-type caps on it before creating those adapters.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    private FragmentManager fragmentManager;

    /**
     * Invoked when the footer's retry text is tapped; while it is null, the tap does nothing.
     */
    private ReloadListener reloadListener;
    /**
     * Passed to each ForumTabAdapter built in setData, so it must be set before setData runs for a
     * new tab bar to receive it.
     */
    private TabSelectListener tabSelectListener;

    /**
     * Per-tab page, scroll position, offset and foot state. Every accessor below picks one of
     * these by currentTab, and any tab other than 0 or 1 falls to the third.
     */
    private ViewState firstTabState, secondTabState, thirdTabState;
    /**
     * Index of the tab whose feed follows the head: 0, 1, or any other value treated as the third
     * tab.
     */
    private int currentTab = 0;

    /**
     * The same list last handed to setAdapters: head entries, then the current tab's feed. Its
     * size counts child adapters, not rows, and that count is what selectTab's notify ranges and
     * setFootState's last-adapter lookup use.
     */
    private List<DelegateAdapter.Adapter> adapterItems = new ArrayList<>();
    /**
     * Ext block of the latest response; getTabId reads tab ids from it.
     */
    private ModuleDataEntity.DataEntity.ExtEntity extInfo;
    /**
     * Tab list kept from the first response whose ext carried one. Later responses get it written
     * back into their ext, so getTabId keeps working when a later ext omits tabs.
     */
    private List<ForumTabEntity> tabs;

    /**
     * The layout manager and sticky flag go straight to DelegateAdapter. All lists and tab states
     * are created here, so afterwards only the listeners, extInfo and tabs can be null.
     */
    public FeedAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool,
                       VirtualLayoutManager virtualLayoutManager, boolean isSticky, FragmentManager fragmentManager) {
        super(virtualLayoutManager, isSticky);
        this.context = context;
        this.recycledViewPool = recycledViewPool;
        this.fragmentManager = fragmentManager;
        this.headItems = new ArrayList<>();
        this.feedItemsFirst = new ArrayList<>();
        this.feedItemsSecond = new ArrayList<>();
        this.feedItemsThird = new ArrayList<>();
        firstTabState = new ViewState();
        secondTabState = new ViewState();
        thirdTabState = new ViewState();
    }

    /**
     * Gives the last row, the footer added by getItemCount, a reserved view type so that
     * onCreateViewHolder can build it. Every other position is typed by the child adapter that
     * owns it. With 10 child rows the count is 11, so position 10 gets 9999.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1)
            return 9999;
        return super.getItemViewType(position);
    }

    /**
     * Builds the footer from item_footer for the reserved type and leaves every other type to
     * DelegateAdapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 9999) {
            // Inflated with attachToRoot false, so RecyclerView attaches the view itself.
            View footerView = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(footerView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Only the footer is bound here: the current tab's foot state decides which single control is
     * visible, and 1107 hides them all. A state outside 1103 to 1107 leaves the views as they were
     * last bound. Other holders go to DelegateAdapter's binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            //根据footState切换footer中显示的控件
            switch (currentFootState()) {
                // 1103 shows only the progress bar.
                case 1103:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.retryView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    footerHolder.loadMoreView.setVisibility(View.GONE);
                    break;
                // 1104 shows only loadMoreView; it is also the state that isLoadingMore tests for.
                case 1104:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    footerHolder.loadMoreView.setVisibility(View.VISIBLE);
                    break;
                // 1105 shows only noMoreView.
                case 1105:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.VISIBLE);
                    footerHolder.loadMoreView.setVisibility(View.GONE);
                    break;
                // 1106 shows only the retry text, whose click handler is set below.
                case 1106:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryView.setVisibility(View.VISIBLE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    footerHolder.loadMoreView.setVisibility(View.GONE);
                    break;
                // 1107 hides all four controls; bindPlaceholder sets it while a tab's error
                // placeholder fills the feed.
                case 1107:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    footerHolder.loadMoreView.setVisibility(View.GONE);
                    break;
            }
            // The handler reads reloadListener when it is tapped, so a listener set after binding
            // still receives the retry.
            footerHolder.retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (reloadListener != null)
                        reloadListener.onRetry();
                }
            });
        } else {
            // Uses the two-argument form, so payloads are dropped and child rows get a full
            // rebind.
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Even with no child adapter set, the count is 1 and the footer alone is shown.
        return super.getItemCount() + 1;  //加上footer
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Switches the visible feed to tab and returns true when that tab had no feed entries. In that
     * case a LoadingDelegate is added so the caller can start a request. current is read before
     * currentTab changes, so it is the feed of the tab being left. When position lies past the
     * head, it and offset are copied into the states of the two other tabs, not the target's. If
     * the target already has entries, the surplus past head plus new feed is reported removed,
     * then the chain is rebuilt and the new feed range reported changed.
     */
    public boolean selectTab(int tab, int position, int offset) {
        List<DelegateAdapter.Adapter> current = listForTab(currentTab);
        currentTab = tab;
        if (currentTab == 0) {
            // Only a position inside the feed is recorded. With 3 head entries, a position of 2
            // lies in the head and leaves the other tabs' states untouched.
            if (position >= headItems.size()) {
                //记录二三级标签的定位
                secondTabState.setPosition(position);
                secondTabState.setOffset(offset);
                thirdTabState.setPosition(position);
                thirdTabState.setOffset(offset);
            }
            //信息流为0则切换标签后进入loading状态
            if (feedItemsFirst != null && feedItemsFirst.size() == 0) {
                adapterItems.clear();
                // The placeholder goes into the feed list itself, so the list is no longer empty
                // and the next selectTab to this tab takes the other branch.
                feedItemsFirst.add(new LoadingDelegate(context));
                adapterItems.addAll(headItems);
                adapterItems.addAll(feedItemsFirst);
                setAdapters(adapterItems);
                //将之前标签的数据删除
                notifyItemRangeRemoved(headItems.size(), current.size());
                return true;
            } else {
                // Example: the chain holds 4 head and 5 feed entries and the new feed has 3, so 9
                // > 7 and 2 entries starting at index 7 are reported removed before the rebuild.
                if (adapterItems.size() > headItems.size() + feedItemsFirst.size())
                    notifyItemRangeRemoved(headItems.size() + feedItemsFirst.size(), adapterItems.size() - headItems.size() - feedItemsFirst.size());
                adapterItems.clear();
                adapterItems.addAll(headItems);
                adapterItems.addAll(feedItemsFirst);
                setAdapters(adapterItems);
                // The new feed is reported changed from index headItems.size() for as many entries
                // as it holds, so those positions are rebound rather than inserted.
                notifyItemRangeChanged(headItems.size(), feedItemsFirst.size());
            }
        } else if (currentTab == 1) {
            // Same steps as tab 0, but with feedItemsSecond; the scroll position is copied into
            // the first and third tabs' states.
            if (position >= headItems.size()) {
                firstTabState.setPosition(position);
                firstTabState.setOffset(offset);
                thirdTabState.setPosition(position);
                thirdTabState.setOffset(offset);
            }
            if (feedItemsSecond != null && feedItemsSecond.size() == 0) {
                adapterItems.clear();
                feedItemsSecond.add(new LoadingDelegate(context));
                adapterItems.addAll(headItems);
                adapterItems.addAll(feedItemsSecond);
                setAdapters(adapterItems);
                //将之前标签的数据删除
                notifyItemRangeRemoved(headItems.size(), current.size());
                return true;
            } else {
                if (adapterItems.size() > headItems.size() + feedItemsSecond.size())
                    notifyItemRangeRemoved(headItems.size() + feedItemsSecond.size(), adapterItems.size() - headItems.size() - feedItemsSecond.size());
                adapterItems.clear();
                adapterItems.addAll(headItems);
                adapterItems.addAll(feedItemsSecond);
                setAdapters(adapterItems);
                notifyItemRangeChanged(headItems.size(), feedItemsSecond.size());
            }
        } else {
            // Any tab other than 0 or 1 lands here and uses feedItemsThird, copying the scroll
            // position into the first and second tabs' states.
            if (position >= headItems.size()) {
                firstTabState.setPosition(position);
                firstTabState.setOffset(offset);
                secondTabState.setPosition(position);
                secondTabState.setOffset(offset);
            }
            if (feedItemsThird != null && feedItemsThird.size() == 0) {
                adapterItems.clear();
                feedItemsThird.add(new LoadingDelegate(context));
                adapterItems.addAll(headItems);
                adapterItems.addAll(feedItemsThird);
                setAdapters(adapterItems);
                //将之前标签的数据删除
                notifyItemRangeRemoved(headItems.size(), current.size());
                return true;
            } else {
                if (adapterItems.size() > headItems.size() + feedItemsThird.size())
                    notifyItemRangeRemoved(headItems.size() + feedItemsThird.size(), adapterItems.size() - headItems.size() - feedItemsThird.size());
                adapterItems.clear();
                adapterItems.addAll(headItems);
                adapterItems.addAll(feedItemsThird);
                setAdapters(adapterItems);
                notifyItemRangeChanged(headItems.size(), feedItemsThird.size());
            }
        }
        // False means the target tab's feed was not empty, so no placeholder was added.
        return false;
    }

    /**
     * Maps a tab index to its feed list, with any value other than 0 or 1 giving the third.
     */
    private List<DelegateAdapter.Adapter> listForTab(int tab) {
        if (tab == 0)
            return feedItemsFirst;
        else if (tab == 1)
            return feedItemsSecond;
        else
            return feedItemsThird;
    }

    /**
     * Switches the current tab's loading placeholder to its error look with the given image and
     * click handler, then hides every footer control through state 1107. It acts only when the
     * feed's first entry is a LoadingDelegate, so a tab already showing real items is left
     * unchanged.
     */
    public void bindPlaceholder(int imgResId, View.OnClickListener onClickListener) {
        if (currentTab == 0) {
            if (feedItemsFirst.size() > 0 && feedItemsFirst.get(0) instanceof LoadingDelegate) {
                ((LoadingDelegate) feedItemsFirst.get(0)).showError(imgResId, onClickListener);
                setFootState(1107);
            }
        } else if (currentTab == 1) {
            if (feedItemsSecond.size() > 0 && feedItemsSecond.get(0) instanceof LoadingDelegate) {
                ((LoadingDelegate) feedItemsSecond.get(0)).showError(imgResId, onClickListener);
                setFootState(1107);
            }
        } else {
            if (feedItemsThird.size() > 0 && feedItemsThird.get(0) instanceof LoadingDelegate) {
                ((LoadingDelegate) feedItemsThird.get(0)).showError(imgResId, onClickListener);
                setFootState(1107);
            }
        }
    }

    /**
     * True while the current tab's foot state is 1104, the state whose footer shows loadMoreView.
     */
    public boolean isLoadingMore() {
        return currentFootState() == 1104;
    }

    /**
     * Reads the foot state from currentTab's ViewState; both the footer binding and isLoadingMore
     * go through this value.
     */
    private int currentFootState() {
        int footState;
        if (currentTab == 0)
            footState = firstTabState.getFootState();
        else if (currentTab == 1)
            footState = secondTabState.getFootState();
        else
            footState = thirdTabState.getFootState();
        return footState;
    }

    /**
     * Page number of the current tab. reset sets every tab back to 1, and nextPage advances only
     * the current tab.
     */
    public int getCurrentPage() {
        return currentTab == 0 ? firstTabState.getPage() : (currentTab == 1 ? secondTabState.getPage() : thirdTabState.getPage());
    }

    /**
     * Same tab-to-state mapping as listForTab.
     */
    private ViewState stateForTab(int tab) {
        return tab == 0 ? firstTabState : (tab == 1 ? secondTabState : thirdTabState);
    }

    /**
     * Increments only the current tab's page; the other tabs keep their own counters.
     */
    public void nextPage() {
        if (currentTab == 0)
            firstTabState.setPage(firstTabState.getPage() + 1);
        else if (currentTab == 1)
            secondTabState.setPage(secondTabState.getPage() + 1);
        else
            thirdTabState.setPage(thirdTabState.getPage() + 1);
    }

    /**
     * Empties all adapter lists through clearAll and returns every tab to page 1, position 0 and
     * offset 0. Foot states and the kept tabs are left as they are. setAdapters is not called
     * here, so DelegateAdapter keeps its previous child adapters until the next rebuild.
     */
    public void reset() {
        clearAll();
        firstTabState.setPage(1);
        firstTabState.setPosition(0);
        firstTabState.setOffset(0);
        secondTabState.setPage(1);
        secondTabState.setPosition(0);
        secondTabState.setOffset(0);
        thirdTabState.setPage(1);
        thirdTabState.setPosition(0);
        thirdTabState.setOffset(0);
    }

    /**
     * Returns the current tab's state. First it pulls that state back to the last head entry with
     * offset 0 when the position stored for tab is not past the head. With 4 head entries, a
     * stored position of 4 gives 4 - 4 = 0, so the state is moved to 3; a position of 6 is kept.
     * The test reads tab's state, while the write and the return use currentTab's.
     */
    public ViewState clampStateForTab(int tab) {
        if (currentTab == 0) {
            if (stateForTab(tab).getPosition() - headItems.size() <= 0) {
                firstTabState.setPosition(headItems.size() - 1);
                firstTabState.setOffset(0);
            }
            return firstTabState;
        } else if (currentTab == 1) {
            if (stateForTab(tab).getPosition() - headItems.size() <= 0) {
                secondTabState.setPosition(headItems.size() - 1);
                secondTabState.setOffset(0);
            }
            return secondTabState;
        } else {
            if (stateForTab(tab).getPosition() - headItems.size() <= 0) {
                thirdTabState.setPosition(headItems.size() - 1);
                thirdTabState.setOffset(0);
            }
            return thirdTabState;
        }
    }

    /**
     * Count of head child adapters, the tab bar included when present.
     */
    public int getHeadCount() {
        return headItems.size();
    }

    /**
     * Stores the foot state in the current tab's ViewState, then calls notifyDataSetChanged on the
     * last child adapter in the chain. With an empty chain, only the state is stored.
     */
    public void setFootState(int footState) {
        if (currentTab == 0) {
            firstTabState.setFootState(footState);
        } else if (currentTab == 1) {
            secondTabState.setFootState(footState);
        } else {
            thirdTabState.setFootState(footState);
        }
        int count = adapterItems.size();
        if (count > 0) {
            DelegateAdapter.Adapter adapter = adapterItems.get(count - 1);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns one response into child adapters. A non-empty head replaces headItems, and feed items
     * are appended to requestTab's list. The chain is rebuilt only when requestTab is on screen,
     * so a response for another tab is stored until selectTab shows it. A null or empty head keeps
     * the previous head, and a null feed adds nothing.
     */
    public void setData(ModuleDataEntity.DataEntity data, int requestTab) {
        List<ModuleItemEntity> head = data.getHead();
        List<ModuleItemEntity> feed = data.getFeed();
        // Replaced even when null, in which case getTabId returns 0 until a later response brings
        // ext again.
        extInfo = data.getExt();
        if (head != null && head.size() > 0) {
            headItems.clear();
            for (int i = 0; i < head.size(); i++) {
                ModuleItemEntity item = head.get(i);
                addItem(headItems, item);
            }
            // Without a tab bar, the saved position becomes headItems.size(), the index just after
            // the head.
            int tabPos = headItems.size();
            //tabInfo可能有几次赋值的机会,只要ext中的tabinfo不为空,则最终是有值的
            if (tabs == null) {
                if (extInfo != null && extInfo.getTab_info() != null) {
                    tabs = extInfo.getTab_info();
                }
            } else if (extInfo != null) {
                extInfo.setTab_info(tabs);
            }
            // A tab bar is added only for two or more tabs, as the last head entry, and the saved
            // positions then point at it. With 3 other head entries, tabPos becomes 3.
            if (tabs != null && tabs.size() > 1) {
                ForumTabAdapter tabAdapter = new ForumTabAdapter(context, tabSelectListener, tabs);
                headItems.add(tabAdapter);
                tabPos = headItems.size() - 1;
            }
            // All three tabs get the same starting position whenever the head is rebuilt, which
            // overwrites any scroll position saved by selectTab.
            firstTabState.setPosition(tabPos);
            secondTabState.setPosition(tabPos);
            thirdTabState.setPosition(tabPos);
        }
        if (feed != null) {
            if (requestTab == 0) {
                for (int i = 0; i < feed.size(); i++) {
                    ModuleItemEntity item = feed.get(i);
                    addItem(feedItemsFirst, item);
                }
            } else if (requestTab == 1) {
                for (int i = 0; i < feed.size(); i++) {
                    ModuleItemEntity item = feed.get(i);
                    addItem(feedItemsSecond, item);
                }
            } else {
                for (int i = 0; i < feed.size(); i++) {
                    ModuleItemEntity item = feed.get(i);
                    addItem(feedItemsThird, item);
                }
            }
        }
        // setAdapters replaces the whole chain, and notifyDataSetChanged rebinds every row, the
        // footer included.
        if (currentTab == requestTab) {
            if (requestTab == 0) {
                adapterItems.clear();
                adapterItems.addAll(headItems);
                adapterItems.addAll(feedItemsFirst);
            } else if (requestTab == 1) {
                adapterItems.clear();
                adapterItems.addAll(headItems);
                adapterItems.addAll(feedItemsSecond);
            } else {
                adapterItems.clear();
                adapterItems.addAll(headItems);
                adapterItems.addAll(feedItemsThird);
            }
            setAdapters(adapterItems);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the tabid at index currentTab of the latest ext's tab list, or 0 when ext or its
     * list is missing, empty or shorter than the index. The parameter shadows the field of the
     * same name.
     */
    public int getTabId(int currentTab) {
        if (extInfo != null && extInfo.getTab_info() != null && extInfo.getTab_info().size() > 0 && currentTab < extInfo.getTab_info().size()) {
            return extInfo.getTab_info().get(currentTab).getTabid();
        } else {
            return 0;
        }
    }

    /**
     * Empties the chain list, the head and all three feeds without notifying the view; the per-tab
     * states are untouched.
     */
    public void clearAll() {
        adapterItems.clear();
        headItems.clear();
        feedItemsFirst.clear();
        feedItemsSecond.clear();
        feedItemsThird.clear();
    }

    /**
     * Empties one tab's feed so that the next selectTab to it adds a loading placeholder; the
     * chain on screen is not rebuilt here.
     */
    public void clearFeed(int curTab) {
        if (curTab == 0)
            feedItemsFirst.clear();
        else if (curTab == 1)
            feedItemsSecond.clear();
        else
            feedItemsThird.clear();
    }

    /**
     * Parses one server item by its type code and appends its child adapter, followed by the
     * divider that its line value asks for. A code not listed, or data that parses to null, adds
     * nothing. Types that host horizontal lists first cap the shared pool for their inner view
     * type.
     */
    private void addItem(List<DelegateAdapter.Adapter> target, ModuleItemEntity item) {
        switch (item.getType()) { //目前类型有如下
            // 111, 112 and 113 all parse the same list entity and differ only in the adapter
            // built: no image, one image, or the general list.
            case 111:
                InfoFlowListEntity noImgEntity = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (noImgEntity != null) {
                    target.add(new NoImageDelegate(context, noImgEntity));
                    addDivider(target, item.getLine());
                }
                break;
            case 112:
                InfoFlowListEntity oneImgEntity = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (oneImgEntity != null) {
                    target.add(new OneImageDelegate(context, oneImgEntity));
                    addDivider(target, item.getLine());
                }
                break;
            case 113: //普通列表
                InfoFlowListEntity normalListEntity = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (normalListEntity != null) {
                    target.add(new InfoFlowListAdapter(context, normalListEntity));
                    addDivider(target, item.getLine());
                }
                break;
            case 114: //banner
                InfoFlowListEntity bannerEntity = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (bannerEntity != null) {
                    target.add(new BannerAdapter(context, bannerEntity));
                    addDivider(target, item.getLine());
                }
                break;
            // A special topic wraps its own items: a head, a divider of kind 1, each inner item
            // added by the same rules (so nested specials recurse), a foot and a divider of kind
            // 3. A null items list adds no inner items.
            case 115: //专题
                InfoFlowSpecialEntity specialEntity = parseEntity(item.getData(), InfoFlowSpecialEntity.class);
                if (specialEntity != null) {
                    //专题头部
                    target.add(new SpecialHeadAdapter(context, specialEntity));
                    target.add(new DividerAdapter(context, 1));
                    //专题中的条目按各自类型添加
                    List<ModuleItemEntity> specialItems = specialEntity.getItems();
                    if (specialItems != null) {
                        for (ModuleItemEntity specialItem : specialItems) {
                            addItem(target, specialItem);
                        }
                    }
                    //专题尾部
                    target.add(new SpecialFootAdapter(context, specialEntity));
                    target.add(new DividerAdapter(context, 3));
                }
                break;

            case 122: //好友推荐
                InfoFlowFriendRecommendEntity friendRecommendEntity = parseEntity(item.getData(), InfoFlowFriendRecommendEntity.class);
                if (friendRecommendEntity != null) {
                    target.add(new FriendRecommendAdapter(context, friendRecommendEntity));
                    addDivider(target, item.getLine());
                }
                break;
            case 131: //搜索
                InfoFlowSearchEntity searchEntity = parseEntity(item.getData(), InfoFlowSearchEntity.class);
                if (searchEntity != null) {
                    target.add(new SearchAdapter(context, searchEntity));
                    addDivider(target, item.getLine());
                }
                break;
            case 201: //icon组合
                InfoFlowIconEntranceEntity iconModuleEntity = parseEntity(item.getData(), InfoFlowIconEntranceEntity.class);
                if (iconModuleEntity != null) {
                    // Lets the shared pool keep up to 20 recycled views of view type 1000 for this
                    // module's inner list.
                    recycledViewPool.setMaxRecycledViews(1000, 20);
                    target.add(new IconEntranceDelegate(context, iconModuleEntity, recycledViewPool));
                    addDivider(target, item.getLine());
                }
                break;
            case 202: //图片滑动
                InfoFlowPictureSlipEntity pictureSlipEntity = parseEntity(item.getData(), InfoFlowPictureSlipEntity.class);
                if (pictureSlipEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1001, 5);
                    // 202 builds PictureSlipAdapter2 with pool cap 5 for type 1001, while 204 card
                    // data goes to PictureSlipAdapter with type 1002.
                    target.add(new PictureSlipAdapter2(context, pictureSlipEntity, recycledViewPool));
                    addDivider(target, item.getLine());
                }
                break;
            case 203: //图片混排,至少3项
                InfoFlowPictureMixEntity pictureMixEntity = parseEntity(item.getData(), InfoFlowPictureMixEntity.class);
                // A null items list or fewer than 3 items drops the module along with its divider.
                if (pictureMixEntity != null && pictureMixEntity.getItems() != null && pictureMixEntity.getItems().size() >= 3) {
                    target.add(new PictureMixDelegate(context, pictureMixEntity));
                    addDivider(target, item.getLine());
                }
                break;
            case 204: //卡片
                InfoFlowCardEntity cardEntity = parseEntity(item.getData(), InfoFlowCardEntity.class);
                if (cardEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1002, 5);
                    target.add(new PictureSlipAdapter(context, cardEntity, recycledViewPool));
                    addDivider(target, item.getLine());
                }
                break;
            case 205: //文字入口,至少3项
                InfoFlowTxtEntranceEntity txtEntranceEntity = parseEntity(item.getData(), InfoFlowTxtEntranceEntity.class);
                // Same rule as the picture mix: at least 3 items, or nothing is added.
                if (txtEntranceEntity != null && txtEntranceEntity.getItems() != null && txtEntranceEntity.getItems().size() >= 3) {
                    target.add(new InfoFlowTxtEntranceAdapter(context, txtEntranceEntity));
                    addDivider(target, item.getLine());
                }
                break;
            case 206: //滚动公告
                InfoFlowRollNoticeEntity noticeEntity = parseEntity(item.getData(), InfoFlowRollNoticeEntity.class);
                if (noticeEntity != null) {
                    target.add(new RollNoticeAdapter(context, noticeEntity));
                    // The notice always gets a kind 1 divider and may get a second one from its
                    // line value.
                    target.add(new DividerAdapter(context, 1));
                    addDivider(target, item.getLine());
                }
                break;
            case 211: //名家
                InfoFlowMasterEntity masterEntity = parseEntity(item.getData(), InfoFlowMasterEntity.class);
                if (masterEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1003, 5);
                    target.add(new PictureSlipDelegate(context, masterEntity, recycledViewPool));
                    addDivider(target, item.getLine());
                }
                break;
            case 212: //主题推荐
                InfoFlowTopicRecommendEntity topicRecommendEntity = parseEntity(item.getData(), InfoFlowTopicRecommendEntity.class);
                if (topicRecommendEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1004, 5);
                    target.add(new InfoFlowTopicRecommendAdapter(context, topicRecommendEntity, recycledViewPool));
                    addDivider(target, item.getLine());
                }
                break;
            case 214: //版块推荐
                InfoFlowSectionRecommendEntity sectionRecommendEntity = parseEntity(item.getData(), InfoFlowSectionRecommendEntity.class);
                if (sectionRecommendEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1005, 7);
                    target.add(new SectionRecommendDelegate(context, sectionRecommendEntity, recycledViewPool));
                    addDivider(target, item.getLine());
                }
                break;
            case 215: //商品推荐
                InfoFlowGoodsEntity goodsEntity = parseEntity(item.getData(), InfoFlowGoodsEntity.class);
                if (goodsEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1006, 7);
                    target.add(new GoodsDelegate(context, goodsEntity, recycledViewPool));
                    addDivider(target, item.getLine());
                }
                break;
            case 216: //任务中心
                InfoFlowTasksEntity tasksEntity = parseEntity(item.getData(), InfoFlowTasksEntity.class);
                if (tasksEntity != null) {
                    target.add(new InfoFlowTasksAdapter(context, tasksEntity));
                    addDivider(target, item.getLine());
                }
                break;
            case 213://热门pai文
                InfoFlowPaiHotEntity paiHotEntity = parseEntity(item.getData(), InfoFlowPaiHotEntity.class);
                if (paiHotEntity != null) {
                    // Caps type 1011 at 10 recycled views, more than the 5 to 7 used for the other
                    // horizontal modules.
                    recycledViewPool.setMaxRecycledViews(1011, 10);
                    target.add(new PaiHotDelegate(context, paiHotEntity, recycledViewPool));
                    addDivider(target, item.getLine());
                }
                break;
        }
    }

    /**
     * Converts item data into an entity by serializing it back to JSON text and parsing that text
     * as clazz with fastjson. Null data, or data that is not a JSONObject, gives null, which every
     * caller treats as a reason to skip the item. T is inferred from the assignment and is not
     * checked against clazz.
     */
    private <T> T parseEntity(Object data, Class clazz) {
        if (data == null)
            return null;
        try {
            JSONObject jsonData = (JSONObject) data;
            String jsonString = jsonData.toJSONString();
            return (T) JSON.parseObject(jsonString, clazz);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * Adds a DividerAdapter of kind 1, 2 or 3 to match line; any other value, such as 0, adds no
     * divider.
     */
    private void addDivider(List<DelegateAdapter.Adapter> target, int line) {
        switch (line) {
            case 1:
                target.add(new DividerAdapter(context, 1));
                break;
            case 2:
                target.add(new DividerAdapter(context, 2));
                break;
            case 3:
                target.add(new DividerAdapter(context, 3));
                break;
        }
    }

    /**
     * Callback for taps on the footer's retry text.
     */
    public interface ReloadListener {
        void onRetry();
    }

    /**
     * Used by tab bars created in later setData calls; a ForumTabAdapter that already exists was
     * built with the value held at that time.
     */
    public void setTabSelectListener(TabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    /**
     * Holds the footer's views, looked up once from item_footer; onBindViewHolder toggles the
     * visibility of the four that are not the container.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout footerContainer;
        TextView noMoreView;
        TextView retryView;
        TextView loadMoreView;
        ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreView = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerContainer = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}
