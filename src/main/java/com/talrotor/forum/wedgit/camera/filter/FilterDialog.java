/*
 * Presents the built-in video filters as a horizontal strip inside a transparent bottom-sheet
 * dialog, where each item shows an asset thumbnail, a display name and a mark on the current
 * filter. The constructor copies the filter array and builds the view at once. show() scrolls so
 * the current filter is in view, and a tap on an item moves the mark and reports the choice to the
 * listener. The dialog and its inner adapter share the filter list and currentFilter, which is
 * matched against filter names to place the mark.
 */
package com.talrotor.forum.wedgit.camera.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.publish.camera.CameraConfig;
import com.talrotor.forum.base.adapter.BaseViewHolder;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.SystemUiHelper;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterDialog extends BottomSheetDialog {
    private RecyclerView recyclerView;
    private OnFilterSelectListener listener;
    /**
     * Copy of the constructor's array, filled only in the constructor; the adapter's positions and
     * findFilterIndex both index into this list.
     */
    private List<PLBuiltinFilter> filters = new ArrayList<>();
    private FilterAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Name of the marked filter, compared with PLBuiltinFilter.getName(); if it matches no filter,
     * no item is marked.
     */
    private String currentFilter;
    private Context context;

    private FilterDialog(@NonNull Context context, @StyleRes int style) {
        super(context, style);
    }

    public FilterDialog(Context context, PLBuiltinFilter[] filters, String currentFilter) {
        this(context, R.style.transparent_dialog);
        // Assigned before setupView() because inflation and the adapter's thumbnail loading both
        // read this field.
        this.context = context;
        this.currentFilter = currentFilter;
        this.filters.addAll(Arrays.asList(filters));
        setupView();
    }

    private void setupView() {

        if (getWindow() != null) {
            getWindow().setDimAmount(0);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setCanceledOnTouchOutside(true);
        }
        View content = LayoutInflater.from(context).inflate(R.layout.layout_choose_filter, null, false);
        setContentView(content);

        // The bottom sheet's wrapper views are looked up by id in the decor view, and
        // fitsSystemWindows is turned off on each so the sheet is not padded for system bars.
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();

        ViewGroup container = (ViewGroup) decorView.findViewById(R.id.container);
        container.setFitsSystemWindows(false);
        ViewGroup coordinator = (ViewGroup) decorView.findViewById(R.id.coordinator);
        coordinator.setFitsSystemWindows(false);
        ViewGroup bottomSheet = (ViewGroup) decorView.findViewById(R.id.design_bottom_sheet);
        bottomSheet.setFitsSystemWindows(false);
        FrameLayout iv_down = (FrameLayout) content.findViewById(R.id.fl_down);
        iv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        recyclerView = (RecyclerView) content.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FilterAdapter();
        recyclerView.setAdapter(adapter);

        getWindow().setWindowAnimations(R.style.AnimBottom);
    }

    /**
     * Rebinds every item so the mark follows the new name.
     */
    public void setCurrentFilter(String currentFilter) {
        this.currentFilter = currentFilter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void show() {
        // Puts the item two before the current one at the left edge, so the current filter appears
        // third, and clamps to 0 near the start. For example, a current index of 1 gives -1, which
        // becomes 0. If no name matches, findFilterIndex returns the list size, so the scroll
        // lands near the end.
        int index = findFilterIndex(currentFilter) - 2;
        index = index < 0 ? 0 : index;
        layoutManager.scrollToPositionWithOffset(index, 0);
        super.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            final Window w = getWindow();
            if (w != null) {
                SystemUiHelper.applyImmersive(w);
            }
        }
    }

    /**
     * Linear search by name that returns the first matching index, or filters.size() when none
     * matches, which includes a null name.
     */
    public int findFilterIndex(String filterName) {
        int index = 0;
        for (PLBuiltinFilter builtinFilter : filters) {
            if (builtinFilter.getName().equals(filterName)) {
                break;
            } else {
                index++;
            }
        }
        return index;
    }

    public void setOnFilterChosenListener(OnFilterSelectListener listener) {
        this.listener = listener;
    }

    public interface OnFilterSelectListener {
        void onFilterChosen(int filterPosition, String filterName);
    }

    /**
     * Adapter over the dialog's filter list with a single view type; its item count is the list
     * size.
     */
    class FilterAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return createItemHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            bindItemHolder((BaseViewHolder) holder, position);
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            onItemRecycled((BaseViewHolder) holder);
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }

        public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_choose_filter, parent, false);
            return new BaseViewHolder(view);
        }

        public void bindItemHolder(BaseViewHolder holder, final int position) {
            // The thumbnail is decoded from the filter's asset path on every bind.
            final PLBuiltinFilter filter = filters.get(position);

            ImageView filterImv = (ImageView) holder.getView(R.id.imv_filter);
            Bitmap filterBmp = ImageUtils.getAssetBitmap(context, filter.getAssetFilePath());
            filterImv.setImageBitmap(filterBmp);

            TextView nameTv = (TextView) holder.getView(R.id.tv_filter);
            // CameraConfig maps the filter's internal name to the text shown.
            nameTv.setText(CameraConfig.getFilterName(filter.getName()));

            RelativeLayout rlChoose = (RelativeLayout) holder.getView(R.id.rl_choose);
            if (filter.getName().equals(currentFilter)) {
                rlChoose.setVisibility(View.VISIBLE);
            } else {
                rlChoose.setVisibility(View.GONE);
            }
            // The click handler captures the position and filter from this bind.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mark only moves when a listener is set. The old index is notified before
                    // currentFilter changes and the new index after, so the old item clears its
                    // mark and the new one shows it; with the mark on 2, a tap on 5 rebinds items
                    // 2 and 5.
                    if (listener != null) {
                        int notifyPosition = findFilterIndex(currentFilter);
                        notifyItemChanged(notifyPosition);
                        currentFilter = filter.getName();
                        notifyPosition = findFilterIndex(currentFilter);
                        notifyItemChanged(notifyPosition);
                        listener.onFilterChosen(position, filters.get(position).getName());
                    }
                }
            });
        }

        /**
         * Only hands the holder to the base adapter's recycle hook.
         */
        public void onItemRecycled(BaseViewHolder holder) {
            super.onViewRecycled(holder);
        }
    }


}
