// Part of the stand-in for the app's backend server: inheritors, projects and their applications; apprentices, sign-ups, custom heritage requests and contributions.
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Seed inheritors (seed-culture.json "inheritors") are certified (state 4). Applications and
 * projects made through the app are stored with state 1 (待初审) and found by the queries; the
 * states are 1 待初审, 2 待复审, 3 待沟通, 4 完成审核, 5 审核失败.
 */
class Inheritors {
	/** Page size of the inheritor list. */
	static final int PAGE = 6;
	static final String[] STATES = { "", "待初审", "待复审", "待沟通", "完成审核", "审核失败" };
	static final String[] LEVELS = { "", "国家级", "省级", "市级" };

	static void register(Map<String, Route> routes, final Store store) {
		final JSONObject seed = store.seedCulture;
		store.table("applies").addAll(Store.list(seed.getJSONArray("applications")));
		store.table("projects").addAll(Store.list(seed.getJSONArray("projects")));
		store.table("teachers").addAll(Store.list(seed.getJSONArray("teachers")));
		final List<JSONObject> inheritors = Store.list(seed.getJSONArray("inheritors"));

		// ---- inheritors ----
		routes.put("inheritorInfo/getNewInheritors", req -> {
			List<JSONObject> l = new ArrayList<JSONObject>(inheritors);
			l.sort((x, y) -> y.getString("certTime").compareTo(x.getString("certTime")));
			JSONArray out = new JSONArray();
			for (int i = 0; i < l.size() && i < 4; i++)
				out.put(listOut(req, l.get(i)).put("memberNo", l.get(i).getString("memberNo")));
			return Store.ok(new JSONObject().put("list", out));
		});
		routes.put("inheritorInfo/getInheritorInfoByCategoryId", req -> {
			int categoryId = req.intParam("categoryId", 0);
			boolean fyView = "1".equals(req.param("fromFyView"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject i : inheritors)
				if ((categoryId == 0 || i.getInt("categoryId") == categoryId) && (!fyView || i.optBoolean("fyView")))
					rows.add(listOut(req, i).put("projectName", i.getString("projectName")));
			JSONObject page = Store.page(rows, req.intParam("pageNo", 1), PAGE);
			return Store.ok(page.put("inheList", page.getJSONArray("list")));
		});
		// the inheritor categories are the shop's first-level categories
		routes.put("goodscategory/getFirstCate", req -> {
			JSONArray out = new JSONArray();
			for (JSONObject c : Store.list(store.seedShop.getJSONArray("categories")))
				out.put(new JSONObject().put("id", c.getInt("id")).put("categoryName", c.getString("categoryName")));
			return Store.ok(out);
		});
		routes.put("inheritorInfo/selectByPrimaryKey", req -> {
			JSONObject i = Store.find(inheritors, "id", req.intParam("id", 0));
			if (i == null)
				return Store.fail("传承人不存在");
			return Store.ok(listOut(req, i).put("projectName", i.getString("projectName")).put("sex", i.getInt("sex"))
					.put("projectLevel", i.getInt("projectLevel")).put("projectArea", i.getString("projectArea")));
		});
		// certified inheritors and applications whose name holds the text; an application's number shows its state
		routes.put("inheritorInfo/getQualityByName", req -> {
			String name = req.param("name") == null ? "" : req.param("name").trim();
			if (name.isEmpty())
				return Store.fail("传承人姓名不能为空");
			JSONArray out = new JSONArray();
			for (JSONObject i : inheritors)
				if (i.getString("name").contains(name))
					out.put(listOut(req, i).put("memberNo", i.getString("memberNo")));
			for (JSONObject a : store.table("applies"))
				if (a.getString("name").contains(name))
					out.put(new JSONObject().put("id", a.getInt("id")).put("name", a.getString("name")).put("logo", req.pic("apply-" + a.getInt("id") + ".png"))
							.put("memberNo", STATES[a.getInt("state")]).put("state", a.getInt("state")));
			if (out.length() == 0)
				return Store.fail("没有该传承人信息");
			return Store.ok(out);
		});
		routes.put("inheritorInfo/getStateByIdNo", req -> {
			String idNo = idNo(req.param("idCardNo"));
			JSONObject i = Store.find(inheritors, "idCardNo", idNo);
			if (i == null)
				i = Store.find(store.table("applies"), "idCardNo", idNo);
			if (i == null)
				return Store.fail("没有该传承人信息");
			return Store.ok(new JSONObject().put("id", i.getInt("id")).put("state", i.getInt("state")).put("name", i.getString("name")));
		});
		routes.put("inheritorInfo/inheritorApply", req -> Store.ok(new JSONObject().put("typeList", seed.getJSONArray("skillTypes"))));
		routes.put("inheritorInfo/saveApply", req -> {
			String idNo = idNo(req.param("idCardNo"));
			if (Shop.isEmpty(req.param("name")) || idNo.isEmpty() || Shop.isEmpty(req.param("project")))
				return Store.fail("申请信息不完整");
			if (Store.find(inheritors, "idCardNo", idNo) != null || Store.find(store.table("applies"), "idCardNo", idNo) != null)
				return Store.fail("该身份证号已提交过申请");
			JSONObject a = row(store, req).put("idCardNo", idNo).put("name", req.param("name").trim()).put("state", 1);
			store.table("applies").add(a);
			return Store.ok(new JSONObject().put("id", a.getInt("id")).put("state", 1), "申请已提交，请等待审核");
		});

		// ---- projects ----
		routes.put("inheritorProject/getByProjectName", req -> {
			String name = req.param("projectName") == null ? "" : req.param("projectName").trim();
			if (name.isEmpty())
				return Store.fail("项目名称不能为空");
			JSONObject p = Store.find(store.table("projects"), "projectName", name);
			for (JSONObject q : store.table("projects"))
				if (p == null && q.getString("projectName").contains(name))
					p = q;
			if (p == null)
				return Store.fail("项目不存在");
			return Store.ok(new JSONObject().put("id", p.getInt("id")).put("state", p.getInt("state")).put("projectName", p.getString("projectName")));
		});
		routes.put("inheritorProject/projectApply", req -> Store.ok(new JSONObject().put("nationList", seed.getJSONArray("nations"))
				.put("typeList", seed.getJSONArray("projectTypes"))));
		routes.put("inheritorProject/saveProject", req -> {
			if (Shop.isEmpty(req.param("projectName")) || Shop.isEmpty(req.param("projectIntroduce")))
				return Store.fail("申请信息不完整");
			String name = req.param("projectName").trim();
			if (Store.find(store.table("projects"), "projectName", name) != null)
				return Store.fail("该项目已提交过申请");
			JSONObject p = row(store, req).put("projectName", name).put("state", 1);
			store.table("projects").add(p);
			return Store.ok(new JSONObject().put("id", p.getInt("id")).put("state", 1), "申请已提交，请等待审核");
		});

		// ---- inheritance ----
		// a custom heritage product request
		routes.put("inheritorLeave/saveOrder", req -> {
			if (Shop.isEmpty(req.param("name")))
				return Store.fail("用户姓名不能为空");
			store.table("intangOrders").add(row(store, req).put("state", 1));
			return Store.ok(null, "提交成功");
		});
		// an inheritor (the member) looking for apprentices; it joins the teacher list
		routes.put("inheritorLeave/saveApprentice", req -> {
			JSONObject m = store.member(req.param("inheritorId"));
			if (m == null)
				return Store.fail("请先登录");
			if (Shop.isEmpty(req.param("title")) || Shop.isEmpty(req.param("content")) || Shop.isEmpty(req.param("count")))
				return Store.fail("请填写标题、内容和人数");
			JSONObject t = row(store, req).put("inheritorId", m.getInt("id"))
					.put("inheritorName", Shop.isEmpty(req.param("inheritorName")) ? Shop.displayName(m) : req.param("inheritorName"))
					.put("requires", req.param("require") == null ? "" : req.param("require"));
			store.table("teachers").add(0, t);
			return Store.ok(null, "发布成功");
		});
		routes.put("inheritorLeave/getTeaList", req -> {
			JSONArray out = new JSONArray();
			for (JSONObject t : store.table("teachers"))
				out.put(new JSONObject().put("id", t.getInt("id")).put("inheritorName", t.getString("inheritorName")).put("title", t.getString("title"))
						.put("keyWord", t.optString("keyWord")).put("requires", t.optString("requires")).put("content", t.getString("content")));
			return Store.ok(new JSONObject().put("Tealist", out));
		});
		// a sign-up: type 1 to a teacher of the list (apprenticeId), type 2 to a training course
		routes.put("inheritorLeave/saveSignup", req -> {
			if (store.member(req.param("account")) == null)
				return Store.fail("请先登录");
			if (Shop.isEmpty(req.param("username")) || Shop.isEmpty(req.param("title")))
				return Store.fail("请填写姓名和标题");
			if (req.intParam("type", 0) == 1 && Store.find(store.table("teachers"), "id", req.intParam("apprenticeId", 0)) == null)
				return Store.fail("该拜师信息不存在");
			store.table("signups").add(row(store, req));
			return Store.ok(null, "报名成功");
		});
		// a contribution to a call for ideas (an article of type 15)
		routes.put("inheritorLeave/replyNews", req -> {
			if (Culture.article(store, req.intParam("newsId", 0)) == null)
				return Store.fail("征集活动不存在");
			if (Shop.isEmpty(req.param("title")) || Shop.isEmpty(req.param("content")))
				return Store.fail("请填写标题和内容");
			store.table("contributions").add(row(store, req).put("newsId", req.intParam("newsId", 0)));
			return Store.ok(null, "投稿成功");
		});

		// the inheritor page the lists and goods detail open
		ShopServer.PAGES.put("inheritor/", req -> {
			JSONObject i = Store.find(inheritors, "id", Culture.intOf(req.path.substring("inheritor/".length())));
			if (i == null)
				return Culture.html("传承人不存在", "<p>传承人不存在</p>");
			return Culture.html(i.getString("name"), "<h3>" + Shop.esc(i.getString("name")) + "</h3><img src=\""
					+ req.pic("inheritor-" + i.getInt("id") + ".png") + "\"/><p>项目：" + Shop.esc(i.getString("projectName")) + "（"
					+ LEVELS[i.getInt("projectLevel")] + "）</p><p>地区：" + Shop.esc(i.getString("projectArea")) + "</p><p>证书编号："
					+ i.getString("memberNo") + "</p><p>" + Shop.esc(i.getString("intro")) + "</p>");
		});
	}

	/** id, name, logo and the detail page (description) of an inheritor. */
	private static JSONObject listOut(Req req, JSONObject i) {
		return new JSONObject().put("id", i.getInt("id")).put("name", i.getString("name"))
				.put("logo", req.pic("inheritor-" + i.getInt("id") + ".png")).put("description", req.url("inheritor/" + i.getInt("id")));
	}

	/** A stored row of every request field and uploaded file, with a new id. */
	private static JSONObject row(Store store, Req req) {
		JSONObject r = new JSONObject(req.params);
		return r.put("id", store.nextId()).put("files", new JSONArray(req.fileNames)).put("createTime", Store.now());
	}

	private static String idNo(String s) {
		return s == null ? "" : s.trim().toUpperCase();
	}

	static int count(List<JSONObject> rows, String field, int value) {
		int n = 0;
		for (JSONObject r : rows)
			if (r.optInt(field, -1) == value)
				n++;
		return n;
	}
}
