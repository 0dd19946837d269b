// Part of the replacement for the app's servers: the order routes that Api lacks (the old API's
// order views, cancel, confirm receipt and refund; guide, table and car orders; a restaurant's
// dish cart; the goods cart; WeChat pay's unified order). Orders live in Api's order list, so the
// order list, the pay page and the details see them; goods carts, the charter product and the
// user's earlier orders come from data/orders.json, restaurants and farm stays from seed.json, the
// cars and their prices from the car lists of data/catalogue.json. Each reply has the JSON shape of the
// bean its caller parses it into.
package stubserver;

import static stubserver.Api.msg;
import static stubserver.Api.num;
import static stubserver.Api.obj;
import static stubserver.Api.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.Req;

final class OrderRoutes {
	private final Api api;
	private final JsonObject data, cars;
	// dish carts by user and restaurant name: lines {id, productId, name, price, quantity}
	private final Map<String, List<JsonObject>> carts = new HashMap<>();
	private int nextId = 5000;

	private OrderRoutes(Api api) throws IOException {
		this.api = api;
		data = Api.load("orders.json");
		cars = api.catalogue;
		for (JsonElement e : data.getAsJsonArray("orders")) {
			api.orders.add(e.getAsJsonObject().deepCopy());
		}
		// a goods cart line is a specialty of seed.json: its name and price are read there
		for (JsonElement shop : data.getAsJsonArray("goodsCarts")) {
			for (JsonElement e : shop.getAsJsonObject().getAsJsonArray("goods")) {
				JsonObject line = e.getAsJsonObject(), sp = Api.find(api.seed.getAsJsonArray("specialties"), "pid", str(line, "id"));
				line.add("name", sp.get("name"));
				line.add("price", sp.get("sellPrice"));
			}
		}
	}

	static void routes(StubServer s, Api api) {
		OrderRoutes j;
		try {
			j = new OrderRoutes(api);
			api.dishCarts = j;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// the old API's order views (guide, booking, enjoy, specialty and car order screens)
		s.on("*", "/wapAPI/order/order-details.jhtml", r -> j.view(r.p("openId"), r.p("sn")));
		s.on("*", "/app/api/order/view.jhtml", r -> j.view(r.p("openId"), r.p("sn")));
		// cancel (CancelOrder), confirm receipt, refund (RefundsActivity)
		s.on("*", "/app/api/order/cancel.jhtml", r -> j.step(r.p("openId"), r.p("sn"), "未支付", "已取消", "订单已取消"));
		s.on("*", "/app/api/order/confirm.jhtml", r -> j.step(r.p("openId"), r.p("sn"), "已发货", "已完成", "已确认收货"));
		s.on("*", "/app/api/order/returns.jhtml", r -> r.p("reason").isEmpty() ? msg("error", "请填写退货原因")
				: j.step(r.p("username"), r.p("sn"), "已完成", "退货中", "退货申请已提交"));
		// guide order (GuideOrder), table booking (BookSeatsActivity), car orders
		s.on("*", "/app/api/order/createGuide.jhtml", j::guideOrder);
		s.on("*", "/app/api/foodsCart/bookingCreate.jhtml", j::bookSeat);
		s.on("*", "/app/api/charterCar/createChartered.jhtml", j::charter);
		s.on("*", "/app/api/order/createRentCared.jhtml", j::rentCar);
		// WeChat pay's unified order (pay.GetPrepayIdTask): a prepay id for a well-formed order; paying itself
		// happens in the WeChat app, which is not here
		s.on("api.mch.weixin.qq.com", "/pay/unifiedorder", j::unifiedOrder);
		// the user's specialty-goods cart, by shop (TechanCartActivity)
		s.on("*", "/app/api/cart/list.jhtml", r -> {
			JsonArray shops = new JsonArray();
			for (JsonElement e : j.data.getAsJsonArray("goodsCarts")) {
				if (!r.p("username").isEmpty() && str(e.getAsJsonObject(), "username").equals(r.p("username"))) {
					shops.add(e);
				}
			}
			return obj("pageEntity", shops);
		});
		// a restaurant's rooms and dishes, and its dish cart (BookFoodActivity, ShoppingCartActivity)
		s.on("*", "/app/api/restaurant/detail/*.jhtml", r -> {
			JsonObject rest = j.restaurant("pid", r.arg(0));
			return rest != null ? rest : obj("message", msg("error", "餐厅不存在"));
		});
		s.on("*", "/app/api/foodsCart/list.jhtml", r -> j.cartReply(j.cart(r), "data", null));
		s.on("*", "/app/api/foodsCart/add.jhtml", j::addToCart);
		s.on("*", "/app/api/foodsCart/edit.jhtml", j::editCart);
		s.on("*", "/app/api/foodsCart/delete.jhtml", r -> {
			List<JsonObject> cart = j.cart(r);
			synchronized (j) {
				cart.removeIf(l -> str(l, "id").equals(r.p("id")));
			}
			return j.cartReply(cart, "cartList", msg("success", "已删除"));
		});
		s.on("*", "/app/api/foodsCart/clear.jhtml", r -> {
			synchronized (j) {
				j.cart(r).clear();
			}
			return msg("success", "已清空");
		});
	}

	private JsonObject order(String username, String sn) {
		synchronized (api) {
			for (JsonObject o : api.orders) {
				if (str(o, "sn").equals(sn) && str(o, "username").equals(username)) {
					return o;
				}
			}
		}
		return null;
	}

	// moves the user's order sn from status from to status to
	private Object step(String username, String sn, String from, String to, String done) {
		JsonObject o = order(username, sn);
		if (o == null) {
			return msg("error", "订单不存在");
		}
		synchronized (api) {
			if (!str(o, "orderStatus").equals(from)) {
				return msg("error", "订单当前状态为" + str(o, "orderStatus") + "，不能操作");
			}
			o.addProperty("orderStatus", to);
		}
		return msg("success", done);
	}

	// an order in the old API's shape (OrderDetailTrcBean)
	private Object view(String username, String sn) {
		JsonObject o = order(username, sn);
		if (o == null) {
			return obj("message", msg("error", "订单不存在"));
		}
		String status = str(o, "orderStatus");
		JsonObject v = obj("sn", sn, "amount", num(o, "amount"), "expire", num(o, "autoCancelTime"),
				"status", status.equals("未支付") ? "等待付款" : status, "telephone", str(o, "contactMobile"),
				"playDate", str(o, "date"), "freight", 0, "commercialTenantId", (int) num(o, "commercialTenantId"),
				"order", list(obj("name", str(o, "fullName"), "price", num(o, "price"), "quantity", (int) num(o, "quantity"),
						"specificationName", str(o, "specification"),
						"specifications", list(new JsonPrimitive(str(o, "specification"))))),
				"receiver", obj("consignee", str(o, "contactName"), "phone", str(o, "contactMobile")));
		for (String k : new String[] {"guideOrder", "rentCarInformation", "hoter_order", "receiver", "shipping", "offerShipTime"}) {
			if (o.has(k)) {
				v.add(k, o.get(k));
			}
		}
		return v;
	}

	private static JsonArray list(JsonElement... items) {
		JsonArray a = new JsonArray();
		for (JsonElement e : items) {
			a.add(e);
		}
		return a;
	}

	// stores an order of the user in Api's list and returns it
	private JsonObject newOrder(String username, String category, String name, double price, int quantity,
			String date, String contactName, String phone) {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		JsonObject o;
		synchronized (api) {
			int id = api.newId();
			o = obj("id", id, "sn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + id, "category", category,
					"orderStatus", "未支付", "fullName", name, "productName", name, "date", date, "price", price,
					"quantity", quantity, "amount", price * quantity, "totalAmount", price * quantity,
					"contactName", contactName, "contactMobile", phone, "createDate", now,
					"autoCancelTime", System.currentTimeMillis() + 30 * 60 * 1000L, "username", username);
			api.orders.add(o);
		}
		return o;
	}

	private Object guideOrder(Req r) {
		double price = Api.dbl(r.p("price"));
		int days = r.i("quantity", 0);
		if (r.p("openId").isEmpty() || r.p("name").isEmpty() || r.p("telephone").isEmpty() || days < 1 || price <= 0) {
			return obj("result", msg("error", "订单信息不完整"));
		}
		JsonObject o = newOrder(r.p("openId"), "guide", "导游服务（" + r.p("id") + "号导游）", price / days, days,
				r.p("playDate"), r.p("name"), r.p("telephone"));
		o.add("guideOrder", obj("playDate", millis(r.p("playDate")), "guideName", str(o, "fullName"), "days", days, "phone",
				r.p("telephone"), "weixin", r.p("weixin")));
		return obj("sn", str(o, "sn"), "result", msg("success", "预约成功"));
	}

	// a "yyyy-MM-dd[ HH:mm:ss]" date as the order beans read it, 0 when it is none
	private static long millis(String date) {
		try {
			return new SimpleDateFormat(date.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(date).getTime();
		} catch (java.text.ParseException e) {
			return 0;
		}
	}

	// a restaurant or farm stay: a food of seed.json with rooms and dishes
	private JsonObject restaurant(String key, String value) {
		JsonObject rest = Api.find(api.seed.getAsJsonArray("foods"), key, value);
		return rest != null && rest.has("rooms") ? rest : null;
	}

	private static JsonObject item(JsonObject restaurant, String list, String id) {
		return Api.find(restaurant.getAsJsonArray(list), "id", id);
	}

	private Object bookSeat(Req r) {
		JsonObject rest = restaurant("commercialTenantName", r.p("commercialTenantName"));
		if (rest == null) {
			return obj("message", msg("error", "商家不存在"));
		}
		if (r.p("username").isEmpty() || r.p("customers").isEmpty() || r.p("phone").isEmpty()) {
			return obj("message", msg("error", "请先登录并填写称呼和电话"));
		}
		JsonObject room = item(rest, "rooms", r.p("productId"));
		if (room == null && !r.p("roomName").equals("大厅")) {
			return obj("message", msg("error", "请选择包间"));
		}
		String where = room == null ? "大厅" : str(room, "specificationName");
		JsonObject o = newOrder(r.p("username"), "foodBooking", str(rest, "name") + " " + where,
				room == null ? 0 : num(room, "price"), 1, r.p("startDate"), r.p("customers"), r.p("phone"));
		return obj("message", msg("success", "预定成功"), "name", str(rest, "name"), "effectivePrice", num(o, "amount"),
				"sn", str(o, "sn"), "startDate", r.p("startDate"), "numbers", r.p("numbers"), "phone", r.p("phone"),
				"customers", r.p("customers"), "gender", r.p("gender"));
	}

	private Object charter(Req r) {
		JsonObject goods = find("charterGoods", "id", r.p("goodsId"));
		int days = r.i("quantity", 0);
		if (goods == null || r.p("userName").isEmpty() || r.p("phone").isEmpty() || days < 1) {
			return obj("message", msg("error", "订单信息不完整"));
		}
		// the day price of the car chosen, else of the charter product
		JsonObject car = Api.find(cars.getAsJsonArray("charterCars"), "name", r.p("cartName"));
		JsonObject o = newOrder(r.p("userName"), "charterCar", r.p("cartName") + " " + str(goods, "name"),
				num(car != null ? car : goods, car != null ? "price" : "dayPrice"), days, r.p("beginDate"), r.p("name"),
				r.p("phone"));
		o.add("rentCarInformation", obj("cartName", r.p("cartName"), "aboardPlace", r.p("aboardPlace"), "name",
				r.p("name"), "phone", r.p("phone")));
		return obj("message", msg("success", "下单成功"), "sn", str(o, "sn"), "amount", num(o, "amount"));
	}

	private Object rentCar(Req r) {
		JsonObject car = Api.find(cars.getAsJsonArray("rentCars"), "id", r.p("productId"));
		int days = r.i("quantity", 0);
		if (car == null || r.p("openId").isEmpty() || r.p("cardNo").isEmpty() || r.p("phone").isEmpty() || days < 1) {
			return obj("message", msg("error", "订单信息不完整"));
		}
		JsonObject o = newOrder(r.p("openId"), "rentCar", str(car, "name"), num(car, "price"), days, r.p("beginDate"),
				r.p("name"), r.p("phone"));
		o.add("rentCarInformation", obj("cartName", str(car, "name"), "attributes", str(car, "attr"), "name", r.p("name"),
				"phone", r.p("phone"), "aboardPlace", str(car, "takePlace"), "beginDate", millis(r.p("beginDate")),
				"endDate", millis(r.p("endDate"))));
		return obj("message", msg("success", "下单成功"), "sn", str(o, "sn"));
	}

	private JsonObject find(String list, String key, String value) {
		return Api.find(data.getAsJsonArray(list), key, value);
	}

	private Object unifiedOrder(Req r) {
		Map<String, String> in = new HashMap<>();
		Matcher m = Pattern.compile("<(\\w+)><!\\[CDATA\\[(.*?)\\]\\]></\\1>").matcher(r.body);
		while (m.find()) {
			in.put(m.group(1), m.group(2));
		}
		boolean ok = in.containsKey("sign") && !in.getOrDefault("out_trade_no", "").isEmpty()
				&& in.getOrDefault("total_fee", "0").matches("[1-9]\\d*");
		return "<xml><return_code><![CDATA[" + (ok ? "SUCCESS" : "FAIL") + "]]></return_code>"
				+ (ok ? "<prepay_id><![CDATA[wx" + in.get("out_trade_no") + "]]></prepay_id>" : "") + "</xml>";
	}

	/* ---------- dish carts ---------- */

	private synchronized List<JsonObject> cart(Req r) {
		return carts.computeIfAbsent(r.p("username") + "|" + r.p("commercialTenantName"), k -> new ArrayList<>());
	}

	private synchronized JsonObject cartReply(List<JsonObject> cart, String key, JsonObject message) {
		JsonArray lines = new JsonArray();
		double total = 0;
		int count = 0;
		for (JsonObject l : cart) {
			lines.add(l);
			total += num(l, "price") * num(l, "quantity");
			count += (int) num(l, "quantity");
		}
		JsonObject reply = obj(key, lines, "effectivePrice", total, "productQuantity", count);
		if (message != null) {
			reply.add("message", message);
		}
		return reply;
	}

	private Object addToCart(Req r) {
		JsonObject rest = restaurant("commercialTenantName", r.p("commercialTenantName"));
		JsonObject dish = rest == null ? null : item(rest, "foods", r.p("productId"));
		if (dish == null || r.p("username").isEmpty()) {
			return obj("message", msg("error", dish == null ? "菜品不存在" : "请先登录"));
		}
		List<JsonObject> cart = cart(r);
		synchronized (this) {
			JsonObject line = null;
			for (JsonObject l : cart) {
				if (str(l, "productId").equals(r.p("productId"))) {
					line = l;
				}
			}
			if (line == null) {
				line = obj("id", ++nextId, "productId", dish.get("id"), "name", str(dish, "specificationName"),
						"price", num(dish, "price"), "quantity", 0);
				cart.add(line);
			}
			line.addProperty("quantity", (int) num(line, "quantity") + Math.max(1, r.i("quantity", 1)));
		}
		return cartReply(cart, "data", msg("success", "已加入购物车"));
	}

	/** The total of the user's cart at this restaurant when it holds this many dishes, else null. */
	synchronized Double take(String username, String restaurant, int quantity) {
		List<JsonObject> cart = carts.getOrDefault(username + "|" + restaurant, new ArrayList<>());
		JsonObject totals = cartReply(cart, "cartList", null);
		return cart.isEmpty() || num(totals, "productQuantity") != quantity ? null : num(totals, "effectivePrice");
	}

	private Object editCart(Req r) {
		List<JsonObject> cart = cart(r);
		int quantity = r.i("quantity", 0);
		synchronized (this) {
			for (JsonObject l : cart) {
				if (str(l, "id").equals(r.p("id"))) {
					if (quantity < 1) {
						return obj("message", msg("error", "数量至少为1"));
					}
					l.addProperty("quantity", quantity);
					return cartReply(cart, "data", msg("success", "已修改"));
				}
			}
		}
		return obj("message", msg("error", "购物车中没有该菜品"));
	}
}
