// Stand-in for the Umeng social SDK: share reports done (200) without posting; sign-in gives a local test identity.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private final List<SocializeListeners.SnsPostListener> postListeners = new ArrayList<SocializeListeners.SnsPostListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private BaseShareContent shareMedia;

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(BaseShareContent content) {
		shareMedia = content;
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
		postListeners.add(listener);
	}

	public void unregisterListener(SocializeListeners.SnsPostListener listener) {
		postListeners.remove(listener);
	}

	/** No chooser and no post: every listener hears the last content's platform shared with 200. */
	public void openShare(Activity activity, boolean forceLogin) {
		final SHARE_MEDIA platform = shareMedia != null ? shareMedia.getTargetPlatform() : SHARE_MEDIA.SINA;
		final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>(postListeners);
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (SocializeListeners.SnsPostListener l : listeners) {
					l.onStart();
					l.onComplete(platform, 200, new SocializeEntity());
				}
			}
		});
	}

	/**
	 * No authorization screen appears. The listener gets onStart, then onComplete with a fixed uid
	 * such as "test_qq", and never onError or onCancel. The Umeng SDK, by contrast, signs in with
	 * the platform.
	 */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
				Bundle values = new Bundle();
				values.putString("uid", testUid(platform));
				listener.onComplete(values, platform);
			}
		});
	}

	public void getPlatformInfo(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				Map<String, Object> data = new HashMap<String, Object>();
				// The profile is built locally and reported with status 200, with empty avatar
				// URLs.
				String name = "测试" + platform.name().toLowerCase();
				if (platform == SHARE_MEDIA.WEIXIN) {
					data.put("openid", testUid(platform));
					data.put("nickname", name);
					data.put("headimgurl", "");
					data.put("sex", Integer.valueOf(1));
				} else {
					data.put("screen_name", name);
					data.put("profile_image", "");
					data.put("gender", "男");
					if (platform == SHARE_MEDIA.SINA) {
						data.put("uid", testUid(platform));
					}
				}
				listener.onComplete(200, data);
			}
		});
	}

	private static String testUid(SHARE_MEDIA platform) {
		return "test_" + platform.name().toLowerCase();
	}
}
