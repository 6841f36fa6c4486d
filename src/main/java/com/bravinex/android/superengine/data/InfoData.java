/*
 * Sends a like request by posting the current user id and the message id to the like URL. An error
 * code of "0" calls the listener's onResponse. Any other code shows the server's message as a
 * toast and calls neither callback. A network failure calls onErrorListener without the message.
 * The listener may be null.
 */
package com.bravinex.android.superengine.data;

import android.app.Activity;

import com.bravinex.android.superengine.Http.HttpUrl;
import com.bravinex.android.superengine.bean.HttpBean.HttpModelBean;
import com.bravinex.android.superengine.interfaces.LikeListener;
import com.talratia.HttpData.HttpData;
import com.talratia.interfaces.HttpListener;
import com.talratia.util.MchCommon;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述: ${朋友圈的数据处理中心}
 */
public class InfoData {
    public static void like(final Activity activity, String messageid, final LikeListener likeListener) {
        Map<String,String> params=new HashMap<String, String>();
        // Comes from UserData's cached or stored user, and is an empty string when no user row
        // exists.
        params.put("userid", UserData.get().getUserId());
        params.put("messageid", messageid);
        HttpData.get().HttpPost(activity, HttpUrl.like(), params, HttpModelBean.class, new HttpListener<HttpModelBean>() {
            @Override
            public void onResponse(HttpModelBean bean) {
                if (bean.getResult().getErrorcode().equals("0")) {
                    if (likeListener!=null)
                    likeListener.onResponse();
                } else {
                    // The listener is not told here, so a caller that changes state only in
                    // onResponse keeps its old state.
                    MchCommon.MakeText(activity, bean.getResult().getErrormsg());
                }
            }

            @Override
            public void onErrorListener(String msg) {
                if (likeListener!=null)
                    likeListener.onErrorListener();
            }
        }, false);
    }
}
