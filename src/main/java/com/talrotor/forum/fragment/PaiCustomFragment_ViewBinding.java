/*
 * Connects PaiCustomFragment's annotated view fields to the views with matching ids under a source
 * view, and sets them back to null on unbind. titleImage is not among them; the fragment looks it
 * up itself.
 */
package com.talrotor.forum.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.DoubleTapTextView;
import com.talrotor.forum.wedgit.QFSwipeRefreshLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class PaiCustomFragment_ViewBinding implements Unbinder {
    private PaiCustomFragment target;

    public PaiCustomFragment_ViewBinding(PaiCustomFragment target, View source) {
        this.target = target;

        // Each lookup requires the id to exist with the given type; if it does not, ButterKnife
        // throws an error that names the field.
        target.sdv_icon_pai = Utils.findRequiredViewAsType(source, R.id.sdv_icon_pai, "field 'sdv_icon_pai'", SimpleDraweeView.class);
        target.tvPai = Utils.findRequiredViewAsType(source, R.id.tv_pai, "field 'tvPai'", DoubleTapTextView.class);
        target.imv_pai = Utils.findRequiredViewAsType(source, R.id.imv_pai, "field 'imv_pai'", SimpleDraweeView.class);
        target.rlUpload = Utils.findRequiredViewAsType(source, R.id.rl_upload, "field 'rlUpload'", RelativeLayout.class);
        target.tvUploadSize = Utils.findRequiredViewAsType(source, R.id.tv_upload_size, "field 'tvUploadSize'", TextView.class);
        target.paifragment_tool_bar = Utils.findRequiredViewAsType(source, R.id.paifragment_tool_bar, "field 'paifragment_tool_bar'", Toolbar.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", QFSwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws. Nulling the fields is why the fragment checks views such as
        // swipeRefreshLayout and rlUpload for null in late callbacks.
        PaiCustomFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.sdv_icon_pai = null;
        target.tvPai = null;
        target.imv_pai = null;
        target.rlUpload = null;
        target.tvUploadSize = null;
        target.paifragment_tool_bar = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
