package com.obdavel.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obdavel.shop.network.HttpUtil;
import com.obdavel.shop.network.UrlUtil;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * Robolectric as the app's host: starts the launcher activity as Android would, creates and starts the
 * services the app starts, follows the activities it starts (delivering results back), and idles the
 * main looper while MainService's worker thread talks to the server.
 */
public final class Host {
	private static final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private static final Deque<ShadowActivity.IntentForResult> requests = new ArrayDeque<>();

	private Host() {
	}

	/** Starts the app from the manifest's launcher activity and lands where it leads. */
	public static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(main);
	}

	/** Starts an activity by its intent, as the system would, and settles. */
	public static Activity start(Intent intent) throws Exception {
		// screens of an earlier test leave the app's registry
		while (!stack.isEmpty()) {
			ActivityController<? extends Activity> old = stack.pop();
			try {
				if (!old.get().isDestroyed()) {
					old.pause().stop().destroy();
				}
			} catch (IllegalStateException e) {
				// its window went with the earlier test's reset; onDestroy has run
			}
		}
		requests.clear();
		push(intent, -1);
		settle(500);
		return top();
	}

	public static Activity top() {
		return stack.isEmpty() ? null : stack.peek().get();
	}

	/** Runs the app until the condition holds (or the time is up); true when it holds. */
	public static boolean waitFor(BooleanSupplier done, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		do {
			step();
			if (done.getAsBoolean()) {
				return true;
			}
		} while (System.currentTimeMillis() < end);
		return false;
	}

	/** Runs the app for the given real time. */
	public static void settle(long millis) throws Exception {
		waitFor(() -> false, millis);
	}

	/** Runs the app until the top activity is of the class. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T waitForActivity(Class<T> cls, long millis) throws Exception {
		waitFor(() -> cls.isInstance(top()), millis);
		return (T) top();
	}

	private static void step() throws Exception {
		ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		Application app = RuntimeEnvironment.getApplication();
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			Class<?> cls = Class.forName(service.getComponent().getClassName());
			Robolectric.buildService(cls.asSubclass(Service.class), service).create().startCommand(0, 1);
		}
		Activity top = top();
		ShadowActivity.IntentForResult next;
		java.util.List<Intent> pushed = new java.util.ArrayList<Intent>();
		while (top != null && (next = shadowOf(top).getNextStartedActivityForResult()) != null) {
			push(next.intent, next.requestCode);
			pushed.add(next.intent);
			top = top();
		}
		Intent other;
		while ((other = shadowOf(app).getNextStartedActivity()) != null) {
			// Robolectric lists each start in both lists: push it once
			if (!pushed.remove(other)) {
				push(other, -1);
			}
		}
		while (!stack.isEmpty() && top().isFinishing()) {
			ActivityController<? extends Activity> done = stack.pop();
			ShadowActivity.IntentForResult request = requests.pop();
			ShadowActivity finished = shadowOf(done.get());
			done.pause().stop().destroy();
			if (!stack.isEmpty()) {
				if (request.requestCode >= 0) {
					shadowOf(top()).receiveResult(request.intent, finished.getResultCode(), finished.getResultIntent());
				}
				stack.peek().restart().resume();
			}
		}
		Thread.sleep(20);
	}

	private static void push(Intent intent, int requestCode) throws Exception {
		if (!stack.isEmpty() && !top().isFinishing()) {
			stack.peek().pause().stop();
		}
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		stack.push(Robolectric.buildActivity(cls, intent).setup());
		requests.push(new ShadowActivity.IntentForResult(intent, requestCode, null));
	}

	/** The text of the latest toast (the app's toasts carry it in their own view). */
	public static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return "";
		}
		View text = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_text);
		return text instanceof TextView ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** A request to the stub server made directly, to set up data that another job makes. */
	public static JSONObject call(String path, Object... keysAndValues) throws Exception {
		HashMap<String, Object> params = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put((String) keysAndValues[i], URLEncoder.encode(String.valueOf(keysAndValues[i + 1]), "utf-8"));
		}
		return new JSONObject(HttpUtil.getStringFromHttp(UrlUtil.getParamsUrl(path, params)));
	}

	/** What the screen shows: the activity's name and its visible texts. */
	public static String screen(Activity activity) {
		StringBuilder sb = new StringBuilder(activity.getClass().getSimpleName()).append(':');
		texts(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void texts(View view, StringBuilder sb) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
