/*
 * Bare MchBaseActivity subclass that only supplies the activity_main layout. Every lifecycle hook
 * is empty, isBackPressed and isToolbars return false, and the loading view and transition mode
 * are null.
 */
package com.bravinex.android.superengine.activity;

import android.os.Bundle;
import android.view.View;

import com.bravinex.android.superengine.R;
import com.talratia.BaseActivity.MchBaseActivity;

public class modelActivity extends MchBaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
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
        return false;
    }

    @Override
    protected boolean isToolbars() {
        return false;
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

    @Override
    public void onBackClickListener() {

    }
}
