/*
 * Builds a RecyclerView list from head rows followed by the rows of one of two feed tabs, and
 * keeps separate paging, cursor, scroll and footer state for each tab. setData replaces the head
 * rows when head data arrives, ending them with a tab-bar row, and appends feed entries to the
 * list for the given tab. switchTab rebuilds the shown list from headItems plus the chosen tab's
 * list. It saves the scroll position of the tab being left and adds a loading row when the tab
 * being entered is empty. The second tab requires login; otherwise it holds a single empty-view
 * row. The pai methods find a PaiDelegate by id, edit its entity in place and redraw it.
 */
package com.talrotor.forum.activity.infoflow2;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talrotor.forum.activity.infoflow.DividerAdapter;
import com.talrotor.forum.activity.infoflow.EmptyViewDelegate;
import com.talrotor.forum.activity.infoflow.InfoFlowPaiTabDelegate;
import com.talrotor.forum.activity.infoflow.LoadingDelegate;
import com.talrotor.forum.activity.infoflow.PaiDelegate;
import com.talrotor.forum.base.adapter.AdapterCallbacks;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talrotor.forum.entity.pai.ViewState;
import com.talrotor.forum.entity.pai.newpai.PaiReplyEntity;
import com.talrotor.forum.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流模块适配器，包含头部和两个信息流标签页
 */

public class InfoFlowModuleAdapter extends AdapterCallbacks {

    /**
     * 1 selects feedItems and feedState; any other value selects secondFeedItems and
     * secondFeedState.
     */
    private int currentTab = 1;

    private TabLayout.OnTabSelectedListener tabListener;
    /**
     * headItems is shared by both tabs; the shown list is rebuilt as headItems followed by one
     * tab's list.
     */
    private List<BaseDelegateAdapter> headItems = new ArrayList<>();
    private List<BaseDelegateAdapter> feedItems = new ArrayList<>();
    private List<BaseDelegateAdapter> secondFeedItems = new ArrayList<>();

    /**
     * Per-tab page, cursor, saved scroll position and offset, and footer state.
     */
    private ViewState feedState = new ViewState();
    private ViewState secondFeedState = new ViewState();

    private FragmentManager fragmentManager;

    public InfoFlowModuleAdapter(Context context, RecyclerView.RecycledViewPool initialPool,
                                 VirtualLayoutManager layoutManager, FragmentManager fragmentManager) {
        super(context, initialPool, layoutManager);
        this.fragmentManager = fragmentManager;
    }

    public int getCurrentTab() {
        return currentTab;
    }


    /**
     * 切换TAB
     *
     * @param tab
     * @param topPosition
     * @param topOffset
     */
    public boolean switchTab(int tab, int topPosition, int topOffset) {
        // currentTab changes first, so the setFooterState calls below write to the tab being
        // entered, not the one being left.
        this.currentTab = tab;
        // topPosition and topOffset describe the current scroll, which belongs to the tab being
        // left, so entering tab 1 stores them in secondFeedState. They are saved only when the top
        // row is at or past the first feed row, not inside the head. The method returns true only
        // when the entered tab was empty and received a loading row.
        if (currentTab == 1) {
            if (topPosition >= headItems.size()) {
                secondFeedState.setPosition(topPosition);
                secondFeedState.setOffset(topOffset);
            }
            if (feedItems != null && feedItems.size() == 0) {
                getItems().clear();
                feedItems.add(new LoadingDelegate(getAppContext()));
                getItems().addAll(headItems);
                getItems().addAll(feedItems);
                updateLayout(getItems());
                // Reports the left tab's row count as removed, starting just after the head rows.
                notifyItemRangeRemoved(headItems.size(), secondFeedItems.size());
                return true;
            } else {
                getItems().clear();
                getItems().addAll(headItems);
                getItems().addAll(feedItems);
                updateLayout(getItems());
                // Reports the range after the head, sized by the entered tab's list, as changed.
                notifyItemRangeChanged(headItems.size(), feedItems.size());
                return false;
            }
        } else {
            if (topPosition >= headItems.size()) {
                feedState.setPosition(topPosition);
                feedState.setOffset(topOffset);
            }
            // The second tab loads real rows only for a logged-in user.
            if (UserManager.getInstance().isLogin()) {
                if (secondFeedItems != null && secondFeedItems.size() == 0) {
                    getItems().clear();
                    secondFeedItems.add(new LoadingDelegate(getAppContext()));
                    getItems().addAll(headItems);
                    getItems().addAll(secondFeedItems);
                    updateLayout(getItems());
                    notifyItemRangeRemoved(headItems.size(), feedItems.size());
                    return true;
                } else {
                    getItems().clear();
                    getItems().addAll(headItems);
                    getItems().addAll(secondFeedItems);
                    updateLayout(getItems());
                    notifyItemRangeChanged(headItems.size(), secondFeedItems.size());
                    return false;
                }
            } else {
                // Logged out: any earlier second-tab rows are discarded and replaced by one
                // empty-view row.
                getItems().clear();
                secondFeedItems.clear();
                secondFeedItems.add(new EmptyViewDelegate(getAppContext()));
                setFooterState(1107);
                getItems().addAll(headItems);
                getItems().addAll(secondFeedItems);
                updateLayout(getItems());
                notifyItemRangeRemoved(headItems.size(), feedItems.size());
                return false;
            }
        }
    }

    /**
     * 设置列表第一项的点击响应，用于loading错误重新加载
     *
     * @param errorState
     * @param listener
     */
    public void setTopItemClickListener(int errorState, View.OnClickListener listener) {
        // Acts only when the current tab's first feed row is a LoadingDelegate, the placeholder
        // that switchTab adds. That row switches to its error display with the given listener, and
        // the footer is set to 1107.
        if (currentTab == 1) {
            if (feedItems.size() > 0 && feedItems.get(0) instanceof LoadingDelegate) {
                ((LoadingDelegate) feedItems.get(0)).showError(errorState, listener);
                setFooterState(1107);
            }
        } else {
            if (secondFeedItems.size() > 0 && secondFeedItems.get(0) instanceof LoadingDelegate) {
                ((LoadingDelegate) secondFeedItems.get(0)).showError(errorState, listener);
                setFooterState(1107);

            }
        }
    }


    public int getCurrentPage() {
        if (currentTab == 1) {
            return feedState.getPage();
        } else {
            return secondFeedState.getPage();
        }
    }

    /**
     * Page and cursor are both read from the current tab's state.
     */
    public int getCurrentCursor() {
        if (currentTab == 1) {
            return feedState.getCursor();
        } else {
            return secondFeedState.getCursor();
        }
    }


    /**
     * Takes the tab explicitly, so the cursor can be stored for a tab other than the one on
     * screen.
     */
    public void setCursorForTab(int cursor, int tab) {
        if (tab == 1) {
            feedState.setCursor(cursor);
        } else {
            secondFeedState.setCursor(cursor);
        }
    }

    /**
     * Advances only the current tab's page.
     */
    public void nextPage() {
        if (currentTab == 1) {
            feedState.setPage(feedState.getPage() + 1);

        } else {
            secondFeedState.setPage(secondFeedState.getPage() + 1);
        }
    }

    @Override
    public boolean isLoadingMore() {
        // True only when the current tab's footer state equals 1104.
        int footState = (getCurrentTab() == 1) ? feedState.getFootState() : secondFeedState.getFootState();

        return footState == 1104;
    }

    /**
     * Clears all rows and returns both tabs to page 1, cursor 0 and position and offset 0;
     * currentTab and the footer states are left unchanged.
     */
    public void reset() {
        clearAll();
        feedState.setPage(1);
        feedState.setCursor(0);
        feedState.setPosition(0);
        feedState.setOffset(0);
        secondFeedState.setPage(1);
        secondFeedState.setCursor(0);
        secondFeedState.setPosition(0);
        secondFeedState.setOffset(0);

    }


    /**
     * The listener is passed to the tab-bar row when setData builds the head, so it has to be set
     * before that call to take effect.
     */
    public void setTabListener(TabLayout.OnTabSelectedListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * Before returning the current tab's state, checks the other tab's saved position. If that
     * position is at or above the head count, the current tab is moved to the tab-bar row (head
     * count - 1) with offset 0. For example, with 5 head rows and the other tab at 3, the current
     * tab is set to 4.
     */
    public ViewState getCurrentViewState() {
        if (currentTab == 1) {
            if (secondFeedState.getPosition() - headItems.size() <= 0) {
                feedState.setPosition(headItems.size() - 1);
                feedState.setOffset(0);
            }
            return feedState;
        } else {
            if (feedState.getPosition() - headItems.size() <= 0) {
                secondFeedState.setPosition(headItems.size() - 1);
                secondFeedState.setOffset(0);
            }
            return secondFeedState;
        }
    }

    public int getHeaderCount() {
        return headItems.size();
    }


    /**
     * Head rows are replaced only when the response carries head data. The tab-bar row is added
     * last, and both tabs' positions point at it. Feed entries are appended rather than replaced,
     * so clearTab has to run first for a fresh load. The shown list is rebuilt only when tab
     * equals currentTab.
     */
    public void setData(ModuleDataEntity.DataEntity dataEntity, int tab) {
        List<ModuleItemEntity> topData = dataEntity.getTop();
        List<ModuleItemEntity> headData = dataEntity.getHead();
        List<ModuleItemEntity> feedData = dataEntity.getFeed();
        if (topData != null && topData.size() > 0) {
            ModuleItemEntity topItem = topData.get(0);
        }

        if (headData != null && headData.size() > 0) {
            headItems.clear();
            for (int i = 0; i < headData.size(); i++) {
                appendItems(headItems, headData.get(i));
            }
            headItems.add(new InfoFlowPaiTabDelegate(getAppContext(), tabListener));
            feedState.setPosition(headItems.size() - 1);
            secondFeedState.setPosition(headItems.size() - 1);
        }

        if (feedData != null) {
            if (tab == 1) {
                for (int i = 0; i < feedData.size(); i++) {
                    appendItems(feedItems, feedData.get(i));
                }
            } else {
                if (UserManager.getInstance().isLogin()) {
                    for (int i = 0; i < feedData.size(); i++) {
                        appendItems(secondFeedItems, feedData.get(i));
                    }
                } else {
                    // Logged out: the second tab holds only the empty-view row, and the footer of
                    // the current tab is set to 1107.
                    secondFeedItems.clear();
                    secondFeedItems.add(new EmptyViewDelegate(getAppContext()));
                    setFooterState(1107);
                }
            }
        }

        if (currentTab == tab) {

            if (tab == 1) {
                getItems().clear();
                getItems().addAll(headItems);
                getItems().addAll(feedItems);
                updateLayout(getItems());
                notifyDataSetChanged();

            } else {
                getItems().clear();
                getItems().addAll(headItems);
                getItems().addAll(secondFeedItems);
                updateLayout(getItems());
                notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void convertEntity(List<BaseDelegateAdapter> items, ModuleItemEntity infoFlowItem) {
        // 121：派类型的条目
        if (infoFlowItem != null && infoFlowItem.getType() == 121) {
            // Entries that fail to parse add nothing. Each parsed pai row receives this adapter as
            // a callback and is followed by addDivider, called with the entry's line setting;
            // removePaiItem relies on that order.
            InfoFlowPaiEntity paiEntity = parseEntity(infoFlowItem.getData(), InfoFlowPaiEntity.class);
            if (paiEntity != null) {
                items.add(new PaiDelegate(getAppContext(), paiEntity, fragmentManager, this));
                addDivider(items, infoFlowItem.getLine());
            }
        }
    }


    /**
     * Empties the shown list and all three stored lists without notifying the view.
     */
    public void clearAll() {
        getItems().clear();
        headItems.clear();
        feedItems.clear();
        secondFeedItems.clear();
    }

    /**
     * Clears only the stored list; the shown rows stay until the next rebuild.
     */
    public void clearTab(int tab) {
        if (tab == 1) {
            feedItems.clear();
        } else {
            secondFeedItems.clear();
        }
    }

    /**
     * Stores the state on the current tab, then redraws only the last shown row's adapter, the row
     * that reflects the footer state.
     */
    @Override
    public void setFooterState(int state) {
        if (currentTab == 1) {
            feedState.setFootState(state);
        } else {
            secondFeedState.setFootState(state);
        }
        if (getItems().size() > 0) {
            BaseDelegateAdapter tailView = getItems().get(getItems().size() - 1);
            tailView.notifyDataSetChanged();
        }
    }

    @Override
    public int getFooterState() {
        if (currentTab == 1) {
            return feedState.getFootState();
        } else {
            return secondFeedState.getFootState();
        }
    }

    /**
     * Returns the live list, so edits to it are shown only after refresh().
     */
    public List<BaseDelegateAdapter> getHeadItems() {
        return headItems;
    }

    /**
     * Rebuilds the shown rows from the head rows and the current tab's rows, after those lists
     * were edited.
     */
    public void refresh() {
        getItems().clear();
        getItems().addAll(headItems);
        getItems().addAll(currentTab == 1 ? feedItems : secondFeedItems);
        updateLayout(getItems());
        notifyDataSetChanged();
    }

    public List<BaseDelegateAdapter> getFeedItems() {
        return feedItems;
    }

    public List<BaseDelegateAdapter> getSecondFeedItems() {
        return secondFeedItems;
    }

    /**
     * Returns the first shown PaiDelegate whose entity id matches, or null when there is none.
     */
    public PaiDelegate findPaiItem(int paiId) {
        List<PaiDelegate> paiDelegates = findItems(PaiDelegate.class);
        for (PaiDelegate item : paiDelegates) {
            if (item.getPaiEntity().getId() == paiId) {
                return item;
            }
        }
        return null;
    }


    /**
     * 给派设置点赞
     *
     * @param paiId
     * @param hasLiked
     */
    public void setPaiLiked(int paiId, boolean hasLiked) {
        // Sets the liked flag and moves like_num by one in that direction, for example 4 to 5 on a
        // like. A like adds the current user's entry at the front of the likes. An unlike removes
        // the first entry carrying the current user's id.
        PaiDelegate item = findPaiItem(paiId);
        if (item != null) {
            item.getPaiEntity().setIs_liked(hasLiked ? 1 : 0);
            int likeNum = item.getPaiEntity().getLike_num();
            item.getPaiEntity().setLike_num(hasLiked ? ++likeNum : --likeNum);
            List<InfoFlowPaiEntity.Like> likes = item.getPaiEntity().getLikes();
            if (hasLiked) {
                if (likes == null) {
                    likes = new ArrayList<>();
                }
                InfoFlowPaiEntity.Like like = new InfoFlowPaiEntity.Like();
                like.setAvatar(UserManager.getInstance().getFaceUrl());
                like.setUser_id(UserManager.getInstance().getUid());
                like.setUsername(UserManager.getInstance().getUsername());
                likes.add(0, like);
            } else {
                if (likes != null && likes.size() > 0) {
                    // The break right after remove stops the for-each loop, which would otherwise
                    // throw ConcurrentModificationException on its next step.
                    for (InfoFlowPaiEntity.Like like : likes) {
                        if (like.getUser_id() == UserManager.getInstance().getUid()) {
                            likes.remove(like);
                            break;
                        }
                    }
                }
            }
            item.notifyDataSetChanged();
        }
    }

    /**
     * Copies the reply entity into the pai's reply format. The reply-target fields are set only
     * when there is a to_user. The new reply goes to the front, and reply_num increases by one.
     */
    public void addReply(int paiId, PaiReplyEntity paiReplyEntity) {
        PaiDelegate item = findPaiItem(paiId);
        if (item != null) {
            InfoFlowPaiEntity.Reply reply = new InfoFlowPaiEntity.Reply();
            reply.setContent(paiReplyEntity.getContent());
            reply.setId(paiReplyEntity.getId());
            reply.setNickname(paiReplyEntity.getUser().getUsername());
            if (paiReplyEntity.getTo_user() != null) {
                reply.setReply_nickname(paiReplyEntity.getTo_user().getUsername());
                reply.setReply_user_id(paiReplyEntity.getTo_user().getUid());
            }
            reply.setUser_id(paiReplyEntity.getUser().getUid());
            reply.setReward_type(paiReplyEntity.getType());
            item.getPaiEntity().getReplies().add(0, reply);
            int replyNum = item.getPaiEntity().getReply_num();
            item.getPaiEntity().setReply_num(++replyNum);
            item.notifyDataSetChanged();
        }
    }

    public void removeReply(int paiId, int replyId) {
        PaiDelegate item = findPaiItem(paiId);
        if (item != null) {
            List<InfoFlowPaiEntity.Reply> replies = item.getPaiEntity().getReplies();
            // The loop ends right after removing, for the same reason as in setPaiLiked. The count
            // is decremented whether or not a reply matched.
            for (InfoFlowPaiEntity.Reply reply : replies) {
                if (reply.getId() == replyId) {
                    replies.remove(reply);
                    break;
                }
            }
            int replyNum = item.getPaiEntity().getReply_num();
            item.getPaiEntity().setReply_num(--replyNum);
            item.notifyDataSetChanged();
        }
    }

    /**
     * 移除派条目及其后面的分隔线
     */
    public void removePaiItem(int paiId) {
        PaiDelegate item = findPaiItem(paiId);
        if (item == null) {
            return;
        }
        // This expects the pai to be followed by its divider. A missing pai is skipped, and a
        // missing divider fails the cast.
        int index = getItems().indexOf(item);
        DividerAdapter dividerAdapter = (DividerAdapter) getItems().get(index + 1);
        getItems().remove(dividerAdapter);
        // The divider and pai are removed from the shown list and from both stored lists, so
        // whichever tab holds them loses them.
        getSecondFeedItems().remove(dividerAdapter);
        getFeedItems().remove(dividerAdapter);

        getItems().remove(item);
        getSecondFeedItems().remove(item);
        getFeedItems().remove(item);
        updateLayout(getItems());
        notifyDataSetChanged();
    }


}
