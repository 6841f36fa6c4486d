/*
 * Outcome callback for adding a like: success or failure, without data.
 */
package com.bravinex.android.superengine.interfaces;

/**
 * 增加喜欢接口监听
 */

public interface LikeListener {

    void onResponse();

    void onErrorListener();

}
