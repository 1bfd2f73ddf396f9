/*
 * A RecyclerView adapter over Baidu map PoiInfo search results, always followed by one footer row
 * driven by FooterHolder state codes and the page handler. setData appends each page and clear
 * empties the list, so a new search needs clear first. Tapping a result sends back its name and
 * coordinates as strings in the activity result and closes the picker.
 */
package com.talrotor.forum.activity.Chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.talrotor.forum.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择群地点：搜索到的地点列表，最后一行是加载行。点击地点把名称和经纬度交回上一页。
 */
public class PoiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_POI = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context context;
    private final Handler handler;
    private final List<PoiInfo> pois = new ArrayList<>();
    /**
     * Starts at 1104, load more, and is passed to FooterHolder unchanged.
     */
    private int footerState = 1104;

    public PoiAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /** 追加一页搜索结果 */
    public void setData(List<PoiInfo> list) {
        // A null page adds nothing but still triggers a refresh.
        if (list != null) {
            pois.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        pois.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer; with no results, position 0 is the footer.
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_POI;
    }

    @Override
    public int getItemCount() {
        return pois.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(parent);
        }
        return new PoiViewHolder(LayoutInflater.from(context).inflate(R.layout.item_choosepoi, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind(footerState, handler);
            return;
        }
        final PoiInfo poi = pois.get(position);
        PoiViewHolder poiHolder = (PoiViewHolder) holder;
        poiHolder.name.setText(poi.getName());
        poiHolder.address.setText(poi.getAddress());
        // The layout's choice marker is always hidden in this list.
        poiHolder.choose.setVisibility(View.GONE);
        poiHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("name", poi.getName());
                // Coordinates are sent as strings; a result without a location sends empty strings
                // for both.
                data.putExtra("latitude", poi.location == null ? "" : String.valueOf(poi.location.latitude));
                data.putExtra("longitude", poi.location == null ? "" : String.valueOf(poi.location.longitude));
                // Only an Activity context can take a result; with any other context the tap does
                // nothing.
                if (context instanceof Activity) {
                    ((Activity) context).setResult(Activity.RESULT_OK, data);
                    ((Activity) context).finish();
                }
            }
        });
    }

    static class PoiViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;
        final View choose;

        PoiViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.poi_info);
            address = (TextView) itemView.findViewById(R.id.poi_location);
            choose = itemView.findViewById(R.id.ic_choose);
        }
    }
}
