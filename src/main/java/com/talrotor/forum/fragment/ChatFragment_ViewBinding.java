/*
 * Wires a ChatFragment's view fields to the views of an inflated layout and later releases them.
 * The constructor fills every field from the source view in one pass, and unbind clears them all.
 * Unbind can only succeed once.
 */
package com.talrotor.forum.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.PagerSlidingTabStrip;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChatFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, so a null here marks a binding that has already
     * been released.
     */
    private ChatFragment target;

    public ChatFragment_ViewBinding(ChatFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or its view is not of the given
        // class; the quoted text names the field in that error.
        target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
        target.sdv_icon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'sdv_icon'", SimpleDraweeView.class);
        target.imvChatSetting = Utils.findRequiredViewAsType(source, R.id.imv_chat_setting, "field 'imvChatSetting'", ImageView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.fragment_Chat = Utils.findRequiredViewAsType(source, R.id.fragment_Chat, "field 'fragment_Chat'", RelativeLayout.class);
        target.psts_tab = Utils.findRequiredViewAsType(source, R.id.psts_tab, "field 'psts_tab'", PagerSlidingTabStrip.class);
    }

    @Override
    public void unbind() {
        ChatFragment target = this.target;
        if (target != null) {
            target.tool_bar = null;
            target.sdv_icon = null;
            target.imvChatSetting = null;
            target.viewPager = null;
            target.fragment_Chat = null;
            target.psts_tab = null;
            this.target = null;
            return;
        }
        // Reached only on a second unbind, because the first call nulls target.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
