// Stand-in for the Umeng social SDK: the QQ handler (ids are not used).
package com.umeng.socialize.sso;

import android.content.Context;

public class UMQQSsoHandler extends UMSsoHandler {
	public UMQQSsoHandler(Context context, String appId, String appKey) {
	}
}
