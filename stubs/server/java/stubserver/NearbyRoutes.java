// Part of the replacement for the app's servers: the home pages' recommendation rows and the
// nearby map's places. Recommendations are the products of seed.json (and the leisure places),
// best sellers first; places come from nearby.json and the leisure places from catalogue.json, nearest
// first from the caller's point.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Req;

final class NearbyRoutes {
	private final JsonObject seed, data;

	private NearbyRoutes(Api api) throws IOException {
		seed = api.seed;
		data = Api.load("nearby.json");
		// the leisure places (category 4) are catalogue.json's, the ones their detail screen opens
		for (JsonElement e : api.catalogue.getAsJsonArray("amusements")) {
			JsonObject a = e.getAsJsonObject();
			data.getAsJsonArray("places").add(Api.obj("id", a.get("id"), "category", 4, "name", Api.str(a, "name"),
					"description", Api.str(a, "intro"), "image", Api.str(a, "image"), "address", Api.str(a, "address"),
					"phone", Api.str(a, "telephone"), "latitude", Api.num(a, "latitude"), "longitude",
					Api.num(a, "longitude"), "price", Api.num(a, "price"), "score", Api.num(a, "star"), "scoreCount",
					Api.num(a, "scoreCount")));
		}
	}

	static void routes(StubServer s, Api api) {
		NearbyRoutes j;
		try {
			j = new NearbyRoutes(api);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		s.on("*", "/app/api/recommend/list.jhtml", j::recommend);
		s.on("*", "/app/api/place/newlist.jhtml", j::places);
	}

	// productCategoryId as the home pages use it: 7 spots, 1 routes, 6 hotels, 9 food, 2 specialties, 12 leisure
	private Object recommend(Req r) {
		List<JsonObject> items = new ArrayList<>();
		int category = r.i("productCategoryId", 0);
		if (category == 12) {
			for (JsonElement e : data.getAsJsonArray("places")) {
				if (e.getAsJsonObject().get("category").getAsInt() == 4) {
					items.add(e.getAsJsonObject());
				}
			}
		} else {
			String c = category == 7 ? "tickets" : category == 1 ? "routes" : category == 6 ? "hotels"
					: category == 9 ? "foods" : category == 2 ? "specialties" : null;
			if (c != null) {
				for (JsonElement e : seed.getAsJsonArray(c)) {
					items.add(e.getAsJsonObject());
				}
			}
		}
		items.sort(Comparator.comparingDouble((JsonObject o) -> Api.num(o, o.has("sales") ? "sales" : "scoreCount")).reversed());
		JsonArray out = new JsonArray();
		for (JsonElement e : Api.page(items, r, "pageSize")) {
			JsonObject o = e.getAsJsonObject();
			JsonArray imgs = o.getAsJsonArray("companyImgs");
			out.add(Api.obj("id", o.has("companyId") ? o.get("companyId") : o.has("pid") ? o.get("pid") : o.get("id"),
					"name", Api.str(o, "name"),
					"image", imgs != null ? Api.str(imgs.get(0).getAsJsonObject(), "cover")
							: o.has("productImage") ? Api.str(o, "productImage") : Api.str(o, "image"),
					"text", Api.str(o, o.has("description") ? "description" : o.has("sellingPoint") ? "sellingPoint" : "feeInfo"),
					"price", Api.num(o, o.has("sellPrice") ? "sellPrice" : "price"),
					"score", Api.num(o, "score"), "scoreCount", Api.num(o, "scoreCount")));
		}
		return out;
	}

	// the places of one category (childCategory 0 = all of it), with their distance from longitude/latitude
	private Object places(Req r) {
		double lat, lng;
		try {
			lat = Double.parseDouble(r.p("latitude"));
			lng = Double.parseDouble(r.p("longitude"));
		} catch (NumberFormatException e) {
			return null;
		}
		List<JsonObject> near = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("places")) {
			JsonObject o = e.getAsJsonObject();
			if (Api.str(o, "category").equals(r.p("category"))) {
				JsonObject p = o.deepCopy();
				p.addProperty("metres", Api.km(lat, lng, Api.num(o, "latitude"), Api.num(o, "longitude")) * 1000);
				near.add(p);
			}
		}
		near.sort(Comparator.comparingDouble(o -> Api.num(o, "metres")));
		JsonArray out = new JsonArray();
		for (JsonObject p : near) {
			double m = Api.num(p, "metres");
			p.remove("metres");
			p.addProperty("distance", m < 1000 ? String.valueOf(Math.round(m)) : String.format("%.1f", m / 1000));
			p.addProperty("unit", m < 1000 ? "米" : "公里");
			out.add(p);
		}
		return out;
	}
}
