// Part of the stand-in for the app's backend server: the parsed request.
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class Req {
	/** Path after /connector/restful/, e.g. "interMember/login". */
	String path;
	/** Query string, form body, multipart text parts and top-level JSON body fields, merged. */
	final Map<String, String> params = new LinkedHashMap<String, String>();
	/** Multipart file parts, as "partName=fileName". */
	final List<String> fileNames = new ArrayList<String>();
	/** Host header, e.g. "app.shop.example:9090". */
	String host;
	/** The JSON body, when one was sent. */
	JSONObject json;

	String param(String name) {
		return params.get(name);
	}

	int intParam(String name, int def) {
		try {
			return (int) Double.parseDouble(params.get(name).trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** Full URL of a placeholder picture, reached through the host the app asked; full URLs pass. */
	String pic(String name) {
		if (name == null || name.isEmpty() || name.startsWith("http"))
			return name;
		return "http://" + host + ShopServer.PIC + name;
	}

	/** Full URL of a path under /connector/restful/. */
	String url(String path) {
		return "http://" + host + ShopServer.ROOT + path;
	}

	/**
	 * Reads "a=1&b=2". The app does not encode its query values, so '+' stays '+' there (DES
	 * passwords are Base64); only well-formed %XX escapes are decoded.
	 */
	void addQuery(String query, boolean plusIsSpace) {
		if (query == null)
			return;
		for (String pair : query.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			if (plusIsSpace) {
				k = k.replace('+', ' ');
				v = v.replace('+', ' ');
			}
			params.put(decode(k), decode(v));
		}
	}

	static String decode(String s) {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < b.length; i++) {
			if (b[i] == '%' && i + 2 < b.length && hex(b[i + 1]) >= 0 && hex(b[i + 2]) >= 0) {
				out.write(hex(b[i + 1]) * 16 + hex(b[i + 2]));
				i += 2;
			} else {
				out.write(b[i]);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static int hex(byte c) {
		return Character.digit((char) c, 16);
	}

	/** Reads the body by its content type: form, JSON or multipart. */
	void addBody(String contentType, byte[] body) throws Exception {
		if (body.length == 0)
			return;
		String ct = contentType == null ? "" : contentType.toLowerCase();
		if (ct.contains("multipart/")) {
			int i = contentType.toLowerCase().indexOf("boundary=");
			String boundary = contentType.substring(i + 9).split(";")[0].trim().replace("\"", "");
			addMultipart(boundary, body);
		} else if (ct.contains("json")) {
			json = new JSONObject(new String(body, StandardCharsets.UTF_8));
			for (String k : json.keySet())
				params.put(k, String.valueOf(json.get(k)));
		} else if (ct.contains("x-www-form-urlencoded")) {
			addQuery(new String(body, StandardCharsets.UTF_8), true);
		}
	}

	private void addMultipart(String boundary, byte[] body) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			start += 2; // CRLF after the boundary
			int next = indexOf(body, delim, start);
			if (next < 0)
				break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataEnd = next - 2; // CRLF before the next boundary
			String name = attr(head, "name");
			String file = attr(head, "filename");
			if (file != null)
				fileNames.add(name + "=" + file);
			else if (name != null)
				params.put(name, new String(body, headEnd + 4, Math.max(0, dataEnd - headEnd - 4), StandardCharsets.UTF_8));
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer: for (int i = from; i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++)
				if (data[i + j] != what[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
