/*
 * Lets the user choose what to do after a scan, using merchant data read from the shared
 * TenantBean instance. One tile opens ScanPayActivity with the merchant id, and the other opens
 * BookFoodActivity with the merchant's goods id and subject. Each choice starts the next screen
 * and then finishes this one, so going back skips the chooser. The activity also hands itself to
 * ExitApplication's shared instance when it is created.
 */
package elmerel.guide.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elmerel.guide.ExitApplication;
import elmerel.guide.Fragment.Didi.BookFoodActivity;
import elmerel.guide.R;
import elmerel.guide.homepage.ScanPayActivity;
import elmerel.guide.model.TenantBean;

public class PayMethodActivity extends Activity implements View.OnClickListener {

    private LinearLayout btnReturn;
    private TextView titleString;
    private RelativeLayout rl_scan_pay, rl_scan_book;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before setContentView, so it occurs even if layout inflation later
        // fails.
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_paymethod);
        initView();
    }

    private void initView() {
        btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(this);

        rl_scan_pay = (RelativeLayout) findViewById(R.id.rl_scan_pay);
        rl_scan_pay.setOnClickListener(this);
        rl_scan_book = (RelativeLayout) findViewById(R.id.rl_scan_book);
        rl_scan_book.setOnClickListener(this);

        titleString = (TextView) findViewById(R.id.title);
        // The layout is shared with other screens, so the title text view is set here for this
        // screen.
        titleString.setText("扫码选择");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnReturn:
                finish();
                break;
            case R.id.rl_scan_pay:
                Intent scanPay = new Intent(PayMethodActivity.this, ScanPayActivity.class);
                // The id is sent as a String through String.valueOf, so ScanPayActivity must read
                // it with getStringExtra.
                scanPay.putExtra("id", String.valueOf(TenantBean.getInstance().getId()));
                startActivity(scanPay);
                // Finishing right after startActivity takes this chooser off the back stack.
                finish();
                break;
            case R.id.rl_scan_book:
                Intent scanBook = new Intent(PayMethodActivity.this, BookFoodActivity.class);
                // resultCode and actId go in as int extras, so BookFoodActivity must read them
                // with getIntExtra.
                scanBook.putExtra("resultCode", -1);
                scanBook.putExtra("actId", 1);

                // TenantBean must already hold the goods id and subject when this tile is tapped;
                // nothing here checks them.
                scanBook.putExtra("FoodsId", TenantBean.getInstance().getGoodsId());
                scanBook.putExtra("commercialTenantName", TenantBean.getInstance().getSubject());
                startActivity(scanBook);
                finish();
                break;
            default:
                break;
        }
    }
}
