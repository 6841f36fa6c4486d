/*
 * Placeholder for the contacts tab: it inflates fragment_main_tab_tongxunlv and fills in every
 * base-class hook with no behaviour.
 */
package com.bravinex.android.superengine.fragment;

import android.os.Bundle;
import android.view.View;

import com.bravinex.android.superengine.R;
import com.talratia.BaseFragment.MchBaseFragment;

/**
 * 主界面下的 通讯录
 */

public class Main_Tab_Tongxunlu_Fragment extends MchBaseFragment {
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_main_tab_tongxunlv;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected View getLoadingTargetView() {
        // No loading target, so this tab has no view for loading or error states.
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

}
