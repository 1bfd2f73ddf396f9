/*
 * Fills the nested list inside each hot card: every BodyEntity becomes a row with a Fresco cover
 * image and a title, and tapping the row opens a post, a detail page or a web URL according to the
 * body's type. There is a single view type, so onCreateViewHolder just delegates to
 * createItemViewHolder, which inflates item_homehot_list.
 */
package com.talrotor.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.PostActivity;
import com.talrotor.forum.activity.Pai.PaiDetailActivity;
import com.talrotor.forum.entity.home.HomeHotEntity;
import com.talrotor.forum.util.NavigationUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Description:
 * <BR>
 * 最热--list
 */
public class HotListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference from the entity HomeHotAdapter binds; getItemCount reads its size, so it
     * must not be null.
     */
    private List<HomeHotEntity.DataEntity.ItemsEntity.BodyEntity> bodies;
    private Context context;

    public HotListAdapter(Context context, List<HomeHotEntity.DataEntity.ItemsEntity.BodyEntity> bodies) {
        this.bodies = bodies;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public HotListViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(this.context).inflate(R.layout.item_homehot_list, parent, false);
        return new HotListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        final HotListViewHolder hotListViewHolder = (HotListViewHolder) holder;
        final HomeHotEntity.DataEntity.ItemsEntity.BodyEntity body = bodies.get(pos);

        // A null cover or title becomes the text null through the empty-string concatenation;
        // setImageURI hands the parsed URI to Fresco to load.
        hotListViewHolder.coverView.setImageURI(Uri.parse(body.getCover()+""));
        hotListViewHolder.titleView.setText(body.getNew_title()+"");
        hotListViewHolder.bodyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 1 and 2 start an activity with dataid as a string extra under tid or id,
                // type 3 opens the body url, and any other type does nothing.
                switch (body.getType()) {
                    case 1://帖子
                        Intent intent = new Intent(context, PostActivity.class);
                        intent.putExtra("tid", body.getDataid() + "");
                        context.startActivity(intent);
                        break;
                    case 2://派
                        Intent paiIntent = new Intent(context, PaiDetailActivity.class);
                        paiIntent.putExtra("id", body.getDataid() + "");
                        context.startActivity(paiIntent);
                        break;
                    case 3://网页
                        NavigationUtils.openWebUrl(context, body.getUrl(), null);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return bodies.size();
    }

    static class HotListViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        SimpleDraweeView coverView;
        RelativeLayout bodyLayout;

        public HotListViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_hotlist_title);
            this.coverView = (SimpleDraweeView) itemView.findViewById(R.id.img_hotlist);
            this.bodyLayout = (RelativeLayout) itemView.findViewById(R.id.rel_body);
        }
    }
}
