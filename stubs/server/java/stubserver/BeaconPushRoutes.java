// Part of the replacement for the app's servers: the beacon pages (seed data in beacons.json, looked
// up by the beacon's major/minor), and the push channel binding and location uploads of the
// location service (channels and positions kept in memory per phone of one of Api's users).
package stubserver;

import static stubserver.Api.obj;
import static stubserver.Api.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BeaconPushRoutes {
	private static BeaconPushRoutes current;
	private final JsonObject data = Api.load("beacons.json");
	private final Api api;
	private final Map<String, String> channels = new HashMap<>();
	private final Map<String, List<String>> positions = new HashMap<>();

	static void routes(StubServer s, Api api) {
		try {
			current = new BeaconPushRoutes(api);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		current.on(s);
	}

	private BeaconPushRoutes(Api api) throws IOException {
		this.api = api;
	}

	/** The positions ("longitude,latitude") uploaded for a phone, oldest first. */
	public static synchronized List<String> uploads(String phone) {
		List<String> p = current == null ? null : current.positions.get(phone);
		return p == null ? new ArrayList<>() : new ArrayList<>(p);
	}

	private void on(StubServer s) {
		// the page of a beacon: {"Result":1,"url":...}, or Result -1 for a beacon the server doesn't know
		s.on("beacon-api.example", "/api/beacon/_*/_*", r -> {
			for (JsonElement e : data.getAsJsonArray("beacons")) {
				JsonObject b = e.getAsJsonObject();
				if (str(b, "major").equals(r.arg(0)) && str(b, "minor").equals(r.arg(1))) {
					return obj("Result", 1, "name", str(b, "name"), "url", str(b, "url"));
				}
			}
			return obj("Result", -1, "url", "");
		});
		// binds a push channel to a user's phone (InitResult)
		s.on("*", "/app/api/push/_*/channel", r -> {
			boolean ok = api.user(r.arg(0)) != null && !r.p("channelId").isEmpty();
			if (ok) {
				synchronized (BeaconPushRoutes.class) {
					channels.put(r.arg(0), r.p("channelId"));
				}
			}
			return obj("status", ok);
		});
		// stores the position of a phone whose channel is bound
		s.on("*", "/app/api/location/_*/upload", r -> {
			synchronized (BeaconPushRoutes.class) {
				if (!channels.containsKey(r.arg(0)) || r.p("longitude").isEmpty() || r.p("latitude").isEmpty()) {
					return obj("status", "error");
				}
				Double.parseDouble(r.p("longitude"));
				Double.parseDouble(r.p("latitude"));
				positions.computeIfAbsent(r.arg(0), k -> new ArrayList<>()).add(r.p("longitude") + "," + r.p("latitude"));
			}
			return obj("status", "success");
		});
	}
}
