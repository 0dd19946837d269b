/*
 * Shows a grid of sixteen place entries, each an icon with a name, and lets the user pick one. The
 * `names` and `images` arrays are read by the same position to build each cell. Tapping a cell
 * stores that cell's name in `Constants.Region` and closes the screen. The return button also
 * closes the screen, but it leaves the region unchanged.
 */
package elmerel.guide.find;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.util.Constants;

public class SelectAddressActivity extends ActivityEx implements View.OnClickListener, AdapterView.OnItemClickListener {
	LinearLayout btnReturn;
	TextView title;
	GridView gridView;
	
	/**
	 * Parallel to `names`: entry i is the icon for `names[i]`. Both arrays hold 16 entries, and
	 * they must stay the same length and order.
	 */
	int[] images = new int[] {R.drawable.icon_address_kailishi, R.drawable.icon_address_huangpingxian, R.drawable.icon_address_shibingxian, R.drawable.icon_address_sansuixian, R.drawable.icon_address_zhenyuanxian,
			R.drawable.icon_address_cengongxian, R.drawable.icon_address_tianzhuxian, R.drawable.icon_address_jinpingxian, R.drawable.icon_address_jianhexian, R.drawable.icon_address_taijiangxian,
			R.drawable.icon_address_lipingxian, R.drawable.icon_address_rongjiangxian, R.drawable.icon_address_congjiangxian, R.drawable.icon_address_leishanxian, R.drawable.icon_address_majiangxian,
			R.drawable.icon_address_danzhaixian};
	
	String[] names = new String[] {"凯里市","黄平县","施秉县","三穗县","镇远县","岑巩县","天柱县","锦屏县","剑河县","台江县",
			"黎平县","榕江县","从江县","雷山县","麻江县","丹寨县"};
	
	/**
	 * Kept so the click listener created inside the adapter can close this screen.
	 */
	Activity activity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		
		setContentView(R.layout.activity_select_address);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("选择地址");
		
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		
		gridView = (GridView) findViewById(R.id.gv_select_address);
		
		// A transparent selector stops the grid from drawing its default press highlight over the
		// cells.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		AddressAdapter adapter = new AddressAdapter(names, images);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only logs the name at this position and changes no state.
		Log.d("wisely", "------------------------" + names[position]);
	}
	
	/**
	 * Maps a grid position to one name and icon. `getItem` and `getItemId` return placeholders, so
	 * all display work happens in `getView`.
	 */
	class AddressAdapter extends BaseAdapter {
		String[] names;
		int[] images;
		
		public AddressAdapter(String[] names, int[] images) {
			this.names = names;
			this.images = images;
		}
		
		@Override
		public int getCount() {
			// The count comes from `names`, so `images` needs at least as many entries or
			// `getView` indexes past its end.
			return names.length;
		}

		@Override
		public Object getItem(int id) {
			return null;
		}

		@Override
		public long getItemId(int id) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Inflates a fresh cell on every call and ignores the recycled `view` passed in.
			view = LayoutInflater.from(SelectAddressActivity.this).inflate(R.layout.item_address_xian, null);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_item_address_image);
			TextView tv = (TextView) view.findViewById(R.id.tv_item_address_name);
			
			iv.setImageResource(images[position]);
			tv.setText(names[position]);
			
			// Captured as final so each cell's listener keeps its own name.
			final String name = names[position];
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The choice is written to the shared static field before the screen closes.
					Constants.Region = name;
					activity.finish();
				}
			});
			
			return view;
		}
		
	}
}
