/*
 * Receives push broadcasts, reads an action code from the extras and branches on it. For a data
 * message it sends a receipt back through PushManager and, if a payload is present, posts a
 * notification whose tap opens WelcomeActivity. For a client-id message it only logs the id.
 */
package com.obdavel.shop.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.obdavel.shop.R;
import com.obdavel.shop.activity.main.WelcomeActivity;
import com.obdavel.shop.utils.DebugLog;

public class PushDemoReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		// Only action codes 10001 and 10002 are handled; any other code falls through to default
		// and does nothing.
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(
					context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
			if (payload != null) {
				// The payload bytes are decoded with the platform default charset.
				String data = new String(payload);
				DebugLog.i("GetuiSdkDemo", "receiver payload : " + data);
				showNoticafation(context, data);// 发送通知
			}
			break;
		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			DebugLog.i("CID--------------->", cid);
			break;

		default:
			break;
		}
	}

	private void showNoticafation(Context context, String content) {
		Notification notice = new Notification();
		notice.icon = R.drawable.logo;
		notice.tickerText = "您有一条新信息";
		notice.defaults = Notification.DEFAULT_SOUND;// 添加声音提示
		notice.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent(context, WelcomeActivity.class); // 点击notification后打开的页面：
		// NEW_TASK is needed to start an activity from a receiver context, which has no task of
		// its own.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The same fixed id is used here and in notify, so each new message replaces the previous
		// notification, and FLAG_UPDATE_CURRENT reuses the existing PendingIntent with the new
		// intent's extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notice.setLatestEventInfo(context, "新信息", content, contentIntent);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(R.string.app_name, notice);
	}
}
