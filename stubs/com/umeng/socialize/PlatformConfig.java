/*
 * Stand-in for Umeng social's PlatformConfig (com.umeng.socialize.PlatformConfig), which no
 * registry here serves. It keeps the app keys YuMenLoginModel.initQQ/initWeixin/initSinaWeibo
 * hand it; a platform counts as set up for UMShareAPI and ShareAction only once its keys are in.
 */
package com.umeng.socialize;

import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {

    private static final Map<SHARE_MEDIA, String> appIds = new EnumMap<>(SHARE_MEDIA.class);

    /**
     * QQ's keys serve both QQ and QZone.
     */
    public static void setQQZone(String appId, String appKey) {
        put(appId, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
    }

    /**
     * WeChat's keys serve both WeChat and its circle of friends.
     */
    public static void setWeixin(String appId, String appSecret) {
        put(appId, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
        put(appKey, SHARE_MEDIA.SINA);
    }

    private static synchronized void put(String appId, SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA platform : platforms) {
            if (TextUtils.isEmpty(appId)) {
                appIds.remove(platform);
            } else {
                appIds.put(platform, appId);
            }
        }
    }

    static synchronized boolean isSetUp(SHARE_MEDIA platform) {
        return platform != null && appIds.containsKey(platform);
    }
}
