/*
 * Shows one ad as a one-row section of a vlayout list. The constructor stores the ad, fixes the
 * count at one and creates a linear layout helper. onCreateViewHolder inflates the comment ad
 * layout, and bindItem casts the holder and fills it from the stored ad. Binding sets the avatar
 * and texts, then either the ad tag or the start date, and finally the first attachment's image.
 * It also attaches a row click that opens the ad's direct target and reports the click. isLoadMore
 * hands back the ad itself, not a flag.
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
import com.talrotor.forum.util.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * <p>回复列表的广告</p>
 */

public class PaiAdAdapter extends BaseDelegateAdapter {

    /**
     * Always one row, the single ad passed to the constructor.
     */
    private int itemCount = 0;
    /**
     * Used to create the inflater, to open the ad's target and to report clicks.
     */
    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * Read on every bind and every click, and has no setter, so the row always shows the ad given
     * to the constructor.
     */
    private QfAdEntity adEntity;
    private LayoutInflater inflater;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int localPosition) {
        // The cast holds because onCreateViewHolder only ever creates PaiCommentAdViewHolder.
        bindAdView((PaiCommentAdViewHolder) holder, position, localPosition);
    }

    @Override
    public Object isLoadMore() {
        return getAd();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAdViewHolder(parent, viewType);
    }

    public PaiAdAdapter(Context context, QfAdEntity adEntity) {
        this.context = context;
        // Layout helper from the vlayout library that positions this one-row section.
        layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        itemCount = 1;
        this.adEntity = adEntity;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public PaiCommentAdViewHolder createAdViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        return new PaiCommentAdViewHolder(inflater.inflate(R.layout.item_pai_comment_ad, parent, false));
    }

    public QfAdEntity getAd() {
        return adEntity;
    }

    public void bindAdView(PaiCommentAdViewHolder holder, int position, int localPosition) {
        // Uri.parse is given the icon string directly, so a null icon or ad entity here fails at
        // bind time.
        ImageUtils.loadImage(holder.avatarView, Uri.parse(adEntity.getSource_icon()));
        // The ad's desc fills the name line and its name fills the content line.
        holder.nameView.setText(adEntity.getDesc());
        holder.contentView.setText(adEntity.getName());

        // A show_ad of 1 shows the ad tag; any other value shows the start date in its place.
        if (adEntity.getShow_ad() == 1) {
            //广告
            holder.adTagView.setVisibility(View.VISIBLE);
            holder.timeView.setVisibility(View.GONE);
        } else {
            //时间
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(adEntity.getStart_date());
            holder.adTagView.setVisibility(View.GONE);

        }

        // With a null or empty attachment list, the image and click handler are not touched, so a
        // reused holder keeps whatever was set on it before.
        if (adEntity.getAttach() != null && adEntity.getAttach().size() > 0) {
            // A null first attachment ends binding early, so no image is set and no click handler
            // is attached.
            if (adEntity.getAttach().get(0) == null) {
                return;
            }
            // Only the first attachment is shown; any further ones are ignored.
            CommonAttachEntity attachEntity = adEntity.getAttach().get(0);
            holder.imageView.setImageURI(Uri.parse(attachEntity.getUrl()));


            // The listener reads adEntity when the click happens, so it always opens and reports
            // the ad held by this adapter.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DensityUtil.openDirect(context, adEntity.getDirect(), false);
                    // Clicks are reported under slot "5_5", which tells this list ad apart from
                    // the top ad's "5_4".
                    AdStatistics.reportAdClick(context, adEntity.getAd_type(), "5_5", String.valueOf(adEntity.getAd_id()));
                }
            });


        }

    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed view type for every row, distinct from the top ad's 500, so the two kinds of
        // holder are never mixed up.
        return 502;
    }

    /**
     * Holds the views of a list ad row; rootView is the whole row and takes the click.
     */
    static class PaiCommentAdViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatarView;
        TextView nameView;
        TextView contentView;
        SimpleDraweeView imageView;
        TextView adTagView;
        TextView timeView;
        View rootView;

        public PaiCommentAdViewHolder(View itemView) {
            super(itemView);
            // The whole inflated row is kept as rootView so that a tap anywhere on it opens the
            // ad.
            rootView = itemView;
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.smv_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            adTagView = (TextView) itemView.findViewById(R.id.tv_ad);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }


}
