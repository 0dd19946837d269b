/*
 * Shows the road list by giving Ada_RoadJam six empty maps and the mode string "road". This
 * fragment supplies no row text, so the entry count of six is the only data it passes in.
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

public class F_RoadJam extends Fragment {
	private Activity act;
	private View view;
	private ListView listView;
	private List<Object> data;
	private Ada_RoadJam adapter;
	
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
		// A fixed count of six rows; each map is left empty.
		for (int i = 0; i < 6; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			list.add(map);
		}
		adapter = new Ada_RoadJam(act,list,"road");
		listView.setAdapter(adapter);
	}
}
