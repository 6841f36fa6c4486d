/*
 * Stand-in for Umeng social's Sina Weibo callback screen
 * (com.umeng.socialize.media.WBShareCallBackActivity), which no registry here serves. The Weibo
 * client that would call it back does not exist here, so it only closes itself.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
