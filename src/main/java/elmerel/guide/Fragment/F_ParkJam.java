/*
 * Shows a fixed list of parking areas with a space status and a distance. init zips three parallel
 * arrays into maps keyed "titles", "spaces" and "between" and hands them to Ada_RoadJam together
 * with the mode string "park".
 */
package elmerel.guide.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import elmerel.guide.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class F_ParkJam extends Fragment {
	private Activity act;
	private View view;
	private ListView listView;
	private List<Object> data;
	private Ada_RoadJam adapter;
	/**
	 * The three arrays are parallel by index; init loops over titles.length, so spaces and between
	 * need at least that many entries.
	 */
	private String[] titles = new String[]{"天山野生动物园停车场","天山野生植物馆停车场",
			"雪海三峰停车场","天池索道停车场","药王洞停车场","瑶池园停车场","天池停车场"};
	private String[] spaces = new String[]{"车位已满","车位紧张(剩余15)","车位已满","车位紧张(剩余4)",
			"车位已满","车位紧张(剩余1)","车位紧张(剩余4)"};
	private String[] between = new String[]{"400米","500米","1.2千米","1.2千米","1.2千米","1.2千米",
			"1.2千米"};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.act = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=View.inflate(act, R.layout.f_road_jam, null);
		init();
		return view;
	}
	
    @Override
    public void onStart() {
    	super.onStart();
    }
    
	/**
	 * Called from onCreateView, so each new view gets a freshly built list and adapter.
	 */
	private void init() {
		listView = (ListView) view.findViewById(R.id.listView);
		List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < titles.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("titles", titles[i]);
			map.put("spaces", spaces[i]);
			map.put("between", between[i]);
			list.add(map);
		}
		// The mode string "park" goes with these map keys; F_PassengerJam and F_RoadJam pass other
		// modes and keys to the same adapter.
		adapter = new Ada_RoadJam(act,list,"park");
		listView.setAdapter(adapter);
	}
}
