/*
 * Shows the given text in a content dialog on long press. It returns true so the long press counts
 * as consumed and no click follows it.
 */
package com.talrotor.forum.fragment.pai.actions;

import android.content.Context;
import android.view.View;

import com.talrotor.forum.wedgit.dialog.ContentDialog;

public class LongClickDialogListener implements View.OnLongClickListener{

    private Context context;
    private String content;

    public LongClickDialogListener(Context context, String content){
        this.context = context;
        this.content = content;
    }

    @Override
    public boolean onLongClick(View view) {
       new ContentDialog(context, content).show();
        return true;
    }
}
