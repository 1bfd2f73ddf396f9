/*
 * Shows a horizontal-style list of hot picture posts, each with a main image, a GIF marker, the
 * author's name and avatar. The adapter owns its item list, which setItems replaces wholesale
 * before a full refresh. Each image bind picks a random placeholder from
 * StaticUtil.placeholderDrawables. Clicking the image opens the post's direct target, while
 * clicking the bottom area opens the author's user_direct with login required.
 */
package com.talrotor.forum.activity.infoflow.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.StaticUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InfoFlowPaiHotAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<InfoFlowPaiHotEntity.Item> items;
    /**
     * Created once and reused to pick the placeholder index on every image bind.
     */
    private Random random;

    public InfoFlowPaiHotAdapter(Context context){
        this.context = context;
        items = new ArrayList<>();
        random = new Random();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_pai_recommend_today_hot,parent,false);
        return new PaiHotViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PaiHotViewHolder viewHolder = (PaiHotViewHolder) holder;
        final InfoFlowPaiHotEntity.Item item = items.get(position);
        // The placeholder is set before the load starts, so it shows while the image is fetched.
        loadImage(viewHolder.image, item.getImage());
        // The GIF marker depends only on the image URL as judged by ImageLoader.isGif.
        if(ImageLoader.isGif(item.getImage())){
            viewHolder.gifTag.setVisibility(View.VISIBLE);
        }else {
            viewHolder.gifTag.setVisibility(View.GONE);
        }
        viewHolder.name.setText(item.getAuthor());
        // The avatar is requested at 50 by 50, smaller than the 200 by 200 main image.
        ImageLoader.loadResizedImage(viewHolder.avatar,""+item.getAvatar(),50,50);
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtil.openDirect(context, item.getDirect(), item.getNeed_login());
            }
        });
        viewHolder.bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is always required for the author link, whatever the item's need_login
                // value.
                DensityUtil.openDirect(context, item.getUser_direct(), true);
            }
        });
    }

    @Override
    public int getItemCount() {
        if(items != null){
            return items.size();
        }
        return 0;
    }

    /**
     * The given list's elements are copied into the adapter's own list, so later changes to the
     * caller's list do not reach the adapter; a null argument makes addAll throw
     * NullPointerException.
     */
    public void setItems(List<InfoFlowPaiHotEntity.Item> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    // uses a randomly picked placeholder drawable while the image loads
    private void loadImage(SimpleDraweeView view, String url) {
        // Modifies the view's existing hierarchy instead of building a new one, so the recycled
        // view keeps its other settings.
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        // nextInt(7) yields 0 to 6, so placeholderDrawables needs at least seven entries. A rebind
        // of the same item can pick a different index, for example 3 and then 5.
        Drawable drawable = StaticUtil.placeholderDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        ImageLoader.loadResizedImage(view,""+url,200,200);
    }

    @Override
    public int getItemViewType(int position) {
        // One view type, 1011, for every position.
        return 1011;
    }

    /**
     * Looks up the row's child views once when the holder is created.
     */
    class PaiHotViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView image;
        TextView name;
        ImageView likeIcon;
        RelativeLayout holderLayout;
        SimpleDraweeView avatar;
        RelativeLayout bottomLayout;
        ImageView gifTag;

        public PaiHotViewHolder(View view) {
            super(view);
            image = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView);
            name = (TextView) view.findViewById(R.id.tv_name);
            likeIcon = (ImageView) view.findViewById(R.id.imv_like);
            holderLayout = (RelativeLayout) view.findViewById(R.id.rl_holder);
            avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar);
            bottomLayout = (RelativeLayout) view.findViewById(R.id.rl_bottom);
            gifTag = (ImageView) view.findViewById(R.id.imv_gif);
        }

    }

}
