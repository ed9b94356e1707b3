// Stand-in for the Umeng social SDK: the Sina Weibo handler.
package com.umeng.socialize.sso;

import android.content.Context;

public class SinaSsoHandler extends UMSsoHandler {
	public SinaSsoHandler(Context context) {
	}
}
