/*
 * Binds each HotelBean in a list to a recycled row view and wires the row's taps to booking, hotel
 * detail, phone dialing and a room-info popup. createView fills a ViewHolder cached in the view's
 * tag. It then attaches listeners that capture the row's bean and, when supplied, the product and
 * application ids at the same position. openWindow inflates the popup layout, fills it and shows
 * it in a PopupWindow, while backgroundAlpha dims the activity window; closing or dismissing the
 * popup restores full alpha. mPop, views, icons and ll_banner_icon are shared fields that each
 * openWindow call overwrites, so they only describe the popup opened most recently.
 */
package elmerel.guide.Fragment.Didi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;
import elmerel.guide.book.bean.DefaultRoomServices;
import elmerel.guide.book.bean.HotelBean;
import elmerel.guide.model.ProductImages;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.TextStyleUtils;
import elmerel.guide.view.AutoScrollViewPager;
import elmerel.guide.view.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ApplyAdapter extends MyAdapter<HotelBean> {
    /**
     * Both constructors cast the given Context to Activity, so the adapter must be built with an
     * Activity or construction throws ClassCastException.
     */
    private Activity mActivity;
    /**
     * Holds only the latest popup; the close button and dismiss handling act on whatever this
     * field refers to at the moment they run.
     */
    private PopupWindow mPop;
    private MyPagerAdapter mViewPagerAdp;
    /**
     * Pager pages of the current popup; initIcon sizes the dot indicators from this list, so it
     * must be filled first.
     */
    private List<View> views;
    /**
     * One dot per page, toggled by the three-argument openWindow's page listener: the disabled dot
     * marks the current page.
     */
    private ImageView[] icons;
    private LinearLayout ll_banner_icon;
    private List<String> productIds;
    private List<String> applicationIds;
    /**
     * Room count read once from shared preferences under "roomnum" at construction, defaulting to
     * empty, and appended after "x" in each row's recommended-room text; a later change to the
     * preference is not picked up by this adapter.
     */
    private String num="";

    /**
     * With this constructor both id lists stay null, so every row passes null productId and
     * applicationId to the activities it starts.
     */
    public ApplyAdapter(Context context, List<HotelBean> list) {
        super(context, list);
        mActivity = (Activity) context;
        num = (String) SharedPreferencesUtils.getParam(mActivity, "roomnum", "");
    }

    /**
     * The id lists are kept as given and read by position in createView.
     */
    public ApplyAdapter(Context context, List<HotelBean> list, List<String> productIds, List<String> applicationIds) {
        super(context, list);
        mActivity = (Activity) context;
        this.productIds = productIds;
        this.applicationIds = applicationIds;
        num = (String) SharedPreferencesUtils.getParam(mActivity, "roomnum", "");
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // productIds and applicationIds are read at the same position as mList, so both lists must
        // run parallel to the hotel list and be at least as long; the two-argument constructor
        // gives none, and its rows carry no ids.
        final HotelBean hotelBean = mList.get(position);
        final String productId=productIds==null?null:productIds.get(position);
        final String applicationId=applicationIds==null?null:applicationIds.get(position);
        // A row is inflated only when no recycled view is offered; the holder stored in the tag
        // spares later calls from repeating the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ml_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_ml_name.setText(hotelBean.getName());
        double score = hotelBean.getScore();
        holder.ratingBar1.setRating((float) score);
        // The score goes through Java's double-to-string conversion, so 4.5 shows as "4.5分" and 4
        // as "4.0分"; the rating bar receives the same value cast to float.
        holder.tv_ml_score.setText(score + "分");
        holder.tv_ml_tel.setText(hotelBean.getHotelTelephone());
        holder.tv_ml_roomType.setText(hotelBean.getRoomType());
        final String defaultRoom = hotelBean.getDefaultRoom();
        double defaultPrice = hotelBean.getDefaultPrice();
        final String thumbnail = hotelBean.getThumbnail();
        final  List<DefaultRoomServices> defaultRoomServices = hotelBean.getDefaultRoomServices();
        holder.tv_ml_recommend.setText(defaultRoom + "x" + num);
        // The price is formatted the same way, for example 200 becomes "¥200.0/间".
        holder.tv_ml_price.setText("¥" + defaultPrice + "/间");
        holder.iv_ml_head.setImageUrl(hotelBean.getImage(), ImageCacheManager.getInstance().getImageLoader());

        String distance = hotelBean.getDistance();
        String unit = hotelBean.getUnit();
        // Distance and unit are joined unformatted, for example "1.2" and "km" give "距离我1.2km".
        holder.tv_ml_loc.setText("距离我" + distance + unit);

        String facilities = hotelBean.getFacilities();

        LogUtil.e("========facilities========" + facilities);

        // Each facility label gets a strikethrough when the facilities text does not contain its
        // keyword, using a plain substring test; when facilities is null, no label is touched.
        if (facilities != null) {
            if (!facilities.contains("早餐")) {
                TextStyleUtils.setTextDeleteline(holder.tv_ml_food);
            }
            if (!facilities.contains("WiFi")) {
                TextStyleUtils.setTextDeleteline(holder.tv_ml_wifi);
            }
            if (!facilities.contains("24小时热水")) {
                TextStyleUtils.setTextDeleteline(holder.tv_ml_shower);
            }
            if (!facilities.contains("停车场")) {
                TextStyleUtils.setTextDeleteline(holder.tv_ml_parking);
            }
            if (!facilities.contains("餐厅")) {
                TextStyleUtils.setTextDeleteline(holder.tv_ml_table);
            }
            if (!facilities.contains("卫生间")) {
                TextStyleUtils.setTextDeleteline(holder.tv_ml_toilet);
            }
        }
        // 商品按钮调转
        holder.btn_ml_book.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bean, the list type and both ids travel in one Bundle stored under the extra
                // key "hotel"; either id may be null.
                Intent intent = new Intent(mActivity, HotelOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("hotel", hotelBean);
                bundle.putString("type","list");
                bundle.putString("productId",productId);
                bundle.putString("applicationId",applicationId);
                intent.putExtra("hotel", bundle);
                mActivity.startActivity(intent);
            }
        });

        // 商品详情
        holder.tv_ml_detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Uses the four-argument openWindow, with the default room name as title, the
                // thumbnail URL as the only pager image and the room services as the facility
                // rows.
                openWindow(v, defaultRoom, thumbnail,defaultRoomServices);
            }
        });

        // 商品更多
        holder.tv_ml_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The hotel id is saved to shared preferences under "id" and also passed as an
                // extra; the row tap below does the same before opening the same activity.
                SharedPreferencesUtils.setParam(mContext, "id", hotelBean.getId());
                Intent intent = new Intent(mActivity, HotelDetailActivity.class);
                intent.putExtra("id", hotelBean.getId());
                intent.putExtra("applicationId",applicationId);
                mActivity.startActivity(intent);
            }
        });
        // 条目跳转
        holder.ll_ml_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 进入酒店详情
                SharedPreferencesUtils.setParam(mContext, "id", hotelBean.getId());
                Intent intent = new Intent(mActivity, HotelDetailActivity.class);

                intent.putExtra("id", hotelBean.getId());
                intent.putExtra("applicationId",applicationId);

                mActivity.startActivity(intent);
            }
        });
        // 打电话
        holder.tv_ml_tel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dialing happens only for a non-null, non-empty number; ACTION_DIAL opens the
                // dialer with the number filled in rather than placing the call.
                if (hotelBean != null && hotelBean.getHotelTelephone() != null
                        && hotelBean.getHotelTelephone().length() > 0) {
                    Uri uri = Uri.parse("tel:"
                            + hotelBean.getHotelTelephone()
                    );
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    mActivity.startActivity(it);
                }

            }
        });
        return convertView;
    }



    /**
     * Shows a popup titled s whose pager has one image per entry in images, which must be
     * non-null. On each page change, every dot is enabled and then the selected one is disabled:
     * with three images and page 2 selected, icons[0] and icons[1] are enabled and icons[2] is
     * disabled. This relies on icons having at least images.size() entries, which holds because
     * initIcon builds one dot per view and one view is made per image.
     */
    protected void openWindow(View v, String s, final List<ProductImages> images) {

        View view = View.inflate(mContext, R.layout.ml_roomtype_detail, null);

        TextView tv_ml_name = (TextView) view.findViewById(R.id.tv_roomtype_name);
        tv_ml_name.setText(s);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_roomtype_close);
        final AutoScrollViewPager adv = (AutoScrollViewPager) view
                .findViewById(R.id.home_viewpager);
        ll_banner_icon = (LinearLayout) view.findViewById(R.id.ll_banner_icon);
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPop.dismiss();
                backgroundAlpha(mActivity, 1f);
            }
        });

        views = new ArrayList<View>();
        NetworkImageView imageIcon = null;
        // Each image becomes a full-width NetworkImageView stretched with FIT_XY and loaded
        // through the shared image loader.
        for (int i = 0; i < images.size(); i++) {
            imageIcon = new NetworkImageView(mContext);
            imageIcon.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            imageIcon.setImageUrl(images.get(i).getSource(),
                    ImageCacheManager.getInstance().getImageLoader());
            views.add(imageIcon);

        }
        adv.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                for (int j = 0; j < images.size(); j++) {
                    icons[j].setEnabled(true);
                }
                icons[position].setEnabled(false);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mViewPagerAdp = new MyPagerAdapter(views);
        adv.setAdapter(mViewPagerAdp);
        // Must come after the views list is filled and the adapter is set, since initIcon sizes
        // the dot array from views.
        initIcon();
        adv.startAutoScroll();
        // Pages advance every 3000 ms, wrap around in a cycle and pause while the pager is
        // touched.
        adv.setInterval(3000);
        adv.setDirection(1);
        adv.setCycle(true);
        adv.setStopScrollWhenTouch(true);
        adv.setBorderAnimation(true);

        // The popup wraps its content and is focusable so it takes input while shown.
        mPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.setFocusable(true);
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(mActivity, 1f);

            }
        });
        // Dims the activity to half alpha while the popup is open; both the close button and
        // onDismiss restore 1f, so closing through the button applies it twice.
        backgroundAlpha(mActivity, 0.5f);

        // A transparent background drawable leaves the look of the inflated layout to the layout
        // itself.
        mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPop.showAtLocation(v, Gravity.CENTER, 0, 0);

    }


    /**
     * Fills the room popup from list positions 0 through 6, each bound to a fixed row: 0 food, 1
     * area, 2 bed, 3 live, 4 floor, 5 bed type, 6 bed width. Any non-empty list therefore needs at
     * least seven entries. When the list is null or empty, the rows keep their layout text. Only
     * the single image at URL s is shown, with no dot indicators and no auto-scroll.
     */
    protected void openWindow(View v, String roomName, String s, List<DefaultRoomServices> list) {

        View view = View.inflate(mContext, R.layout.ml_roomtype_detail, null);
        TextView tv_ml_name = (TextView) view.findViewById(R.id.tv_roomtype_name);
        tv_ml_name.setText(roomName);

        // 房间设施
        TextView tv_ml_room_food = (TextView) view.findViewById(R.id.tv_ml_room_food);
        TextView tv_ml_room_bed = (TextView) view.findViewById(R.id.tv_ml_room_bed);
        TextView tv_ml_room_live = (TextView) view.findViewById(R.id.tv_ml_room_live);
        TextView tv_ml_room_bed_type = (TextView) view.findViewById(R.id.tv_ml_room_bed_type);
        TextView tv_ml_room_area = (TextView) view.findViewById(R.id.tv_ml_room_area);
        TextView tv_ml_room_floor = (TextView) view.findViewById(R.id.tv_ml_room_floor);
        TextView tv_ml_room_bed_width = (TextView) view.findViewById(R.id.tv_ml_room_bed_width);
        if (list != null && list.size() != 0) {
            String name0 = list.get(0).getName();
            String answer0 = list.get(0).getAnswer();
            String price0 = list.get(0).getPrice();
            String name1 = list.get(1).getName();
            String answer1 = list.get(1).getAnswer();
            String price1 = list.get(1).getPrice();
            String name2 = list.get(2).getName();
            String answer2 = list.get(2).getAnswer();
            String price2 = list.get(2).getPrice();
            String name3 = list.get(3).getName();
            String answer3 = list.get(3).getAnswer();
            String price3 = list.get(3).getPrice();
            String name4 = list.get(4).getName();
            String answer4 = list.get(4).getAnswer();
            String price4 = list.get(4).getPrice();
            String name5 = list.get(5).getName();
            String answer5 = list.get(5).getAnswer();
            String price5 = list.get(5).getPrice();
            String name6 = list.get(6).getName();
            String answer6 = list.get(6).getAnswer();
            String price6 = list.get(6).getPrice();
            // A row shows name and answer separated by a tab; a null name leaves the layout text
            // struck through instead.
            if (name0 != null) {
                tv_ml_room_food.setText(name0 + "\t" + answer0);
            } else {
                TextStyleUtils.setTextDeleteline(tv_ml_room_food);
            }
            if (name1 != null) {
                tv_ml_room_area.setText(name1 + "\t" + answer1);
            } else {
                TextStyleUtils.setTextDeleteline(tv_ml_room_area);
            }
            if (name2 != null) {
                // Position 2 prefers the price over the answer when a price is present, for
                // example name "Extra bed" with price "50" gives "Extra bed\t50".
                if (price2 == null) {
                    tv_ml_room_bed.setText(name2 + "\t" + answer2);
                } else {
                    tv_ml_room_bed.setText(name2 + "\t" + price2);
                }
            } else {
                TextStyleUtils.setTextDeleteline(tv_ml_room_bed);
            }
            if (name3 != null) {
                tv_ml_room_live.setText(name3 + "\t" + answer3);
            } else {
                TextStyleUtils.setTextDeleteline(tv_ml_room_live);
            }
            if (name4 != null) {
                tv_ml_room_floor.setText(name4 + "\t" + answer4);
            } else {
                TextStyleUtils.setTextDeleteline(tv_ml_room_floor);
            }
            if (name5 != null) {
                tv_ml_room_bed_type.setText(name5 + "\t" + answer5);
            } else {
                TextStyleUtils.setTextDeleteline(tv_ml_room_bed_type);
            }
            if (name6 != null) {
                tv_ml_room_bed_width.setText(name6 + "\t" + answer6);
            } else {
                TextStyleUtils.setTextDeleteline(tv_ml_room_bed_width);
            }
        }
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_roomtype_close);
        final AutoScrollViewPager adv = (AutoScrollViewPager) view.findViewById(R.id.home_viewpager);
        // The field is reassigned to this popup's indicator container, but this method adds no
        // dots to it.
        ll_banner_icon = (LinearLayout) view.findViewById(R.id.ll_banner_icon);
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPop.dismiss();
                backgroundAlpha(mActivity, 1f);
            }
        });

        views = new ArrayList<View>();
        NetworkImageView imageIcon = null;
        imageIcon = new NetworkImageView(mContext);
        imageIcon.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        imageIcon.setImageUrl(s,
                ImageCacheManager.getInstance().getImageLoader());
        views.add(imageIcon);

        // One page only, so the pager has nothing to scroll through.
        mViewPagerAdp = new MyPagerAdapter(views);
        adv.setAdapter(mViewPagerAdp);

        mPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.setFocusable(true);
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(mActivity, 1f);
            }
        });
        // Same dimming and restore as in the other openWindow.
        backgroundAlpha(mActivity, 0.5f);
        mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPop.showAtLocation(v, Gravity.CENTER, 0, 0);

    }

    /**
     * Replaces icons with one enabled, clickable dot per page in views and appends each dot to
     * ll_banner_icon, so ll_banner_icon must already point at the current popup's container.
     */
    private void initIcon() {
        icons = new ImageView[views.size()];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = new ImageView(mActivity);
            icons[i].setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            icons[i].setImageResource(R.drawable.dot);
            icons[i].setClickable(true);
            icons[i].setEnabled(true);
            icons[i].setPadding(5, 0, 5, 0);
            icons[i].setAdjustViewBounds(true);
            ll_banner_icon.addView(icons[i]);
        }
    }

    /**
     * Caches the row's widgets once per inflated view; createView reads them back from the view
     * tag on recycling.
     */
    static class ViewHolder {
        LinearLayout ll_ml_top;
        NetworkImageView iv_ml_head;
        TextView tv_ml_name;
        TextView tv_ml_desc;
        TextView tv_ml_score;
        TextView tv_ml_price;
        TextView tv_ml_loc;
        TextView tv_ml_tel;
        TextView tv_ml_roomType;
        TextView tv_ml_recommend;
        TextView tv_ml_more;
        Button btn_ml_book;
        TextView tv_ml_detail;
        RatingBar ratingBar1;
        TextView tv_ml_food;
        TextView tv_ml_wifi;
        TextView tv_ml_shower;
        TextView tv_ml_parking;
        TextView tv_ml_table;
        TextView tv_ml_toilet;

        public ViewHolder(View view) {
            iv_ml_head = (NetworkImageView) view.findViewById(R.id.iv_ml_head);
            tv_ml_name = (TextView) view.findViewById(R.id.tv_ml_name);
            tv_ml_score = (TextView) view.findViewById(R.id.tv_ml_score);
            tv_ml_desc = (TextView) view.findViewById(R.id.tv_ml_desc);
            tv_ml_price = (TextView) view.findViewById(R.id.tv_ml_price);
            tv_ml_loc = (TextView) view.findViewById(R.id.tv_ml_loc);
            tv_ml_tel = (TextView) view.findViewById(R.id.tv_ml_tel);
            tv_ml_roomType = (TextView) view.findViewById(R.id.tv_ml_roomType);
            tv_ml_detail = (TextView) view.findViewById(R.id.tv_ml_detail);
            tv_ml_more = (TextView) view.findViewById(R.id.tv_ml_more);
            tv_ml_recommend = (TextView) view.findViewById(R.id.tv_ml_recommend);
            ll_ml_top = (LinearLayout) view.findViewById(R.id.ll_ml_top);
            btn_ml_book = (Button) view.findViewById(R.id.btn_ml_book);
            ratingBar1 = (RatingBar) view.findViewById(R.id.rb_ml);
            tv_ml_food = (TextView) view.findViewById(R.id.tv_ml_food);
            tv_ml_wifi = (TextView) view.findViewById(R.id.tv_ml_wifi);
            tv_ml_shower = (TextView) view.findViewById(R.id.tv_ml_shower);
            tv_ml_parking = (TextView) view.findViewById(R.id.tv_ml_parking);
            tv_ml_table = (TextView) view.findViewById(R.id.tv_ml_table);
            tv_ml_toilet = (TextView) view.findViewById(R.id.tv_ml_toilet);
        }
    }

    /**
     * Sets the activity window's alpha attribute, where 0 is transparent and 1 is opaque, adds
     * FLAG_DIM_BEHIND and reapplies the attributes. The flag is added on every call and never
     * cleared, so undimming relies on alpha 1f alone.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

}
