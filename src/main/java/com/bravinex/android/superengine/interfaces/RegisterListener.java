/*
 * Registration outcome callback: success without data, or an error message.
 */
package com.bravinex.android.superengine.interfaces;

/**
 * 注册监听接口
 */

public interface RegisterListener {
    void onResponse();
    void onErrorListener(String ERROR);
}
