package com.talrotor.forum.activity.Pai;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Pai.adapter.PaiActivePagerAdapter;
import com.talrotor.forum.base.BaseActivity;

/**
 * 拍-达人：24小时活跃榜、总活跃榜两个标签页
 */
public class PaiSubscribeActivity extends BaseActivity {

    private static final String[] tabTitles = {
            "24小时活跃",
            "总活跃度"
    };

    private RelativeLayout rl_finish;
    private ViewPager viewpager;
    private TabLayout tabLayout;
    private PaiActivePagerAdapter pagerAdapter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_paitopicsquare);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        setSlidrCanBack();

        viewpager.setOffscreenPageLimit(2);
        pagerAdapter = new PaiActivePagerAdapter(getSupportFragmentManager(), tabTitles);
        viewpager.setAdapter(pagerAdapter);
        tabLayout.setTabTextColors(Color.GRAY, Color.BLACK);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewpager);
        viewpager.setCurrentItem(0);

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
