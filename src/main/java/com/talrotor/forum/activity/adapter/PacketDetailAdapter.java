/*
 * Lists a packet's details as a header row for the packet, one row per user entry, and a paging
 * footer, in that fixed order, so the item count is the user count plus two. getItemViewType maps
 * position 0 to the header (1205), the last position to the footer (1203) and everything between
 * to a user row (1204), and onCreateViewHolder inflates the matching layout. setPacketDetail fills
 * the header and the first page of users, addUsers appends later pages, and setFooterState or
 * setFooterStateWithMessage switch the footer between loading, load-more, no-more and failed. A
 * retry tap in the failed state sends message 1103 to the host's Handler so the host can load
 * again.
 */
package com.talrotor.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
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
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.activity.My.wallet.MyWalletDetailActivity;
import com.talrotor.forum.entity.packet.PacketDetailEntity;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PacketDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final String TAG = "w";
    private Context context;
    private LayoutInflater inflater;
    // footer states: 1103 loading, 1104 load more, 1105 no more, 1106 load failed
    private int footerState = 1103;
    /**
     * Text for the no-more footer; only setFooterStateWithMessage writes it, so plain
     * setFooterState leaves the previous text in place.
     */
    private String message;
    /**
     * Stays null until setPacketDetail receives a non-null value; until then the header binds
     * nothing.
     */
    private PacketDetailEntity.DataBean packetDetail;
    private List<PacketDetailEntity.DataBean.UsersBean> users;
    /**
     * Supplied by the host and used only to deliver the retry request from the failed footer.
     */
    private Handler  handler;

    public PacketDetailAdapter(Context context,Handler handler) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        users = new ArrayList<PacketDetailEntity.DataBean.UsersBean>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1203:
                return new FooterHolder(inflater.inflate(R.layout.item_footer, parent, false));
            case 1204:
                return new UserHolder(inflater.inflate(R.layout.item_packet_detail, parent, false));
            case 1205:
                return new HeaderHolder(inflater.inflate(R.layout.item_packet_detail_header, parent, false));
            default:
                // Only the three codes from getItemViewType reach this method; any other value is
                // logged and null is returned.
                LogUtils.logFormattedWithTag(TAG, "onCreateViewHolder,no such type");
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            final HeaderHolder headerHolder = (HeaderHolder) holder;
            // Without packet data the header views keep their layout defaults or the values from
            // their last bind.
            if (packetDetail != null) {
                ImageUtils.loadImage(headerHolder.avatarView, Uri.parse(packetDetail.getAvatar()));
                headerHolder.nameView.setText(packetDetail.getUsername());
                headerHolder.wishView.setText(packetDetail.getMsg());
                if (!TextUtils.isEmpty(packetDetail.getSummary())) {
                    headerHolder.summaryView.setVisibility(View.VISIBLE);
                    headerHolder.summaryView.setText(packetDetail.getSummary());
                } else {
                    // INVISIBLE rather than GONE keeps the summary's space, so the header height
                    // is the same with or without a summary.
                    headerHolder.summaryView.setVisibility(View.INVISIBLE);
                }
                // The amount, its unit label and the wallet link are shown or hidden together; an
                // empty or null amount hides all three.
                if (!TextUtils.isEmpty(packetDetail.getAmt())) {
                    headerHolder.moneyView.setText(packetDetail.getAmt());
                    headerHolder.moneyView.setVisibility(View.VISIBLE);
                    headerHolder.yuanView.setVisibility(View.VISIBLE);
                    headerHolder.walletView.setVisibility(View.VISIBLE);
                } else {
                    headerHolder.moneyView.setVisibility(View.GONE);
                    headerHolder.yuanView.setVisibility(View.GONE);
                    headerHolder.walletView.setVisibility(View.GONE);
                }
                // Type 1 is the only value that shows the pin icon.
                if (packetDetail.getType() == 1) {
                    headerHolder.pinView.setVisibility(View.VISIBLE);
                } else {
                    headerHolder.pinView.setVisibility(View.GONE);
                }
                headerHolder.walletView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        // A signed-out user is sent to the login screen instead of the wallet
                        // detail screen.
                        if (!UserManager.getInstance().isLogin()) {
                            intent = new Intent(context, LoginActivity.class);
                        } else {
                            intent = new Intent(context, MyWalletDetailActivity.class);
                        }
                        context.startActivity(intent);
                    }
                });
                headerHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        // The user id is passed as a string by prefixing an empty string.
                        intent.putExtra("uid", "" + packetDetail.getUser_id());
                        context.startActivity(intent);
                    }
                });
            }

        } else if(holder instanceof UserHolder){
            UserHolder userHolder = (UserHolder) holder;
            // Subtracting one skips the header row: position 1 reads users[0], and the footer
            // never reaches this branch because it binds as a FooterHolder.
            final PacketDetailEntity.DataBean.UsersBean user = users.get(position - 1);
            if (user!=null){
                ImageUtils.loadImage(userHolder.avatarView,Uri.parse(user.getAvatar()));
                userHolder.nameView.setText(user.getNickname());
                userHolder.timeView.setText(user.getTime());
                // The amount is shown with a fixed unit suffix appended.
                userHolder.moneyView.setText(user.getAmt()+"元");

                // Only a lucky value of 1 shows the marker; the else branch hides it so a recycled
                // row does not keep another user's marker.
                if (user.getLucky()==1){
                    userHolder.luckView.setVisibility(View.VISIBLE);
                }else {
                    userHolder.luckView.setVisibility(View.GONE);
                }
                userHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", "" + user.getUser_id());
                        context.startActivity(intent);
                    }
                });

            }
        } else if(holder instanceof FooterHolder){
            bindFooter(holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so with no users (count 2) position 0 is the header and
        // position 1 the footer.
        if (position == 0) {
            return 1205;
        } else if (position + 1 == getItemCount()) {
            return 1203;
        } else {
            return 1204;
        }
    }

    @Override
    public int getItemCount() {
        // The header and footer always surround the users, so an empty user list still gives two
        // items.
        return users.size()+2;
    }

    private void bindFooter(RecyclerView.ViewHolder holder) {
        FooterHolder footerHolder = (FooterHolder) holder;
        switch (footerState) {
            case 1104:
                footerHolder.progressBar.setVisibility(View.GONE);
                // In the load-more state the prompt view stays visible but its text is cleared.
                footerHolder.loadMoreView.setText("");
                footerHolder.loadMoreView.setVisibility(View.VISIBLE);
                footerHolder.noMoreView.setVisibility(View.GONE);
                footerHolder.retryView.setVisibility(View.GONE);
                break;
            case 1103:
                footerHolder.progressBar.setVisibility(View.VISIBLE);
                footerHolder.loadMoreView.setVisibility(View.GONE);
                footerHolder.noMoreView.setVisibility(View.GONE);
                footerHolder.retryView.setVisibility(View.GONE);
                break;
            case 1106:
                footerHolder.loadMoreView.setVisibility(View.GONE);
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.noMoreView.setVisibility(View.GONE);
                footerHolder.retryView.setVisibility(View.VISIBLE);
                footerHolder.retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends 1103, the same code as the loading state, to the host Handler; the
                        // footer itself only changes when the host later calls setFooterState.
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
            case 1105:
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.loadMoreView.setVisibility(View.GONE);
                // Shows whatever was last passed to setFooterStateWithMessage; if it was never
                // called the field is null and the view shows no text.
                footerHolder.noMoreView.setText(message);
                footerHolder.noMoreView.setVisibility(View.VISIBLE);
                footerHolder.retryView.setVisibility(View.GONE);
                break;
            // Any code outside 1103 to 1106 hides every footer view.
            default:
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.loadMoreView.setVisibility(View.GONE);
                footerHolder.noMoreView.setVisibility(View.GONE);
                footerHolder.retryView.setVisibility(View.GONE);
                break;
        }
    }

    public void setFooterState(int state) {
        footerState = state;
        // Only the footer row is rebound; the header and user rows stay as they are.
        notifyItemChanged(getItemCount() - 1);
    }

    public void setFooterStateWithMessage(int state, String message) {
        footerState = state;
        this.message = message;
        notifyItemChanged(getItemCount() - 1);
    }

    public void setPacketDetail(PacketDetailEntity.DataBean packetDetail) {
        if (packetDetail!=null){
            this.packetDetail = packetDetail;
            // Users are replaced only when the new packet has at least one; a null or empty list
            // keeps the users already shown, while the header still switches to the new packet.
            if (packetDetail.getUsers()!=null&&packetDetail.getUsers().size()>0){
                users.clear();
                users.addAll(packetDetail.getUsers());
            }
            notifyDataSetChanged();
        }
    }

    public void addUsers(List<PacketDetailEntity.DataBean.UsersBean> list) {
        if (list!=null){
            // Appends a page after the existing users, ignoring null, and rebinds everything,
            // which also moves the footer to the new last position.
            users.addAll(list);
            notifyDataSetChanged();
        }
    }




    class HeaderHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        SimpleDraweeView avatarView;
        ImageView pinView;
        TextView wishView;
        TextView moneyView;
        TextView walletView;
        TextView summaryView;
        TextView yuanView;

        public HeaderHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            pinView = (ImageView) itemView.findViewById(R.id.iv_pin);
            wishView = (TextView) itemView.findViewById(R.id.tv_user_wish);
            moneyView = (TextView) itemView.findViewById(R.id.tv_money);
            walletView = (TextView) itemView.findViewById(R.id.tv_my_wallet);
            summaryView = (TextView) itemView.findViewById(R.id.tv_summary);
            yuanView = (TextView)itemView.findViewById(R.id.tv_yuan);
        }
    }

    class UserHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        TextView nameView;
        TextView timeView;
        TextView moneyView;
        TextView luckView;


        public UserHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            moneyView = (TextView) itemView.findViewById(R.id.tv_user_money);
            luckView = (TextView) itemView.findViewById(R.id.tv_luck);

        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        TextView noMoreView;
        TextView retryView;
        LinearLayout footerLayout;
        TextView loadMoreView;

        public FooterHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreView = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}
