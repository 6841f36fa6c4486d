/*
 * Lazy singleton that posts form parameters as a Volley StringRequest on the application's request
 * queue and maps the text reply with Gson onto the caller's class. An optional progress dialog
 * opens before the request is queued and closes in both the success and the error callback.
 * Results come only through HttpListener: onResponse gets the parsed object, and onErrorListener
 * gets a message that is also shown as a toast.
 */
package com.talratia.HttpData;

import android.app.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talratia.BaseAppLication.MchApplication;
import com.talratia.Dialog.MchDialogTool;
import com.talratia.interfaces.HttpListener;
import com.talratia.util.MchCommon;

import java.util.Map;

/**
 * 实体化解析Json对象
 */

public class HttpData {

    public static HttpData httpData;


    /**
     * synchronized ensures that concurrent first callers create only one instance.
     */
    public synchronized static HttpData get() {
        if (httpData == null) {
            httpData = new HttpData();
        }
        return httpData;
    }

    /**
     * Defaults to showing the progress dialog.
     */
    public <T> T HttpPost(final Activity context, String Url, final Map<String, String> params, final Class<T> clazz, final HttpListener<T> httpListener) {
        return HttpPost(context, Url, params, clazz, httpListener, true);
    }


    /**
     * Always returns null; the result arrives later through httpListener.
     */
    public <T> T HttpPost(final Activity context, String Url, final Map<String, String> params, final Class<T> clazz, final HttpListener<T> httpListener, final boolean DialogTag) {
        MchCommon.LogE("url=" + Url);
        // params must be non-null, since toString is called on it before the request is built.
        MchCommon.LogE("params=" + params.toString());
        if (DialogTag) {
            MchDialogTool.ShowProgressDialog(context);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                MchCommon.LogE("s="+s);
                //状态回调
                if (DialogTag) {
                    // The dialog closes even when httpListener is null.
                    MchDialogTool.dissmissDialog(context);
                }
                if (httpListener != null) {
                    // An empty body, and a body that Gson maps to null or cannot read as JSON, are
                    // reported as errors, with a toast and onErrorListener.
                    if (MchCommon.isEmpty(s)) {
                        MchCommon.MakeText(context, "数据返回为空，请稍后再试...");
                        httpListener.onErrorListener("数据返回为空，请稍后再试...");
                    } else {
                        T beans;
                        try {
                            // Example: a body of "[]" for a bean class throws JsonSyntaxException
                            // and is reported the same way as a null result.
                            beans = new Gson().fromJson(s,clazz);
                        } catch (JsonSyntaxException e) {
                            beans = null;
                        }
                        if (beans==null){
                            MchCommon.MakeText(context, "请求异常，请稍后再试...");
                            httpListener.onErrorListener("请求异常，请稍后再试...");
                        }else{
                            httpListener.onResponse(beans);
                        }

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (DialogTag) {
                    MchDialogTool.dissmissDialog(context);
                }
                if (httpListener != null) {
                    // The text shown and passed on is VolleyError.toString, which is the error
                    // class name plus its message.
                    MchCommon.MakeText(context, volleyError.toString());
                    httpListener.onErrorListener(volleyError.toString());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The same map that was logged above; Volley form-encodes it as the body.
                return params;
            }
        };
        // The request is only queued here; it is sent and its callbacks run later through Volley.
        MchApplication.get().addToRequestQueue(stringRequest);
        return null;
    }


}
