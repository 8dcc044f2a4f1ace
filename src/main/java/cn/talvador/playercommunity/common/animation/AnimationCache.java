package cn.talvador.playercommunity.common.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * 全局动画缓存，避免每次创建新动画对象。
 * 动画对象在第一次访问时创建，后续复用。
 */
public class AnimationCache {

    /**
     * One shared instance per animation. Every view that uses a getter gets the same object, so
     * changing it affects all of them.
     */
    private static Animation fadeIn;
    private static Animation fadeOut;
    private static AnimationSet popIn;
    private static AnimationSet popOut;

    /**
     * 获取淡入动画：从 0.6 alpha 渐变到 1.0
     */
    public static Animation getFadeIn() {
        if (fadeIn == null) {
            // Starts at 0.6 alpha, not 0, so the view never fully vanishes before brightening.
            fadeIn = new AlphaAnimation(0.6f, 1.0f);
            fadeIn.setDuration(200);
        }
        return fadeIn;
    }

    /**
     * 获取淡出动画：从 1.0 alpha 渐变到 0
     */
    public static Animation getFadeOut() {
        if (fadeOut == null) {
            fadeOut = new AlphaAnimation(1.0f, 0f);
            fadeOut.setDuration(200);
        }
        return fadeOut;
    }

    /**
     * 获取弹出动画：缩放 0.9→1.0 + alpha 0→1，100ms
     */
    public static Animation getPopIn() {
        if (popIn == null) {
            // The pivot is horizontally centred at the top edge, so the view grows downward from
            // its top.
            ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.0f);
            AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
            // Passing true shares the set's interpolator with both children. The 100 ms duration
            // set on the set applies to the scale and the alpha together.
            popIn = new AnimationSet(true);
            popIn.setDuration(100);
            popIn.addAnimation(scale);
            popIn.addAnimation(alpha);
        }
        return popIn;
    }

    /**
     * 获取收起动画：缩放 1.0→0.9 + alpha 1→0，100ms
     */
    public static Animation getPopOut() {
        if (popOut == null) {
            // Uses the same top-centre pivot as popIn, so popIn and popOut mirror each other.
            ScaleAnimation scale = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.0f);
            AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
            popOut = new AnimationSet(true);
            popOut.setDuration(100);
            popOut.addAnimation(scale);
            popOut.addAnimation(alpha);
        }
        return popOut;
    }
}
