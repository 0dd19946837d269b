/*
 * Hosts RentalCarFragment in fragment_container, with a radio group switching between the rental
 * list and the chartered list. The "type" extra, "租车" or "包车", picks the mode of the first
 * fragment, which goes in only on a fresh start. Each radio choice reuses or creates its own
 * fragment instance, sets its data and a "type" argument, then replaces the container's content.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;

public class RentalForCar extends ActivityEx implements OnClickListener,RadioGroup.OnCheckedChangeListener {

	private Activity mActivity;
	private FragmentTransaction transaction;
	private String type;
	private RadioGroup rg_top;
	private RadioButton rb_popular;
	private RadioButton rb_distance;

	private LinearLayout btnReturn;
	private TextView tv_title;
	private RentalCarFragment fragment_popular;
	private RentalCarFragment fragment_diatance;
	private ImageView iv_cell;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		    	    	 
		setContentView(R.layout.act_rental_car);		  
		ExitApplication.getInstance().addActivity(this);	    	 
		mActivity=this;			 
		type=getIntent().getStringExtra("type");
		initView();
		// After a recreation the fragment manager restores the fragment, so adding one again would
		// stack a second copy.
		if (savedInstanceState == null) {
			initDate();
		}
	}

	private void initDate() {
		transaction = getFragmentManager().beginTransaction();
		if (fragment_popular == null) {
			fragment_popular = new RentalCarFragment();
		}
		
		Bundle bundle=new Bundle();
		// Maps the caller's label to the fragment's mode key; any other label leaves the bundle
		// empty.
		if (type.equals("租车")) {
			bundle.putString("type", "popular");
		}else if (type.equals("包车")) {
			bundle.putString("type", "diatance");
		}
		fragment_popular.setArguments(bundle);
		
		transaction.add(R.id.fragment_container, fragment_popular);	
		transaction.commit();
	}

	private void initView() {
		btnReturn=(LinearLayout)findViewById(R.id.btnReturn);
		iv_cell=(ImageView)findViewById(R.id.iv_cell);
		iv_cell.setImageResource(R.drawable.icon_map);
		iv_cell.setOnClickListener(this);
		tv_title=(TextView) findViewById(R.id.title);
		tv_title.setText("旅游用车");
		btnReturn.setOnClickListener(this);

		rg_top=(RadioGroup) findViewById(R.id.rg_top);
		rg_top.setOnCheckedChangeListener(this);
		rb_popular=(RadioButton) findViewById(R.id.rb_popular);	
		rb_distance=(RadioButton) findViewById(R.id.rb_distance);
		
		rb_popular.setText("租车");	
		rb_distance.setText("包车");
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		// Each button keeps its own cached fragment, so switching back reuses the earlier instance
		// instead of building a new one.
		switch (checkId) {
		case R.id.rb_popular:
			if (fragment_popular == null) {
				fragment_popular = new RentalCarFragment();
			}
			fragment_popular.setData("租车");
			Bundle bundle=new Bundle();
			bundle.putString("type", "popular");
			fragment_popular.setArguments(bundle);

			transaction = getFragmentManager().beginTransaction();
			// Replace removes whatever fragment is currently in the container, including the one
			// added by initDate.
			transaction.replace(R.id.fragment_container, fragment_popular);
			transaction.commit();
			break;

		case R.id.rb_distance:
			if (fragment_diatance == null) {
				fragment_diatance = new RentalCarFragment();
			}
			fragment_diatance.setData("包车");
			Bundle bundle01=new Bundle();
			bundle01.putString("type", "diatance");
			fragment_diatance.setArguments(bundle01);

			transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.fragment_container, fragment_diatance);
			transaction.commit();
			break;
		}
	}
}
