/*
 * Guide screen showing four bundled images in a ViewPager through PicViewPage. initViewData builds
 * the image list and installs the adapter. initViewListener then attaches a click listener to that
 * same adapter, so it needs picViewPage to be set already or it throws NullPointerException.
 * Tapping the last image saves "1" under the shared-preferences key "start" and opens
 * MainActivity.
 */
package com.bravinex.android.superengine.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.adapter.PicViewPage;
import com.bravinex.android.superengine.bean.PicBean;
import com.talratia.BaseActivity.MchBaseActivity;
import com.talratia.util.MchSharedPreferencesTool;

import java.util.ArrayList;
import java.util.List;

/**
 * TODO 程序入口引导页面
 */
public class StartViewPage extends MchBaseActivity {
    private ViewPager viewPager;
    private PicViewPage picViewPage;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_startviewpage;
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
        viewPager = (ViewPager) findViewById(R.id.start_view);
    }

    @Override
    public void initViewData() {
        // Every entry is PIC_DRAWABLE, so PicViewPage loads each one by its mipmap resource id.
        // The list order, start_1 to start_4, is the page order.
        List<PicBean> mPicList = new ArrayList<>();
        PicBean picBean = new PicBean();
        picBean.setPicid(R.mipmap.start_1);
        picBean.setPictype(PicBean.PIC_DRAWABLE);
        mPicList.add(picBean);

        picBean = new PicBean();
        picBean.setPicid(R.mipmap.start_2);
        picBean.setPictype(PicBean.PIC_DRAWABLE);
        mPicList.add(picBean);

        picBean = new PicBean();
        picBean.setPicid(R.mipmap.start_3);
        picBean.setPictype(PicBean.PIC_DRAWABLE);
        mPicList.add(picBean);

        picBean = new PicBean();
        picBean.setPicid(R.mipmap.start_4);
        picBean.setPictype(PicBean.PIC_DRAWABLE);
        mPicList.add(picBean);


        picViewPage = new PicViewPage(this);
        picViewPage.setImageList(mPicList);
        viewPager.setAdapter(picViewPage);
    }

    @Override
    public void initViewListener() {
        picViewPage.setOnViewPageItemClickListener(new PicViewPage.OnViewPageItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // Position 3 is the fourth and last page built in initViewData, and taps on pages
                // 0 to 2 are ignored. Adding or removing a page means changing this index as well.
                if (position == 3) {
                    /**
                     * 已点击过进入 无需在进入引导页面
                     */
                    new MchSharedPreferencesTool(getActivity()).saveData("start", "1");
                    GoActivity(MainActivity.class, true);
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
}
