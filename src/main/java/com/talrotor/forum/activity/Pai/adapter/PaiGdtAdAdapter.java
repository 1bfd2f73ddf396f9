/*
 * Shows one top ad as a one-row section of a vlayout list. It follows the same path as the list
 * ad: the constructor stores the ad and fixes the count at one, and onCreateViewHolder inflates
 * the top ad layout. bindItem casts the holder and sets only the ad tag and the first attachment's
 * image, with no text. A tap on the image opens the ad's direct target and reports the click.
 * isLoadMore returns the stored ad.
 */
package com.talrotor.forum.activity.Pai.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.entity.QfAdEntity;
import com.talrotor.forum.entity.common.CommonAttachEntity;
import com.talrotor.forum.util.AdStatistics;
import com.talrotor.forum.util.DensityUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * <p>回复帖子首页的广告</p>
 */

public class PaiGdtAdAdapter extends BaseDelegateAdapter {

    /**
     * Always one row, the single top ad passed to the constructor.
     */
    private int itemCount = 0;
    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * The one ad this section shows; it is read at bind time and again at click time.
     */
    private QfAdEntity adEntity;
    private LayoutInflater inflater;


    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int localPosition) {
        // The cast holds because createTopAdViewHolder is the only holder this adapter creates.
        bindTopAdView((PaiCommentTopAdViewHolder) holder, position, localPosition);
    }

    @Override
    public Object isLoadMore() {
        return getAd();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTopAdViewHolder(parent, viewType);
    }

    public PaiGdtAdAdapter(Context context, QfAdEntity adEntity) {
        this.context = context;
        layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        itemCount = 1;
        this.adEntity = adEntity;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public PaiCommentTopAdViewHolder createTopAdViewHolder(ViewGroup parent, int viewType) {
        // Inflates the top ad layout without attaching it, leaving that to RecyclerView.
        return new PaiCommentTopAdViewHolder(inflater.inflate(R.layout.item_pai_comment_top_ad, parent, false));
    }

    public QfAdEntity getAd() {
        return adEntity;
    }

    public void bindTopAdView(PaiCommentTopAdViewHolder holder, int position, int localPosition) {
        // Without any attachment nothing is bound, not even the ad tag, so a reused holder keeps
        // its old state.
        if (adEntity.getAttach() != null && adEntity.getAttach().size() > 0) {
            // The first attachment may be null, so the tag visibility below is set before that
            // case is checked.
            final CommonAttachEntity attachEntity = adEntity.getAttach().get(0);

            // A show_ad of 1 shows the ad tag, and any other value hides it, so a reused holder
            // does not keep a stale tag here.
            if (adEntity.getShow_ad() == 1) {
                holder.adTagView.setVisibility(View.VISIBLE);
            } else {
                holder.adTagView.setVisibility(View.GONE);
            }

            // Only the image takes the click, and only when the first attachment exists.
            if (attachEntity != null) {
                holder.imageView.setImageURI(Uri.parse(attachEntity.getUrl()));
                //广告
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DensityUtil.openDirect(context, adEntity.getDirect(), false);
                        // Clicks are reported under slot "5_4" for the top ad.
                        AdStatistics.reportAdClick(context, adEntity.getAd_type(), "5_4", String.valueOf(adEntity.getAd_id()));
                    }
                });


            }
        }
    }


    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed view type, distinct from the list ad's 502.
        return 500;
    }

    static class PaiCommentTopAdViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView imageView;
        TextView adTagView;


        /**
         * Only the image and the tag are looked up, because binding touches nothing else in this
         * layout.
         */
        public PaiCommentTopAdViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            adTagView = (TextView) itemView.findViewById(R.id.tv_ad);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }


}
