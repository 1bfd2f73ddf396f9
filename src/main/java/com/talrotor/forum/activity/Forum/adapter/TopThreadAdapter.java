/*
 * Shows a forum's pinned threads, with a trailing expand or collapse row when there are more
 * threads than a caller-given limit. itemCount is kept by hand rather than derived from the list.
 * addTopped sets it to the collapsed size, and expand and collapse switch between all threads and
 * the first visibleLimit, each plus one toggle row. getItemViewType makes the last position the
 * toggle only when the threads exceed the limit, so thread rows can use their list positions as
 * indexes. Tapping a thread opens the post screen with its tid.
 */
package com.talrotor.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.PostActivity;
import com.talrotor.forum.entity.forum.ForumListActivityEntity;
import com.talrotor.forum.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class TopThreadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<ForumListActivityEntity.DataEntity.Topped> topped;
    /**
     * Rows reported to the RecyclerView; set only by addTopped, expand and collapse.
     */
    private int itemCount = 0;
    /**
     * How many threads show while collapsed; replaced by each addTopped call.
     */
    private int visibleLimit;
    /**
     * Chooses the toggle row's text and image, and which action its tap runs.
     */
    private boolean expanded = false;

    public class TopThreadViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        View root;

        public TopThreadViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            titleText = (TextView) itemView.findViewById(R.id.tv_top_title);
        }
    }

    public class MoreViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView moreText;
        SimpleDraweeView arrowIcon;

        public MoreViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            moreText = (TextView) itemView.findViewById(R.id.tv_view_more);
            arrowIcon = (SimpleDraweeView) itemView.findViewById(R.id.img_down);
        }
    }

    public TopThreadAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        topped = new ArrayList<>();
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is a thread row and 0 the toggle row, matching getItemViewType.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_forumlist_top_detail, parent, false);
            return new TopThreadViewHolder(view);
        } else if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_more_top_item, parent, false);
            return new MoreViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TopThreadViewHolder) {
            TopThreadViewHolder viewHolder = (TopThreadViewHolder) holder;
            // position indexes topped directly, which works because the toggle row, when present,
            // is always last.
            viewHolder.titleText.setText(topped.get(position) .getSubject()+ "");
            viewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PostActivity.class);
                    // The post screen receives the thread id as a string.
                    intent.putExtra("tid", topped.get(position).getTid() + "");
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof MoreViewHolder) {
            MoreViewHolder viewHolder = (MoreViewHolder) holder;
            // The toggle is filled only when the threads exceed the limit. The expanded state gets
            // the collapse text and the collapsed state the expand text, each with its own image.
            if (topped.size() > visibleLimit) {
                String imageBaseUrl = "res://"+context.getPackageName()+"/";
                String imageUrl;
                if (expanded) {
                    viewHolder.moreText.setText(context.getString(R.string.plate_collapse));
                    imageUrl = imageBaseUrl + "2131558856";
                } else {
                    viewHolder.moreText.setText(context.getString(R.string.plate_expand));
                    imageUrl = imageBaseUrl + "2131558882";
                }
                ImageLoader.loadResizedImage(viewHolder.arrowIcon, imageUrl, 50, 50);
                viewHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps flip between the two states; both calls refresh the whole list.
                        if (expanded) {
                            collapse();
                        } else {
                            expand();
                        }
                    }
                });
            } else {
                viewHolder.root.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 5 threads, limit 3, collapsed, so itemCount is 4. Position 3 is the toggle and
        // positions 0 to 2 are threads. With 3 or fewer threads, no position is a toggle.
        if (topped.size() > visibleLimit && position + 1 == getItemCount()) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Appends threads rather than replacing them, stores the new limit and resets the count to the
     * collapsed layout. Example: 2 threads with limit 3 give 2 rows; 5 threads with limit 3 give 4
     * rows.
     */
    public void addTopped(List<ForumListActivityEntity.DataEntity.Topped> topped, int visibleLimit) {
        this.topped.addAll(topped);
        this.visibleLimit = visibleLimit;
        if (this.topped.size() == 0) {
            itemCount = 0;
        } else if (this.topped.size() > this.visibleLimit) {
            itemCount = this.visibleLimit + 1;
        } else {
            itemCount = this.topped.size();
        }
        notifyDataSetChanged();
    }

    /**
     * Shows every thread plus the toggle row, so 5 threads give 6 rows.
     */
    public void expand() {
        itemCount = topped.size() + 1;
        expanded = true;
        notifyDataSetChanged();
    }

    /**
     * Returns to the first visibleLimit threads plus the toggle, so limit 3 gives 4 rows.
     */
    public void collapse() {
        itemCount = visibleLimit + 1;
        expanded = false;
        notifyDataSetChanged();
    }
}
