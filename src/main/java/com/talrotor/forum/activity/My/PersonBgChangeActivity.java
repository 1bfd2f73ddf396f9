/*
 * Lets the user page through twelve bundled background images, starting at the index passed under
 * SELECT_BG_INDEX, and set the shown image as their cover. The title shows the 1-based position
 * over the image count and is refreshed on each page change. Confirming sends the 1-based index
 * through ForumRequest. A reply with ret 0 stores that index as the user's cover, posts
 * CoverChangedEvent on the application bus and closes the screen, while any failure re-enables the
 * confirm button.
 */
package com.talrotor.forum.activity.My;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.event.CoverChangedEvent;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

public class PersonBgChangeActivity extends BaseActivity {
    public static final String SELECT_BG_INDEX = "select_bg_index";

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.rl_change)
    RelativeLayout rl_change;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    private int selectedIndex = 0;
    private BgPagerAdapter pagerAdapter;
    /**
     * The order here sets both the pager pages and the number sent as the cover id: page i
     * corresponds to cover i + 1.
     */
    private int[] bgResIds = new int[]{R.mipmap.bg_webp_1, R.mipmap.bg_webp_2, R.mipmap.bg_webp_3,
            R.mipmap.bg_webp_4, R.mipmap.bg_webp_5, R.mipmap.bg_webp_6, R.mipmap.bg_webp_7,
            R.mipmap.bg_webp_8,R.mipmap.bg_webp_9,R.mipmap.bg_webp_10,R.mipmap.bg_webp_11,R.mipmap.bg_webp_12
    };

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_bg_change);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // Defaults to 0 when the extra is missing; the value is used directly as a pager index
        // and, plus one, in the title.
        selectedIndex = getIntent().getIntExtra(SELECT_BG_INDEX, 0);
        initViews();
    }

    private void initViews() {
        // The initial title is set here because the page-change listener is attached only after
        // setCurrentItem; for example, selectedIndex 2 gives "3/12".
        updateTitle(selectedIndex + 1);
        // Created before initEvent gives the confirm button its listener, so submitCover finds it
        // set.
        requestApi = new ForumRequest<>();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        initEvent();
    }

    private void initEvent() {
        pagerAdapter = new BgPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(selectedIndex);
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTitle(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rl_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitCover();
            }
        });
    }

    private void updateTitle(int index) {
        // Formats "index/count"; for example, 5 with twelve images gives "5/12".
        String title = index + "/" + bgResIds.length;
        tv_title.setText(title);
    }


    private ForumRequest<SimpleReplyEntity> requestApi;

    private void submitCover() {
        // cover ids are 1-based
        final int index = viewPager.getCurrentItem() + 1;

        // The index goes out as a string; for the first page that is "1".
        requestApi.getInfoById(index + "", new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleEntity(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Disabling the button blocks a second submit while this one is pending; the error
                // and non-zero ret paths turn it back on, and success finishes the screen instead.
                rl_change.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                rl_change.setEnabled(true);
            }

            public void handleEntity(SimpleReplyEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    // Updates the cached user data so that screens reading it see the new cover,
                    // then notifies bus subscribers before the screen closes.
                    UserManager.getInstance().getUserData().setCover(index);
                    MyApplication.getBus().post(new CoverChangedEvent());
                    finish();

                } else {
                    rl_change.setEnabled(true);
                }
            }

        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private class BgPagerAdapter extends PagerAdapter {

        Context context;
        LayoutInflater inflater;

        public BgPagerAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return bgResIds.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // attachToRoot is false because the view is added to the container explicitly below
            // and returned as the page key.
            View view = inflater.inflate(R.layout.item_select_bg_detail, container, false);
            SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.img_bg);
            int resId = bgResIds[position];
            ImageLoader.loadResizedImage(draweeView, "res:///" + resId, 300, 300);
            container.addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned from instantiateItem is the view itself, so an identity comparison
            // matches a page to its view.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
