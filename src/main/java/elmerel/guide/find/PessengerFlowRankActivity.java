/*
 * Shows a ranking screen with three tabs (road, passenger and park), each backed by one fragment
 * created once in initView. Tapping a tab label calls select with index 0, 1 or 2. select replaces
 * the fragment in the container and recolours the three labels and underline bars so that only the
 * chosen tab uses the selected colour. The screen opens on index 0, and the return button finishes
 * the activity.
 */
package elmerel.guide.find;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.Fragment.F_ParkJam;
import elmerel.guide.Fragment.F_PassengerJam;
import elmerel.guide.Fragment.F_RoadJam;
import elmerel.guide.R;

public class PessengerFlowRankActivity extends ActivityEx implements View.OnClickListener{
	private TextView title;
	private LinearLayout btnReturn;
	private F_RoadJam fragmetn_road;
	private F_PassengerJam fragmetn_passenger;
	private F_ParkJam fragmetn_park;
	private Activity act;
	private FragmentManager manager;
	TextView road,passenger,park;
	ImageView road_line,passenger_line,park_line;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_passenger_flow_rank);
		
		act = this;
		initView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}

	private void initView(){
		title=(TextView) findViewById(R.id.title);
		title.setText("客流排行");
		
		btnReturn=(LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		road = (TextView)findViewById(R.id.road);
		passenger = (TextView)findViewById(R.id.passenger);
		park = (TextView)findViewById(R.id.park);
		road.setOnClickListener(this);
		passenger.setOnClickListener(this);
		park.setOnClickListener(this);
		
		road_line = (ImageView) findViewById(R.id.road_line);
		passenger_line = (ImageView) findViewById(R.id.passenger_line);
		park_line = (ImageView) findViewById(R.id.park_line);
		
		// The fragments are built before select(0), which needs them and the label views already
		// looked up; calling select earlier would find null fields.
		manager = getSupportFragmentManager();
		fragmetn_road = new F_RoadJam();
		fragmetn_passenger = new F_PassengerJam();
		fragmetn_park = new F_ParkJam();
		select(0);
	}

	/**
	 * Maps the three label ids to tab indices 0, 1 and 2; the return button closes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			
			break;
		case R.id.road:
			select(0);
			
			break;
		case R.id.passenger:
			select(1);
			
			break;
		
		case R.id.park:
			Log.d("fjdkj", "fuck");
			select(2);
			
			break;
		default:
			break;
		}
		
	}
	/**
	 * Each case commits a replace transaction into R.id.replace, so only one of the three
	 * fragments sits in the container at a time. The same fragment instances are reused on every
	 * switch. The chosen label and its underline get the selected colour, while the other two
	 * labels get the normal font colour and their bars the background colour. Any other flag does
	 * nothing.
	 */
	private void select(int flag) {
		switch (flag) {
		case 0:
			
			manager.beginTransaction()
			.replace(R.id.replace,	fragmetn_road)
			.commit();
			
			road.setTextColor(act.getResources().getColor(R.color.tab_font_sel_color));
			road_line.setBackgroundColor(act.getResources().getColor(R.color.tab_font_sel_color));
			
			passenger.setTextColor(act.getResources().getColor(R.color.tab_font_nor_color));
			passenger_line.setBackgroundColor(act.getResources().getColor(R.color.bg_color));
			park.setTextColor(act.getResources().getColor(R.color.tab_font_nor_color));
			park_line.setBackgroundColor(act.getResources().getColor(R.color.bg_color));
			
			break;
		case 1:
			
			manager.beginTransaction()
			.replace(R.id.replace,	fragmetn_passenger)
			.commit();
			road.setTextColor(act.getResources().getColor(R.color.tab_font_nor_color));
			road_line.setBackgroundColor(act.getResources().getColor(R.color.bg_color));
			
			passenger.setTextColor(act.getResources().getColor(R.color.tab_font_sel_color));
			passenger_line.setBackgroundColor(act.getResources().getColor(R.color.tab_font_sel_color));
			park.setTextColor(act.getResources().getColor(R.color.tab_font_nor_color));
			park_line.setBackgroundColor(act.getResources().getColor(R.color.bg_color));
			break;
		case 2:
			
			manager.beginTransaction()
			.replace(R.id.replace,	fragmetn_park)
			.commit();
			road.setTextColor(act.getResources().getColor(R.color.tab_font_nor_color));
			road_line.setBackgroundColor(act.getResources().getColor(R.color.bg_color));
			
			passenger.setTextColor(act.getResources().getColor(R.color.tab_font_nor_color));
			passenger_line.setBackgroundColor(act.getResources().getColor(R.color.bg_color));
			park.setTextColor(act.getResources().getColor(R.color.tab_font_sel_color));
			park_line.setBackgroundColor(act.getResources().getColor(R.color.tab_font_sel_color));
			break;
			

		default:
			break;
		}
	
	}

}
