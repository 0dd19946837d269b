/*
 * Shows a hotel company's bookable products with check-in and check-out date pickers, and starts
 * the order screen for the product the user confirms. The Company passed in the arguments under
 * "data" fills the product list, and its id is kept for the order. Both date rows share one picker
 * dialog and one calendar, with flag recording which row opened it, so the dialog callback knows
 * which label and millisecond field to update. A product's confirm button passes the chosen dates
 * to the order screen only when they are at least a day apart and the user is logged in; otherwise
 * it shows a toast or opens registration.
 */
package elmerel.guide.Fragment.Didi;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;
import elmerel.guide.bean.MapHotelDetailBean.Company;
import elmerel.guide.bean.MapHotelDetailBean.Products;
import elmerel.guide.model.RequestManager;
import elmerel.guide.user.RegisterActivity;
import elmerel.guide.util.Constants;
import elmerel.guide.util.DateUtil;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.StringUtils;
import elmerel.guide.util.Utils;
import elmerel.guide.view.ListViewForScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HotelBook extends Fragment implements View.OnClickListener {
    /**
     * Values for flag, selecting whether the shared picker edits check-in (START) or check-out
     * (END).
     */
    private static final int START = 0;
    private static final int END = 1;

    private int id;
    private Activity mActivity;
    private LinearLayout ll_didi_time01;
    private LinearLayout ll_didi_time02;
    private TextView didi_begin_time;
    private TextView didi_end_time;
    private ListViewForScrollView listView;
    private LinearLayout ll_hotel_tip;
    private TextView tv_hotel_tip;
    private ArrayList<Products> productses;
    /**
     * Set by onClick before the picker opens, then read by onDateSet and upDateDate, so it must be
     * assigned before selectDate is called.
     */
    private int flag = START;
    private String applicationId = "";
    private int companyId;

    private Calendar Begin;// 开始时间
    /**
     * beginMils and endMils are what the confirm button compares through DateUtil.getDay and what
     * Booking sends to the order screen.
     */
    private long beginMils;  // 开始时间毫秒数
    private long endMils;   //结束时间毫秒数

    /**
     * Network failures from getData2Service post what=3, which shows the error toast; what=4 shows
     * the failure toast, and 1 and 2 are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                case 2:
                    break;
                case 3:
                    Toast.makeText(mActivity, getString(R.string.error), Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(mActivity, getString(R.string.fail), Toast.LENGTH_SHORT).show();

                    break;
            }
        }
    };

    public HotelBook() {
        // Created here so initView can use it for the default dates before any picker choice.
        Begin = Calendar.getInstance(Locale.CHINA);
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Must run after initView, because it uses listView and ll_hotel_tip. companyId is kept for
     * Booking. An adapter is set only for a non-empty product list, but the tip row is hidden
     * either way.
     */
    public void upDataUI(Company company) {

        companyId = company.getCompanyId();
        List<Products> products = company.getProducts();
        LogUtil.e("商品数量=" + products);
        if (products != null && products.size() > 0) {
            HotelBookAdapter adapter = new HotelBookAdapter(mActivity, products);
            listView.setAdapter(adapter);
        }

        ll_hotel_tip.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotel_book, container, false);
        mActivity = getActivity();

        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeAllViewsInLayout();
        }

        initView(view);

        return view;
    }

    private void initView(View view) {

        ll_didi_time01 = (LinearLayout) view.findViewById(R.id.ll_didi_time01);
        ll_didi_time02 = (LinearLayout) view.findViewById(R.id.ll_didi_time02);
        ll_didi_time01.setOnClickListener(this);
        ll_didi_time02.setOnClickListener(this);

        didi_begin_time = (TextView) view.findViewById(R.id.didi_begin_time);
        didi_end_time = (TextView) view.findViewById(R.id.didi_end_time);

        Date nowDate = new Date();
        // Default stay is now to now plus one day. Begin is moved forward to read the end time and
        // then moved back, so it keeps holding the check-in moment. Example: at 10 March 14:30 the
        // labels show 10 March and 11 March, and endMils is 11 March 14:30.
        Begin.setTime(nowDate);

        // 设置入住时间
        beginMils = Begin.getTimeInMillis();
        String beginTime = StringUtils.dateFotmat04(beginMils);

        // 设置离开时间
        Begin.add(Calendar.DAY_OF_MONTH, 1);
        endMils = Begin.getTimeInMillis();

        String endTime = StringUtils.dateFotmat04(endMils);
        Begin.add(Calendar.DAY_OF_MONTH, -1);
        didi_begin_time.setText(beginTime);
        didi_end_time.setText(endTime);

        listView = (ListViewForScrollView) view.findViewById(R.id.listView);
        ll_hotel_tip = (LinearLayout) view.findViewById(R.id.ll_hotel_tip);
        tv_hotel_tip = (TextView) view.findViewById(R.id.tv_hotel_tip);

        // The arguments must hold a serialized Company under "data"; it is read only once, when
        // the view is built.
        Company company = (Company) getArguments().getSerializable("data");
        upDataUI(company);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_didi_time01:
                // 预计开始时间
                flag = START;
                // The check-in picker opens on today, while the check-out picker opens on now plus
                // 86,400,000 ms (24 hours).
                dateAndTime.setTime(new Date());
                selectDate();

                break;
            case R.id.ll_didi_time02:
                // 预计离开时间
                flag = END;
                long currentTimes = System.currentTimeMillis()
                        + 86400000L;
                dateAndTime.setTime(new Date(currentTimes));
                selectDate();

                break;

            default:
                break;
        }

    }

    /**
     * Shared by both pickers. Only its year, month and day are replaced by the dialog, so it keeps
     * the time of day from the click that opened the picker.
     */
    Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);

    SimpleDateFormat fmtDate = new SimpleDateFormat("MM月dd日");

    private void selectDate() {

        new DatePickerDialog(mActivity, 3, dateSetListener,
                dateAndTime.get(Calendar.YEAR),
                dateAndTime.get(Calendar.MONTH),
                dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // 设置当前时间
            dateAndTime.set(java.util.Calendar.YEAR, year);
            dateAndTime.set(java.util.Calendar.MONTH, monthOfYear);
            dateAndTime.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth);
            // Check-in is compared with today at midnight, so today is accepted and any earlier
            // date shows DayError and changes nothing. On success only Begin's date fields change,
            // keeping its original time of day.
            if (flag == START) {// 选的是开始时间
                // 当前时间与滴滴开始时间差
                Calendar today = Calendar.getInstance(Locale.CHINA);
                today.set(java.util.Calendar.HOUR_OF_DAY, 0);
                today.set(java.util.Calendar.MINUTE, 0);
                today.set(java.util.Calendar.SECOND, 0);
                today.set(java.util.Calendar.MILLISECOND, 0);
                if (dateAndTime.getTimeInMillis() < today.getTimeInMillis()) {
                    Toast.makeText(mActivity, R.string.DayError, Toast.LENGTH_SHORT)
                            .show();
                    return;
                } else {
                    Begin.set(java.util.Calendar.YEAR, year);
                    Begin.set(java.util.Calendar.MONTH, monthOfYear);
                    Begin.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth);

                    // 设置开始滴滴
                    beginMils = Begin.getTimeInMillis();
                }
            } else if (flag == END) {
                // 选的是离开时间，当前时间与截至时间都要
                // 当前时间与滴滴结束时间差
                if ((dateAndTime.getTimeInMillis() - Begin.getTimeInMillis()) > 86400000L) {
                    // 将其时间转换为毫秒，时间差距大于24小时
                    endMils = dateAndTime.getTimeInMillis();
                } else {
                    Toast.makeText(mActivity, R.string.DayError, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

            }
            // Reached only when the pick was accepted, because each rejected branch returns first.
            upDateDate();
        }
    };

    /**
     * Writes the picked moment into the field selected by flag and shows it as month and day. For
     * check-in, beginMils takes dateAndTime's time of day, not Begin's, though the date is the
     * same.
     */
    private void upDateDate() {
        if (flag == START) {
            beginMils = dateAndTime.getTimeInMillis();
            didi_begin_time.setText(fmtDate.format(dateAndTime.getTime()));
        } else if (flag == END) {
            endMils = dateAndTime.getTimeInMillis();
            didi_end_time.setText(fmtDate.format(dateAndTime.getTime()));
        }
    }

    /**
     * Runs the request on the shared Utils.pool executor instead of the calling thread.
     */
    private void udData() {
        Utils.pool.execute(new Runnable() {

            @Override
            public void run() {
                getData2Service();
            }
        });

    }

    protected void getData2Service() {
        StringRequest request = new StringRequest(Request.Method.GET,
                Constants.getHotelDetail(id), new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                Gson gson = new Gson();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mHandler.sendEmptyMessage(3);
            }
        });
        // 5000 ms timeout, one retry, and a backoff multiplier of 1.0, so the retry waits the same
        // 5000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
        RequestManager.getRequestQueue().add(request);
    }

    /**
     * Builds product rows from mList and mInflater, which come from MyAdapter; recycled rows reuse
     * the ViewHolder stored in the view's tag.
     */
    public class HotelBookAdapter extends MyAdapter<Products> {

        public HotelBookAdapter(Context context, List<Products> list) {
            super(context, list);
        }

        @Override
        public View createView(final int position, View view, ViewGroup parent) {

            ViewHolder mViewHolder;
            final Products specificationItems = mList.get(position);
            if (view == null) {
                view = mInflater.inflate(R.layout.hotel_book_item, parent, false);
                mViewHolder = new ViewHolder(view);
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }
            mViewHolder.tv_book_name.setText(specificationItems.getTitle());
            mViewHolder.tv_book_price.setText("¥" + mList.get(position).getMinSellPrice());

            String refundRule = specificationItems.getRefundRule();
            // Any refund rule or name containing the text "null" is shown as an empty string.
            if (refundRule.contains("null")) {
                refundRule = null;
            }
            mViewHolder.tv_book_desc01.setText(refundRule == null ? "" : refundRule);
            String name = specificationItems.getName();
            if (name.contains("null")) {
                name = null;
            }
            mViewHolder.tv_book_desc02.setText(name == null ? "" : name);
            // A new listener is attached each time the row is bound, so it always refers to the
            // row's current product. It checks the dates when clicked, so it sees later picker
            // changes.
            mViewHolder.tv_book_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DateUtil.getDay(beginMils, endMils) > 0) {
                        Booking(position, specificationItems);
                    } else {
                        Toast.makeText(mActivity, R.string.DayError, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return view;
        }

        class ViewHolder {
            public NetworkImageView iv_book_image;
            public ImageView iv_book_full;
            public TextView tv_book_name;
            public TextView tv_book_desc01;
            public TextView tv_book_desc02;
            public TextView tv_book_price;
            public TextView tv_book_confirm;


            public ViewHolder(View view) {
                iv_book_image = (NetworkImageView) view.findViewById(R.id.iv_book_image);
                iv_book_full = (ImageView) view.findViewById(R.id.iv_book_full);
                tv_book_name = (TextView) view.findViewById(R.id.tv_book_name);
                tv_book_desc01 = (TextView) view.findViewById(R.id.tv_book_desc01);
                tv_book_desc02 = (TextView) view.findViewById(R.id.tv_book_desc02);
                tv_book_price = (TextView) view.findViewById(R.id.tv_book_price);
                tv_book_confirm = (TextView) view.findViewById(R.id.tv_book_confirm);
            }
        }
    }

    /**
     * Reads "isLogin" from preferences, defaulting to false, so users who are not logged in go to
     * RegisterActivity. Otherwise the displayed date labels are saved under "begin" and "end", and
     * the product pid, companyId and both millisecond values go to HotelOrderActivity in a Bundle
     * under the "hotel" extra.
     */
    private void Booking(int position, Products specificationItems) {

        // 没登录
        if ((Boolean) SharedPreferencesUtils.getParam(mActivity, "isLogin",
                false) == false) {
            Intent intent3 = new Intent(mActivity, RegisterActivity.class);
            startActivity(intent3);
        } else {
            Intent intent = new Intent(mActivity, HotelOrderActivity.class);
            String beginTime = didi_begin_time.getText().toString();
            String endTime = didi_end_time.getText().toString();
            SharedPreferencesUtils.setParam(mActivity, "begin", beginTime);
            SharedPreferencesUtils.setParam(mActivity, "end", endTime);

            Bundle bundle = new Bundle();
            bundle.putInt("pid", specificationItems.getPid());
            bundle.putInt("companyId", companyId);
            bundle.putLong("beginMils", beginMils);
            bundle.putLong("endMils", endMils);
            intent.putExtra("hotel", bundle);
            mActivity.startActivity(intent);
        }
    }


}
