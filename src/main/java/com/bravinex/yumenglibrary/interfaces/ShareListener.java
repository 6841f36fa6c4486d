/*
 * Callbacks reporting whether a share finished, failed or was cancelled, without platform details.
 */
package com.bravinex.yumenglibrary.interfaces;

public interface ShareListener {
    void onResult();

    void onError();

    void onCancel();
}
