/*
 * Shows a list of user entries followed by one footer row, for a RecyclerView. Positions 0 to
 * size-1 map straight into the meets list, and the last position is always the footer. The owner
 * fills the list with setMeets or appendMeets and drives the footer through setFooterState; a
 * retry tap on the footer is sent back to the owner's Handler. When type is 1, each entry shows an
 * unlike button. Confirming in the shared TwoButtonDialog calls unlikeUser, which sends the
 * request through a lazily created DataLoader, shows a progress dialog, and on success removes the
 * row and posts a MeetFilterEvent on the application bus.
 */
package com.talrotor.forum.fragment.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.BaseResultEntity;
import com.talrotor.forum.entity.my.MyMeetEntity;
import com.talrotor.forum.event.UpdatePageEvent;
import com.talrotor.forum.loader.DataLoader;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.talrotor.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MeetAdapter extends RecyclerView.Adapter {
    /**
     * Tag passed to LogUtils when onCreateViewHolder gets a view type it does not know.
     */
    private static final String TAG = "x";

    /**
     * Chooses which footer child bindFooter makes visible; it starts at 1103, the progress-bar
     * state, and changes only through setFooterState.
     */
    private int footerState = 1103;

    private Context context;
    private LayoutInflater inflater;
    /**
     * A value of 1 shows the unlike button on every entry and makes a successful unlike post
     * MeetFilterEvent(2); any other value hides the button.
     */
    private int type;
    private List<MyMeetEntity.MyMeetList> meets;
    /**
     * Created on the first unlike and reused for later requests, like confirmDialog and
     * progressDialog below.
     */
    private DataLoader<BaseResultEntity> dataLoader;
    private TwoButtonDialog confirmDialog;
    /**
     * Receives the empty message 1106 when the footer's retry text is tapped.
     */
    private Handler handler;
    private ProgressDialog progressDialog;

    public MeetAdapter(Context context, Handler handler, int type) {
        this.context = context;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
        this.type = type;
        this.meets = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType: 1204 for an entry, 1203 for the footer; any other
        // type is logged and yields null.
        switch (viewType) {
            case 1204:
                return new MeetHolder(inflater.inflate(R.layout.item_my_meet, parent, false));
            case 1203:
                return new FooterHolder(inflater.inflate(R.layout.item_footer, parent, false));
            default:
                LogUtils.logFormattedWithTag(TAG, "onCreateViewHolder,no such type");
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MeetHolder) {
            MeetHolder meetHolder = (MeetHolder) holder;
            // The position needs no offset because the footer sits after the last entry.
            final MyMeetEntity.MyMeetList meet = meets.get(position);
            ImageUtils.loadImage(meetHolder.avatarView, Uri.parse(meet.getAvatar()));
            meetHolder.nameText.setText(meet.getUser_name());
            // Age and height are always joined with the separator, and distance is appended only
            // when it is non-empty; for example age 25, height 170 and distance "3km" give
            // "25丨170丨3km".
            if (TextUtils.isEmpty(meet.getDistance())) {
                meetHolder.ageText.setText(meet.getAge() + "丨" + meet.getHeight());
            } else {
                meetHolder.ageText.setText(meet.getAge() + "丨" + meet.getHeight() + "丨" + meet.getDistance());
            }
            meetHolder.userLevelLayout.setTags(meet.getTags());

            if (type == 1)
                meetHolder.unlikeText.setVisibility(View.VISIBLE);
            else
                meetHolder.unlikeText.setVisibility(View.GONE);

            if (meet.getIs_vip() == 1)
                meetHolder.vipIcon.setVisibility(View.VISIBLE);
            else
                meetHolder.vipIcon.setVisibility(View.GONE);

            // Listeners are set again on every bind because holders are recycled, so each one
            // captures this row's meet and position.
            meetHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", meet.getUser_id() + "");
                    context.startActivity(intent);
                }
            });
            meetHolder.unlikeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is built once; its ok and cancel listeners are replaced each time
                    // it opens, so ok acts on the row that was tapped last.
                    if (confirmDialog == null)
                        confirmDialog = new TwoButtonDialog(context);
                    confirmDialog.showWithTwoButtons("确定取消喜欢Ta?", "确定", "取消");
                    confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes the position captured at bind time, not a fresh lookup.
                            unlikeUser(meet.getUser_id(), position);
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                        }
                    });
                }
            });
        } else if (holder instanceof FooterHolder) {
            bindFooter(holder);
        }
    }

    /**
     * Sends the unlike for one user and keeps a progress dialog up until the callback arrives. On
     * ret 0 it removes the list entry at the given position and redraws every row. Any other ret,
     * or an error, only hides the dialog and leaves the list unchanged.
     */
    private void unlikeUser(int unlikeId, final int position) {
        if (dataLoader == null)
            dataLoader = new DataLoader<>();
        if (progressDialog == null)
            progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在加载中");
        progressDialog.show();
        dataLoader.requestUnlike(unlikeId, new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                super.onSuccess(response);
                // The dialog is hidden only if it exists and is still showing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.getRet() == 0) {
                    meets.remove(position);
                    // A full redraw rebinds every later row, so their captured positions shift
                    // down by one to match the shortened list.
                    MeetAdapter.this.notifyDataSetChanged();
                    if (type == 1) {
                        MyApplication.getBus().post(new UpdatePageEvent.MeetFilterEvent(2));
                    }
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int flag) {
                super.onError(request, e, flag);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * One extra slot for the footer, so the count is at least 1 even when meets is empty.
     */
    @Override
    public int getItemCount() {
        return meets.size() + 1;
    }

    /**
     * In each known state, exactly one of the four footer children is visible; an unknown state
     * leaves the views as they were last bound.
     */
    private void bindFooter(RecyclerView.ViewHolder holder) {
        final FooterHolder footerHolder = (FooterHolder) holder;
        switch (footerState) {
            case 1103:
                footerHolder.progressBar.setVisibility(View.VISIBLE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.againText.setVisibility(View.GONE);
                break;
            case 1104:
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.loadMoreText.setVisibility(View.VISIBLE);
                footerHolder.againText.setVisibility(View.GONE);
                break;
            case 1105:
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.VISIBLE);
                footerHolder.againText.setVisibility(View.GONE);
                break;
            case 1106:
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.againText.setVisibility(View.VISIBLE);
                footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only sends the message; the owner decides whether to reload and which
                        // footer state to set next.
                        handler.sendEmptyMessage(1106);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Redraws only the last position, which is always the footer.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Null is ignored. Otherwise the items are copied into this adapter's own list, replacing the
     * old ones.
     */
    public void setMeets(List<MyMeetEntity.MyMeetList> meets) {
        if (null != meets) {
            this.meets.clear();
            this.meets.addAll(meets);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Null is ignored; new items go after the existing ones, ahead of the footer.
     */
    public void appendMeets(List<MyMeetEntity.MyMeetList> meets) {
        if (null != meets) {
            this.meets.addAll(meets);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer; for example, 3 meets give a count of 4, so position 3
        // is the footer.
        if (position + 1 == getItemCount()) {
            return 1203;
        } else {
            return 1204;
        }
    }

    /**
     * Looks up the item_my_meet views once, when the holder is created, so binding can set them
     * directly.
     */
    class MeetHolder extends RecyclerView.ViewHolder {
        ConstraintLayout rootLayout;
        SimpleDraweeView avatarView;
        UserLevelLayout userLevelLayout;
        TextView unlikeText, ageText, nameText;
        ImageView vipIcon;

        public MeetHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.smv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            unlikeText = (TextView) itemView.findViewById(R.id.tv_unlike);
            ageText = (TextView) itemView.findViewById(R.id.tv_age);
            userLevelLayout = (UserLevelLayout) itemView.findViewById(R.id.user_level);
            rootLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_root);
            vipIcon = (ImageView) itemView.findViewById(R.id.icon_vip);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {

        TextView loadMoreText;
        ProgressBar progressBar;
        LinearLayout footerLayout;
        TextView noMoreText;
        TextView againText;

        public FooterHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}
