package com.talrotor.forum.activity.Pai;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.fragment.pai.PaiSubscribeFragment;

/**
 * 拍-达人：24小时活跃榜、总活跃榜两个标签页
 */
public class PaiSubscribeActivity extends BaseActivity {

    private static final String[] tabTitles = {
            "24小时活跃",
            "总活跃度"
    };

    private RelativeLayout rl_finish;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_paisubscribe);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        setSlidrCanBack();

        PaiSubscribeFragment fragment = new PaiSubscribeFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray("tabTitles", tabTitles);
        fragment.setArguments(bundle);
        loadRootFragment(R.id.fl_container, fragment);

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
