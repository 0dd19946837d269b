/*
 * Shows a travel route's introduction as HTML in a WebView, taken from the "activities" fragment
 * argument. initView makes the WebView visible and hides the list, but still gives it an adapter
 * whose rows are expandable sections headed from the title array. The adapter reads four parallel
 * arrays, title, contents, showAll and modifyContent, all indexed by row position. Only contents
 * sets the row count, so while contents is null the list has no rows and getView is never called.
 */
package elmerel.guide.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.R;
import elmerel.guide.book.NewTravelRouteDetailBean;
import elmerel.guide.view.ListViewForScrollView;

public class F_travel_route_introduction extends Fragment {

	private View view;
	private Activity act;

	private ListViewForScrollView listView;
	private Ada_SightSpotIntroduction adapter;

	private WebView Content;
    String[] contents;
    /**
     * Per-row expanded flag; a click on a row's toggle flips it and rebinds the list.
     */
    private boolean[] showAll;
	/**
	 * Per-row shortened text; an empty entry means the row has no collapsed form, so its toggle is
	 * hidden and the full text shows.
	 */
	private String[]modifyContent;
	private String Tag=getClass().getSimpleName();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		act = activity;
	}

	NewTravelRouteDetailBean.DatasBean.RowsBean.ProductBean productBean;

	/**
	 * Section headings indexed by row position, so contents may hold at most two entries or
	 * getView would read past this array.
	 */
	String[] title = { "行程简介", "使用说明"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(act, R.layout.f_travel_route_introduction, null);
		initView();
		return view;
	}

	private void initView() {
		listView =  view.findViewById(R.id.listView);
		Content=view.findViewById(R.id.Content);
		Content.setVisibility(View.VISIBLE);

		//添加适配器
		adapter = new Ada_SightSpotIntroduction();
		// The list stays hidden, so only the WebView is visible whatever the adapter holds.
		listView.setVisibility(View.GONE);
		listView.setAdapter(adapter);

		// If the fragment has no arguments, getArguments returns null and the resulting exception
		// is caught here, which leaves the WebView empty.
		try {
			//拿到跳转到本页面传递过来的值
			String activities = getArguments().getString("activities");

			//加载html内容
			Content.loadDataWithBaseURL(null, activities, "text/html", "UTF-8", null);

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	String[]text;
	class Ada_SightSpotIntroduction extends BaseAdapter {
		@Override
		public int getCount() {
			// showAll and modifyContent must be at least as long as contents, since getView
			// indexes them with the same position.
			return contents!=null?contents.length:0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			VH holder;
			if (convertView == null) {
				convertView = View.inflate(act, R.layout.ada_travel_route_introduction, null);
				holder = new VH(convertView);
				convertView.setTag(holder);
			} else {
				holder = (VH) convertView.getTag();
			}

			holder.item_describe.setText(""+title[position]);

			//是否展开
			if(showAll[position]){
				holder.content.setText(""+ Html.fromHtml(""+contents[position]));
				holder.ShowUnfold.setText("收起");
				holder.ShowUnfoldLinear.setVisibility(View.VISIBLE);

			}else{

				if(!TextUtils.isEmpty(modifyContent[position])){
					Log.e("Test","Tag="+Tag+",modifyContent="+modifyContent[position]);
					holder.content.setText(Html.fromHtml(modifyContent[position].trim()));
					holder.ShowUnfold.setText("展开完成内容");
					holder.ShowUnfoldLinear.setVisibility(View.VISIBLE);
				}else{
					holder.ShowUnfoldLinear.setVisibility(View.GONE);
					holder.content.setText(""+ Html.fromHtml(""+contents[position]));
				}

			}

			//监听
			holder.ShowUnfoldLinear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// The toggle image's selected state mirrors the expanded flag; flipping both
					// and calling notifyDataSetChanged makes getView rebind the row with the other
					// text.
					if(!holder.ShowUnfoldIma.isSelected()){
						showAll[position]=true;
						holder.ShowUnfoldIma.setSelected(true);
						adapter.notifyDataSetChanged();
					}else{
						showAll[position]=false;
						holder.ShowUnfoldIma.setSelected(false);
						adapter.notifyDataSetChanged();
					}
				}
			});

			return convertView;
		}

		class VH {
			TextView item_describe;
			TextView content;
			TextView content1,content2;
			ImageView showIma,showIma1,showIma2;
			LinearLayout detail_spot,detail_text;
			LinearLayout ShowUnfoldLinear;
			TextView ShowUnfold;
			ImageView ShowUnfoldIma;
			/**
			 * Looks each child view up once per inflated row; getView stores the holder as the
			 * row's tag, so recycled rows reuse it.
			 */
			VH(View view) {
				item_describe = view.findViewById(R.id.item_describe);
				content = view.findViewById(R.id.content);
				content1 = view.findViewById(R.id.content1);
				content2 = view.findViewById(R.id.content2);
				showIma = view.findViewById(R.id.showIma);
				showIma1 = view.findViewById(R.id.showIma1);
				showIma2 = view.findViewById(R.id.showIma2);
				detail_spot = view.findViewById(R.id.detail_spot);
				detail_text = view.findViewById(R.id.detail_text);
				ShowUnfoldLinear=(LinearLayout)view.findViewById(R.id.ShowUnfoldLinear);
				ShowUnfold=(TextView)view.findViewById(R.id.ShowUnfold);
				ShowUnfoldIma=(ImageView)view.findViewById(R.id.ShowUnfoldIma);
			}
		}
	}
}
