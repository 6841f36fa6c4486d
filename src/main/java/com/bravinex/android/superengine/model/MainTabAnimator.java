/*
 * Plays short property animations on views with nineoldandroids, shared as one lazily built
 * instance. Each method runs its ObjectAnimators together in an AnimatorSet for 200 ms unless a
 * duration is passed. Open methods make the view visible and animate it away from its resting
 * place. Close methods animate it back and set it GONE when the set ends, so equal arguments make
 * them mirror each other. Only doAnimateModel and doAnimateCloseY notify an AnimatorCall.
 */
package com.bravinex.android.superengine.model;

import android.view.View;

import com.bravinex.android.superengine.interfaces.AnimatorCall;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class MainTabAnimator {
    private String TAG = getClass().getName();
    /**
     * Property names passed to ObjectAnimator.ofFloat; each must name an animatable view property,
     * and since they are not final, reassigning one changes later animations.
     */
    public static String rotation = "rotation", translationX = "translationX", translationY = "translationY", scaleX = "scaleX", scaleY = "scaleY", alpha = "alpha";
    private static final int time = 200;

    public static MainTabAnimator mainTabAnimator;

    /**
     * Synchronized so that callers racing on the first call still share one instance.
     */
    public static synchronized MainTabAnimator get() {
        if (mainTabAnimator == null) {
            mainTabAnimator = new MainTabAnimator();
        }
        return mainTabAnimator;
    }

    public void doAnimateModel(View view, String Animatorname, float v1, float v2, AnimatorCall animatorCall) {
        doAnimateModel(view, Animatorname, v1, v2, animatorCall, time);
    }

    /**
     * 对指定属性执行动画
     */
    public void doAnimateModel(View view, String Animatorname, float v1, float v2, AnimatorCall animatorCall, int time) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, Animatorname, v1, v2)
        );
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animatorCall != null) {
                    animatorCall.onAnimationEnd();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.setDuration(time).start();
    }

    /**
     * Y轴开启动画
     *
     * @param view
     * @param translationy
     */
    public void doAnimateOpenY(View view, int translationy) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Negative translationY moves up, so translationy 100 slides the view 100 px above its
        // layout position while it fades in, and it stays there.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, translationY, 0, -1 * translationy),
                ObjectAnimator.ofFloat(view, alpha, 0, 1)
        );
        animatorSet.setDuration(time).start();
    }

    /**
     * Y轴关闭动画
     *
     * @param view
     * @param translationy
     */
    public void doAnimateCloseY(final View view, int translationy, final AnimatorCall animatorCall) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Starts from the offset doAnimateOpenY leaves, returning to 0 while fading out.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, translationY, -1 * translationy, 0),
                ObjectAnimator.ofFloat(view, alpha, 1, 0)
        );
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hidden before the callback runs, so the callback already sees the view GONE.
                view.setVisibility(View.GONE);
                if (animatorCall != null) {
                    animatorCall.onAnimationEnd();
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.setDuration(time).start();
    }

    /**
     * 开始展开动画
     * angle;//角度 -90(元素向左展开)~90(元素向右展开)
     * radius;展开直径
     */

    public void doAnimateOpen(View view, int angle, int radius) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        // 根据半径和角度计算出偏移量
        double degree = Math.PI * angle / 180;
        // Converts angle and radius to pixel offsets, truncated by the int cast: with radius 100,
        // angle 0 gives (100, 0) to the right, angle 90 gives (0, 100) downward, and angle -90
        // gives (0, -100) upward.
        int translationx = (int) (radius * Math.cos(degree));
        int translationy = (int) (radius * Math.sin(degree));
        // The sign comes from radius, not angle: any radius above -90 gives 90, so rotation runs
        // 0, 630, 360.
        int radiusabs = (radius > -90 ? 1 : -1) * 90;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, translationX, 0, translationx),
                ObjectAnimator.ofFloat(view, translationY, 0, translationy),
                ObjectAnimator.ofFloat(view, scaleX, 0, 1),
                ObjectAnimator.ofFloat(view, scaleY, 0, 1),
                ObjectAnimator.ofFloat(view, rotation, 0, radiusabs * 7, 360),
                ObjectAnimator.ofFloat(view, alpha, 0, 1)
        );
        animatorSet.setDuration(time).start();
    }

    /**
     * 开始收缩动画
     * angle;//角度 -90(元素向左展开)~90(元素向右收缩)
     * radius;展开直径
     */
    public void doAnimateClose(final View view, final int angle, final int radius) {
        // 根据半径和角度计算出偏移量
        double degree = Math.PI * angle / 180;
        // Computed as in doAnimateOpen, so equal arguments start the close where the open ended.
        int translationx = (int) (radius * Math.cos(degree));
        int translationy = (int) (radius * Math.sin(degree));
        // Opposite sign: any radius above -90 gives -90, so rotation runs 360, -450, 0.
        int radiusabs = (radius > -90 ? -1 : 1) * 90;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, translationX, translationx, 0),
                ObjectAnimator.ofFloat(view, translationY, translationy, 0),
                ObjectAnimator.ofFloat(view, scaleX, 1, 0),
                ObjectAnimator.ofFloat(view, scaleY, 1, 0),
                ObjectAnimator.ofFloat(view, rotation, 360, radiusabs * 5, 0),
                ObjectAnimator.ofFloat(view, alpha, 1, 0)
        );
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Unlike doAnimateCloseY, this one notifies no callback.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.setDuration(time).start();
    }
}
