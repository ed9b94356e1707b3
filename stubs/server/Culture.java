// Part of the stand-in for the app's backend server: news, likes, comments and article pages, banners, start-up ad, version, urls, notices and action records (inheritors and inheritance are in Inheritors.java).
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Seed news (seed-culture.json "news") hold their counts: "scan" grows with each view of the
 * article page, "up" is the seed's likes; likes and comments made through the app are rows of the
 * "likes" and "comments" tables. Times in the seed are "yyyy-MM-dd HH:mm" and go out as
 * milliseconds, as the screens read them.
 */
class Culture {
	/** Page sizes: article lists, notices. */
	static final int NEWS_PAGE = 5;
	static final int NOTICE_PAGE = 10;

	/**
	 * Inheritors.register runs first, then the seed comments are appended to the comments table.
	 * Seed comments and comments posted through the app therefore sit in one table and count the
	 * same way on lists and article pages.
	 */
	static void register(Map<String, Route> routes, final Store store) {
		Inheritors.register(routes, store);
		final JSONObject seed = store.seedCulture;
		store.table("comments").addAll(Store.list(seed.optJSONArray("comments")));
		// the latest version and the start-up ad, changed by the admin routes
		final JSONObject version = new JSONObject(seed.getJSONObject("version").toString());
		// Both objects are copied through their JSON text, so the admin routes below change only
		// these copies and never the seed. The routes read the copies on every request, so a
		// change is seen on the next call.
		final JSONObject ad = new JSONObject(seed.getJSONObject("adStart").toString());

		// ---- news ----
		routes.put("intangibleNews/getBanners", req -> {
			JSONArray out = new JSONArray();
			// A banner goes out only when its pageType equals the request's, with 0 used when the
			// parameter is absent. A type 1 banner's adUrl is its goodsId as a number. Any other
			// type's adUrl is the URL of its article page.
			for (JSONObject b : Store.list(seed.getJSONArray("banners")))
				if (b.getInt("pageType") == req.intParam("pageType", 0))
					out.put(new JSONObject().put("id", b.getInt("id")).put("type", b.getInt("type")).put("picUrl", req.pic(b.getString("pic")))
							.put("adUrl", b.getInt("type") == 1 ? b.getInt("goodsId") : articleUrl(req, b.getInt("articleId"))));
			return Store.ok(out);
		});
		// one page's sections: section i (firstType i+1) holds the latest articles of its types
		routes.put("intangibleNews/getNews", req -> {
			// Sections are looked up by the page type as a string key, so type 3 reads
			// newsPages["3"]. A type with no entry fails instead of returning an empty array.
			JSONArray sections = seed.getJSONObject("newsPages").optJSONArray(String.valueOf(req.intParam("type", 0)));
			if (sections == null)
				return Store.fail("未获取到数据");
			JSONArray out = new JSONArray();
			for (int s = 0; s < sections.length(); s++) {
				JSONObject sec = sections.getJSONObject(s);
				List<JSONObject> l = articles(store, sec.getJSONArray("types"));
				// For example, a section with count 3 whose types match five articles adds only
				// the three latest, each tagged firstType s+1, so the second section's rows carry
				// 2.
				for (int i = 0; i < l.size() && i < sec.getInt("count"); i++)
					out.put(articleOut(req, store, l.get(i)).put("firstType", s + 1));
			}
			return Store.ok(out);
		});
		routes.put("intangibleNews/getNewsList", req -> {
			// The type parameter is a comma list, so "3,7" asks for both types. When it is absent,
			// String.valueOf gives "null", which matches no article's numeric type, so the page
			// comes out empty and the route fails.
			JSONArray types = new JSONArray(String.valueOf(req.param("type")).split(","));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject a : articles(store, types))
				rows.add(articleOut(req, store, a));
			JSONObject page = Store.page(rows, req.intParam("page", 1), NEWS_PAGE);
			JSONArray list = page.getJSONArray("list");
			// The page is built from every matching article and then sliced, so asking for a page
			// past the last one also gives this failure.
			if (list.length() == 0)
				return Store.fail("未获取到数据");
			// totalPage is copied onto each row so that a parser reading single rows still sees
			// it. The same value is also on the page object.
			for (int i = 0; i < list.length(); i++)
				list.getJSONObject(i).put("totalPage", page.getInt("totalPage"));
			return Store.ok(page);
		});
		// the walk-in (4), creative space (1) and inheritance (2) pages: all articles of their types
		routes.put("intangibleNews/getNewsSecondPage", req -> {
			// Pages are keyed by their type as a string, and a type without an entry fails.
			JSONObject p = seed.getJSONObject("secondPages").optJSONObject(String.valueOf(req.intParam("type", 0)));
			if (p == null)
				return Store.fail("未获取到数据");
			JSONArray out = new JSONArray();
			for (JSONObject a : articles(store, p.getJSONArray("types")))
				out.put(articleOut(req, store, a));
			// The courses ride as one extra, last element of the array: an object holding only
			// courseList. The articles come before it. Each course's memo holds its picture URL.
			if (p.optBoolean("courses")) {
				JSONArray courses = new JSONArray();
				for (JSONObject c : Store.list(seed.getJSONArray("courses")))
					courses.put(new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name"))
							.put("memo", req.pic(c.getString("pic"))).put("content", c.getString("content")));
				out.put(new JSONObject().put("courseList", courses));
			}
			return Store.ok(out);
		});
		routes.put("intangibleNews/fyview", req -> {
			JSONObject f = seed.getJSONObject("fyview");
			JSONObject o = new JSONObject();
			// Each of the three lists is every article of one seed-named type, latest first, with
			// counts taken from the stored state.
			o.put("introNewsList", articlesOut(req, store, f.getInt("introType")));
			o.put("activeNewsList", articlesOut(req, store, f.getInt("activeType")));
			o.put("qianyueNewsList", articlesOut(req, store, f.getInt("qianyueType")));
			JSONArray inher = new JSONArray();
			// Only inheritors marked fyView are listed. Their description is the URL of the
			// inheritor page, not text.
			for (JSONObject i : Store.list(seed.getJSONArray("inheritors")))
				if (i.optBoolean("fyView"))
					inher.put(new JSONObject().put("id", i.getInt("id")).put("name", i.getString("name"))
							.put("description", req.url("inheritor/" + i.getInt("id"))).put("logo", req.pic("inheritor-" + i.getInt("id") + ".png")));
			o.put("inherList", inher);
			JSONArray plays = new JSONArray();
			for (JSONObject p : Store.list(f.getJSONArray("playList")))
				plays.put(new JSONObject().put("id", p.getInt("id")).put("name", p.getString("name")).put("memo", req.pic(p.getString("pic"))));
			o.put("playList", plays);
			JSONArray jumu = new JSONArray();
			for (JSONObject j : Store.list(f.getJSONArray("jumuMenu")))
				jumu.put(new JSONObject().put("id", j.getInt("id")).put("name", j.getString("name")).put("date", j.getString("date"))
						.put("time", j.getString("time")).put("describes", j.getString("describes")).put("memo", req.pic(j.getString("pic"))));
			o.put("jumuMenu", jumu);
			o.put("structure", req.pic(f.getString("structure"))).put("playProject", req.pic(f.getString("playProject")));
			o.put("strcutureWord", f.getString("strcutureWord")).put("jumuWord", f.getString("jumuWord")).put("addressWord", f.getString("addressWord"));
			o.put("activeAddressWap", req.url("page/activeAddress")).put("playListWap", req.url("page/playList"));
			JSONArray pics = new JSONArray();
			// Each seed picture name is turned into a URL through req.pic, keeping the seed's
			// order.
			for (int i = 0; i < f.getJSONArray("pics").length(); i++)
				pics.put(req.pic(f.getJSONArray("pics").getString(i)));
			o.put("picList", pics);
			return Store.ok(o);
		});
		// obj is whether this member likes the article; false for guests and for pages that are no article
		routes.put("intangibleNews/getThumbUpState", req -> {
			// articleId falls back to 0 when it is missing, and like() gives null for a null
			// memberId, so either case reports not liked.
			boolean liked = like(store, req.intParam("articleId", 0), req.param("memberId")) != null;
			return Store.ok(liked, liked ? "已点赞" : "未点赞");
		});
		// a second like by the same member takes the like back, so each member counts once
		routes.put("intangibleNews/thumbUpArticle", req -> {
			if (store.member(req.param("memberId")) == null)
				return Store.fail("请先登录");
			JSONObject a = article(store, req.intParam("articleId", 0));
			if (a == null)
				return Store.fail("文章不存在");
			JSONObject like = like(store, a.getInt("id"), req.param("memberId"));
			if (like != null) {
				store.table("likes").remove(like);
				return Store.ok(null, "取消点赞成功！");
			}
			// memberId is stored trimmed, to match the trimmed comparison in like(). So " 7" and
			// "7" are one member: the second like from either removes the first.
			store.table("likes").add(new JSONObject().put("articleId", a.getInt("id")).put("memberId", req.param("memberId").trim())
					.put("createTime", Store.now()));
			return Store.ok(null, "点赞成功！");
		});
		routes.put("intangibleNews/sendArticleReview", req -> {
			JSONObject m = store.member(req.param("memberId"));
			if (m == null)
				return Store.fail("请先登录");
			JSONObject a = article(store, req.intParam("articleId", 0));
			if (a == null)
				return Store.fail("文章不存在");
			if (Shop.isEmpty(req.param("content")))
				return Store.fail("评论内容不能为空");
			// The member's display name is copied into the row when the comment is posted. The
			// article page shows that stored name, not the member's current one.
			store.table("comments").add(new JSONObject().put("id", store.nextId()).put("articleId", a.getInt("id"))
					.put("memberId", m.getInt("id")).put("memberName", Shop.displayName(m)).put("content", req.param("content").trim())
					.put("createTime", Store.now()));
			return Store.ok(null, "评论成功");
		});
		// the article page NewsWebActivity opens; each view counts as a read
		ShopServer.PAGES.put("article/", req -> {
			JSONObject a = article(store, intOf(req.path.substring("article/".length())));
			if (a == null)
				return html("文章不存在", "<p>文章不存在</p>");
			// The view is counted on the seed news object itself, before articleOut runs. The page
			// therefore shows a count that includes this view, and the list routes see the raised
			// scanAmount too.
			a.put("scan", a.optInt("scan") + 1);
			JSONObject o = articleOut(req, store, a);
			StringBuilder b = new StringBuilder("<h3>").append(Shop.esc(a.getString("title"))).append("</h3><p>")
					.append(Shop.esc(a.getString("subhead"))).append("</p><p>").append(a.getString("time")).append("　阅读 ")
					.append(o.getInt("scanAmount")).append("　赞 ").append(o.getInt("upAmount")).append("</p><img src=\"")
					.append(o.getString("logoUrl_700x280")).append("\"/><p>").append(Shop.esc(a.getString("content"))).append("</p>");
			// Type 15 articles also show how many contributions name this article as their newsId.
			if (a.getInt("type") == 15)
				b.append("<p>已收到投稿 ").append(Inheritors.count(store.table("contributions"), "newsId", a.getInt("id"))).append(" 篇</p>");
			b.append("<h4>评论（").append(o.getInt("commentAmount")).append("）</h4>");
			// Comments are listed in table order, which is the order in which they were added.
			for (JSONObject c : store.table("comments"))
				if (c.getInt("articleId") == a.getInt("id"))
					b.append("<p>").append(Shop.esc(c.getString("memberName"))).append("（").append(c.getString("createTime"))
							.append("）：").append(Shop.esc(c.getString("content"))).append("</p>");
			if (o.getInt("commentAmount") == 0)
				b.append("<p>暂无评论</p>");
			return html(a.getString("title"), b.toString());
		});

		// ---- app ----
		routes.put("announcement/getAnnouncementList", req -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			// Inserting at index 0 reverses the seed order, so seed [A, B, C] is served as [C, B,
			// A] before it is cut into pages of ten.
			for (JSONObject n : Store.list(seed.getJSONArray("announcements")))
				rows.add(0, new JSONObject().put("id", n.getInt("id")).put("anncName", n.getString("anncName"))
						.put("anncContent", n.getString("anncContent")).put("sendTime", millis(n.getString("sendTime")))
						.put("sendPersonName", n.getString("sendPersonName")));
			return Store.ok(Store.page(rows, req.intParam("page", 1), NOTICE_PAGE));
		});
		routes.put("url/urlList", req -> Store.ok(new JSONObject().put("aboutUs", req.url("page/aboutUs")).put("useHelp", req.url("page/useHelp"))));
		// help, about and the exhibition pages from the seed; "download" is the latest version's
		ShopServer.PAGES.put("page/", req -> {
			// The key is what follows "page/". "download" is built from the live version object,
			// so an admin/setVersion call shows on this page at once.
			String key = req.path.substring("page/".length());
			if (key.equals("download"))
				return html("下载", "<h3>版本 " + Shop.esc(version.getString("versionName")) + "</h3><p>"
						+ Shop.esc(version.getString("updateContent")) + "</p>");
			JSONObject p = seed.getJSONObject("pages").optJSONObject(key);
			if (p == null)
				return html("页面不存在", "<p>页面不存在</p>");
			StringBuilder b = new StringBuilder("<h3>").append(Shop.esc(p.getString("title"))).append("</h3><p>")
					.append(Shop.esc(p.getString("content"))).append("</p>");
			// The play list page appends one line per jumuMenu entry: date, time, name and
			// description.
			if (key.equals("playList"))
				for (JSONObject j : Store.list(seed.getJSONObject("fyview").getJSONArray("jumuMenu")))
					b.append("<p>").append(j.getString("date")).append(" ").append(j.getString("time")).append("　")
							.append(Shop.esc(j.getString("name"))).append("　").append(Shop.esc(j.getString("describes"))).append("</p>");
			return html(p.getString("title"), b.toString());
		});
		// the app compares versionNo with its own versionName
		routes.put("url/selectLatestVersion", req -> Store.ok(new JSONObject().put("versionNo", version.getString("versionName"))
				.put("versionName", version.getString("versionName")).put("versionCode", version.getInt("versionCode"))
				.put("downloadUrl", req.url("page/download")).put("fileId", "shop-" + version.getString("versionName") + ".apk")
				.put("uploadTime", version.getString("uploadTime")).put("updateContent", version.getString("updateContent"))));
		routes.put("url/getAdStart", req -> {
			// When the ad is switched off, the route fails. For a type 1 ad, adUrl is the goodsId
			// as text, while getBanners sends it as a number.
			if (!ad.getBoolean("on"))
				return Store.fail("暂无启动广告");
			return Store.ok(new JSONObject().put("type", ad.getInt("type")).put("pic", req.pic(ad.getString("pic")))
					.put("adUrl", ad.getInt("type") == 1 ? String.valueOf(ad.getInt("goodsId")) : articleUrl(req, ad.getInt("articleId"))));
		});
		routes.put("action/addRecord", req -> {
			JSONObject r = new JSONObject().put("id", store.nextId()).put("createTime", Store.now());
			// A parameter that was not sent is stored as "", so every record holds all four keys.
			for (String k : new String[] { "memberId", "actionType", "objectId", "deviceType" })
				r.put(k, req.param(k) == null ? "" : req.param(k));
			store.table("actionRecords").add(r);
			return Store.ok(null, "记录成功");
		});

		// ---- admin (tests) ----
		routes.put("admin/setVersion", req -> {
			// versionCode defaults to -1, so a missing or negative code is refused, while 0 is
			// accepted.
			if (Shop.isEmpty(req.param("versionName")) || req.intParam("versionCode", -1) < 0)
				return Store.fail("versionName和versionCode必填");
			// uploadTime is reset to the server's current time on each change. updateContent keeps
			// its earlier text unless a non-empty one is given.
			version.put("versionName", req.param("versionName").trim()).put("versionCode", req.intParam("versionCode", 0))
					.put("uploadTime", Store.now());
			if (!Shop.isEmpty(req.param("updateContent")))
				version.put("updateContent", req.param("updateContent"));
			return Store.ok(version);
		});
		routes.put("admin/setAd", req -> {
			// on defaults to 1, so a call without it switches the ad on, and any value other than
			// 1 switches it off.
			ad.put("on", req.intParam("on", 1) == 1);
			return Store.ok(ad);
		});
	}

	// ---- helpers ----

	static JSONObject article(Store store, int id) {
		// Articles exist only in the seed news array, so ids are looked up there. Nothing here
		// adds an article.
		return Store.find(Store.list(store.seedCulture.getJSONArray("news")), "id", id);
	}

	static String articleUrl(Req req, int id) {
		return req.url("article/" + id);
	}

	/** The articles of the given types, latest first. */
	static List<JSONObject> articles(Store store, JSONArray types) {
		// Types are compared as trimmed text, so a number 3 and a string " 3" in the types array
		// both match articles of type 3.
		Set<String> t = new HashSet<String>();
		for (int i = 0; i < types.length(); i++)
			t.add(String.valueOf(types.get(i)).trim());
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject a : Store.list(store.seedCulture.getJSONArray("news")))
			if (t.contains(String.valueOf(a.getInt("type"))))
				l.add(a);
		// Descending string order is also newest first, because the fixed "yyyy-MM-dd HH:mm"
		// format sorts the same way as the times themselves.
		l.sort((x, y) -> y.getString("time").compareTo(x.getString("time")));
		return l;
	}

	private static JSONArray articlesOut(Req req, Store store, int type) {
		JSONArray out = new JSONArray();
		for (JSONObject a : articles(store, new JSONArray().put(type)))
			out.put(articleOut(req, store, a));
		return out;
	}

	/** An article as the news parsers read it, with its counts from the stored state. */
	static JSONObject articleOut(Req req, Store store, JSONObject a) {
		int id = a.getInt("id");
		String content = a.getString("content");
		String logo = req.pic("news-" + id + ".png");
		// A summary keeps the first 40 characters plus "…". A 50-character content becomes 40
		// characters with the ellipsis, and content of 40 or fewer goes out whole. upAmount adds
		// the seed's likes to the likes rows. All three logo sizes share one picture URL.
		JSONObject o = new JSONObject().put("id", id).put("type", a.getInt("type")).put("title", a.getString("title"))
				.put("subhead", a.getString("subhead")).put("contentSummary", content.length() > 40 ? content.substring(0, 40) + "…" : content)
				.put("createTime", millis(a.getString("time"))).put("url", articleUrl(req, id)).put("scanAmount", a.optInt("scan"))
				.put("commentAmount", Inheritors.count(store.table("comments"), "articleId", id))
				.put("upAmount", a.optInt("up") + Inheritors.count(store.table("likes"), "articleId", id))
				.put("logoUrl_160x160", logo).put("logoUrl_174x250", logo).put("logoUrl_700x280", logo);
		// Coordinates go out as strings, and only for articles whose seed entry has lat. lng is
		// then read with it.
		if (a.has("lat"))
			o.put("latitude", a.getString("lat")).put("longitude", a.getString("lng"));
		return o;
	}

	/**
	 * Likes match on article id and on the member id after trimming, which is the form
	 * thumbUpArticle stores.
	 */
	private static JSONObject like(Store store, int articleId, String memberId) {
		if (memberId == null)
			return null;
		for (JSONObject l : store.table("likes"))
			if (l.getInt("articleId") == articleId && l.getString("memberId").equals(memberId.trim()))
				return l;
		return null;
	}

	/** "yyyy-MM-dd HH:mm" as milliseconds, in text. */
	static String millis(String time) {
		// A new SimpleDateFormat is made on each call. The text is read in the JVM's default time
		// zone, so the milliseconds depend on that zone.
		try {
			return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime());
		} catch (java.text.ParseException e) {
			// A seed time in another format throws with the bad text as its message, instead of a
			// wrong time being sent.
			throw new IllegalArgumentException(time);
		}
	}

	/**
	 * Anything that is not an integer, including null (whose NullPointerException is caught here),
	 * gives 0.
	 */
	static int intOf(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static String html(String title, String body) {
		// Only the title is escaped here. The body is inserted as it is, so each caller escapes
		// its own text parts.
		return "<html><head><meta charset=\"utf-8\"><title>" + Shop.esc(title) + "</title></head><body>" + body + "</body></html>";
	}
}
