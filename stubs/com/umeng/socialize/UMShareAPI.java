/*
 * Stand-in for Umeng social's UMShareAPI (com.umeng.socialize.UMShareAPI), a sign-in service
 * that can't be had here and is not rebuilt. It lets YuMenLoginModel run: a platform set up
 * through PlatformConfig authorizes at once, and its profile is a stand-in account read from the
 * System properties umeng.account.id (required), umeng.account.name, umeng.account.avatar,
 * umeng.account.gender and umeng.account.location, answered under that platform's profile keys.
 * Callbacks come on the main thread, as from the real service.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * No platform client exists here; a platform set up through PlatformConfig stands for one.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return PlatformConfig.isSetUp(platform);
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (!PlatformConfig.isSetUp(platform)) {
            error(platform, ACTION_AUTHORIZE, listener, new IllegalStateException(platform + " has no keys in PlatformConfig"));
            return;
        }
        Map<String, String> data = new HashMap<>();
        String id = System.getProperty("umeng.account.id");
        if (!TextUtils.isEmpty(id)) {
            data.put(platform == SHARE_MEDIA.SINA ? "uid" : "openid", id);
        }
        complete(platform, ACTION_AUTHORIZE, listener, data);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (platform == null) {
            error(null, ACTION_DELETE, listener, new IllegalArgumentException("no platform"));
            return;
        }
        complete(platform, ACTION_DELETE, listener, new HashMap<String, String>());
    }

    /**
     * No authorization screen is opened here, so there is no result to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The stand-in account under the keys each platform's profile uses.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (!PlatformConfig.isSetUp(platform)) {
            error(platform, ACTION_GET_PROFILE, listener, new IllegalStateException(platform + " has no keys in PlatformConfig"));
            return;
        }
        String id = System.getProperty("umeng.account.id");
        if (TextUtils.isEmpty(id)) {
            error(platform, ACTION_GET_PROFILE, listener, new IllegalStateException("no account set in umeng.account.id"));
            return;
        }
        Map<String, String> data = new HashMap<>();
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                put(data, "openid", "id");
                put(data, "nickname", "name");
                put(data, "headimgurl", "avatar");
                put(data, "sex", "gender");
                put(data, "province", "location");
                break;
            case SINA:
                put(data, "uid", "id");
                put(data, "screen_name", "name");
                put(data, "profile_image_url", "avatar");
                put(data, "gender", "gender");
                put(data, "location", "location");
                break;
            default:
                put(data, "openid", "id");
                put(data, "screen_name", "name");
                put(data, "profile_image_url", "avatar");
                put(data, "gender", "gender");
                put(data, "province", "location");
                break;
        }
        complete(platform, ACTION_GET_PROFILE, listener, data);
    }

    private static void put(Map<String, String> data, String key, String setting) {
        String value = System.getProperty("umeng.account." + setting);
        if (value != null) {
            data.put(key, value);
        }
    }

    private void complete(final SHARE_MEDIA platform, final int action, final UMAuthListener listener,
                          final Map<String, String> data) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }

    private void error(final SHARE_MEDIA platform, final int action, final UMAuthListener listener, final Throwable t) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, action, t);
            }
        });
    }
}
