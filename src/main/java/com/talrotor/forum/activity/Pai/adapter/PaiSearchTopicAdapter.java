/*
 * Shows topic search results in a RecyclerView, with a footer that reports paging status. The
 * results are the caller's list, changed in place by addItems and clearItems, and the footer's
 * retry sends message 2 to the caller's Handler. Tapping a result whose name is 2 to 32 characters
 * long returns it wrapped in '#' to the choosing activity and closes it. Any other length only
 * shows a toast. Each result icon gets a randomly picked placeholder color while its image loads.
 */
package com.talrotor.forum.activity.Pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Pai.Pai_Publish_ChooseTopicActivity;
import com.talrotor.forum.entity.pai.Pai_Publish_SearchTopicEntity;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.LogUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Random;

public class PaiSearchTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int footerState = 1;
    private Handler handler;
    private List<Pai_Publish_SearchTopicEntity.DataEntity> items;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Color resources used as icon placeholders, one picked on each bind.
     */
    private static final int[] topicColors  = new int[]{R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4,
            R.color.color_5, R.color.color_6, R.color.color_7, R.color.color_8};

    private Pai_Publish_ChooseTopicActivity activity;

    public PaiSearchTopicAdapter(Context context, List<Pai_Publish_SearchTopicEntity.DataEntity> data,
                                 Handler handler, Pai_Publish_ChooseTopicActivity activity) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = data;
        this.handler = handler;
        this.activity = activity;

    }

    /**
     * 1 is the footer at the last position, and 0 is a search result.
     */
    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * The results plus one footer row.
     */
    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    /**
     * Removes every result and redraws, leaving only the footer.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_pai_search_topic, parent, false);
            viewHolder = new SearchTopicViewHolder(view);
        }else{
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            viewHolder = new FooterViewHolder(view);
        }



        return viewHolder;
    }


    /**
     * Chooses the branch by holder class. Errors raised while binding a result row are printed and
     * swallowed.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if(holder instanceof FooterViewHolder){


            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // The footer background is set to white on every bind.
            footerViewHolder.footerRoot.setBackgroundColor(ContextCompat.getColor(context , R.color.white));

            // 1 shows the spinner, 2 the no-more text and 3 the retry text. Any other value
            // changes no visibility.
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
                    // This adapter's retry sends message 2, not 1.
                    handler.sendEmptyMessage(2);

                }
            });
        }else if(holder instanceof  SearchTopicViewHolder){

            try{
                final Pai_Publish_SearchTopicEntity.DataEntity entity = items.get(position);
                ((SearchTopicViewHolder) holder).nameText.setText("" + entity.getName());
                ((SearchTopicViewHolder) holder).descriptionText.setText("" + entity.getIntroduce());

                // A new Random is made on each bind, so a row can get a different placeholder
                // color each time it is rebound. nextInt(7) yields an index from 0 to 6.
                GenericDraweeHierarchy hierarchy = ((SearchTopicViewHolder) holder).iconView.getHierarchy();
                Random rnd = new Random();
                int ran = rnd.nextInt(7);
                int color = topicColors[ran];
                hierarchy.setPlaceholderImage(color);
                ImageLoader.loadResizedImage(((SearchTopicViewHolder) holder).iconView,entity.getIcon() + "", 50,50);

                ((SearchTopicViewHolder) holder).itemRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Names of length 2 to 32 inclusive are accepted: "ab" passes and "a"
                        // shows the toast. This listener runs after onBindViewHolder has returned,
                        // so the try/catch around it does not cover errors raised here.
                        int len = entity.getName().length();
                        if(len >= 2 && len <= 32){
                            Intent intent = new Intent();
                            intent.putExtra("pai_name", "#" + entity.getName() + "#");
                            LogUtils.logObjectWithTag("devuser","choose pai_name:" + entity.getName() );
                            // -1 is Activity.RESULT_OK. The name goes out as "#name#" under
                            // pai_name and is also logged with the devuser tag.
                            activity.setResult(-1,intent);
                            activity.finish();
                        }else{
                            Toast.makeText(PaiSearchTopicAdapter.this.context,"话题限制长度2-32个字",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }



        }


    }

    /**
     * Views of one result row, looked up once when the row is created.
     */
    static class SearchTopicViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView descriptionText;
        SimpleDraweeView iconView;
        RelativeLayout itemRoot;

        public SearchTopicViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_description);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            itemRoot = (RelativeLayout) itemView.findViewById(R.id.rel_item_topic);
        }
    }

    /**
     * 底部ViewHolder
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * The footer's three state views and its root, whose background onBindViewHolder sets.
         */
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
     * Stores the state and redraws only the footer at the last position.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Requires 1 <= total <= items.size() + 1, because otherwise addAll throws
     * IndexOutOfBoundsException.
     */
    public void addItems(List<Pai_Publish_SearchTopicEntity.DataEntity> dataEntity, int total) {

        // total is one past the list index: total 11 inserts at index 10, and every inserted item
        // is reported.
        items.addAll(total -1, dataEntity);
        notifyItemRangeInserted(total - 1, dataEntity.size());
    }
}
