/*
 * Builds the reply list's rows by turning each feed module item into a delegate adapter, and lets
 * the owning dialog insert a freshly posted reply at the top or remove a deleted one by id. Reply
 * items (type 123) and two kinds of ad items (types 502 and 500) each become one row adapter
 * followed by a divider. Reply rows are matched by reply id, both to skip repeats while loading
 * and to find the row to delete. Every change ends with updateLayout and notifyDataSetChanged so
 * the layout helpers match the item list.
 */
package com.talrotor.forum.wedgit.dialog2;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talrotor.forum.activity.Pai.adapter.PaiAdAdapter;
import com.talrotor.forum.activity.Pai.adapter.PaiGdtAdAdapter;
import com.talrotor.forum.activity.Pai.adapter.PaiReplyItemAdapter;
import com.talrotor.forum.activity.infoflow.DividerAdapter;
import com.talrotor.forum.base.adapter.AdapterCallbacks;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.entity.QfAdEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talrotor.forum.entity.pai.newpai.PaiReplyEntity;
import com.talrotor.forum.entity.pai.newpai.PaiReplyResultEntity;

import java.util.List;

public class PaiReplyAdapter extends AdapterCallbacks {

    private FragmentManager fragmentManager;
    /**
     * Passed unchanged to every PaiReplyItemAdapter created here; the constructor always
     * overwrites the default of 0.
     */
    private int source = 0;

    public PaiReplyAdapter(Context context, int source, FragmentManager fragmentManager, RecyclerView.RecycledViewPool viewPool, VirtualLayoutManager layoutHelper) {
        super(context, viewPool, layoutHelper);
        this.source = source;
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected void convertEntity(List<BaseDelegateAdapter> adapters, ModuleItemEntity item) {
        // Any other type adds nothing, not even a divider.
        switch (item.getType()) {
            case 123:
                // The result is checked for null below, so a payload that fails to parse adds no
                // row.
                PaiReplyEntity paiReplyEntity = (PaiReplyEntity) parseEntity(item.getData(), PaiReplyEntity.class);

                // skip replies that are already in the list
                boolean isExit = false;
                // A reply prepended by addNewReply can come back in a later page; if its id
                // matches an existing reply row, it is not added a second time.
                List<PaiReplyItemAdapter> adapterList = findItems(PaiReplyItemAdapter.class);
                for (PaiReplyItemAdapter adapter : adapterList){
                    if(paiReplyEntity != null && adapter.getReply().getId() == paiReplyEntity.getId()){
                        isExit = true;
                        break;
                    }
                }

                if (paiReplyEntity != null && !isExit) {
                    // Lets the shared pool keep up to 10 recycled views of view type 1019 before
                    // reply rows are added.
                    getRecycledPool().setMaxRecycledViews(1019, 10);
                    getItems().add(new PaiReplyItemAdapter(getAppContext(), fragmentManager, paiReplyEntity, 1,source));
                    // Each row is followed by its divider, and removeReplyById depends on that
                    // order.
                    addDivider(getItems(), item.getLine());
                }
                break;
            case 502:
                QfAdEntity qfAdEntity = (QfAdEntity) parseEntity(item.getData(), QfAdEntity.class);
                if (qfAdEntity != null) {
                    getItems().add(new PaiAdAdapter(getAppContext(), qfAdEntity));
                    addDivider(getItems(), item.getLine());
                }
                break;
            case 500:
                QfAdEntity qfGdtEntity = (QfAdEntity) parseEntity(item.getData(), QfAdEntity.class);
                if (qfGdtEntity != null) {
                    getItems().add(new PaiGdtAdAdapter(getAppContext(), qfGdtEntity));
                    addDivider(getItems(), item.getLine());
                }
                break;
        }
    }

    /**
     * Inserts the reply at index 0 and its divider at index 1, so the new pair keeps the same
     * row-then-divider order that convertEntity uses.
     */
    public void addNewReply(PaiReplyResultEntity replyResultEntity) {

        PaiReplyEntity replyEntity = replyResultEntity.getData();
        if (replyEntity != null) {
            getRecycledPool().setMaxRecycledViews(1019, 10);
            getItems().add(0, new PaiReplyItemAdapter(getAppContext(), fragmentManager, replyEntity, 1,source));
            addDividerAt(getItems(), 1, replyResultEntity.getLine());
        }
        // Runs even when the result held no reply, so the layout is refreshed either way.
        updateLayout(getItems());
        notifyDataSetChanged();
    }

    public void removeReplyById(int replyId) {

        // The loop has no break, so if several rows share the id, the last one found is removed.
        PaiReplyItemAdapter removeAdapter = null;
        List<PaiReplyItemAdapter> adapters = findItems(PaiReplyItemAdapter.class);
        for (PaiReplyItemAdapter adapter : adapters) {
            if (adapter.getReply().getId() == replyId) {
                removeAdapter = adapter;
            }
        }

        if(removeAdapter != null) {
            int index = getItems().indexOf(removeAdapter);
            getItems().remove(index);
            // Drop the separator line that was added right after this reply.
            if (index < getItems().size() && getItems().get(index) instanceof DividerAdapter) {
                getItems().remove(index);
            }
            updateLayout(getItems());
            notifyDataSetChanged();

            // The count includes dividers and ads, so the footer only changes once every row is
            // gone. The dialog handles a click on footer state 1108 by opening the reply input.
            if(getItems().size() == 0){
                setFooterState(1108);
            }
        }
    }
}
