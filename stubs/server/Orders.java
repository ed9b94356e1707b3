// Part of the stand-in for the app's backend server: cart, orders, addresses and pay.
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Order states as the app reads them: 1 to pay, 2 cancelled, 3 paid (to ship), 4 payback asked,
 * 5 paid back, 6 shipped, 7 received, 8 return asked, 9 returned; getOrders state 10 lists
 * received orders not yet reviewed. An order leaves state 1 only through the payment provider's
 * notice (/pay/alipaynotify), and is shipped only by the shop's back office (backoffice/ship);
 * the app calls neither.
 */
class Orders {

	static void register(Map<String, Route> routes, final Store store) {
		// ---- cart ----
		routes.put("cart/addToCart", req -> {
			JSONObject m = store.member(req.param("memberId"));
			if (m == null)
				return Store.fail("请先登录");
			JSONObject g = Shop.goods(store, req.intParam("goodsId", 0));
			if (g == null || g.getInt("state") != 1)
				return Store.fail("该商品已下架");
			int specId = req.intParam("spectificationId", 0);
			JSONObject spec = Shop.spec(g, specId);
			if (spec == null && g.optJSONArray("specifications") != null && g.getJSONArray("specifications").length() > 0)
				return Store.fail("请选择商品规格");
			int amount = req.intParam("amount", 1);
			boolean buyNow = "false".equals(req.param("fromCart"));
			JSONObject cart = null;
			if (!buyNow)
				for (JSONObject c : store.table("carts"))
					if (c.getInt("memberId") == m.getInt("id") && !c.getBoolean("buyNow") && c.getInt("goodsId") == g.getInt("id")
							&& c.getInt("specId") == specId)
						cart = c;
			int total = amount + (cart == null ? 0 : cart.getInt("amount"));
			if (amount < 1 || total > stock(g, spec))
				return Store.fail("库存不足");
			if (cart == null) {
				cart = new JSONObject().put("id", store.nextId()).put("memberId", m.getInt("id")).put("goodsId", g.getInt("id"))
						.put("specId", specId).put("buyNow", buyNow).put("createTime", Store.now());
				store.table("carts").add(cart);
			}
			cart.put("amount", total);
			return Store.ok(new JSONObject().put("id", cart.getInt("id")), buyNow ? "操作成功" : "已加入购物车");
		});
		routes.put("cart/cartsList", req -> {
			if (store.member(req.param("memberId")) == null)
				return Store.fail("请先登录");
			JSONArray out = new JSONArray();
			List<JSONObject> rows = new ArrayList<JSONObject>(store.table("carts"));
			Collections.reverse(rows);
			for (JSONObject c : rows)
				if (c.get("memberId").toString().equals(req.param("memberId").trim()) && !c.getBoolean("buyNow"))
					out.put(cartOut(req, store, c));
			// the cart screen shows its empty layout on this message
			if (out.length() == 0)
				return Store.fail("未获取到数据");
			return Store.ok(new JSONObject().put("cartList", out));
		});
		routes.put("cart/updateAmount", req -> {
			JSONObject c = Store.find(store.table("carts"), "id", req.param("id"));
			if (c == null)
				return Store.fail("购物车商品不存在");
			int amount = req.intParam("amount", 0);
			JSONObject g = Shop.goods(store, c.getInt("goodsId"));
			if (amount < 1)
				return Store.fail("数量不能小于1");
			if (amount > stock(g, Shop.spec(g, c.getInt("specId"))))
				return Store.fail("库存不足");
			c.put("amount", amount);
			return Store.ok(null, "修改成功");
		});
		routes.put("cart/delCart", req -> {
			List<JSONObject> carts = carts(store, req.param("id"), req.param("memberId"));
			if (carts.isEmpty())
				return Store.fail("购物车商品不存在");
			store.table("carts").removeAll(carts);
			return Store.ok(null, "删除成功");
		});
		routes.put("cart/getSettleCarts", req -> {
			List<JSONObject> carts = carts(store, req.param("ids"), req.param("memberId"));
			if (carts.isEmpty())
				return Store.fail("请选择要结算的商品");
			JSONObject out = new JSONObject();
			JSONArray list = new JSONArray();
			double total = 0;
			for (JSONObject c : carts) {
				list.put(cartOut(req, store, c));
				total += price(store, c) * c.getInt("amount");
			}
			JSONObject addr = null;
			for (JSONObject a : addresses(store, req.param("memberId")))
				if (addr == null || a.getInt("defFlag") == 1 && addr.getInt("defFlag") != 1)
					addr = a;
			if (addr != null)
				out.put("defAddres", addressOut(addr));
			int carriage = addr == null ? 0 : carriage(store, addr.getString("province"), total);
			out.put("buildOrder", new JSONObject().put("totalCost", total).put("carriages", carriage));
			out.put("disCountShow", "");
			out.put("cartList", list);
			return Store.ok(out);
		});

		// ---- orders ----
		routes.put("order/getpostage", req -> {
			String province = req.param("province");
			if (Shop.isEmpty(province))
				return Store.fail("请选择收货地址");
			JSONObject p = store.seedShop.getJSONObject("postage");
			return Store.ok(new JSONObject().put("postage", postage(store, province)).put("noPostageNum", p.getInt("noPostageNum")));
		});
		routes.put("order/saveOrder", req -> saveOrder(req, store, false));
		routes.put("order/saveCustomOrder", req -> saveOrder(req, store, true));
		routes.put("order/getOrders", req -> {
			if (store.member(req.param("memberId")) == null)
				return Store.fail("请先登录");
			int state = req.intParam("orderState", 0);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject o : store.table("orders")) {
				if (!o.get("memberId").toString().equals(req.param("memberId").trim()))
					continue;
				int s = o.getInt("orderState");
				if (state == 10 ? s != 7 || o.getInt("reviewState") != 0 : state != 0 && s != state)
					continue;
				rows.add(0, orderOut(req, o));
			}
			int pageNo = req.intParam("pageNo", 1);
			JSONObject page = Store.page(rows, pageNo, req.intParam("pageSize", 10));
			page.put("orderList", page.remove("list"));
			return Store.ok(page);
		});
		routes.put("order/selectById", req -> {
			JSONObject o = order(store, req);
			return o == null ? Store.fail("订单不存在") : Store.ok(orderOut(req, o));
		});
		routes.put("order/getTraceInfo", req -> {
			JSONObject o = Store.find(store.table("orders"), "deliveryNumber", req.param("deliveryNumber"));
			if (o == null || !o.getString("deliveryCompany").equals(req.param("deliveryCompany")))
				return Store.fail("暂无物流信息");
			return Store.ok(new JSONObject().put("steps", steps(store, o)));
		});
		routes.put("order/dropOrder", req -> {
			JSONObject o = order(store, req);
			if (o == null)
				return Store.fail("订单不存在");
			int to = req.intParam("orderState", 0);
			int from = o.getInt("orderState");
			if (!(to == 2 && from == 1 || to == 4 && from == 3 || to == 7 && from == 6))
				return Store.fail("当前订单状态不能进行此操作");
			o.put("orderState", to);
			if (req.param("reason") != null)
				o.put("reason", req.param("reason"));
			if (to == 2)
				for (JSONObject item : Store.list(o.getJSONArray("goods")))
					takeStock(store, item, -item.getInt("amount"));
			if (to == 7)
				o.put("receiveTime", Store.now());
			return Store.ok(null, to == 2 ? "订单已取消" : to == 4 ? "退款申请已提交" : "已确认收货");
		});
		routes.put("order/deleteById", req -> {
			JSONObject o = order(store, req);
			if (o == null)
				return Store.fail("订单不存在");
			int s = o.getInt("orderState");
			if (s != 2 && s != 5 && s != 7 && s != 9)
				return Store.fail("该订单不能删除");
			store.table("orders").remove(o);
			return Store.ok(null, "删除成功");
		});
		routes.put("order/returnApply", req -> {
			JSONObject o = order(store, req);
			if (o == null)
				return Store.fail("订单不存在");
			int s = o.getInt("orderState");
			if (s != 6 && s != 7)
				return Store.fail("当前订单状态不能申请售后");
			if (Shop.isEmpty(req.param("reason")))
				return Store.fail("请填写原因");
			o.put("orderState", 8).put("reason", req.param("reason")).put("returnDescrip", req.param("returnDescrip"))
					.put("returnFiles", new JSONArray(req.fileNames));
			return Store.ok(null, "售后申请已提交");
		});
		routes.put("order/saveOrderReview", req -> {
			JSONObject o = order(store, req);
			if (o == null)
				return Store.fail("订单不存在");
			if (o.getInt("orderState") != 7)
				return Store.fail("确认收货后才能评价");
			if (o.getInt("reviewState") != 0)
				return Store.fail("该订单已评价");
			o.put("reviewState", 1);
			JSONObject review = new JSONObject().put("id", store.nextId()).put("orderId", o.getInt("orderId")).put("createTime", Store.now());
			for (String k : new String[] { "reviewLevel", "deliverSpeed", "serviceAttritude" })
				review.put(k, req.intParam(k, 0));
			review.put("suggest", req.param("suggest"));
			store.table("orderReviews").add(review);
			return Store.ok(null, "评价成功");
		});

		// ---- pay ----
		routes.put("pay/buildPayOrder", req -> {
			JSONObject o = order(store, req);
			if (o == null)
				return Store.fail("订单不存在");
			if (o.getInt("orderState") != 1)
				return Store.fail("该订单不是待付款订单");
			int payType = req.intParam("payType", 0);
			if (payType != 1 && payType != 4 && payType != 5)
				return Store.fail("请选择支付方式");
			o.put("payType", payType);
			JSONArray goods = o.getJSONArray("goods");
			String name = goods.getJSONObject(0).getString("goodName") + (goods.length() > 1 ? "等" + goods.length() + "件商品" : "");
			JSONObject out = new JSONObject().put("orderId", o.getInt("orderId")).put("orderNo", o.getString("orderNumber"))
					.put("name", name).put("desc", "订单号" + o.getString("orderNumber"))
					.put("price", String.format("%.2f", o.getDouble("orderCost"))).put("tn", "TN" + o.getString("orderNumber"));
			// The pay token is built from fixed texts: appId and partnerId are constants and
			// paySign is the word "unsigned", not a signature computed over the other fields, so a
			// payment SDK that checks paySign would refuse this token.
			if (payType == 5)
				out.put("payToken", new JSONObject().put("appId", "stub-app").put("partnerId", "stub-partner")
						.put("packageStr", "prepay-" + o.getString("orderNumber")).put("nonceStr", Integer.toHexString(store.nextId()))
						.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("paySign", "unsigned"));
			return Store.ok(out);
		});
		// the payment provider's notice that an order was paid (Alipay posts it to notify_url)
		routes.put("pay/alipaynotify", req -> {
			// An Alipay asynchronous notice carries a sign that the receiving server verifies with
			// Alipay's public key before acting on it; this stub verifies no sign and acts on
			// out_trade_no and trade_status as posted.
			JSONObject o = Store.find(store.table("orders"), "orderNumber", req.param("out_trade_no"));
			String status = req.param("trade_status");
			if (o == null || !("TRADE_SUCCESS".equals(status) || "TRADE_FINISHED".equals(status)))
				return Store.fail("fail");
			if (o.getInt("orderState") == 1) {
				o.put("orderState", 3).put("payState", 1).put("payTime", Store.now());
				for (JSONObject item : Store.list(o.getJSONArray("goods"))) {
					JSONObject g = Shop.goods(store, item.getInt("goodId"));
					g.put("sell", g.optInt("sell") + item.getInt("amount"));
				}
			}
			return Store.ok(null, "success");
		});
		// the shop's back office ships a paid order
		routes.put("backoffice/ship", req -> {
			JSONObject o = order(store, req);
			if (o == null || o.getInt("orderState") != 3)
				return Store.fail("只有待发货订单可以发货");
			JSONArray companies = store.seedShop.getJSONArray("logistics");
			JSONObject company = companies.getJSONObject(o.getInt("orderId") % companies.length());
			o.put("orderState", 6).put("sendTime", Store.now()).put("deliveryCompany", company.getString("name"))
					.put("deliveryNumber", company.getString("code") + o.getString("orderNumber").substring(2));
			return Store.ok(orderOut(req, o), "已发货");
		});

		// ---- addresses ----
		routes.put("address/upOrSave", req -> {
			JSONObject m = store.member(req.param("memberId"));
			if (m == null)
				return Store.fail("请先登录");
			for (String k : new String[] { "recName", "recPhone", "province", "detailAddress" })
				if (Shop.isEmpty(req.param(k)))
					return Store.fail("请填写完整的收货信息");
			JSONObject a;
			if (req.param("id") != null) {
				a = Store.find(addresses(store, req.param("memberId")), "id", req.param("id"));
				if (a == null)
					return Store.fail("地址不存在");
			} else {
				a = new JSONObject().put("id", store.nextId()).put("memberId", m.getInt("id"));
				store.table("addresses").add(a);
			}
			for (String k : new String[] { "recName", "recPhone", "province", "city", "district", "detailAddress" })
				a.put(k, req.param(k) == null ? "" : req.param(k));
			a.put("defFlag", req.intParam("defFlag", 0));
			if (a.getInt("defFlag") == 1)
				for (JSONObject other : addresses(store, req.param("memberId")))
					if (other != a)
						other.put("defFlag", 0);
			return Store.ok(addressOut(a), "保存成功");
		});
		routes.put("address/getAllAddress", req -> {
			if (store.member(req.param("memberId")) == null)
				return Store.fail("请先登录");
			JSONArray out = new JSONArray();
			for (JSONObject a : addresses(store, req.param("memberId")))
				out.put(addressOut(a));
			return Store.ok(new JSONObject().put("addressList", out));
		});
		routes.put("address/deleAddress", req -> {
			JSONObject a = Store.find(store.table("addresses"), "id", req.param("id"));
			if (a == null)
				return Store.fail("地址不存在");
			store.table("addresses").remove(a);
			return Store.ok(null, "删除成功");
		});
	}

	private static JSONObject saveOrder(Req req, Store store, boolean custom) {
		JSONObject m = store.member(req.param("memberId"));
		if (m == null)
			return Store.fail("请先登录");
		List<JSONObject> carts = carts(store, req.param("cartIds"), req.param("memberId"));
		if (carts.isEmpty())
			return Store.fail("购物车商品不存在");
		for (JSONObject c : carts) {
			JSONObject g = Shop.goods(store, c.getInt("goodsId"));
			if (g.getInt("state") != 1)
				return Store.fail(g.getString("name") + "已下架");
			if (c.getInt("amount") > stock(g, Shop.spec(g, c.getInt("specId"))))
				return Store.fail(g.getString("name") + "库存不足");
		}
		boolean bySelf = req.intParam("getBySelf", 0) == 1;
		JSONObject addr = null;
		if (!bySelf) {
			addr = Store.find(addresses(store, req.param("memberId")), "id", req.param("addressId"));
			if (addr == null)
				return Store.fail("请选择收货地址");
		}
		int id = store.nextId();
		JSONObject o = new JSONObject().put("orderId", id).put("memberId", m.getInt("id"))
				.put("orderNumber", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id).put("state", 1)
				.put("orderState", 1).put("payState", 0).put("payType", req.intParam("payType", 0))
				.put("orderType", custom ? 1 : 0).put("reviewState", 0).put("createTime", Store.now()).put("receiveTime", "")
				.put("sendType", bySelf ? 1 : 0).put("openBill", "true".equals(req.param("openBill")))
				.put("memo", req.param("memo") == null ? "" : req.param("memo"));
		if ("true".equals(req.param("openBill")))
			o.put("billType", req.intParam("billType", 0)).put("billTitle", req.param("billTitle"));
		if (custom)
			o.put("customContent", req.param("customContent")).put("customFiles", new JSONArray(req.fileNames));
		JSONArray goods = new JSONArray();
		double total = 0;
		for (JSONObject c : carts) {
			JSONObject g = Shop.goods(store, c.getInt("goodsId"));
			double unit = price(store, c);
			JSONObject item = new JSONObject().put("id", store.nextId()).put("goodId", g.getInt("id")).put("goodName", g.getString("name"))
					.put("specId", c.getInt("specId")).put("specification", Shop.specText(store, Shop.spec(g, c.getInt("specId"))))
					.put("amount", c.getInt("amount")).put("reviewState", 0).put("unitPrice", unit)
					.put("totalPrice", unit * c.getInt("amount")).put("pic", g.getJSONArray("pics").getString(0));
			goods.put(item);
			total += unit * c.getInt("amount");
			takeStock(store, item, c.getInt("amount"));
		}
		int carriage = bySelf ? 0 : carriage(store, addr.getString("province"), total);
		o.put("goods", goods).put("goodsCost", total).put("orderCarriage", carriage).put("orderCost", total + carriage);
		if (addr != null)
			o.put("addressId", addr.getInt("id")).put("address", linked(addr)).put("recipientsName", addr.getString("recName"))
					.put("recipientsPhone", addr.getString("recPhone")).put("postCode", "").put("city", addr.getString("city"));
		store.table("orders").add(o);
		store.table("carts").removeAll(carts);
		return Store.ok(id, "下单成功");
	}

	/** The order as getOrders and selectById replies carry it. */
	private static JSONObject orderOut(Req req, JSONObject o) {
		JSONObject out = new JSONObject(o.toString());
		out.remove("memberId");
		JSONArray goods = out.getJSONArray("goods");
		for (int i = 0; i < goods.length(); i++)
			goods.getJSONObject(i).put("memo", req.pic(goods.getJSONObject(i).getString("pic")));
		return out;
	}

	/** The order named by "orderId" (or "id"), of the member when "memberId" is sent. */
	private static JSONObject order(Store store, Req req) {
		String id = req.param("orderId") != null ? req.param("orderId") : req.param("id");
		JSONObject o = Store.find(store.table("orders"), "orderId", id == null ? "" : id.trim());
		if (o != null && req.param("memberId") != null && !o.get("memberId").toString().equals(req.param("memberId").trim()))
			return null;
		return o;
	}

	/**
	 * Steps of a shipped order, newest first: the seed's trace texts six hours apart, those already
	 * past; once the member confirmed receipt, all of them, spread up to the receipt time.
	 */
	private static JSONArray steps(Store store, JSONObject o) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long sent = f.parse(o.getString("sendTime")).getTime();
		boolean received = !o.getString("receiveTime").isEmpty();
		JSONArray texts = store.seedShop.getJSONArray("traceSteps");
		JSONArray steps = new JSONArray();
		int n = texts.length();
		long step = received ? (f.parse(o.getString("receiveTime")).getTime() - sent) / (n - 1) : 6 * 3600 * 1000L;
		for (int i = 0; i < n; i++) {
			long t = sent + i * step;
			if (!received && i > 0 && (i == n - 1 || t > System.currentTimeMillis()))
				break;
			String when = f.format(new Date(t));
			String remark = texts.getString(i).replace("{company}", o.getString("deliveryCompany"))
					.replace("{city}", o.optString("city", "门店"));
			steps.put(new JSONObject().put("acceptTime", when).put("remark", remark));
		}
		JSONArray newestFirst = new JSONArray();
		for (int i = steps.length() - 1; i >= 0; i--)
			newestFirst.put(steps.get(i));
		return newestFirst;
	}

	private static List<JSONObject> carts(Store store, String ids, String memberId) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		if (ids == null || memberId == null)
			return l;
		for (String id : ids.split(",")) {
			JSONObject c = Store.find(store.table("carts"), "id", id.trim());
			if (c != null && c.get("memberId").toString().equals(memberId.trim()))
				l.add(c);
		}
		return l;
	}

	private static JSONObject cartOut(Req req, Store store, JSONObject c) {
		JSONObject g = Shop.goods(store, c.getInt("goodsId"));
		boolean off = g.getInt("state") != 1;
		return new JSONObject().put("id", c.getInt("id")).put("goodId", g.getInt("id")).put("spectificationId", c.getInt("specId"))
				.put("goodPrice", price(store, c)).put("amount", c.getInt("amount")).put("goodsState", g.getInt("state"))
				.put("memo", Shop.specText(store, Shop.spec(g, c.getInt("specId")))).put("goodsName", g.getString("name"))
				.put("goodsLogoUrl", Shop.logo(req, g)).put("disable", off).put("state", off ? -1 : 1);
	}

	/** Unit price: the specification's, or the goods' own. */
	private static double price(Store store, JSONObject cart) {
		JSONObject g = Shop.goods(store, cart.getInt("goodsId"));
		JSONObject spec = Shop.spec(g, cart.getInt("specId"));
		return spec != null ? spec.getDouble("price") : g.getDouble("price");
	}

	private static int stock(JSONObject g, JSONObject spec) {
		return spec != null ? spec.getInt("store") : Shop.goodsStore(g);
	}

	/** Takes an order item's amount from stock (a negative amount puts it back). */
	private static void takeStock(Store store, JSONObject item, int amount) {
		JSONObject g = Shop.goods(store, item.getInt("goodId"));
		JSONObject spec = Shop.spec(g, item.getInt("specId"));
		JSONObject holder = spec != null ? spec : g;
		holder.put("store", holder.optInt("store") - amount);
	}

	/** The province's postage; a rule matches when either name contains the other ("江苏" and "江苏省"). */
	private static int postage(Store store, String province) {
		JSONObject p = store.seedShop.getJSONObject("postage");
		for (JSONObject rule : Store.list(p.getJSONArray("rules"))) {
			String name = rule.getString("province");
			if (province.contains(name) || name.contains(province))
				return rule.getInt("postage");
		}
		return p.getInt("default");
	}

	private static int carriage(Store store, String province, double total) {
		return total >= store.seedShop.getJSONObject("postage").getInt("noPostageNum") ? 0 : postage(store, province);
	}

	private static List<JSONObject> addresses(Store store, String memberId) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject a : store.table("addresses"))
			if (memberId != null && a.get("memberId").toString().equals(memberId.trim()))
				l.add(a);
		return l;
	}

	private static String linked(JSONObject a) {
		return a.getString("province") + a.getString("city") + a.getString("district") + a.getString("detailAddress");
	}

	private static JSONObject addressOut(JSONObject a) {
		JSONObject out = new JSONObject(a.toString());
		out.remove("memberId");
		return out.put("linkedAddress", linked(a));
	}
}
