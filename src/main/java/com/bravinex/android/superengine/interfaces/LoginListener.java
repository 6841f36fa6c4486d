/*
 * Login outcome callback: a LoginBean on success, or a message for an error or a null user.
 */
package com.bravinex.android.superengine.interfaces;

import com.bravinex.android.superengine.bean.HttpBean.LoginBean;

/**
 * 登录监听接口
 */

public interface LoginListener {


    void onResponse(LoginBean loginBean);

    void onErrorListener(String ERROR);

    void onUserNull(String ERROR);
}
