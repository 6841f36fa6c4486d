/*
 * Second step of password retrieval, where the user types a new password twice. The next button
 * requires both fields to be non-empty, equal and 6 to 16 characters long. It then posts a reset
 * carrying the mobile number and code stored by Type1 together with the new password. Only a
 * server error code of "0" moves on, hiding this page and adding Type3 on top.
 */
package com.bravinex.android.superengine.fragment.retrievepassword;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bravinex.android.superengine.Http.HttpUrl;
import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.activity.RetrievePasswordActivity;
import com.bravinex.android.superengine.bean.HttpBean.HttpModelBean;
import com.talratia.BaseFragment.MchBaseFragment;
import com.talratia.HttpData.HttpData;
import com.talratia.interfaces.HttpListener;
import com.talratia.util.MchCommon;

import java.util.HashMap;
import java.util.Map;

/**
 * 父类：MchBaseFragment
 * 找回密码Fragment
 *
 */
public class Login_ZhaohuiPassword_Type2 extends MchBaseFragment {

	private Button zhaohuimima2_next;
	private EditText zhaohuimima2_passwords1, zhaohuimima2_passwords2;

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.fragment_login_zhaohuipassword_2;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	public void initView() {
        zhaohuimima2_next = (Button) findViewById(R.id.zhaohuimima2_next);
		zhaohuimima2_passwords1 = (EditText) findViewById(R.id.zhaohuimima2_passwords1);
		zhaohuimima2_passwords2 = (EditText) findViewById(R.id.zhaohuimima2_passwords2);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initViewListener() {
        //重置密码下一步
		zhaohuimima2_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rules run in the order empty, equal, length, so only the first one that fails is
				// toasted.
				if (!MchCommon.isEmpty(zhaohuimima2_passwords1.getText()) && !MchCommon.isEmpty(zhaohuimima2_passwords2.getText())) {
					if (zhaohuimima2_passwords1.getText().toString().equals(zhaohuimima2_passwords2.getText().toString())) {
						// Bounds are inclusive: 6 and 16 characters pass, while 5 or 17 fail. Only
						// the length is tested here.
						if (zhaohuimima2_passwords1.getText().toString().length() > 16 || zhaohuimima2_passwords1.getText().toString().length() < 6) {
							MchCommon.MakeText(getActivity(), "请确认密码为6~16位数字/字母...");
						} else {
                            resetUserPWD();
						}
					} else {
						MchCommon.MakeText(getActivity(), "两次输入的密码不一致！请重新输入...");
					}
				} else {
					MchCommon.MakeText(getActivity(), "输入不能为空...");
				}
			}
		});
	}

	@Override
	public void ActivityCreatedData() {

	}

    //重置密码
    private void resetUserPWD() {
        Map<String, String> params = new HashMap();
        // Type1 sets these just before it adds this fragment, so arriving through its next button
        // means both hold the values typed there.
        params.put("mobileNo", Login_ZhaohuiPassword_Type1.mobileNo);
        params.put("randomCode", Login_ZhaohuiPassword_Type1.randomCode);
        params.put("pwd", zhaohuimima2_passwords1.getText().toString());
        params.put("resFormat", "json");
        // On failure the page stays where it is and shows either the server's errormsg or the
        // transport error string.
        HttpData.get().HttpPost(getActivity(), HttpUrl.resetpwd(), params, HttpModelBean.class, new HttpListener<HttpModelBean>() {
            @Override
            public void onResponse(HttpModelBean bean) {
                if (bean.getResult().getErrorcode().equals("0")) {
                    fragments();
                } else
                    MchCommon.MakeText(getActivity(), bean.getResult().getErrormsg());
            }

            @Override
            public void onErrorListener(String error) {
                MchCommon.MakeText(getActivity(), error);
            }
        });
    }

    //隐藏当前页并跳转第三页
    private void fragments(){
    ((RetrievePasswordActivity)getActivity()).setImages(3);
    // Same hide-and-add pattern as Type1, with tag "3"; back returns here with the password fields
    // intact.
    getFragmentManager().beginTransaction().hide(Login_ZhaohuiPassword_Type2.this).add(R.id.fragment_zhaohuipassword_layout,new Login_ZhaohuiPassword_Type3(),"3").addToBackStack(null).commit();
    }

}
