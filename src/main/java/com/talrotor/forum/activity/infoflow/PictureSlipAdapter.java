/*
 * Single-row card that shows an optional title bar above a horizontal strip of pictures fed by an
 * InfoFlowCardAdapter. Each holder builds its own inner adapter and horizontal LinearLayoutManager
 * once. The inner list is attached to a RecycledViewPool passed in from outside, so item views can
 * be reused across strips that share that pool. Every bind pushes the card's items into the
 * holder's inner adapter and sets the title bar from show_title and direct.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowCardEntity;
import com.talrotor.forum.util.DensityUtil;

public class PictureSlipAdapter extends BaseDelegateAdapter {
    private Context context;
    private InfoFlowCardEntity card;
    private LayoutHelper layoutHelper;
    /**
     * Supplied by the caller and attached to every inner RecyclerView this adapter creates.
     */
    private RecyclerView.RecycledViewPool pool;

    public PictureSlipAdapter(Context context, InfoFlowCardEntity card, RecyclerView.RecycledViewPool pool) {
        this.context = context;
        layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        // Field initializers run before the constructor body, so itemCount ends up 1 even though
        // its declaration sets 0.
        itemCount = 1;
        this.card = card;
        this.pool = pool;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return 204;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardHolder(parent, viewType);
    }

    public PictureSlipViewHolder createCardHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_picture_slip, parent, false);
        return new PictureSlipViewHolder(view, context, pool);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int offset) {
        bindCard((PictureSlipViewHolder) holder, position, offset);
    }

    public void bindCard(PictureSlipViewHolder holder, int position, int offset) {
        // 顶部bar
        if (card.getShow_title() == 1) {
            holder.topBar.setVisibility(View.VISIBLE);
            holder.titleView.setText(card.getTitle());
            if (!TextUtils.isEmpty(card.getDirect())) {
                holder.arrowView.setVisibility(View.VISIBLE);
                // The listener is cleared in the else branch, so a holder reused for a card
                // without a link does not keep an earlier card's listener.
                holder.topBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DensityUtil.openDirect(context, card.getDirect(), card.getNeed_login());
                    }
                });
            } else {
                holder.arrowView.setVisibility(View.GONE);
                holder.topBar.setOnClickListener(null);
            }
        } else {
            // The bar's click listener is left as it was here, but a view that is GONE receives no
            // taps.
            holder.topBar.setVisibility(View.GONE);
        }
        // 数据
        holder.adapter.setItems(card.getItems());
    }

    @Override
    public int getItemCount() {
        // Returns 1 after construction, because the constructor overwrites the field's initial 0.
        return itemCount;
    }

    @Override
    public Object isLoadMore() {
        return getCard();
    }

    public InfoFlowCardEntity getCard() {
        return card;
    }

    private int itemCount = 0;

    private LayoutInflater inflater;

    static class PictureSlipViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout topBar;
        TextView titleView;
        ImageView arrowView;
        RecyclerView recyclerView;
        InfoFlowCardAdapter adapter;

        /**
         * The pool is attached before the adapter is set, and the inner adapter is kept in the
         * adapter field, which bindCard uses to push each card's items.
         */
        public PictureSlipViewHolder(View itemView, Context context, RecyclerView.RecycledViewPool pool) {
            super(itemView);
            topBar = (ConstraintLayout) itemView.findViewById(R.id.top);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_right);

            adapter = new InfoFlowCardAdapter(context);
            recyclerView.setRecycledViewPool(pool);
            // Horizontal and not reversed, so the pictures scroll sideways in normal order.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
