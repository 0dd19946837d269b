/*
 * Shows one purchased order that the launching Intent passes under the key "order". onCreate reads
 * that serialized MyOrder.Order, wires the return button and the page title, and then calls
 * initView, which fills every text view from the order. The product type picks the layout: type 0
 * shows a purchase count and hides the booking time, and type 1 shows a ticket count plus the
 * booking time. Each of these two types also gets its own icon beside the product name.
 */
package elmerel.guide.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.R;
import elmerel.guide.model.MyOrder;
import elmerel.guide.util.StringUtil;

public class MyorderDetail extends Activity implements View.OnClickListener {

    private TextView tv_orderdetail_title;
    private TextView tv_orderdetail;
    private TextView tv_orderdetail_booktime;
    private TextView tv_orderdetail_num ;
    private TextView tv_orderdetail_pay;
    private TextView tv_orderdetail_date ;
    /**
     * Set once in onCreate from the Intent extra and read only by initView. The caller must have
     * put a Serializable MyOrder.Order under "order".
     */
    private MyOrder.Order order =null ;
    /**
     * Stays null unless the product type is 0 or 1, and in that case no icon is attached to the
     * title.
     */
    private Drawable drawable = null ;
    private LinearLayout btnRetun ;
    private TextView title ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);
        Intent intent = getIntent();
        // Must run before initView, because initView reads every displayed value from this order.
        order = (MyOrder.Order)intent.getSerializableExtra("order") ;

        btnRetun = (LinearLayout)findViewById(R.id.btnReturn) ;
        btnRetun.setOnClickListener(this);
        title = (TextView)findViewById(R.id.title);
        title.setText("订单详情");
        initView();
    }

    private void initView() {
        tv_orderdetail_title= (TextView)findViewById(R.id.tv_orderdetail_title);
        tv_orderdetail= (TextView)findViewById(R.id.tv_orderdetail);
        tv_orderdetail_booktime= (TextView) findViewById(R.id.tv_orderdetail_booktime);
        tv_orderdetail_date= (TextView) findViewById(R.id.tv_orderdetail_date);
        tv_orderdetail_num= (TextView) findViewById(R.id.tv_orderdetail_num);
        tv_orderdetail_pay= (TextView) findViewById(R.id.tv_orderdetail_pay);

        String bookingTime = order.getBookingTime();
        // The creation time comes back as a string and is parsed to a Long here; a non-numeric
        // value makes Long.valueOf throw NumberFormatException.
        Long crtOn = Long.valueOf(order.getCrtOn());
        String dateFotmat = StringUtil.dateFotmat(crtOn);
        String out_trade_no = order.getOut_trade_no();
        String productCount = order.getProductCount();
        String total_fee = order.getTotal_fee();
        tv_orderdetail_date.setText("支付时间："+dateFotmat);
        tv_orderdetail.setText("订单号："+out_trade_no);
        tv_orderdetail_pay.setText("支付金额："+total_fee+"元");
        if (order !=null){
            // Integer.valueOf throws NumberFormatException on a non-numeric type. A type other
            // than 0 or 1 leaves the count and booking-time views as the layout set them and adds
            // no icon.
            int type = Integer.valueOf(order.getProductType()) ;
            if (type ==0){
                drawable = getResources().getDrawable(R.drawable.china7) ;
                tv_orderdetail_num.setText("购买数量："+productCount);
                tv_orderdetail_booktime.setVisibility(View.GONE);
            }else if (type ==1){
                drawable = getResources().getDrawable(R.drawable.ticket8) ;
                tv_orderdetail_num.setText("门票张数："+productCount);
                tv_orderdetail_booktime.setText("预订门票："+bookingTime);
            }
            if (drawable != null) {
                // setCompoundDrawables draws nothing for a drawable with empty bounds, so the
                // drawable's minimum width and height are used as its bounds.
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                tv_orderdetail_title.setCompoundDrawables(drawable,null,null,null);
            }

            // The product name is set on the same view that carries the icon, so the icon shows on
            // its left.
            tv_orderdetail_title.setText(order.getProductName());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the return area is registered with this listener, so this is the one view id
        // handled here.
        if (v.getId() ==R.id.btnReturn){
            finish();
        }
    }
}
