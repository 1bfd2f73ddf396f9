/*
 * Shows the user's header card as one list row, choosing between two layouts by login state at
 * bind time. When logged in, it shows the entity's avatar, VIP badge, name, signature and level
 * tags. When logged out, it shows a bundled default avatar and puts login prompts in place of a
 * missing name or signature. A tap opens the login screen if the user is logged out at tap time,
 * and otherwise opens the entity's direct target. setEntity swaps the data and rebinds.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowUserHeaderEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

/*
 * The adapter which handles the user's header information
 */
public class UserHeaderAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private LayoutHelper layoutHelper;
    private int itemCount = 1;

    private InfoFlowUserHeaderEntity entity;
    private LayoutInflater inflater;

    public UserHeaderAdapter(Context context, InfoFlowUserHeaderEntity entity) {
        this.context = context;
        layoutHelper = new LinearLayoutHelper();
        this.entity = entity;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserHeaderViewHolder(inflater.inflate(R.layout.item_user_info_header, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserHeaderViewHolder theHolder = (UserHeaderViewHolder) holder;

        if (UserManager.getInstance().isLogin()) {
            ImageUtils.loadImage(theHolder.avatarView,
                    Uri.parse(entity.getAvatar()));
            // The VIP badge shows only for a positive is_vip value.
            if (entity.getIs_vip() > 0) {
                theHolder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                theHolder.vipIcon.setVisibility(View.GONE);
            }
            theHolder.nameText.setText(entity.getUsername());
            // A null or empty signature falls back to the empty-signature tip.
            if (!TextUtils.isEmpty(entity.getSignature())) {
                theHolder.signText.setText(entity.getSignature());
            } else {
                theHolder.signText.setText(context.getString(R.string.empty_signature_tip));
            }
            theHolder.levelLayout.setTags(entity.getTags());
            theHolder.levelLayout.setVisibility(View.VISIBLE);
        } else {
            // Any exception while building or loading the default avatar is printed and swallowed,
            // so the rest of the logged-out binding still runs.
            try {
                // default avatar drawn from the app's own resources
                Uri uri = Uri.parse("res://" + context.getString(R.string.package_name) + "/2131558996");
                ImageUtils.loadImage(theHolder.avatarView, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Even when logged out, a name or signature present in the entity takes precedence
            // over the login prompts.
            if (!TextUtils.isEmpty(entity.getUsername())) {
                theHolder.nameText.setText(entity.getUsername());
            } else {
                theHolder.nameText.setText(context.getResources().getString(R.string.click_for_login));
            }
            if (!TextUtils.isEmpty(entity.getSignature())) {
                theHolder.signText.setText(entity.getSignature());
            } else {
                theHolder.signText.setText(context.getResources().getString(R.string.login_for_more_operation));
            }
            // Level tags and the VIP badge are hidden explicitly, since a reused holder may still
            // show them from a logged-in bind.
            theHolder.levelLayout.setVisibility(View.GONE);
            theHolder.vipIcon.setVisibility(View.GONE);
        }
        // The card is disabled only for a logged-in user with no direct target. A logged-out user
        // can always tap it to reach the login screen.
        if (UserManager.getInstance().isLogin() && TextUtils.isEmpty(entity.getDirect())) {
            theHolder.rootLayout.setEnabled(false);
        } else {
            theHolder.rootLayout.setEnabled(true);
        }

        theHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login state is checked again at tap time, so a login or logout since the bind
                // decides where the tap goes.
                if (!UserManager.getInstance().isLogin()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    DensityUtil.openDirect(context, entity.getDirect(), 0);
                }
            }
        });
    }

    /**
     * Replaces the data and rebinds; login state is read again during that bind.
     */
    public void setEntity(InfoFlowUserHeaderEntity entity) {
        this.entity = entity;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public int getItemViewType(int position) {
        return 132;
    }

    static class UserHeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView vipIcon;
        SimpleDraweeView avatarView;

        TextView nameText;
        UserLevelLayout levelLayout;
        TextView signText;

        ConstraintLayout rootLayout;

        public UserHeaderViewHolder(View itemView) {
            super(itemView);

            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.smv_avatar);
            vipIcon = (ImageView) itemView.findViewById(R.id.iv_vip);

            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            levelLayout = (UserLevelLayout) itemView.findViewById(R.id.user_level);
            signText = (TextView) itemView.findViewById(R.id.tv_sign);

            rootLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_root);
        }
    }
}
