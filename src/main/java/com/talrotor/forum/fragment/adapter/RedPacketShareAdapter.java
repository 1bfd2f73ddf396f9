/*
 * Lists red-packet records between a summary header at position 0 and a footer at the last
 * position, using the codes 1205, 1204 and 1203 as view types. setData sets the mode and replaces
 * the rows, appendItems adds a page, and setFooterState switches among four footer looks. The
 * header shows received labels for mode 1 and sent labels otherwise, and rows show luck text only
 * in mode 2. The header's two-option dialog and the footer's retry view both post messages to the
 * owner's handler.
 */
package com.talrotor.forum.fragment.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.packet.RedPacketShareEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.wedgit.ShareTypeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发出的和我收到的红包记录列表适配器
 */
public class RedPacketShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "af";
    private Context context;
    //footer状态：1103 加载中，1104 加载更多，1105 没有更多，1106 重试
    private int footerState = 1103;
    private List<RedPacketShareEntity.DataBean.ListBean> items;
    /**
     * 1 means received and any other value sent, for the header labels; the luck text needs
     * exactly 2. Stays 0 until setData is called.
     */
    private int shareMode;
    private LayoutInflater layoutInflater;
    /**
     * Built on the first header tap, then reused for later taps.
     */
    private ShareTypeDialog shareDialog;
    /**
     * Summary shown by the header; null until setData receives non-null data.
     */
    private RedPacketShareEntity.DataBean dataBean;
    private Handler handler;

    public RedPacketShareAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        layoutInflater = LayoutInflater.from(context);
        // Starts empty, so before any data arrives the list shows only the header and the footer.
        items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Codes match getItemViewType; an unknown code is logged and null is returned.
        switch (viewType) {
            case 1203: {
                View footerView = layoutInflater.inflate(R.layout.item_footer, parent, false);
                return new RedPacketFooterViewHolder(footerView);
            }
            case 1204: {
                View itemView = layoutInflater.inflate(R.layout.item_red_packet_share, parent, false);
                return new RedPacketItemViewHolder(itemView);
            }
            case 1205: {
                View headerView = layoutInflater.inflate(R.layout.item_packet_share_header, parent, false);
                return new RedPacketHeaderViewHolder(headerView);
            }
            default:
                LogUtils.logFormattedWithTag(TAG, "onCreateViewHolder,no such type");
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RedPacketHeaderViewHolder) {
            RedPacketHeaderViewHolder headerViewHolder = (RedPacketHeaderViewHolder) holder;

            // The whole header, including its tap listener, is bound only once summary data
            // exists.
            if (dataBean != null) {
                headerViewHolder.moneyText.setText(dataBean.getSum());
                headerViewHolder.redPacketNumText.setText(dataBean.getNum());
                // Mode 1 gets the received wording; every other mode gets the sent wording.
                if (shareMode == 1) {
                    headerViewHolder.sendTopText.setText("共收到");
                    headerViewHolder.sendRightText.setText("我收到的");
                    headerViewHolder.redPacketNumLabel.setText("收到");
                } else {
                    headerViewHolder.sendTopText.setText("共发出");
                    headerViewHolder.sendRightText.setText("我发出的");
                    headerViewHolder.redPacketNumLabel.setText("发出");
                }

                headerViewHolder.sendMeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The dialog and its two listeners are created once; later taps just show
                        // it again.
                        if (shareDialog == null) {
                            shareDialog = new ShareTypeDialog(context);
                            shareDialog.setOptionTexts("我收到的", "我发出的");
                            shareDialog.setOptionListeners(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) { //收到的
                                    // Picking the mode already shown only closes the dialog;
                                    // otherwise message 1 goes to the handler. Both options post
                                    // the same code 1, so the message alone does not say which one
                                    // was picked.
                                    if (shareMode != 1) {
                                        handler.sendEmptyMessage(1);
                                    }
                                    shareDialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) { //发出的
                                    if (shareMode != 2) {
                                        handler.sendEmptyMessage(1);
                                    }
                                    shareDialog.dismiss();
                                }
                            });
                        }

                        shareDialog.show();

                    }
                });

            }

        } else if (holder instanceof RedPacketItemViewHolder) {
            RedPacketItemViewHolder itemViewHolder = (RedPacketItemViewHolder) holder;
            // Position 0 is the header, so row p reads items[p - 1]; e.g. with 3 items, positions
            // 1 to 3 read indexes 0 to 2 and position 4 is the footer.
            final RedPacketShareEntity.DataBean.ListBean item = items.get(position - 1);
            // For a null entry nothing is rebound, so the recycled views and click listener stay
            // as they were.
            if (item != null) {

                itemViewHolder.userNameText.setText(item.getTitle());
                itemViewHolder.timeText.setText(item.getTime());
                itemViewHolder.moneyText.setText(item.getAmt());


                // The luck text needs both mode 2 and a non-empty state; if either fails, it is
                // hidden.
                if (shareMode == 2 && !TextUtils.isEmpty(item.getState())) {
                    itemViewHolder.luckText.setVisibility(View.VISIBLE);
                    itemViewHolder.luckText.setText(item.getState());
                } else {
                    itemViewHolder.luckText.setVisibility(View.GONE);
                }

                // Type 1 shows the pin icon; any other type hides it.
                if (item.getType() == 1) {
                    itemViewHolder.pinIcon.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.pinIcon.setVisibility(View.GONE);
                }

                itemViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the item captured at bind time rather than the position to pick the
                        // target opened through DensityUtil.
                        DensityUtil.openDirect(context, item.getDirect(), false);
                    }
                });

            }
        } else if (holder instanceof RedPacketFooterViewHolder) {
            bindFooter(holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header test runs first; since getItemCount is at least 2, position 0 and the last
        // position never coincide.
        if (position == 0) { //header
            return 1205;
        }
        if (position + 1 == getItemCount()) { //footer
            return 1203;
        }
        return 1204;
    }

    /**
     * The mode is stored even when data is null, but rows and summary are replaced only for
     * non-null data; a null or empty list leaves just the header and the footer.
     */
    public void setData(int shareMode, RedPacketShareEntity.DataBean data) {
        this.shareMode = shareMode;
        if (data != null) {
            this.dataBean = data;
            items.clear();
            if (data.getList() != null && data.getList().size() > 0) {
                items.addAll(data.getList());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Adds a page at the end and ignores a null list; the whole list is refreshed, not just the
     * new range.
     */
    public void appendItems(List<RedPacketShareEntity.DataBean.ListBean> list) {
        if (list != null) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows: the header before the items and the footer after them.
        return items.size() + 2;
    }

    class RedPacketHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView sendTopText;
        TextView moneyText;
        TextView redPacketNumLabel;
        TextView redPacketNumText;
        TextView sendRightText;
        LinearLayout sendMeLayout;

        public RedPacketHeaderViewHolder(View itemView) {
            super(itemView);
            sendTopText = (TextView) itemView.findViewById(R.id.tv_send_top);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            redPacketNumLabel = (TextView) itemView.findViewById(R.id.tv_red_packet_num_str);
            redPacketNumText = (TextView) itemView.findViewById(R.id.tv_red_packet_num);
            sendRightText = (TextView) itemView.findViewById(R.id.tv_send_right);
            sendMeLayout = (LinearLayout) itemView.findViewById(R.id.ll_send_me);
        }
    }

    class RedPacketItemViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout rootLayout;
        TextView userNameText;
        TextView timeText;
        TextView moneyText;
        TextView luckText;
        ImageView pinIcon;

        public RedPacketItemViewHolder(View itemView) {
            super(itemView);
            rootLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_root);
            userNameText = (TextView) itemView.findViewById(R.id.tv_user_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            moneyText = (TextView) itemView.findViewById(R.id.tv_user_money);
            luckText = (TextView) itemView.findViewById(R.id.tv_luck);
            pinIcon = (ImageView) itemView.findViewById(R.id.iv_pin);
        }
    }

    class RedPacketFooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView noMoreText;
        TextView retryText;
        LinearLayout footerLayout;
        TextView loadMoreText;

        public RedPacketFooterViewHolder(View itemView) {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * 绑定加载布局
     */
    private void bindFooter(RecyclerView.ViewHolder holder) {
        // The cast requires a footer holder. Each known state shows exactly one of the four views.
        RedPacketFooterViewHolder footerHolder = (RedPacketFooterViewHolder) holder;
        switch (footerState) {
            case 1103: {
                footerHolder.progressBar.setVisibility(View.VISIBLE);
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.retryText.setVisibility(View.GONE);
                break;
            }
            case 1104: {
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.loadMoreText.setVisibility(View.VISIBLE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.retryText.setVisibility(View.GONE);
                break;
            }
            case 1105: {
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.VISIBLE);
                footerHolder.retryText.setVisibility(View.GONE);
                break;
            }
            case 1106: {
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.retryText.setVisibility(View.VISIBLE);

                // The retry listener is attached only in state 1106 and posts code 1103, the same
                // value as the loading state.
                footerHolder.retryText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
            }
            // An unknown state hides all four views, so the footer shows nothing.
            default: {
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.retryText.setVisibility(View.GONE);
                break;
            }
        }

    }

    /**
     * 设置Footer
     */
    public void setFooterState(int state) {
        // The footer sits at getItemCount() - 1, so only that row is rebound; with no items that
        // is position 1.
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }
}
