/*
 * Links LevelUpDialog's level, nickname and rank texts and its two buttons to the layout by id,
 * and clears them on unbind. The dialog's setters work only while these fields are filled.
 */
package com.talrotor.forum.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class LevelUpDialog_ViewBinding implements Unbinder {
    private LevelUpDialog target;

    /**
     * Every lookup is required. If an id is missing, or its view is not the stated TextView or
     * Button class, the constructor throws with the quoted field text in the message.
     */
    public LevelUpDialog_ViewBinding(LevelUpDialog target, View source) {
        this.target = target;

        target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
        target.tvLevelNickname = Utils.findRequiredViewAsType(source, R.id.tv_level_nickname, "field 'tvLevelNickname'", TextView.class);
        target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
        target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", Button.class);
        target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", Button.class);
    }

    @Override
    public void unbind() {
        // The binding's own link is cleared before the fields, so a second unbind throws
        // IllegalStateException rather than passing silently.
        LevelUpDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLevel = null;
        target.tvLevelNickname = null;
        target.tvRank = null;
        target.btnLeft = null;
        target.btnRight = null;
    }
}
