// Part of the stand-in for the app's backend server: members, goods and favourites (cart, orders, addresses and pay are in Orders.java).
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Seed goods (seed-shop.json "goods") hold picture names ("pics"), which replies turn into URLs
 * of the placeholder pictures. A goods' attribute values are its own "attrValues" plus the values
 * of its specifications.
 */
class Shop {
	private static final Random RANDOM = new Random();

	static void register(Map<String, Route> routes, final Store store) {
		Orders.register(routes, store);

		// ---- members ----
		routes.put("interMember/generalVerification", req -> {
			String phone = req.param("phone");
			String type = req.param("type");
			if (phone == null || !phone.matches("1\\d{10}"))
				return Store.fail("请输入有效手机号码");
			JSONObject owner = byPhone(store, phone);
			if ("1".equals(type) && owner != null)
				return Store.fail("该手机号已注册");
			if ("2".equals(type) && owner == null)
				return Store.fail("该手机号未注册");
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			List<JSONObject> codes = store.table("codes");
			codes.remove(code(store, phone, type));
			codes.add(new JSONObject().put("phone", phone).put("type", type).put("code", code));
			System.out.println("SMS code for " + phone + " type " + type + ": " + code);
			return Store.ok(new JSONObject(), "验证码已发送");
		});
		routes.put("interMember/registMember", req -> {
			String loginName = req.param("loginName");
			String phone = req.param("phone");
			String pwd = req.param("pwd");
			if (isEmpty(loginName) || isEmpty(phone) || isEmpty(pwd))
				return Store.fail("注册信息不完整");
			if (byLoginName(store, loginName) != null)
				return Store.fail("该用户名已被注册");
			if (byPhone(store, phone) != null)
				return Store.fail("该手机号已注册");
			if (!useCode(store, phone, "1", req.param("code")))
				return Store.fail("验证码错误");
			JSONObject m = newMember(store, loginName, phone, req.param("cId"));
			m.put("password", pwd);
			return Store.ok(memberOut(req, m), "注册成功");
		});
		routes.put("interMember/login", req -> {
			JSONObject m = byLoginName(store, req.param("loginName"));
			if (m == null)
				return Store.fail("用户名不存在");
			if (!m.optString("password").equals(req.param("password")) || m.optString("password").isEmpty())
				return Store.fail("密码错误");
			if (req.param("cId") != null)
				m.put("cId", req.param("cId"));
			return Store.ok(memberOut(req, m), "登录成功");
		});
		routes.put("interMember/findPsw", req -> {
			JSONObject m = byLoginName(store, req.param("loginName"));
			if (m == null)
				return Store.fail("用户名不存在");
			if (!m.optString("telephone").equals(req.param("phone")))
				return Store.fail("用户名与手机号不匹配");
			if (isEmpty(req.param("newPsw")))
				return Store.fail("新密码不能为空");
			if (!useCode(store, req.param("phone"), "2", req.param("code")))
				return Store.fail("验证码错误");
			m.put("password", req.param("newPsw"));
			return Store.ok(memberOut(req, m), "密码重置成功");
		});
		routes.put("interMember/modifyPsw", req -> {
			JSONObject m = byLoginName(store, req.param("loginName"));
			if (m == null)
				return Store.fail("用户名不存在");
			if (!m.optString("password").equals(req.param("oldPsw")))
				return Store.fail("原密码错误");
			if (isEmpty(req.param("newPsw")))
				return Store.fail("新密码不能为空");
			m.put("password", req.param("newPsw"));
			return Store.ok(null, "密码修改成功");
		});
		routes.put("interMember/thirdLogin", req -> {
			String key = req.param("type") + ":" + req.param("openId");
			for (JSONObject m : store.members.values())
				if (contains(m.optJSONArray("openIds"), key))
					return Store.ok(memberOut(req, m), "登录成功");
			JSONObject reply = Store.fail("该账号尚未绑定手机号");
			reply.put("obj", true);
			return reply;
		});
		routes.put("interMember/thirdRegistMember", req -> {
			String phone = req.param("phone");
			if (isEmpty(phone) || isEmpty(req.param("openId")))
				return Store.fail("绑定信息不完整");
			if (!useCode(store, phone, "3", req.param("code")))
				return Store.fail("验证码错误");
			JSONObject m = byPhone(store, phone);
			if (m == null) {
				m = newMember(store, phone, phone, req.param("cId"));
				m.put("memberName", req.param("memberName") == null ? "" : req.param("memberName"));
				m.put("sex", req.param("sex") == null ? "" : req.param("sex"));
			}
			String type = req.param("type");
			m.getJSONArray("openIds").put(type + ":" + req.param("openId"));
			return Store.ok(memberOut(req, m), "绑定成功");
		});
		routes.put("interMember/getMemberInfo", req -> {
			JSONObject m = store.member(req.param("id"));
			return m == null ? Store.fail("会员不存在") : Store.ok(memberOut(req, m));
		});
		routes.put("interMember/updateMemberInfo", req -> {
			JSONObject m = store.member(req.param("id"));
			if (m == null)
				return Store.fail("会员不存在");
			for (String k : new String[] { "sex", "birthday", "memberName" })
				if (req.param(k) != null)
					m.put(k, req.param(k));
			return Store.ok(memberOut(req, m), "修改成功");
		});
		routes.put("interMember/updatePush", req -> {
			JSONObject m = store.member(req.param("userId"));
			if (m == null)
				return Store.fail("会员不存在");
			m.put("isPush", req.intParam("isPush", 0));
			if (req.param("cId") != null)
				m.put("cId", req.param("cId"));
			return Store.ok(null, "设置成功");
		});
		routes.put("interMember/saveMemFeedBack", req -> {
			if (isEmpty(req.param("suggest")))
				return Store.fail("反馈内容不能为空");
			JSONObject f = new JSONObject(req.params);
			f.put("id", store.nextId()).put("createTime", Store.now());
			store.table("feedback").add(f);
			return Store.ok(null, "提交成功，感谢您的反馈");
		});
		routes.put("upload/cropImageUpload", req -> {
			JSONObject m = store.member(req.param("memberId"));
			if (m == null)
				return Store.fail("会员不存在");
			if (req.fileNames.isEmpty())
				return Store.fail("请选择图片");
			m.put("pic", "avatar-" + m.get("id") + "-" + store.nextId() + ".png");
			return Store.ok(new JSONObject().put("picUrl", req.pic(m.getString("pic"))), "上传成功");
		});

		// ---- goods ----
		routes.put("goodscategory/getAllGoodsCategory", req -> {
			JSONArray out = new JSONArray();
			for (JSONObject first : Store.list(store.seedShop.getJSONArray("categories")))
				out.put(category(first));
			return Store.ok(out);
		});
		routes.put("goodscategory/getGoodsCategoryForArea", req -> {
			// province -> city -> third-level categories of the goods on sale there
			Map<String, Map<String, Set<Integer>>> tree = new LinkedHashMap<String, Map<String, Set<Integer>>>();
			for (JSONObject g : onSale(store)) {
				tree.computeIfAbsent(g.getString("province"), k -> new LinkedHashMap<String, Set<Integer>>())
						.computeIfAbsent(g.getString("city"), k -> new LinkedHashSet<Integer>()).add(g.getInt("categoryId"));
			}
			JSONArray out = new JSONArray();
			for (String province : tree.keySet()) {
				JSONArray sub = new JSONArray();
				for (String city : tree.get(province).keySet()) {
					JSONArray cats = new JSONArray();
					for (int id : tree.get(province).get(city))
						cats.put(new JSONObject().put("categoryId", id).put("categoryName", categoryName(store, id)));
					sub.put(new JSONObject().put("name", city).put("goodsCategories", cats));
				}
				out.put(new JSONObject().put("name", province).put("sub", sub));
			}
			return Store.ok(out);
		});
		routes.put("goodsInfo/filterGoodsInfo", req -> {
			String word = req.param("word");
			int category = req.intParam("category", 0);
			int level = req.intParam("level", 0);
			String area = req.param("area");
			int min = req.intParam("minPrice", -1);
			int max = req.intParam("maxPrice", -1);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject g : onSale(store)) {
				if (!isEmpty(word) && !(g.getString("name") + g.optString("brief")).toLowerCase().contains(word.trim().toLowerCase()))
					continue;
				if (category != 0) {
					String field = level == 1 ? "firstCategory" : level == 2 ? "secondCategory" : "categoryId";
					if (g.getInt(field) != category)
						continue;
				}
				if (!isEmpty(area) && !area.equals(g.getString("province")) && !area.equals(g.getString("city")))
					continue;
				double price = g.getDouble("price");
				if ((min >= 0 && price < min) || (max >= 0 && price >= max))
					continue;
				if (!hasAttrValues(g, req.param("attrValues")))
					continue;
				found.add(g);
			}
			sort(found, req.intParam("order", 4));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject g : found)
				rows.add(simple(req, g));
			return Store.ok(Store.page(rows, req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
		});
		routes.put("goodsInfo/attributes", req -> {
			int id = req.intParam("id", 0);
			JSONArray out = new JSONArray();
			for (JSONObject a : Store.list(store.seedShop.getJSONArray("attributes"))) {
				if (id != 0 && !contains(a.getJSONArray("categoryIds"), id))
					continue;
				JSONArray values = new JSONArray();
				for (JSONObject v : Store.list(a.getJSONArray("values")))
					values.put(new JSONObject().put("id", v.getInt("id")).put("attributeValue", v.getString("attributeValue")));
				out.put(new JSONObject().put("id", a.getInt("id")).put("attributeName", a.getString("attributeName"))
						.put("dataOrigin", 0).put("attrValues", values));
			}
			return Store.ok(out);
		});
		routes.put("goodsInfo/getGoodsInfoById", req -> {
			JSONObject g = goods(store, req.intParam("id", 0));
			if (g == null)
				return Store.fail("商品不存在");
			g.put("look", g.optInt("look") + 1);
			JSONObject info = new JSONObject();
			for (String k : new String[] { "id", "goodsNo", "brief", "firstCategory", "secondCategory", "categoryId", "name",
					"sell", "look", "state", "price", "allowMade", "isInheritorProduction", "inheritorId" })
				info.put(k, g.opt(k));
			info.put("logoUrl", logo(req, g));
			info.put("store", goodsStore(g));
			info.put("description", req.url("goodsPage?id=" + g.getInt("id")));
			JSONArray logoUrls = new JSONArray();
			for (int i = 0; i < g.getJSONArray("pics").length(); i++)
				logoUrls.put(req.pic(g.getJSONArray("pics").getString(i)));
			info.put("logoUrls", logoUrls);
			// the attributes and values the specifications use, in attribute order
			Map<Integer, JSONArray> used = new LinkedHashMap<Integer, JSONArray>();
			JSONArray specs = new JSONArray();
			for (JSONObject s : Store.list(g.optJSONArray("specifications"))) {
				JSONArray values = new JSONArray();
				for (int i = 0; i < s.getJSONArray("values").length(); i++) {
					int valueId = s.getJSONArray("values").getInt(i);
					JSONObject a = attributeOf(store, valueId);
					values.put(new JSONObject().put("id", s.getInt("id") * 100 + i).put("attributeId", a.getInt("id"))
							.put("attrValueId", valueId).put("attributeValue", valueName(a, valueId)));
					used.computeIfAbsent(a.getInt("id"), k -> new JSONArray());
					if (!contains(used.get(a.getInt("id")), valueId))
						used.get(a.getInt("id")).put(valueId);
				}
				specs.put(new JSONObject().put("id", s.getInt("id")).put("price", s.getDouble("price")).put("store", s.getInt("store"))
						.put("picId", 0).put("goodsValues", values));
			}
			JSONArray attributes = new JSONArray();
			for (JSONObject a : Store.list(store.seedShop.getJSONArray("attributes"))) {
				JSONArray ids = used.get(a.getInt("id"));
				if (ids == null)
					continue;
				JSONArray values = new JSONArray();
				for (JSONObject v : Store.list(a.getJSONArray("values")))
					if (contains(ids, v.getInt("id")))
						values.put(new JSONObject().put("id", v.getInt("id")).put("attributeValue", v.getString("attributeValue")));
				attributes.put(new JSONObject().put("id", a.getInt("id")).put("attributeName", a.getString("attributeName"))
						.put("isShow", true).put("attrValues", values));
			}
			info.put("attributes", attributes);
			info.put("specifications", specs);
			JSONObject out = new JSONObject();
			out.put("goodsInfo", info);
			out.put("wapUrl", req.url("goodsPage?id=" + g.getInt("id")));
			out.put("isCollect", collection(store, req.param("memberId"), g.getInt("id")) != null ? 1 : 0);
			// recommended: the same first-level category first; also viewed: the most looked at
			List<JSONObject> others = onSale(store);
			others.remove(g);
			List<JSONObject> recommend = new ArrayList<JSONObject>(others);
			recommend.sort(Comparator.comparing((JSONObject o) -> o.getInt("firstCategory") == g.getInt("firstCategory") ? 0 : 1));
			out.put("recommendList", simpleList(req, recommend, 4));
			List<JSONObject> viewed = new ArrayList<JSONObject>(others);
			viewed.sort(Comparator.comparing((JSONObject o) -> -o.optInt("look")));
			out.put("viewList", simpleList(req, viewed, 4));
			return Store.ok(out);
		});
		routes.put("goodsInfo/getGoodsForCollect", req -> {
			List<JSONObject> all = onSale(store);
			List<JSONObject> newest = new ArrayList<JSONObject>(all);
			newest.sort(Comparator.comparing((JSONObject o) -> o.getString("createTime")).reversed());
			List<JSONObject> star = new ArrayList<JSONObject>();
			for (JSONObject g : all)
				if (g.optInt("star") == 1)
					star.add(g);
			star.sort(Comparator.comparing((JSONObject o) -> -favourites(store, o.getInt("id"))));
			List<JSONObject> rank = new ArrayList<JSONObject>(all);
			rank.sort(Comparator.comparing((JSONObject o) -> -o.optInt("sell")));
			JSONObject out = new JSONObject();
			showcase(req, out, "newGoodsBig", "newGoods", newest);
			showcase(req, out, "starCollectBig", "starCollectGoods", star);
			showcase(req, out, "rankBig", "rankGoods", rank);
			return Store.ok(out);
		});
		routes.put("goodsInfo/insertGoodsAppraise", req -> {
			JSONObject order = Store.find(store.table("orders"), "orderId", req.param("orderId"));
			if (order == null || !order.get("memberId").toString().equals(req.param("memberId")))
				return Store.fail("订单不存在");
			int state = order.getInt("orderState");
			if (state != 7 && state != 8 && state != 9)
				return Store.fail("确认收货后才能评价");
			JSONObject item = Store.find(Store.list(order.getJSONArray("goods")), "id", req.param("orderDetailId"));
			if (item == null)
				return Store.fail("订单中没有该商品");
			if (item.optInt("reviewState") == 1)
				return Store.fail("该商品已评价");
			if (isEmpty(req.param("appraiseContent")))
				return Store.fail("评价内容不能为空");
			item.put("reviewState", 1);
			JSONObject m = store.member(req.param("memberId"));
			store.table("appraises").add(new JSONObject().put("id", store.nextId()).put("goodsId", item.getInt("goodId"))
					.put("memberId", m.getInt("id")).put("memberName", displayName(m)).put("goodsQuality", req.intParam("goodsQuality", 0))
					.put("appraiseType", req.intParam("appraiseType", 0)).put("appraiseContent", req.param("appraiseContent"))
					.put("createTime", Store.now()));
			return Store.ok(null, "评价成功");
		});
		routes.put("custom/selectCustom", req -> {
			JSONObject g = goods(store, req.intParam("goodsId", 0));
			if (g == null || g.optInt("allowMade") != 1 || !g.has("custom"))
				return Store.fail("该商品暂不支持定制");
			JSONObject custom = g.getJSONObject("custom");
			JSONArray cusType = new JSONArray();
			for (int i = 0; i < custom.getJSONArray("cusType").length(); i++)
				cusType.put(new JSONObject().put("attributeName", custom.getJSONArray("cusType").getString(i)));
			JSONArray valueVoList = new JSONArray();
			for (JSONObject vo : Store.list(custom.getJSONArray("valueVoList"))) {
				JSONArray values = new JSONArray();
				for (int i = 0; i < vo.getJSONArray("values").length(); i++)
					values.put(new JSONObject().put("attributeValue", vo.getJSONArray("values").getString(i)));
				valueVoList.put(new JSONObject().put("attributeName", vo.getString("attributeName")).put("values", values));
			}
			return Store.ok(new JSONObject().put("cusType", cusType).put("valueVoList", valueVoList));
		});

		// ---- favourites ----
		Route addCollection = req -> {
			JSONObject m = store.member(req.param("memberId"));
			JSONObject g = goods(store, req.intParam("goodsId", 0));
			if (m == null)
				return Store.fail("请先登录");
			if (g == null)
				return Store.fail("商品不存在");
			if (collection(store, req.param("memberId"), g.getInt("id")) != null)
				return Store.fail("您已收藏过该商品");
			store.table("collections").add(new JSONObject().put("memberId", m.getInt("id")).put("goodsId", g.getInt("id"))
					.put("createTime", Store.now()));
			return Store.ok(null, "收藏成功");
		};
		routes.put("interMember/addCollection", addCollection);
		routes.put("interMember/deleteCol", req -> {
			JSONObject c = collection(store, req.param("memberId"), req.intParam("goodsId", 0));
			if (c == null)
				return Store.fail("未收藏该商品");
			store.table("collections").remove(c);
			return Store.ok(null, "已取消收藏");
		});
		routes.put("interMember/memberCollection", req -> {
			if (store.member(req.param("memberId")) == null)
				return Store.fail("请先登录");
			JSONArray out = new JSONArray();
			List<JSONObject> rows = new ArrayList<JSONObject>(store.table("collections"));
			Collections.reverse(rows);
			for (JSONObject c : rows) {
				if (!c.get("memberId").toString().equals(req.param("memberId").trim()))
					continue;
				JSONObject g = goods(store, c.getInt("goodsId"));
				out.put(new JSONObject().put("id", g.getInt("id")).put("logoUrl", logo(req, g)).put("store", goodsStore(g))
						.put("name", g.getString("name")).put("price", String.format("%.2f", g.getDouble("price"))));
			}
			return Store.ok(out);
		});

		// the goods description page that goods detail opens in its web page (tab=2: appraisals)
		ShopServer.PAGES.put("goodsPage", req -> {
			JSONObject g = goods(store, req.intParam("id", 0));
			if (g == null)
				return "<html><body>商品不存在</body></html>";
			StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(esc(g.getString("name")))
					.append("</title></head><body><h3>").append(esc(g.getString("name"))).append("</h3>");
			if ("2".equals(req.param("tab"))) {
				int n = 0;
				for (JSONObject a : store.table("appraises"))
					if (a.getInt("goodsId") == g.getInt("id")) {
						html.append("<p>").append(esc(a.getString("memberName"))).append("（").append(a.getString("createTime"))
								.append("）：").append(esc(a.getString("appraiseContent"))).append("</p>");
						n++;
					}
				if (n == 0)
					html.append("<p>暂无评价</p>");
			} else {
				html.append("<img src=\"").append(logo(req, g)).append("\"/><p>").append(esc(g.optString("brief"))).append("</p>")
						.append("<p>￥").append(String.format("%.2f", g.getDouble("price"))).append("</p>");
			}
			return html.append("</body></html>").toString();
		});
	}

	// ---- helpers shared with Orders ----

	static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}

	static boolean contains(JSONArray arr, Object value) {
		for (int i = 0; arr != null && i < arr.length(); i++)
			if (String.valueOf(arr.get(i)).equals(String.valueOf(value)))
				return true;
		return false;
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static JSONObject byLoginName(Store store, String loginName) {
		for (JSONObject m : store.members.values())
			if (m.getString("loginName").equals(loginName))
				return m;
		return null;
	}

	static JSONObject byPhone(Store store, String phone) {
		for (JSONObject m : store.members.values())
			if (m.getString("telephone").equals(phone))
				return m;
		return null;
	}

	private static JSONObject code(Store store, String phone, String type) {
		for (JSONObject c : store.table("codes"))
			if (c.getString("phone").equals(phone) && c.getString("type").equals(type))
				return c;
		return null;
	}

	/** Checks the code sent for this phone and type; a right code is used up. */
	private static boolean useCode(Store store, String phone, String type, String code) {
		JSONObject c = code(store, phone, type);
		if (c == null || code == null || !c.getString("code").equals(code.trim()))
			return false;
		store.table("codes").remove(c);
		return true;
	}

	private static JSONObject newMember(Store store, String loginName, String phone, String cId) {
		int id = store.nextId();
		JSONObject m = new JSONObject().put("id", id).put("loginName", loginName).put("memberName", "").put("telephone", phone)
				.put("gradeName", "普通会员").put("sex", "").put("birthday", "").put("openIds", new JSONArray()).put("isPush", 0)
				.put("createTime", Store.now());
		if (cId != null)
			m.put("cId", cId);
		store.members.put(String.valueOf(id), m);
		return m;
	}

	/** The member as the login parsers read it. */
	static JSONObject memberOut(Req req, JSONObject m) {
		return new JSONObject().put("id", m.getInt("id")).put("loginName", m.getString("loginName"))
				.put("memberName", m.getString("memberName")).put("gradeName", m.getString("gradeName"))
				.put("telephone", m.getString("telephone")).put("sex", m.getString("sex")).put("birthday", m.getString("birthday"))
				.put("picUrl", m.has("pic") ? req.pic(m.getString("pic")) : "");
	}

	static String displayName(JSONObject m) {
		return m.getString("memberName").isEmpty() ? m.getString("loginName") : m.getString("memberName");
	}

	static JSONObject goods(Store store, int id) {
		return Store.find(Store.list(store.seedShop.getJSONArray("goods")), "id", id);
	}

	static List<JSONObject> onSale(Store store) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject g : Store.list(store.seedShop.getJSONArray("goods")))
			if (g.getInt("state") == 1)
				l.add(g);
		return l;
	}

	static String logo(Req req, JSONObject g) {
		return req.pic(g.getJSONArray("pics").getString(0));
	}

	/** Stock: the sum over the specifications, or the goods' own "store" when it has none. */
	static int goodsStore(JSONObject g) {
		JSONArray specs = g.optJSONArray("specifications");
		if (specs == null || specs.length() == 0)
			return g.optInt("store");
		int n = 0;
		for (int i = 0; i < specs.length(); i++)
			n += specs.getJSONObject(i).getInt("store");
		return n;
	}

	static JSONObject spec(JSONObject g, int specId) {
		return Store.find(Store.list(g.optJSONArray("specifications")), "id", specId);
	}

	static JSONObject attributeOf(Store store, int valueId) {
		for (JSONObject a : Store.list(store.seedShop.getJSONArray("attributes")))
			if (Store.find(Store.list(a.getJSONArray("values")), "id", valueId) != null)
				return a;
		return null;
	}

	static String valueName(JSONObject attribute, int valueId) {
		return Store.find(Store.list(attribute.getJSONArray("values")), "id", valueId).getString("attributeValue");
	}

	/** A specification as text, e.g. "尺寸:小号 颜色:红色"; "" for none. */
	static String specText(Store store, JSONObject spec) {
		if (spec == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < spec.getJSONArray("values").length(); i++) {
			int valueId = spec.getJSONArray("values").getInt(i);
			JSONObject a = attributeOf(store, valueId);
			sb.append(sb.length() > 0 ? " " : "").append(a.getString("attributeName")).append(":").append(valueName(a, valueId));
		}
		return sb.toString();
	}

	/** "attrId_valueId,..." all held by the goods (its own values or a specification's). */
	private static boolean hasAttrValues(JSONObject g, String attrValues) {
		if (isEmpty(attrValues))
			return true;
		Set<String> held = new LinkedHashSet<String>();
		for (int i = 0; g.optJSONArray("attrValues") != null && i < g.getJSONArray("attrValues").length(); i++)
			held.add(String.valueOf(g.getJSONArray("attrValues").get(i)));
		for (JSONObject s : Store.list(g.optJSONArray("specifications")))
			for (int i = 0; i < s.getJSONArray("values").length(); i++)
				held.add(String.valueOf(s.getJSONArray("values").get(i)));
		for (String pair : attrValues.split(",")) {
			String[] p = pair.trim().split("_");
			if (p.length == 2 && !held.contains(p[1]))
				return false;
		}
		return true;
	}

	/** 1 sales, 2 price up, 3 price down, 4 default (seed order). */
	private static void sort(List<JSONObject> l, int order) {
		if (order == 1)
			l.sort(Comparator.comparing((JSONObject o) -> -o.optInt("sell")));
		else if (order == 2)
			l.sort(Comparator.comparing((JSONObject o) -> o.getDouble("price")));
		else if (order == 3)
			l.sort(Comparator.comparing((JSONObject o) -> -o.getDouble("price")));
	}

	private static JSONObject category(JSONObject c) {
		JSONObject out = new JSONObject().put("id", c.getInt("id")).put("categoryName", c.getString("categoryName"));
		JSONArray sub = new JSONArray();
		for (JSONObject s : Store.list(c.optJSONArray("subCategorys")))
			sub.put(category(s));
		return out.put("subCategorys", sub);
	}

	private static String categoryName(Store store, int id) {
		List<JSONObject> todo = Store.list(store.seedShop.getJSONArray("categories"));
		while (!todo.isEmpty()) {
			JSONObject c = todo.remove(0);
			if (c.getInt("id") == id)
				return c.getString("categoryName");
			todo.addAll(Store.list(c.optJSONArray("subCategorys")));
		}
		return "";
	}

	/** A goods as the list parsers read it. */
	static JSONObject simple(Req req, JSONObject g) {
		return new JSONObject().put("id", g.getInt("id")).put("logoUrl", logo(req, g)).put("price", g.getDouble("price"))
				.put("name", g.getString("name")).put("brief", g.optString("brief")).put("sellCount", g.optInt("sell"));
	}

	private static JSONArray simpleList(Req req, List<JSONObject> l, int max) {
		JSONArray out = new JSONArray();
		for (int i = 0; i < l.size() && i < max; i++)
			out.put(simple(req, l.get(i)));
		return out;
	}

	/** One showcase section: the first goods featured (goodsId, goodsName, logoId as URL), the next four listed. */
	private static void showcase(Req req, JSONObject out, String bigKey, String listKey, List<JSONObject> l) {
		JSONObject big = new JSONObject();
		if (!l.isEmpty())
			big.put("goodsId", l.get(0).getInt("id")).put("goodsName", l.get(0).getString("name")).put("logoId", logo(req, l.get(0)));
		out.put(bigKey, big);
		out.put(listKey, simpleList(req, l.size() > 1 ? l.subList(1, l.size()) : new ArrayList<JSONObject>(), 4));
	}

	static JSONObject collection(Store store, String memberId, int goodsId) {
		if (memberId == null)
			return null;
		for (JSONObject c : store.table("collections"))
			if (c.get("memberId").toString().equals(memberId.trim()) && c.getInt("goodsId") == goodsId)
				return c;
		return null;
	}

	private static int favourites(Store store, int goodsId) {
		int n = 0;
		for (JSONObject c : store.table("collections"))
			if (c.getInt("goodsId") == goodsId)
				n++;
		return n;
	}
}
