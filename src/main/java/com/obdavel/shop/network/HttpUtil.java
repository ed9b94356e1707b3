/*
 * Static helpers that fetch text over HTTP with HttpURLConnection as a GET, a raw-text POST, a
 * form-encoded POST or a JSON POST. They also download a URL into a file, open a raw response
 * stream, and upload files as a multipart form with the Apache HttpClient. The text methods read
 * the whole response into memory in 1024-byte chunks and decode it with the given charset. Calls
 * share only the TIMEOUT and CHARSET constants and keep no state between them. Failures are caught
 * and logged, and the method returns null or a fallback file instead of throwing; getUrlResponse
 * turns a null body into an exception.
 */
package com.obdavel.shop.network;

import com.obdavel.shop.bean.Files;
import com.obdavel.shop.utils.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http连接工具类，为其它功能提供Http访问服务
 * 
 */
public class HttpUtil {

	private static final String TAG = "HttpUtil";

	/**
	 * In milliseconds, 30000 is used for both connect and read in the GET. The download and the
	 * form and JSON posts use TIMEOUT / 10, i.e. 3000 ms, for connect only.
	 */
	public static final int TIMEOUT = 30000;

	public static final String CHARSET = "utf-8";

	// 获取URL请求返回内容，请求编码默认是UTF-8
	public static String getStringFromHttp(String toUrl) {
		// Delegates with CHARSET, so the body is decoded as UTF-8.
		return getStringFromHttp(toUrl, CHARSET);
	}

	public static String getStringFromHttp(String toUrl, String charset) {
		DebugLog.i(TAG, toUrl + "");
		InputStream is = null;
		try {
			URL url = new URL(toUrl);
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setConnectTimeout(TIMEOUT);
			http.setReadTimeout(TIMEOUT);
			is = http.getInputStream();
			// An HTTP error status makes getInputStream throw an IOException, which the catch
			// turns into a null return, so callers cannot tell a 404 from a network failure.
			byte[] data = new byte[1024];
			int len = 0;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while ((len = is.read(data)) != -1) {
				baos.write(data, 0, len);
			}
			is.close();
			http.disconnect();
			// An unknown charset name throws UnsupportedEncodingException here, which also ends in
			// null.
			return baos.toString(charset);
		} catch (Exception e) {
			DebugLog.w(TAG, e.getMessage(), e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					DebugLog.w(TAG, e.getMessage(), e);
				}
			}
		}
		return null;
	}

	/**
	 * Post请求
	 * 
	 * @param toUrl
	 * @param charset
	 * @param postContent
	 */
	public static String getStringFromHttpPost(String toUrl, String charset, String postContent) {
		InputStream is = null;
		OutputStream output = null;
		DebugLog.i(TAG, toUrl + "");
		try {
			URL url = new URL(toUrl);

			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDoOutput(true);
			http.setDoInput(true);
			// Only the connect timeout is set in this method; reads use the connection's default.
			http.setConnectTimeout(TIMEOUT);
			http.setRequestMethod("POST");
			http.setUseCaches(false);
			http.setInstanceFollowRedirects(true);
			// The content type is fixed to text/xml with UTF-8, independent of the charset
			// argument used to encode the body below.
			http.setRequestProperty("content-Type", "text/xml; charset=UTF-8");

			output = http.getOutputStream();
			// A null postContent throws NullPointerException here; it is caught below, so the
			// method returns null.
			output.write(postContent.getBytes(charset));
			output.flush();

			is = http.getInputStream();
			byte[] data = new byte[1024];
			int len = 0;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while ((len = is.read(data)) != -1) {
				baos.write(data, 0, len);
			}
			is.close();

			String result = baos.toString(charset);
			// Logs the entire response body under the tag resultPost.
			DebugLog.i("resultPost", result);

			return result;
		} catch (Exception e) {
			DebugLog.w(TAG, e.getMessage());

		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				DebugLog.e("error", e.getMessage());
			}
		}
		return null;
	}

	/**
	 * 取得HTTP访问得数据后,将数据封装成JSONObject对象返回
	 * 
	 * @param url
	 *            请求的URL
	 * @return 请求返回的JSON数据
	 */
	public JSONObject getUrlResponse(String url, String charset) throws JSONException {
		// The whole body must be a JSON object, otherwise JSONException reaches the caller, as it
		// does when the request fails.
		JSONObject json = null;

		String body = getStringFromHttp(url, charset);
		if (body == null) {
			throw new JSONException("no response from " + url);
		}
		json = new JSONObject(body);

		return json;
	}

	// 下载文件到toFile，先写入临时文件，成功后替换原文件
	public static File getAFileFromHttp(String fileurl, String toFile, boolean reload) {
		DebugLog.i(TAG, fileurl + "->" + toFile);
		File result = null;
		RandomAccessFile randomFile = null;
		InputStream is = null;
		File oldFile = new File(toFile);
		// Without reload, an existing file is returned as is and no request is made.
		if (reload || !oldFile.exists()) {
			try {
				URL url = new URL(fileurl);
				HttpURLConnection http = (HttpURLConnection) url.openConnection();
				http.setConnectTimeout(TIMEOUT / 10);
				// The temp path appends temp to the full name, e.g. /sd/a.jpg becomes
				// /sd/a.jpgtemp, so it sits in the target's directory and the later rename stays
				// inside it.
				File tempFile = new File(toFile + "temp");
				// If toFile has no parent directory, getParentFile returns null. The resulting
				// NullPointerException lands in the catch, which falls back to any existing file.
				if (!tempFile.getParentFile().exists()) {
					tempFile.getParentFile().mkdirs();
				}
				// Removes a leftover temp file from an earlier attempt so the download starts from
				// byte 0.
				if (tempFile.exists()) {
					tempFile.delete();
				}
				tempFile.createNewFile();

				int count = 0;
				is = http.getInputStream();
				randomFile = new RandomAccessFile(tempFile, "rw");
				randomFile.seek(0);
				byte[] data = new byte[1024];
				int len = 0;
				while ((len = is.read(data)) != -1) {
					randomFile.write(data, 0, len);
					count += len;
				}
				randomFile.close();
				is.close();
				http.disconnect();
				// An empty body returns null and leaves the old file in place; the empty temp file
				// is not deleted.
				if (count == 0) {
					return result;
				}

				if (oldFile.exists()) {
					oldFile.delete();
				}
				tempFile.renameTo(oldFile);
				// 标识文件获取路径
				result = oldFile;
			} catch (Exception e) {
				DebugLog.w(TAG, e.getMessage());
				// On any failure the previously downloaded file is returned if it exists;
				// otherwise the result stays null.
				if (oldFile.exists()) {
					result = oldFile;
				}
			} finally {
				try {
					if (randomFile != null) {
						randomFile.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					DebugLog.w(TAG, e.getMessage());
				}
			}
		} else {
			result = oldFile;
		}
		return result;
	}

	/**
	 * Post请求
	 * 
	 * @param toUrl
	 * @param charset
	 * @param params
	 */
	public static String getStringFromHttpPost(String toUrl, String charset, Map<String, Object> params) {

		InputStream is = null;
		OutputStream output = null;
		String result = null;
		try {
			URL url = new URL(toUrl);

			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDoOutput(true);
			http.setDoInput(true);
			// Connect timeout is 3000 ms (TIMEOUT / 10); no read timeout is set.
			http.setConnectTimeout(TIMEOUT / 10);
			http.setRequestMethod("POST");
			http.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=" + charset);

			output = http.getOutputStream();
			StringBuilder outStr = new StringBuilder();
			// A null params map throws NullPointerException; it is caught below, giving a null
			// result.
			Set<String> keys = params.keySet();
			// Puts '&' only between pairs: {a=1, b=2} gives "a=1&b=2" in the map's key order. Keys
			// and values are URL-encoded in charset; a null value is sent as "null".
			int i = 0;
			for (String key : keys) {
				if (i > 0) {
					outStr.append("&");
				}
				outStr.append(URLEncoder.encode(key, charset));
				outStr.append("=");
				outStr.append(URLEncoder.encode(String.valueOf(params.get(key)), charset));
				i++;
			}
			output.write(outStr.toString().getBytes(charset));
			output.flush();

			is = http.getInputStream();
			byte[] data = new byte[1024];
			int len = 0;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while ((len = is.read(data)) != -1) {
				baos.write(data, 0, len);
			}
			is.close();
			result = baos.toString(charset);

		} catch (Exception e) {
			DebugLog.w(TAG, e.getMessage(), e);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				DebugLog.w(TAG, e.getMessage(), e);
			}
		}
		return result;
	}

	/**
	 * Post请求
	 * 
	 * @param toUrl
	 * @param charset
	 * @param params
	 */
	public static String getStringFromHttpPostJson(String toUrl, String charset, Map<String, Object> params) {

		InputStream is = null;
		OutputStream output = null;
		String result = null;
		try {
			URL url = new URL(toUrl);

			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setConnectTimeout(TIMEOUT / 10);
			http.setRequestMethod("POST");
			http.setRequestProperty("Content-type", "application/json;charset=" + charset);

			output = http.getOutputStream();
			Set<String> keys = params.keySet();
			// Values are put as given. A null value leaves that key out of the body, and a NaN or
			// infinite Double makes put throw JSONException, which is caught below.
			JSONObject object = new JSONObject();
			for (String key : keys) {
				object.put(key, params.get(key));
			}
			DebugLog.i(TAG, object.toString());
			output.write(object.toString().getBytes(charset));
			output.flush();

			is = http.getInputStream();
			byte[] data = new byte[1024];
			int len = 0;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while ((len = is.read(data)) != -1) {
				baos.write(data, 0, len);
			}
			is.close();
			result = baos.toString(charset);

		} catch (Exception e) {
			DebugLog.w(TAG, e.getMessage(), e);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				DebugLog.w(TAG, e.getMessage(), e);
			}
		}
		return result;
	}

	/**
	 * 从网络获取数据流
	 * 
	 * @param imageURL
	 * @return 从网络获取的数据流，失败时为null
	 */
	public static InputStream getStreamFromURL(String imageURL) {
		// No timeouts are set and the connection is never disconnected here; the caller owns the
		// returned stream and must close it. Failures print a stack trace and return null.
		InputStream in = null;
		try {
			URL url = new URL(imageURL);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			in = connection.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return in;
	}

	/**
	 * Suppresses the deprecation warnings of DefaultHttpClient and MultipartEntity used below.
	 */
	@SuppressWarnings("deprecation")
	public static String httpPostWithFiles(String url, List<Files> files,
			java.util.Map<String, Object> params) {
		DebugLog.i(TAG, url+"");
		HttpClient client = null;
		HttpPost post = null;
		String responseData=null;
		try {
			// A new client is built per call and its connection manager is shut down in finally,
			// so no connections are reused across uploads.
			client = new DefaultHttpClient();
			client.getParams().setParameter(
					"http.protocol.version", HttpVersion.HTTP_1_1);

			MultipartEntity mpEntity = new MultipartEntity();
			post = new HttpPost(url);

			// params may be null, but files may not: a null list throws NullPointerException at
			// the loop below, which the catch turns into a null result.
			if (params != null) {
				Set<String> keys = params.keySet();
				/**
				 * 添加文本参数
				 */
				for (String queryParam : keys) {
					// Every text part is encoded as UTF-8. A null value throws
					// NullPointerException on toString, and the whole upload returns null.
					StringBody stringBody = new StringBody(params.get(
							queryParam).toString(), Charset.forName("UTF-8"));
					FormBodyPart fbp = new FormBodyPart(queryParam, stringBody);
					mpEntity.addPart(fbp);
					DebugLog.i(TAG,"Post params -->" + queryParam + ":"
							+ params.get(queryParam));

				}
			}
			for (Files fileInfo : files) {
				// filePath为要上传的文件的全路径
				String filePath = fileInfo.getPath();
				File targetFile = new File(filePath);
				FileBody fileBody = new FileBody(targetFile,
						"application/octet-stream");
				// The part name comes from Files.getName(), and every file is sent as
				// application/octet-stream.
				FormBodyPart fbp = new FormBodyPart(fileInfo.getName(), fileBody);
				mpEntity.addPart(fbp);
				DebugLog.i(TAG,"Post files -->" + fileInfo.getName() + ":" + filePath);
			}
			post.setEntity(mpEntity);
			HttpResponse response = client.execute(post);
			// The status code is not checked, so an error page body is returned like a success
			// body.
			responseData = EntityUtils.toString(response.getEntity(), "utf-8");
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			// abort releases the request's connection even when execute or reading the entity
			// failed.
			if (post != null)
				post.abort();
			client.getConnectionManager().shutdown();
		}
		return responseData;
	}
}
