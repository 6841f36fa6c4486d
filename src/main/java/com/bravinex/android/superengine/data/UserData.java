/*
 * Gives access to the signed-in user and runs login, registration, logout and the choice of start
 * screen. The stored MyUserBean row and its user id are cached in static fields and loaded lazily
 * from the LitePal table. Login saves a fresh row and clears both caches, so the next read loads
 * the new user. LoginOut deletes the rows, clears the caches, finishes the activity and posts a
 * "LoginOut" event. GoStartViewPage picks the guide screen or the main screen from the "start"
 * shared preference.
 */
package com.bravinex.android.superengine.data;

import android.app.Activity;

import com.bravinex.android.superengine.Http.HttpUrl;
import com.bravinex.android.superengine.activity.MainActivity;
import com.bravinex.android.superengine.activity.StartViewPage;
import com.bravinex.android.superengine.bean.DbBean.MyUserBean;
import com.bravinex.android.superengine.bean.HttpBean.HttpModelBean;
import com.bravinex.android.superengine.bean.HttpBean.LoginBean;
import com.bravinex.android.superengine.interfaces.LoginListener;
import com.bravinex.android.superengine.interfaces.RegisterListener;
import com.talratia.BaseActivity.MchBaseActivity;
import com.talratia.HttpData.HttpData;
import com.talratia.RxAndroid.RxAndroidBus;
import com.talratia.interfaces.HttpListener;
import com.talratia.util.MchCommon;
import com.talratia.util.MchSharedPreferencesTool;

import java.util.Map;

import org.litepal.crud.DataSupport;

public class UserData {

    /**
     * Static caches shared by all callers: null or "" means not loaded yet, or no user.
     */
    private static MyUserBean myUserBean=null;
    private static UserData userData=null;
    private static String userid="";

    /**
     * Creates the single instance on first call; the lock covers only this creation.
     */
    public static synchronized UserData get() {
        if (userData == null) {
            userData = new UserData();
        }
        return userData;
    }

    //获取用户Id---用户请求后台数据
    public String getUserId() {
        // An empty cached id triggers a load from the stored row; with no row the id stays "" and
        // the lookup repeats on the next call.
        if(MchCommon.isEmpty(userid)) {
            if (getUserInfo() != null) {
                userid = getUserInfo().getUserid();
            }
        }
        return userid;
    }
    //获取本地数据库里面的用户信息
    public MyUserBean getUserInfo() {
        // findFirst returns null on an empty table, so the database query is repeated until a row
        // exists.
        if (myUserBean==null)
            myUserBean = DataSupport.findFirst(MyUserBean.class);
        return myUserBean;
    }
    //判断用户是否登录过
    public boolean isUserLogin() {
        MyUserBean myUserBean=getUserInfo();
        // Counts as logged in only when a row exists and its user id is non-empty.
        return myUserBean!=null&&!MchCommon.isEmpty(myUserBean.getUserid());
    }

    public void LoginOut(Activity activity) {
        //清除本地用户信息并发送退出登录事件
        DataSupport.deleteAll(MyUserBean.class);
        myUserBean=null;
        userid="";
        activity.finish();
        RxAndroidBus.get().post("LoginOut","1");
    }

    public void Register(final Activity activity,Map<String,String>params,final RegisterListener registerListener){

        // The caller's parameters are posted unchanged. Code "0" shows a toast and calls
        // onResponse. Other codes only show the server message. A network error shows the message
        // and forwards it.
        HttpData.get().HttpPost(activity, HttpUrl.register(), params, HttpModelBean.class, new HttpListener<HttpModelBean>() {
            @Override
            public void onResponse(HttpModelBean bean) {
                if (bean.getResult().getErrorcode().equals("0")) {
                    MchCommon.MakeText(activity, "注册成功..");
                    if (registerListener!=null)
                        registerListener.onResponse();
                }else {
                    MchCommon.MakeText(activity, bean.getResult().getErrormsg());
                }
            }

            @Override
            public void onErrorListener(String msg) {
                MchCommon.MakeText(activity, msg);
                if (registerListener!=null)
                    registerListener.onErrorListener(msg);
            }
        });
    }

    public void Login(final Activity activity,final Map<String,String>params,final LoginListener loginListener){
        HttpData.get().HttpPost(activity, HttpUrl.login(), params, LoginBean.class, new HttpListener<LoginBean>() {
            @Override
            public void onResponse(LoginBean bean) {
                if (bean.getResult().getErrorcode().equals("0")) {
                    // Deleting first keeps at most one row, so findFirst returns this user.
                    DataSupport.deleteAll(MyUserBean.class);
                    MyUserBean myUserBean=new MyUserBean();
                    myUserBean.setUserid(bean.getResult().getUserid());
                    myUserBean.setAvatar(bean.getResult().getAvatar());
                    myUserBean.setAliasname(bean.getResult().getAliasname());
                    myUserBean.setLogintype(bean.getResult().getLogintype());
                    // Account and password come from the request keys "loginname" and "loginpwd",
                    // not from the response.
                    myUserBean.setUserno(params.get("loginname"));
                    myUserBean.setUserpassword(params.get("loginpwd"));
                    myUserBean.save();
                    // Clearing both caches makes the next getUserInfo or getUserId read the new
                    // row instead of the previous user's values.
                    UserData.myUserBean=null;
                    userid="";
                    if (loginListener!=null)
                        loginListener.onResponse(bean);

                } else if (bean.getResult().getErrorcode().equals("-2")) {
                    if (loginListener!=null)
                        loginListener.onUserNull(bean.getResult().getErrormsg());
                }else {
                    // Any other code only shows a toast; no listener callback runs.
                    MchCommon.MakeText(activity, bean.getResult().getErrormsg());
                }
            }

            @Override
            public void onErrorListener(String msg) {
                // Unlike Register, a network error shows no toast and is only forwarded.
                if (loginListener!=null)
                    loginListener.onErrorListener(msg);
            }
        });
    }
    //跳转到程序的引导页
    public void GoStartViewPage(Activity activity, boolean isfinish) {
        // A missing or empty "start" value means the guide has not been completed, so the guide
        // screen opens.
        String key = new MchSharedPreferencesTool(activity).getData("start");
        if (MchCommon.isEmpty(key)) {//第一次进入
            ((MchBaseActivity) activity).GoActivity(StartViewPage.class, isfinish);
        } else {
            // Only the value "1" opens the main screen; any other non-empty value shows the guide
            // again.
            if (key.equals("1")) {
                ((MchBaseActivity) activity).GoActivity(MainActivity.class, isfinish);
            } else {
                ((MchBaseActivity) activity).GoActivity(StartViewPage.class, isfinish);
            }
        }
    }
}
