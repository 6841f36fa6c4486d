/*
 * Stand-in for Umeng social's platform enum (com.umeng.socialize.bean.SHARE_MEDIA), which no
 * registry here serves: the platforms YuMenLoginModel and ShareModel name.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
