/*
 * Full-screen host for a ShortVideoFragment of the NEW_PAGE type, added to the fl_root container
 * under tag "f1" with setSlidrCanBack applied. Back presses finish the activity directly.
 */
package com.talrotor.forum.activity.video;

import android.os.Bundle;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.fragment.ShortVideoFragment;
import com.talrotor.forum.util.StaticUtil;

public class ShortVideoActivity extends BaseActivity {
    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_short_video);
        setSlidrCanBack();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_root, ShortVideoFragment.newInstance(StaticUtil.ShortVideoFragment.TYPE.NEW_PAGE), "f1").commit();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
