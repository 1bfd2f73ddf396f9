package com.talrotor.forum.wedgit.pailistvideo;

import android.util.Pair;

/**
 * 视频封面的缩放方式：视频与容器宽高比接近（相差 10% 以内）时铺满裁剪，否则完整显示。
 */
public class VideoUtils {

    public enum ScaleType {
        CENTER_CROP, FIT_CENTER
    }

    /**
     * @param container 容器的宽、高
     * @param target    视频的宽、高
     */
    public static ScaleType getScaleType(Pair<Integer, Integer> container, Pair<Integer, Integer> target) {
        // Any size of zero or less falls back to FIT_CENTER, which also avoids a division by zero.
        if (container.first <= 0 || container.second <= 0 || target.first <= 0 || target.second <= 0) {
            return ScaleType.FIT_CENTER;
        }
        float containerRatio = container.first / (float) container.second;
        float targetRatio = target.first / (float) target.second;
        // Relative gap between the two ratios. Example: a 1080x1920 container (0.5625) crops
        // targets with ratios from about 0.506 to 0.619, while a 1920x1080 video (1.78) gets
        // FIT_CENTER.
        return Math.abs(targetRatio - containerRatio) / containerRatio <= 0.1f ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER;
    }
}
