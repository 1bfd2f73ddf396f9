/*
 * Shows the photos being picked in a swipeable pager, with a top bar that holds a position
 * counter, a delete button and a finish button. The list comes from the IMAGE_URL extra, or else
 * from a copy of the application-wide selected list. Deletes change only this local list.
 * removeUnselectedImages then prunes the shared list when the user finishes, presses back or
 * deletes the last photo. Each of those paths returns RESULT_OK and sends ADD_POSITION back as
 * BACK_POSITION. The layout must be bound and the adapter built before bindListeners runs, since
 * that method uses both.
 */
package com.talrotor.forum.activity.photo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.photo.adapter.SimplePhotoPagerAdapter;
import com.talrotor.forum.activity.photo.photodraweeview.MultiTouchViewPager;
import com.talrotor.forum.base.BaseActivity;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrListener;
import com.r0adkll.slidr.model.SlidrPosition;
import com.samluys.statusbar.a;

import java.util.ArrayList;
import java.util.List;

public class SeeSelectedPhotoActivity extends BaseActivity {

    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    //文本框，显示当前图片的序号和总数
    @BindView(R.id.tv_select)
    TextView tv_select;
    //完成按钮，表示选择图片完成
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    //删除
    @BindView(R.id.btn_del)
    Button btn_del;
    //ViewPager，主要是进行图片的预览
    @BindView(R.id.viewpager)
    MultiTouchViewPager viewpager;
    //图片加载适配器
    private SimplePhotoPagerAdapter adapter;
    //position是当前预览图片的位置
    private int position = 0;
    //imageUrls是需要预览的图片数据
    private ArrayList<String> imageUrls;
    /**
     * Read from ADD_POSITION, or -1 when absent, and only ever passed back unchanged as
     * BACK_POSITION.
     */
    private int addPosition = 0;

    @Override
    protected void initView() {
        setBarStatus(false);
        a.c(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Binding must follow setContentView. setupViews must come before bindListeners, because
        // setupPager creates the adapter that bindListeners registers a tap listener on.
        setContentView(R.layout.activity_selectphoto);
        ButterKnife.bind(this);
        setActivitySlidrCanBack();
        setupViews();
        bindListeners();
    }


    private void setupViews() {
        position = getIntent().getIntExtra("position", 0);
        // The copy keeps removals in this screen off the shared list until removeUnselectedImages
        // decides what to drop from it.
        imageUrls = getIntent().getStringArrayListExtra("IMAGE_URL");
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
            imageUrls.addAll(MyApplication.getmSeletedImg());
        }
        addPosition = getIntent().getIntExtra("ADD_POSITION", -1);
        try {
            // The counter is one-based: position 0 of three images shows "1/3".
            tv_select.setText((position + 1) + "/" + imageUrls.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupPager();
    }


    private void setupPager() {
        adapter = new SimplePhotoPagerAdapter(this, this, imageUrls);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(position);
    }

    /**
     * 注册监听
     */
    private void bindListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                removeUnselectedImages();

                Intent intent = new Intent();
                intent.putExtra("BACK_POSITION", addPosition);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // An empty list leaves the screen open without a result.
                    if (imageUrls.isEmpty() || imageUrls.size() <= 0) return;
                    Intent intent = new Intent();
                    intent.putExtra("BACK_POSITION", addPosition);
                    if (imageUrls.size() > 1) {
                        // Only the local list shrinks here. The counter is rebuilt from whatever
                        // item the pager reports after the adapter is notified.
                        imageUrls.remove(viewpager.getCurrentItem());
                        adapter.notifyDataSetChanged();
                        tv_select.setText((viewpager.getCurrentItem() + 1) + "/" + imageUrls.size());
                    } else {
                        // Removing the last image empties imageUrls. removeUnselectedImages then
                        // takes that as "keep nothing" and strips every non-.mp4 path from the
                        // shared list.
                        imageUrls.remove(viewpager.getCurrentItem());
                        adapter.notifyDataSetChanged();
                        removeUnselectedImages();
                        setResult(RESULT_OK, intent);
                        SeeSelectedPhotoActivity.this.finish();
                    }
                } catch (Exception e) {
                    // On any failure the screen still closes with RESULT_OK, but without the
                    // BACK_POSITION extra.
                    e.printStackTrace();
                    setResult(RESULT_OK);
                    SeeSelectedPhotoActivity.this.finish();
                }
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This parameter shadows the field, which stays at its starting value.
                tv_select.setText((position + 1) + "/" + imageUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        adapter.setListener(new SimplePhotoPagerAdapter.PositionTapListener() {
            @Override
            public void onPositionTap(int position) {

                // A negative offset means hideTopBar has moved the bar up out of view, so each tap
                // on the photo toggles between the two states.
                if (rlTop.getTranslationY() < 0) {
                    showTopBar();
                } else {
                    hideTopBar();
                }
            }
        });
    }

    /**
     * 配置滑动返回
     */
    public void setActivitySlidrCanBack() {
        // Swiping from the left edge closes the screen. That path sets RESULT_OK with no intent,
        // so it neither sends BACK_POSITION nor prunes the shared list.
        Slidr.attach(this, new SlidrConfig.Builder()
                .primaryColor(primaryColor)
                .secondaryColor(secondaryColor)
                .position(SlidrPosition.LEFT)
                .sensitivity(1f)
                .scrimColor(Color.BLACK)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0f)
                .velocityThreshold(2400)
                .distanceThreshold(0.5f)
                .edge(true)
                .edgeSize(150f)
                .listener(new SlidrListener() {
                    @Override
                    public void onSlideStateChanged(int i) {
                    }

                    @Override
                    public void onSlideChange(float v) {
                    }

                    @Override
                    public void onSlideOpened() {
                    }

                    @Override
                    public void onSlideClosed() {
                        setResult(RESULT_OK);
                    }
                })
                .build());
    }

    private void showTopBar() {
        // Posting defers the work until the bar is laid out, so getHeight returns its real height.
        rlTop.post(new Runnable() {
            @Override
            public void run() {
                // The bar jumps fully above its slot first, then slides down to 0 over 300 ms.
                rlTop.setTranslationY(-rlTop.getHeight());
                rlTop.animate().translationY(0).setDuration(300).start();
            }
        });
    }

    private void hideTopBar() {
        rlTop.post(new Runnable() {
            @Override
            public void run() {
                rlTop.animate().translationY(-rlTop.getHeight()).setDuration(300).start();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like the finish button, so deletions made here reach the shared
        // list either way.
        removeUnselectedImages();
        Intent intent = new Intent();
        intent.putExtra("BACK_POSITION", addPosition);
        setResult(RESULT_OK, intent);
        finish();
    }

    // 从已选图片中去掉被删除的图片（视频除外）
    private void removeUnselectedImages() {
        try {
            // Paths are collected first and removed in one removeAll, so the shared list is not
            // changed while it is being walked by index.
            List list = new ArrayList<String>();
            for (int i = 0; i < MyApplication.getmSeletedImg().size(); i++) {
                String path = MyApplication.getmSeletedImg().get(i);
                // Example: the shared list is [a.jpg, b.mp4, c.jpg] and imageUrls is [c.jpg]. Only
                // a.jpg is collected, leaving [b.mp4, c.jpg]. If imageUrls were empty, a.jpg and
                // c.jpg would both go. Videos always stay.
                if (imageUrls.size() == 0) {
                    if (!path.endsWith(".mp4"))
                        list.add(path);
                } else {
                    if (!imageUrls.contains(path) && !path.endsWith(".mp4"))
                        list.add(path);
                }
            }
            MyApplication.getmSeletedImg().removeAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
