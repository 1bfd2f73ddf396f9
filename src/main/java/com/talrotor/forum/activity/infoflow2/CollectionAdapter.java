/*
 * Turns feed modules into sub-adapters, handling only module type 503. Its data is parsed into a
 * QfAdEntity, and when that works an AdCardAdapter, built with the current adIndex, is appended,
 * followed by the module's divider.
 */
package com.talrotor.forum.activity.infoflow2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talrotor.forum.activity.infoflow.AdCardAdapter;
import com.talrotor.forum.base.adapter.AdapterCallbacks;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.entity.QfAdEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

public class CollectionAdapter extends AdapterCallbacks {

    private Context context;

    public CollectionAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutManager) {
        super(context, recycledViewPool, layoutManager);
        this.context = context;
    }

    @Override
    protected void convertEntity(List<BaseDelegateAdapter> list, ModuleItemEntity item) {

        // Any other module type falls through the switch and appends nothing.
        switch (item.getType()) {

            case 503:
                QfAdEntity qfAdEntity = parseEntity(item.getData(), QfAdEntity.class);
                if (qfAdEntity != null) {
                    position = qfAdEntity.getPosition();
                    list.add(new AdCardAdapter(context, qfAdEntity, adIndex));
                    addDivider(list, item.getLine());
                }
                break;
        }
    }

    private int position;
    private int adIndex;

    /**
     * Zero or negative values are ignored, so adIndex keeps its last positive value, or 0 if none
     * was ever set. Only AdCardAdapters built after the call see a new value.
     */
    public void setAdIndex(int adIndex) {
        if (adIndex > 0) {
            this.adIndex = adIndex;
        }
    }

    /**
     * Counts the AdCardAdapter items that findItems returns, so it grows by one for each 503
     * module that parsed.
     */
    public int getAdCount() {
        return findItems(AdCardAdapter.class).size();
    }
}
