package elmerel.guide.find;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bus route lookup from InquiryActivity: the routes of Ada_TouristBus, each row folding open to
 * its stops.
 */
public class TouristBus extends ActivityEx {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tourist_bus_list);
		findViewById(R.id.btnReturn).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("公交查询");
		// Ada_TouristBus holds four routes and only takes the row count from the list.
		List<Object> data = new ArrayList<Object>();
		for (int i = 0; i < 4; i++) {
			data.add(i);
		}
		((ListView) findViewById(R.id.listView)).setAdapter(new Ada_TouristBus(this, data));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnReturn) {
			finish();
		}
	}
}
