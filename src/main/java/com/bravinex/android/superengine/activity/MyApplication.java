package com.bravinex.android.superengine.activity;

import android.content.Context;
import android.widget.ImageView;

import com.bravinex.yumenglibrary.login.YuMenLoginModel;
import com.bumptech.glide.Glide;
import com.talratia.BaseAppLication.MchApplication;

import org.litepal.LitePal;
import org.xutils.x;

/**
 * 程序的Application：初始化xUtils、LitePal和友盟三方平台的key，并提供Glide加载图片的方法
 */
public class MyApplication extends MchApplication {

    /**
     * Set in onCreate, so it stays null until the Application has been created.
     */
    public static MyApplication myApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = this;
        x.Ext.init(this);
        LitePal.initialize(this);
        // 三方平台的key取自系统属性 umeng.<qq|weixin|sina>.id / .key，未配置（空）的平台不可用
        YuMenLoginModel.initQQ(System.getProperty("umeng.qq.id", ""), System.getProperty("umeng.qq.key", ""));
        YuMenLoginModel.initWeixin(System.getProperty("umeng.weixin.id", ""), System.getProperty("umeng.weixin.key", ""));
        YuMenLoginModel.initSinaWeibo(System.getProperty("umeng.sina.id", ""), System.getProperty("umeng.sina.key", ""));
    }

    /**
     * 加载网络图片或"file://"本地图片，加载中和失败时显示placeholder
     */
    public void ShowImage(Context context, ImageView imageView, String url, int placeholder) {
        // The same placeholder is shown while loading and on failure; dontAnimate drops Glide's
        // fade so the image is swapped in directly.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).dontAnimate().into(imageView);
    }

    /**
     * 加载网络图片或"file://"本地图片
     */
    public void ShowImage(Context context, ImageView imageView, String url) {
        // With no placeholder, the view keeps its current content until the load finishes.
        Glide.with(context).load(url).dontAnimate().into(imageView);
    }

    /**
     * 加载资源图片
     */
    public void ShowImage(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId).dontAnimate().into(imageView);
    }
}
