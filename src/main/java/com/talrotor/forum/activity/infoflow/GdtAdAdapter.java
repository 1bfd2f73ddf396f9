/*
 * Shows one native express ad from the GDT SDK (com.qq.e) as a single-row section of the list. The
 * first bind asks AdManager to load an ad. When it loads, the first ad view is rendered and stored
 * on the shared entity, and it is added to the holder's container once rendering succeeds. Later
 * binds reattach the stored view to the current holder, or load again if none is stored. Closing
 * the ad clears the stored view, destroys it and reports both positions to the OnAdClosedListener.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.entity.GdtAdEntity;
import com.talrotor.forum.util.AdManager;
import com.talrotor.forum.util.AdStatistics;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GdtAdAdapter extends BaseDelegateAdapter<GdtAdEntity, GdtAdAdapter.GdtViewHolder> {
    /**
     * This position comes from the caller and is passed back as the second argument of onAdClosed.
     * Inside bindItem it is shadowed by the parameter of the same name.
     */
    private int position;
    private Context context;
    private LayoutHelper layoutHelper;
    private GdtAdEntity entity;
    private LayoutInflater inflater;
    private String adPosId;
    /**
     * True until the first bind, so the first bind always starts a load whatever the container
     * holds.
     */
    private boolean firstBind;
    private OnAdClosedListener closeListener;

    public GdtAdAdapter(Context context, GdtAdEntity entity, String adPosId, int position, OnAdClosedListener closeListener) {
        this.context = context;
        layoutHelper = new LinearLayoutHelper();
        this.entity = entity;
        this.adPosId = adPosId;
        firstBind = true;
        this.closeListener = closeListener;
        this.position = position;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return 501;
    }

    @Override
    public GdtViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GdtViewHolder(inflater.inflate(R.layout.item_gdt, parent, false));
    }

    @Override
    public GdtAdEntity isLoadMore() {
        return getEntity();
    }

    public GdtAdEntity getEntity() {
        return entity;
    }

    @Override
    public void bindItem(GdtViewHolder holder, int position, int itemPosition) {
        if (firstBind) {
            firstBind = false;
            loadAd(holder);
        } else {
            // A container that already has a child is left as it is.
            if (holder.container.getChildCount() <= 0) {
                // No stored view exists when no ad has loaded yet, when a load is still pending or
                // after a close. In each of these cases another load request is made.
                if (entity.getViewGroup() == null) {
                    loadAd(holder);
                } else {
                    // Only a NativeExpressADView is reattached. Any other stored view group leaves
                    // the container empty.
                    if (entity.getViewGroup() instanceof NativeExpressADView) {
                        NativeExpressADView adView = (NativeExpressADView) entity.getViewGroup();
                        if (adView.getParent() != null) {
                            ViewGroup viewGroup = (ViewGroup) adView.getParent();
                            if (viewGroup != null) {
                                // An Android view can have only one parent, and addView throws if
                                // the view is still attached. Clearing the old parent detaches the
                                // ad, along with any siblings it had there.
                                viewGroup.removeAllViews();
                            }
                        }
                        holder.container.addView(adView);
                    }
                }
            }
        }
    }


    private void loadAd(final GdtViewHolder holder) {
        AdManager.loadNativeExpressAd(context, entity, adPosId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.e("GDTDEBUG", "onNoAD");
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                Log.e("GDTDEBUG", "onADLoaded");
                // Only the first view of a non-empty list is used. A null or empty list is
                // ignored.
                if (list != null && list.size() > 0) {
                    NativeExpressADView adView = list.get(0);
                    adView.render();
                    Log.e("GDTDEBUG", adView.getId()+"");
                    entity.setViewGroup(adView);
                    // Empties the container so the rendered view can be added in onRenderSuccess.
                    if (holder.container.getChildCount()>0){
                        holder.container.removeAllViews();
                    }
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                Log.e("GDTDEBUG", "onRenderFail");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                Log.e("GDTDEBUG", "onRenderSuccess");
                // Adds to the holder captured when loading started, which may by then be bound to
                // a different row. Skipped when a rebind has already attached the view.
                if (nativeExpressADView.getParent() == null) {
                    holder.container.addView(nativeExpressADView);
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                Log.e("GDTDEBUG", "onADExposure");
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                Log.e("GDTDEBUG", "onADClicked");
                // Reports the click with the entity's ad type, this ad position id and the
                // entity's Android ad id as a string.
                AdStatistics.reportClick(context, entity.getAd_type(), adPosId, String.valueOf(entity.getAndroid_ad_id()));
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                Log.e("GDTDEBUG", "onADClosed");
                // The stored view is cleared before the destroy, so a later bind starts a new load
                // instead of reattaching a destroyed view.
                entity.setViewGroup(null);
                holder.container.removeAllViews();
                nativeExpressADView.destroy();
                if (closeListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is
                    // no longer bound to an adapter position.
                    closeListener.onAdClosed(holder.getAdapterPosition(), position);
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                Log.e("GDTDEBUG", "onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                Log.e("GDTDEBUG", "onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                Log.e("GDTDEBUG", "onADCloseOverlay");
            }
        });
    }

    @Override
    public int getItemCount() {
        // The section always has exactly one row.
        return 1;
    }

    public interface OnAdClosedListener {
        /**
         * currentPosition is the holder's adapter position when the ad closed, and removedPosition
         * is the position given to the constructor.
         */
        void onAdClosed(int currentPosition, int removedPosition);
    }

    static class GdtViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;

        public GdtViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.fl_container);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            // Logs when the holder is finalized, under the same GDTDEBUG tag as the ad callbacks.
            Log.e("GDTDEBUG", "finalize");
        }
    }
}
