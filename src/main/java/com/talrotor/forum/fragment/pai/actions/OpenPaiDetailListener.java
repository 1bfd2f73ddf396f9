/*
 * Opens the post detail screen on tap. The post id is passed as a string extra under the key "id",
 * forwarded unchanged without any check on its value.
 */
package com.talrotor.forum.fragment.pai.actions;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talrotor.forum.activity.Pai.PaiDetailActivity;

public class OpenPaiDetailListener implements View.OnClickListener{

    private Context context;
    private String paiId;

    public OpenPaiDetailListener(Context context, String paiId){
        this.context = context;
        this.paiId = paiId;
    }

    @Override
    public void onClick(View view) {
        Intent intent_pai = new Intent(context, PaiDetailActivity.class);
        intent_pai.putExtra("id", paiId);
        context.startActivity(intent_pai);
    }
}
