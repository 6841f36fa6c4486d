/*
 * Runs social login and logout on an Activity through Umeng's UMShareAPI and turns the platform's
 * profile map into a SocialUserInfo. Login takes two steps. LoginStart asks for OAuth
 * authorization, and only when that completes does getLoginInfo fetch the profile, which
 * loginInfoListener maps per platform before calling the LoginListener. LoginOut removes the
 * authorization and reports through the LoginOutListener. The platform and listeners live in
 * fields that each LoginStart or LoginOut call overwrites, so a second call made before the first
 * finishes changes where the pending callbacks report.
 */
package com.bravinex.yumenglibrary.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bravinex.yumenglibrary.bean.SocialUserInfo;
import com.bravinex.yumenglibrary.interfaces.LoginListener;
import com.bravinex.yumenglibrary.interfaces.LoginOutListener;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class YuMenLoginModel {

    /**
     * Aliases for the three platforms whose profile fields loginInfoListener maps; for any other
     * platform none of the bean's setters are called.
     */
    public static final SHARE_MEDIA WEIXIN = SHARE_MEDIA.WEIXIN;
    public static final SHARE_MEDIA QQ = SHARE_MEDIA.QQ;
    public static final SHARE_MEDIA SINA = SHARE_MEDIA.SINA;

    private Activity mcontext;
    private UMShareAPI mShareAPI;
    private SHARE_MEDIA LoginType;
    private LoginListener loginListener;
    private LoginOutListener loginOutListener;


    /**
     * Registers app credentials on the SDK's global PlatformConfig; static because the setting is
     * not tied to any YuMenLoginModel instance.
     */
    public static void initQQ(String QQAppId, String QQAppKey) {
        PlatformConfig.setQQZone(QQAppId, QQAppKey);
    }

    public static void initWeixin(String weixinAppId, String weixinAppKey) {
        PlatformConfig.setWeixin(weixinAppId, weixinAppKey);
    }

    public static void initSinaWeibo(String sinaWeiboAppId, String sinaWeiboAppKey) {
        PlatformConfig.setSinaWeibo(sinaWeiboAppId, sinaWeiboAppKey);
    }

    public YuMenLoginModel(Activity context) {
        this.mcontext = context;
        mShareAPI = UMShareAPI.get(mcontext);
    }

    public SHARE_MEDIA getLoginType() {
        return LoginType;
    }


    /**
     * Asks the SDK whether the client app for the given platform is installed on the device.
     */
    public boolean isInstall(SHARE_MEDIA loginType) {
        return mShareAPI.isInstall(mcontext, loginType);
    }

    //-------------------授权登录
    //--------------------loginType ：你要登录的类型,表头有
    public void LoginStart(SHARE_MEDIA loginType, LoginListener loginListener) {
        // Stored because the auth callback later reads LoginType to fetch the profile and reads
        // the listener to report the outcome.
        this.LoginType = loginType;
        this.loginListener = loginListener;
        mShareAPI.doOauthVerify(mcontext, LoginType, umAuthListener);
    }


    //--------------------注销登录
    public void LoginOut(SHARE_MEDIA loginType , LoginOutListener loginOutListener) {
        // Writes the same LoginType field that login uses, so a logout started during a login
        // changes which platform the profile is fetched for.
        this.LoginType = loginType;
        this.loginOutListener = loginOutListener;
        mShareAPI.deleteOauth(mcontext, LoginType, umdelAuthListener);
    }

    /**
     * 透传回调
     */
    public void onActivityResults(int RequestCode, int ResultCode, Intent data) {
        if (mShareAPI != null) {
            mShareAPI.onActivityResult(RequestCode, ResultCode, data);
        }
    }


    private void getLoginInfo() {
        // Uses the stored LoginType rather than the platform reported by the auth callback.
        mShareAPI.getPlatformInfo(mcontext, LoginType, loginInfoListener);
    }

    //授权回调
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(mcontext, "授权成功，正在获取用户信息", Toast.LENGTH_SHORT).show();
            getLoginInfo(); //获取用户信息
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(mcontext, "授权失败", Toast.LENGTH_SHORT).show();
            if (loginListener != null) loginListener.onError();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(mcontext, "取消授权", Toast.LENGTH_SHORT).show();
            if (loginListener != null) loginListener.onCancel();
        }
    };

    //账号删除授权
    private UMAuthListener umdelAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(mcontext, "账号已登出", Toast.LENGTH_SHORT).show();
            if (loginOutListener != null) loginOutListener.onComplete();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(mcontext, "账号登出异常", Toast.LENGTH_SHORT).show();
            if (loginOutListener != null) loginOutListener.onError();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if (loginOutListener != null) loginOutListener.onCancel();
        }
    };



    // 获取用户信息
    private UMAuthListener loginInfoListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A null profile map is treated as an error, so the listener receives onError instead
            // of an empty bean.
            if (data == null) {
                Toast.makeText(mcontext, "获取用户信息异常", Toast.LENGTH_SHORT).show();
                if (loginListener != null) loginListener.onError();
            } else {
                SocialUserInfo bean = new SocialUserInfo();
                if (platform == WEIXIN) {
                    bean.setUsersociatype("wechat");
                    bean.setUsername(data.get("nickname"));
                    bean.setUserimage(data.get("headimgurl"));
                    // Maps the WeChat sex code: "1" becomes 男 (male), any other non-empty value
                    // becomes 女 (female), and a missing or empty value stays empty. For example,
                    // "2" gives 女.
                    bean.setUsergender((TextUtils.isEmpty(data.get("sex")) ? "" : (data.get("sex").equals("1") ? "男" : "女")));
                    bean.setUserlocation(data.get("province"));
                    bean.setUserSocialID(data.get("openid"));
                } else if (platform == SINA) {
                    bean.setUsersociatype("sina");
                    bean.setUsername(data.get("screen_name"));
                    bean.setUserimage(data.get("profile_image_url"));
                    bean.setUsergender((TextUtils.isEmpty(data.get("gender")) ? "" : (data.get("gender").equals("1") ? "男" : "女")));
                    bean.setUserlocation(data.get("location"));
                    bean.setUserSocialID(data.get("uid"));
                } else if (platform == QQ) {
                    bean.setUsersociatype("qq");
                    bean.setUsername(data.get("screen_name"));
                    bean.setUserimage(data.get("profile_image_url"));
                    // QQ's gender string is passed through unchanged, unlike the code mapping used
                    // for WeChat and Weibo.
                    bean.setUsergender(data.get("gender"));
                    bean.setUserlocation(data.get("province"));
                    bean.setUserSocialID(data.get("openid"));
                }
                // Called for any platform, so an unmapped platform still reports success with a
                // bean whose setters were never called.
                if (loginListener != null) loginListener.onComplete(bean);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.e("onError", t.toString() + "");
            Toast.makeText(mcontext, "获取用户信息异常", Toast.LENGTH_SHORT).show();
            if (loginListener != null) loginListener.onError();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(mcontext, "取消获取用户信息", Toast.LENGTH_SHORT).show();
            if (loginListener != null) loginListener.onCancel();
        }
    };
}
