/*
 * Shows the scan-pay layout with its title set and a return button that closes the screen. The
 * activity holds no payment logic of its own.
 */
package elmerel.guide.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.R;

public class ScanPay extends Activity implements View.OnClickListener {

    private LinearLayout btnReturn;
    private TextView title;
    private Activity act;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_pay);
        act = this;
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Called from onCreate after setContentView, because findViewById finds nothing until the
     * layout is set.
     */
    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("扫码支付");
        btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnReturn) {
            finish();
        }
    }
}
