// Stand-in for the Getui push SDK: push on/off is a local flag, the client id a stable local id; nothing goes out.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	private SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
	}

	public void initialize(Context context) {
		getClientid(context);
	}

	public void turnOnPush(Context context) {
		prefs(context).edit().putBoolean("on", true).commit();
	}

	public void turnOffPush(Context context) {
		prefs(context).edit().putBoolean("on", false).commit();
	}

	public boolean isPushTurnedOn(Context context) {
		return prefs(context).getBoolean("on", true);
	}

	public String getClientid(Context context) {
		SharedPreferences sp = prefs(context);
		String cid = sp.getString("clientid", null);
		if (cid == null) {
			// A random id kept in shared preferences. The Getui SDK instead returns the client id
			// its server assigns, which can be null before registration.
			cid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("clientid", cid).commit();
		}
		return cid;
	}

	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		return true;
	}
}
