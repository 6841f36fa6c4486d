package com.bravinex.android.superengine.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * <p>微信回调入口，除了extend这个之外啥都不用干</p>
 */
public class WXEntryActivity extends WXCallbackActivity {
}
