/*
 * Entry screen that, one second after creation, logs in again a user whose login is stored in
 * UserData, and otherwise reveals a panel offering account login, registration, and Sina, WeChat
 * or QQ sign-in. Social sign-in goes through YuMenLoginModel, and its result feeds Login. When
 * Login reports onUserNull, Register runs once and then calls Login again with the retry flag
 * cleared. Both login paths pass a successful response to UserData.GoStartViewPage.
 * yuMenLoginModel is built in initData and must exist before a social icon is tapped or
 * onActivityResult runs, since both use it.
 */
package com.bravinex.android.superengine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.bean.HttpBean.LoginBean;
import com.bravinex.android.superengine.data.UserData;
import com.bravinex.android.superengine.interfaces.AnimatorCall;
import com.bravinex.android.superengine.interfaces.LoginListener;
import com.bravinex.android.superengine.interfaces.RegisterListener;
import com.bravinex.android.superengine.model.MainTabAnimator;
import com.bravinex.yumenglibrary.bean.SocialUserInfo;
import com.bravinex.yumenglibrary.login.YuMenLoginModel;
import com.talratia.BaseActivity.MchBaseActivity;
import com.talratia.util.ActivityTool;
import com.talratia.util.MchCommon;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * TODO 程序入口动画页面，可登陆或注册或三方登陆
 */

public class StartLoginActivity extends MchBaseActivity {

    private Button login_register, login_dl;
    /**
     * Panel that startAnimations reveals by playing mAnimSlideOutTop on it and making it visible.
     */
    private LinearLayout linearLayout;
    private ImageView login_sina, login_weixin, login_qq, image_end;
    /**
     * Loaded in initViewData from the venvy_slide_in_top resource; startAnimations plays it, so it
     * must be loaded before isLogin runs.
     */
    private Animation mAnimSlideOutTop;
    /**
     * Built in initData and shared by LoginSocial and onActivityResult.
     */
    private YuMenLoginModel yuMenLoginModel;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_startlogin;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isBackPressed() {
        return true;
    }

    @Override
    protected boolean isToolbars() {
        return true;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    public void initData() {
        yuMenLoginModel = new YuMenLoginModel(this);
    }

    @Override
    public void initView() {
        login_register = (Button) findViewById(R.id.login_register);
        login_dl = (Button) findViewById(R.id.login_dl);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        login_sina = (ImageView) findViewById(R.id.login_sina);
        login_weixin = (ImageView) findViewById(R.id.login_weixin);
        login_qq = (ImageView) findViewById(R.id.login_qq);
        image_end = (ImageView) findViewById(R.id.image_end);
    }

    @Override
    public void initViewData() {
        mAnimSlideOutTop = AnimationUtils.loadAnimation(
                this, R.anim.venvy_slide_in_top);
    }

    @Override
    public void initViewListener() {
        login_dl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivity(LoginActivity.class, true);
            }
        });
        login_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivity(RegisterActivity.class);
            }
        });
        login_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each social icon passes its own platform constant to LoginSocial; the three
                // handlers differ only in that constant.
                LoginSocial(YuMenLoginModel.SINA);
            }
        });
        login_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginSocial(YuMenLoginModel.WEIXIN);
            }
        });
        login_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginSocial(YuMenLoginModel.QQ);
            }
        });
    }

    @Override
    public void ActivityCreatedData() {
        // Puts off the stored-login check by 1000 ms on a Handler bound to the calling thread's
        // looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isLogin();
            }
        }, 1000);
    }

    @Override
    public void onBackClickListener() {
        ActivityTool.finish(this);
    }

    /**
     * TODO 用户是否曾经登陆过
     * 已登陆过直接登陆，无登陆过则显示登陆注册
     */
    private void isLogin() {
        // Login again with the saved user number, password and login type, sent as stored. Success
        // moves on through GoStartViewPage. Either failure callback falls back to showing the
        // panel, and onUserNull also shows its error text through MchCommon.MakeText.
        if (UserData.get().isUserLogin()) {
            Map<String, String> params = new HashMap<>();
            params.put("loginname", UserData.get().getUserInfo().getUserno());
            params.put("loginpwd", UserData.get().getUserInfo().getUserpassword());
            params.put("logintype", UserData.get().getUserInfo().getLogintype());
            UserData.get().Login(getActivity(), params, new LoginListener() {
                @Override
                public void onResponse(LoginBean bean) {
                    UserData.get().GoStartViewPage(getActivity(), true);
                }

                @Override
                public void onUserNull(String error) {
                    MchCommon.MakeText(getActivity(), error);
                    startAnimations();
                }

                @Override
                public void onErrorListener(String error) {
                    startAnimations();
                }
            });
        } else {
            startAnimations();
        }
    }

    /**
     * TODO 显示登陆界面动画
     */
    private void startAnimations() {
        // The panel is made visible at once while its animation plays on it.
        linearLayout.startAnimation(mAnimSlideOutTop);
        linearLayout.setVisibility(View.VISIBLE);
        // image_end stays hidden until the 0 to 1 alpha animation on it ends, and only then is it
        // set visible.
        MainTabAnimator.get().doAnimateModel(image_end, MainTabAnimator.alpha, 0f, 1.0f, new AnimatorCall() {
            @Override
            public void onAnimationEnd() {
                image_end.setVisibility(View.VISIBLE);
            }
        }, 600);
    }

    /**
     * TODO QQ，微信，新浪 登陆授权
     *
     * @param logintype
     */
    private void LoginSocial(final SHARE_MEDIA logintype) {
        // Only onComplete acts: the returned SocialUserInfo goes to Login with tag true, so one
        // registration attempt may follow. Error and cancel leave the screen as it is.
        yuMenLoginModel.LoginStart(logintype, new com.bravinex.yumenglibrary.interfaces.LoginListener() {

            @Override
            public void onComplete(SocialUserInfo socialUserInfo) {
                Login(socialUserInfo, true);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * TODO 第三方登陆 登陆操作
     * UserID 和UserSociatype 进行登陆
     *
     * @param socialUserInfo
     * @param tag            true:登陆失败后自动注册 false:失败后不进行注册操作
     */
    private void Login(final SocialUserInfo socialUserInfo, final boolean tag) {
        // The social ID serves as loginname and the type from getUsersociatype as logintype, with
        // an empty loginpwd.
        Map<String, String> params = new HashMap<>();
        params.put("loginname", socialUserInfo.getUserSocialID());
        params.put("loginpwd", "");
        params.put("logintype", socialUserInfo.getUsersociatype());
        UserData.get().Login(getActivity(), params, new LoginListener() {
            @Override
            public void onResponse(LoginBean bean) {
                UserData.get().GoStartViewPage(getActivity(), true);
            }

            @Override
            public void onUserNull(String error) {
                // The chain stops after one round: Login(info, true), then onUserNull, then
                // Register, then onResponse, then Login(info, false). If that second login also
                // reports onUserNull, tag is false and nothing more happens.
                if (tag)
                    Register(socialUserInfo);
            }

            @Override
            public void onErrorListener(String error) {

            }
        });
    }

    /**
     * TODO 注册操作  注册following操作
     * 使用UserID
     *
     * @param socialUserInfo
     */
    private void Register(final SocialUserInfo socialUserInfo) {
        // Uses the same social ID and type that Login sends. A blank username or image is sent as
        // an empty aliasname or avatar value rather than left out of the map.
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginname", socialUserInfo.getUserSocialID());
        params.put("password", "");
        params.put("aliasname", (MchCommon.isEmpty(socialUserInfo.getUsername())) ? "" : socialUserInfo.getUsername());
        params.put("logintype", socialUserInfo.getUsersociatype());
        params.put("avatar", (MchCommon.isEmpty(socialUserInfo.getUserimage())) ? "" : socialUserInfo.getUserimage());
        UserData.get().Register(this, params, new RegisterListener() {

            @Override
            public void onResponse() {
                // Retries with tag false, so a second onUserNull cannot start another
                // registration.
                Login(socialUserInfo, false);
            }

            @Override
            public void onErrorListener(String error) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to yuMenLoginModel after the base class has handled it.
        yuMenLoginModel.onActivityResults(requestCode, resultCode, data);
    }
}
