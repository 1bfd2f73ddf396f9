/*
 * Shows red packet records with a footer row that is always present, so the item count is the
 * packet count plus one. Each incoming item is converted to a RedPacketJsEntity and wrapped in a
 * PacketRow that also holds the state code and the reward posted back after opening. The row's
 * status text is worked out from that row state each bind, and a tap either opens the packet
 * dialog or, for a real prize that is not yet verified, the code dialog. Dialog results come back
 * through the update methods, which change the matching rows in place and rebind them; footer
 * retries go out through the handler.
 */
package com.talrotor.forum.activity.My.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.util.TypeUtils;
import com.talrotor.forum.R;
import com.talrotor.forum.entity.RedPacketJsEntity;
import com.talrotor.forum.entity.my.OpenRedPacketEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.wedgit.dialog.RedPacketDialog.CheckCodeDialog;
import com.talrotor.forum.wedgit.dialog.RedPacketDialog.OpenRedPacketDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包记录列表：每个红包一行（名称、来源、状态），最后一行是底部状态。
 * Footer states: 1103 加载中, 1104 加载更多, 1105 没有更多, 1106 加载失败（点击后发 1103 重试）.
 * An unopened packet opens in OpenRedPacketDialog when tapped; the dialog's RedPacketResult comes
 * back through updateRedPacketState / updateRedPacketContent, matched by user_envelope_id.
 */
public class RedPacketActivitiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PACKET = 1;
    private static final int TYPE_FOOTER = 2;

    /** Packet state codes posted in RedPacketResult: 2 = the packet was empty, 5 = code verified. */
    private static final int STATE_EMPTY = 2;
    private static final int STATE_VERIFIED = 5;

    private Context context;
    private Handler handler;
    private List<PacketRow> rows = new ArrayList<>();
    /**
     * Starts in the loading state so the footer shows a progress bar before the first page
     * arrives.
     */
    private int footerState = 1103;

    public RedPacketActivitiesAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the packets is the footer, which is always the last position.
        return position < rows.size() ? TYPE_PACKET : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        return rows.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setBackgroundColor(Color.WHITE);
        int padding = DensityUtil.dp2px(context, 14);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(context);
        name.setTextSize(16);
        name.setTextColor(0xff333333);
        row.addView(name);
        TextView source = new TextView(context);
        source.setTextSize(13);
        source.setTextColor(0xff999999);
        row.addView(source);
        TextView state = new TextView(context);
        state.setTextSize(14);
        state.setTextColor(0xffe84b3c);
        row.addView(state);
        // Built in code with three lines; the footer instead inflates item_footer so its views are
        // looked up by id.
        return new PacketViewHolder(row, name, source, state);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PacketViewHolder) {
            final PacketRow row = rows.get(position);
            PacketViewHolder packetHolder = (PacketViewHolder) holder;
            packetHolder.name.setText(row.packet.getPacketName());
            packetHolder.source.setText(row.packet.getSource());
            packetHolder.state.setText(stateText(row));
            packetHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dialogs need a FragmentActivity's fragment manager; with any other context a
                    // tap does nothing.
                    if (!row.packet.isOpen() && context instanceof FragmentActivity) {
                        List<RedPacketJsEntity> packets = new ArrayList<>();
                        // The dialog takes a list, so a single-item list is built around this
                        // packet.
                        packets.add(row.packet);
                        new OpenRedPacketDialog().showPackets(packets,
                                ((FragmentActivity) context).getSupportFragmentManager(), "list");
                    } else if (row.content != null && row.content.getItem() != null && row.state != STATE_VERIFIED
                            && !TextUtils.isEmpty(row.content.getItem().getReal_name()) && context instanceof FragmentActivity) {
                        // A real prize is taken with its code (领奖暗号).
                        new CheckCodeDialog().showForEnvelope(row.packet.getUser_envelope_id(),
                                ((FragmentActivity) context).getSupportFragmentManager(), "code");
                    }
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
        }
    }

    private String stateText(PacketRow row) {
        // Checked in fixed order: verified, then a posted reward, then empty, then opened or not;
        // a verified packet shows "已验证" even if it also carries a reward.
        if (row.state == STATE_VERIFIED) {
            return "已验证";
        }
        if (row.content != null && row.content.getItem() != null) {
            // The virtual reward name is preferred; the real one is used only when the virtual
            // name is null or empty.
            String reward = !TextUtils.isEmpty(row.content.getItem().getVirtual_name())
                    ? row.content.getItem().getVirtual_name() : row.content.getItem().getReal_name();
            return "已领取：" + (reward == null ? "" : reward);
        }
        if (row.state == STATE_EMPTY) {
            return "红包是空的";
        }
        return row.packet.isOpen() ? "已拆开" : "点击拆红包";
    }

    private void bindFooter(FooterViewHolder holder) {
        // Exactly one footer view is visible per state; an unknown state code hides all four.
        holder.proFooter.setVisibility(footerState == 1103 ? View.VISIBLE : View.GONE);
        holder.tvFooterLoadmore.setVisibility(footerState == 1104 ? View.VISIBLE : View.GONE);
        holder.tvFooterNomore.setVisibility(footerState == 1105 ? View.VISIBLE : View.GONE);
        holder.tvFooterAgain.setVisibility(footerState == 1106 ? View.VISIBLE : View.GONE);
        holder.tvFooterLoadmore.setText("加载更多");
        holder.tvFooterNomore.setText("已经到底了");
        holder.tvFooterAgain.setText("加载失败，点击重试");
        holder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer switches to loading before the handler is told, so a second tap
                // cannot fire while the retry is pending.
                setFooterState(1103);
                handler.sendEmptyMessage(1103);
            }
        });
    }

    private List<PacketRow> toRows(List<?> list) {
        List<PacketRow> result = new ArrayList<>();
        for (Object item : list) {
            // Each item, for example a parsed JSON map, is converted field by field into a
            // RedPacketJsEntity; new rows start with state 0 and no content.
            result.add(new PacketRow(TypeUtils.castToJavaBean(item, RedPacketJsEntity.class)));
        }
        return result;
    }

    public void setData(List<?> list) {
        rows.clear();
        rows.addAll(toRows(list));
        notifyDataSetChanged();
    }

    public void addData(List<?> list) {
        int start = rows.size();
        rows.addAll(toRows(list));
        // With 10 rows and 5 new items, rows 10 to 14 are inserted and the footer moves from
        // position 10 to 15.
        notifyItemRangeInserted(start, list.size());
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // The footer's position is always the item count minus one.
        notifyItemChanged(getItemCount() - 1);
    }

    public int getFooterState() {
        return footerState;
    }

    /**
     * A packet's state changed without content: userEnvelopeId names it, state is the posted code.
     */
    public void updateRedPacketState(int userEnvelopeId, int state) {
        // Every row with this id is updated, not only the first match, and each is marked open so
        // a later tap no longer offers the open dialog.
        for (int i = 0; i < rows.size(); i++) {
            PacketRow row = rows.get(i);
            if (row.packet.getUser_envelope_id() == userEnvelopeId) {
                row.state = state;
                row.packet.setOpen(true);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * A packet was opened with a reward; the content carries the packet's user_envelope_id.
     */
    public void updateRedPacketContent(OpenRedPacketEntity.RedPacketContentEntity content) {
        for (int i = 0; i < rows.size(); i++) {
            PacketRow row = rows.get(i);
            // The stored content then drives both the status text and whether a tap offers the
            // code dialog.
            if (row.packet.getUser_envelope_id() == content.getUser_envelope_id()) {
                row.content = content;
                row.packet.setOpen(true);
                notifyItemChanged(i);
            }
        }
    }

    private static class PacketRow {
        RedPacketJsEntity packet;
        /**
         * 0 until a state is posted, which matches neither STATE_EMPTY nor STATE_VERIFIED.
         */
        int state;
        OpenRedPacketEntity.RedPacketContentEntity content;

        PacketRow(RedPacketJsEntity packet) {
            this.packet = packet;
        }
    }

    static class PacketViewHolder extends RecyclerView.ViewHolder {
        TextView name, source, state;

        PacketViewHolder(View itemView, TextView name, TextView source, TextView state) {
            super(itemView);
            this.name = name;
            this.source = source;
            this.state = state;
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar proFooter;
        TextView tvFooterNomore, tvFooterAgain, tvFooterLoadmore;

        FooterViewHolder(View itemView) {
            super(itemView);
            proFooter = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            tvFooterNomore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            tvFooterAgain = (TextView) itemView.findViewById(R.id.tv_footer_again);
            tvFooterLoadmore = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
        }
    }
}
