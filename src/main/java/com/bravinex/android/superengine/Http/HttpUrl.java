/*
 * Builds the server endpoint URLs that the app's HTTP requests are sent to. There are two base
 * paths, one for user actions and one for content actions, and each static method appends an
 * action name to one of them. The host and port come from the "app.server" system property, or
 * from a built-in default when that property is unset.
 */
package com.bravinex.android.superengine.Http;

public class HttpUrl {

    /**
     * Built once, when the class is initialised, so changing "app.server" afterwards has no
     * effect. For example, login() returns URL_M1 followed by "login.action".
     */
    public static final String URL_M1= "http://"+System.getProperty("app.server","203.0.113.10:5787")+"/spacetimey/user/";//用户管理路径
    public static String register(){return URL_M1+"register.action";}
    public static String login(){return URL_M1+"login.action";}
    public static String testgetcode(){return URL_M1+"testgetcode.action";}
    public static String resetpwd(){return URL_M1+"resetpwd.action";}

    /**
     * Same host as URL_M1, under the content path. Every method below builds on this base.
     */
    public static final String URL_M2= "http://"+System.getProperty("app.server","203.0.113.10:5787")+"/spacetimey/dynamicdata/";//内容管理路径
    public static String getMessageList(){return URL_M2+"getMessageList.action";}
    public static String saveMessage(){return URL_M2+"saveMessage.action";}
    public static String getMessageDetail(){return URL_M2+"getMessageDetail.action";}
    public static String talk(){return URL_M2+"talk.action";}
    public static String like(){return URL_M2+"like.action";}
    public static String saveMap(){return URL_M2+"saveMap.action";}
    public static String upload(){return URL_M2+"upload.action";}
}
