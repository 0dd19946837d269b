/*
 * Shows a fixed list of sights with a visitor count and a distance. init zips three parallel
 * arrays into maps keyed "titles", "peopleNum" and "between" and hands them to Ada_RoadJam with
 * the mode string "passenger".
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

public class F_PassengerJam extends Fragment {
	private Activity act;
	private View view;
	private ListView listView;
	private List<Object> data;
	private Ada_RoadJam adapter;
	private String[] titles = new String[]{"天山野生动物园","天山野生植物馆",
			"雪海三峰","天池索道","药王洞","瑶池园","天池"};
	/**
	 * Counts and distances are kept as strings and go into the maps unchanged, without any number
	 * parsing.
	 */
	private String[] peopleNum = new String[]{"13246","1436","146","1436","446","1246","1346"};
	private String[] between = new String[]{"40","50","9.2","18.2","188.2","61.2","6.2"};
	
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
    
	private void init() {
		listView = (ListView) view.findViewById(R.id.listView);
		List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		// The loop runs over titles.length, so peopleNum and between must have at least as many
		// entries.
		for (int i = 0; i < titles.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("titles", titles[i]);
			map.put("peopleNum", peopleNum[i]);
			map.put("between", between[i]);
			list.add(map);
		}
		// "passenger" selects this fragment's mode in the shared adapter, matching the "peopleNum"
		// key used above.
		adapter = new Ada_RoadJam(act,list,"passenger");
		listView.setAdapter(adapter);
	}
}
