/*
 * Shows one chartered car's details and its reviews, taken from a CarBean passed in serialized
 * form under key "car" inside the Bundle extra "detail". onCreate registers the screen with
 * ExitApplication and calls initView. initView binds the views, routes three clickable views to
 * onClick and, when the bean is present, fills the screen through upDateUI. upDateUI installs the
 * inner Adapter only for a non-empty review list, and the adapter reads the shared field data on
 * every call. onClick closes the screen, forwards the same bean under the same keys to
 * CarOrderActivity, or opens the dialer with the car's phone.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.model.ProductImages;
import elmerel.guide.model.CarBean;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.StringUtils;
import elmerel.guide.view.ListViewForScrollView;
import elmerel.guide.view.NetRoundImageView;

import java.util.List;

/**
 * 包车详情
 * 
 */
public class CarDetail extends ActivityEx implements View.OnClickListener {
	/**
	 * Kept so the inner Adapter can inflate rows and read the window's display width.
	 */
	private Activity mActivity;
	private LinearLayout btnReturn;
	private LinearLayout CallPhone;
	private TextView title;
	private TextView car_book; // 立即预订
	private TextView tv_name_car_detail; // 名字
	private TextView tv_price_car_detail; // 现价
	private TextView tv_oprice_car_detail; // 原价
	private TextView tv_type_car_detail; // 类型
	private TextView tv_car_text; // 车况描述
	private TextView tv_tel_car_detail; // 电话
	private RatingBar ratingbar_comment; // 综合评价
	private TextView tv_score_comment; // 分数
	private TextView tv_comment_num; // 游友点评人数
	private ListViewForScrollView listView;
	private ScrollView carScrollView; // 滚动
	private Adapter adapter;
	private CarBean recommendBean;
	/**
	 * Set from the bean in upDateUI; the Adapter reads this field directly, so it is only created
	 * when the list is non-null and non-empty.
	 */
	private List<CarBean.CarReviews> data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_detail);
		ExitApplication.getInstance().addActivity(this);
		mActivity = this;
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("包车详情");
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		CallPhone = (LinearLayout) findViewById(R.id.CallPhone);
		CallPhone.setOnClickListener(this);
		car_book = (TextView) findViewById(R.id.car_book);
		car_book.setOnClickListener(this);

		tv_name_car_detail = (TextView) findViewById(R.id.tv_name_car_detail);
		tv_price_car_detail = (TextView) findViewById(R.id.tv_price_car_detail);
		tv_type_car_detail = (TextView) findViewById(R.id.tv_type_car_detail);

		tv_oprice_car_detail = (TextView) findViewById(R.id.tv_oprice_car_detail);
		// setFlags replaces every paint flag with the strike-through flag, which is why
		// anti-aliasing has to be switched on again afterwards.
		tv_oprice_car_detail.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 添加中划线
		tv_oprice_car_detail.getPaint().setAntiAlias(true); // 平滑字体
		tv_car_text = (TextView) findViewById(R.id.tv_car_text);
		tv_tel_car_detail = (TextView) findViewById(R.id.tv_tel_car_detail);
		ratingbar_comment = (RatingBar) findViewById(R.id.ratingbar_comment);
		tv_score_comment = (TextView) findViewById(R.id.tv_score_comment);
		tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
		listView = (ListViewForScrollView) findViewById(R.id.car_listView);

		carScrollView = (ScrollView) findViewById(R.id.car_scrollview);
		carScrollView.smoothScrollTo(0, 20); // 切换Activity使ScrollView直接滚到顶部
		// 得到传递过来的数据
		Bundle bundle = getIntent().getBundleExtra("detail");
		// The launching intent must carry the "detail" bundle; when its "car" entry is null, the
		// labels keep their layout defaults and no adapter is set.
		recommendBean = (CarBean) bundle.getSerializable("car");

		// 跟新界面
		if (recommendBean != null) {
			upDateUI(recommendBean);
		}
	}

	private void upDateUI(CarBean recommendBean) {
		tv_name_car_detail.setText(recommendBean.getName());
		tv_type_car_detail.setText(recommendBean.getPerformance());
		tv_tel_car_detail.setText(recommendBean.getPhone());
		tv_price_car_detail.setText("¥" + recommendBean.getPrice());
		tv_car_text.setText(recommendBean.getText());
		// The same score drives both the stars and the label, e.g. 4.5 gives four and a half stars
		// and the text "4.5分".
		double score = recommendBean.getScore();
		ratingbar_comment.setRating((float) score);
		tv_score_comment.setText(score + "分");
		// A null review list counts as zero, so the header then reads "共0条游友点评".
		int size = (recommendBean.getReviews() == null) ? 0 : recommendBean.getReviews().size(); // 点评集合
		tv_comment_num.setText("共" + size + "条游友点评");
		data = recommendBean.getReviews();

		// 显示评论
		if (data != null && (data.size() != 0)) {
			adapter = new Adapter();
			listView.setAdapter(adapter);

		}

	}

	/**
	 * Row adapter over the outer field data; the item id is simply the position.
	 */
	public class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the ViewHoldr stored in their tag, which saves the findViewById
			// lookups; new rows are inflated and tagged once.
			ViewHoldr holdr = null;
			if (convertView == null) {
				convertView = View.inflate(mActivity, R.layout.adapter_introduction, null);
				holdr = new ViewHoldr(convertView);

				convertView.setTag(holdr);
			} else {
				holdr = (ViewHoldr) convertView.getTag();
			}

			String thumbnail = data.get(position).getThumbnail();

			// The default image shows while a URL loads or when it fails; a null thumbnail sets
			// the same drawable directly instead of making a request.
			holdr.showIma.setDefaultImageResId(R.drawable.icon_ucenter_head_3);
			if (thumbnail == null) {
				holdr.showIma.setImageResource(R.drawable.icon_ucenter_head_3);
			} else {
				holdr.showIma.setImageUrl(thumbnail, ImageCacheManager.getInstance().getImageLoader());
			}

			holdr.showTitle.setText(data.get(position).getName());

			double score = data.get(position).getScore();
			holdr.introduction.setRating((float) score);

			String dateFotmat07 = StringUtils.dateFotmat07(data.get(position).getCreateDate());
			holdr.showTime.setText(dateFotmat07);
			holdr.showText.setText(data.get(position).getContent());

			List<ProductImages> producImages = data.get(position).getProductImages();
			int screenWitdh = mActivity.getWindowManager().getDefaultDisplay().getWidth(); // 获取手机屏幕的宽度，单位是像素
			// 根据请求的图片数据布局相应的
			holdr.myGridLayout.removeAllViews();
			if (producImages.size() != 0) {
				holdr.myGridLayout.setVisibility(View.VISIBLE);
				// At most four images are shown in one row, each a quarter of the screen wide. For
				// example, six images on a 1080-pixel-wide screen give four views of 270 pixels
				// each.
				int length = (producImages.size() > 4) ? 4 : producImages.size();

				for (int i = 0; i < length; i++) {
					String thumbnail2 = producImages.get(i).getThumbnail();
					NetworkImageView tagIma = new NetworkImageView(mActivity);
					ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(screenWitdh / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
					tagIma.setLayoutParams(param);
					tagIma.setScaleType(ImageView.ScaleType.FIT_XY);
					// Pixel padding (none on the left, 5 on the other sides) separates the
					// thumbnails.
					tagIma.setPadding(0, 5, 5, 5);
					tagIma.setImageUrl(thumbnail2, ImageCacheManager.getInstance().getImageLoader());

					holdr.myGridLayout.addView(tagIma);
				}
			} else {
				holdr.myGridLayout.setVisibility(View.GONE); // 没有评论图片时隐藏控件
			}

			return convertView;
		}

		/**
		 * Caches the child views of one inflated row layout.
		 */
		class ViewHoldr {

			TextView showTitle, showTime, showText;
			NetRoundImageView showIma;
			RatingBar introduction;
			LinearLayout myGridLayout;

			public ViewHoldr(View view) {

				showIma = (NetRoundImageView) view.findViewById(R.id.showIma);
				showTitle = (TextView) view.findViewById(R.id.showTitle);
				showTime = (TextView) view.findViewById(R.id.showTime);
				showText = (TextView) view.findViewById(R.id.showText);
				introduction = (RatingBar) view.findViewById(R.id.introduction);
				myGridLayout = (LinearLayout) view.findViewById(R.id.myGridLayout);
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;

		case R.id.car_book: // 立即预订
			// Reuses the keys "detail" and "car" that CarOrderActivity reads, passing the same
			// bean on unchanged.
			Intent intent = new Intent(mActivity, CarOrderActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("car", recommendBean);
			intent.putExtra("detail", bundle);
			startActivity(intent);
			break;
		case R.id.CallPhone:

			if (recommendBean != null) {
				// With a null or empty phone the tap does nothing. ACTION_DIAL only opens the
				// dialer with the number filled in; it places no call.
				if (TextUtils.isEmpty(recommendBean.getPhone())) {
					return;
				}
				Uri uri = Uri.parse("tel:" + recommendBean.getPhone());
				Intent intent2 = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent2);
			}

			break;

		default:
			break;
		}

	}
}
