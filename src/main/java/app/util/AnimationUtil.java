/*
 * Wraps ObjectAnimator for common view effects: alpha fades, horizontal scroll, background color
 * change and vertical translation. Each helper builds one animator on a named view property. Fades
 * and color changes always start at once. The scroll and slide helpers can return an animator that
 * has not started, so the caller can start it later or combine it with others.
 */
package app.util;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

public class AnimationUtil {

    ///////////////////////////////////////////////
    ////////////// 淡入淡出 ///////////////////////
    ///////////////////////////////////////////////
    public static Animator fadeIn(View view) {
        // Uses 200 ms and no listener.
        return fadeInWithListener(view, 200, null);
    }

    public static Animator fadeInWithListener(View view, long duration, Animator.AnimatorListener listener) {
        // The start value is given as 0, so the view jumps to transparent first even if it was
        // partly visible.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        anim.setDuration(duration);
        if (listener != null) {
            anim.addListener(listener);
        }
        anim.start();
        return anim;
    }

    public static Animator fadeOut(View view) {
        return fadeOutWithListener(view, 200, null);
    }

    public static Animator fadeOutWithListener(View view, long duration, Animator.AnimatorListener listener) {
        // Starts from fully opaque, whatever the current alpha is.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        anim.setDuration(duration);
        if (listener != null) {
            anim.addListener(listener);
        }
        anim.start();
        return anim;
    }

    ///////////////////////////////////////////////
    ///////////// 平行移动 //////////////////////////
    ///////////////////////////////////////////////
    public static Animator scrollHorizontally(View view, int distance, int duration, int delay, boolean autostart) {
        // Only an end value is given, so the animation runs from the view's current scrollX to
        // distance. distance is an absolute scroll position in pixels, not an offset.
        ObjectAnimator anim = ObjectAnimator.ofInt(view, "scrollX", distance);
        anim.setDuration(duration);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        // The delay counts from start(), which the caller must call when autostart is false.
        anim.setStartDelay(delay);
        if (autostart) {
            anim.start();
        }
        return anim;
    }

    ////////////////////////////////////////////////
    //////////////// 颜色变化 //////////////
    ////////////////////////////////////////////////
    public static void animateBackgroundColor(View view, int colorFrom, int colorTo, int duration) {
        // ArgbEvaluator blends each color channel on its own; plain int interpolation would
        // produce wrong colors in between.
        ObjectAnimator colorAnim = ObjectAnimator.ofInt(view, "backgroundColor", colorFrom, colorTo);
        colorAnim.setDuration(duration);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.start();
    }

    ///////////////////////////////////////////////
    /////////// 纵向平移 /////////////////////////
    ///////////////////////////////////////////////
    public static Animator slideVertically(View view, final int distY, int duration, boolean autoStart,
                                           boolean animated) {
        // Animates from the current translationY to distY, so repeated calls with the same distY
        // do not move the view any further.
        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(view, "translationY", distY);
        if (animated) {
            // The overshoot makes the view pass distY and settle back; otherwise the default
            // interpolator is used.
            transAnimator.setInterpolator(new OvershootInterpolator());
        }
        transAnimator.setDuration(duration);
        if (autoStart) {
            transAnimator.start();
        }
        return transAnimator;
    }
}
