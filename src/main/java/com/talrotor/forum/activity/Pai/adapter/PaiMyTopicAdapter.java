/*
 * Shows the user's topics in a RecyclerView under sticky headers, with one footer row after the
 * last topic. Each entity's type picks its row: type 1 uses the created-topic layout and every
 * other type the followed-topic layout, and getHeaderId groups rows by that same type, so a new
 * header starts where the type changes. The footer sits at position topics.size(). setFooterState
 * redraws it as a spinner, a no-more message or a retry link, and tapping the link posts message 1
 * to the supplied Handler. The list is the caller's own object, and addTopics, removeTopic and
 * clearTopics change it in place before notifying.
 */
package com.talrotor.forum.activity.Pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Pai.PaiTagActivity;
import com.talrotor.forum.entity.pai.PaiMyTopicActivityEntity;
import com.talrotor.forum.entity.pai.PaiMyTopicActivity_AdapterEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

/**
 * Description: "我的" Item Tab
 * Item类型: 我创建的，我关注的
 */
public class PaiMyTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

  private Context context;
  /**
   * Holds the caller's list object itself rather than a copy, so changes made here and changes
   * made by the caller affect the same data.
   */
  private List<PaiMyTopicActivity_AdapterEntity> topics;
  private LayoutInflater inflater;
  /**
   * Receives message 1 when the footer's retry link is tapped; the adapter sends nothing else
   * through it.
   */
  private Handler handler;

  /**
   * 脚布局的状态
   */
  private int footerState = 1;

  public PaiMyTopicAdapter(Context context, List<PaiMyTopicActivity_AdapterEntity> tops,
      Handler handler) {
    inflater = LayoutInflater.from(context);
    this.context = context;
    this.handler = handler;
    topics = tops;
  }

  /**
   * The header id is the entity type, so neighbouring rows of the same type share one header. The
   * footer position gets the separate id 1000, and onBindHeaderViewHolder hides the header for it.
   * An exception, an empty list or an index past the footer falls back to 2. For example, with 3
   * created and 2 followed topics, positions 0–2 give 1, positions 3–4 give 2 and position 5 gives
   * 1000.
   */
  @Override public long getHeaderId(int position) {
    int type = 2;
    try {
      if (topics != null && !topics.isEmpty() && position < topics.size()) {
        type = topics.get(position).getType();
      }
      if (topics != null && !topics.isEmpty() && position == topics.size()) {
        type = 1000;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return 2;
    }
    return type;
  }

  @Override public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pai_mytopic_head, parent,
            false);
    return new HeadViewHolder(view);
  }

  /**
   * Header text comes from the type of the row at this position, and types other than 1 or 2
   * collapse the header. With an empty list neither branch runs, so a recycled holder keeps the
   * visibility it was last given.
   */
  @Override public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    HeadViewHolder viewHolder = (HeadViewHolder) holder;
    if (topics != null && !topics.isEmpty() && position < topics.size()) {
      switch (topics.get(position).getType()) {
        case 1:
          viewHolder.rootLayout.setVisibility(View.VISIBLE);
          viewHolder.headerLayout.setVisibility(View.VISIBLE);
          viewHolder.titleView.setText("我创建的" + DensityUtil.getString(R.string.topic_name));
          break;
        case 2:
          viewHolder.rootLayout.setVisibility(View.VISIBLE);
          viewHolder.headerLayout.setVisibility(View.VISIBLE);
          viewHolder.titleView.setText("我关注的" + DensityUtil.getString(R.string.topic_name));
          break;
        default:
          viewHolder.rootLayout.setVisibility(View.GONE);
          break;
      }
    }
    if (topics != null && !topics.isEmpty() && position == topics.size()) {
      // 隐藏Header的逻辑
      viewHolder.rootLayout.setVisibility(View.GONE);
      viewHolder.titleView.setVisibility(View.GONE);
      viewHolder.headerLayout.setVisibility(View.GONE);
    }
  }

  @Override public int getItemCount() {
    // The extra 1 is the footer row, so the count is 1 even when the list is empty.
    return topics.size() + 1;
  }

  /**
   * The footer row stays, so the count drops to 1.
   */
  public void clearTopics() {
    topics.clear();
    notifyDataSetChanged();
  }

  @Override public int getItemViewType(int position) {
    // FooterViewHolder
    if (position + 1 == getItemCount()) {
      return 2;
    }
    // MyTopicViewHolder
    int type = topics.get(position).getType();
    if (type == 1) {
      return 0;
    }
    // FollowTopicViewHolder
    return 1;
  }


  /**
   * 追加我创建的和我关注的话题
   */
  public void addTopics(List<PaiMyTopicActivityEntity.DataEntity.MyCreatedTopicsEntity> createdTopics,
      List<PaiMyTopicActivityEntity.DataEntity.MyFollowedTopicsEntity> followedTopics, int adapterPosition) {
    // Created topics are appended first, then followed ones, both after the current contents; a
    // null or empty list is skipped.
    if (createdTopics != null && !createdTopics.isEmpty()) topics.addAll(createdTopics);
    if (followedTopics != null && !followedTopics.isEmpty()) topics.addAll(followedTopics);
    // adapterPosition is taken to be the item count before the append. For example, with 4 topics
    // (count 5) and adapterPosition 5, adding 3 topics raises the count to 8 and reports 3 rows
    // inserted from index 4, where the footer was, so the footer moves to the end.
    notifyItemRangeInserted(adapterPosition - 1, getItemCount() - adapterPosition);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 0) {
      View view = inflater.inflate(R.layout.item_pai_mytopic_my, parent, false);
      return new MyTopicViewHolder(view);
    }
    if (viewType == 1) {
      View view = inflater.inflate(R.layout.item_pai_mytopic_follow, parent, false);
      return new FollowTopicViewHolder(view);
    } else {
      View view = inflater.inflate(R.layout.item_footer, parent, false);
      return new FooterViewHolder(view);
    }
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    if (holder instanceof MyTopicViewHolder) {
      final MyTopicViewHolder viewHolder = (MyTopicViewHolder) holder;
      final PaiMyTopicActivity_AdapterEntity topic = topics.get(position);
      // Concatenating with an empty string turns each value into text, so a null field shows as
      // the text "null".
      ImageLoader.loadResizedImage(viewHolder.iconView, topic.getIcon() + "", 100, 100);
      viewHolder.descView.setText(topic.getNum_str() + "");
      viewHolder.nameView.setText(topic.getName() + "");
      // The listener keeps a reference to this row's topic and passes its id and name to the tag
      // page as strings.
      viewHolder.topicLayout.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // 跳转相应的Pai标签页面
          Intent intent = new Intent(context, PaiTagActivity.class);
          intent.putExtra("tag_id", topic.getId() + "");
          intent.putExtra("tag_name", topic.getName() + "");
          context.startActivity(intent);
        }
      });
    } else if (holder instanceof FollowTopicViewHolder) {
      final FollowTopicViewHolder viewHolder = (FollowTopicViewHolder) holder;
      final PaiMyTopicActivity_AdapterEntity topic = topics.get(position);
      ImageLoader.loadResizedImage(viewHolder.iconView, topic.getIcon() + "", 100, 100);
      viewHolder.descView.setText(topic.getNum_str() + "");
      viewHolder.nameView.setText(topic.getName() + "");
      viewHolder.topicLayout.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // 跳转相应的Pai标签页面
          Intent intent = new Intent(context, PaiTagActivity.class);
          intent.putExtra("tag_id", topic.getId() + "");
          intent.putExtra("tag_name", topic.getName() + "");
          // Followed-topic rows also pass a flag of 1 and the position captured at bind time.
          // removeTopic's full refresh rebinds every row, which renews that captured position.
          intent.putExtra("pai_follow_topic", 1);
          intent.putExtra("pai_follo_topic_item_position", position);
          context.startActivity(intent);
        }
      });
    } else if (holder instanceof FooterViewHolder) {
      FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
      // State 1 shows the spinner, 2 the no-more text and 3 the retry text. footerState starts at
      // 1, and any other value leaves the views as they were last set.
      switch (footerState) {
        case 1:
          footerViewHolder.progressBar.setVisibility(View.VISIBLE);
          footerViewHolder.againView.setVisibility(View.GONE);
          footerViewHolder.noMoreView.setVisibility(View.GONE);
          break;
        case 2:
          footerViewHolder.progressBar.setVisibility(View.GONE);
          footerViewHolder.againView.setVisibility(View.GONE);
          footerViewHolder.noMoreView.setVisibility(View.VISIBLE);
          break;
        case 3:
          footerViewHolder.progressBar.setVisibility(View.GONE);
          footerViewHolder.againView.setVisibility(View.VISIBLE);
          footerViewHolder.noMoreView.setVisibility(View.GONE);
          break;
      }

      // The listener is attached on every bind, but the retry text is visible, and so tappable,
      // only in state 3.
      footerViewHolder.againView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          handler.sendEmptyMessage(1);
        }
      });
    }
  }

  public void removeTopic(final int position) {
    // The list index equals the adapter position here, because topic rows start at position 0.
    topics.remove(position);
    notifyDataSetChanged();
  }


  /*****
   * 脚布局以及各种状态处理
   *****/
  static class FooterViewHolder extends RecyclerView.ViewHolder {
    TextView noMoreView, againView;
    ProgressBar progressBar;
    LinearLayout footerLayout;

    public FooterViewHolder(View view) {
      super(view);
      noMoreView = (TextView) view.findViewById(R.id.tv_footer_nomore);
      againView = (TextView) view.findViewById(R.id.tv_footer_again);
      progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
      footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);
    }
  }

  /**
   * onBindViewHolder understands states 1, 2 and 3. Only the last row, which is always the footer,
   * is redrawn.
   */
  public void setFooterState(int state) {
    footerState = state;
    // 脚布局位于最后一项
    notifyItemChanged(getItemCount() - 1);
  }
  /*****
   * 脚布局以及各种状态处理
   *****/


  /*****
   * 头布局定义
   *****/
  static class HeadViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    LinearLayout rootLayout, headerLayout;

    public HeadViewHolder(View itemView) {
      super(itemView);
      titleView = (TextView) itemView.findViewById(R.id.tv_head);
      rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
      headerLayout = (LinearLayout) itemView.findViewById(R.id.ll_header);
    }
  }
  /*****
   * 头布局定义
   *****/


  /*****
   * 话题定义
   *****/
  static class FollowTopicViewHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView iconView;
    TextView nameView, descView;
    RelativeLayout topicLayout;

    public FollowTopicViewHolder(View itemView) {
      super(itemView);
      iconView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
      nameView = (TextView) itemView.findViewById(R.id.tv_name);
      descView = (TextView) itemView.findViewById(R.id.tv_description);
      iconView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
      topicLayout = (RelativeLayout) itemView.findViewById(R.id.rel_item_topic);
    }
  }
  /*****
   * 话题定义
   *****/


  /*****
   * 话题定义
   *****/
  static class MyTopicViewHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView iconView;
    TextView nameView, descView;
    RelativeLayout topicLayout;

    public MyTopicViewHolder(View itemView) {
      super(itemView);
      iconView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
      nameView = (TextView) itemView.findViewById(R.id.tv_name);
      descView = (TextView) itemView.findViewById(R.id.tv_description);
      iconView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
      topicLayout = (RelativeLayout) itemView.findViewById(R.id.rel_item_topic);
    }
  }
  /*****
   * 话题定义
   *****/
}
