/*
 * Signs the user in with a mobile number and password. The confirm image checks that both fields
 * are filled, then calls login, which passes them to UserData.Login with logintype "mobileno". On
 * success UserData opens the next screen; an unknown user gets the returned message as a toast.
 * The other two links open password reset and registration for a result. A finished registration
 * (result code 1) fills in the returned credentials and clicks confirm, so the new account signs
 * in at once.
 */
package com.bravinex.android.superengine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.bean.HttpBean.LoginBean;
import com.bravinex.android.superengine.data.UserData;
import com.bravinex.android.superengine.interfaces.LoginListener;
import com.talratia.BaseActivity.MchBaseActivity;
import com.talratia.util.MchCommon;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends MchBaseActivity {
    private TextView login_retrieve, login_register;
    private ImageView login_qd;

    private EditText login_username, login_password;

    /**
     * Request codes that tell the registration and password-reset results apart in
     * onActivityResult; only the registration code is acted on.
     */
    private final int RECOD_R = 10;
    private final int RECOD_Z = 11;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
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

    }

    @Override
    public void initView() {
        login_retrieve = (TextView) findViewById(R.id.login_retrieve);
        login_register = (TextView) findViewById(R.id.login_register);

        login_qd = (ImageView) findViewById(R.id.login_qd);
        login_username = (EditText) findViewById(R.id.login_username);
        login_password = (EditText) findViewById(R.id.login_password);
    }

    @Override
    public void initViewData() {
        login_username.setText("10000000000");
        login_password.setText("PASSWORD_PLACEHOLDER");
    }

    @Override
    public void initViewListener() {
        login_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty; otherwise a toast is shown and no request is
                // made.
                if (!MchCommon.isEmpty(login_username.getText()) && !MchCommon.isEmpty(login_password.getText())) {
                    login();
                } else {
                    MchCommon.MakeText(getActivity(), "输入不能为空");
                }
            }
        });
        login_retrieve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重置密码
                GoActivityForResult(RetrievePasswordActivity.class, RECOD_Z);
            }
        });
        login_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //注册
                GoActivityForResult(RegisterActivity.class, RECOD_R);
            }
        });
    }

    @Override
    public void ActivityCreatedData() {

    }

    @Override
    public void onBackClickListener() {
        GoActivity(StartLoginActivity.class, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the password reset screen match no case, so nothing happens for them.
        switch (requestCode) {
            case RECOD_R:
                //注册完成
                if (resultCode == 1) {
                    // With result code 1, registration sends back loginname and password in the
                    // extras.
                    Bundle bundle = data.getExtras();
                    String loginname = bundle.getString("loginname");
                    String password = bundle.getString("password");
                    // The fields are filled first because the click handler reads them.
                    // performClick below then runs the same empty check and login as a real tap.
                    login_username.setText(loginname);
                    login_password.setText(password);
                    //触发登陆
                    login_qd.performClick();
                }
                break;
        }
    }

    /**
     * 登陆接口
     */
    private void login() {
        // The raw field text is sent without trimming, so leading or trailing spaces become part
        // of the credentials.
        Map<String, String> params = new HashMap<>();
        params.put("loginname", login_username.getText().toString());
        params.put("loginpwd", login_password.getText().toString());
        params.put("logintype", "mobileno");
        // UserData.Login reports three outcomes: success, unknown user with a message, and other
        // errors. Only the first two change this screen.
        UserData.get().Login(this, params, new LoginListener() {
            @Override
            public void onResponse(LoginBean bean) {
                //登陆完成后，启动跳转页面
                UserData.get().GoStartViewPage(getActivity(), true);
            }

            @Override
            public void onUserNull(String error) {
                //用户不存在
                MchCommon.MakeText(getActivity(), error);
            }

            @Override
            public void onErrorListener(String error) {

            }
        });
    }
}
