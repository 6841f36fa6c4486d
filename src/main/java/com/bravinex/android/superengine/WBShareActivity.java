/*
 * Activity that inherits all its behaviour from Umeng's Weibo share callback activity.
 */
package com.bravinex.android.superengine;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
