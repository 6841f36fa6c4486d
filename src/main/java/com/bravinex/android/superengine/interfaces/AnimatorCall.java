/*
 * Callback run when an animation set in MainTabAnimator ends.
 */
package com.bravinex.android.superengine.interfaces;

public interface AnimatorCall {
    void onAnimationEnd();
}
