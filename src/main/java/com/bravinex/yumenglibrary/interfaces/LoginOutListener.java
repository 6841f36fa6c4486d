/*
 * Callbacks reporting whether logging out of a social account completed, failed or was cancelled.
 */
package com.bravinex.yumenglibrary.interfaces;

public interface LoginOutListener {
    void onComplete();

    void onError();

    void onCancel();
}
