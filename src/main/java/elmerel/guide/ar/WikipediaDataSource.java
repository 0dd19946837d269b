/*
 * Builds Baidu Map request URLs, a reverse-geocoding lookup and a paged place search, and turns
 * place-search JSON into IconMarker objects. The two bitmaps are static, so each construction
 * decodes them again and replaces them for all instances.
 */
package elmerel.guide.ar;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import elmerel.guide.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WikipediaDataSource  extends NetworkDataSource {
	
private static final String BASE_URL = "http://api.map.baidu.com/geocoder/v2/";
	
	private static final String BASE_URL1 = "http://api.map.baidu.com/place/v2/search";
	private static Bitmap icon;
	private static Bitmap arrow_icon;
	
	/**
	 * A null Resources fails here with NullPointerException before any decoding.
	 */
	public WikipediaDataSource(Resources res) {
		
		if(res == null) 
			throw new NullPointerException();
		
		createIcon(res);
	}
	
	protected void createIcon(Resources res) {
		
		if(res == null) 
			throw new NullPointerException();
		
		icon = BitmapFactory.decodeResource(res, R.drawable.ar_search_icon06);
		arrow_icon = BitmapFactory.decodeResource(res, R.drawable.ar_arrow_64_front);
	}
	

	/**
	 * alt, radius and locale are not used; only the coordinates go into the query, with pois=1.
	 */
	@Override
	public String createRequestURL(double lat, double lon, double alt,
    		                       float radius, String locale) {
		
		return BASE_URL 
    	     + "?ak=YOUR_BAIDU_AK&location=" + lat + "," + lon+"&output=json"+"&pois="+1;
    	}

	
	
    /**
     * Asks for 20 results per page, pageNum selecting the page, and scope=2; the single-argument
     * URLEncoder.encode uses the platform default charset.
     */
    @Override
    public String createRequestURL(String host, double lat, double lon,
            int radius, int pageNum) {
             
		return 
    	BASE_URL1 +"?query=" + URLEncoder.encode(host)+"&page_size="+20+ "&page_num="+ pageNum  +"&scope=2&location="+lat+","+lon + "&radius="+radius+"&output=json"+"&ak=YOUR_BAIDU_AK" ;
    }

		/**
		 * Returns null for a null root or one without results; entries lacking name, location or
		 * detail_info are skipped, and a JSONException ends the loop but keeps markers gathered so
		 * far.
		 */
		@Override
	public List<Marker> parse(JSONObject root) {
		
		    if(root == null) return null;
		    
			List<IconMarker> markers = new ArrayList<IconMarker>();		
			
			JSONObject jo = null;
			JSONArray dataArray = null;

			
			try {
				
				if(root.has("results")) dataArray = root.getJSONArray("results");
				if(dataArray == null) return null;
				int top = dataArray.length();
				
				for (int i = 0; i < top; i++) {
					
					jo = dataArray.getJSONObject(i);

					IconMarker ma = (IconMarker) ParseJsonObject(jo);

					if(ma == null) {
						continue;
					}
					
					
					markers.add(ma);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Copied element by element because a List<IconMarker> is not a List<Marker>.
			List<Marker> markerss = new ArrayList<Marker>();
			for (IconMarker tdm: markers) {
				markerss.add(tdm);
				}
			
			return markerss;
	}

	
	private Marker processJSONObject(JSONObject jo) throws JSONException {
		
		
		if(jo == null) return null;
		
		Marker ma = null;
		
	
		// A marker is built only when all three keys are present, otherwise null is returned.
		if(jo.has("name")) if(jo.has("point")) if(jo.has("distance"))

			ma = new IconMarker(jo, -1, icon, arrow_icon);
		
		return ma;
	}
	
	private Marker ParseJsonObject(JSONObject jo) {

		
		if(jo == null) return null;
		
		Marker ma = null;
		

		if(jo.has("name")) if(jo.has("location")) if(jo.has("detail_info"))
		
			ma = new IconMarker(jo, -1, icon, arrow_icon);
		
		return ma;
	}

	
}
