/*
 * Shows "today hot" entries, each with a cover image and nickname. Tapping an entry passes its id
 * as a string to OpenPaiDetailListener. setBars replaces the whole list and refreshes it, and each
 * bind picks a new random placeholder for the cover.
 */
package com.talrotor.forum.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.pai.PaiRecommendEntity;
import com.talrotor.forum.fragment.pai.actions.OpenPaiDetailListener;
import com.talrotor.forum.util.StaticUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TodayHotAdapter extends RecyclerView.Adapter{
	
	private Context context;
	private Random random;
	private List<PaiRecommendEntity.DataEntity.BarEntity> bars;
	
	public TodayHotAdapter(Context context){
		this.context = context;
		bars = new ArrayList<>();
		random = new Random();
	}
	

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View root = LayoutInflater.from(context).inflate(R.layout.item_pai_recommend_today_hot,
					  parent, false);
		return new TodayHotViewHolder(root);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		TodayHotViewHolder todayHolder = (TodayHotViewHolder) holder;
		// position is always within bars, because getItemCount returns bars.size().
		final PaiRecommendEntity.DataEntity.BarEntity bar = bars.get(position);
		loadCover(todayHolder.coverView, bar.getCover());
		todayHolder.nameView.setText(bar.getNickname());
		todayHolder.holderLayout.setOnClickListener(new OpenPaiDetailListener(context, ""+bar.getId()));
	}

	@Override
	public int getItemCount() {
		if(bars!=null)
			return bars.size();
		return 0;
	}
	
	/**
	 * The entries are copied into the adapter's own list after it is cleared, so later changes to
	 * the caller's list are not seen. A null argument throws at addAll.
	 */
	public void setBars(List<PaiRecommendEntity.DataEntity.BarEntity> bars){
		this.bars.clear();
		this.bars.addAll(bars);
		notifyDataSetChanged();
	}
	
	/**
	 * One random pick among the first seven PLACEHOLDERS serves as both placeholder and failure
	 * image, so a recycled view may get a different one on each bind. Prefixing "" turns a null
	 * cover into the string "null" before parsing.
	 */
	private void loadCover(SimpleDraweeView coverView, String cover) {
		GenericDraweeHierarchy hierarchy = coverView.getHierarchy();
		Drawable placeholder = StaticUtil.PLACEHOLDERS[random.nextInt(7)];
		hierarchy.setPlaceholderImage(placeholder);
		hierarchy.setFailureImage(placeholder);
	    coverView.setImageURI(Uri.parse(""+cover));
	}
	
	/**
	 * Looks up the cover, name, like and container views of one inflated row.
	 */
	class TodayHotViewHolder extends RecyclerView.ViewHolder {
		
		SimpleDraweeView coverView;
		TextView nameView;
		ImageView likeView;
		RelativeLayout holderLayout;
		
        public TodayHotViewHolder(View itemView) {
            super(itemView);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            likeView = (ImageView) itemView.findViewById(R.id.imv_like);
            holderLayout = (RelativeLayout) itemView.findViewById(R.id.rl_holder);
        }
    	
    }

}
