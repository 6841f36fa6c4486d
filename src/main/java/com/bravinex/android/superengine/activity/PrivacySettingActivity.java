/*
 * Lets the user pick one of two privacy options from a radio group and hands the choice back to
 * the calling screen. The current choice arrives as label text under the "privacy" extra and is
 * matched against the two buttons' labels to pre-check one. Every change keeps two fields in step:
 * the label text and a numeric id. The confirm menu item returns both and closes the screen.
 */
package com.bravinex.android.superengine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bravinex.android.superengine.R;
import com.talratia.BaseActivity.MchBaseActivity;
import com.talratia.util.MchCommon;

/**
 * 隐私设置页面
 */
public class PrivacySettingActivity extends MchBaseActivity {
	
	/**
	 * Label text of the chosen option, returned under "privacy".
	 */
	private String privacy;
	/**
	 * 0 for the "all" option and 1 for the "me" option, returned under "privacy_id". It starts at
	 * the int default 0.
	 */
	private int privacy_id;
	private RadioGroup checkbox_menu;
	private RadioButton checkbox_me, checkbox_all;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_privacysetting;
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
		// May be empty, in which case initViewData falls back to the check_all string.
		privacy = extras.getString("privacy");
	}

	@Override
	public void initData() {
		
	}
	

	@Override
	public void initView() {
		checkbox_menu = (RadioGroup) findViewById(R.id.checkbox_menu);
		checkbox_me = (RadioButton) findViewById(R.id.checkbox_me);
		checkbox_all = (RadioButton) findViewById(R.id.checkbox_all);
	}

	@Override
	public void initViewData() {
		// Needs initView to have run first, because the button labels are read below. When privacy
		// is empty, the check_all text and id 0 are used, but no button is checked.
		if (MchCommon.isEmpty(privacy)) {
			privacy = getResources().getString(R.string.check_all);
			privacy_id = 0;
		} else {
			// Matching is by exact displayed label. A value that matches neither label leaves both
			// buttons unchecked and privacy_id unchanged.
			if (privacy.equals(checkbox_all.getText().toString())) {
				checkbox_all.setChecked(true);
				privacy_id = 0;
			} else if (privacy.equals(checkbox_me.getText().toString())) {
				checkbox_me.setChecked(true);
				privacy_id = 1;
			}
		}
	}

	@Override
	public void initViewListener() {

		checkbox_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other id leaves both fields unchanged.
				switch (checkedId) {
				case R.id.checkbox_me:
					privacy = checkbox_me.getText().toString();
					privacy_id = 1;
					break;
				case R.id.checkbox_all:
					privacy = checkbox_all.getText().toString();
					privacy_id = 0;
					break;
				default:
					break;
				}

			}
		});

	}
	

	@Override
	public void ActivityCreatedData() {
		
	}

	@Override
	public void onBackClickListener() {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.privacy_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		int id = item.getItemId();
		if (id == R.id.menu_ok) {
			Bundle bundle = new Bundle();
			bundle.putString("privacy", privacy);
			bundle.putInt("privacy_id", privacy_id);
			// Result code 1 is the platform's RESULT_FIRST_USER, not RESULT_OK, so the caller must
			// test for 1.
			setResult(1, new Intent().putExtras(bundle));
			finish();
		} else {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

}
