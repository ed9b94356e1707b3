// Part of the stand-in for the app's backend server: the stored state, kept in memory.
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requests are handled one at a time (ShopServer locks the store), so handlers need no locking.
 */
class Store {
	/** The parsed seed files, seed-shop.json and seed-culture.json ({} when absent). */
	final JSONObject seedShop;
	final JSONObject seedCulture;
	/** Members by id (as text). */
	final Map<String, JSONObject> members = new LinkedHashMap<String, JSONObject>();
	/** Any other stored rows by table name, e.g. table("carts"), table("comments"). */
	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	private int lastId = 1000;

	Store(Path dir) throws Exception {
		seedShop = load(dir.resolve("seed-shop.json"));
		seedCulture = load(dir.resolve("seed-culture.json"));
	}

	private static JSONObject load(Path file) throws Exception {
		if (!Files.exists(file))
			return new JSONObject();
		return new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
	}

	JSONObject member(String id) {
		return id == null ? null : members.get(id.trim());
	}

	/** A new id, above every seed id (seed ids stay below 1000). */
	int nextId() {
		return ++lastId;
	}

	/** The rows of a table, created empty on first use. */
	List<JSONObject> table(String name) {
		List<JSONObject> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<JSONObject>();
			tables.put(name, t);
		}
		return t;
	}

	/** The first row of the list whose field equals the value (compared as text), or null. */
	static JSONObject find(List<JSONObject> rows, String field, Object value) {
		for (JSONObject row : rows)
			if (row.has(field) && String.valueOf(row.get(field)).equals(String.valueOf(value)))
				return row;
		return null;
	}

	/** The rows of a seed array as a list (the objects themselves, so changes stay). */
	static List<JSONObject> list(JSONArray arr) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; arr != null && i < arr.length(); i++)
			l.add(arr.getJSONObject(i));
		return l;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The reply envelope JsonParseUtil reads: success, msg, obj. */
	static JSONObject ok(Object resultObject) {
		return ok(resultObject, "操作成功");
	}

	static JSONObject ok(Object resultObject, String msg) {
		JSONObject o = new JSONObject();
		o.put("success", true);
		o.put("msg", msg);
		o.put("obj", resultObject == null ? JSONObject.NULL : resultObject);
		return o;
	}

	static JSONObject fail(String message) {
		JSONObject o = new JSONObject();
		o.put("success", false);
		o.put("msg", message);
		o.put("obj", JSONObject.NULL);
		return o;
	}

	/**
	 * One page of rows as the paged parsers read it: {list, totalPage, pageNo, pageSize, total}.
	 * pageNo counts from 1.
	 */
	static JSONObject page(List<?> rows, int pageNo, int pageSize) {
		if (pageNo < 1)
			pageNo = 1;
		if (pageSize < 1)
			pageSize = 10;
		JSONArray list = new JSONArray();
		for (int i = (pageNo - 1) * pageSize; i < rows.size() && i < pageNo * pageSize; i++)
			list.put(rows.get(i));
		JSONObject o = new JSONObject();
		o.put("list", list);
		o.put("totalPage", totalPage(rows.size(), pageSize));
		o.put("pageNo", pageNo);
		o.put("pageSize", pageSize);
		o.put("total", rows.size());
		return o;
	}

	static int totalPage(int count, int pageSize) {
		return (count + pageSize - 1) / pageSize;
	}
}
