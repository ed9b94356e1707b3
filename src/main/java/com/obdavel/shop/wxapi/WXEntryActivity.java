/*
 * Activity with no body of its own, so all its behavior comes from WXCallbackActivity.
 */
package com.obdavel.shop.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
