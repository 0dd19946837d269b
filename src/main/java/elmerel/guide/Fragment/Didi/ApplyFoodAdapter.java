/*
 * Binds each restaurant entry in the list to a food item row and wires the row's controls to other
 * screens. createView fills a new or recycled row through a ViewHolder, then sets click listeners
 * that capture that row's FoodResult and the applicationId at the same position in the parallel id
 * list. The room detail tap shows a popup from openWindow, which dims the activity through
 * backgroundAlpha until the popup is dismissed. The booking, ordering and detail taps build
 * Intents for BookSeatsActivity, BookFoodActivity and FoodDetailActivity, and the phone tap opens
 * the dialer.
 */
package elmerel.guide.Fragment.Didi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;
import elmerel.guide.book.bean.FoodDetailBean;
import elmerel.guide.book.bean.FoodsBean;
import elmerel.guide.book.bean.RoomsBean;
import elmerel.guide.model.RestaurantBean;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.view.MyPagerAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ApplyFoodAdapter extends MyAdapter<RestaurantBean.FoodResult> {

    private MyPagerAdapter mViewPagerAdp;
    private List<View> views;
    private ImageView[] icons;
    private int[] images = {R.drawable.u203, R.drawable.u177};
    private LinearLayout ll_banner_icon;
    /**
     * The constructor's context, cast to Activity; used to start screens, show toasts and change
     * the window's alpha.
     */
    private Activity mActivity;
    /**
     * Read by row position in createView, so it must hold an entry for every position in the item
     * list, or get throws IndexOutOfBoundsException.
     */
    private List<String> applicationIds;
    /**
     * Both constructors cast the context to Activity, so passing a non-Activity context throws
     * ClassCastException.
     */
    public ApplyFoodAdapter(Context context, List<RestaurantBean.FoodResult> list) {
        super(context, list);
        mActivity = (Activity) context;
    }

    /**
     * Takes the per-row application ids that each row forwards to the screens it launches.
     */
    public ApplyFoodAdapter(Context context, List<RestaurantBean.FoodResult> list, List<String> applicationIds) {
        super(context, list);
        mActivity = (Activity) context;
        this.applicationIds = applicationIds;
    }

    @Override
    public View createView(int position, View orginView, ViewGroup parent) {
        View view;
        ViewHolder holder = null;

        // Both values are final so the listeners below capture this row's item. Because the
        // listeners are replaced on each bind, a recycled row acts on the item it currently shows.
        final RestaurantBean.FoodResult hotelBean = mList.get(position);
        final String applicationId = applicationIds.get(position);
        if (orginView == null) {
            view = mInflater.inflate(R.layout.ml_food_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = orginView;
            holder = (ViewHolder) view.getTag();
        }

        holder.tv_ml_name.setText(hotelBean.getName());

        String score = hotelBean.getScore();
        // The rating is cleared when no score is present. Float.valueOf turns "4.5" into 4.5f.
        if(score != null && score.length()>0){
            // A score that is not a number, such as "abc", makes Float.valueOf throw
            // NumberFormatException.
            holder.ratingBar1.setRating(Float.valueOf(score));
        } else {
            holder.ratingBar1.setRating(0f);
        }
        holder.tv_ml_score.setText(score + "分");
        holder.tv_ml_desc.setText(hotelBean.getDesc());
        holder.tv_ml_tel.setText(hotelBean.getTelephone());

        Double price = hotelBean.getPrice();
        // For example, a price of 58.5 is shown as ¥58.50人均, and 7 is shown as ¥7.00人均.
        DecimalFormat df=new DecimalFormat("#0.00"); //保留两位小数格式化
        holder.tv_ml_price.setText("¥" + df.format(price)+"人均");
        // NetworkImageView fetches the URL through the shared Volley image loader held by
        // ImageCacheManager.
        holder.iv_ml_head
                .setImageUrl(hotelBean.getImage(), ImageCacheManager.getInstance().getImageLoader());
        holder.tv_ml_loc.setText((hotelBean.getDistance()));

        ArrayList<RestaurantBean.Room> rooms = hotelBean.getRooms();
        RestaurantBean.Room recommendRoom = null;
        // Picks the first room whose id equals the item's recommendId. A room is skipped when
        // either id is null.
        for(RestaurantBean.Room room : rooms ){
            String roomId = room.getId();
            String foodId = hotelBean.getRecommendId();
            if(roomId != null && foodId != null){
                if(roomId.equals(foodId)){
                    recommendRoom = room;
                    break;
                }
            }
        }
        // If no room matches, the recommend text is cleared.
        if(recommendRoom != null )
        holder.tv_ml_recommend.setText(recommendRoom.getType() + "("
                + recommendRoom.getSeats() + ")" + "人");
        else
        holder.tv_ml_recommend.setText("");
        ArrayList<FoodsBean> foods = hotelBean.getFoods();
        //设置标签
        ArrayList<TextView> arrayList=new ArrayList<>();
        arrayList.add(holder.food1);
        arrayList.add(holder.food2);
        arrayList.add(holder.food3);
        arrayList.add(holder.food4);
        arrayList.add(holder.food5);
        arrayList.add(holder.tv_ml_toilet);
        int foodNumber = foods.size();
        int labelNumber = arrayList.size();
        for(int a=0;a<labelNumber;a++){
            TextView textView=arrayList.get(a);
            if(a<foodNumber){
                textView.setText(""+foods.get(a).getSpecificationName());
                textView.setVisibility(View.VISIBLE);
            }else{
                textView.setVisibility(View.GONE);
            }
            }
        holder.tv_ml_desc.setText("" + hotelBean.getDesc());
        // This adapter always hides the preferential block.
        holder.preferential.setVisibility(View.GONE);

        // Repeats the room lookup at click time. A null or empty recommendId shows a toast. An id
        // that matches no room does nothing.
        holder.tv_ml_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<RestaurantBean.Room> rooms = hotelBean.getRooms();
                RestaurantBean.Room recommendRoom = null;

                String recommendId = hotelBean.getRecommendId();
                if(TextUtils.isEmpty(recommendId)){
                    Toast.makeText(mActivity,"暂无包厢详情", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(rooms != null && rooms.size() > 0){
                for(int i = 0;i<rooms.size();i++){
                    if(recommendId.equals(rooms.get(i).getId())){
                        recommendRoom = rooms.get(i);
                        break;
                    }
                }
                }

                if(recommendRoom != null)openWindow(v,recommendRoom);
            }
        });

        // This listener and the one on ll_ml_top build the same FoodDetailActivity intent. When
        // the item id is not an integer, or is null, parseInt throws, FoodsId is left out and the
        // screen still starts.
        holder.tv_ml_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, FoodDetailActivity.class);
                intent.putExtra("applicationId",applicationId);
                intent.putExtra("phone", hotelBean.getTelephone());
                try {
                    intent.putExtra("FoodsId",Integer.parseInt(hotelBean.getId()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                mActivity.startActivity(intent);
            }
        });

        holder.ll_ml_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, FoodDetailActivity.class);
                intent.putExtra("applicationId",applicationId);
                intent.putExtra("phone", hotelBean.getTelephone());
                try {
                    intent.putExtra("FoodsId",Integer.parseInt(hotelBean.getId()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                mActivity.startActivity(intent);
            }
        });


        // Copies every room's thumbnail, seats, scenery, air conditioning and fee into the
        // RoomsBean list sent as foodDetail. Room id and type are not copied. It then picks the
        // room to book from the item's dining environment.
        holder.btn_ml_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent book = new Intent(mActivity, BookSeatsActivity.class);
                book.putExtra("applicationId",applicationId);
                ArrayList<RestaurantBean.Room> rooms = hotelBean.getRooms();

                FoodDetailBean foodDetailBean = new FoodDetailBean();

                int length = rooms.size();
                Log.e("Test", "rooms大小" + length);


                List<RoomsBean> roomsList = new ArrayList<RoomsBean>();
                for (int i = 0; i < length; i++) {

                    RestaurantBean.Room room = rooms.get(i);
                    RoomsBean roomsBean = new RoomsBean();
                    roomsBean.setThumbnail(room.getThumbnail());
                    roomsBean.setSeats(room.getSeats());
                    roomsBean.setScenery(room.getScenery());
                    roomsBean.setAirConditione(room.getAirConditione());
                    roomsBean.setRoomfee(room.getRoomfee());
                    roomsList.add(roomsBean);
                }

                foodDetailBean.setRooms(roomsList);

                if(rooms != null && rooms.size()>0){
                    boolean found = false;
                    outter:
                    for(int i = 0;i<rooms.size();i++){
                        RestaurantBean.Room room = rooms.get(i);
                        String roomType = room.getType();

                        // Maps dining_env to a room type label: "any" gives 不限, "VIP-room" gives
                        // 豪华包间, "dining-room" gives 普通包间, and any other value gives 大厅. For
                        // example, with "VIP-room" and rooms typed 大厅 then 豪华包间, the second room
                        // is chosen.
                        String title = hotelBean.getDining_env();
                        String type = "不限";
                        if(title.equals("any")){
                            type = "不限";
                        }else if(title.equals("VIP-room")){
                            type = "豪华包间";
                        }else if(title.equals("dining-room")){
                            type = "普通包间";
                        }else {
                            type = "大厅";
                        }
                        if(!type.equals(roomType)){
                            continue;
                        }
                        // productId stays -1 when the room id is not an integer; any exception
                        // from the conversion is caught.
                        int roomId = -1;
                        try {
                            roomId = Integer.valueOf(room.getId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // unionId is the value stored under the preference key "phone", or an
                        // empty string when nothing is stored.
                        book.putExtra("productId", roomId)
                                .putExtra("commercialTenantName", hotelBean.getName())
                                .putExtra("unionId", (String) SharedPreferencesUtils.getParam(mActivity, "phone", ""))
                                .putExtra("room_name", room.getType())
                                .putExtra("seats", room.getSeats())
                                .putExtra("foodDetail", foodDetailBean);
                        found = true;
                        break outter;
                    }

                    if(!found){//没有合适的类型，使用第一个房间
                        RestaurantBean.Room room = rooms.get(0);
                        int roomId = -1;
                        try {
                            roomId = Integer.valueOf(room.getId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        book.putExtra("productId", roomId)
                                .putExtra("commercialTenantName", hotelBean.getName())
                                .putExtra("unionId", (String) SharedPreferencesUtils.getParam(mActivity, "phone", ""))
                                .putExtra("room_name", room.getType())
                                .putExtra("seats", room.getSeats())
                                .putExtra("foodDetail", foodDetailBean);
                    }

                }else{
                    // With no rooms, no productId, room_name or seats extras are sent, only the
                    // name, unionId and an empty room list.
                    book.putExtra("commercialTenantName", hotelBean.getName())
                            .putExtra("unionId", (String) SharedPreferencesUtils.getParam(mActivity, "phone", ""))
                            .putExtra("foodDetail", foodDetailBean);
                }

                mActivity.startActivity(book);

            }

        });

        // Ordering sends only the food data, through getFoodsDetail.
        holder.btn_ml_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFoodsDetail(hotelBean,applicationId);
            }
        });


        holder.tv_ml_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialer opens only for a non-empty number. ACTION_DIAL pre-fills the number
                // and leaves the call to the user.
                if (hotelBean != null && hotelBean.getTelephone().length() > 0) {
                    Uri uri = Uri.parse("tel:" + hotelBean.getTelephone());
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    mActivity.startActivity(intent);

                }
            }
        });

        return view;
    }

    /**
     * Looks up each child view once at inflation. Stored as the row's tag, it lets recycled rows
     * skip findViewById.
     */
    static class ViewHolder {
        NetworkImageView iv_ml_head;
        TextView tv_ml_name, tv_ml_score, tv_ml_desc, tv_ml_price, tv_ml_loc, tv_ml_tel, tv_ml_detail, tv_ml_more;
        LinearLayout ll_ml_top;
        RatingBar ratingBar1;
        Button btn_ml_book,btn_ml_order;
        TextView tv_ml_recommend,food1,food2,food3,food4,food5,tv_ml_toilet;
        LinearLayout preferential;


        public ViewHolder(View itemView) {
            iv_ml_head = (NetworkImageView) itemView.findViewById(R.id.iv_ml_head);
            tv_ml_name = (TextView) itemView.findViewById(R.id.tv_ml_name);
            tv_ml_score = (TextView) itemView.findViewById(R.id.tv_ml_score);
            tv_ml_desc = (TextView) itemView.findViewById(R.id.tv_ml_desc);
            tv_ml_price = (TextView) itemView.findViewById(R.id.tv_ml_price);
            tv_ml_loc = (TextView) itemView.findViewById(R.id.tv_ml_loc);
            tv_ml_tel = (TextView) itemView.findViewById(R.id.tv_ml_tel);
            tv_ml_detail = (TextView) itemView.findViewById(R.id.tv_ml_detail);
            tv_ml_more = (TextView) itemView.findViewById(R.id.tv_ml_more);
            ll_ml_top = (LinearLayout) itemView.findViewById(R.id.ll_ml_top);

            ratingBar1 = (RatingBar) itemView.findViewById(R.id.rb_ml);

            btn_ml_book = (Button) itemView.findViewById(R.id.btn_ml_book);
            btn_ml_order = (Button) itemView.findViewById(R.id.btn_ml_order);

            tv_ml_recommend = (TextView) itemView.findViewById(R.id.tv_ml_recommend);

            food1 = (TextView) itemView.findViewById(R.id.food1);
            food2 = (TextView) itemView.findViewById(R.id.food2);
            food3 = (TextView) itemView.findViewById(R.id.food3);
            food4 = (TextView) itemView.findViewById(R.id.food4);
            food5 = (TextView) itemView.findViewById(R.id.food5);
            tv_ml_toilet = (TextView) itemView.findViewById(R.id.tv_ml_toilet);

            preferential = (LinearLayout) itemView.findViewById(R.id.preferential);


      }

    }

    /**
     * Only the most recent popup is held. The close button dismisses whatever mPop refers to when
     * it is clicked.
     */
    private PopupWindow mPop;


    /**
     * Builds the popup from ml_foodtype_detail and fills it with the room's attributes. It then
     * dims the activity to alpha 0.5 and shows the popup centred in the window that holds the
     * tapped view. The dismiss listener restores alpha 1.0.
     */
    protected void openWindow(View view, final RestaurantBean.Room room) {

        //pop窗口布局
        View popView = View.inflate(mContext, R.layout.ml_foodtype_detail, null);

        TextView tv_roomtype_name = (TextView) popView.findViewById(R.id.tv_roomtype_name);
        ImageView iv_roomtype_close = (ImageView) popView.findViewById(R.id.iv_roomtype_close);
        ImageView roomImg = (ImageView)popView.findViewById(R.id.roomImg);
        tv_roomtype_name.setText(room.getType());

        // The thumbnail loads asynchronously through the Universal Image Loader singleton.
        ImageLoader.getInstance().displayImage(room.getThumbnail(), roomImg);

        iv_roomtype_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
                // Also runs through the dismiss listener, so alpha is set to 1.0 twice, with no
                // further effect.
                backgroundAlpha(mActivity, 1.0f);
            }
        });

        TextView area = (TextView) popView.findViewById(R.id.area);
        area.setText("面积\t" + room.getArea() + "㎡");

        TextView seats = (TextView) popView.findViewById(R.id.seats);
        seats.setText("餐位" + "(" + room.getSeats() + ")" + "人");

        TextView airConditione = (TextView) popView.findViewById(R.id.airConditione);
        String primitiveConditione = room.getAirConditione();
        // Only the exact value "有" counts as available. Null or any other value shows 无. The
        // scenery check below uses the same rule.
        if (primitiveConditione == null
                || !primitiveConditione.equals("有")) {
            airConditione.setText("空调\t无");
        } else {
            airConditione.setText("空调\t开放");
        }

        TextView scenery = (TextView) popView.findViewById(R.id.scenery);
        String primitiveScenery = room.getScenery();
        if (primitiveScenery == null || !primitiveScenery.equals("有")) {
            scenery.setText("景观\t无");
        } else {
            scenery.setText("景观\t有景观");
        }

        TextView roomfee = (TextView) popView.findViewById(R.id.roomfee);
        String primitiveRoomFee = room.getRoomfee();
        // Only a fee of exactly "0" is shown as 无. Any other value, including null, is appended as
        // is.
        if (primitiveRoomFee != null && primitiveRoomFee.equals("0")) {
            roomfee.setText("包房费\t无");
        } else {
            roomfee.setText("包房费\t" + primitiveRoomFee);
        }

        TextView other = (TextView) popView.findViewById(R.id.other);
        other.setText("" + room.getOther());


        mPop = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup receives key events such as back while it is shown.
        mPop.setFocusable(true);
        // Restores full alpha on every kind of dismissal, not only the close button.
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(mActivity, 1.0f);
            }
        });
        // Dims before showing, so the popup appears over an already darkened window.
        backgroundAlpha(mActivity, 0.5f);
        // A transparent background drawable gives the popup a background without changing the
        // layout's look.
        mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
    }


    /**
     * Adds one dot ImageView per entry in views to ll_banner_icon. Both fields must be set before
     * this is called.
     */
    private void initIcon() {
        icons = new ImageView[views.size()];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = new ImageView(mActivity);
            icons[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            icons[i].setImageResource(R.drawable.dot);
            icons[i].setClickable(true);
            icons[i].setEnabled(true);
            icons[i].setPadding(5, 0, 5, 0);
            icons[i].setAdjustViewBounds(true);
            ll_banner_icon.addView(icons[i]);
        }
    }
    // 设置popwindow打开后，背景变暗
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // alpha applies to the whole activity window, from 0.0 transparent to 1.0 opaque. 0.5f
        // gives the half-faded look behind the popup.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The modified params take effect only when set back on the window.
        context.getWindow().setAttributes(lp);
    }


    /**
     * Sends only the foods and the restaurant name, without rooms, to BookFoodActivity along with
     * the row's applicationId.
     */
    private void getFoodsDetail(RestaurantBean.FoodResult hotelBean, String applicationId){
        FoodDetailBean foodDetailBean = new FoodDetailBean();
        foodDetailBean.setFoods(hotelBean.getFoods());
        foodDetailBean.setCommercialTenantName(hotelBean.getName());
        Intent intent = new Intent(mActivity,BookFoodActivity.class);
        intent.putExtra("foodDetail",foodDetailBean);
        intent.putExtra("applicationId",applicationId);
        mActivity.startActivity(intent);
    }


}
