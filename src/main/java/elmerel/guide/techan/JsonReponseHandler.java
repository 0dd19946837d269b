/*
 * Turns one JSON array, found under a given key in a JSON object or string, into a typed list via
 * Gson.
 */
package elmerel.guide.techan;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonReponseHandler {

	/**
	 * Shortcut for arrays stored under "pageEntity".
	 */
	public static <T> List<T> getListFromJsonWithPageEntity(Object josnData,
			Type type) {
		return getListFromJson(josnData, type, "pageEntity");
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> getListFromJson(Object josnData, Type type,
			String key) {
		// Returns null for null input, an unparsable string, any other input type, or a missing or
		// non-array key. A key whose array Gson maps to null gives an empty list.
		List<T> list = null;
		if (josnData == null) {
			return list;
		}
		JSONObject oj = null;
		if (josnData instanceof JSONObject) {
			oj = (JSONObject) josnData;
		} else if (josnData instanceof String) {
			String json = josnData.toString();
			try {
				oj = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			if (oj == null || oj.equals("")) {
				return list;
			}
			// Throws JSONException when the key is missing or not an array; the catch below then
			// leaves list null.
			JSONArray ja = oj.getJSONArray(key);
			String json = String.valueOf(ja);
			Gson g = new Gson();
			if (!"null".equals(json)) {
				list = g.fromJson(json, type);
			}
			// Guarantees a non-null list once the array was found.
			if (list == null) {
				list = new ArrayList<T>();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
