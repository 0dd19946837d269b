// Part of the replacement for the app's servers: the old-API catalogue paths of the browse and
// detail screens (leisure, guides, agencies, farm stays, rental and charter cars, custom trips) and
// the photo wall of every bookable thing. Seed data: catalogue.json (plus seed.json for the photo wall, the
// farm stays and the specialties, demand.json for the guides).
package stubserver;

import static stubserver.Api.km;
import static stubserver.Api.msg;
import static stubserver.Api.num;
import static stubserver.Api.obj;
import static stubserver.Api.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Req;

final class CatalogueRoutes {
	private static final String TOURSHOP = "tourshop.example", API = "api.example";

	private final Api api;
	private final JsonObject data, didi;
	private final List<JsonObject> customTours = new ArrayList<>();

	private CatalogueRoutes(Api api) throws IOException {
		this.api = api;
		data = api.catalogue;
		didi = Api.load("demand.json");
	}

	static void routes(StubServer s, Api api) {
		CatalogueRoutes j;
		try {
			j = new CatalogueRoutes(api);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// leisure: list by category (0 = 全部) and area, by score or by distance from the caller
		s.on(TOURSHOP, "/app/api/amusement/list.jhtml", r -> {
			List<JsonObject> items = j.near(j.select("amusements", r, "category"), r, "star", r.p("rankType"));
			return obj("result", Api.page(items, r, "pageSize"));
		});
		s.on(TOURSHOP, "/app/api/amusement/detail/*.jhtml", r -> {
			JsonObject a = j.find("amusements", "id", r.arg(0));
			return a == null ? null : obj("result", a);
		});
		// guides (the list is DemandRoutes' guides; a detail adds the guide's service text, tips and reviews) and agencies
		s.on(TOURSHOP, "/app/api/guide/detail/*.jhtml", r -> {
			JsonObject g = Api.find(j.didi.getAsJsonArray("guides"), "id", r.arg(0)), more = j.find("guides", "id", r.arg(0));
			if (g == null || more == null) {
				return null;
			}
			JsonObject d = g.deepCopy();
			for (String k : more.keySet()) {
				d.add(k, more.get(k));
			}
			for (String k : new String[] {"realName", "hasGuideCard", "driving"}) {
				d.add("is" + Character.toUpperCase(k.charAt(0)) + k.substring(1), g.get(k));
			}
			return d;
		});
		s.on(TOURSHOP, "/app/api/travelAgency/detail/*.jhtml", r -> {
			JsonObject a = j.find("agencies", "id", r.arg(0));
			if (a == null) {
				return obj("message", msg("error", "旅行社不存在"));
			}
			JsonObject d = a.deepCopy();
			JsonArray lines = new JsonArray();
			for (JsonElement id : a.getAsJsonArray("goodsList")) {
				lines.add(Api.find(api.seed.getAsJsonArray("routes"), "pid", id.getAsString()));
			}
			d.add("goodsList", lines); // the agency's lines are seed.json's routes
			d.add("message", msg("success", ""));
			return d;
		});
		// farm stays near the caller (the 农家乐 list; the Didi screens' restaurants are DemandRoutes'): the
		// foods of seed.json that catalogue.json names farms
		s.on(TOURSHOP, "/app/api/restaurant/ddlist.jhtml", r -> {
			List<JsonObject> farms = new ArrayList<>();
			for (JsonElement id : j.data.getAsJsonArray("farms")) {
				JsonObject f = Api.find(api.seed.getAsJsonArray("foods"), "pid", id.getAsString());
				farms.add(obj("id", str(f, "pid"), "name", str(f, "name"), "image", str(f, "productImage"), "score",
						str(f, "score"), "telephone", str(f, "phone"), "address", str(f, "address"), "latitude", str(f, "lat"),
						"longitude", str(f, "lng"), "intro", str(f, "specialty"), "price", f.get("avgPrice"), "recommendId",
						str(f, "pid"), "desc", str(f, "desc")));
			}
			return obj("result", Api.page(j.near(farms, r, "score", r.p("rankType")), r, "pageSize"));
		});
		// cars: rental list by area and distance, rental detail, charter list
		s.on(API, "/app/api/rentCar/list.jhtml", r -> obj("status", true, "result",
				Api.page(j.near(j.select("rentCars", r, null), r, "score", "distanceAsc"), r, "pageSize")));
		s.on(TOURSHOP, "/app/api/rentCar/detail/*.jhtml", r -> {
			JsonObject c = j.find("rentCars", "id", r.arg(0));
			return c == null ? obj("status", false) : obj("status", true, "result", c);
		});
		s.on(API, "/app/api/charterCar/list.jhtml", r -> Api.page(j.list("charterCars"), r, "pageSize"));
		// custom trip requests
		s.on(TOURSHOP, "/app/api/customtour/save.jhtml", r -> {
			if (r.p("realname").isEmpty() || r.p("phone").isEmpty() || r.p("areaName").isEmpty()) {
				return msg("error", "请填写姓名、电话和目的地");
			}
			JsonObject t = obj();
			for (String k : new String[] {"areaName", "fromCity", "startDate", "dayNum", "adultNum", "childNum", "budget",
					"realname", "phone"}) {
				t.addProperty(k, r.p(k));
			}
			synchronized (j) {
				j.customTours.add(t);
			}
			return msg("success", "提交成功");
		});
		// specialty detail of the old API (SpecialityDetailActivity): seed.json's specialty of that id
		s.on("shop.example", "/app/api/goods/detail/*.jhtml", r -> Api.find(api.seed.getAsJsonArray("specialties"), "id",
				r.arg(0)));
		// photo wall: pictures of a resource (hotel, sight) or of a product
		s.on("www.shop.example", "/wapAPI/resources/images.jhtml", r -> {
			JsonArray images = r.p("pid").isEmpty() ? j.resourceImages(r.p("type"), r.p("rid")) : j.productImages(r.p("pid"));
			return images == null ? obj("code", 1, "message", "资源不存在") : obj("code", 0, "data", obj("images", images));
		});
	}

	private List<JsonObject> list(String key) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray(key)) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	private JsonObject find(String key, String field, String value) {
		return Api.find(data.getAsJsonArray(key), field, value);
	}

	// by area (empty or 全部 = all) and, when given, by category (0 or none = all)
	private List<JsonObject> select(String key, Req r, String categoryKey) {
		List<JsonObject> out = new ArrayList<>();
		String area = r.p("areaname");
		for (JsonObject o : list(key)) {
			boolean keep = area.isEmpty() || area.equals("全部") || str(o, "areaname").equals(area);
			if (categoryKey != null && r.i(categoryKey, 0) > 0) {
				keep &= str(o, categoryKey).equals(r.p(categoryKey));
			}
			if (keep) {
				out.add(o);
			}
		}
		return out;
	}

	// sets "distance" from the caller's latitude/longitude and sorts by distance or by score
	private List<JsonObject> near(List<JsonObject> items, Req r, String scoreKey, String rankType) {
		double lat = Api.dbl(r.p("latitude")), lng = Api.dbl(r.p("longitude"));
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : items) {
			JsonObject c = o.deepCopy();
			double km = km(lat, lng, num(o, "latitude"), num(o, "longitude"));
			c.addProperty("distance", km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
			c.addProperty("km", km);
			out.add(c);
		}
		out.sort(rankType.equals("distanceAsc") ? Comparator.comparingDouble(o -> num(o, "km"))
				: Comparator.comparingDouble((JsonObject o) -> num(o, scoreKey)).reversed());
		return out;
	}

	private JsonArray resourceImages(String type, String rid) {
		JsonArray out = new JsonArray();
		String[][] where = type.equals("hotel") ? new String[][] {{"hotels", "companyId"}}
				: new String[][] {{"tickets", "companyId"}, {"amusements", "id"}};
		for (String[] w : where) {
			JsonArray source = (api.seed.has(w[0]) ? api.seed : data).getAsJsonArray(w[0]);
			for (JsonElement e : source) {
				JsonObject o = e.getAsJsonObject();
				if (str(o, w[1]).equals(rid)) {
					JsonArray imgs = o.has("companyImgs") ? o.getAsJsonArray("companyImgs") : o.getAsJsonArray("productImages");
					for (JsonElement i : imgs) {
						JsonObject im = i.getAsJsonObject();
						String big = im.has("large") ? str(im, "large") : str(im, "source");
						String small = im.has("cover") ? str(im, "cover") : str(im, "thumbnail");
						out.add(obj("title", str(o, "name"), "source", big, "medium", small.isEmpty() ? big : small));
					}
					return out;
				}
			}
		}
		return null;
	}

	private JsonArray productImages(String pid) {
		JsonObject o = api.goods(pid);
		if (o == null) {
			return null;
		}
		JsonArray out = new JsonArray();
		for (JsonElement i : o.getAsJsonArray("productImages")) {
			JsonObject im = i.getAsJsonObject();
			String big = im.has("source") ? str(im, "source") : str(im, "large");
			out.add(obj("title", str(o, "name"), "source", big, "medium", im.has("medium") ? str(im, "medium") : big));
		}
		return out;
	}
}
