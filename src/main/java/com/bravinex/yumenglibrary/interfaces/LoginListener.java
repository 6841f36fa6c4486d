/*
 * Callbacks for a social login: the built user profile on success, or error or cancel.
 */
package com.bravinex.yumenglibrary.interfaces;

import com.bravinex.yumenglibrary.bean.SocialUserInfo;

public interface LoginListener {
    void onComplete(SocialUserInfo socialUserInfo);

    void onError();

    void onCancel();
}
