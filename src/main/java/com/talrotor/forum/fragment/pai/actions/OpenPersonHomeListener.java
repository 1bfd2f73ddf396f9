/*
 * Opens a user's home screen on tap, passing the uid as a string extra named "uid".
 */
package com.talrotor.forum.fragment.pai.actions;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talrotor.forum.activity.My.PersonHomeActivity;

public class OpenPersonHomeListener implements View.OnClickListener {

    private Context context;
    private int uid;

    public OpenPersonHomeListener(Context context, int uid){
        this.context = context;
        this.uid = uid;
    }

    @Override
    public void onClick(View view) {
        // A uid of 0 opens nothing; otherwise uid 17, for example, is sent as "17".
        if (uid == 0) {
            return;
        }
        Intent intent_my = new Intent(context, PersonHomeActivity.class);
        intent_my.putExtra("uid", uid + "");
        this.context.startActivity(intent_my);
    }
}
