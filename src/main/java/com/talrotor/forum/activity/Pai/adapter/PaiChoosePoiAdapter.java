/*
 * Shows a list of nearby places for the publish screen to pick from. A fixed first row for hiding
 * the location comes first, followed by one row per entry in poiList. Row 0 is always the head
 * type and row n shows poiList entry n-1, so the count is the list size plus one. Tapping any row
 * packs the choice into an Intent, returns it through the owning PaiPublishChoosePoiActivity with
 * RESULT_OK and finishes that activity. The owner adds rows through appendPois, which also stores
 * the coordinates every place row returns, and empties them with clearPois.
 */
package com.talrotor.forum.activity.Pai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Pai.PaiPublishChoosePoiActivity;
import com.talrotor.forum.entity.pai.PaiLocationPoiEntity;

import java.util.List;

/**
 * 派-发布-选择位置(POI)列表适配器
 */
public class PaiChoosePoiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Rows 1..n read this list at index position-1; it is the caller's list object, changed in
     * place by appendPois and clearPois.
     */
    private List<PaiLocationPoiEntity.ResultEntity.PoisEntity> poiList;
    private LayoutInflater inflater;
    private Handler handler;
    /**
     * Set by the latest appendPois call; every place row returns these same two values rather than
     * values taken from its own POI.
     */
    private String latitude = "";
    private String longitude = "";

    private PaiPublishChoosePoiActivity activity;

    public PaiChoosePoiAdapter(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> poiList, Context context, Handler handler, PaiPublishChoosePoiActivity activity) {
        this.inflater = LayoutInflater.from(context);
        this.poiList = poiList;
        this.context = context;
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 comes from getItemViewType only for position 0; every other type gets the
        // place row layout.
        if (viewType == 1) {
            View head = inflater.inflate(R.layout.item_choosepoi_head, parent, false);
            return new PoiHeadViewHolder(head);
        } else {
            View child = inflater.inflate(R.layout.item_choosepoi, parent, false);
            return new PoiItemViewHolder(child);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PoiItemViewHolder) {
            // Shift by one because position 0 is the head row, so position 1 binds poiList index
            // 0.
            final PaiLocationPoiEntity.ResultEntity.PoisEntity poi = poiList.get(position - 1);
            final PoiItemViewHolder vh = ((PoiItemViewHolder) holder);
            String address;
            // Addresses longer than 18 characters are cut to their first 17 plus an ellipsis, so a
            // 25-character address shows as 20 characters.
            if (poi.getAddr().length() <= 18) {
                address = poi.getAddr();
            } else {
                address = poi.getAddr().substring(0, 17) + "...";
            }
            vh.locationView.setText(address);
            String name;
            // Names follow the same rule with a 12-character limit: a 15-character name becomes
            // its first 11 characters plus the ellipsis.
            if (poi.getName().length() <= 12) {
                name = poi.getName();
            } else {
                name = poi.getName().substring(0, 11) + "...";
            }
            vh.title.setText(name);
            // A new listener replaces the old one on every bind, so a recycled row always returns
            // the POI it currently shows, with its full untruncated name.
            vh.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    //把返回数据存入Intent
                    intent.putExtra("poi_name", poi.getName());
                    // The coordinates come from the adapter-wide fields, and the receiver has to
                    // read them under the keys "latitude" and "lontitude" exactly as spelled here.
                    intent.putExtra("latitude", latitude + "");
                    intent.putExtra("lontitude", longitude + "");
                    //设置返回数据
                    activity.setResult(Activity.RESULT_OK, intent);
                    //关闭Activity
                    activity.finish();
                }
            });

        } else if (holder instanceof PoiHeadViewHolder) {
            final PoiHeadViewHolder vh = ((PoiHeadViewHolder) holder);
            // The head row is always drawn as the selected one: blue title, check icon shown,
            // divider hidden.
            vh.title.setText("不显示位置");
            vh.title.setTextColor(activity.getResources().getColor(R.color.blue_53BCF5));
            vh.divider.setVisibility(View.GONE);
            vh.checkIcon.setVisibility(View.VISIBLE);
            vh.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    //把返回数据存入Intent
                    intent.putExtra("poi_name", "显示位置");
                    // The head row returns empty strings for both coordinate keys, together with
                    // the name text set just above.
                    intent.putExtra("latitude", "");
                    intent.putExtra("lontitude", "");
                    //设置返回数据
                    activity.setResult(Activity.RESULT_OK, intent);
                    //关闭Activity
                    activity.finish();
                }
            });
        }
    }

    /**
     * start should be the adapter position of the first new row; every added POI is reported.
     */
    public void appendPois(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois,
                           int start, String latitude, String longitude) {
        // Overwritten on each call, so rows added by earlier calls also return the newest
        // coordinates.
        this.latitude = latitude;
        this.longitude = longitude;
        this.poiList.addAll(pois);
        notifyItemRangeInserted(start, pois.size());
    }

    public void clearPois() {
        // Only the places go; the head row stays, so getItemCount drops to 1.
        poiList.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // One extra row for the head at position 0.
        return poiList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    static class PoiItemViewHolder extends RecyclerView.ViewHolder {
        TextView title, locationView;
        RelativeLayout layout;
        ImageView checkIcon;

        public PoiItemViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.poi_info);
            layout = (RelativeLayout) itemView.findViewById(R.id.poi_ll);
            locationView = (TextView) itemView.findViewById(R.id.poi_location);
            checkIcon = (ImageView) itemView.findViewById(R.id.ic_choose);
        }
    }

    static class PoiHeadViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RelativeLayout layout;
        ImageView checkIcon;
        View divider;

        public PoiHeadViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.poi_info);
            layout = (RelativeLayout) itemView.findViewById(R.id.poi_ll);
            divider = itemView.findViewById(R.id.line);
            checkIcon = (ImageView) itemView.findViewById(R.id.ic_choose);
        }
    }
}
