/*
 * Maps the common reply envelope: a result object carrying errorcode and errormsg, which the other
 * reply beans' ResultBean classes extend.
 */
package com.bravinex.android.superengine.bean.HttpBean;

/**
 * 服务器的通用返回 {"result":{"errorcode":"0","errormsg":""}}
 */
public class HttpModelBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Has no setters; the fields are filled from the reply's JSON keys of the same names.
     */
    public static class ResultBean {
        private String errorcode;
        private String errormsg;

        public String getErrorcode() {
            return errorcode;
        }

        public String getErrormsg() {
            return errormsg;
        }
    }
}
