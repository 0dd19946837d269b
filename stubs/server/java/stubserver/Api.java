// Part of the replacement for the app's servers, which can't be had here: the route table (host +
// path -> handler) and the state behind it. Products and users come from seed.json (leisure and
// guides from catalogue.json, which the other route classes read here); SMS codes, new users,
// addresses, orders, comments and feedback are kept in memory. Each reply has the JSON shape of the
// bean its caller parses it into.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stubserver.StubServer.Req;

final class Api {
	static final Gson GSON = new Gson();
	private static final String WAP_HOTEL = "www.hotel-guide.example", WAP_TICKET = "www.guide-api.example",
			WAP_SPECIALTY = "www.guide-host.example", WAP_LINES = "www.travel-guide.example",
			WAP_FOOD = "www.shop.example", WAP_USER = "shop.example";

	final JsonObject seed, catalogue;
	private final Map<String, String> smsCodes = new HashMap<>();
	final List<JsonObject> orders = new ArrayList<>();
	final List<JsonObject> comments = new ArrayList<>();
	JsonArray photos; // the photo wall's photos, DiscoverRoutes'
	OrderRoutes dishCarts; // the restaurants' dish carts
	private final List<JsonObject> feedback = new ArrayList<>();
	private final Random random = new Random();
	private int nextId = 1000;

	Api() throws IOException {
		seed = load("seed.json");
		catalogue = load("catalogue.json");
	}

	/** A seed file of stubs/server/data (on the test class path as stubserver/<name>). */
	static JsonObject load(String name) throws IOException {
		InputStream in = Api.class.getResourceAsStream(name);
		if (in == null) {
			in = Files.newInputStream(new File("stubs/server/data/" + name).toPath());
		}
		try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(r).getAsJsonObject();
		}
	}

	void routes(StubServer s) {
		// home screen banners and news (old API, one backend behind several host names)
		s.on("*", "/app/api/ad/list.jhtml", r -> seed.get("banners"));
		s.on("*", "/app/api/article/dyna/list.jhtml", r -> page(all("news"), r, "pazeSize"));
		s.on("*", "/app/api/article/detail/*.jhtml", r -> find("news", "id", r.arg(0)));

		// accounts: SMS code, sign-up, password sign-in and reset, feedback (LoginManager)
		s.on("*", "/app/api/register/getCode.jhtml", r -> user(r.p("username")) != null
				? msg("error", "该手机号已注册") : msg("success", issueCode(r.p("username"))));
		s.on("*", "/app/api/password/findSMS.jhtml", r -> user(r.p("username")) == null
				? msg("error", "该手机号未注册") : msg("success", issueCode(r.p("username"))));
		s.on("*", "/app/api/register/submit.jhtml", this::signUp);
		s.on("*", "/app/api/login/submit.jhtml", r -> {
			JsonObject u = user(r.p("username"));
			return u != null && str(u, "password").equals(r.p("password")) ? msg("success", "登录成功")
					: msg("error", "用户名或密码错误");
		});
		s.on("*", "/app/api/password/saveFindPW.jhtml", this::resetPassword);
		s.on("*", "/app/api/suggest/save.jhtml", r -> {
			if (r.p("content").isEmpty()) {
				return msg("error", "内容不能为空");
			}
			synchronized (this) {
				feedback.add(obj("username", r.p("username"), "content", r.p("content")));
			}
			return msg("success", "提交成功");
		});

		// code login and receiver addresses (VolleyUtils)
		s.on(WAP_USER, "/wapAPI/register/send-code.jhtml", r -> r.p("mobile").isEmpty()
				? obj("code", 1, "message", "手机号不能为空") : obj("code", 0, "message", issueCode(r.p("mobile"))));
		s.on(WAP_USER, "/wapAPI/login/loginDo.jhtml", this::codeLogin);
		s.on(WAP_USER, "/wapAPI/user/receiver.jhtml", r -> wap("receiver", receivers(r)));
		s.on(WAP_USER, "/wapAPI/user/pre-edit-receiver.jhtml", r -> {
			JsonObject a = receiver(r);
			return a == null ? obj("code", 1, "message", "地址不存在") : wap("receiver", a);
		});
		s.on(WAP_USER, "/wapAPI/user/add-receiver.jhtml", r -> {
			JsonArray list = receivers(r);
			if (list == null) {
				return obj("code", 1, "message", "用户不存在");
			}
			JsonObject a = obj("id", newId(), "isDefault", list.size() == 0);
			fillReceiver(a, r);
			synchronized (this) {
				list.add(a);
			}
			return obj("code", 0);
		});
		s.on(WAP_USER, "/wapAPI/user/edit-receiver.jhtml", r -> {
			JsonObject a = receiver(r);
			if (a != null) {
				fillReceiver(a, r);
			}
			return obj("code", a == null ? 1 : 0);
		});
		s.on(WAP_USER, "/wapAPI/user/delete-receiver.jhtml", r -> {
			JsonObject a = receiver(r);
			if (a != null) {
				synchronized (this) {
					receivers(r).remove(a);
				}
			}
			return obj("code", a == null ? 1 : 0);
		});
		s.on(WAP_USER, "/wapAPI/user/set-default.jhtml", r -> {
			JsonObject a = receiver(r);
			if (a == null) {
				return obj("code", 1);
			}
			boolean on = Boolean.parseBoolean(r.p("isDefault"));
			synchronized (this) {
				for (JsonElement e : receivers(r)) {
					e.getAsJsonObject().addProperty("isDefault", on ? e == a : e != a && bool(e.getAsJsonObject(), "isDefault"));
				}
			}
			return obj("code", 0);
		});

		// products: lists (filtered, sorted, paged) and details of the new API
		s.on(WAP_TICKET, "/wapAPI/ticket/list.jhtml", r -> wapList("tickets", "companys", r));
		s.on(WAP_TICKET, "/wapAPI/ticket/view.jhtml", r -> detail("tickets", "companyId", r.p("pid"),
				c -> obj("company", c)));
		s.on(WAP_HOTEL, "/wapAPI/hotel/list.jhtml", r -> wapList("hotels", "companys", r));
		s.on(WAP_HOTEL, "/wapAPI/hotel/hotelProductList.jhtml", r -> detail("hotels", "companyId", r.p("companyId"),
				c -> obj("company", c)));
		s.on(WAP_FOOD, "/wapAPI/foods/list.jhtml", r -> wapList("foods", "product", r));
		s.on(WAP_FOOD, "/wapAPI/foods/view.jhtml", r -> detail("foods", "pid", r.p("pid"),
				p -> obj("pid", p.get("pid"), "productJson", p)));
		s.on(WAP_SPECIALTY, "/wapAPI/specialty/list.jhtml", r -> wapList("specialties", "product", r));
		s.on(WAP_SPECIALTY, "/wapAPI/specialty/view.jhtml", r -> detail("specialties", "pid", r.p("pid"),
				p -> obj("pid", p.get("pid"), "productJson", p)));
		s.on(WAP_LINES, "/wapAPI/lines/list.jhtml", r -> wapList("routes", "product", r));
		s.on(WAP_LINES, "/wapAPI/lines/view.jhtml", r -> detail("routes", "pid", r.p("pid"), p -> {
			JsonObject product = p.deepCopy();
			product.add("id", p.get("pid"));
			return obj("rows", obj("pid", str(p, "pid"), "product", product));
		}));

		// booking: prices before an order, orders stored and read back, payment page
		s.on(WAP_HOTEL, "/wapAPI/hotel/prepare.jhtml", this::hotelPrepare);
		s.on(WAP_FOOD, "/wapAPI/foods/date-price.jhtml", r -> detail("foods", "pid", r.p("pid"), p -> obj("pid",
				p.get("pid"), "date", r.p("date"), "sn", str(p, "sn"), "priceJson", obj("price", str(p, "sellPrice"),
						"minBuyNum", 1, "maxBuyNum", 10, "stock", p.get("stock")))));
		s.on(WAP_FOOD, "/wapAPI/foods/prepare.jhtml", r -> detail("foods", "pid", r.p("pid"), p -> obj("pid",
				p.get("pid"), "quantity", r.p("quantity"), "productJson", p)));
		s.on(WAP_LINES, "/wapAPI/lines/date-price.jhtml", r -> detail("routes", "pid", r.p("pid"),
				p -> obj("rows", obj("audltPrice", str(p, "sellPrice"), "childPrice", str(p, "childPrice")))));
		s.on(WAP_LINES, "/wapAPI/lines/prepare.jhtml", this::linesPrepare);
		// prepare: the delivery methods the goods can be sent with, ordinary express at the goods' freight
		s.on(WAP_SPECIALTY, "/wapAPI/specialty/prepare.jhtml", r -> {
			JsonObject p = find("specialties", "pid", r.p("pid"));
			return p == null ? obj("code", 1, "message", "商品不存在")
					: obj("code", 0, "methods", List.of(obj("name", "普通快递", "defaultFirstPrice", num(p, "freight"))));
		});
		s.on(WAP_SPECIALTY, "/wapAPI/specialty/freight.jhtml", r -> detail("specialties", "pid", r.p("pid"),
				p -> obj("price", num(p, "freight") * Math.max(1, r.i("quantity", 1)))));
		s.on("www.api.example", "/wapAPI/order/save-order.jhtml", r -> saveOrder(r, "hotel"));
		s.on(WAP_FOOD, "/wapAPI/order/save-order.jhtml", r -> saveOrder(r, "foods"));
		s.on(WAP_LINES, "/wapAPI/order/save-order.jhtml", r -> saveOrder(r, "lines"));
		s.on(WAP_FOOD, "/wapAPI/specialty/save-order.jhtml", r -> saveOrder(r, "specialty"));
		s.on(WAP_USER, "/wapAPI/order/list.jhtml", r -> {
			JsonArray mine = new JsonArray();
			synchronized (this) {
				for (JsonObject o : orders) {
					if (str(o, "username").equals(r.p("username"))) {
						mine.add(o);
					}
				}
			}
			return wap("orderInfo", mine);
		});
		s.on(WAP_USER, "/wapAPI/order/order-details.jhtml", r -> {
			JsonObject o = order("id", r.p("orderId"));
			return o == null || !str(o, "username").equals(r.p("username"))
					? obj("code", 1, "message", "订单不存在") : wap("orderInfo", o);
		});
		s.on("*", "/wapAPI/payment/submit.jhtml", r -> {
			JsonObject o = order("sn", r.p("sn"));
			// Unlike a real payment page, this stub takes no payment. It only echoes the order's
			// sn, amount and the chosen paymentPluginId, with a fixed 待支付 status. It never changes
			// the stored order, so orderStatus stays 未支付 as saveOrder wrote it.
			return "<html><head><meta charset=\"UTF-8\"><title>支付</title></head><body>"
					+ (o == null ? "<p>订单不存在</p>" : "<p>订单号：" + str(o, "sn") + "</p><p>应付金额：¥" + str(o, "amount")
							+ "</p><p>支付方式：" + r.p("paymentPluginId") + "</p><p>状态：待支付</p>")
					+ "</body></html>";
		});

		// comments
		s.on("*", "/app/api/review/saveGoodsReview.jhtml", r -> {
			String[] kind = reviewed(r.p("goodsId"));
			if (kind == null || r.p("content").isEmpty() && r.p("allUrl").isEmpty()) {
				return msg("error", "评论失败");
			}
			JsonArray images = new JsonArray();
			for (String url : r.p("allUrl").split(",")) {
				if (!url.isEmpty()) {
					images.add(obj("source", url, "large", url, "medium", url, "thumbnail", url));
				}
			}
			synchronized (this) {
				// Each stored comment keeps isExamine 未审核, since no route in this class ever marks
				// a comment as reviewed.
				comments.add(obj("username", r.p("openId"), "goodsId", r.i("goodsId", 0), "goodsName", kind[1],
						"reviewType", kind[0], "content", r.p("content"), "score", dbl(r.p("hfRating")),
						"createDate", System.currentTimeMillis(), "isExamine", "未审核", "productImages", images));
			}
			return msg("success", "评论成功，等待审核");
		});
		s.on("*", "/app/api/review/list.jhtml", r -> {
			JsonArray mine = new JsonArray();
			synchronized (this) {
				for (JsonObject c : comments) {
					if (str(c, "username").equals(r.p("username"))) {
						mine.add(c);
					}
				}
			}
			JsonObject reply = msg("成功", "");
			reply.add("comments", mine);
			return reply;
		});
		NearbyRoutes.routes(s, this);
		CatalogueRoutes.routes(s, this);
		OrderRoutes.routes(s, this);
		DiscoverRoutes.routes(s, this);
		DemandRoutes.routes(s, this);
		SharingRoutes.routes(s, this);
		BeaconPushRoutes.routes(s, this);
		AccountRoutes.routes(s, this);
	}

	/* ---------- accounts ---------- */

	synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	// "sends" a new code to phone (a test reads it through StubServer.lastSmsCode); returns the reply text
	private synchronized String issueCode(String phone) {
		// Unlike a real SMS service, nothing reaches the phone here. The six-digit code (for
		// example 42 gives "000042") is kept only in this map. It stays until takeCode uses it up,
		// or until the next issueCode for the same phone replaces it.
		smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
		return "验证码已发送";
	}

	// true (and the code is used up) when code is the one last issued for phone
	private synchronized boolean takeCode(String phone, String code) {
		if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
			return false;
		}
		smsCodes.remove(phone);
		return true;
	}

	synchronized JsonObject user(String name) {
		if (name == null || name.isEmpty()) {
			return null;
		}
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject();
			if (name.equals(str(u, "username")) || name.equals(str(u, "mobile"))) {
				return u;
			}
		}
		return null;
	}

	private synchronized JsonObject addUser(String phone, String password) {
		JsonObject u = obj("id", newId(), "username", phone, "mobile", phone, "password", password, "nickname", phone,
				"gender", "", "headImg", "", "receivers", new JsonArray());
		seed.getAsJsonArray("users").add(u);
		return u;
	}

	private Object signUp(Req r) {
		String phone = r.p("username");
		if (phone.isEmpty() || r.p("password").isEmpty()) {
			return msg("error", "手机号和密码不能为空");
		}
		if (user(phone) != null) {
			return msg("error", "该手机号已注册");
		}
		if (!takeCode(phone, r.p("checkCode"))) {
			return msg("error", "验证码错误");
		}
		addUser(phone, r.p("password"));
		return msg("success", "注册成功");
	}

	private Object resetPassword(Req r) {
		JsonObject u = user(r.p("username"));
		if (u == null) {
			return msg("error", "该手机号未注册");
		}
		if (r.p("password").isEmpty() || !r.p("password").equals(r.p("rePassword"))) {
			return msg("error", "两次输入的密码不一致");
		}
		if (!takeCode(r.p("username"), r.p("shortMessage"))) {
			return msg("error", "验证码错误");
		}
		synchronized (this) {
			u.addProperty("password", r.p("password"));
		}
		return msg("success", "密码修改成功");
	}

	// a code login signs up a phone number that has no account yet
	private Object codeLogin(Req r) {
		String phone = r.p("mobile");
		if (!takeCode(phone, r.p("code"))) {
			return obj("code", 1, "message", "验证码错误");
		}
		JsonObject u = user(phone);
		if (u == null) {
			u = addUser(phone, "");
		}
		return obj("code", 0, "message", "登录成功", "datas",
				obj("id", u.get("id"), "username", str(u, "username"), "headImg", str(u, "headImg")));
	}

	private JsonArray receivers(Req r) {
		JsonObject u = user(r.p("username"));
		return u == null ? null : u.getAsJsonArray("receivers");
	}

	private synchronized JsonObject receiver(Req r) {
		JsonArray list = receivers(r);
		if (list != null) {
			for (JsonElement e : list) {
				if (str(e.getAsJsonObject(), "id").equals(r.p("id"))) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	private synchronized void fillReceiver(JsonObject a, Req r) {
		for (String k : new String[] {"areaId", "address", "consignee", "phone", "zipCode"}) {
			a.addProperty(k, r.p(k));
		}
	}

	/* ---------- products ---------- */

	private JsonArray all(String collection) {
		return seed.getAsJsonArray(collection);
	}

	private JsonObject find(String collection, String key, String value) {
		return find(all(collection), key, value);
	}

	/** The first item whose key has value, or null. */
	static JsonObject find(JsonArray items, String key, String value) {
		for (JsonElement e : items) {
			if (str(e.getAsJsonObject(), key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	// what a review's goodsId names, {kind as MyCommentActivity shows it, name}: the ids of all kinds differ
	private String[] reviewed(String id) {
		String[][] kinds = {{"门票", "tickets", "companyId"}, {"酒店", "hotels", "companyId"}, {"美食", "foods", "pid"},
				{"特产", "specialties", "pid"}, {"旅游", "routes", "pid"}, {"娱乐", "amusements", "id"}, {"导游", "guides", "id"}};
		for (String[] k : kinds) {
			JsonObject o = find((seed.has(k[1]) ? seed : catalogue).getAsJsonArray(k[1]), k[2], id);
			if (o != null) {
				return new String[] {k[0], o.has("name") ? str(o, "name") : str(o, "title")};
			}
		}
		return null;
	}

	// goods of any kind by product id
	JsonObject goods(String pid) {
		for (String c : new String[] {"foods", "specialties", "routes"}) {
			JsonObject p = find(c, "pid", pid);
			if (p != null) {
				return p;
			}
		}
		return null;
	}

	interface Shape {
		Object of(JsonObject item);
	}

	private Object detail(String collection, String key, String value, Shape shape) {
		JsonObject item = find(collection, key, value);
		return item == null ? obj("code", 1, "message", "商品不存在") : obj("code", 0, "datas", shape.of(item));
	}

	/** {code:0, datas:{total, <key>:[one page]}}: filtered, sorted and paged as the request asks. */
	private Object wapList(String collection, String key, Req r) {
		List<JsonObject> items = select(all(collection), r);
		return obj("code", 0, "datas", obj("total", items.size(), key, page(items, r, "pageSize")));
	}

	// filters by category/areaname (when given) and keyword, sorts by orderType (sales|price) and order
	private List<JsonObject> select(JsonArray source, Req r) {
		List<JsonObject> items = new ArrayList<>();
		for (JsonElement e : source) {
			JsonObject o = e.getAsJsonObject();
			boolean keep = str(o, "name").contains(r.p("keyword"));
			for (String k : new String[] {"category", "areaname"}) {
				keep &= r.p(k).isEmpty() || !o.has(k) || str(o, k).equals(r.p(k));
			}
			if (keep) {
				items.add(o);
			}
		}
		String by = r.p("orderType");
		if (!by.isEmpty()) {
			Comparator<JsonObject> c = Comparator.comparingDouble(o -> by.equals("sales") ? num(o, "sales")
					: o.has("price") ? num(o, "price") : num(o, "sellPrice"));
			items.sort(r.p("order").equals("desc") ? c.reversed() : c);
		}
		return items;
	}

	// one page: pageNumber or pageIndex counts from 1; no page size means all
	static JsonArray page(Iterable<?> items, Req r, String sizeKey) {
		int size = r.i(sizeKey, Integer.MAX_VALUE);
		long from = (Math.max(1, r.i("pageNumber", r.i("pageIndex", 1))) - 1L) * size;
		JsonArray out = new JsonArray();
		int i = 0;
		for (Object o : items) {
			if (i >= from && out.size() < size) {
				out.add((JsonElement) o);
			}
			i++;
		}
		return out;
	}

	/* ---------- booking and orders ---------- */

	// a hotel room product (products[] of a hotel) with its hotel
	private JsonObject[] room(String pid) {
		for (JsonElement h : all("hotels")) {
			for (JsonElement p : h.getAsJsonObject().getAsJsonArray("products")) {
				if (str(p.getAsJsonObject(), "pid").equals(pid)) {
					return new JsonObject[] {h.getAsJsonObject(), p.getAsJsonObject()};
				}
			}
		}
		return null;
	}

	private static long nights(String date, String edate) {
		try {
			return Math.max(1, ChronoUnit.DAYS.between(LocalDate.parse(date), LocalDate.parse(edate)));
		} catch (RuntimeException e) {
			return 1;
		}
	}

	private Object hotelPrepare(Req r) {
		JsonObject[] room = room(r.p("pid"));
		if (room == null) {
			return obj("code", 1, "message", "房型不存在");
		}
		double price = num(room[1], "minSellPrice");
		long n = nights(r.p("date"), r.p("edate"));
		JsonArray prices = new JsonArray();
		for (int i = 0; i < n; i++) {
			prices.add(obj("price", price));
		}
		return obj("code", 0, "datas", obj("prices", prices, "amount", price * n, "product",
				obj("pid", room[1].get("pid"), "name", str(room[1], "name"), "companyType", str(room[1], "title"))));
	}

	private Object linesPrepare(Req r) {
		JsonObject p = find("routes", "pid", r.p("pid"));
		JsonObject u = user(r.p("username"));
		if (p == null) {
			return obj("code", 1, "message", "线路不存在");
		}
		LocalDate day = LocalDate.now().plusDays(1);
		JsonArray dates = new JsonArray();
		for (int i = 0; i < 30; i++) {
			LocalDate d = day.plusDays(i);
			dates.add(obj("date", d.toString(), "price", num(p, "sellPrice"), "stock", p.get("stock"), "weekName",
					"周" + "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1)));
		}
		JsonObject product = obj("sn", str(p, "sn"), "name", str(p, "fullName"), "canRefund", true, "needContactInfo", "1",
				"passengerInfoPerNum", 1, "needPassengerInfo", "1", "date", day.toString(), "onePrice", str(p, "sellPrice"),
				"childPrice", str(p, "childPrice"), "feeInfo", str(p, "feeInfo"), "remind", str(p, "remind"),
				"refundInfo", str(p, "refundInfo"));
		return obj("code", 0, "time", System.currentTimeMillis(), "datas", obj("total", 1, "rows", obj("pid", p.get("pid"),
				"firstDay", day.toString(), "nowDate", LocalDate.now().toString(), "isToday", 0,
				"firstDayAudltPrice", num(p, "sellPrice"), "firstDayChildPrice", num(p, "childPrice"),
				"firstDayMinBuyNum", 1, "firstDayMaxBuyNum", 10, "product", product,
				"monthJson", obj("total", dates.size(), "rows", obj("nowDate", LocalDate.now().toString(), "isSameMonth", 1,
						"first", 1, "datePrice", dates)),
				"contact", obj("name", u == null ? "" : str(u, "nickname"), "mobile", u == null ? "" : str(u, "mobile"),
						"tourists", new JsonArray()))));
	}

	// stores an order priced from the seed data; the reply carries its amount and sn
	private Object saveOrder(Req r, String category) {
		String name;
		double price, childPrice = 0;
		long n = 1;
		JsonObject p = null;
		if (category.equals("hotel")) {
			JsonObject[] room = room(r.p("pid"));
			if (room == null) {
				return obj("code", 1, "message", "房型不存在");
			}
			name = str(room[0], "name") + " " + str(room[1], "name");
			price = num(room[1], "minSellPrice");
			n = nights(r.p("date"), r.p("edate"));
		} else {
			p = find(category.equals("lines") ? "routes" : category.equals("foods") ? "foods" : "specialties",
					"pid", r.p("pid"));
			if (p == null) {
				return obj("code", 1, "message", "商品不存在");
			}
			name = p.has("fullName") ? str(p, "fullName") : str(p, "name");
			price = num(p, "sellPrice");
			childPrice = num(p, "childPrice");
			if (category.equals("specialty")) {
				price += num(p, "freight");
			}
		}
		if (r.p("username").isEmpty() || r.p("contactMobile").isEmpty()) {
			return obj("code", 1, "message", "请先登录并填写联系人");
		}
		int quantity = Math.max(1, r.i("quantity", 1));
		double amount = price * quantity * n;
		// a restaurant ordered from the user's dish cart (ShoppingCartActivity's checkout) costs the cart's dishes
		Double dishes = category.equals("foods") ? dishCarts.take(r.p("username"), str(p, "commercialTenantName"), quantity) : null;
		if (dishes != null) {
			amount = dishes;
			price = amount / quantity;
		}
		if (category.equals("lines")) {
			// the form counts adults and children at the route's two prices: the order costs the
			// split whose sum it showed
			double shown = dbl(r.p("totalAmount").replaceAll("[^0-9.]", ""));
			for (int children = 0; children <= quantity && amount != shown; children++) {
				amount = (quantity - children) * price + children * childPrice;
			}
			if (amount != shown) {
				return obj("code", 1, "message", "订单金额有误");
			}
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		JsonObject o;
		synchronized (this) {
			int id = newId();
			// autoCancelTime is only stored, 30 minutes after the order is made. No route in this
			// class cancels an unpaid order when that time passes.
			o = obj("id", id, "sn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + id, "category",
					category.equals("hotel") ? "room" : category.equals("foods") ? "team" : category.equals("lines") ? "line"
							: category, "orderStatus", "未支付",
					"fullName", name, "productName", name, "date", r.p("date"), "edate", r.p("edate"),
					"price", price, "quantity", quantity, "amount", amount, "totalAmount", amount,
					"contactName", r.p("contactName"), "contactMobile", r.p("contactMobile"), "createDate", now,
					"autoCancelTime", System.currentTimeMillis() + 30 * 60 * 1000L, "username", r.p("username"));
			orders.add(o);
		}
		return obj("code", 0, "datas", obj("order", obj("amount", amount, "sn", str(o, "sn"))));
	}

	private synchronized JsonObject order(String key, String value) {
		for (JsonObject o : orders) {
			if (str(o, key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	/* ---------- JSON helpers ---------- */

	synchronized int newId() {
		return ++nextId;
	}

	/** A JSON object from key, value pairs. */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
		}
		return o;
	}

	// the {type, content} reply of the old API's account calls
	static JsonObject msg(String type, String content) {
		return obj("type", type, "content", content);
	}

	// the {code:0, datas:{key: value}} reply of the new API
	private static JsonObject wap(String key, Object value) {
		return value == null ? obj("code", 1, "message", "用户不存在") : obj("code", 0, "datas", obj(key, value));
	}

	static String str(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static double num(JsonObject o, String k) {
		return dbl(str(o, k));
	}

	// a number, 0 when s isn't one
	static double dbl(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static boolean bool(JsonObject o, String k) {
		return str(o, k).equals("true");
	}

	/** Great-circle distance in km between two points given in degrees. */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double p = Math.PI / 180, a = Math.sin((lat2 - lat1) * p / 2), b = Math.sin((lng2 - lng1) * p / 2);
		return 2 * 6371 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * p) * Math.cos(lat2 * p) * b * b));
	}
}
