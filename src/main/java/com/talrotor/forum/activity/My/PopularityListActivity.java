/*
 * Builds its whole screen in code: a title bar with a back arrow, a PagerSlidingTabStrip, a
 * ViewPager that fills the remaining height, and a bottom bar. initData reads the uid from the
 * intent, assembles and sets the layout, and only then binds the pager to a PopularityPagerAdapter
 * created for that uid and links the strip to it. The screen reports to its caller only through
 * the result code. The bottom bar sets RESULT_OK, while the back arrow and the system back leave
 * the default result unchanged.
 */
package com.talrotor.forum.activity.My;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.fragment.adapter.PopularityPagerAdapter;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.wedgit.PagerSlidingTabStrip;

/**
 * 人气榜：周榜、总榜两页（PopularityPagerAdapter），打开时带入 "uid"。底部“我要上榜”以 RESULT_OK
 * 返回，PersonHomeActivity 随即弹出送礼框。
 */
public class PopularityListActivity extends BaseActivity {

    /**
     * This is the user whose ranking is shown. It is read once in initData and passed to the
     * adapter.
     */
    private int uid;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // When the extra is missing the value falls back to 0, and 0 is still passed to the
        // adapter.
        uid = getIntent().getIntExtra("uid", 0);

        // A vertical LinearLayout stacks the title bar, tabs, pager and bottom bar in order.
        // fitsSystemWindows keeps the content out from under the status bar.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setFitsSystemWindows(true);
        root.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        RelativeLayout titleBar = new RelativeLayout(this);
        titleBar.setPadding(DensityUtil.dp2px(this, 12), 0, DensityUtil.dp2px(this, 12), 0);
        ImageView back = new ImageView(this);
        back.setImageResource(R.mipmap.icon_arrow_left);
        // The back arrow finishes without calling setResult, so the caller sees the default
        // cancelled result.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.addView(back, backParams);
        TextView title = new TextView(this);
        // The title is the popularity string resource with a suffix appended.
        title.setText(getString(R.string.popularity) + "榜");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(title, titleParams);
        // All sizes go through DensityUtil.dp2px, so the bar is 48 dp on any screen density.
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 48)));

        PagerSlidingTabStrip tabLayout = new PagerSlidingTabStrip(this);
        root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 44)));

        ViewPager viewpager = new ViewPager(this);
        // FragmentStatePagerAdapter puts the pages into the pager by its id.
        viewpager.setId(R.id.viewpager);
        // A height of 0 with weight 1 lets the pager take all the height left between the 44 dp
        // tab strip and the 48 dp bottom bar.
        root.addView(viewpager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        TextView tv_rank = new TextView(this);
        tv_rank.setText("我要上榜");
        tv_rank.setGravity(Gravity.CENTER);
        tv_rank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_rank.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_rank.setBackgroundColor(ContextCompat.getColor(this, R.color.color_fe2641));
        tv_rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK is the only outcome the caller can act on, and it carries no data.
                setResult(RESULT_OK);
                finish();
            }
        });
        root.addView(tv_rank, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 48)));

        // The view tree must be set as content before the adapter is attached, because the pager's
        // fragments are added into the view with that id.
        setContentView(root);
        setSlidrCanBack();

        // The adapter is set before setViewPager because the strip builds its tabs from the
        // pager's adapter.
        viewpager.setAdapter(new PopularityPagerAdapter(getSupportFragmentManager(), uid));
        tabLayout.setViewPager(viewpager);
    }

    /**
     * Back only finishes, so like the arrow it returns without RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
