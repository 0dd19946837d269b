// Part of the replacement for the app's servers: the demand-order ("Didi") service at the fixed
// address (a request is posted, merchants apply, the user picks one) and the merchant lists the
// pick screens join the applications with. Guides come from demand.json, lines and restaurants
// from seed.json's routes and foods; each merchant that fits a posted request (district, trip
// length, room type and party size, dishes asked for) applies replySeconds after it was posted.
// Requests and applications are kept in memory.
package stubserver;

import static stubserver.Api.km;
import static stubserver.Api.num;
import static stubserver.Api.obj;
import static stubserver.Api.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.Req;

final class DemandRoutes {
	private static final String[] DIDI = {"203.0.113.10", "203.0.113.1"};
	private static final String TOURSHOP = "tourshop.example";
	// the request's dining_env and the room type a restaurant names it with
	private static final Map<String, String> ROOM_TYPES = Map.of("VIP-room", "豪华包间", "dining-room", "普通包间",
			"dining-hall", "大厅");

	private final JsonObject seed, products;
	private final Map<String, JsonObject> contracts = new LinkedHashMap<>();
	private final List<JsonObject> applications = new ArrayList<>();
	private int nextId = 7000;

	private DemandRoutes(Api api) throws IOException {
		seed = Api.load("demand.json");
		products = api.seed;
	}

	static void routes(StubServer s, Api api) {
		DemandRoutes d;
		try {
			d = new DemandRoutes(api);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (String host : DIDI) {
			s.on(host, "/api/contract/commit", d::commit);
			s.on(host, "/api/application/check", d::check);
			s.on(host, "/api/contract/cancel/*", r -> d.cancel(r.arg(0)));
			s.on(host, "/api/application/order", d::order);
		}
		// merchants the pick screens join the applications with
		s.on(TOURSHOP, "/app/api/guide/list.jhtml", r -> Api.page(d.filter("guides", "areaname", r.p("areaname")), r, "pageSize"));
		s.on(TOURSHOP, "/app/api/lineTravel/list.jhtml", r -> Api.page(d.all("lines"), r, "pageSize"));
		s.on("*", "/app/api/restaurant/ddlist.jhtml", d::restaurants);
	}

	/* ---------- requests and applications ---------- */

	// POST ?user_id= with the request as a JSON body; replies {status, result:{id}}
	private synchronized Object commit(Req r) {
		JsonObject c = r.body.isEmpty() ? new JsonObject() : JsonParser.parseString(r.body).getAsJsonObject();
		String user = r.p("user_id").isEmpty() ? str(c, "user_id") : r.p("user_id");
		String kind = str(c, "productType");
		List<JsonObject> fit = fitting(kind, c);
		if (user.isEmpty() || fit == null) {
			return obj("status", false, "message", user.isEmpty() ? "请先填写手机号" : "不支持的需求类型");
		}
		String id = String.valueOf(++nextId);
		long now = System.currentTimeMillis();
		c.addProperty("id", id);
		c.addProperty("user_id", user);
		c.addProperty("status", "committed");
		contracts.put(id, c);
		for (JsonObject m : fit) {
			applications.add(obj("id", ++nextId, "contractId", id, "goodsId", str(m, "id"), "productId",
					str(m, "productId"), "desc", str(m, "offer"), "dining_env", str(c, "dining_env"), "status",
					"committed", "due", now + (long) num(m, "replySeconds") * 1000));
		}
		return obj("status", true, "result", obj("id", id, "status", "committed"));
	}

	// the merchants that can serve a request, or null for a kind the service doesn't know
	private List<JsonObject> fitting(String kind, JsonObject c) {
		List<JsonObject> out = new ArrayList<>();
		if (kind.equals("travelGuide")) {
			String area = str(c, "targetAddress");
			for (JsonObject g : all("guides")) {
				if (area.isEmpty() || str(g, "areaname").equals(area)) {
					out.add(g);
				}
			}
		} else if (kind.equals("travelAgency")) {
			long days = days(str(c, "checkIn"), str(c, "checkOut"));
			for (JsonObject l : all("lines")) {
				if (num(l, "travelDays") <= days) {
					out.add(l);
				}
			}
		} else if (kind.equals("HappyFarm")) {
			String type = ROOM_TYPES.get(str(c, "dining_env"));
			double people = Math.max(1, num(c, "headCount"));
			List<String> dishes = new ArrayList<>();
			for (String d : str(c, "wanna_eat").split("[/,\\[\\]]")) {
				if (!d.trim().isEmpty()) {
					dishes.add(d.trim());
				}
			}
			for (JsonObject f : all("restaurants")) {
				if (!dishes.isEmpty() && !serves(f, dishes)) {
					continue;
				}
				for (JsonElement e : f.getAsJsonArray("rooms")) {
					JsonObject room = e.getAsJsonObject();
					if ((type == null || type.equals(str(room, "type"))) && num(room, "seats") >= people) {
						JsonObject offer = f.deepCopy();
						offer.addProperty("productId", str(room, "id"));
						out.add(offer);
						break;
					}
				}
			}
		} else {
			return null;
		}
		return out;
	}

	// whether a restaurant serves one of the dishes asked for
	private static boolean serves(JsonObject restaurant, List<String> dishes) {
		for (JsonElement e : restaurant.getAsJsonArray("foods")) {
			if (dishes.contains(str(e.getAsJsonObject(), "specificationName"))) {
				return true;
			}
		}
		return false;
	}

	// days between two "MM月dd日 ..." dates (the request carries no year), at least 1
	private static long days(String from, String to) {
		LocalDate a = monthDay(from), b = monthDay(to);
		if (a == null || b == null) {
			return 1;
		}
		long d = ChronoUnit.DAYS.between(a, b);
		return Math.max(1, d < 0 ? d + 365 : d);
	}

	private static LocalDate monthDay(String s) {
		Matcher m = Pattern.compile("(\\d+)月(\\d+)日").matcher(s);
		return m.find() ? LocalDate.of(2001, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))) : null;
	}

	// ?contractId=&status=: the applications in that status that have arrived by now
	private synchronized Object check(Req r) {
		JsonObject c = contracts.get(r.p("contractId"));
		if (c == null) {
			return obj("status", false, "result", new JsonArray(), "message", "需求不存在");
		}
		JsonArray out = new JsonArray();
		long now = System.currentTimeMillis();
		for (JsonObject a : applications) {
			if (str(a, "contractId").equals(str(c, "id")) && str(a, "status").equals(r.p("status"))
					&& num(a, "due") <= now && !str(c, "status").equals("canceled")) {
				out.add(a);
			}
		}
		return obj("status", true, "result", out);
	}

	private synchronized Object cancel(String id) {
		JsonObject c = contracts.get(id);
		boolean ok = c != null && str(c, "status").equals("committed");
		if (ok) {
			c.addProperty("status", "canceled");
		}
		return obj("result", obj("result", obj("id", id, "status", ok ? "canceled" : c == null ? "not_found"
				: str(c, "status"))));
	}

	// the user booked with one application: it and its request are settled
	private synchronized Object order(Req r) {
		for (JsonObject a : applications) {
			if (str(a, "id").equals(r.p("applicationId")) && str(a, "contractId").equals(r.p("contractId"))) {
				a.addProperty("status", "ordered");
				a.addProperty("orderId", r.p("orderId"));
				contracts.get(r.p("contractId")).addProperty("status", "ordered");
				return obj("status", true);
			}
		}
		return obj("status", false, "message", "申请不存在");
	}

	/* ---------- merchants ---------- */

	// the guides, lines or restaurants that take demand orders (those with an offer): the lines are
	// seed.json's routes and the restaurants its foods, the records the detail screens open
	private List<JsonObject> all(String collection) {
		List<JsonObject> out = new ArrayList<>();
		JsonObject from = collection.equals("guides") ? seed : products;
		for (JsonElement e : from.getAsJsonArray(collection.equals("lines") ? "routes"
				: collection.equals("restaurants") ? "foods" : collection)) {
			if (e.getAsJsonObject().has("offer")) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	private List<JsonObject> filter(String collection, String key, String value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : all(collection)) {
			if (value.isEmpty() || str(o, key).equals(value)) {
				out.add(o);
			}
		}
		return out;
	}

	// {result:[...]}: restaurants with their distance from longitude/latitude, nearest first
	private Object restaurants(Req r) {
		double lat = Double.parseDouble(r.p("latitude")), lng = Double.parseDouble(r.p("longitude"));
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject f : all("restaurants")) {
			JsonObject o = f.deepCopy();
			double km = km(lat, lng, num(f, "latitude"), num(f, "longitude"));
			o.addProperty("distance", String.format("%.1fkm", km));
			o.addProperty("km", km);
			out.add(o);
		}
		if (r.p("rankType").equals("distanceAsc")) {
			out.sort(Comparator.comparingDouble(o -> num(o, "km")));
		}
		return obj("result", Api.page(out, r, "pageSize"));
	}
}
