/*
 * Lets the user pick a day on a six-row month grid and a quantity for one food product, then opens
 * FoodOrderActivity with the price, count and chosen date. onCreate reads the product id and name
 * from the intent and requests today's price. Each answer, good or failed, comes back as a handler
 * message that fills the ticket list with one row. Tapping a day highlights it, requests that
 * day's price, or returns the date as the activity result when the bottom bar is hidden. The grid
 * adapter and onClick share selectIndex, the color arrays and the MyCalendar instance, so any
 * month change must refresh all of them before notifyDataSetChanged.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import elmerel.guide.ActivityEx;
import elmerel.guide.Fragment.Didi.FoodOrderActivity;
import elmerel.guide.R;
import elmerel.guide.bean.FoodsBookPagerBean;
import elmerel.guide.bean.TicketItemBean;
import elmerel.guide.util.Constants;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.MyCalendar;
import elmerel.guide.util.RequestTool;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.ToastUtils;
import elmerel.guide.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 涉及一个美食选择日期的问题
 */
public class SelectDateAndPeopleNumForFood extends ActivityEx implements View.OnClickListener{
	
	//新的服务
	private FoodsBookPagerBean priceBean;//一个价格和其他消息
	/**
	 * Built on the first price or error answer and then reused; later answers only swap its data,
	 * so the price callback given at construction stays in effect.
	 */
	private SelectDateTicketsAdapter ticketsAdapter;
	/**
	 * Last count array handed to the price callback, stored as given.
	 */
	private int TicketCounts[];//每行里面购买的数量
	/**
	 * Sum of the callback's price array; Next refuses to continue while this is exactly zero.
	 */
	private double TicketTotalPrice;
	private int TicketTotalCount;
	/**
	 * Its visibility decides what a day tap does: GONE makes the tap return the date as the
	 * activity result and finish.
	 */
	private LinearLayout isShowBottom;
	//之前的内容
	LinearLayout btnReturn,imaLeft,imaRight,Next;
	TextView title,showDate;
	ListView listView;
	SimpleDateFormat dateFormat;
	/**
	 * Recreated in every onStart, so the grid's running dayIndex starts fresh each time the
	 * activity becomes visible.
	 */
	Adapter adapter;
	
	private ListView TicketList;
	
	private TextView tv_sum;
	private Activity act;
	private int pid;
	private String name;
	private String date;//代表日期
		
	/**
	 * Shared by the grid, the month buttons and Next; year, month, first weekday and month length
	 * are all read from it at the moment of use.
	 */
	MyCalendar calendar;
	String[] dateArray;//日期数组
	String[] colorArray;//颜色数组
	String[] linColorArray;// 颜色组
	/**
	 * Day of month of the tapped cell, taken from the cell's tag; -1 means no day picked.
	 */
	private int selectIndex;//选中的日期
	
	/**
	 * Captured once in initView; month comparisons elsewhere use only this number, not the year.
	 */
	private int month; // 今天的month,用于判断,月判断比较,天判断选择
	private NewTravelRouteDetailBean bean;//购买的bean

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSystemBarTint(R.color.title_bar_color);
		setContentView(R.layout.act_select_date);
		act = this;
		initView();
		// Today's date with zero padding, e.g. year-03-05, is the first date sent for prices.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		date = sdf.format(new Date());
		// Both extras are put by OpenMe; a missing pid falls back to 0.
		pid = getIntent().getIntExtra("pid", 0);
		name = getIntent().getStringExtra("name");
		getPriceAndTicketType(date);
	}
	@Override
	protected void onStart() {
		super.onStart();
		adapter = new Adapter();;
		listView.setAdapter(adapter);
	}
	
	private void initView() {
		getIntent();
		 isShowBottom = (LinearLayout) findViewById(R.id.isShowBottom);
		 TicketList = (ListView) findViewById(R.id.TicketList);
		
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		title = (TextView)findViewById(R.id.title);
		title.setText("选择日期和人数");
		imaLeft = (LinearLayout) findViewById(R.id.linLeft);
		imaRight = (LinearLayout) findViewById(R.id.linRight);
		imaLeft.setOnClickListener(this);
		imaRight.setOnClickListener(this);
		showDate = (TextView) findViewById(R.id.showDate);
		listView = (ListView) findViewById(R.id.listView);
		dateFormat = new SimpleDateFormat("yyyy年M月d日 H:m:s");
		String dateStr = dateFormat.format(new Date());
		// Keeps the first seven characters, which for a one-digit month is the year, 年, the month
		// and 月.
		String s = dateStr.substring(0, 7);
		showDate.setText(s);
		calendar = new MyCalendar(act);
		calendar.init();
		month = calendar.getMonth();
		selectIndex = -1// 起始日期选择与天无关,默认不选中
				;
		// These three arrays are indexed by day number minus one in getView, so they must cover
		// every day of the shown month, and each color entry must be a string Color.parseColor
		// accepts or it throws.
		dateArray = calendar.getDataArray();
		colorArray = calendar.getColorArray(selectIndex);//颜色数组
		linColorArray = calendar.getLinColorArray(selectIndex);
		tv_sum = (TextView) findViewById(R.id.tv_sum);
		tv_sum.setText("￥"+0);
		Next = (LinearLayout) findViewById(R.id.Next);
		Next.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Both month buttons follow the same order: move the calendar, clear the selection,
		// rebuild the arrays for no selection, retitle, then redraw.
		if (v.getId() == R.id.linLeft) {
			//减少月
			calendar.ToDecreaseMonth();
			selectIndex = -1;// 改变月,件事情,选中日期还原--->默认不选中
			dateArray = calendar.getDataArray();//日期数组
			colorArray = calendar.getColorArray(selectIndex);//颜色数组
			linColorArray = calendar.getLinColorArray(selectIndex);
			int calendar_year = calendar.getYear();
			int calendar_month = calendar.getMonth();
			showDate.setText(calendar_year+"年"+calendar_month+"月");
			// getView recomputes dayIndex from the row position, so this reset only matters for
			// code that reads dayIndex before the first redraw.
			adapter.dayIndex = 1;
			adapter.notifyDataSetChanged();
		}
		if (v.getId() == R.id.linRight) {
			calendar.ToIncreaseMonth();
			selectIndex = -1;// 改变月,件事情,选中日期还原
			dateArray = calendar.getDataArray();//日期数组
			colorArray = calendar.getColorArray(selectIndex);//颜色数组
			linColorArray = calendar.getLinColorArray(selectIndex);
			int calendar_year = calendar.getYear();
			int calendar_month = calendar.getMonth();
			showDate.setText(calendar_year+"年"+calendar_month+"月");
			
			adapter.dayIndex = 1;
			adapter.notifyDataSetChanged();
		}
		if(v.getId() == R.id.btnReturn){
			finish();
		}
		//选择日期item
		if(v.getId() == R.id.Next){
			String[] dayofweekArray = getResources().getStringArray(R.array.DayOfWeek);
			
			int dayIndex2 = calendar.getDayOfMonth();//获取当前时间的天
			// selectIndex is -1 until a day is tapped, so Next is refused until a day has been
			// chosen; in this month a day before today is refused too.
			if(selectIndex<1||month==calendar.getMonth()&&selectIndex<dayIndex2){
				Toast.makeText(act, "日期选择错误",Toast.LENGTH_LONG).show();
				return ;
			}
			// A zero total covers both an empty order and the error row, whose price is "0".
			if(TicketTotalPrice==0){
				Toast.makeText(act, "请先选购",Toast.LENGTH_LONG).show();
				return ;
			}
			// The chosen day is rebuilt from the calendar; the month is not padded and the day is,
			// so month 3 and day 5 give year-3-05.
			Intent mIntent = new Intent(act, FoodOrderActivity.class);
			Bundle bundle = new Bundle();
			//selectIndex --->点击时间
			int selectWeekOfDay = calendar.getSelectDayOfWeek(selectIndex);
			StringBuffer finalDateBuffer = new StringBuffer();
			finalDateBuffer.append(calendar.getYear());
			finalDateBuffer.append("-");
			finalDateBuffer.append(calendar.getMonth());
			finalDateBuffer.append("-");
			if(selectIndex<10){
				finalDateBuffer.append("0"+selectIndex);
			}else{
				finalDateBuffer.append(selectIndex);
			}
			String mdate = finalDateBuffer.toString();
			bundle.putString("date", mdate);
			finalDateBuffer.append(" ");
			finalDateBuffer.append(""+dayofweekArray[selectWeekOfDay]);
			finalDateBuffer.append(" ");
			int[] quality = ticketsAdapter.getTicketCount();
			for(int i = 0;i<quality.length;i++){
				int num = quality[i];
				TicketItemBean itemBean = (TicketItemBean) ticketsAdapter.getItem(i);
				String name = itemBean.getTicketName();
				if(num!=0){
					finalDateBuffer.append(name+"x"+num+" ");
				}
			}
			// This is the product name field from the intent, not the loop's local ticket name,
			// which is out of scope here.
			bundle.putString("name", name);
			bundle.putString("totalPrice", ""+this.TicketTotalPrice);
			
			// Reads the unit price from the last successful response stored in priceBean by the
			// handler.
			bundle.putString("onePrice",this.priceBean.getDatas().getPriceJson().getPrice());
			bundle.putString("quantity", ""+TicketTotalCount);
			bundle.putString("pid", ""+pid);
			// The whole response bean goes along as a Parcelable, with the other values as strings
			// inside a Bundle under the key "bundle".
			bundle.putParcelable("bean", this.priceBean);
			mIntent.putExtra("bundle", bundle);
			startActivity(mIntent);
			
		}
		
	}
	/*新网络请求的数据
	 * */
	private void getPriceAndTicketType(String date) {
		// The stored user name, or an empty string if none, goes both into the request URL and
		// into its signature.
		String userName = (String) SharedPreferencesUtils.getParam(act, "username", "");
		String foodsDatePrice = Constants.getFoodsDatePrice(pid,date,userName);
		String signTheUrl = Utils.signTheUrlForOrder(foodsDatePrice, Constants.account,userName);
		LogUtil.e("美食日历价格访问的地址"+signTheUrl);
		// Volley GET; a non-JSON body, a null parse or a non-zero code all end as message 2, while
		// a transport error ends as message 3.
		RequestTool.getInstance().Request2NetForGet(signTheUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtil.e("respnse"+response);
				FoodsBookPagerBean bean = null;
				Gson gson = new Gson();
				try {
					bean = gson.fromJson(response, FoodsBookPagerBean.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}

				if (bean != null && bean.getCode() == 0) {
					//可以联网
					Message message = handler.obtainMessage(1, bean);
					handler.sendMessage(message);
				} else {
					//数据错误
					handler.sendEmptyMessage(2);
				}
				
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("error"+error.toString());
				handler.sendEmptyMessage(3);
				
			}
		});
	}

	   /**
	    * Created during activity construction, so it runs on the thread that built the activity;
	    * message 1 carries the parsed bean, 2 and 3 carry nothing.
	    */
	   private  Handler handler = new Handler(){
	    	public void handleMessage(android.os.Message msg) {
	    		super.handleMessage(msg);
	    		switch (msg.what) {
				case 1:
					FoodsBookPagerBean bean = (FoodsBookPagerBean) msg.obj;
					priceBean = bean;
					UpdateUI(priceBean);
					break;
				case 2://获取失败
					ToastUtils.showToast(getApplicationContext(), "获取数据失败");
					// Both failure kinds show a toast and then the same single unavailable row.
					UpdatePriceError();
					break;
				case 3:// 联网失败
					ToastUtils.showToast(getApplicationContext(),R.string.NetError);
					UpdatePriceError();
					break;
				}
	    	};
	    };
	    /**
	     * Each success replaces the ticket list with one row: the product name from the intent and
	     * the price from the response.
	     */
	    private void UpdateUI(FoodsBookPagerBean ticketBean){
	    	 List<TicketItemBean> data = new ArrayList<>();
		      String ticketPrice = ticketBean.getDatas().getPriceJson().getPrice();
		      data.add(new TicketItemBean(name, ticketPrice));
		      
		      if (ticketsAdapter == null) {
				ticketsAdapter = new SelectDateTicketsAdapter(act, data, new SelectDateTicketsAdapter.ISeleceDateTicketsPriceCallback() {
					
					@Override
					public void OnPriceChange(int TicketCounts[], double TicketPrice[]) {
						// Adds each count and each price entry straight into the totals, e.g.
						// counts {2} and prices {36.0} show ￥36.0 with a total count of 2.
						int BuyCount = 0;
						double size = 0;
						for (int i = 0; i < TicketCounts.length; i++) {
							BuyCount += TicketCounts[i];
							size += TicketPrice[i];
						}
						SelectDateAndPeopleNumForFood.this.TicketCounts = TicketCounts;
						tv_sum.setText("￥"+size);
						TicketTotalCount = BuyCount;
						TicketTotalPrice = size;
						}
				});
				TicketList.setAdapter(ticketsAdapter);
			} else {
				// Only the data changes here; the callback from the first construction keeps
				// updating the same fields.
				ticketsAdapter.setData(data);
			}
	    }
	    //价格信息错误更新错误
	    private void UpdatePriceError(){
	    	// One row whose price is "0", so any quantity keeps the total at zero and Next stays
	    	// refused.
	    	List<TicketItemBean> data = new ArrayList<>();
		     data.add(new TicketItemBean("产品在今日不可售", "0"));
		      
		      if (ticketsAdapter == null) {
				ticketsAdapter = new SelectDateTicketsAdapter(act, data, new SelectDateTicketsAdapter.ISeleceDateTicketsPriceCallback() {
					
					@Override
					public void OnPriceChange(int TicketCounts[], double TicketPrice[]) {
						int BuyCount = 0;
						double size = 0;
						for (int i = 0; i < TicketCounts.length; i++) {
							BuyCount += TicketCounts[i];
							size += TicketPrice[i];
						}
						SelectDateAndPeopleNumForFood.this.TicketCounts = TicketCounts;
						tv_sum.setText("￥"+size);
						TicketTotalCount = BuyCount;
						TicketTotalPrice = size;
						}
				});
				TicketList.setAdapter(ticketsAdapter);
			} else {
				ticketsAdapter.setData(data);
			}
	    }
	    /*美食传递过来的数据*/  
	    public static void OpenMe(Context context,int pid,String name){
	    	// The only way shown to open this screen; the two extras match what onCreate reads.
	    	Intent intent = new Intent(context, SelectDateAndPeopleNumForFood.class);
	    	intent.putExtra("pid", pid);
	    	intent.putExtra("name",name);
	    	context.startActivity(intent);
	    }
	/**
	 * Draws the month as six rows of seven cells, holding the day number in each cell's tag. Row r
	 * starts at day r*7 - firstDayOfWeek + 1. With firstDayOfWeek 3, row 0 shows days 1 to 4 in
	 * columns 3 to 6, and row 1 starts at 5.
	 */
	class Adapter extends BaseAdapter {
		/**
		 * Running day number for the row being filled; getView sets it from the row position
		 * and advances it once per visible cell.
		 */
		int dayIndex = 1;

		@Override
		public int getCount() {
			// Six rows always fit: the last row starts at 36 - firstDayOfWeek, which is at least
			// 30, so day 31 is reached even when the month begins in column 6.
			return 6;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		/**
		 * Holds each column's day label, cell and price label in three parallel lists indexed 0 to
		 * 6.
		 */
		class VH {
			TextView text1,text2,text3,text4,text5,text6,text7;
			LinearLayout lin1,lin2,lin3,lin4,lin5,lin6,lin7;
			ArrayList<TextView> textList;
			ArrayList<LinearLayout> linList;
			ArrayList<TextView> priceList;
		}
		private boolean isPastMonth() {
			java.util.Calendar now = java.util.Calendar.getInstance();
			// Compares months counted as year*12 + month; java.util.Calendar.MONTH counts from
			// zero, hence the +1 to match the one-based month the title shows.
			return calendar.getYear() * 12 + calendar.getMonth() < now.get(java.util.Calendar.YEAR) * 12 + now.get(java.util.Calendar.MONTH) + 1;
		}
		/**
		 * Shown months before the device's current month get no listener, whatever the day.
		 */
		private void linSetOnClick(LinearLayout lin) {
			if (isPastMonth()) {
				lin.setOnClickListener(null);
				return;
			}
			lin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//点击完了,则给selectDay 赋值tag
					selectIndex = (Integer) v.getTag();
					colorArray = calendar.getColorArray(selectIndex);
					linColorArray = calendar.getLinColorArray(selectIndex);
					dayIndex=1;
					notifyDataSetChanged();
					// In this mode the date is returned with a zero-padded day under the key
					// "result", and finish is called from the listener.
					if(isShowBottom.getVisibility()==View.GONE){
						StringBuffer finalDateBuffer = new StringBuffer();
						finalDateBuffer.append(calendar.getYear());
						finalDateBuffer.append("-");
						finalDateBuffer.append(calendar.getMonth());
						finalDateBuffer.append("-");
						if(selectIndex<10){
							finalDateBuffer.append("0"+selectIndex);
						}else{
							finalDateBuffer.append(selectIndex);
						}
						String s = finalDateBuffer.toString();
						Intent intent = new Intent();
						intent.putExtra("result", s);
						setResult(RESULT_OK, intent);
						act.finish();
					}
					//开始获取价格--网络
					StringBuffer date = new StringBuffer();
					date.append(calendar.getYear());
					date.append("-");
					date.append(calendar.getMonth());
					date.append("-");
					date.append(selectIndex);
					getPriceAndTicketType(date.toString());
				}
			});
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView= View.inflate(act, R.layout.ada_select_date, null);
				VH vh = new VH();
				vh.text1 = (TextView) convertView.findViewById(R.id.text1);
				vh.text2 = (TextView) convertView.findViewById(R.id.text2); 
				vh.text3 = (TextView) convertView.findViewById(R.id.text3);
				vh.text4 = (TextView) convertView.findViewById(R.id.text4);
				vh.text5 = (TextView) convertView.findViewById(R.id.text5); 
				vh.text6 = (TextView) convertView.findViewById(R.id.text6);
				vh.text7 = (TextView) convertView.findViewById(R.id.text7);
				vh.textList =new ArrayList<>();
				vh.textList.add(vh.text1);
				vh.textList.add(vh.text2);
				vh.textList.add(vh.text3);
				vh.textList.add(vh.text4);
				vh.textList.add(vh.text5);
				vh.textList.add(vh.text6);
				vh.textList.add(vh.text7);
				vh.linList = new ArrayList<>();
				vh.lin1 = (LinearLayout) convertView.findViewById(R.id.lin1); 
				vh.lin2 = (LinearLayout) convertView.findViewById(R.id.lin2); 
				vh.lin3 = (LinearLayout) convertView.findViewById(R.id.lin3); 
				vh.lin4 = (LinearLayout) convertView.findViewById(R.id.lin4);
				vh.lin5 = (LinearLayout) convertView.findViewById(R.id.lin5);
				vh.lin6 = (LinearLayout) convertView.findViewById(R.id.lin6);
				vh.lin7 = (LinearLayout) convertView.findViewById(R.id.lin7);
				vh.linList.add(vh.lin1);
				vh.linList.add(vh.lin2);
				vh.linList.add(vh.lin3);
				vh.linList.add(vh.lin4);
				vh.linList.add(vh.lin5);
				vh.linList.add(vh.lin6);
				vh.linList.add(vh.lin7);
				vh.priceList = new ArrayList<>();
				vh.priceList.add((TextView)convertView.findViewById(R.id.price1));
				vh.priceList.add((TextView)convertView.findViewById(R.id.price2));
				vh.priceList.add((TextView)convertView.findViewById(R.id.price3));
				vh.priceList.add((TextView)convertView.findViewById(R.id.price4));
				vh.priceList.add((TextView)convertView.findViewById(R.id.price5));
				vh.priceList.add((TextView)convertView.findViewById(R.id.price6));
				vh.priceList.add((TextView)convertView.findViewById(R.id.price7));
				
				convertView.setTag(vh);
			}
			VH vh = (VH) convertView.getTag();
			// Recomputed on every call, so views can be drawn in any order or recycled without
			// carrying a stale count from another row.
			dayIndex = position == 0 ? 1 : position * 7 - calendar.getFirstDayOfWeek() + 1;
			if(position==0){
				// 第一行:月初第一天之前的格子不显示
				int size = vh.textList.size();
				int firstDayOfWeek = calendar.getFirstDayOfWeek();
				for(int i=0;i<size;i++){
					LinearLayout linearLayout = vh.linList.get(i);
					TextView tvPrice = vh.priceList.get(i);
					TextView textView = vh.textList.get(i);
					// firstDayOfWeek is used as a zero-based column, so columns before it stay
					// INVISIBLE; they keep their space in the row and hold no day.
					if(i<firstDayOfWeek){
						linearLayout.setVisibility(View.INVISIBLE);
					}else{
						linearLayout.setVisibility(View.VISIBLE);
						tvPrice.setText("￥1800");
						tvPrice.setVisibility(View.INVISIBLE);
						// Each visible cell gets its label, text color and background from the
						// arrays, and its day number as tag for the click listener.
						textView.setText(dateArray[dayIndex-1]);
						textView.setTextColor(Color.parseColor(colorArray[dayIndex-1]));
						tvPrice.setTextColor(Color.parseColor(colorArray[dayIndex-1]));
						linearLayout.setBackgroundColor(Color.parseColor(linColorArray[dayIndex-1]));
						linearLayout.setTag(dayIndex);
						LogUtil.e("month2="+calendar.getMonth()+",month1="+month);
						// While the shown month number equals the one captured at start, days
						// before getDayOfMonth get no listener and cannot be picked; in a later
						// shown month every visible day is clickable.
						if(month==calendar.getMonth()){//选择的=现在的月份--->
							LogUtil.e("dayIndex="+dayIndex+",dayIndex2="+calendar.getDayOfMonth());
							if(dayIndex>=calendar.getDayOfMonth()){//天>=现在的天
								linSetOnClick(linearLayout);
							}else{
								linearLayout.setOnClickListener(null);//不能点击
							}
						}else{
							linSetOnClick(linearLayout);
						}
						dayIndex++;
					}
				}
			}
			// Rows 1 to 3 skip the month-length check because their last day is at most 28 -
			// firstDayOfWeek, never past 28, the shortest month.
			if(position==1){
				int size = vh.textList.size();
				for(int i=0;i<size;i++){
					TextView textView = vh.textList.get(i);
					TextView tvPrice = vh.priceList.get(i);
					LinearLayout linearLayout = vh.linList.get(i);
					linearLayout.setVisibility(View.VISIBLE);
					
					// The price label is filled but kept INVISIBLE, so no price shows in the grid.
					tvPrice.setText("￥1800");
					tvPrice.setVisibility(View.INVISIBLE);
					textView.setText(dateArray[dayIndex-1]);
					textView.setTextColor(Color.parseColor(colorArray[dayIndex-1]));
					tvPrice.setTextColor(Color.parseColor(colorArray[dayIndex-1]));
					linearLayout.setBackgroundColor(Color.parseColor(linColorArray[dayIndex-1]));
					linearLayout.setTag(dayIndex);
					if(month==calendar.getMonth()){//选择的=现在的月份--->
						if(dayIndex>=calendar.getDayOfMonth()){//天>=现在的天
							linSetOnClick(linearLayout);
						}else{
							linearLayout.setOnClickListener(null);//不能点击
						}
					}else{
						linSetOnClick(linearLayout);
					}
						
						
					dayIndex++;
				}
			}
			if(position==2){
				int size = vh.textList.size();
				for(int i=0;i<size;i++){
					TextView textView = vh.textList.get(i);
					TextView tvPrice = vh.priceList.get(i);
					LinearLayout linearLayout = vh.linList.get(i);
					linearLayout.setVisibility(View.VISIBLE);
					tvPrice.setText("￥1800");
					tvPrice.setVisibility(View.INVISIBLE);
					textView.setText(dateArray[dayIndex-1]);
					textView.setTextColor(Color.parseColor(colorArray[dayIndex-1]));
					tvPrice.setTextColor(Color.parseColor(colorArray[dayIndex-1]));
					linearLayout.setBackgroundColor(Color.parseColor(linColorArray[dayIndex-1]));
					linearLayout.setTag(dayIndex);
					if(month==calendar.getMonth()){//选择的=现在的月份--->
						if(dayIndex>=calendar.getDayOfMonth()){//天>=现在的天
							linSetOnClick(linearLayout);
						}else{
							linearLayout.setOnClickListener(null);//不能点击
						}
					}else{
						linSetOnClick(linearLayout);
					}
				
					dayIndex++;
				}
			}
			if(position==3){
				int size = vh.textList.size();
				for(int i=0;i<size;i++){
					TextView textView = vh.textList.get(i);
					TextView tvPrice = vh.priceList.get(i);
					LinearLayout linearLayout = vh.linList.get(i);
					linearLayout.setVisibility(View.VISIBLE);
					tvPrice.setText("￥1800");
					tvPrice.setVisibility(View.INVISIBLE);
					textView.setText(dateArray[dayIndex-1]);
					textView.setTextColor(Color.parseColor(colorArray[dayIndex-1]));
					tvPrice.setTextColor(Color.parseColor(colorArray[dayIndex-1]));
					linearLayout.setBackgroundColor(Color.parseColor(linColorArray[dayIndex-1]));
					linearLayout.setTag(dayIndex);
					if(month==calendar.getMonth()){//选择的=现在的月份--->
						if(dayIndex>=calendar.getDayOfMonth()){//天>=现在的天
							linSetOnClick(linearLayout);
						}else{
							linearLayout.setOnClickListener(null);//不能点击
						}
					}else{
						linSetOnClick(linearLayout);
					}
									
					dayIndex++;
				}
			}
			if(position==4){
				int size = vh.textList.size();
				for(int i=0;i<size;i++){
					TextView textView = vh.textList.get(i);
					LinearLayout linearLayout = vh.linList.get(i);
					TextView tvPrice = vh.priceList.get(i);
					// From row 4 on, days past the month length hide their cell instead of reading
					// beyond the arrays; dayIndex then stops advancing, so the rest of the row
					// stays hidden too.
					if(dayIndex>calendar.getMonthMaxiDayNum()){
						linearLayout.setVisibility(View.INVISIBLE);
					}else{
						linearLayout.setVisibility(View.VISIBLE);
						tvPrice.setText("￥1800");
						tvPrice.setVisibility(View.INVISIBLE);
						textView.setText(dateArray[dayIndex-1]);
						textView.setTextColor(Color.parseColor(colorArray[dayIndex-1]));
						tvPrice.setTextColor(Color.parseColor(colorArray[dayIndex-1]));
						linearLayout.setBackgroundColor(Color.parseColor(linColorArray[dayIndex-1]));
						linearLayout.setTag(dayIndex);
						if(month==calendar.getMonth()){//选择的=现在的月份--->
							if(dayIndex>=calendar.getDayOfMonth()){//天>=现在的天
								linSetOnClick(linearLayout);
							}else{
								linearLayout.setOnClickListener(null);//不能点击
							}
						}else{
							linSetOnClick(linearLayout);
						}
											
						dayIndex++;
					}
				}
			}
			// Row 5 holds only the days left after row 4, for example 30 and 31 of a 31-day month
			// starting in column 6.
			if(position==5){
				int size = vh.textList.size();
				for(int i=0;i<size;i++){
					TextView textView = vh.textList.get(i);
					LinearLayout linearLayout = vh.linList.get(i);
					TextView tvPrice = vh.priceList.get(i);
					if(dayIndex>calendar.getMonthMaxiDayNum()){
						linearLayout.setVisibility(View.INVISIBLE);
					}else{
						linearLayout.setVisibility(View.VISIBLE);
						textView.setText(dateArray[dayIndex-1]);
						textView.setTextColor(Color.parseColor(colorArray[dayIndex-1]));
						tvPrice.setText("￥1800");
						tvPrice.setVisibility(View.INVISIBLE);
						tvPrice.setTextColor(Color.parseColor(colorArray[dayIndex-1]));
						linearLayout.setBackgroundColor(Color.parseColor(linColorArray[dayIndex-1]));
						linearLayout.setTag(dayIndex);
						if(month==calendar.getMonth()){//选择的=现在的月份--->
							if(dayIndex>=calendar.getDayOfMonth()){//天>=现在的天
								linSetOnClick(linearLayout);
							}else{
								linearLayout.setOnClickListener(null);//不能点击
							}
						}else{
							linSetOnClick(linearLayout);
						}
						dayIndex++;
					}
				}
			}
			return convertView;
		}
	}

}
