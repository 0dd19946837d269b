// Part of the replacement for the app's servers: photos, comments, complaints, shake and posts.
// Seed data from sharing.json (photo-spot album entries, the users' earlier comments, shake cards,
// posts); uploads, posts and complaints are kept in memory (photo-wall likes are DiscoverRoutes').
// Each reply has the JSON shape of the bean its caller parses it into.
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
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class SharingRoutes {
	private final JsonObject data = Api.load("sharing.json");
	private final Api api;
	private final List<String> uploads = new ArrayList<>();
	private final List<JsonObject> complaints = new ArrayList<>();

	static void routes(StubServer s, Api api) {
		try {
			new SharingRoutes(api).on(s);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private SharingRoutes(Api api) throws IOException {
		this.api = api;
		for (JsonElement e : data.getAsJsonArray("comments")) {
			api.comments.add(e.getAsJsonObject());
		}
		// a shake card of a seed sight, hotel or specialty shows that record's name, text and place
		String[][] kinds = {{"1", "tickets", "companyId"}, {"4", "hotels", "companyId"}, {"5", "specialties", "pid"}};
		for (JsonElement e : data.getAsJsonArray("shake")) {
			JsonObject c = e.getAsJsonObject();
			for (String[] k : kinds) {
				JsonObject o = str(c, "category").equals(k[0]) ? Api.find(api.seed.getAsJsonArray(k[1]), k[2], str(c, "id")) : null;
				for (String f : o == null ? new String[0] : new String[] {"name", "description", "sellingPoint", "lat", "lng"}) {
					if (o.has(f)) {
						c.add(f.equals("sellingPoint") ? "description" : f, o.get(f));
					}
				}
			}
		}
	}

	private void on(StubServer s) {
		// the user's travel album, newest first: the seed's photo-spot rows, the user's comments and
		// photo-wall photos
		s.on("*", "/app/api/travelAlbum/getTtravelAlbum.jhtml", r -> {
			List<JsonObject> mine = new ArrayList<>();
			for (JsonElement e : data.getAsJsonArray("album")) {
				if (str(e.getAsJsonObject(), "username").equals(r.p("username"))) {
					mine.add(e.getAsJsonObject());
				}
			}
			synchronized (api) {
				for (JsonObject c : api.comments) {
					JsonArray images = new JsonArray();
					for (JsonElement i : c.getAsJsonArray("productImages")) {
						images.add(obj("mobile", str(i.getAsJsonObject(), "source")));
					}
					if (str(c, "username").equals(r.p("username"))) {
						mine.add(obj("username", str(c, "username"), "date", c.get("createDate"), "type", "review",
								"isExamine", str(c, "isExamine"), "reviewType", str(c, "reviewType"), "goodsId",
								c.get("goodsId"), "image", images));
					}
				}
			}
			for (JsonElement e : api.photos) {
				JsonObject p = e.getAsJsonObject();
				if (str(p.getAsJsonObject("author"), "username").equals(r.p("username"))) {
					JsonArray images = new JsonArray();
					images.add(obj("mobile", str(p, "url")));
					mine.add(obj("username", r.p("username"), "date", p.get("createDate"), "type", "photoWallImage",
							"isExamine", Api.bool(p, "approved") ? "已审核" : "未审核", "image", images));
				}
			}
			mine.sort(Comparator.comparingDouble((JsonObject o) -> num(o, "date")).reversed());
			return mine;
		});

		// shake: the cards within 5 km of the phone, nearest first; a food card's detail
		s.on("*", "/app/api/shaking/list.jhtml", r -> {
			double lat = Double.parseDouble(r.p("latitude")), lng = Double.parseDouble(r.p("longitude"));
			List<JsonObject> near = new ArrayList<>();
			for (JsonElement e : data.getAsJsonArray("shake")) {
				JsonObject c = e.getAsJsonObject();
				if (km(lat, lng, c) <= 5) {
					JsonObject card = c.deepCopy();
					card.add("message", msg("success", ""));
					near.add(card);
				}
			}
			near.sort(Comparator.comparingDouble(c -> km(lat, lng, c)));
			return near;
		});
		s.on("*", "/app/api/shaking/detail/*/3.jhtml", r -> {
			for (JsonElement e : data.getAsJsonArray("shake")) {
				JsonObject c = e.getAsJsonObject();
				if (str(c, "id").equals(r.arg(0)) && str(c, "category").equals("3")) {
					return obj("title", str(c, "name"), "content", str(c, "content"), "message", obj("type", "success"));
				}
			}
			return obj("message", msg("error", "没有该美食"));
		});

		// image upload (multipart form with a "file" part): the stored image's url
		s.on("*", "/app/api/file/upload.jhtml", r -> {
			if (!r.body.contains("name=\"file\"; filename=\"")) {
				return obj("message", msg("error", "没有文件"));
			}
			synchronized (this) {
				uploads.add(r.body);
				return obj("message", msg("success", ""), "url",
						"http://img.example/upload/" + uploads.size() + ".jpg");
			}
		});

		// "随手传" posts: pages newest first, a new post stored with the poster's nickname
		s.on("*", "/app/api/capture/find", r -> {
			JsonObject page = JsonParser.parseString(r.body).getAsJsonObject().getAsJsonObject("filter")
					.getAsJsonObject("page");
			int size = (int) num(page, "size"), no = (int) num(page, "no");
			List<JsonObject> all = new ArrayList<>();
			synchronized (this) {
				for (JsonElement e : data.getAsJsonArray("posts")) {
					all.add(e.getAsJsonObject());
				}
			}
			all.sort(Comparator.comparing((JsonObject o) -> str(o, "crtOn")).reversed());
			JsonArray out = new JsonArray();
			for (int i = (no - 1) * size; i >= 0 && i < all.size() && out.size() < size; i++) {
				out.add(all.get(i));
			}
			return obj("result", out);
		});
		s.on("*", "/app/api/capture/up", r -> {
			JsonObject post = JsonParser.parseString(r.body).getAsJsonObject();
			JsonObject u = api.user(str(post, "user_id"));
			post.addProperty("_id", "p" + System.nanoTime());
			post.addProperty("crtOn", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(new Date()));
			post.addProperty("wx_nickname", u == null ? "游客" : str(u, "nickname"));
			post.addProperty("wx_headimgurl", u == null ? "" : str(u, "headImg"));
			synchronized (this) {
				data.getAsJsonArray("posts").add(post);
			}
			return obj("status", "success", "result", post);
		});

		// complaints (name, content, images, phone in the query)
		s.on("*", "/app/api/complain/save.jhtml", r -> {
			if (r.p("content").isEmpty() || !r.p("phone").matches("1\\d{10}")) {
				return msg("error", "请填写内容和正确的电话");
			}
			synchronized (this) {
				complaints.add(obj("name", r.p("name"), "content", r.p("content"), "images", r.p("images"), "phone", r.p("phone")));
			}
			return msg("success", "投诉已受理");
		});
	}

	// distance in km from (lat, lng) to an item's lat/lng
	private static double km(double lat, double lng, JsonObject o) {
		return Api.km(lat, lng, num(o, "lat"), num(o, "lng"));
	}
}
