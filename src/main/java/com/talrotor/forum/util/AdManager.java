/*
 * Loads ads from an ad SDK (banner, native express, splash and interstitial) and renders qf ads as
 * views built in code, placing them in containers the caller owns. showModuleAd is the entry point
 * for module feeds: it parses the item list, prefers a qf ad, falls back to a banner, and clears
 * the container when neither is present. showQfAd builds its view with createAdView on first use.
 * After that it finds the image and badge again by their string tags, and it treats the
 * container's own tag as the marker that a qf ad is already placed. Clicks on banner, interstitial
 * and qf ads are reported through AdStatistics, and closing a banner or the home qf ad sets the
 * shared static adVisible flag to false.
 */
package com.talrotor.forum.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.GdtAdEntity;
import com.talrotor.forum.entity.QfAdEntity;
import com.talrotor.forum.entity.common.CommonAttachEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talrotor.forum.util.json.JsonUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 广告的加载与展示：banner、信息流模板、开屏、插屏广告以及qf广告
 */
public class AdManager {
    /**
     * Flag shared by the whole process that starts true and is set to false when the user closes a
     * banner or the home qf ad; nothing in this class sets it back to true.
     */
    public static boolean adVisible = true;
    private static final String TAG = "z";
    /**
     * Native express ad size with full width and automatic height, created lazily on the first
     * loadNativeExpressAd call and reused by every later call.
     */
    private static ADSize adSize;

    /**
     * 加载底部悬浮banner广告
     *
     * @param adPosition 广告位置
     */
    public static void loadBannerAd(final Activity activity, final GdtAdEntity entity,
            final ViewGroup container, final String adPosition) {
        // Without an activity or both ids there is nothing to request, so the method returns and
        // leaves the container's current content as it is.
        if (activity == null
                || TextUtils.isEmpty(entity.getAndroid_media_id())
                || TextUtils.isEmpty(entity.getAndroid_ad_id())) {
            return;
        }

        BannerView bv = new BannerView(activity, com.qq.e.ads.banner.ADSize.BANNER, entity.getAndroid_media_id(),
                entity.getAndroid_ad_id());
        // The refresh interval is passed to the banner unchanged from the entity.
        bv.setRefresh(entity.getRefresh_interval());
        bv.setShowClose(true);
        bv.setADListener(new AbstractBannerADListener() {

            @Override
            public void onNoAD(AdError error) {
                LogUtils.logWithTag("AD_DEMO",
                        String.format("Banner onNoAD，eCode = %d, eMsg = %s", error.getErrorCode(),
                                error.getErrorMsg()));
                // The banner view is added to the container before loading, so on failure it is
                // removed again rather than left empty in the layout.
                container.removeAllViews();
            }

            @Override
            public void onADClicked() {
                super.onADClicked();
                // Clicks are recorded with the caller's position and the ad id converted to a
                // string.
                AdStatistics.record(activity, entity.getAd_type(), adPosition,
                        String.valueOf(entity.getAndroid_ad_id()));
            }

            @Override
            public void onADClosed() {
                super.onADClosed();
                // Closing marks adVisible false and removes the banner from its container.
                adVisible = false;
                container.removeAllViews();
            }

            @Override
            public void onADReceiv() {
                LogUtils.logWithTag("AD_DEMO", "ONBannerReceive");
            }
        });

        // Earlier content, such as a qf ad view or an older banner, is cleared so the container
        // holds just this banner before loading starts; the container's tag is left as it is,
        // which matters for the reuse check in showQfAd.
        container.removeAllViews();
        container.addView(bv);
        bv.loadAD();
    }

    /**
     * 加载信息流模板的广告
     */
    public static void loadNativeExpressAd(Context context, GdtAdEntity entity, String
            adPosition, NativeExpressAD.NativeExpressADListener listener) {
        if (adSize == null) {
            adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        }
        // Results, including any loaded ad views, reach only the caller's listener; nothing is
        // added to a container here.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, adSize, entity
                .getAndroid_media_id(), entity.getAndroid_ad_id(), listener);
        nativeExpressAD.setBrowserType(BrowserType.Sys); // 设置广告打开方式
        // Video creatives start muted when they autoplay.
        nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0)
                .setAutoPlayMuted(true).build());
        // Requests a single ad per call.
        nativeExpressAD.loadAD(1);
    }

    /**
     * 加载 开机屏广告
     * @param activity 接入广告的Activity
     * @param adContainer 展示广告的容器
     * @param skipContainer 自定义的跳过按钮：传入该view给SDK后，SDK会自动给它绑定点击跳过事件。
     * @param appId 应用ID
     * @param posId 广告位Id
     */
    public static void loadSplashAd(Activity activity, ViewGroup adContainer, View skipContainer,
                                    String appId, String posId,
                                    SplashADListener adListener, int fetchDelay) {
        // The splash object is not kept; every outcome reaches adListener, and fetchDelay is
        // handed to the SDK unchanged.
        new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }

    /**
     * Requests an interstitial ad and shows it as soon as it arrives, so the caller has no
     * separate show step.
     */
    public static void loadInterstitialAd(final Activity activity, final GdtAdEntity entity) {
        // Declared final so the receive callback can call show on this same instance.
        final InterstitialAD iad = new InterstitialAD(activity, entity.getAndroid_media_id(),
                entity.getAndroid_ad_id());
        iad.setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.logWithTag(TAG, "InterstitialAD onADReceive");
                iad.show();
            }

            @Override
            public void onADClicked() {
                super.onADClicked();
                // Clicks are recorded under the fixed position string "2" rather than a position
                // supplied by the caller.
                AdStatistics.record(activity, entity.getAd_type(), "2",
                        String.valueOf(entity.getAndroid_ad_id()));
            }

            @Override
            public void onNoAD(AdError error) {
                // A failed load is only logged; nothing is shown and the caller is not told.
                LogUtils.logWithTag(TAG,
                        String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
                                error.getErrorCode(), error.getErrorMsg()));
            }

            @Override
            public void onADExposure() {
                super.onADExposure();
                LogUtils.logWithTag(TAG, "InterstitialAD onADExposure");
            }

            @Override
            public void onADOpened() {
                super.onADOpened();
                LogUtils.logWithTag(TAG, "InterstitialAD onADOpened");
            }

            @Override
            public void onADLeftApplication() {
                super.onADLeftApplication();
                LogUtils.logWithTag(TAG, "InterstitialAD onADLeftApplication");
            }
        });

        iad.loadAD();

        LogUtils.logWithTag(TAG, "InterstitialAD loadAD");
    }

    /**
     * 展示模块化信息流中的广告
     *
     * @param entitys  type为500时是qf广告，type为501时是广点通广告，优先显示qf广告
     * @param adPosition
     */
    public static void showModuleAd(Activity activity, List<ModuleItemEntity> entitys, ViewGroup
            container,
            String adPosition) {
        // Only a null activity stops the method before the list is read; a null or empty list
        // falls through to clearing the container.
        if (activity == null) {
            return;
        }

        QfAdEntity qfAdEntity = null;
        GdtAdEntity gdtAdEntity = null;
        if (entitys != null && entitys.size() > 0) {
            // Later items of the same type overwrite earlier ones, so the last 500 item and the
            // last 501 item win. Example: items typed 501 then 500 produce both entities, and the
            // qf ad is shown because it is checked first.
            for (ModuleItemEntity itemEntity : entitys) {
                if (itemEntity.getType() == 500) {
                    qfAdEntity = JsonUtils.fromJson(itemEntity.getData(), QfAdEntity.class);
                } else if (itemEntity.getType() == 501) {
                    gdtAdEntity = JsonUtils.fromJson(itemEntity.getData(), GdtAdEntity.class);
                }
            }
        }

        // A qf ad takes priority over a banner; when neither type is present, the slot is emptied.
        if (qfAdEntity != null) {
            // 广告位要显示qf广告
            showQfAd(activity, container, adPosition, qfAdEntity, true);
        } else if (gdtAdEntity != null) {
            // 广告位要显示gdt广告
            loadBannerAd(activity, gdtAdEntity, container, adPosition);
        } else {
            container.removeAllViews();
        }
    }

    /**
     * 显示qf广告
     *
     * @param container
     * @param adPosition 广告位置
     * @param entity
     */
    public static void showQfAd(final Context context, final ViewGroup container, final String adPosition,
                                final QfAdEntity entity, final boolean isInHome) {
        // Returns early when there is no first attachment with an image URL, and clears the slot
        // first so an older ad does not stay visible.
        if (entity == null || entity.getAttach() == null || entity.getAttach().size() <= 0
                || entity.getAttach().get(0) == null
                || TextUtils.isEmpty(((CommonAttachEntity) entity.getAttach().get(0)).getUrl())) {
            container.removeAllViews();
            return;
        }

        // 容器带有非空tag时说明已经放置过qf广告
        boolean isAlreadyHasQfAd = container.getTag() != null && !TextUtils.isEmpty((String)
                container.getTag()) ? true : false;

        SimpleDraweeView simpleDraweeView = null;
        TextView textView = null;

        // 已有广告时复用其中的view，否则清空容器并记录广告id
        if (isAlreadyHasQfAd) {
            // These lookups return null if the tagged views were removed, for example after
            // loadBannerAd cleared the container but left its tag; a null image view sends the
            // code into the rebuild below.
            simpleDraweeView = (SimpleDraweeView) container.findViewWithTag("simpleDraweeView");
            textView = (TextView) container.findViewWithTag("textView");
        } else {
            container.removeAllViews();
            // The tag is written only on first placement, so a reused container keeps the first
            // ad's id as its tag.
            container.setTag(String.valueOf(entity.getAd_id()));
        }

        // Rebuilds when no image view exists, either on first placement or when a tagged container
        // has lost its views.
        if (simpleDraweeView == null) {
            container.removeAllViews();
            ViewGroup viewGroup = createAdView(context, isInHome);
            container.addView(viewGroup);
            simpleDraweeView = (SimpleDraweeView) viewGroup.findViewWithTag("simpleDraweeView");
            textView = (TextView) viewGroup.findViewWithTag("textView");

            if (isInHome) {
                // The close icon exists only in the home layout, so its listener is attached only
                // then; on reuse, the listener from the earlier build stays in place.
                viewGroup.findViewWithTag("ivClose").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adVisible = false;
                        container.removeAllViews();
                    }
                });
            }
        }

        if (simpleDraweeView != null) {
            // The image URL and click handler are set on every call, so a reused view shows and
            // opens the latest entity.
            simpleDraweeView.setImageURI(Uri.parse(((CommonAttachEntity) entity.getAttach().get(0)).getUrl()));
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DensityUtil.openDirect(context, entity.getDirect(), false);
                    AdStatistics.record(context, entity.getAd_type(), adPosition,
                            String.valueOf(entity.getAd_id()));
                }
            });
        }

        if (textView != null) {
            // A show_ad value of 1 shows the badge; any other value makes it INVISIBLE, which
            // keeps its space in the layout instead of collapsing it.
            if (entity.getShow_ad() == 1) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 动态创建广告view，填到页面的广告位上
     *
     * @param context
     * @return
     */
    private static ViewGroup createAdView(Context context, boolean isInHome) {
        // Builds the slot: a full-width image, a small badge over its top-left corner and, for the
        // home layout, a close icon at the top right. The string tags set here are the keys
        // showQfAd passes to findViewWithTag, so both sides must use the same strings.
        RelativeLayout relativeLayout = new RelativeLayout(context);
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
        TextView textView = new TextView(context);

        ImageView imageView = null;
        if (isInHome) {
            imageView = new ImageView(context);
        }

        simpleDraweeView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Width is match-parent and height is wrap-content, so the ratio sets the height: a slot
        // 1000 px wide is drawn 160 px tall.
        simpleDraweeView.setAspectRatio(6.25f);
        // The image fills its box with CENTER_CROP; while loading or after a failure, a flat gray
        // color is stretched to fill it.
        simpleDraweeView.setHierarchy(com.facebook.drawee.generic.GenericDraweeHierarchyBuilder.newInstance(context
                .getResources())
                .setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP)
                .setPlaceholderImage(context.getResources().getDrawable(R.color.color_c3c3c3))
                .setPlaceholderImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(context.getResources().getDrawable(R.color.color_c3c3c3))
                .setFailureImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY)
                .build());
        simpleDraweeView.setTag("simpleDraweeView");

        textView.setText("广告");
        textView.setTextColor(context.getResources().getColor(R.color.white));
        textView.setBackgroundResource(R.drawable.corner_qfad_bg);
        // getDimension already returns pixels, so the size is applied in PX units to avoid scaling
        // it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen
                .sp_10));
        textView.setPadding(DensityUtil.dipToPx(context, 4), DensityUtil.dipToPx(context,
                1),
                DensityUtil.dipToPx(context, 4), DensityUtil.dipToPx(context, 1));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtil.dipToPx(context, 13);
        layoutParams.topMargin = DensityUtil.dipToPx(context, 6);
        textView.setLayoutParams(layoutParams);
        textView.setTag("textView");

        if (imageView != null) {
            imageView.setImageResource(R.mipmap.icon_close_red_packet);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil
                    .dipToPx(context, 18),
                    DensityUtil.dipToPx(context, 18));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.rightMargin = DensityUtil.dipToPx(context, 13);
            params.topMargin = DensityUtil.dipToPx(context, 7);
            imageView.setLayoutParams(params);
            imageView.setTag("ivClose");
        }

        // Views are added in drawing order, so the badge and close icon sit on top of the image.
        relativeLayout.addView(simpleDraweeView);
        relativeLayout.addView(textView);
        if (imageView != null) {
            relativeLayout.addView(imageView);
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayout.setLayoutParams(params);
        return relativeLayout;
    }

}
