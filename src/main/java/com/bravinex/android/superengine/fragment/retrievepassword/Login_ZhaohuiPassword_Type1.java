/*
 * First step of password retrieval, where the user enters a mobile number and a verification code.
 * The code button checks the number and posts it to the code-sending URL, then toasts the outcome.
 * The next button checks that both fields are filled and stores them in the static randomCode and
 * mobileNo. It then hides this page and adds Type2 on top, and Type2 reads those statics when it
 * sends its reset request.
 */
package com.bravinex.android.superengine.fragment.retrievepassword;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
public class Login_ZhaohuiPassword_Type1 extends MchBaseFragment {
	private EditText zhaohuimima1_userno;
	private EditText zhaohuimima1_yzm;
	private TextView zhaohuimima1__yzmbt;
	private Button zhaohuimima1_next;
	/**
	 * Read by Login_ZhaohuiPassword_Type2 when it posts the reset; both stay null until the next
	 * button passes its check.
	 */
	public static String randomCode,mobileNo;

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.fragment_login_zhaohuipassword_1;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	public void initView() {
        zhaohuimima1_userno = (EditText) findViewById(R.id.zhaohuimima1_userno);
		zhaohuimima1_yzm = (EditText) findViewById(R.id.zhaohuimima1_yzm);
		zhaohuimima1__yzmbt = (TextView) findViewById(R.id.zhaohuimima1__yzmbt);
		zhaohuimima1_next = (Button) findViewById(R.id.zhaohuimima1_next);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initViewListener() {
        //获取验证码
		zhaohuimima1__yzmbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MchCommon.isEmpty(zhaohuimima1_userno.getText())){
					MchCommon.MakeText(getActivity(), "请输入手机号码");
				}else if(!MchCommon.IsMobile(zhaohuimima1_userno.getText().toString())){
					MchCommon.MakeText(getActivity(), "手机号不正确");
				}else{
					getCode();
				}
			}
		});

        //下一步
		zhaohuimima1_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness is checked here, because the number's format is tested only by
				// the code button.
				if(!MchCommon.isEmpty(zhaohuimima1_userno.getText())&&!MchCommon.isEmpty(zhaohuimima1_yzm.getText())){
                    validMobileRandomCode();
				}else{
					MchCommon.MakeText(getActivity(), "输入不能为空...");
				}
			}
		});
	}

	@Override
	public void ActivityCreatedData() {

	}

    //隐藏当前页并跳转第二页
    private void fragments(){
    ((RetrievePasswordActivity)getActivity()).setImages(2);
    // Hiding instead of replacing keeps this fragment and its typed text in the manager, so back
    // pops Type2 and shows this page again; tag "2" matches the step passed to setImages.
    getFragmentManager().beginTransaction().hide(Login_ZhaohuiPassword_Type1.this).add(R.id.fragment_zhaohuipassword_layout,new Login_ZhaohuiPassword_Type2(),"2").addToBackStack(null).commit();
    }

    //获取验证码
    private void getCode(){
        Map<String, String> params = new HashMap<>();
        params.put("mobile", zhaohuimima1_userno.getText().toString());
        HttpData.get().HttpPost(getActivity(), HttpUrl.testgetcode(), params, HttpModelBean.class, new HttpListener<HttpModelBean>() {
            @Override
            public void onResponse(HttpModelBean bean) {
                // Error code "0" means the code was sent; any other code shows the server's
                // errormsg, and transport failures arrive in onErrorListener as a string.
                if (bean.getResult().getErrorcode().equals("0")) {
                    MchCommon.MakeText(getActivity(), "验证码发送成功..");
                } else
                    MchCommon.MakeText(getActivity(), bean.getResult().getErrormsg());
            }

            @Override
            public void onErrorListener(String error) {
                MchCommon.MakeText(getActivity(), error);
            }
        });
    }

    //记录手机号码与验证码并进入下一步
    private void validMobileRandomCode(){
        Map<String, String> params = new HashMap();
        params.put("randomCode", zhaohuimima1_yzm.getText().toString());
        params.put("mobileNo", zhaohuimima1_userno.getText().toString());
        params.put("resFormat", "json");
		// Copied from the fields at click time, so edits made after returning here only count once
		// next is pressed again.
		Login_ZhaohuiPassword_Type1.randomCode = zhaohuimima1_yzm.getText().toString();
		Login_ZhaohuiPassword_Type1.mobileNo = zhaohuimima1_userno.getText().toString();
        fragments();
    }


}
