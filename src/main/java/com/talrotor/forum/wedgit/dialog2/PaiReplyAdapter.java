package com.talrotor.forum.wedgit.dialog2;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talrotor.forum.activity.Pai.adapter.PaiAdAdapter;
import com.talrotor.forum.activity.Pai.adapter.PaiGdtAdAdapter;
import com.talrotor.forum.activity.Pai.adapter.PaiReplyItemAdapter;
import com.talrotor.forum.base.adapter.AdapterCallbacks;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.entity.QfAdEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talrotor.forum.entity.pai.newpai.PaiReplyEntity;
import com.talrotor.forum.entity.pai.newpai.PaiReplyResultEntity;

import java.util.List;

/**
 * Builds the sub-adapter list of the reply sheet from module items: replies (type 123), plain ads
 * (502) and GDT ads (500); any other type is dropped without an adapter.
 */
public class PaiReplyAdapter extends AdapterCallbacks {

    private FragmentManager fragmentManager;
    private int source = 0;

    public PaiReplyAdapter(Context context, int source, FragmentManager fragmentManager, RecyclerView.RecycledViewPool viewPool, VirtualLayoutManager layoutHelper) {
        super(context, viewPool, layoutHelper);
        this.source = source;
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected void addModuleItems(List<BaseDelegateAdapter> adapters, ModuleItemEntity item) {
        switch (item.getType()) {
            case 123:
                // A null parse result is not an error here; the item is simply skipped.
                PaiReplyEntity paiReplyEntity = (PaiReplyEntity) parseData(item.getData(), PaiReplyEntity.class);

                // skip replies that are already in the list
                boolean isExit = false;
                List<PaiReplyItemAdapter> adapterList = getAdaptersOfType(PaiReplyItemAdapter.class);
                for (PaiReplyItemAdapter adapter : adapterList){
                    // Compares ids by value, so a page that overlaps one already loaded (for
                    // example after a new reply shifted the server cursor) does not show the same
                    // reply twice.
                    if(paiReplyEntity != null && adapter.getReply().getId() == paiReplyEntity.getId()){
                        isExit = true;
                        break;
                    }
                }

                if (paiReplyEntity != null && !isExit) {
                    // Raises the recycled-view cap for view type 1019 to 10 before each reply
                    // adapter is added; a later call with the same values changes nothing.
                    getViewPool().setMaxRecycledViews(1019, 10);
                    getAdapters().add(new PaiReplyItemAdapter(getContext(), fragmentManager, paiReplyEntity, 1,source));
                    // The separator line is appended only when an adapter was added, so skipped
                    // items leave no stray line.
                    addLine(getAdapters(), item.getLine());
                }
                break;
            case 502:
                QfAdEntity qfAdEntity = (QfAdEntity) parseData(item.getData(), QfAdEntity.class);
                if (qfAdEntity != null) {
                    getAdapters().add(new PaiAdAdapter(getContext(), qfAdEntity));
                    addLine(getAdapters(), item.getLine());
                }
                break;
            case 500:
                QfAdEntity qfGdtEntity = (QfAdEntity) parseData(item.getData(), QfAdEntity.class);
                if (qfGdtEntity != null) {
                    getAdapters().add(new PaiGdtAdAdapter(getContext(), qfGdtEntity));
                    addLine(getAdapters(), item.getLine());
                }
                break;
        }
    }

    /**
     * Puts a freshly posted reply at the top; its separator goes in at index 1, just below it. The
     * list is refreshed even when the reply data is null.
     */
    public void addNewReply(PaiReplyResultEntity replyResultEntity) {

        PaiReplyEntity replyEntity = replyResultEntity.getData();
        if (replyEntity != null) {
            getViewPool().setMaxRecycledViews(1019, 10);
            getAdapters().add(0, new PaiReplyItemAdapter(getContext(), fragmentManager, replyEntity, 1,source));
            addLine(getAdapters(), 1, replyResultEntity.getLine());
        }
        refreshAdapters(getAdapters());
        notifyDataSetChanged();
    }

    public void removeReplyById(int replyId) {

        PaiReplyItemAdapter removeAdapter = null;
        List<PaiReplyItemAdapter> adapters = getAdaptersOfType(PaiReplyItemAdapter.class);
        for (PaiReplyItemAdapter adapter : adapters) {
            // There is no break, so if the same id appears more than once, the last match is the
            // one removed.
            if (adapter.getReply().getId() == replyId) {
                removeAdapter = adapter;
            }
        }

        if(removeAdapter != null) {
            getAdapters().remove(removeAdapter);
            refreshAdapters(getAdapters());
            notifyDataSetChanged();

            // Once the last adapter is gone, the footer switches to the empty state 1108, which
            // the dialog treats as "open the reply input".
            if(getAdapters().size() == 0){
                setFooterState(1108);
            }
        }
    }
}
