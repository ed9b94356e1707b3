/*
 * Loads an image for an ImageView from a local cache file named after the last path segment of its
 * URL, or downloads it on a new thread. A cached file that decodes is returned at once. Otherwise
 * the method returns null and later calls the callback on the main thread with the decoded bitmap.
 */
package com.obdavel.shop.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.obdavel.shop.utils.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** 异步加载图片，并缓存到本地目录 */
public class AsyncBitmapLoader {

	/** 图片加载完成的回调 */
	public interface ImageCallBack {
		void imageLoad(ImageView imageView, Bitmap bitmap);
	}

	/**
	 * 本地已缓存时直接返回图片；否则在后台下载并缓存，完成后回调，返回null
	 */
	public Bitmap loadBitmap(final ImageView imageView, final String imageURL,
			final ImageCallBack imageCallBack, String cachePath) {
		if (imageURL == null || imageURL.length() == 0) {
			return null;
		}
		// The cache name is the text after the last '/', so two URLs ending in the same file name
		// share one cache file.
		final File file = new File(cachePath, imageURL.substring(imageURL.lastIndexOf('/') + 1));
		if (file.exists()) {
			// A file that exists but fails to decode is downloaded again and overwritten.
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap != null) {
				return bitmap;
			}
		}
		// A Handler on the main looper lets the callback touch views; each call starts its own
		// thread, so repeated calls for one URL download it again.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					file.getParentFile().mkdirs();
					InputStream in = new URL(imageURL).openStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
					handler.post(new Runnable() {
						@Override
						public void run() {
							imageCallBack.imageLoad(imageView, bitmap);
						}
					});
				} catch (Exception e) {
					// On any failure the callback is never called, so the view keeps whatever it
					// showed before.
					DebugLog.e("AsyncBitmapLoader", "load failed: " + imageURL);
				}
			}
		}.start();
		return null;
	}
}
