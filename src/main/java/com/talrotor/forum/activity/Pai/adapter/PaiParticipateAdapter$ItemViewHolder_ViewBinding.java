/*
 * Binds the user row holder of the participant list to its views. The constructor finds the
 * avatar, VIP icon, name, tag layout and signature text by id in the row's root view and assigns
 * them to the holder's fields. unbind drops the holder reference first, so a repeated call throws
 * instead of clearing twice.
 */
package com.talrotor.forum.activity.Pai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class PaiParticipateAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private PaiParticipateAdapter.ItemViewHolder target;

    public PaiParticipateAdapter$ItemViewHolder_ViewBinding(PaiParticipateAdapter.ItemViewHolder target, View source) {
        this.target = target;

        // Every lookup is required, and a missing or wrongly typed view fails with an error naming
        // the field.
        target.simpleDraweeViewHead = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView_head_nearby, "field 'simpleDraweeViewHead'", SimpleDraweeView.class);
        target.iconVip = Utils.findRequiredViewAsType(source, R.id.icon_vip_nearby, "field 'iconVip'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name_nearby, "field 'name'", TextView.class);
        // The UserLevelLayout field is bound to the sex_nearby id, and number is bound to
        // sign_message, as declared on the holder.
        target.userLevelLayout = Utils.findRequiredViewAsType(source, R.id.sex_nearby, "field 'userLevelLayout'", UserLevelLayout.class);
        target.number = Utils.findRequiredViewAsType(source, R.id.sign_message, "field 'number'", TextView.class);
    }

    @Override
    public void unbind() {
        PaiParticipateAdapter.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.simpleDraweeViewHead = null;
        target.iconVip = null;
        target.name = null;
        target.userLevelLayout = null;
        target.number = null;
    }
}
