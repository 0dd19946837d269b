// Part of the replacement for the app's servers: the discover, information and search paths (nearby
// places, photo spots, weather, parking and visitor flow, news and guide articles, the WeChat shop
// API, the photo wall, search and travel details). Data comes from discover.json (and the products of
// seed.json for search); uploads and likes are kept in memory.
package stubserver;

import static stubserver.Api.msg;
import static stubserver.Api.obj;
import static stubserver.Api.str;
import static stubserver.Api.num;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import stubserver.StubServer.Req;

/**
 * Each handler reads the discover.json tree loaded once in the constructor, and the constructor
 * first copies the name, picture, address, phone, position and price of the matching seed.json or
 * nearby.json record onto each place. The issued tokens, the photo-spot uploads, the photo list
 * with its likes and the photo counter are shared between requests, and every handler that changes
 * them holds the lock on this instance.
 */
final class DiscoverRoutes {
	private final JsonObject data, seed, demand;
	private final Set<String> tokens = new HashSet<>();
	private final List<JsonObject> shots = new ArrayList<>();
	private int nextPhoto = 100;

	private DiscoverRoutes(Api api) throws IOException {
		data = Api.load("discover.json");
		api.photos = data.getAsJsonArray("photos");
		// a place that is one of seed.json's sights, hotels or foods, or a toilet of the nearby map
		// (nearby.json), is that record: its name, picture, address, phone, position and price are read there
		JsonArray toilets = Api.load("nearby.json").getAsJsonArray("places");
		String[][] kinds = {{"1", "tickets", "companyId"}, {"2", "hotels", "companyId"}, {"3", "foods", "pid"}, {"6", "", "id"}};
		for (JsonElement e : data.getAsJsonArray("places")) {
			JsonObject p = e.getAsJsonObject();
			for (String[] k : kinds) {
				JsonObject o = !str(p, "category").equals(k[0]) ? null
						: Api.find(k[1].isEmpty() ? toilets : api.seed.getAsJsonArray(k[1]), k[2], str(p, "id"));
				if (o != null) {
					JsonArray imgs = o.getAsJsonArray("companyImgs");
					for (String[] f : new String[][] {{"name", "name"}, {"address", "address"}, {"phone", "phone"},
							{"latitude", "lat"}, {"longitude", "lng"}, {"latitude", "latitude"}, {"longitude", "longitude"},
							{"description", "description"}}) {
						if (o.has(f[1])) {
							p.add(f[0], o.get(f[1]));
						}
					}
					p.addProperty("image", imgs != null ? str(imgs.get(0).getAsJsonObject(), "cover")
							: str(o, o.has("productImage") ? "productImage" : "image"));
					p.addProperty("price", num(o, o.has("price") ? "price" : "sellPrice"));
				}
			}
		}
		seed = api.seed;
		demand = Api.load("demand.json");
	}

	static void routes(StubServer s, Api api) {
		try {
			new DiscoverRoutes(api).on(s);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	private void on(StubServer s) {
		// nearby places with their distance (km) from the caller, nearest first
		s.on("*", "/app/api/place/allList.jhtml", r -> {
			List<JsonObject> out = new ArrayList<>();
			for (JsonElement e : data.getAsJsonArray("places")) {
				JsonObject p = e.getAsJsonObject().deepCopy();
				double km = km(r, num(p, "latitude"), num(p, "longitude"));
				p.addProperty("distance", String.format("%.1f", km));
				p.addProperty("unit", "公里");
				out.add(p);
			}
			out.sort(Comparator.comparingDouble(p -> num(p, "distance")));
			return out;
		});
		// a photo spot by id; the distance the caller knows is handed back
		s.on("*", "/app/api/best_camera/view.jhtml", r -> {
			JsonObject c = Api.find(data.getAsJsonArray("bestCamera"), "id", r.p("id"));
			if (c == null) {
				return null;
			}
			c = c.deepCopy();
			c.addProperty("distance", Math.max(0, Api.dbl(r.p("distance"))));
			return c;
		});
		s.on("*", "/app/api/best_camera/save.jhtml", r -> {
			if (r.p("images").isEmpty()) {
				return result("error", "请选择照片");
			}
			synchronized (this) {
				shots.add(obj("uploader", r.p("uploader"), "content", r.p("content"), "images", r.p("images"),
						"address", r.p("address"), "longitude", r.p("longitude"), "latitude", r.p("latitude")));
			}
			return result("success", "等待审核");
		});

		// city weather (HeWeather shape): seven days from today; an unknown city gives its status only
		s.on("apis.baidu.com", "/heweather/weather/free", r -> {
			JsonArray days = data.getAsJsonObject("weather").getAsJsonArray(r.p("city").replace("市", ""));
			JsonObject w = obj("status", days == null ? "unknown city" : "ok");
			if (days != null) {
				JsonArray daily = new JsonArray();
				LocalDate d = LocalDate.now();
				for (JsonElement e : days) {
					JsonArray a = e.getAsJsonArray();
					daily.add(obj("date", d.toString(), "cond", obj("code_d", a.get(0), "txt_d", a.get(1)),
							"wind", obj("dir", a.get(2), "sc", a.get(3)), "tem", obj("min", a.get(4), "max", a.get(5))));
					d = d.plusDays(1);
				}
				w.add("basic", obj("city", r.p("city")));
				w.add("daily_forecast", daily);
			}
			JsonArray list = new JsonArray();
			list.add(w);
			return obj("HeWeather data service 3.0", list);
		});

		// live parking and visitors of a site
		s.on("*", "/app/api/park/_*", r -> {
			JsonObject site = Api.find(data.getAsJsonArray("sites"), "id", r.arg(0));
			return site == null ? obj("status", false) : obj("status", true, "result", obj("siteName", str(site, "siteName"),
					"left", String.valueOf((int) (num(site, "capacity") - num(site, "parked"))),
					"latitude", str(site, "latitude"), "longitude", str(site, "longitude")));
		});
		s.on("*", "/app/api/tourflow/_*", r -> {
			JsonObject site = Api.find(data.getAsJsonArray("sites"), "id", r.arg(0));
			return site == null ? obj("status", false) : obj("status", true, "result", obj("siteName", str(site, "siteName"),
					"inside", str(site, "inside"), "latitude", str(site, "latitude"), "longitude", str(site, "longitude")));
		});

		// activities (news shape) and guide articles of a category
		s.on("*", "/app/api/activities/list.jhtml", r -> data.getAsJsonArray("activities"));
		// one article store: the guide's own and the dishes (category 70) of demand.json
		JsonArray articles = data.getAsJsonArray("guideArticles").deepCopy();
		articles.addAll(demand.getAsJsonArray("dishes"));
		s.on("*", "/app/api/article/list.jhtml", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : articles) {
				if (str(e.getAsJsonObject(), "articleCategoryId").equals(r.p("articleCategoryId"))) {
					out.add(e);
				}
			}
			return out;
		});

		// WeChat shop API: token, product ids of a group, one product
		s.on("api.weixin.qq.com", "/cgi-bin/token", r -> {
			// Any non-empty appid and secret get a token here, unlike the WeChat API, which
			// rejects a secret that does not belong to the appid.
			if (r.p("appid").isEmpty() || r.p("secret").isEmpty()) {
				return obj("errcode", 41002, "errmsg", "appid missing");
			}
			String t = UUID.randomUUID().toString().replace("-", "");
			// Tokens stay valid for as long as the process runs, although the reply says 7200
			// seconds; WeChat's access tokens stop being accepted once that time has passed.
			synchronized (this) {
				tokens.add(t);
			}
			return obj("access_token", t, "expires_in", 7200);
		});
		s.on("api.weixin.qq.com", "/merchant/group/getbyid", r -> {
			if (!token(r)) {
				return obj("errcode", 40001, "errmsg", "invalid credential");
			}
			String id = str(JsonParser.parseString(r.body).getAsJsonObject(), "group_id");
			JsonArray ids = data.getAsJsonObject("wxGroups").getAsJsonArray(id);
			return ids == null ? obj("errcode", 40097, "errmsg", "invalid group")
					: obj("errcode", 0, "errmsg", "success", "group_Detail", obj("group_id", id, "product_list", ids));
		});
		s.on("api.weixin.qq.com", "/merchant/get", r -> {
			if (!token(r)) {
				return obj("errcode", 40001, "errmsg", "invalid credential");
			}
			JsonObject p = Api.find(data.getAsJsonArray("wxProducts"), "product_id",
					str(JsonParser.parseString(r.body).getAsJsonObject(), "product_id"));
			if (p == null) {
				return obj("errcode", 40097, "errmsg", "invalid product");
			}
			JsonArray prop = new JsonArray();
			prop.add(obj("id", "评分", "vid", str(p, "score")));
			for (String[] k : new String[][] {{"电话", "phone"}, {"类型", "type"}}) {
				if (p.has(k[1])) {
					prop.add(obj("id", k[0], "vid", str(p, k[1])));
				}
			}
			JsonArray sku = new JsonArray();
			sku.add(obj("price", p.get("price")));
			return obj("errcode", 0, "errmsg", "success", "product_info", obj("product_id", str(p, "product_id"),
					"product_base", obj("name", str(p, "name"), "main_img", str(p, "main_img"),
							"detail_html", str(p, "detail_html"), "property", prop),
					"sku_list", sku, "attrext", obj("location", obj("province", str(p, "province"), "city", str(p, "city")))));
		});

		// photo wall: the cover (the most liked approved photo), then the other approved photos and the
		// caller's own, newest first; each carries the cover and whether the caller liked it
		s.on("*", "/app/api/photewall/list.jhtml", this::wall);
		// a like, once per user and photo (the wall's cover heart and the photo viewer)
		s.on("*", "/app/api/photewall/like.jhtml", r -> {
			JsonObject p = Api.find(data.getAsJsonArray("photos"), "id", r.p("id"));
			if (p == null || r.p("unionId").isEmpty()) {
				return obj("message", msg("error", p == null ? "照片不存在" : "请先登录"),
						"likedSuccess", false, "likes", 0);
			}
			synchronized (this) {
				JsonArray by = p.getAsJsonArray("likedBy");
				boolean first = !by.contains(JsonParser.parseString("\"" + r.p("unionId") + "\""));
				if (first) {
					by.add(r.p("unionId"));
					p.addProperty("likes", (int) num(p, "likes") + 1);
				}
				return obj("message", msg("success", ""), "likedSuccess", first, "likes", p.get("likes"));
			}
		});
		s.on("*", "/app/api/photewall/save.jhtml", r -> {
			if (r.p("images").isEmpty() || r.p("openId").isEmpty()) {
				return result("error", "请选择照片");
			}
			synchronized (this) {
				for (String url : r.p("images").split(",")) {
					data.getAsJsonArray("photos").add(obj("id", ++nextPhoto, "content", r.p("content"), "url", url,
							"createDate", String.valueOf(System.currentTimeMillis()), "likes", 0,
							"author", obj("nickname", r.p("openId"), "username", r.p("openId")), "likedBy", new JsonArray(),
							"approved", false));
				}
			}
			return result("success", "等待审核");
		});

		// search over the products (tickets 7, routes 1, hotels 6, foods 9, specialties 2, fun 12)
		s.on("*", "/app/api/search/list.jhtml", this::search);

		// a travel detail by id
		s.on("*", "/app/api/tt/_*", r -> {
			JsonObject t = Api.find(data.getAsJsonArray("travels"), "_id", r.arg(0));
			return t == null ? obj("status", false) : obj("status", true, "result", t);
		});
	}

	private synchronized Object wall(Req r) {
		String me = r.p("unionId");
		List<JsonObject> shown = new ArrayList<>();
		JsonObject cover = null;
		for (JsonElement e : data.getAsJsonArray("photos")) {
			JsonObject p = e.getAsJsonObject();
			if (Api.bool(p, "approved") || str(p.getAsJsonObject("author"), "username").equals(me)) {
				shown.add(p);
				if (Api.bool(p, "approved") && (cover == null || num(p, "likes") > num(cover, "likes"))) {
					cover = p;
				}
			}
		}
		final JsonObject first = cover;
		shown.sort(Comparator.comparing((JsonObject p) -> p != first).thenComparing(p -> -num(p, "createDate")));
		JsonArray out = new JsonArray();
		for (JsonObject p : shown.subList(0, Math.min(shown.size(), r.i("pageSize", shown.size())))) {
			JsonObject o = obj("id", p.get("id"), "content", str(p, "content"), "url", str(p, "url"),
					"createDate", str(p, "createDate"), "likes", p.get("likes"), "liked", liked(p, me), "author", p.get("author"));
			if (cover != null) {
				JsonObject a = cover.getAsJsonObject("author");
				o.add("coverAuthor", obj("nickname", str(a, "nickname"), "username", str(a, "username"), "userImgpath", ""));
				o.addProperty("coverContent", str(cover, "content"));
				o.addProperty("coverImage", str(cover, "url"));
				o.addProperty("coverCreateDate", str(cover, "createDate"));
				o.add("coverLikes", cover.get("likes"));
				o.addProperty("coverLiked", liked(cover, me));
			}
			out.add(o);
		}
		return out;
	}

	private static boolean liked(JsonObject p, String me) {
		for (JsonElement e : p.getAsJsonArray("likedBy")) {
			if (e.getAsString().equals(me)) {
				return true;
			}
		}
		return false;
	}

	private Object search(Req r) {
		String k = r.p("keyword");
		List<JsonObject> out = new ArrayList<>();
		add(out, k, r, seed.getAsJsonArray("tickets"), 7, "companyId", "description", "price");
		add(out, k, r, seed.getAsJsonArray("routes"), 1, "pid", "fullName", "sellPrice");
		add(out, k, r, seed.getAsJsonArray("hotels"), 6, "companyId", "description", "price");
		add(out, k, r, seed.getAsJsonArray("foods"), 9, "pid", "specialty", "sellPrice");
		add(out, k, r, seed.getAsJsonArray("specialties"), 2, "pid", "sellingPoint", "sellPrice");
		add(out, k, r, data.getAsJsonArray("relax"), 12, "id", "introduction", "price");
		out.sort(Comparator.comparingDouble(o -> num(o, "distance")));
		return out;
	}

	private static void add(List<JsonObject> out, String k, Req r, JsonArray items, int category, String id, String intro,
			String price) {
		for (JsonElement e : items) {
			JsonObject p = e.getAsJsonObject();
			String text = str(p, "name") + str(p, intro) + str(p, "address") + str(p, "areaname");
			if (k.isEmpty() || !text.contains(k)) {
				continue;
			}
			String image = p.has("companyImgs") ? str(p.getAsJsonArray("companyImgs").get(0).getAsJsonObject(), "cover")
					: p.has("productImage") ? str(p, "productImage") : str(p, "image");
			out.add(obj("id", p.get(id), "productId", p.get(id), "productCategoryId", category, "name", str(p, "name"),
					"image", image, "introduction", str(p, intro), "price", num(p, price), "address", str(p, "address"),
					"sales", num(p, "sales"), "distance", p.has("lat") ? Math.round(km(r, num(p, "lat"), num(p, "lng")) * 1000) : 0));
		}
	}

	// great-circle distance in km from the caller's latitude/longitude
	private static double km(Req r, double lat, double lng) {
		return Api.km(Api.dbl(r.p("latitude")), Api.dbl(r.p("longitude")), lat, lng);
	}

	private synchronized boolean token(Req r) {
		return tokens.contains(r.p("access_token"));
	}

	// the {message:{type, content}} reply that SendResult parses
	private static JsonObject result(String type, String content) {
		return obj("message", msg(type, content));
	}
}
