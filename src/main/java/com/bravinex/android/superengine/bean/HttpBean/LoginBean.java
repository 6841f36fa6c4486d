/*
 * Maps the login reply, where the user fields sit in the same result object as the common error
 * code and message.
 */
package com.bravinex.android.superengine.bean.HttpBean;

/**
 * 登录返回的用户信息
 */
public class LoginBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Extending the common ResultBean gives errorcode and errormsg alongside userid, avatar,
     * aliasname and logintype.
     */
    public static class ResultBean extends HttpModelBean.ResultBean {
        private String userid;
        private String avatar;
        private String aliasname;
        private String logintype;

        public String getUserid() {
            return userid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAliasname() {
            return aliasname;
        }

        public String getLogintype() {
            return logintype;
        }
    }
}
