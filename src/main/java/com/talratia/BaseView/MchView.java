/*
 * Base for view holders that are not fragments: it keeps the Activity and its LayoutInflater, and
 * init inflates a layout with no parent and then runs the MchViewInterfaces hooks in a fixed
 * order.
 */
package com.talratia.BaseView;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.talratia.interfaces.MchViewInterfaces;

/**
 * 抽象View父类
 */
public abstract class MchView implements MchViewInterfaces {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private View mView;


    public MchView(Activity mActivity) {
        this.mActivity = mActivity;
        this.mInflater = LayoutInflater.from(mActivity);
    }

    /**
     * getView returns null until this runs; inflation happens first, so every hook can use
     * getView.
     */
    public void init(int layoutInflaterId) {
        mView = mInflater.inflate(layoutInflaterId, null);
        initData();
        initView();
        initViewData();
        initViewListener();
        ActivityCreatedData();
    }

    public Activity getActivity() {
        return mActivity;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    public View getView() {
        return mView;
    }






}
