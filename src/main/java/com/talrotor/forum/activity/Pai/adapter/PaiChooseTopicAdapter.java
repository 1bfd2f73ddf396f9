/*
 * Lists topics to pick for a post in two groups, recently used and hot, each under a sticky
 * header, with a paging footer last. The caller's list holds both groups, and an entry's getType()
 * picks both its row layout and its header. getHeaderId gives every entry of one type the same id,
 * so the sticky-header library groups them. Tapping a topic returns its name wrapped in '#' to the
 * choosing activity as an OK result and closes that activity. The footer shows one of three paging
 * states and sends message 1 to the caller's Handler on retry.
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
import com.talrotor.forum.activity.Pai.Pai_Publish_ChooseTopicActivity;
import com.talrotor.forum.entity.pai.PaiPublishChooseTopicAdapterEntity;
import com.talrotor.forum.entity.pai.Pai_Publish_ChooseTopic_DefaultEntity;
import com.talrotor.forum.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class PaiChooseTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private Handler handler;
    private List<PaiPublishChooseTopicAdapterEntity> items;
    private Context context;
    //用来控制footer
    private int footerState = 1;

    private LayoutInflater inflater;

    /**
     * The activity that receives the chosen topic and is finished when a topic is tapped.
     */
    private Pai_Publish_ChooseTopicActivity chooseTopicActivity;

    public PaiChooseTopicAdapter(Context context, List<PaiPublishChooseTopicAdapterEntity> data, Handler handler,Pai_Publish_ChooseTopicActivity activity) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = data;
        this.handler = handler;
        chooseTopicActivity = activity;

    }

    /**
     * The footer is checked first, so the last position is type 2 whatever its content. Otherwise
     * an entity of type 1 becomes a recent row (0), and any other type becomes a hot row (1).
     */
    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getItemCount()) {
            return 2;
        }else
        {
            if(items.get(position).getType() == 1){
                return 0;
            }else{
                return 1;
            }
        }
    }

    /**
     * One extra position for the footer.
     */
    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    /**
     * Removes all topics and redraws, so only the footer remains.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends recent topics first and then hot ones, skipping null or empty lists. position is
     * used only for the notification and never decides where items go. Both entity classes are
     * added to a list of PaiPublishChooseTopicAdapterEntity, so they must be subtypes of it.
     * Example: with 0 topics, position 1, 3 recent and 2 hot, the list grows to 5, getItemCount()
     * is 6, and the range starts at 0 with 5 items.
     */
    public void addTopics(List<Pai_Publish_ChooseTopic_DefaultEntity.DataEntity.RecentlyEntity> recentlyEntityList,   List<Pai_Publish_ChooseTopic_DefaultEntity.DataEntity.HotEntity> hotEntityList, int position) {

        if(recentlyEntityList != null && !recentlyEntityList.isEmpty()){
            items.addAll(recentlyEntityList);
        }

        if(hotEntityList != null && !hotEntityList.isEmpty() ){
            items.addAll(hotEntityList);
        }
        // Every appended topic is reported, from position - 1 up to the footer.
        notifyItemRangeInserted(position - 1, getItemCount() - position);
    }

    /**
     * The view type from getItemViewType selects the layout: 0 recent, 1 hot, anything else the
     * footer.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_pai_choosetopic_recently, parent, false);
            viewHolder = new RecentTopicViewHolder(view);
        } else if(viewType == 1){
            View view = inflater.inflate(R.layout.item_pai_choosetopic_hot, parent, false);
            viewHolder = new HotTopicViewHolder(view);
        }else{
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            viewHolder = new FooterViewHolder(view);
        }



        return viewHolder;
    }


    /**
     * Chooses the branch by holder class. Exceptions thrown while binding are not caught here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if(holder instanceof RecentTopicViewHolder){
            RecentTopicViewHolder recentHolder = (RecentTopicViewHolder) holder;
            // Declared final so the click listener below can capture the entity bound at this
            // moment.
            final PaiPublishChooseTopicAdapterEntity entity = items.get(position);

            //最近使用
            ImageLoader.loadResizedImage(recentHolder.iconView, entity.getIcon() + "" , 50,50);
            recentHolder.nameText.setText(entity.getName() );
            recentHolder.descriptionText.setText(entity.getIntroduce() );
            recentHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // setResult(-1) is Activity.RESULT_OK. A topic named travel is returned as
                        // "#travel#" under the key pai_name.
                        Intent intent = new Intent();
                        intent.putExtra("pai_name","#" + entity.getName() + "#");

                        chooseTopicActivity.setResult(-1,intent);
                        chooseTopicActivity.finish();
                }
            });
        }else if(holder instanceof HotTopicViewHolder){
            // Hot rows bind the same way as recent rows and return the same result. Only the
            // layout and view ids differ.
            HotTopicViewHolder hotHolder = (HotTopicViewHolder) holder;
            final PaiPublishChooseTopicAdapterEntity entity = items.get(position);

            //热门
            ImageLoader.loadResizedImage(hotHolder.iconView,entity.getIcon() + "", 50,50);
            hotHolder.descriptionText.setText(entity.getIntroduce());
            hotHolder.nameText.setText(entity.getName());
            hotHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("pai_name", "#" + entity.getName() + "#");

                    chooseTopicActivity.setResult(-1, intent);
                    chooseTopicActivity.finish();
                }
            });
        }else if(holder instanceof FooterViewHolder){

            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;


            // 1 shows the spinner, 2 the no-more text and 3 the retry text. Other values leave the
            // footer views as they were.
            switch (footerState) {
                case 1:
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);

                    footerViewHolder.retryText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    //显示"没有更多信息了"

                    footerViewHolder.progressBar.setVisibility(View.GONE);

                    footerViewHolder.retryText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    //显示重新加载

                    footerViewHolder.progressBar.setVisibility(View.GONE);

                    footerViewHolder.retryText.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);

                    break;
            }
            //底部重新加载监听
            footerViewHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry asks the owner to reload through message 1.
                    handler.sendEmptyMessage(1);

                }
            });
        }

    }

    /**
     * Holds the views of a recent-topic row, looked up once when the row is created.
     */
    static class RecentTopicViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView descriptionText;
        SimpleDraweeView iconView;
        RelativeLayout itemRoot;

        public RecentTopicViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.choose_topic_recent_tv_name);
            descriptionText = (TextView) itemView.findViewById(R.id.choose_topic_recent_tv_description);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.choose_topic_recent_simpleDraweeView);
            itemRoot = (RelativeLayout) itemView.findViewById(R.id.rel_item_topic_choose_recent);
        }
    }

    /**
     * Same four views as a recent row, but looked up by the hot layout's ids.
     */
    static class HotTopicViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView descriptionText;
        SimpleDraweeView iconView;
        RelativeLayout itemRoot;

        public HotTopicViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.choose_topic_hot_tv_name);
            descriptionText = (TextView) itemView.findViewById(R.id.choose_topic_hot_tv_description);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.choose_topic_hot_simpleDraweeView);
            itemRoot = (RelativeLayout) itemView.findViewById(R.id.rel_item_topic_choose_hot);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView retryText;
        ProgressBar progressBar;
        LinearLayout footerRoot;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerRoot = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * Stores the new footer state and redraws only the footer, the last position.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Returns the entity type as the header id, so consecutive entries of the same type share one
     * sticky header. The footer position, which equals the list size, copies the last entry's type
     * so it joins that section. For example, types 1, 1, 2 give ids 1, 1, 2, and the footer at
     * position 3 gets 2. With an empty list the footer gets 33. If anything throws, the id falls
     * back to 1.
     */
    @Override
    public long getHeaderId(int itemposition) {
        try {
            int result = 33;

            if (items!=null && !items.isEmpty() &&  itemposition < items.size()) {
                result = items.get(itemposition).getType();
            }

            if(itemposition == items.size() && itemposition != 0){
                result = items.get(itemposition - 1).getType();
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }


    /**
     * Views of the sticky header: headerRoot is hidden for types without a label, and headerText
     * carries the label.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder{

        TextView headerText;
        LinearLayout headerRoot;

        public HeadViewHolder(View itemView) {
            super(itemView);

            headerText = (TextView) itemView.findViewById(R.id.choosetopic_tv_head);
            headerRoot = (LinearLayout) itemView.findViewById(R.id.choosetopic_ll_root);
        }
    }

    /**
     * Inflates with the parent's context instead of the stored inflater. Every header uses the
     * same layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate( R.layout.item_pai_publish_choosetopic_head, parent, false);
        return new HeadViewHolder(view);
    }

    /**
     * Labels the header from the type of the entry at position: type 1 is the recent group, type 2
     * the hot group, and other types hide the header. For a position at or past the list end, such
     * as the footer, nothing is set, so the holder keeps its previous look.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

        HeadViewHolder headViewHolder = (HeadViewHolder) holder;
        if(items!=null && !items.isEmpty() && position < items.size()){
            switch(items.get(position).getType()){
                case 1:
                    headViewHolder.headerRoot.setVisibility(View.VISIBLE);
                    headViewHolder.headerText.setText("最近使用" );
                    break;
                case 2:
                    headViewHolder.headerRoot.setVisibility(View.VISIBLE);
                    headViewHolder.headerText.setText("热门" );
                    break;
                default:
                    headViewHolder.headerRoot.setVisibility(View.GONE);
                    break;
            }
        }
    }

}
