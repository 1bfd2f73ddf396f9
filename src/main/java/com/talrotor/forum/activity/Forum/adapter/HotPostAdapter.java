/*
 * Shows a list of post rows followed by one footer row in a RecyclerView, over a list the caller
 * passes in and that clearItems and appendItems change in place. Every position below items.size()
 * is a post row bound from the entity at that index, and the one extra last position is the
 * footer. The footer's look is picked by footerState and changed through setFooterState. Taps on a
 * post open the author, forum or post screen with the matching id as a string extra, and a tap on
 * the footer's again text sends message 1 to the handler given at construction.
 */
package com.talrotor.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.ForumPlateActivity;
import com.talrotor.forum.activity.Forum.PostActivity;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.entity.forum.Forum_48HotActivityEntity;
import com.talrotor.forum.util.ForumTextLinker;
import com.talrotor.forum.util.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HotPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<Forum_48HotActivityEntity.DataEntity> items;
    private Handler handler;
    private Context context;
    /**
     * Footer mode read when the footer binds: 1 shows only the progress bar, 2 only noMoreText, 3
     * only againText; it starts at 1.
     */
    private int footerState = 1;

    public HotPostAdapter(Context context, List<Forum_48HotActivityEntity.DataEntity>  items, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.handler = handler;
    }

    @Override
    public int getItemCount() {
        // One more than the data so the footer always has a slot; an empty list still gives a
        // count of 1, the footer alone.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer (type 1): with 3 items, positions 0 to 2 are type 0
        // and position 3 is type 1.
        if (position + 1 == getItemCount()) {
            return 1;
        }
        return 0;
    }

    public void clearItems() {
        // The constructor kept the caller's list object itself, so this empties the caller's list
        // too and leaves only the footer.
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The list is shared with the caller, so items are appended in place; the rows of list are
     * signalled as inserted from position - 1, where the footer stood.
     */
    public void appendItems(List<Forum_48HotActivityEntity.DataEntity> list, int position) {
        // Example: with 10 items the footer is at 10; passing 11 announces the new rows from 10
        // on, and the footer moves down past them.
        items.addAll(list);
        notifyItemRangeInserted(position - 1, list.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View item = inflater.inflate(R.layout.item_forum_48hot, parent, false);
            return new PostHolder(item);
        }
        View item = inflater.inflate(R.layout.item_footer, parent, false);
        return new FooterHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PostHolder) {
            try {
                final PostHolder postHolder = (PostHolder) holder;
                // Indexing the list directly holds because only positions below items.size() get
                // type 0.
                final Forum_48HotActivityEntity.DataEntity entity = items.get(position);
                ImageUtils.displayImage(context, postHolder.headImage, entity.getAuthoricon() + "");
                // Appending "" turns a null author into the text "null" instead of throwing.
                postHolder.nameText.setText(entity.getAuthor() + "");
                // Listeners are set again on every bind and capture this row's entity, so a
                // recycled holder opens the entity it currently shows.
                postHolder.headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", entity.getAuthorid() +"");
                        context.startActivity(intent);
                    }
                });
                postHolder.forumText.setText(entity.getForumname()+"");
                postHolder.forumText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ForumPlateActivity.class);
                        intent.putExtra("fid", entity.getFid() + "");
                        intent.putExtra("FNAME", entity.getForumname() + "");
                        context.startActivity(intent);
                    }
                });

                postHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PostActivity.class);
                        intent.putExtra("tid", entity.getTid() + "");
                        context.startActivity(intent);
                    }
                });

                postHolder.contentText.setText(ForumTextLinker.linkify(context, postHolder.contentText, entity.getSubject()+""));
                int size = 0;
                // When the image list is missing, size() throws and the exception is swallowed, so
                // the row falls back to the no-image layout.
                try {
                    size = entity.getImgs().size();
                } catch (Exception e) {}
                // Unused slots are INVISIBLE rather than GONE, so they still take their space in
                // the row; lists longer than three show only the first three images.
                switch (size) {
                    // 无图
                    case 0:
                        postHolder.photoLayout.setVisibility(View.GONE);
                        break;
                    // 一张图
                    case 1:
                        postHolder.photoLayout.setVisibility(View.VISIBLE);
                        postHolder.photoOne.setVisibility(View.VISIBLE);
                        postHolder.photoTwo.setVisibility(View.INVISIBLE);
                        postHolder.photoThree.setVisibility(View.INVISIBLE);
                        ImageUtils.displayImage(context, postHolder.photoOne, entity.getImgs().get(0).getAttachurl());
                        break;
                    // 两张图
                    case 2:
                        postHolder.photoLayout.setVisibility(View.VISIBLE);
                        postHolder.photoOne.setVisibility(View.VISIBLE);
                        postHolder.photoTwo.setVisibility(View.VISIBLE);
                        postHolder.photoThree.setVisibility(View.INVISIBLE);
                        ImageUtils.displayImage(context, postHolder.photoOne, entity.getImgs().get(0).getAttachurl());
                        ImageUtils.displayImage(context, postHolder.photoTwo, entity.getImgs().get(1).getAttachurl());
                        break;
                    // 三张或以上图片
                    default:
                        postHolder.photoLayout.setVisibility(View.VISIBLE);
                        postHolder.photoOne.setVisibility(View.VISIBLE);
                        postHolder.photoTwo.setVisibility(View.VISIBLE);
                        postHolder.photoThree.setVisibility(View.VISIBLE);
                        ImageUtils.displayImage(context, postHolder.photoOne, entity.getImgs().get(0).getAttachurl());
                        ImageUtils.displayImage(context, postHolder.photoTwo, entity.getImgs().get(1).getAttachurl());
                        ImageUtils.displayImage(context, postHolder.photoThree, entity.getImgs().get(2).getAttachurl());
                        break;
                }
                postHolder.lookNumText.setText(entity.getHits() + "\u4eba\u6d4f\u89c8");
                postHolder.replyNumText.setText(entity.getReplies() + "\u4eba\u66f4\u8d34");
                postHolder.timeText.setText(entity.getPostdate()+"");
            }catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            FooterHolder footerHolder = (FooterHolder) holder;
            // Values outside 1 to 3 leave the footer views as the previous bind left them.
            switch (footerState) {
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    footerHolder.againText.setVisibility(View.GONE);
                    break;
                case 3:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts an empty message with what = 1 to the caller's handler; the adapter
                    // does nothing else on this tap.
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * Only the footer position is rebound, so post rows are not redrawn when the mode changes.
     */
    public void setFooterState(int state) {
        footerState = state;
        // the footer is the last item
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Looks up a post row's views once per inflated row so that binding needs no findViewById
     * calls.
     */
    static class PostHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView headImage;
        TextView nameText;
        TextView forumText;
        TextView contentText;

        LinearLayout photoLayout;
        SimpleDraweeView photoOne;
        SimpleDraweeView photoTwo;
        SimpleDraweeView photoThree;

        TextView lookNumText;
        TextView replyNumText;
        TextView timeText;

        public PostHolder(View item) {
            super(item);
            headImage = (SimpleDraweeView) item.findViewById(R.id.sdv_head);
            nameText = (TextView) item.findViewById(R.id.tv_name);
            forumText = (TextView) item.findViewById(R.id.tv_forum);
            contentText = (TextView) item.findViewById(R.id.tv_content);

            photoLayout = (LinearLayout) item.findViewById(R.id.ll_photo);
            photoOne = (SimpleDraweeView) item.findViewById(R.id.sdv_one);
            photoTwo = (SimpleDraweeView) item.findViewById(R.id.sdv_two);
            photoThree = (SimpleDraweeView) item.findViewById(R.id.sdv_three);

            lookNumText = (TextView) item.findViewById(R.id.tv_look_num);
            replyNumText = (TextView) item.findViewById(R.id.tv_reply_num);
            timeText = (TextView) item.findViewById(R.id.tv_time);
        }
    }

    /**
     * Holds the footer views whose visibility footerState switches.
     */
    static class FooterHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView againText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterHolder(View view) {
            super(view);
            noMoreText = (TextView) view.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) view.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);
        }
    }
}
