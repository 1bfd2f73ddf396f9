/*
 * Shows topic tags as banner cards. Each card loads its banner with a random placeholder, shows
 * the name as "#name#" with a short count, and opens PaiTagActivity with the tag id when tapped.
 * setTopics replaces the list. setPlaceholderMode switches binding to a blank look that hides the
 * cover and clears the texts, while the banner and the click still come from the entry.
 */
package com.talrotor.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Pai.PaiTagActivity;
import com.talrotor.forum.entity.pai.PaiRecommendEntity;
import com.talrotor.forum.util.StaticUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TopicAdapter extends RecyclerView.Adapter {

	private Context context;
	private Random random;
	/**
	 * When true, bind hides the cover and empties the texts. Changing it does not refresh
	 * anything, so it only takes effect on the next bind, such as after setTopics.
	 */
	private boolean placeholderMode = false;
	private List<PaiRecommendEntity.DataEntity.TopicsEntity> topics;

	public TopicAdapter(Context context) {
		this.context = context;
		random = new Random();
		topics = new ArrayList<>();
	}
	

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View root = LayoutInflater.from(context).inflate(R.layout.item_pai_recommend_topic,
					  parent, false);
		return new TopicViewHolder(root);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		TopicViewHolder topicHolder = (TopicViewHolder) holder;
		final PaiRecommendEntity.DataEntity.TopicsEntity topic = topics.get(position);

		// Both branches set visibility and text, so a recycled card never keeps the look of its
		// previous mode.
		if (placeholderMode){
			topicHolder.coverView.setVisibility(View.GONE);
			topicHolder.nameView.setText("");
			topicHolder.numView.setText("");
		}else {
			topicHolder.coverView.setVisibility(View.VISIBLE);
			// The name is wrapped in '#', so a name "travel" shows "#travel#".
			topicHolder.nameView.setText("#" + topic.getName() + "#");
			topicHolder.numView.setText(topic.getNum_str_short());
		}
		loadBanner(topicHolder.bannerView, topic.getBanner());
		
		topicHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PaiTagActivity.class);
				// The tag id is passed as a String extra.
				intent.putExtra("tag_id", topic.getId()+"");
				context.startActivity(intent);
			}
		});
	}
	
	/**
	 * The given topics are copied into the adapter's own list after it is cleared; a null argument
	 * throws at addAll.
	 */
	public void setTopics(List<PaiRecommendEntity.DataEntity.TopicsEntity> topics){
		this.topics.clear();
		this.topics.addAll(topics);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		if(topics!=null)
			return topics.size();
		return 0;
	}

	public void setPlaceholderMode(boolean mode){
		placeholderMode = mode;
	}

	/**
	 * Same loading as the other recommend adapters: a random one of the first seven PLACEHOLDERS
	 * serves for both loading and failure, and a null banner becomes the string "null".
	 */
	private void loadBanner(SimpleDraweeView bannerView, String banner) {
		GenericDraweeHierarchy hierarchy = bannerView.getHierarchy();
		Drawable placeholder = StaticUtil.PLACEHOLDERS[random.nextInt(7)];
		hierarchy.setPlaceholderImage(placeholder);
		hierarchy.setFailureImage(placeholder);
	    bannerView.setImageURI(Uri.parse(""+banner));
	}
	
	/**
	 * Looks up the banner, texts, root and cover views of one inflated card.
	 */
	class TopicViewHolder extends RecyclerView.ViewHolder {
		
		SimpleDraweeView bannerView;
		TextView nameView;
		TextView numView;
		RelativeLayout rootLayout;
		View coverView;
		
        public TopicViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            bannerView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            nameView = (TextView) itemView.findViewById(R.id.tv_topic_name);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            coverView = itemView.findViewById(R.id.cover);
        }
    	
    }

}
