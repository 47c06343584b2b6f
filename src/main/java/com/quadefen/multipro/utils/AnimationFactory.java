package com.quadefen.multipro.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Describe:动画创建工具类
 */
public class AnimationFactory {
    /**
     * 获取一个TranslateAnimation
     *
     * @param duration    duration
     * @param fromXStart  fromXDelta
     * @param fromXEnd    toXDelta
     * @param fromYStart  fromYDelta
     * @param fromYEnd    toYDelta
     * @param startOffset startOffset
     * @return TranslateAnimation
     */
    public static TranslateAnimation createTranslateAnimation(long duration, float fromXStart, float fromXEnd, float fromYStart, float fromYEnd, long startOffset) {
        // The deltas are absolute pixel offsets; despite their names, fromXEnd and fromYEnd are
        // the target deltas.
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXStart, fromXEnd, fromYStart, fromYEnd);
        translateAnimation.setDuration(duration);
        // Decelerates toward the end, like createScaleAnimation.
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setStartOffset(startOffset);
        return translateAnimation;
    }

    /**
     * 获取一个RotateAnimation
     *
     * @param fromDegrees fromDegrees
     * @param toDegrees   toDegrees
     * @param duration    duration
     * @return RotateAnimation
     */
    public static RotateAnimation createRotateAnimation(long duration, int fromDegrees, float toDegrees) {
        // Pivots on the view's own centre. No interpolator is set, so Android's default
        // accelerate-decelerate curve applies.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(duration);
        return rotateAnimation;
    }

    /**
     * 获取一个AlphaAnimation
     *
     * @param fromAlpha   fromAlpha
     * @param toAlpha     toAlpha
     * @param duration    duration
     * @param startOffset startOffset
     * @return AlphaAnimation
     */
    public static AlphaAnimation createAlphaAnimation(float fromAlpha, float toAlpha, long duration, long startOffset) {
        // No interpolator is set, so the default curve applies.
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setStartOffset(startOffset);
        return alphaAnimation;
    }

    /**
     * 获取一个ScaleAnimation
     *
     * @param fromScale   fromScale
     * @param toScale     toScale
     * @param duration    duration
     * @param startOffset startOffset
     * @return ScaleAnimation
     */
    public static ScaleAnimation createScaleAnimation(long duration, float fromScale, float toScale, long startOffset) {
        // The same factor is applied to both axes, with the view's own centre as pivot.
        ScaleAnimation animation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setStartOffset(startOffset);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(duration);
        return animation;
    }

}
