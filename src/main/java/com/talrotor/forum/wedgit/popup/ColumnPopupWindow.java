/*
 * Shows a panel that slides down under an anchor view for editing home-page columns. It holds a
 * draggable grid of the user's columns, whose topped entries come first and cannot be moved, and a
 * grid of the remaining columns. setData must run before show: it hands over the selected list and
 * snapshots the column ids. show then registers on the application bus, builds both adapters,
 * slides the panel in and copies the others and topped lists. Adding, deleting and dragging keep
 * selectedList, othersList and homeData's recommend and others lists in step, and closing through
 * onEvent(TextHolder) saves only when something differs from the snapshot.
 */
package com.talrotor.forum.wedgit.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.event.ButtonEvent;
import com.talrotor.forum.event.ColumnTabState;
import com.talrotor.forum.event.TextHolder;
import com.talrotor.forum.entity.column.ColumnEditEntity;
import com.talrotor.forum.entity.column.HomeColumnsEntity;
import com.talrotor.forum.fragment.adapter.ColumnEditAdapter;
import com.talrotor.forum.fragment.adapter.ColumnPagerAdapter;
import com.talrotor.forum.fragment.adapter.ColumnSelectAdapter;
import com.talrotor.forum.service.LocalDataStore;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.wedgit.MyGridLayoutManager;
import com.wangjing.recyclerview_drag.DragRecyclerView;
import com.wangjing.recyclerview_drag.a.c;
import com.wangjing.recyclerview_drag.a.d;
import com.wangjing.recyclerview_drag.a.e;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ColumnPopupWindow extends PopupWindow {
    private View contentView;

    private DragRecyclerView dragRecycler;

    private RecyclerView allColumnsView;
    private ColumnEditAdapter selectedAdapter;
    private ColumnSelectAdapter recommendAdapter;
    private Activity activity;

    //用户选择的栏目列表
    private List<ColumnEditEntity> selectedList = null;
    //待选栏目列表
    private List<ColumnEditEntity> othersList = null;
    //用户已置顶栏目
    private List<ColumnEditEntity> toppedList = null;

    private HomeColumnsEntity homeData;
    private ColumnPagerAdapter callerAdapter;
    private SparseArray<Fragment> fragments = new SparseArray<>();
    /**
     * Column id of the current tab; after a drag moves the tab, onEvent(ButtonEvent) uses it to
     * find the tab's new position.
     */
    private int selectedColId;
    /**
     * Negative popup height: the offset the panel slides in from and back out to.
     */
    private int translateY;
    /**
     * Position of the current tab in selectedList, counting topped entries.
     */
    private int selectedIndex;

    //用于判断是否有修改上一次的列表
    private List<Integer> recommendIds = null;
    /**
     * Each snapshot keeps col_id order, and hasChanged compares it index by index against the
     * lists at close.
     */
    private List<Integer> othersIds = null;
    private List<Integer> toppedIds = null;

    /**
     * 栏目移动监听
     */
    c moveCallback = new c() {
        // Refuses the move when the target slot holds a topped column. Otherwise it bubbles the
        // item one slot at a time so every other item keeps its order, and mirrors each swap in
        // homeData's recommend list shifted down by the topped count. For example, with 2 topped
        // items a drag from 3 to 5 swaps selectedList (3,4),(4,5) and recommend (1,2),(2,3).
        // Exceptions are caught, and the move is still reported as accepted.
        @Override
        public boolean a(int fromPosition, int toPosition) {
            try {
                if(selectedList.get(toPosition).getIs_top() == 1){
                    return false;
                }

                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(selectedList, i, i + 1);
                        if (toppedList.size() > 0){
                            Collections.swap(homeData.getData().getRecommend(), i - toppedList.size(), i + 1 - toppedList.size());
                        } else {
                            Collections.swap(homeData.getData().getRecommend(), i, i + 1);
                        }
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(selectedList, i, i - 1);
                        if (toppedList.size() > 0) {
                            Collections.swap(homeData.getData().getRecommend(), i - toppedList.size(), i - 1 - toppedList.size());
                        } else {
                            Collections.swap(homeData.getData().getRecommend(), i, i - 1);
                        }
                    }
                }
                selectedAdapter.notifyItemMoved(fromPosition, toPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        // Removes the entry from the fragments map by its col_id, from homeData's recommend list
        // at the position less the topped count, and from selectedList, then animates the removal.
        // The col_id is read before selectedList loses the entry.
        @Override
        public void a(int position) {
            fragments.remove(selectedList.get(position).getCol_id());
            if (toppedList.size() > 0) {
                homeData.getData().getRecommend().remove(position - toppedList.size());
            } else {
                homeData.getData().getRecommend().remove(position);
            }
            selectedList.remove(position);
            selectedAdapter. notifyItemRemoved(position);
        }
    };

    public ColumnPopupWindow(Context context) {
        initViews(context);
        setAnimationStyle(0); // 不使用系统动画
        activity = (Activity) context;

        recommendIds = new ArrayList<>();
        othersIds = new ArrayList<>();
        toppedIds = new ArrayList<>();

        setWidth(DensityUtil.getScreenWidth(context));

        setBackgroundDrawable(new ColorDrawable());

        // The status-bar height is looked up by its framework resource name; when the resource is
        // not found it stays 0 and the popup is that much taller.
        int statusHeight = 0;
        int resourceId = activity.getResources().
                getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }

        // 设置弹出窗体的高
        setHeight(DensityUtil.getScreenHeight(context) - statusHeight - DensityUtil.dp2px(context, 29 + 44 + 9f));

        setFocusable(false); // 设置弹出窗体不可以聚焦
        setTouchable(true);// 设置弹出窗体可以触摸
        // 设置弹出窗体不可点击外部
        setOutsideTouchable(false);
    }

    /**
     * 显示栏目编辑弹窗
     */
    public void show(View view, int defaultItem, ColumnPagerAdapter parentAdapter) {
        try {
            // Does nothing while already showing, so a second call cannot rebuild adapters under a
            // visible panel. Registration is checked because dismissWithAnimation unregisters.
            // syncLists has to follow setupAndShow, since it fills the lists and refreshes the
            // adapters that setupAndShow creates.
            if (!isShowing()) {
                if (!MyApplication.getBus().isRegistered(this))
                    MyApplication.getBus().register(this);

                this.callerAdapter = parentAdapter;
                setupAndShow(view, defaultItem);
                syncLists();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The dismiss waits 350 ms, the length of the hide animation, so the slide finishes before the
     * window closes. Editing mode is switched off and the bus listener removed at once, even when
     * the popup was not showing.
     */
    private void dismissWithAnimation(){
        if (isShowing()) {
            getContentView().startAnimation(createHideAnimation(activity, translateY));
            getContentView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 350);
        }
        selectedAdapter.setEditing(false);
        if (MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().unregister(this);
        }
    }

    /**
     * 初始化View和Recyclerview
     */
    private void initViews(Context context) {
        contentView = LayoutInflater.from(context).inflate(
                R.layout.popupwindow_home, null, false);
        setContentView(contentView);

        dragRecycler = (DragRecyclerView) contentView.findViewById(R.id.rv_content);
        allColumnsView = (RecyclerView) contentView.findViewById(R.id.rv_all_col);
    }

    private void setupAndShow(View view, int defaultItem) {
        // A non-empty list handed over by setData is reused, while toppedList and othersList are
        // replaced by fresh empty lists each time, for syncLists to fill.
        if (selectedList == null || selectedList.isEmpty()) {
            selectedList = new ArrayList<ColumnEditEntity>();
        }
        toppedList = new ArrayList<ColumnEditEntity>();

        //用户已选栏目的 adapter
        selectedAdapter = new ColumnEditAdapter(activity, selectedList, dragRecycler);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);

        dragRecycler.setLayoutManager(gridLayoutManager);
        dragRecycler.setAdapter(selectedAdapter);
        dragRecycler.setLongPressDragEnabled(true);
        dragRecycler.setNestedScrollingEnabled(false);
        dragRecycler.setOnItemMoveListener(moveCallback);
        dragRecycler.setOnItemStateChangedListener(stateListener);
        dragRecycler.setOnItemMovementListener(movementCallback);

        //关闭条目刷新时的变化动画
        ((SimpleItemAnimator) dragRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        //待选栏目的 list
        othersList = new ArrayList<ColumnEditEntity>();
        //待选栏目的 adapter
        recommendAdapter = new ColumnSelectAdapter(activity, othersList);
        MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(activity, 4);
        allColumnsView.setLayoutManager(myGridLayoutManager);
        allColumnsView.setHasFixedSize(true);
        allColumnsView.setNestedScrollingEnabled(false);
        allColumnsView.setAdapter(recommendAdapter);

        this.selectedIndex = defaultItem;
        showAtAnchor(view);

        // showAtAnchor can change the height on newer Android versions, so the slide offset is
        // read only after showing.
        translateY = -getHeight();
        getContentView().clearAnimation();
        getContentView().startAnimation(createShowAnimation(activity, translateY));

        selectedAdapter.setSelectedPosition(selectedIndex);

        recommendAdapter.setListener(new ColumnSelectAdapter.OnColumnClickListener() {
            @Override
            public void onColumnClick(int position) {
                try {
                    // Removes the clicked column from othersList and from homeData's others at the
                    // same index, which depends on both lists keeping the same order: syncLists
                    // copies one from the other, and deletions insert at the front of both. The
                    // column is marked recommended and appended to the selected grid and to
                    // homeData's recommend list.
                    ColumnEditEntity data = othersList.get(position);
                    data.setIs_recommend(1);

                    selectedAdapter.addItem(data);
                    homeData.getData().getRecommend().add(data);
                    if (callerAdapter != null) {
                        callerAdapter.notifyDataSetChanged();
                    }

                    othersList.remove(position);
                    homeData.getData().getOthers().remove(position);
                    recommendAdapter.notifyDataSetChanged();

                } catch (Exception e) {

                }
            }
        });

        selectedAdapter.setDeleteListener(new ColumnEditAdapter.OnColumnDeleteListener() {
            @Override
            public void onColumnDeleted(int position) {
                try {

                    // Deleting the current tab moves the highlight to position 0.
                    if (selectedIndex == position) {
                        selectedIndex = 0;
                        selectedAdapter.setSelectedPosition(selectedIndex);
                    }

                    // The entry is read before removeItem, flagged deleted and not recommended,
                    // and put at the front of both others lists so they stay aligned by index.
                    ColumnEditEntity deletedItem = selectedList.get(position);
                    deletedItem.setIs_recommend(0);
                    deletedItem.setIs_delete(true);

                    othersList.add(0, deletedItem);
                    homeData.getData().getOthers().add(0, deletedItem);
                    recommendAdapter.notifyDataSetChanged();
                    selectedAdapter.removeItem(position);

                    //减去已置顶的数目，因为homeData.getData().getRecommend()集合中是没有置顶项的，而此处的position是有置顶的数目在里面的
                    if (toppedList.size() > 0) {
                        homeData.getData().getRecommend().remove(position - toppedList.size());
                    } else {
                        homeData.getData().getRecommend().remove(position);
                    }
                    if (callerAdapter != null) {
                        callerAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        selectedAdapter.setSelectListener(new ColumnEditAdapter.OnColumnSelectListener() {
            @Override
            public void onColumnSelected(int defaultItem) {
                try {
                    // Records both the index and the col_id of the chosen tab and leaves editing
                    // mode. It then closes the popup through the same save-and-post path as
                    // onEvent(TextHolder), with the text "click_item".
                    selectedIndex = defaultItem;
                    selectedColId = selectedList.get(defaultItem).getCol_id();
                    selectedAdapter.setEditing(false);
                    onEvent(new TextHolder("click_item"));
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * Below Android 7.0 the popup drops down from the anchor. On 7.0 and later it is placed at
     * screen coordinates just under the anchor's bottom edge, and above 7.0 its height is also cut
     * to the space left below; a 1920 px screen with the anchor ending at y 300 gives a 1620 px
     * popup.
     */
    private void showAtAnchor(View anchor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            showAsDropDown(anchor);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int y = location[1] + anchor.getHeight();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                setHeight(DensityUtil.getScreenHeight(activity) - y);
            }
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, y);
        }
    }

    /**
     * selectedList is kept by reference, so edits in the popup change the caller's list. The id
     * snapshots are cleared first and stay empty when homeData or its data is null.
     */
    public void setData(HomeColumnsEntity homeColumnsEntity, List<ColumnEditEntity> selectedList, SparseArray<Fragment> fragments) {
        this.homeData = homeColumnsEntity;
        this.toppedIds.clear();
        this.othersIds.clear();
        this.recommendIds.clear();

        this.selectedList = selectedList;

        if (homeData == null || homeData.getData() == null)
            return;
        //recommend列表
        List<ColumnEditEntity> recommend = homeColumnsEntity.getData().getRecommend();
        for (int i = 0; i < recommend.size(); i++) {
            recommendIds.add(recommend.get(i).getCol_id());
        }

        //传入others列表
        List<ColumnEditEntity> others = homeColumnsEntity.getData().getOthers();
        for (int i = 0; i < others.size(); i++) {
            othersIds.add(others.get(i).getCol_id());
        }

        List<ColumnEditEntity> topped = homeColumnsEntity.getData().getTopped();
        for (int i = 0; i < topped.size(); i++) {
            toppedIds.add(topped.get(i).getCol_id());
        }
    }

    private void syncLists() {
        // Copies only when homeData has data, and selectedIndex must then be a valid index into
        // selectedList; both adapters are refreshed either way.
        if (homeData != null && homeData.getData() != null) {
            othersList.addAll(homeData.getData().getOthers());
            toppedList.addAll(homeData.getData().getTopped());
            selectedColId = selectedList. get(selectedIndex).getCol_id();
        }
        selectedAdapter.notifyDataSetChanged();
        recommendAdapter.notifyDataSetChanged();
    }


    /**
     * Only BUTTON events act. FINISH turns editing on; any other action, null included, turns it
     * off and moves the highlight to wherever the current tab's col_id now sits. For example, a
     * tab at 2 dragged to 5 is found at 5 and selectedIndex becomes 5. The whole grid is redrawn
     * in both cases.
     */
    public void onEvent(ButtonEvent event) {
        try {
            if ("BUTTON".equals(event.getType())) {
                if ("FINISH".equals(event.getAction())) {
                    selectedAdapter.setEditing(true);
                    LogUtils.logFormattedWithTag("homePopupwindow", "FINISH");
                } else {
                    LogUtils.logFormattedWithTag("homePopupwindow", "非FINISH");
                    selectedAdapter.setEditing(false);

                    for (int i = 0; i < selectedList.size(); i++) {
                        if(selectedList.get(i).getCol_id() == selectedColId){
                            selectedAdapter.setSelectedPosition(i);
                            selectedIndex = i;
                            break;
                        }
                    }
                }
                selectedAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(TextHolder textHolder) {
        try {
            // Leaving editing mode first also re-finds selectedIndex from selectedColId before it
            // is clamped and posted.
            onEvent(new ButtonEvent("BUTTON", null));

            HomeColumnsEntity homeColumnsEntity = new HomeColumnsEntity();
            HomeColumnsEntity.DataEntity dataEntity = new HomeColumnsEntity.DataEntity();

            dataEntity.setOthers(othersList);

            // Topped entries are left out here because they are stored separately as the topped
            // group.
            List<ColumnEditEntity> columnEditEntities = new ArrayList<>();
            for(int i = 0; i < selectedList.size(); i++){
                ColumnEditEntity data = selectedList.get(i);
                if(data.getIs_top() == 0)
                    columnEditEntities.add(data);
            }
            dataEntity.setRecommend(columnEditEntities);
            dataEntity.setTopped(toppedList);
            homeColumnsEntity.setData(dataEntity);

            boolean hasChanged = hasChanged(columnEditEntities);
            // Only when something moved, was added or was removed is each group's col_sort
            // renumbered from 0 in its current order. The stored columns are then cleared and
            // saved again, and the column-edit flag is set.
            if (hasChanged) {
                for (int i = 0; i < toppedList.size(); i++) {
                    toppedList.get(i).setCol_sort(i);
                }
                for (int i = 0; i < columnEditEntities.size(); i++) {
                    columnEditEntities.get(i).setCol_sort(i);
                }

                for (int i = 0; i < othersList.size(); i++) {
                    othersList.get(i).setCol_sort(i);
                }
                LocalDataStore.clearColumns();
                LocalDataStore.saveHomeColumns(homeColumnsEntity);
                AppPrefs.getInstance().setColumnEdit(true);
            }

            // Deleting columns can leave the index past the end, in which case the first tab is
            // chosen.
            if (selectedIndex >= selectedList.size()) {
                selectedIndex = 0;
            }

            // Posted whether or not anything changed, carrying the change flag and the text that
            // triggered the close.
            MyApplication.getBus().post(new ColumnTabState(homeData, fragments, selectedList, selectedIndex,
                    textHolder.getText(), hasChanged));

            dismissWithAnimation();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否有修改的地方
     */
    private boolean hasChanged(List<ColumnEditEntity> recommend) {
        // Checks the topped, recommend and others lists against the snapshots in that order and
        // returns at the first group that differs. A group differs when its size changes or any
        // index holds another col_id, so reordering alone counts as a change. Any exception gives
        // false, so nothing is saved.
        try {
            boolean hasChanged = false;


            boolean hasToppedChanged = !(toppedIds.size() == toppedList.size());

            if (!hasToppedChanged) {
                for (int i = 0; i < toppedList.size(); i++) {
                    if (toppedIds.get(i) == toppedList.get(i).getCol_id()) {
                        continue;
                    } else {
                        hasToppedChanged = true;
                        break;
                    }
                }
            }

            hasChanged = hasToppedChanged;

            if(hasChanged) return true;

            boolean hasRecommendChanged = (recommendIds.size() == recommend.size()) ? false : true;
            if (!hasRecommendChanged) {
                for (int i = 0; i < recommend.size(); i++) {
                    if (recommendIds.get(i) == recommend.get(i).getCol_id()) {
                        continue;
                    } else {
                        hasRecommendChanged = true;
                        break;
                    }
                }
            }

            hasChanged = hasChanged || hasRecommendChanged;

            if(hasChanged) return true;

            boolean hasOthersChanged = (othersIds.size() != othersList.size()) ? true : false;
            if (!hasOthersChanged) {
                for (int i = 0; i < othersList.size(); i++) {
                    if (othersIds.get(i) == othersList.get(i).getCol_id()) {
                        continue;
                    } else {
                        hasOthersChanged = true;
                        break;
                    }
                }
            }

            hasChanged = hasChanged || hasOthersChanged;
            return hasChanged;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    d movementCallback = new d(){

        // Positions of topped entries are collected as strings and matched against the held item's
        // adapter position; a layout that is not a grid also gets 0.
        @Override
        public int a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            try {
                List<String> disableMoveStr = new ArrayList<>();
                for(int i = 0; i < selectedList.size(); i++) {
                    if (selectedList.get(i).getIs_top() == 1){
                        disableMoveStr.add("" + i);
                    }
                }

                //被禁止移动位置列表中的item无法被拖拽
                if (disableMoveStr.contains(String.valueOf(viewHolder.getAdapterPosition()))) {
                    return 0;
                }
                boolean isGridLayout = recyclerView.getLayoutManager() instanceof GridLayoutManager;
                if (isGridLayout) {
                    //上下左右四个方向都可拖拽
                    return 15;
                }
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }

        @Override
        public int b(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return 0;
        }

    };

    e stateListener = new e() {
        @Override
        public void a(RecyclerView.ViewHolder viewHolder, int i) {
            // Only state 2 re-enables long-press dragging; the other states are just logged.
            if (i == 2) {
                Log.e("StateChangedListener", "状态：拖拽");
                dragRecycler.setLongPressDragEnabled(true);
            } else if (i == 1) {
                Log.e("StateChangedListener", "状态：滑动删除");
            } else if (i == 0) {
                Log.e("StateChangedListener", "状态：手指松开");
            }
        }
    };

    /**
     * Slides the content down from showHeight, the negative popup height, to its place over 350
     * ms; fill-after holds the end position. Returns null if building the animation fails.
     */
    private Animation createShowAnimation(Context activity, int showHeight) {
        try {
            AnimationSet set = new AnimationSet(activity, null);
            set.setFillAfter(true);

            TranslateAnimation translate = new TranslateAnimation(0, 0, showHeight, 0);
            translate.setDuration(350);
            set.addAnimation(translate);
            return set;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Slides the content up by the popup's height, and fill-after keeps it off screen until the
     * delayed dismiss.
     */
    private Animation createHideAnimation(Context activity, int hideHeight) {
        try {
            AnimationSet set = new AnimationSet(activity, null);
            set.setFillAfter(true);

            TranslateAnimation translate = new TranslateAnimation(0, 0, 0, hideHeight);
            translate.setDuration(350);
            set.addAnimation(translate);
            return set;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
