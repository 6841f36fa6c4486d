/*
 * Holds the profile of a social account as plain strings. Type, nickname, avatar and account id
 * can be read back, while gender and location have only setters in this class.
 */
package com.bravinex.yumenglibrary.bean;

/**
 * The profile of a social account, filled by YuMenLoginModel from the platform's profile keys.
 */
public class SocialUserInfo {

    /**
     * Takes one of the platform names listed in the comment, as set by the caller, and is not
     * checked here.
     */
    private String usersociatype;//账号类型 wechat、sina、qq
    private String username;//昵称
    private String userimage;//头像
    private String usergender;//性别
    private String userlocation;//地区
    private String userSocialID;//三方账号的id

    public String getUsersociatype() {
        return usersociatype;
    }

    public void setUsersociatype(String usersociatype) {
        this.usersociatype = usersociatype;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public void setUsergender(String usergender) {
        this.usergender = usergender;
    }

    public void setUserlocation(String userlocation) {
        this.userlocation = userlocation;
    }

    public String getUserSocialID() {
        return userSocialID;
    }

    public void setUserSocialID(String userSocialID) {
        this.userSocialID = userSocialID;
    }
}
