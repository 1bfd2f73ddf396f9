/*
 * Turns a list of recommended users into rows, each with a name, an avatar and a follow icon.
 * Tapping a row navigates through DensityUtil.jumpByDirect. Tapping the icon sends a follow
 * request when logged in and opens LoginActivity otherwise. setItems copies the caller's list into
 * the adapter's own list, which onBindViewHolder reads by position. All rows share one lazily
 * created ForumRequest and one lazily created ProgressDialog. The follow callback dismisses the
 * dialog and, when ret is zero, sets the item's follow flag and rebinds every row so that
 * updateFollowIcon swaps the icon.
 */
package com.talrotor.forum.activity.infoflow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowMasterEntity;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowMasterAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Assigned only in the constructor and never replaced, so the null check in getItemCount
     * always finds a list.
     */
    private List<InfoFlowMasterEntity.ItemsBean> items;
    private LayoutInflater inflater;
    /**
     * Created on the first follow tap and reused for every later request from this adapter.
     */
    private ForumRequest<SimpleReplyEntity> requestHelper;

    public InfoFlowMasterAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout; getItemViewType returns a single constant for all
        // positions.
        return new MasterViewHolder(inflater.inflate(R.layout.item_master_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final MasterViewHolder viewHolder = (MasterViewHolder) holder;
        // The bean is captured as final, so both click handlers act on the item bound here and not
        // on whatever this position holds later.
        final InfoFlowMasterEntity.ItemsBean item = items.get(position);
        viewHolder.title.setText(item.getUsername());
        // Concatenating with an empty string turns a null avatar into the text "null" instead of
        // passing null to the loader.
        ImageLoader.loadResizedImage(viewHolder.avatar, item.getAvatar() + "", 100, 100);
        updateFollowIcon(item.isFollow(), viewHolder.followIcon);
        viewHolder.followIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isFastDoubleClick reports as too close to an earlier tap are dropped.
                if (DensityUtil.isFastDoubleClick()) {
                    return;
                }
                if (UserManager.getInstance().isLogin()) {
                    // An already-followed user gets no request. This adapter has no unfollow path,
                    // so the icon only ever moves from follow to followed.
                    if (!item.isFollow()) {
                        followUser(item.getUser_id(), item);
                    }
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DensityUtil.isFastDoubleClick()) {
                    return;
                }
                DensityUtil.jumpByDirect(context, item.getDirect(), item.getNeed_login());
            }
        });
    }

    /**
     * false selects the follow icon and true selects the followed icon; rebinding after a
     * successful follow is what makes the swap visible.
     */
    private void updateFollowIcon(boolean isFollow, ImageView imageView) {
        if (!isFollow) {
            imageView.setImageResource(R.mipmap.icon_info_follow);
        } else {
            imageView.setImageResource(R.mipmap.icon_info_followed);
        }
    }

    /**
     * The list is cleared and then refilled, so later changes to the caller's list do not reach
     * the adapter. A null argument makes addAll throw a NullPointerException.
     */
    public void setItems(List<InfoFlowMasterEntity.ItemsBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * A single dialog per adapter, created on the first follow and shown again for each later
     * request.
     */
    private ProgressDialog progressDialog;

    private void followUser(int user_id, final InfoFlowMasterEntity.ItemsBean item) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The message is set only when the dialog is created, not on each show.
            progressDialog.setMessage("正在关注...");
        }
        progressDialog.show();

        if (requestHelper == null) {
            requestHelper = new ForumRequest<>();
        }
        // The numeric id is sent as text.
        requestHelper.followUser(user_id + "", 1, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity obj) {
                // Success is forwarded to onFollowSuccess, which also calls the superclass
                // onSuccess before its own handling.
                this.onFollowSuccess(obj);
            }

            @Override
            public void onError(com.squareup.okhttp.Request response, Exception e, int id) {
                // The superclass handler runs first, and then the dialog is closed. The item's
                // flag is left false, so the icon keeps offering follow and the user can tap
                // again.
                super.onError(response, e, id);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            public void onFollowSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Only ret == 0 marks the user followed. The captured item is marked and the rows
                // are rebound from the list, so a replaced list or a recycled holder changes no
                // other row.
                if (response.getRet() == 0) {
                    item.setFollow(true);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 1003;
    }

    /**
     * Looks up the child views once per inflated row so that binds do not search the view tree
     * again.
     */
    class MasterViewHolder extends RecyclerView.ViewHolder {

        ImageView followIcon;
        SimpleDraweeView avatar;
        TextView title;
        View rootView;

        public MasterViewHolder(View itemView) {
            super(itemView);
            followIcon = (ImageView) itemView.findViewById(R.id.tv_follow);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            rootView = itemView;
        }
    }
}
