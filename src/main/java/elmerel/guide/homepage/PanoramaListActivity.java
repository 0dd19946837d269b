/*
 * Lists four scenic spots in an XListView with pull-to-refresh and load-more turned off. When a
 * row is tapped, its name is looked up in getMap to get a numeric id. A URL is then built as
 * baseUrl + id + endUrl and passed to ShowActivity as "webUrl". The list field is shared by the
 * adapter and onItemClick, so both see the same names in the same order.
 */
package elmerel.guide.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.R;
import elmerel.guide.address.ShowActivity;
import elmerel.guide.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PanoramaListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private LinearLayout btnRetun;
	private TextView title;
	private XListView listView;
	/**
	 * Filled by getList and read again in onItemClick to find the tapped spot's name.
	 */
	private List<String> list=new ArrayList<String>();
	
	private static final String baseUrl = "http://www.quanjingke.com/index.php?m=vryun&c=mobile&a=viewpano&jqid=";
	private static final String endUrl = "&local=listindex";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findcate);
		btnRetun=(LinearLayout) findViewById(R.id.btnReturn);
		listView=(XListView) findViewById(R.id.findcate_list);
		listView.setOnItemClickListener(this);
		// Both pull gestures are off because the list is fixed and never reloads.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		btnRetun.setOnClickListener(this);
		title=(TextView) findViewById(R.id.title);
		title.setText("实景游");
		MyBaseAdapter adapter=new MyBaseAdapter(this, getList());
		listView.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * Appends to the field and returns that same instance, so a second call would add duplicate
	 * rows.
	 */
	private List<String> getList(){
		list.add("西江千户苗寨");
		list.add("黄果树瀑布");
		list.add("四洞沟景区");
		list.add("红枫湖");
		return list;
	}
	
	class MyBaseAdapter extends BaseAdapter{

		private Context mContext;
		private LayoutInflater mInflater;
		private List<String> list;
		
		public MyBaseAdapter(Context context,List<String> list){
			this.mContext=context;
			this.list=list;
			mInflater=LayoutInflater.from(mContext);
			
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return ( long ) position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so each inflated row is tagged with its holder and only the text
			// is rebound.
			ViewHolder holder=null;
			if (convertView==null) {
				convertView=mInflater.inflate(R.layout.panorama_item, parent, false);
				holder=new ViewHolder();
				holder.tv_title=(TextView) convertView.findViewById(R.id.panorama_title);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			holder.tv_title.setText(list.get(position));
			return convertView;
		}
		
	}
	
	static class ViewHolder{
		TextView tv_title;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(this, ShowActivity.class);
		Log.e("test", "点击的item条目是："+position);
		// position - 1 skips the XListView header row
		intent.putExtra("webUrl", baseUrl+getMap().get(list.get(position-1))+endUrl);
		startActivity(intent);
		
		
	}
	/**
	 * A new map is built on each tap, and its keys are the same strings that getList adds.
	 */
	private Map<String, String> getMap() {
		Map<String, String> map=new HashMap<String, String>();
		map.put("西江千户苗寨", "535");
		map.put("黄果树瀑布", "203");
		map.put("四洞沟景区", "1143");
		map.put("红枫湖", "1032");
		return map;
	}
}
