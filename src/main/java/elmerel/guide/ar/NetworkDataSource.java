package elmerel.guide.ar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import elmerel.guide.model.RequestManager;
import elmerel.guide.util.LogUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A marker source on a web service: subclasses build the request URLs and turn a JSON reply into
 * markers. request fetches a URL; the markers of the reply become this source's markers and
 * ARData's.
 */
public abstract class NetworkDataSource extends DataSource {
	private List<Marker> markers = new ArrayList<Marker>();

	public abstract String createRequestURL(double lat, double lon, double alt, float radius, String locale);

	public abstract String createRequestURL(String host, double lat, double lon, int radius, int pageNum);

	public abstract List<Marker> parse(JSONObject root);

	public void request(String url) {
		JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				List<Marker> list = parse(response);
				if (list == null) {
					return;
				}
				markers = list;
				ARData.setMarkers(list);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("NetworkDataSource: " + error);
			}
		});
		RequestManager.getRequestQueue().add(request);
	}

	@Override
	public List<Marker> getMarkers() {
		return markers;
	}
}
