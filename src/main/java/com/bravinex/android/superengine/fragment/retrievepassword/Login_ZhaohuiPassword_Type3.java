/*
 * Final step of password retrieval: it only supplies its layout and leaves every hook empty, so it
 * wires no views or listeners. Type2 adds it after a successful reset.
 */
package com.bravinex.android.superengine.fragment.retrievepassword;

import android.os.Bundle;
import android.view.View;

import com.bravinex.android.superengine.R;
import com.talratia.BaseFragment.MchBaseFragment;

/**
 * 父类：MchBaseFragment
 * 找回密码Fragment
 *
 */
public class Login_ZhaohuiPassword_Type3 extends MchBaseFragment {

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.fragment_login_zhaohuipassword_3;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initViewListener() {

	}

	@Override
	public void ActivityCreatedData() {

	}

}
