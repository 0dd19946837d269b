/*
 * Lists NewsBean items as rows with a network image, title and text, and opens NewsDetailActivity
 * when a row is tapped. Each inflated row gets one click listener that looks up its item through
 * the position kept in its holder. getView rewrites that position on every bind, so a recycled row
 * opens the item it currently shows.
 */
package elmerel.guide.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import elmerel.guide.NewsDetailActivity;
import elmerel.guide.R;
import elmerel.guide.model.NewsBean;
import elmerel.guide.util.ImageCacheManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Adapter_F_NewsInfomation extends BaseAdapter {

	private Activity act;
	private List<NewsBean> dataList = new ArrayList<NewsBean>();
	private int type;
	
	public Adapter_F_NewsInfomation(Activity act, List<NewsBean> dataList) {
		super();
		this.act = act;
		this.dataList = dataList;
	}
	
	public Adapter_F_NewsInfomation(Activity act, List<NewsBean> dataList,int type) {
		super();
		this.act = act;
		this.dataList = dataList;
		this.type=type;
	}
	
	
	
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView==null){
			convertView=View.inflate(act, R.layout.adapter_newsinfomation, null);
			vh=new ViewHolder();
			
			vh.ima=(NetworkImageView) convertView.findViewById(R.id.showImage);
			vh.title=(TextView) convertView.findViewById(R.id.showTitle);
			vh.text=(TextView) convertView.findViewById(R.id.showText);
			convertView.setTag(vh);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(act, NewsDetailActivity.class);
					// The position is read from the tag at click time rather than captured,
					// because this listener stays on the view while the view is rebound to other
					// positions.
					int pos=((ViewHolder) v.getTag()).position;
					intent.putExtra("id", dataList.get(pos).getId());
					Bundle bundle=new Bundle();
					// The bean is passed whole as well as by id; the cast needs NewsBean to
					// implement Serializable.
					bundle.putSerializable("news", (Serializable) dataList.get(pos));
					intent.putExtras(bundle);
					intent.putExtra("flag", "详情");
					act.startActivity(intent);
				}
			});
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		vh.position=position;
		NewsBean ne=dataList.get(position);
		vh.title.setText(ne.getTitle());
		// Images load through the loader held by the ImageCacheManager singleton.
		vh.ima.setImageUrl(ne.getImage(), ImageCacheManager.getInstance().getImageLoader());
		vh.text.setText(ne.getText());
		return convertView;
	}
	class ViewHolder{
		private NetworkImageView ima;
		private TextView text;
		private TextView title;
		private int position;
	}

}
