/*
 * Registers a phone-number account and returns the new credentials to the caller. The code-request
 * label posts the phone number to testgetcode and reports whether the server accepted it. The
 * register button checks the form locally, then passes loginname, password, nickname, login type
 * and code to UserData.Register. On success the phone number and password go back through
 * FinishForResult, so the caller can use them to log in.
 */
package com.bravinex.android.superengine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bravinex.android.superengine.Http.HttpUrl;
import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.bean.HttpBean.HttpModelBean;
import com.bravinex.android.superengine.data.UserData;
import com.bravinex.android.superengine.interfaces.RegisterListener;
import com.talratia.BaseActivity.MchBaseActivity;
import com.talratia.HttpData.HttpData;
import com.talratia.interfaces.HttpListener;
import com.talratia.util.MchCommon;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户注册页面
 */
public class RegisterActivity extends MchBaseActivity {
	
	/**
	 * Phone number. It is sent as "mobile" when a code is requested and as "loginname" when
	 * registering.
	 */
	private EditText register_username;
	private EditText register_name;
	/**
	 * Verification code field, sent as "randomCode".
	 */
	private EditText register_yzm;
	private EditText register_passwords1;
	private EditText register_passwords2;
	/**
	 * A text view that acts as the "send code" button.
	 */
	private TextView register_post;
	private Button register_bt;


	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_register;
	}

	@Override
	protected boolean isBackPressed() {
		return false;
	}

	@Override
	protected TransitionMode getOverridePendingTransitionMode() {
		return null;
	}

	@Override
	protected boolean isToolbars() {
		return false;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		register_username = (EditText) findViewById(R.id.register_username);
		register_passwords1 = (EditText) findViewById(R.id.register_passwords1);
		register_passwords2 = (EditText) findViewById(R.id.register_passwords2);
		register_name = (EditText) findViewById(R.id.register_name);
		register_yzm = (EditText) findViewById(R.id.register_yzm);
		register_post = (TextView) findViewById(R.id.register_post);
		register_bt = (Button) findViewById(R.id.register_bt);
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initViewListener() {

		register_post.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only emptiness is checked here. The number's format is left to the server.
				if (MchCommon.isEmpty(register_username.getText())) {
					MchCommon.MakeText(getActivity(), "请输入手机号");
					return;
				}
				getCode();
			}
		});

		register_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Phone, both passwords and nickname must all be non-empty before anything is
				// sent. The verification code is not checked here but by the server.
				if (MchCommon.isEmpty(register_username.getText()) || MchCommon.isEmpty(register_passwords1.getText()) || MchCommon.isEmpty(register_passwords2.getText()) || MchCommon.isEmpty(register_name.getText())) {
					MchCommon.MakeText(getActivity(), "输入不能为空");
					return;
				}

				// Exact string comparison, so a trailing space in either field counts as a
				// mismatch.
				if (!register_passwords1.getText().toString().equals(register_passwords2.getText().toString())) {
					MchCommon.MakeText(getActivity(), "2次输入的密码不一致...");
					return;
				}

				register();
			}
		});

	}

	@Override
	public void ActivityCreatedData() {

	}

	@Override
	public void onBackClickListener() {

	}

	private void register() {
		Map<String, String> params = new HashMap<>();
		params.put("loginname", register_username.getText().toString());
		params.put("password", register_passwords1.getText().toString());
		params.put("aliasname", MchCommon.isEmpty(register_name.getText()) ? "" : register_name.getText().toString());
		// The same "mobileno" value that SettingActivity checks at logout to choose the plain
		// logout path.
		params.put("logintype", "mobileno");
		// The code sent by testgetcode; the server checks it against the phone number.
		params.put("randomCode", register_yzm.getText().toString());

		UserData.get().Register(this, params, new RegisterListener() {
			@Override
			public void onResponse() {
				// Keys "loginname" and "password" are what the caller reads to fill in or perform
				// login.
				Bundle bundle = new Bundle();
				bundle.putString("loginname", register_username.getText().toString());
				bundle.putString("password", register_passwords1.getText().toString());
				FinishForResult(bundle);
			}

			@Override
			public void onErrorListener(String error) {

			}
		});
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		Map<String, String> params = new HashMap<>();
		params.put("mobile", register_username.getText().toString());
		HttpData.get().HttpPost(this, HttpUrl.testgetcode(), params, HttpModelBean.class, new HttpListener<HttpModelBean>() {
			@Override
			public void onResponse(HttpModelBean bean) {
				// Errorcode "0" means the code was sent. Any other value shows the server's
				// errormsg as given.
				if (bean.getResult().getErrorcode().equals("0")) {
					MchCommon.MakeText(getActivity(), "验证码发送成功..");
				} else
					MchCommon.MakeText(getActivity(), bean.getResult().getErrormsg());
			}

			@Override
			public void onErrorListener(String error) {
				// Request failures show the listener's error text unchanged.
				MchCommon.MakeText(getActivity(), error);
			}
		});
	}

}
