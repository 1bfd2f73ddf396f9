/*
 * Binds the views of FilePhotoSeeSelectedActivity's layout into the activity's fields and later
 * clears them. The constructor looks up each id under the given source view and assigns the result
 * to the matching field of the target. unbind then nulls the same nine fields. The two calls must
 * come in that order and only once each, because unbind throws when the target has already been
 * cleared.
 */
package com.talrotor.forum.activity.photo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.photo.photodraweeview.MultiTouchViewPager;

public class FilePhotoSeeSelectedActivity_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind; null here marks the bindings as already cleared.
     */
    private FilePhotoSeeSelectedActivity target;

    public FilePhotoSeeSelectedActivity_ViewBinding(FilePhotoSeeSelectedActivity target, View source) {
        this.target = target;

        // Every lookup is required: ButterKnife's findRequiredViewAsType throws if the id is
        // absent under source or the view is not of the given class, and the quoted field name
        // goes into that error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.btn_commit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btn_commit'", Button.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", MultiTouchViewPager.class);
        target.tv_current_select = Utils.findRequiredViewAsType(source, R.id.tv_current_select, "field 'tv_current_select'", TextView.class);
        target.rel_select = Utils.findRequiredViewAsType(source, R.id.rel_select, "field 'rel_select'", RelativeLayout.class);
        target.cb_seclect = Utils.findRequiredViewAsType(source, R.id.cb_seclect, "field 'cb_seclect'", CheckBox.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Reading the target into a local and nulling the field before touching any view makes a
        // second unbind fail at once with IllegalStateException.
        FilePhotoSeeSelectedActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rl_finish = null;
        target.btn_commit = null;
        target.viewpager = null;
        target.tv_current_select = null;
        target.rel_select = null;
        target.cb_seclect = null;
        target.recyclerView = null;
        target.ll_bottom = null;
    }
}
