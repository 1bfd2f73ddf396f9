/*
 * Binds a list of server records to a RecyclerView, converting each element to a fastjson
 * JSONObject at bind time, so any object fastjson can map works as a record. The adapter owns its
 * list: setData replaces it and addData extends it, while the footer's look depends only on
 * footerState, which setFooterState changes and redraws. The adapter never loads data itself; the
 * caller's Handler is its only link back, reached when the footer's retry text is tapped.
 */
package com.talrotor.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.wallet.MyAssetBalanceDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产明细列表：每条记录显示类型、说明、时间和金额，点击打开记录详情；最后一项是footer（类型1203）。
 * 记录是服务器返回的 JSON 对象（MyAssetBalanceEntity 的 data 列表项）。
 * footer状态：1103 加载中，1104 加载更多，1105 没有更多，1106 加载失败（点击通过handler发送1103重新加载）
 */
public class AssetBalanceAdapter extends RecyclerView.Adapter {
    /**
     * View-type ids; onCreateViewHolder compares only with TYPE_RECORD and treats anything else as
     * the footer.
     */
    private static final int TYPE_FOOTER = 1203;
    private static final int TYPE_RECORD = 1204;

    /**
     * Starts at 1103, so the first footer shows the progress bar before any data arrives.
     */
    private int footerState = 1103;
    /**
     * setData and addData copy elements into this list, so later changes to the caller's list do
     * not show up here.
     */
    private List<Object> records = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private Handler handler;

    public AssetBalanceAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position but the last is a record: with 3 records getItemCount is 4, positions 0
        // to 2 are records and position 3 is the footer. With no records, position 0 is the
        // footer.
        return position < getItemCount() - 1 ? TYPE_RECORD : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so the count is never zero and the footer shows even for
        // an empty list.
        return records.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_RECORD) {
            return new RecordHolder(inflater.inflate(R.layout.item_reward_balance, parent, false));
        }
        // Any view type other than TYPE_RECORD falls through to the footer layout.
        return new FooterHolder(inflater.inflate(R.layout.item_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecordHolder) {
            RecordHolder recordHolder = (RecordHolder) holder;
            // The cast needs each element to convert to a JSON object; an element that converts to
            // an array or a plain value would throw ClassCastException.
            final JSONObject record = (JSONObject) JSON.toJSON(records.get(position));
            // getString returns null for a missing key, which leaves that TextView empty.
            recordHolder.nameText.setText(record.getString("type"));
            recordHolder.contentText.setText(record.getString("note"));
            recordHolder.timeText.setText(record.getString("date"));
            recordHolder.moneyText.setText(record.getString("amount"));
            // record is final so the listener can capture it; the listener is reset on every bind
            // so a recycled view opens the record it now shows.
            recordHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyAssetBalanceDetailActivity.class);
                    // getIntValue yields 0 when id is missing, so the detail screen then receives
                    // id 0.
                    intent.putExtra("asset_detail_id", record.getIntValue("id"));
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof FooterHolder) {
            FooterHolder footerHolder = (FooterHolder) holder;
            // Exactly one of the four footer views is visible for states 1103 to 1106; any other
            // state hides all four.
            footerHolder.progressBar.setVisibility(footerState == 1103 ? View.VISIBLE : View.GONE);
            footerHolder.loadMoreText.setVisibility(footerState == 1104 ? View.VISIBLE : View.GONE);
            footerHolder.noMoreText.setVisibility(footerState == 1105 ? View.VISIBLE : View.GONE);
            footerHolder.againText.setVisibility(footerState == 1106 ? View.VISIBLE : View.GONE);
            // The listener is set on every bind, but the retry text is visible only in state 1106,
            // so it can only be tapped then.
            footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switching to 1103 first shows the progress bar at once, before the handler's
                    // receiver starts reloading; the message what is also 1103.
                    setFooterState(1103);
                    handler.sendEmptyMessage(1103);
                }
            });
        }
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Redraws only the footer row, which is always the last position.
        notifyItemChanged(getItemCount() - 1);
    }

    public void setData(List<Object> list) {
        // Clearing before addAll keeps old records from mixing with the new ones; a null list
        // would throw in addAll after the clear had already emptied the adapter.
        records.clear();
        records.addAll(list);
        // Full refresh because the number of rows can change by any amount.
        notifyDataSetChanged();
    }

    public void addData(List<Object> list) {
        // Appended records land before the footer, because the footer is always the last position.
        records.addAll(list);
        notifyDataSetChanged();
    }

    class RecordHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView timeText;
        TextView contentText;
        TextView moneyText;

        RecordHolder(View itemView) {
            super(itemView);
            // Hides the sdv_header and imv_vip views of the shared item_reward_balance layout,
            // which these records do not fill.
            itemView.findViewById(R.id.sdv_header).setVisibility(View.GONE);
            itemView.findViewById(R.id.imv_vip).setVisibility(View.GONE);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadMoreText;
        TextView noMoreText;
        TextView againText;

        FooterHolder(View itemView) {
            super(itemView);
            // Looks up the four footer views once per holder; onBindViewHolder only toggles their
            // visibility.
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
