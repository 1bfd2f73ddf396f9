/*
 * Drives the latest and friends feeds over a list of FeedItem. Each item's type becomes the view
 * type, but every type inflates the same holder. Binding hands the holder the entity, the
 * position, the fragment manager, this adapter, a shared expanded-state map and a listener that
 * edits data when a user is blocked or a post is deleted. After each bind the row's image view is
 * tagged and recorded in gridViews or imageViews, which the owning page reads through the getters.
 * autoPlay is only stored here for others to read.
 */
package com.talrotor.forum.fragment.pai.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.infoflow.holder.PaiDynamicHolder;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.talrotor.forum.util.BlacklistManager;
import com.talrotor.forum.wedgit.YcNineImageLayout.YcNineGridView;
import com.talrotor.forum.wedgit.dialog.MoreActionDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍页面动态列表（最新动态、好友动态）：图片动态(type 0)和视频动态(type 1)都用 PaiDynamicHolder 显示
 */
public class PaiAdapter extends BaseFeedAdapter<FeedItem> {

    private FragmentManager fragmentManager;
    /**
     * A single map owned by the adapter and handed to every bind, so whatever the holder records
     * in it survives holder recycling.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray();
    private boolean autoPlay = true;
    /** 已绑定行里的九宫格图，tag 为该行的动态；列表停下后由页面重新加载 */
    private List<YcNineGridView> gridViews = new ArrayList<>();
    /** 已绑定行里的单图，tag 为图片地址 */
    private List<SimpleDraweeView> imageViews = new ArrayList<>();

    public PaiAdapter(List<FeedItem> data, FragmentManager fragmentManager) {
        super(data);
        this.fragmentManager = fragmentManager;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public List<YcNineGridView> getGridViews() {
        return gridViews;
    }

    public List<SimpleDraweeView> getImageViews() {
        return imageViews;
    }

    /**
     * 用新的动态数据替换同 id 的那一项
     */
    public void updateItem(InfoFlowPaiEntity entity) {
        if (entity == null) {
            return;
        }
        // Linear scan by id: only the first matching item gets the new entity and a row refresh,
        // and nothing happens if no id matches.
        for (int i = 0; i < data.size(); i++) {
            FeedItem item = data.get(i);
            if (item.getEntity() != null && item.getEntity().getId() == entity.getId()) {
                item.setEntity(entity);
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    protected int getDataItemViewType(int position) {
        return data.get(position).getType();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: image and video posts share this layout and holder.
        return new PaiDynamicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_flow_pai, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        PaiDynamicHolder paiHolder = (PaiDynamicHolder) holder;
        InfoFlowPaiEntity entity = data.get(position).getEntity();
        // Any exception from bind or from the divider calls is printed and swallowed, so the image
        // view registration below still runs for this row.
        try {
            paiHolder.bind(holder.itemView.getContext(), entity, position, fragmentManager, this,
                    new MoreActionDialog.PaiActionListener() {
                        @Override
                        public void onBlockUser(int userId) {
                            //移除被拉黑用户的内容
                            for (int i = data.size() - 1; i >= 0; i--) {
                                // Walking backwards keeps the indices still to be visited valid
                                // while items are removed, so every post by the blocked user is
                                // removed.
                                if (data.get(i).getEntity() != null && data.get(i).getEntity().getUser_id() == userId) {
                                    data.remove(i);
                                }
                            }
                            // One full refresh covers any number of removals, and the user id is
                            // added to the blacklist as a string only after the list is cleaned.
                            notifyDataSetChanged();
                            BlacklistManager.addToBlacklist("" + userId);
                        }

                        @Override
                        public void onDeleteItem(int paiId) {
                            // Ids are treated as unique: the scan stops after the first removal
                            // and animates just that row.
                            for (int i = 0; i < data.size(); i++) {
                                if (data.get(i).getEntity() != null && data.get(i).getEntity().getId() == paiId) {
                                    data.remove(i);
                                    notifyItemRemoved(i);
                                    break;
                                }
                            }
                        }
                    }, expandedStates);
            if (position == 0) {
                paiHolder.hideDivider();
            } else {
                paiHolder.showDivider();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        View imageLayout = holder.itemView.findViewById(R.id.imageLayout);
        if (imageLayout instanceof YcNineGridView) {
            imageLayout.setTag(entity);
            // Recycled rows bring back the same view, so contains keeps each view listed once
            // while its tag is updated to the current entity.
            if (!gridViews.contains(imageLayout)) {
                gridViews.add((YcNineGridView) imageLayout);
            }
        } else if (imageLayout instanceof SimpleDraweeView && entity.getAttaches() != null && entity.getAttaches().size() > 0) {
            // A single image view is tagged with the URL of the first attachment, and only when
            // there is at least one attachment.
            imageLayout.setTag(entity.getAttaches().get(0).getUrl());
            if (!imageViews.contains(imageLayout)) {
                imageViews.add((SimpleDraweeView) imageLayout);
            }
        }
    }
}
