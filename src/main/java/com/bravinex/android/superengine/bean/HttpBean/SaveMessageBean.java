/*
 * Maps the reply to publishing a post, where result holds the new post's id next to the common
 * error fields.
 */
package com.bravinex.android.superengine.bean.HttpBean;

/**
 * 发布帖子返回的帖子id
 */
public class SaveMessageBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean extends HttpModelBean.ResultBean {
        private String messageid;

        public String getMessageid() {
            return messageid;
        }
    }
}
