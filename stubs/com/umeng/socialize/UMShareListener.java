/*
 * Stand-in for Umeng social's UMShareListener (com.umeng.socialize.UMShareListener), which no
 * registry here serves; the shape ShareModel's listener implements (no onStart).
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
