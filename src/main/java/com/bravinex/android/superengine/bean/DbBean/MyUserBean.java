/*
 * Holds the signed-in user's row in the LitePal local database: id, avatar, alias name, login
 * type, account name and password. Saving, finding and deleting come from DataSupport.
 * UserData.Login deletes every row before saving a new one, and UserData reads the first row back,
 * so the table holds at most the latest login.
 */
package com.bravinex.android.superengine.bean.DbBean;

import org.litepal.crud.DataSupport;

/**
 * 描述: ${本地数据库存储用户信息}
 */
public class MyUserBean extends DataSupport {

    private String userid;//用户的id
    private String avatar;//	用户头像
    private String aliasname;//	用户昵称
    private String logintype;//	登录方式
    private String userno;//登录账号
    /**
     * Filled from the "loginpwd" value of the login request parameters.
     */
    private String userpassword;//登陆密码

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAliasname() {
        return aliasname;
    }

    public void setAliasname(String aliasname) {
        this.aliasname = aliasname;
    }

    public String getLogintype() {
        return logintype;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public String getUserno() {
        return userno;
    }

    public void setUserno(String userno) {
        this.userno = userno;
    }

    public String getUserpassword() {
        return userpassword;
    }

    public void setUserpassword(String userpassword) {
        this.userpassword = userpassword;
    }
}
