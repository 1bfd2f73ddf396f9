/*
 * Fills the six row views of a RankAdapter holder from the inflated rank row, each found by id and
 * typed to the field's class, and clears them all on unbind.
 */
package com.talrotor.forum.activity.Forum.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class RankAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RankAdapter.ViewHolder target;

    /**
     * Each lookup fails with the quoted field name when the row layout lacks that id or the view
     * has another type, so the layout and these ids must stay in step.
     */
    public RankAdapter$ViewHolder_ViewBinding(RankAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
        target.sdv_image = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'sdv_image'", SimpleDraweeView.class);
        target.imv_vip = Utils.findRequiredViewAsType(source, R.id.imv_vip, "field 'imv_vip'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
        target.user_level = Utils.findRequiredViewAsType(source, R.id.user_level, "field 'user_level'", UserLevelLayout.class);
    }

    @Override
    public void unbind() {
        RankAdapter.ViewHolder target = this.target;
        // Throws on a second call, since the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_num = null;
        target.sdv_image = null;
        target.imv_vip = null;
        target.tv_name = null;
        target.tv_follow = null;
        target.user_level = null;

        this.target = null;
    }
}
