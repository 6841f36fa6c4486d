/*
 * Stand-in for Umeng social's WeChat callback screen
 * (com.umeng.socialize.weixin.view.WXCallbackActivity), which no registry here serves. The
 * WeChat client that would call it back does not exist here, so it only closes itself.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
