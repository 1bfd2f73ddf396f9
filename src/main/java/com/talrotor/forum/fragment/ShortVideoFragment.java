/*
 * Shows a toolbar and a two-page ViewPager with a tab strip, plus a camera button, a back area and
 * a user avatar, styled one of two ways by a TYPE passed in its arguments. init registers the
 * fragment on the application bus and then runs setupViews, which reads the type, applies colors
 * and visibility, and only then builds the pager so the tab strip gets those colors. Bus events
 * mark the second page with a red dot and reload the avatar, which is also reloaded on every
 * resume. The bus registration lasts until onDestroy.
 */
package com.talrotor.forum.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Setting.ManagerAccountActivity;
import com.talrotor.forum.base.LazyLoadFragment;
import com.talrotor.forum.event.NewPostEvent;
import com.talrotor.forum.entity.cmd.UpdateUserInfoEvent;
import com.talrotor.forum.fragment.adapter.ShortVideoPagerAdapter;
import com.talrotor.forum.util.StaticUtil;
import com.talrotor.forum.util.ColorUtils;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.DrawableUtil;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.PagerSlidingTabStrip;
import com.talrotor.forum.wedgit.TabFragments;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Click and long-click handling is dispatched on the view id of the camera, avatar and back views.
 */
public class ShortVideoFragment extends LazyLoadFragment implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Stores type under the key type in the arguments; setupViews reads the same key, so the two
     * places must agree on it.
     */
    public static ShortVideoFragment newInstance(StaticUtil.ShortVideoFragment.TYPE type) {
        ShortVideoFragment f = new ShortVideoFragment();
        Bundle b = new Bundle();
        b.putSerializable("type", type);
        f.setArguments(b);

        return f;
    }

    @BindView(R.id.imv_camera)
    ImageView imvCamera;

    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;

    @BindView(R.id.sdv_avatar)
    SimpleDraweeView sdvAvatar;

    @BindView(R.id.tabLayout)
    PagerSlidingTabStrip tabLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.imv_red_point)
    ImageView imvRedPoint;

    /**
     * The three colors are set by applyTypeStyle and read by setupViewPager; they keep their
     * default 0 when the type is null.
     */
    private int textColor;
    private int unselectTextColor;
    private int indicatorColor;
    /**
     * Created in setupViewPager and null before that, which refreshCurrentPage checks for.
     */
    private ShortVideoPagerAdapter pagerAdapter;

    //fragment的唯一标识,由创建时的时间戳决定
    private String fragmentTag;

    @Override
    protected void init() {
        MyApplication.getBus().register(this);
        setupViews();
    }

    //设置view相关配置信息
    private void setupViews() {
        // The class name followed by the current time in milliseconds. The same string goes to the
        // pager adapter and is compared with NewPostEvent tags, so only events carrying this
        // instance's tag change its red dot.
        fragmentTag = getClass().getName() + System.currentTimeMillis();
        toolbar.setContentInsetsAbsolute(0, 0);

        // NEW_PAGE is the default only when there are no arguments at all; arguments without a
        // type key give null, and applyTypeStyle then styles nothing.
        StaticUtil.ShortVideoFragment.TYPE fragmentType = StaticUtil.ShortVideoFragment.TYPE.NEW_PAGE;
        if (getArguments() != null) {
            fragmentType = (StaticUtil.ShortVideoFragment.TYPE) getArguments().getSerializable("type");
        }
        imvCamera.setOnClickListener(this);
        //根据type显示不同样式
        applyTypeStyle(fragmentType);

        // Must follow applyTypeStyle, because setupViewPager hands the colors set there to the tab
        // strip.
        setupViewPager();
    }

    private void applyTypeStyle(StaticUtil.ShortVideoFragment.TYPE type) {
        if (type == null) {
            return;
        }
        switch (type) {
            case HOME_TAB:
                rlFinish.setVisibility(View.GONE);
                // On the home tab the avatar, with its click and long-click listeners, is shown
                // only while TabFragments.myTabSelected is false; otherwise it is hidden and gets
                // no listeners.
                if (!TabFragments.myTabSelected){
                    sdvAvatar.setVisibility(View.VISIBLE);
                    sdvAvatar.setOnClickListener(this);
                    sdvAvatar.setOnLongClickListener(this);
                }else{
                    sdvAvatar.setVisibility(View.GONE);
                }

                textColor = ContextCompat.getColor(context, R.color.color_top_title);
                //在textColor偏移百分之70作为未选中颜色
                unselectTextColor = ColorUtils.blend(textColor, 0.7f);
                indicatorColor = ContextCompat.getColor(context, R.color.color_top_title);
                Drawable tintDrawable = DrawableUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_pai_publish),
                        ContextCompat.getColor(context, R.color.color_top_icon_tint));
                imvCamera.setImageDrawable(tintDrawable);
                break;
            // NEW_PAGE shows the back area instead of the avatar and uses fixed hex colors for the
            // unselected text and the camera tint rather than resource colors.
            case NEW_PAGE:
                rlFinish.setVisibility(View.VISIBLE);
                rlFinish.setOnClickListener(this);
                sdvAvatar.setVisibility(View.GONE);

                textColor = ContextCompat.getColor(context, R.color.color_two_tab);
                unselectTextColor = Color.parseColor("#222222");
                indicatorColor = ContextCompat.getColor(context, R.color.color_two_tab);

                Drawable tmpTintDrawable = DrawableUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_pai_publish),
                        Color.parseColor("#666666"));
                imvCamera.setImageDrawable(tmpTintDrawable);
                break;
        }
    }

    private void setupViewPager() {
        tabLayout.setUnselectTextColor(unselectTextColor);
        tabLayout.setTextColor(textColor);
        tabLayout.setIndicatorColor(indicatorColor);
        // Two pages; index 1 is the second title, the page whose red dot onEvent shows and
        // onPageSelected hides.
        String[] titles = {"推荐", "关注"};
        pagerAdapter = new ShortVideoPagerAdapter(getChildFragmentManager(), titles, fragmentTag);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // Only page selection matters here; the scroll callbacks are left empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                // Opening page 1 hides the dot that a NewPostEvent of type 1 showed; going back to
                // page 0 does not bring it back.
                if (i == 1){
                    imvRedPoint.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void refreshCurrentPage() {
        // Guards against calls made before setupViewPager has created the adapter; otherwise the
        // adapter refreshes whichever page is current.
        if (pagerAdapter != null && viewPager != null) {
            pagerAdapter.refreshTab(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_camera:
                // The camera is opened, or login is asked for, with show_default_photo set to
                // false.
                Bundle args = new Bundle();
                args.putBoolean("show_default_photo",false);
                NavigationUtils.openCameraOrLogin(getActivity(),args);
                break;
            case R.id.sdv_avatar:
                showShadow();
                break;
            case R.id.rl_finish:
                if (getActivity() != null){
                    getActivity().finish();
                }
                break;
        }
    }

    private void showShadow(){
        // The cast requires the host activity to be MainTabActivity, which owns the drag layout; a
        // detached fragment gets null and does nothing.
        MainTabActivity mainTabActivity = (MainTabActivity) getActivity();
        if (mainTabActivity != null) {
            mainTabActivity.openDragLayout();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.sdv_avatar:
                openAccountManager();
                break;
        }

        // Returns true for every view, so the long press is consumed even for ids not in the
        // switch.
        return true;
    }

    private void openAccountManager() {
        // Logged-out users get no response to the long press.
        if (UserManager.getInstance().isLogin()){
            Intent intent = new Intent(context,ManagerAccountActivity.class);
            context.startActivity(intent);
        }
    }

    public void onEvent(NewPostEvent event){
        // Events whose tag differs from fragmentTag are ignored, so several instances of this
        // fragment do not react to each other's posts; of the matching events, only type 1 shows
        // the dot.
        if (fragmentTag.equals(event.getTag())) {
            if (event.getType() == 1){
                //关注
                imvRedPoint.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reloads the avatar whenever user info changes, in addition to the reload on each resume.
     */
    public void onEvent(UpdateUserInfoEvent event){
        refreshAvatar();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAvatar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so the bus stops delivering events once the
        // fragment is destroyed.
        MyApplication.getBus().unregister(this);
    }

    private void refreshAvatar() {
        // Does nothing while TabFragments.myTabSelected is true, matching the hidden avatar in
        // that state.
        if (!TabFragments.myTabSelected){
            if (UserManager.getInstance().isLogin()) {
                if (sdvAvatar == null) {
                    LogUtils.logFormattedWithTag("ChatFragment_setIcon", "setIcon is null");
                } else {
                    LogUtils.logFormattedWithTag("ChatFragment_setIcon", "setIcon not null");
                    try {
                        // String concatenation turns a null face URL into the text null instead of
                        // passing null to Uri.parse; the color filter is cleared so a tint left
                        // from the logged-out state goes away.
                        ImageUtils.loadImage(sdvAvatar, Uri.parse(""+UserManager.getInstance().getFaceUrl()));
                        sdvAvatar.setColorFilter(null);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    if (sdvAvatar != null) {
                        String iconRes = "res://" + getActivity().getPackageName() + "/2131558792";
                        ImageUtils.loadImage(sdvAvatar, Uri.parse(iconRes));
                        sdvAvatar.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * No work on first visibility, lazy load or later visibility; all setup happens in init.
     */
    @Override
    public void onFirstVisible() {

    }

    @Override
    public int getLayoutId() {
        // This layout must contain every id bound in ShortVideoFragment_ViewBinding, or binding
        // throws.
        return R.layout.fragment_short_video;
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onVisible() {

    }
}
