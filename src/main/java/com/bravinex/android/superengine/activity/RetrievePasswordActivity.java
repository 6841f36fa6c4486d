/*
 * Runs a three-step password reset, with a row of three dots and the title marking the current
 * step. It opens on step 1 by adding the first step's fragment into a container that is not on the
 * back stack. The container id (getIds) and the step indicator (setImages) are public, so other
 * code can move the flow forward. Back navigation uses the fragment back stack depth to decide
 * whether to step back or close the screen.
 */
package com.bravinex.android.superengine.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.fragment.retrievepassword.Login_ZhaohuiPassword_Type1;
import com.talratia.BaseActivity.MchBaseActivity;

/**
 * 重置密码页面
 */
public class RetrievePasswordActivity extends MchBaseActivity {

	private ImageView login_zhaohui_image1, login_zhaohui_image2, login_zhaohui_image3;
	private FragmentManager fragmentManager;
	/**
	 * Current step, 1 to 3. setImages sets it and backss decrements it.
	 */
	private int tag;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_retrievepassword;
	}

	@Override
	protected boolean isBackPressed() {
		return true;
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
		fragmentManager = getSupportFragmentManager();
	}

	@Override
	public void initView() {
		login_zhaohui_image1 = (ImageView) findViewById(R.id.login_zhaohui_image1);
		login_zhaohui_image2 = (ImageView) findViewById(R.id.login_zhaohui_image2);
		login_zhaohui_image3 = (ImageView) findViewById(R.id.login_zhaohui_image3);
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initViewListener() {

	}

	@Override
	public void ActivityCreatedData() {
		setImages(1);
		// Added without addToBackStack, so on step 1 the back stack count is 0 and back closes the
		// screen.
		fragmentManager.beginTransaction().add(R.id.fragment_zhaohuipassword_layout, new Login_ZhaohuiPassword_Type1(), "1").commit();
	}

	@Override
	public void onBackClickListener() {
		backss();
	}

	public int getIds() {
		return R.id.fragment_zhaohuipassword_layout;
	}

	/**
	 * Stores type even when it is outside 1–3, but then changes no dot and no title.
	 */
	public void setImages(int type) {
		tag = type;
		switch (type) {
			case 1:
				login_zhaohui_image1.setBackgroundResource(R.mipmap.login_icon_greendot);
				login_zhaohui_image2.setBackgroundResource(R.mipmap.login_icon_greydot);
				login_zhaohui_image3.setBackgroundResource(R.mipmap.login_icon_greydot);
				setTitle("忘记密码");
				break;
			case 2:
				login_zhaohui_image2.setBackgroundResource(R.mipmap.login_icon_greendot);
				login_zhaohui_image1.setBackgroundResource(R.mipmap.login_icon_greydot);
				login_zhaohui_image3.setBackgroundResource(R.mipmap.login_icon_greydot);
				setTitle("忘记密码");
				break;
			case 3:
				login_zhaohui_image3.setBackgroundResource(R.mipmap.login_icon_greendot);
				login_zhaohui_image1.setBackgroundResource(R.mipmap.login_icon_greydot);
				login_zhaohui_image2.setBackgroundResource(R.mipmap.login_icon_greydot);
				setTitle("设置成功");
				break;
		}

	}

	/**
	 * 返回事件
	 */
	private void backss() {
		// With one entry (step 2), back pops to step 1 and tag goes from 2 to 1. With two entries
		// (step 3, "设置成功"), the whole screen closes instead of returning to step 2.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
				finish();
			} else {
				getSupportFragmentManager().popBackStack();
				tag--;
				setImages(tag);
			}
		} else
			finish();
	}

}
