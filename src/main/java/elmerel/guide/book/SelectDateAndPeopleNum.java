/*
 * Lets the user pick a day on a month grid and choose adult and child ticket counts for a route,
 * then hands the choice to TravelRouteOrderActivity. onCreate requests prices for today; the inner
 * Adapter draws the grid from arrays supplied by MyCalendar, and tapping an allowed cell stores
 * selectIndex, recolours the grid and requests prices for that day. The handler turns each
 * response into a new ticket adapter whose callback keeps the running count and total, and every
 * failure clears them. The Next button checks login, the chosen day and a non-zero total before
 * starting the order screen. When the bottom panel is GONE, a tap instead returns the chosen date
 * to the caller as the activity result.
 */
package elmerel.guide.book;

import android.app.Activity;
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
import elmerel.guide.R;
import elmerel.guide.bean.LinesBookPagerBean;
import elmerel.guide.bean.TicketItemBean;
import elmerel.guide.user.RegisterActivity;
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
 * 选择日期和人数
 */

public class SelectDateAndPeopleNum extends ActivityEx implements View.OnClickListener {
    /**
     * 价格列表
     */
    private ListView TicketList;
    /**
     * Used only in initView to build the header text. Its pattern puts year and month first.
     */
    SimpleDateFormat dateFormat;

    /**
     * Same object as this. It serves as the Context for views, intents and preferences inside the
     * anonymous listeners and the handler.
     */
    private Activity act;
    /**
     * Its visibility decides what a day tap does. When it is GONE, the tap returns the date as the
     * activity result and finishes.
     */
    private LinearLayout isShowBottom;
    LinearLayout btnReturn;// 返回
    TextView title;// 标题

    LinearLayout imaLeft;//左箭头
    LinearLayout imaRight;//右箭头

    TextView showDate;//日历头部的日期
    ListView listView;//日历列表
    private TextView tv_sum;
    /**
     * Holds the year and month being shown. The arrow buttons change it, and getView, the cell
     * listeners and the Next handler all read from it.
     */
    MyCalendar calendar;
    Adapter adapter;

    //底部数据
    LinearLayout Next; //下一步！

    private SelectDateTicketsAdapter ticketsAdapter;
    /**
     * Last successful price response. It is passed on unchanged to the order screen under "bean".
     */
    private LinesBookPagerBean priceBean;
    /**
     * TicketTotalCount and TicketTotalPrice are written only by the ticket adapter's callback and
     * zeroed by clearTicketTotals. A price of exactly 0 blocks the Next button.
     */
    private int TicketTotalCount;
    private double TicketTotalPrice;
    /**
     * Same array object the ticket adapter passes to its callback, in adult-then-child order. It
     * is null after every clear.
     */
    private int[] TicketCounts;
    /**
     * Today's date in yyyy-MM-dd form, used only for the first price request.
     */
    private String date;
    private String pid;
    private NewTravelRouteDetailBean bean;
    private String lineName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBarTint(R.color.title_bar_color);
        setContentView(R.layout.act_select_date);
        act = this;
        initView();
        date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // pid must be read before the first request, because getPriceAndTicketType builds its URL
        // from it.
        pid = getIntent().getStringExtra("pid");
        lineName = getIntent().getStringExtra("lineName");
        getPriceAndTicketType(date);//获取线路日历价格的接口
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new grid adapter is attached on every start. Returning from another screen therefore
        // redraws the grid from the current arrays and calendar state.
        adapter = new Adapter();
        listView.setAdapter(adapter);
    }

    private void initView() {
        getIntent();
        isShowBottom = (LinearLayout) findViewById(R.id.isShowBottom);
        TicketList = (ListView) findViewById(R.id.TicketList);
        btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("选择日期和人数");
        //左右两个箭头
        imaLeft = (LinearLayout) findViewById(R.id.linLeft);
        imaRight = (LinearLayout) findViewById(R.id.linRight);
        imaLeft.setOnClickListener(this);
        imaRight.setOnClickListener(this);
        //日历头部的日期TextView
        showDate = (TextView) findViewById(R.id.showDate);
        //用来显示日历的ListView
        listView = (ListView) findViewById(R.id.listView);
        // The formatted text begins with the year, 年, the month and 月. Cutting after the first 月
        // leaves the same year-month shape that the arrow handlers write later.
        dateFormat = new SimpleDateFormat("yyyy年M月d日 H:m:s");
        String s=dateFormat.format(new Date());
        //只显示到“月”为止，月份可能是一位或两位
        showDate.setText(s.substring(0, s.indexOf("月") + 1));

        //创建日历对象
        calendar = new MyCalendar(act);
        calendar.init();//调用初始化方法
        // The month at creation, kept for getView. When the grid shows this month number, days
        // before calendar.getDayOfMonth() get no click listener.
        month = calendar.getMonth();//得到当前月份

        // -1 is the no-selection value. The initial arrays are built for it, the same way as after
        // a month change.
        selectIndex = -1;
        dateArray = calendar.getDataArray();
        colorArray = calendar.getColorArray(selectIndex);
        linColorArray = calendar.getLinColorArray(selectIndex);

        //最底部数据
        tv_sum = (TextView) findViewById(R.id.tv_sum);
        // The total label starts at ￥0 and returns to that in clearTicketTotals.
        tv_sum.setText("￥" + 0);
        Next = (LinearLayout) findViewById(R.id.Next);
        Next.setOnClickListener(this);
    }

    /**
     * colorArray and linColorArray hold colour strings for Color.parseColor (text colour and cell
     * background). They are rebuilt whenever the selection changes.
     */
    String[] colorArray;
    String[] linColorArray;
    /**
     * Day labels indexed by day number minus one, so day 1 is dateArray[0]. The colour arrays are
     * indexed the same way.
     */
    String[] dateArray;
    /**
     * Day of month of the tapped cell, read from its tag. It is -1 when nothing is chosen, which
     * Next rejects through selectIndex < 1.
     */
    private int selectIndex;
    /**
     * Set once in initView and never changed by the arrows. The arrow handlers use a local
     * variable of the same name instead.
     */
    private int month;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.linLeft) {
            // Changing month drops the selection, rebuilds the three arrays and resets the
            // adapter's day counter.
            calendar.ToDecreaseMonth();
            selectIndex = -1;
            dateArray = calendar.getDataArray();
            colorArray = calendar.getColorArray(selectIndex);
            linColorArray = calendar.getLinColorArray(selectIndex);
            int year = calendar.getYear();
            // This local shadows the field month. The field must keep the starting month for
            // getView's comparison.
            int month = calendar.getMonth();
            showDate.setText(year + "年" + month + "月");
            adapter.dayIndex = 1;
            adapter.notifyDataSetChanged();
        }
        if (view.getId() == R.id.linRight) {
            calendar.ToIncreaseMonth();
            selectIndex = -1;
            dateArray = calendar.getDataArray();
            colorArray = calendar.getColorArray(selectIndex);
            linColorArray = calendar.getLinColorArray(selectIndex);
            int year = calendar.getYear();
            int month = calendar.getMonth();
            showDate.setText(year + "年" + month + "月");
            adapter.dayIndex = 1;
            adapter.notifyDataSetChanged();
        }
        if (view.getId() == R.id.btnReturn) {
            finish();
        }
        //底部点击下一步
        if (view.getId() == R.id.Next) {
            // The login flag is read from preferences under "isLogin" and defaults to false. A
            // user who is not logged in is sent to RegisterActivity instead of the order screen.
            if ((boolean) SharedPreferencesUtils.getParam(act, "isLogin", false)) {
                //获取当前系统日期
                int dayOfMonth = calendar.getDayOfMonth();
                java.util.Calendar today = java.util.Calendar.getInstance();
                // Years times 12 plus month makes months comparable across a year boundary. For
                // year Y, month 12 gives Y*12+12, and January of Y+1 gives Y*12+13, which is
                // larger.
                int shownMonth = calendar.getYear() * 12 + calendar.getMonth();
                // Calendar.MONTH is zero-based, so adding 1 puts it on the same one-based scale
                // the header shows for calendar.getMonth(). A MONTH of 4 becomes 5.
                int thisMonth = today.get(java.util.Calendar.YEAR) * 12 + today.get(java.util.Calendar.MONTH) + 1;
                //选中天数小于当前系统天数，提示日期选择错误
                if (selectIndex < 1 || shownMonth < thisMonth || shownMonth == thisMonth && selectIndex < dayOfMonth) {
                    Toast.makeText(act, "日期选择错误", Toast.LENGTH_LONG).show();
                } else {
                    // A non-zero total can only come from the callback of the current
                    // ticketsAdapter, so ticketsAdapter is set in this branch. A total of exactly
                    // 0 stops here, whether no tickets were picked or the prices sum to 0.
                    if (TicketTotalPrice == 0) {
                        Toast.makeText(act, "请先选购", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(act, TravelRouteOrderActivity.class);
                        Bundle bundle = new Bundle();

                        bundle.putString("lineName", lineName);

                        String[] dayOfWeek = getResources().getStringArray(R.array.DayOfWeek);
                        // The returned value is used directly as an index into the DayOfWeek
                        // string array.
                        int selectDayOfWeek = calendar.getSelectDayOfWeek(selectIndex);// 星期几
                        StringBuffer buffer = new StringBuffer();
                        //选择的游玩日期
                        buffer.append(calendar.getYear());
                        buffer.append("-");
                        buffer.append(calendar.getMonth());
                        buffer.append("-");
                        // Only the day is zero-padded, so day 7 becomes "07". The month is
                        // appended as calendar.getMonth() returns it.
                        if (selectIndex < 10) {
                            buffer.append("0" + selectIndex);
                        } else {
                            buffer.append(selectIndex);
                        }

                        // "date1" carries just year-month-day. The same buffer then grows into the
                        // longer "date" text.
                        bundle.putString("date1", buffer.toString());

                        //选择的游玩日期和对应的星期几
                        buffer.append(" ");
                        buffer.append("" + dayOfWeek[selectDayOfWeek]);
                        buffer.append(" ");
                        // Counts come back in the ticket list's order, adult then child. Types
                        // with a count of 0 are left out, so two adults and no children adds only
                        // 成人票x2 followed by a space.
                        int[] ticketCount = ticketsAdapter.getTicketCount();
                        for (int i = 0, length = ticketCount.length; i < length; i++) {
                            String ticketName = ((TicketItemBean) ticketsAdapter.getItem(i)).getTicketName();
                            int count = ticketCount[i];
                            if (count != 0) {
                                buffer.append(ticketName + "x" + count + " ");
                            }
                        }

                        // The text is date1, a space, the weekday name, a space, then each chosen
                        // ticket with a trailing space.
                        bundle.putString("date", buffer.toString());

                        // The price is sent as the double's string form, so a total of 250 arrives
                        // as "250.0".
                        bundle.putString("price", TicketTotalPrice + "");
                        bundle.putInt("TicketTotalCount", TicketTotalCount);
                        bundle.putString("pid", pid);
                        bundle.putSerializable("bean", priceBean);
                        bundle.putIntArray("TicketCount", TicketCounts);
                        // Unlike date1, this day is not zero-padded, so day 7 is sent as "-7".
                        bundle.putString("playDate", (calendar.getYear() + "-" + calendar.getMonth() + "-" + selectIndex));//传入的游玩日期
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                }
            } else {
                startActivity(new Intent(act, RegisterActivity.class));
            }
        }
    }

    /**
     * Holds one grid row's seven day labels, seven cell layouts and seven price labels. The three
     * lists keep the same column order, so index i refers to the same cell in each.
     */
    class VH {
        TextView text1, text2, text3, text4, text5, text6, text7;
        LinearLayout lin1, lin2, lin3, lin4, lin5, lin6, lin7;
        ArrayList<TextView> textList;
        ArrayList<LinearLayout> linList;
        ArrayList<TextView> priceList;
    }

    /**
     * Draws the month as six rows of seven cells, 42 slots in all. Cells take successive day
     * numbers from dayIndex, which getView sets from the row position and firstDayOfWeek before
     * drawing a row.
     */
    class Adapter extends BaseAdapter {
        /**
         * Day number for the next cell drawn. getView recomputes it at the start of each row and
         * increments it after each visible cell.
         */
        int dayIndex = 1;//控制每个月的天数

        @Override
        public int getCount() {
            // Six rows cover the longest case. With six leading blanks and 31 days, row 5 starts
            // at day 7*5-6+1 = 30, so days 30 and 31 still fit.
            return 6;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            View root = null;
            VH vh = null;
            // Row 0 starts at day 1 after the leading blanks. A later row starts at 7*position
            // minus the blanks plus 1, so with 3 leading blanks row 1 starts at 5 and row 2 at 12.
            dayIndex = position == 0 ? 1 : 7 * position - calendar.getFirstDayOfWeek() + 1;
            // A recycled row reuses its VH from the view tag, so every per-cell property set below
            // must be set on each pass, or values from an earlier month would stay.
            if (view == null) {
                root = View.inflate(act, R.layout.ada_select_date, null);
                vh = new VH();
                vh.text1 = (TextView) root.findViewById(R.id.text1);
                vh.text2 = (TextView) root.findViewById(R.id.text2);
                vh.text3 = (TextView) root.findViewById(R.id.text3);
                vh.text4 = (TextView) root.findViewById(R.id.text4);
                vh.text5 = (TextView) root.findViewById(R.id.text5);
                vh.text6 = (TextView) root.findViewById(R.id.text6);
                vh.text7 = (TextView) root.findViewById(R.id.text7);


                vh.textList = new ArrayList<>();
                vh.textList.add(vh.text1);
                vh.textList.add(vh.text2);
                vh.textList.add(vh.text3);
                vh.textList.add(vh.text4);
                vh.textList.add(vh.text5);
                vh.textList.add(vh.text6);
                vh.textList.add(vh.text7);

                vh.lin1 = (LinearLayout) root.findViewById(R.id.lin1);
                vh.lin2 = (LinearLayout) root.findViewById(R.id.lin2);
                vh.lin3 = (LinearLayout) root.findViewById(R.id.lin3);
                vh.lin4 = (LinearLayout) root.findViewById(R.id.lin4);
                vh.lin5 = (LinearLayout) root.findViewById(R.id.lin5);
                vh.lin6 = (LinearLayout) root.findViewById(R.id.lin6);
                vh.lin7 = (LinearLayout) root.findViewById(R.id.lin7);

                vh.linList = new ArrayList<>();
                vh.linList.add(vh.lin1);
                vh.linList.add(vh.lin2);
                vh.linList.add(vh.lin3);
                vh.linList.add(vh.lin4);
                vh.linList.add(vh.lin5);
                vh.linList.add(vh.lin6);
                vh.linList.add(vh.lin7);
                vh.priceList = new ArrayList<>();
                vh.priceList.add((TextView) root.findViewById(R.id.price1));
                vh.priceList.add((TextView) root.findViewById(R.id.price2));
                vh.priceList.add((TextView) root.findViewById(R.id.price3));
                vh.priceList.add((TextView) root.findViewById(R.id.price4));
                vh.priceList.add((TextView) root.findViewById(R.id.price5));
                vh.priceList.add((TextView) root.findViewById(R.id.price6));
                vh.priceList.add((TextView) root.findViewById(R.id.price7));

                root.setTag(vh);
            } else {
                root = view;
                vh = (VH) root.getTag();
            }
            // calendar.getFirstDayOfWeek() acts as the count of empty cells before day 1 in the
            // first row. Those cells are hidden and the rest take days from 1 upward.
            if (position == 0) {
                int size = vh.textList.size();
                int firstDayOfWeek = calendar.getFirstDayOfWeek();
                for (int i = 0; i < size; i++) {
                    LinearLayout linearLayout = vh.linList.get(i);
                    TextView price = vh.priceList.get(i);
                    TextView textView = vh.textList.get(i);
                    if (i < firstDayOfWeek) {
                        linearLayout.setVisibility(View.INVISIBLE);
                    } else {
                        linearLayout.setVisibility(View.VISIBLE);
                        price.setText("￥1800");
                        price.setVisibility(View.INVISIBLE);
                        // dayIndex is 1-based, while the arrays start at 0.
                        textView.setText(dateArray[dayIndex - 1]);
                        textView.setTextColor(Color.parseColor(colorArray[dayIndex - 1]));
                        price.setTextColor(Color.parseColor(colorArray[dayIndex - 1]));
                        linearLayout.setBackgroundColor(Color.parseColor(linColorArray[dayIndex - 1]));
                        // The day number is stored as the cell's tag. The listener from
                        // linSetOnClick reads it back as selectIndex.
                        linearLayout.setTag(dayIndex);
                        //判断选择的是不是当前月
                        LogUtil.e("month2=" + calendar.getMonth() + ",month1=" + month);
                        // In the starting month, only days from calendar.getDayOfMonth() onward
                        // get a listener. Every day of any other month is tappable here, and the
                        // Next check still rejects earlier months.
                        if (month == calendar.getMonth()) {
                            if (dayIndex >= calendar.getDayOfMonth()) {
                                linSetOnClick(linearLayout);
                            } else {
                                // The listener has to be removed explicitly, because a recycled
                                // cell may still carry one from an earlier draw.
                                linearLayout.setOnClickListener(null);

                            }

                        } else {
                            linSetOnClick(linearLayout);
                        }


                        // Only visible cells advance the day number, so leading blanks do not use
                        // up days.
                        dayIndex++;
                    }
                }
            }
            // Rows 1 to 3 need no end-of-month check. Row 3 ends at day 28 minus the leading
            // blanks, and every month has at least 28 days.
            if (position == 1) {
                int size = vh.textList.size();
                for (int i = 0; i < size; i++) {
                    TextView textView = vh.textList.get(i);
                    TextView price = vh.priceList.get(i);
                    LinearLayout linearLayout = vh.linList.get(i);
                    linearLayout.setVisibility(View.VISIBLE);
                    price.setText("￥1800");
                    price.setVisibility(View.INVISIBLE);
                    textView.setText(dateArray[dayIndex - 1]);
                    textView.setTextColor(Color.parseColor(colorArray[dayIndex - 1]));
                    price.setTextColor(Color.parseColor(colorArray[dayIndex - 1]));
                    linearLayout.setBackgroundColor(Color.parseColor(linColorArray[dayIndex - 1]));
                    linearLayout.setTag(dayIndex);
                    //判断选择的是不是当前月
                    LogUtil.e("month2=" + calendar.getMonth() + ",month1=" + month);
                    if (month == calendar.getMonth()) {
                        LogUtil.e("dayIndex=" + dayIndex + ",dayIndex2=" + calendar.getDayOfMonth());
                        if ((dayIndex) >= calendar.getDayOfMonth()) {
                            linSetOnClick(linearLayout);
                        } else {
                            linearLayout.setOnClickListener(null);

                        }

                    } else {
                        linSetOnClick(linearLayout);
                    }


                    dayIndex++;
                }
            }
            if (position == 2) {
                int size = vh.textList.size();
                for (int i = 0; i < size; i++) {
                    TextView textView = vh.textList.get(i);
                    TextView price = vh.priceList.get(i);
                    LinearLayout linearLayout = vh.linList.get(i);
                    linearLayout.setVisibility(View.VISIBLE);
                    price.setText("￥1800");
                    price.setVisibility(View.INVISIBLE);
                    textView.setText(dateArray[dayIndex - 1]);
                    textView.setTextColor(Color.parseColor(colorArray[dayIndex - 1]));
                    price.setTextColor(Color.parseColor(colorArray[dayIndex - 1]));
                    linearLayout.setBackgroundColor(Color.parseColor(linColorArray[dayIndex - 1]));
                    linearLayout.setTag(dayIndex);
                    //判断选择的是不是当前月
                    LogUtil.e("month2=" + calendar.getMonth() + ",month1=" + month);

                    if (month == calendar.getMonth()) {
                        LogUtil.e("dayIndex=" + dayIndex + ",dayIndex2=" + calendar.getDayOfMonth());
                        if ((dayIndex) >= calendar.getDayOfMonth()) {
                            linSetOnClick(linearLayout);
                        } else {
                            linearLayout.setOnClickListener(null);
                        }

                    } else {
                        linSetOnClick(linearLayout);
                    }


                    dayIndex++;
                }
            }
            if (position == 3) {
                int size = vh.textList.size();
                for (int i = 0; i < size; i++) {
                    TextView textView = vh.textList.get(i);
                    TextView price = vh.priceList.get(i);
                    LinearLayout linearLayout = vh.linList.get(i);
                    linearLayout.setVisibility(View.VISIBLE);
                    price.setText("￥1800");
                    price.setVisibility(View.INVISIBLE);
                    textView.setText(dateArray[dayIndex - 1]);
                    textView.setTextColor(Color.parseColor(colorArray[dayIndex - 1]));
                    price.setTextColor(Color.parseColor(colorArray[dayIndex - 1]));
                    linearLayout.setBackgroundColor(Color.parseColor(linColorArray[dayIndex - 1]));
                    linearLayout.setTag(dayIndex);
                    //判断选择的是不是当前月
                    LogUtil.e("month2=" + calendar.getMonth() + ",month1=" + month);

                    if (month == calendar.getMonth()) {
                        LogUtil.e("dayIndex=" + dayIndex + ",dayIndex2=" + calendar.getDayOfMonth());
                        if ((dayIndex) >= calendar.getDayOfMonth()) {
                            linSetOnClick(linearLayout);

                        } else {
                            linearLayout.setOnClickListener(null);
                        }

                    } else {
                        linSetOnClick(linearLayout);
                    }


                    dayIndex++;
                }
            }
            if (position == 4) {
                int size = vh.textList.size();
                for (int i = 0; i < size; i++) {
                    TextView textView = vh.textList.get(i);
                    LinearLayout linearLayout = vh.linList.get(i);
                    TextView price = vh.priceList.get(i);
                    // Rows 4 and 5 hide cells past the month's last day. In a 30-day month with no
                    // leading blanks, row 4 shows 29 and 30 and hides its other five cells.
                    if (dayIndex > calendar.getMonthMaxiDayNum()) {
                        linearLayout.setVisibility(View.INVISIBLE);
                    } else {
                        linearLayout.setVisibility(View.VISIBLE);
                        price.setText("￥1800");
                        price.setVisibility(View.INVISIBLE);
                        textView.setText(dateArray[dayIndex - 1]);
                        textView.setTextColor(Color.parseColor(colorArray[dayIndex - 1]));

                        price.setTextColor(Color.parseColor(colorArray[dayIndex - 1]));
                        linearLayout.setBackgroundColor(Color.parseColor(linColorArray[dayIndex - 1]));

                        linearLayout.setTag(dayIndex);
                        //判断选择的是不是当前月
                        LogUtil.e("month2=" + calendar.getMonth() + ",month1=" + month);

                        if (month == calendar.getMonth()) {
                            LogUtil.e("dayIndex=" + dayIndex + ",dayIndex2=" + calendar.getDayOfMonth());
                            if ((dayIndex) >= calendar.getDayOfMonth()) {
                                linSetOnClick(linearLayout);

                            } else {
                                linearLayout.setOnClickListener(null);
                            }

                        } else {
                            linSetOnClick(linearLayout);
                        }


                        dayIndex++;
                    }
                }
            }
            if (position == 5) {
                int size = vh.textList.size();
                for (int i = 0; i < size; i++) {
                    TextView textView = vh.textList.get(i);
                    LinearLayout linearLayout = vh.linList.get(i);
                    TextView price = vh.priceList.get(i);
                    if (dayIndex > calendar.getMonthMaxiDayNum()) {
                        linearLayout.setVisibility(View.INVISIBLE);
                    } else {
                        linearLayout.setVisibility(View.VISIBLE);
                        textView.setText(dateArray[dayIndex - 1]);
                        textView.setTextColor(Color.parseColor(colorArray[dayIndex - 1]));
                        price.setText("￥1800");
                        price.setVisibility(View.INVISIBLE);
                        price.setTextColor(Color.parseColor(colorArray[dayIndex - 1]));
                        linearLayout.setBackgroundColor(Color.parseColor(linColorArray[dayIndex - 1]));
                        linearLayout.setTag(dayIndex);
                        //判断选择的是不是当前月
                        LogUtil.e("month2=" + calendar.getMonth() + ",month1=" + month);
                        if (month == calendar.getMonth()) {
                            LogUtil.e("dayIndex=" + dayIndex + ",dayIndex2=" + calendar.getDayOfMonth());
                            if ((dayIndex) >= calendar.getDayOfMonth()) {
                                linSetOnClick(linearLayout);

                            } else {
                                linearLayout.setOnClickListener(null);
                            }

                        } else {
                            linSetOnClick(linearLayout);
                        }


                        dayIndex++;
                    }
                }
            }
            return root;
        }

        /**
         * Sets the tap action for a selectable cell. It records the day, recolours and redraws the
         * grid, returns the date when the bottom panel is GONE, and requests prices for that day.
         */
        private void linSetOnClick(LinearLayout linearLayout) {
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object tag = view.getTag();
                    // The tag is the Integer set in getView, unboxed here into the day number.
                    selectIndex = (Integer) tag;
                    // The colour arrays are rebuilt for the new selection before the redraw, so
                    // the tapped day shows as chosen.
                    colorArray = calendar.getColorArray(selectIndex);
                    linColorArray = calendar.getLinColorArray(selectIndex);

                    // Resets the counter before redrawing.
                    Adapter.this.dayIndex = 1;
                    Adapter.this.notifyDataSetChanged();
                    // With the bottom panel hidden, the screen works only as a date picker. The
                    // caller receives "result" in year-month-zero-padded-day form and the activity
                    // finishes.
                    if (isShowBottom.getVisibility() == View.GONE) {

                        //选择日期以后的字符串，不包含星期几
                        StringBuffer buffer = new StringBuffer();
                        buffer.append(calendar.getYear());
                        buffer.append("-");
                        buffer.append(calendar.getMonth());
                        buffer.append("-");
                        if (selectIndex < 10) {
                            buffer.append("0" + selectIndex);
                        } else {
                            buffer.append(selectIndex);
                        }
                        String result = buffer.toString();
                        //把得到选择的日期放到intent里
                        Intent intent = new Intent();
                        intent.putExtra("result", result);
                        //把返回数据存入intent，返回给上个页面
                        setResult(RESULT_OK, intent);
                        act.finish();
                    }
                    // The price request for the chosen day runs in both cases. It uses the same
                    // padded date format as the result string.
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(calendar.getYear());
                    buffer.append("-");
                    buffer.append(calendar.getMonth());
                    buffer.append("-");
                    if (selectIndex < 10) {
                        buffer.append("0" + selectIndex);
                    } else {
                        buffer.append(selectIndex);
                    }
                    String result = buffer.toString();
                    getPriceAndTicketType(result);
                }
            });
        }


    }

    /**
     * 获取线路日历价格的接口
     *
     * @param date
     */
    private void getPriceAndTicketType(String date) {
        // An empty username is used when none is stored, and it is still passed into the price
        // URL.
        String username = (String) SharedPreferencesUtils.getParam(act, "username", "");
        // The route id, date and username form the request URL, which Utils.signTheUrlTwo then
        // signs with Constants.account.
        final String url = Utils.signTheUrlTwo(Constants.getLinesDatePrice(pid, date, username), Constants.account);
        LogUtil.e("线路日历价格访问的地址" + url);
        RequestTool.getInstance().Request2NetForGet(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("respnse" + response);
                Gson gson = new Gson();
                LinesBookPagerBean bean = null;
                try {
                    // Malformed JSON is caught and leaves bean null, so it is reported like a
                    // non-zero code.
                    bean = gson.fromJson(response, LinesBookPagerBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Code 0 means success. Both a failed parse and any other code become message 2,
                // while transport errors become message 3.
                if (bean == null || bean.getCode() != 0) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendMessage(handler.obtainMessage(1, bean));
                }


            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("error" + error.toString());
                handler.sendEmptyMessage(3);
            }
        });
    }

    /**
     * Created while the activity is constructed, so it handles messages on the main thread, where
     * views can be updated. Message 1 carries the parsed bean, 2 means bad data, and 3 means a
     * network error.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Stored before UpdateUI, so Next can forward the same response that built the
                    // ticket list.
                    priceBean = (LinesBookPagerBean) msg.obj;
                    //价格,可选日期,预定类型
                    //更新UI
                    UpdateUI(priceBean);
                    break;
                case 2:
                    // Clearing on failure drops the ticket list and zeroes the total. Next then
                    // stops at the "请先选购" toast instead of using figures from an earlier date.
                    clearTicketTotals();
                    ToastUtils.showToast(getApplicationContext(), "获取数据失败");
                    break;
                case 3:
                    clearTicketTotals();
                    ToastUtils.showToast(getApplicationContext(), R.string.NetError);
                    break;
            }
        }
    };

    /**
     * Each load builds a new ticket adapter, adult first and child second. The counts and totals
     * it reports follow that order. Totals from an earlier adapter are cleared first.
     */
    private void UpdateUI(LinesBookPagerBean bean) {
        //更新Price列表的数据
        List<TicketItemBean> list = new ArrayList<>();
        String[] temp = new String[]{"成人票", "儿童票"};
        //成人票
        String audltPrice = bean.getDatas().getRows().getAudltPrice();
        //儿童票
        String childPrice = bean.getDatas().getRows().getChildPrice();

        TicketItemBean item_aduit = new TicketItemBean(temp[0], audltPrice);
        TicketItemBean item_child = new TicketItemBean(temp[1], childPrice);
        list.add(item_aduit);
        list.add(item_child);
        //更新适配器
        clearTicketTotals();
        ticketsAdapter = new SelectDateTicketsAdapter(act, list, new SelectDateTicketsAdapter.ISeleceDateTicketsPriceCallback() {
            @Override
            public void OnPriceChange(int[] count, double[] prices) {
                // Counts and prices are summed position by position, and each prices[i] is added
                // as given. For counts {2,1} and prices {200.0, 50.0}, the count is 3 and the
                // label reads ￥250.0.
                int sum = 0;
                double total = 0;
                for (int i = 0, len = count.length; i < len; i++) {
                    sum = sum + count[i];
                    total = total + prices[i];
                }
                // The callback's array is kept by reference and sent under "TicketCount" when Next
                // is pressed.
                TicketCounts = count;
                tv_sum.setText("￥" + total);
                TicketTotalCount = sum;
                TicketTotalPrice = total;
            }
        });
        TicketList.setAdapter(ticketsAdapter);
    }

    private void clearTicketTotals() {
        // Detaching the adapter removes the old ticket rows, so no stale prices stay on screen
        // after a failed load.
        TicketList.setAdapter(null);
        TicketCounts = null;
        TicketTotalCount = 0;
        TicketTotalPrice = 0;
        tv_sum.setText("￥" + 0);
    }
}
