/*
 * Shows the detail page of one scenic item chosen by the "_id" intent extra. initView finds the
 * views and starts a background thread that runs getTravelData. That method sets load flags in
 * StatusManager, sends the request through HomepageManager with the DataManager listeners, then
 * polls until the status is no longer 1. It reports the outcome as a message code to handler. On
 * the main thread, handler either shows a toast or calls setData, which reads the shared
 * DataManager.getTrainDataResult and fills the header and the nested list adapters.
 */
package elmerel.guide.homepage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;

import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.data.DataManager;
import elmerel.guide.data.StatusManager;
import elmerel.guide.model.homepage.GetAllTravelDataResult;
import elmerel.guide.model.homepage.HomepageManager;
import elmerel.guide.util.EncodeUrl;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.view.ExpandedListView;

import java.util.ArrayList;

/**
 * 景区详情
 *
 */
public class TravleDetailActivity extends Activity implements View.OnClickListener{
	/** 获取接口返回成功*/
	private static final int GET_TRAINDATA_SUCCESS = 101;
	/** 获取接口返回失败*/
	private static final int GET_TRAINDATA_FAIL = 102;
	/** 获取网络连接错误*/
	private static final int GET_NET_FAIL = 103;
	private NetworkImageView train_icon;//景区图标
	private TextView train_name;//景区名称
	private TextView prise_num;//点赞数
	private TextView bright_points_content;//景区亮点描述
	private TextView train_info;//景区信息
	private ListView travle_list;//旅行列表
	/**
	 * Read from the intent in initView before the worker thread starts, because getTravelData
	 * sends it as the request parameter; it is null if the extra is absent.
	 */
	private String id;//景点详情id
	private ScrollView sl_detail;//景点详情列表
	private GetAllTravelDataResult.TravelDataResult travelDataResult;
	/**
	 * The initial empty list is replaced in setData by the result's own element list.
	 */
	private ArrayList<GetAllTravelDataResult.Elements> elementsDatas = new ArrayList<GetAllTravelDataResult.Elements>();
	/**
	 * Overwritten by TravelListAdapter.getView for every row, so it holds whichever row was built
	 * last; each ElementsListAdapter keeps its own reference taken at construction.
	 */
	private ArrayList<GetAllTravelDataResult.Spots> spotsDatas = new ArrayList<GetAllTravelDataResult.Spots>();
	private LinearLayout btnReturn;//返回
	private TextView title;//标题
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trainlist_detail);
		ExitApplication.getInstance().addActivity(this);
		initView();
	}
	/** 初始化控件*/
	private void initView() {
		// Must be assigned here, ahead of the thread start below, since getTravelData reads it.
		id = getIntent().getStringExtra("_id");
		train_icon = (NetworkImageView) findViewById(R.id.train_icon);
		train_name = (TextView) findViewById(R.id.train_name);
		prise_num = (TextView) findViewById(R.id.prise_num);
		bright_points_content = (TextView) findViewById(R.id.bright_points_content);
		train_info = (TextView) findViewById(R.id.train_info);
		travle_list = (ListView) findViewById(R.id.travle_list);
		sl_detail = (ScrollView) findViewById(R.id.sl_detail);
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(TravleDetailActivity.this);
		title = (TextView) findViewById(R.id.title);
		title.setText("景区详情");
		
		// The fetch runs off the main thread because getTravelData blocks in a sleep loop; its
		// results come back only through handler messages.
		new Thread() {
			public void run() {
				super.run();
				getTravelData();
			}
		}.start();
	}
	/**
	 * 实例化数据
	 */
	private void setData(){
		//数据获取成功
		 travelDataResult = DataManager.getTrainDataResult.getResult();
		 // Only the first cover picture is shown, and its URL goes through EncodeUrl before the
		 // image loader fetches it.
		 String pic_src = travelDataResult.getCoverPics().get(0);
		 pic_src = EncodeUrl.getInstance().Encode(pic_src);
		 //实例化旅程图标
		 train_icon.setImageUrl(pic_src, ImageCacheManager.getInstance().getImageLoader());
		 String st_title = travelDataResult.getName();
		 //实例化旅程名
		 train_name.setText(st_title);
		//实例化点赞数
		 int meta_status = travelDataResult.getMeta().getLikes();
		 // The count is concatenated into a String because TextView.setText(int) would treat the
		 // number as a resource id.
		 prise_num.setText(meta_status + "");
		 //实例化旅程亮点
		 String st_desc = travelDataResult.getHighlights();
		 bright_points_content.setText(st_desc);
		 //实例化旅程简介
		 String highlights = travelDataResult.getSummary();
		 train_info.setText(highlights);
		 //旅游点列表
		 elementsDatas = travelDataResult.getElements();
		 // When the result has no element list, no adapter is set and the list stays empty.
		 if(elementsDatas != null){
			 TravelListAdapter adapter = new TravelListAdapter(TravleDetailActivity.this, elementsDatas);
			 travle_list.setAdapter(adapter);
		 }
		 // Returns the scroll view to the top once the header and list content have been filled
		 // in.
		 sl_detail.smoothScrollTo(0, 0);
	}
	
	/**
	 * Created as a field initializer while the activity is built on the main thread, so
	 * handleMessage runs there even though messages are posted from the worker thread; unknown
	 * codes fall through to default and are ignored.
	 */
	private Handler handler = new Handler(){
		@Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case GET_NET_FAIL:
                Toast.makeText(TravleDetailActivity.this, "网络连接错误！！！", Toast.LENGTH_SHORT).show();
                break;
            case GET_TRAINDATA_SUCCESS:
            	setData();
                break;
            case GET_TRAINDATA_FAIL:
            	Toast.makeText(TravleDetailActivity.this, "获取信息失败！！！", Toast.LENGTH_SHORT).show();
                break;
            default:
            	break;
            
        }
		}
	};
	
	/**
	 * One row per travel element; each row holds its own nested list of spots.
	 */
	private class TravelListAdapter extends BaseAdapter{
		private ArrayList<GetAllTravelDataResult.Elements> eleDatas = new ArrayList<GetAllTravelDataResult.Elements>();
		private LayoutInflater mInflater;
		private Context mContext;
		
		public TravelListAdapter(Context context, ArrayList<GetAllTravelDataResult.Elements> strDatas){
			this.mContext = context;
			mInflater = LayoutInflater.from(mContext);
			this.eleDatas = strDatas;
		}

		@Override
		public int getCount() {
			// Returns the list size; an empty list gives 0, so no rows are drawn.
			if(eleDatas.size() > 0){
				return eleDatas.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if(eleDatas.size() > 0){
				return eleDatas.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so each row gets
			// a fresh nested list.
			convertView = mInflater.inflate(R.layout.trainlist_schedule_item,null);
			ExpandedListView sport_list = (ExpandedListView) convertView.findViewById(R.id.sports_list);
			TextView st_title = (TextView) convertView.findViewById(R.id.st_title);
			String name = eleDatas.get(position).getName();

			// Titles are numbered from 1: position 0 with name "Lake" shows "1.Lake".
			st_title.setText((position + 1) + "." + name);
			//实例化列出的旅游点
			spotsDatas = eleDatas.get(position).getSpots();
			// A null spot list leaves the nested list without an adapter.
			if(spotsDatas != null){
				sport_list.setAdapter(new ElementsListAdapter(mContext, spotsDatas));
			}
			return convertView;
		}
		
	}
	
	/**
	 * 列出的旅游点列表
	 */
	private class ElementsListAdapter extends BaseAdapter{
		private ArrayList<GetAllTravelDataResult.Spots> spoDatas = new ArrayList<GetAllTravelDataResult.Spots>();
        private LayoutInflater mInflater;
        private Context mContext; 
        /**
         * These values are also the getItemViewType results, and they must stay within 0 to
         * getViewTypeCount() - 1 because ListView uses them to sort recycled views by type.
         */
        private final int TYPE1 = 0;
        private final int TYPE2 = 1;
        private final int TYPE3 = 2;
		public ElementsListAdapter(Context context,
				ArrayList<GetAllTravelDataResult.Spots> speDatas) {
			this.mContext = context;
			this.spoDatas = speDatas;
			mInflater = LayoutInflater.from(mContext);
		}
		@Override
		public int getCount() {
			if(spoDatas.size() > 0){
				return spoDatas.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if(spoDatas.size() > 0){
				return spoDatas.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are handed back only for the same view type, so the tag cast below
			// matches the holder class created for that type.
			int itemViewType = getItemViewType(position);
            ViewHolder3 holder3 = null;
            ViewHolder2 holder2 = null;
            ViewHolder1 holder1 = null;
            if (convertView != null) {
                switch (itemViewType) {
                case TYPE1:
                	holder1 = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE2:
                	holder2 = (ViewHolder2) convertView.getTag();
                    break;
                case TYPE3:
                	holder3 = (ViewHolder3) convertView.getTag();
                    break;
                }
            } else {
                // On first use of a view, the layout for the type is inflated and its child views
                // are cached in a holder stored as the tag.
                switch (itemViewType) {
                case TYPE1:
                	holder1 = new ViewHolder1();
                    convertView = mInflater.inflate(R.layout.detail_spotslist_item1, null);
                    holder1.train_icon1 = (NetworkImageView) convertView
                            .findViewById(R.id.train_icon1);
                    holder1.train_icon2 = (NetworkImageView) convertView
                            .findViewById(R.id.train_icon2);
                    holder1.content = (TextView) convertView
                            .findViewById(R.id.content);
                    convertView.setTag(holder1);
                    break;
                case TYPE2:
                	holder2 = new ViewHolder2();
                    convertView = mInflater.inflate(R.layout.detail_spotslist_item2, null);
                    holder2.train_icon = (NetworkImageView) convertView
                            .findViewById(R.id.train_icon);
                    holder2.train_content = (TextView) convertView
                            .findViewById(R.id.train_content);
                    convertView.setTag(holder2);
                    break;
                case TYPE3:
                    holder3 = new ViewHolder3();
                    convertView = mInflater.inflate(R.layout.detail_spotslist_item3, null);
                    holder3.train_content = (TextView) convertView
                            .findViewById(R.id.train_content);
                    convertView.setTag(holder3);
                    break;
                }
            }
            // Fills the holder for the current type; each branch reads the spot at position again.
            switch (itemViewType) {
            case TYPE1:
            	// TYPE1 means the spot has at least two pictures. Each of the first two is shown
            	// only when its string is non-empty and hidden with GONE otherwise, and both cases
            	// set visibility explicitly because a recycled view may keep the state of an
            	// earlier spot.
            	String pic_src1 = spoDatas.get(position).getPics().get(0);
            	if(!pic_src1.equals("")){
            		pic_src1 = EncodeUrl.getInstance().Encode(pic_src1);
                 holder1.train_icon1.setImageUrl(pic_src1, ImageCacheManager.getInstance().getImageLoader());
                 holder1.train_icon1.setVisibility(View.VISIBLE);
            	}else{
            		holder1.train_icon1.setVisibility(View.GONE);
            	}
            	String pic_src2 = spoDatas.get(position).getPics().get(1);
             if(!pic_src2.equals("")){
            	pic_src2 = EncodeUrl.getInstance().Encode(pic_src2);
                 holder1.train_icon2.setImageUrl(pic_src2, ImageCacheManager.getInstance().getImageLoader());
                holder1.train_icon2.setVisibility(View.VISIBLE);
             }else{
            	 holder1.train_icon2.setVisibility(View.GONE);
             }
           //实例化景点简介
         	 String st_desc = spoDatas.get(position).getDesc();
         	 holder1.content.setText(st_desc); 
         	 notifyDataSetChanged();
                break;

            case TYPE2:
            	//实例化景点配图
             	String pic_src = spoDatas.get(position).getPics().get(0);
             	pic_src = EncodeUrl.getInstance().Encode(pic_src);
                 holder2.train_icon.setImageUrl(pic_src, ImageCacheManager.getInstance().getImageLoader());
               //实例化景点简介
             	 String st_desc1 = spoDatas.get(position).getDesc();
             	 holder2.train_content.setText(st_desc1); 
                break;
                
            case TYPE3:
            	//实例化景点简介
            	 String st_desc2 = spoDatas.get(position).getDesc();
            	 holder3.train_content.setText(st_desc2); 
            	 break;
            }
			return convertView;
		}
		 @Override
	        public int getItemViewType(int position) {
	            if (spoDatas.size() > 0) {
	                if (spoDatas.get(position).getPics().size() > 1) {
	                    return TYPE1;
	                }
	                if (spoDatas.get(position).getPics().size() < 1){
	                	 return TYPE3;
	                }
	                return TYPE2;
	            }
	            return -1;
	        }

	        @Override
	        public int getViewTypeCount() {
	            // Reports three layouts whenever there are spots, matching the three values
	            // getItemViewType can return.
	            if (spoDatas.size() > 0) {
	                // TYPE1, TYPE2 and TYPE3
	                return 3;
	            }
	            return 1;
	        }
	        
	        /**
	         * Cached child views for the two-picture layout, stored in the row's tag.
	         */
	        class ViewHolder1 {
	            NetworkImageView train_icon1; //上侧的景点配图
	            NetworkImageView train_icon2; //左侧的景点配图
	            TextView content;//景区信息
	        }

	        class ViewHolder2 {
	            NetworkImageView train_icon; //景点配图
	            TextView train_content;//景区信息
	        }
	        
	        class ViewHolder3 {
	            TextView train_content;//景区信息
	        }
	}
	@Override
	public void onClick(View v) {
		// btnReturn is the only view given this listener, so the switch handles just that id.
		switch(v.getId()){
		case R.id.btnReturn:
			finish();
			break;
		}
	}
	/**获取旅游详情信息
	 * 状态：0 未加载，1 加载中，2 加载成功*/
	private void getTravelData() {
        // The status is reset to 0 on every call so that the guard below lets a new request go out
        // each time the page opens.
        StatusManager.init();
        StatusManager.setGetTravelData_Status(0);
        if (StatusManager.getGetTravelData_Status() != 1 && StatusManager.getGetTravelData_Status() != 2) {
            // Marking the status as loading before the request is sent is what keeps the wait loop
            // below running until a listener moves it on.
            StatusManager.setGetTravelData_Status(1);
            HomepageManager.getInstance().getTravelDataResult(DataManager.createGetTrainDataResultSuccessListener(),
                    DataManager.createGetTrainDataResultErrorListener(), id);
        }
        // Polls every 200 ms on the worker thread; an interrupt is only logged and the loop keeps
        // waiting.
        while (StatusManager.getGetTravelData_Status() == 1) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Only status 2 leads to a message; any other final status ends the thread without a
        // toast.
        if (StatusManager.getGetTravelData_Status() == 2) {
            // A null shared result is reported as a network error, while a non-null result whose
            // isStatus is false is reported as a failed fetch.
            if (DataManager.getTrainDataResult != null) {
                if (DataManager.getTrainDataResult.isStatus()) {
                    handler.sendEmptyMessage(GET_TRAINDATA_SUCCESS);
                } else {
                    handler.sendEmptyMessage(GET_TRAINDATA_FAIL);
                }
            } else {
                handler.sendEmptyMessage(GET_NET_FAIL);
            }
        }
	}
}
