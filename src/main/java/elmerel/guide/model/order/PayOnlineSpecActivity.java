/*
 * Payment-method screen for a specialty order, which arrives as the serializable extra
 * "specialtyCreatOrderBean". Three checkboxes act as a single-choice group that sets pay. The
 * confirm button switches on pay, and only the Weixin_Pay branch acts: it checks the IWXAPI
 * support level and then runs GetPrepayIdTask with the order data. mHandler turns PayTask result
 * strings posted under SDK_PAY_FLAG into toasts, though nothing in this class posts to it.
 * Constants.pay_ok is a shared static flag that is reset to false whenever the screen is created.
 */
package elmerel.guide.model.order;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import elmerel.guide.ActivityEx;
import elmerel.guide.Alipay.PayResult;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.book.bean.SpecialtyCreatOrderBean;
import elmerel.guide.pay.GetPrepayIdTask;
import elmerel.guide.util.Constants;

public class PayOnlineSpecActivity extends ActivityEx implements View.OnClickListener {
    private static final int Alipay = 2;
    private static final int Weixin_Pay = 1;
    private static final int Union_Pay = 0;
    private CheckBox check_bankcard;
    private CheckBox check_weixin;
    private CheckBox check_zhifubao;
    /**
     * Starts as Union_Pay to match check_bankcard, which initView checks at startup.
     */
    private int pay = Union_Pay;
    private Button btn_pay_confirm;
    private IWXAPI api;
    private Activity mActivity;
    private TextView tv_pay_info;
    private TextView tv_pay_name;
	public SpecialtyCreatOrderBean specialtyCreatOrderBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlinespec);
        ExitApplication.getInstance().addActivity(this);
        Constants.pay_ok = false;
        mActivity = this;
        api = WXAPIFactory.createWXAPI(this, null);
        // Registration happens right after creating the IWXAPI instance and before Weixin_Pay uses
        // it.
        api.registerApp("YOUR_WEIXIN_APP_ID");
        // Must be non-null: initView dereferences it right away, and Weixin_Pay reads it later.
        specialtyCreatOrderBean = (SpecialtyCreatOrderBean) getIntent().getSerializableExtra("specialtyCreatOrderBean");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean pay_ok = Constants.pay_ok;
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText("在线支付");
        TextView tv_cell = (TextView) findViewById(R.id.tv_cell);
        tv_cell.setVisibility(View.VISIBLE);
        tv_cell.setOnClickListener(this);
        tv_cell.setText("取消");
        LinearLayout btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(this);
        check_bankcard = (CheckBox) findViewById(R.id.check_bankcard);
        check_weixin = (CheckBox) findViewById(R.id.check_weixin);
        check_zhifubao = (CheckBox) findViewById(R.id.check_zhifubao);
        check_bankcard.setOnClickListener(this);
        check_weixin.setOnClickListener(this);
        check_zhifubao.setOnClickListener(this);
        check_bankcard.setChecked(true);
        btn_pay_confirm = (Button) findViewById(R.id.btn_pay_confirm);
        btn_pay_confirm.setOnClickListener(this);
        tv_pay_info = (TextView) findViewById(R.id.tv_pay_info);
        tv_pay_name = (TextView) findViewById(R.id.tv_pay_name);
        tv_pay_name.setText(specialtyCreatOrderBean.getName());
        // Uses only the first order line and its first specification, so both lists must be
        // non-empty. For example, a spec "礼盒" with quantity 2 gives "礼盒包装  x2", followed by the
        // address line and the total line.
        tv_pay_info.setText(specialtyCreatOrderBean.getOrder().get(0).getSpecifications()[0] + "包装" + "  x" + specialtyCreatOrderBean.getOrder().get(0).getQuantity() + "\n收货地址：" + specialtyCreatOrderBean.getReceiver().getAreaName() + specialtyCreatOrderBean.getReceiver().getAddress() + "\n订单总额：" + specialtyCreatOrderBean.getAmountPayable());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReturn:
                finish();
                break;

            // Each branch sets all three boxes explicitly, because a CheckBox toggles itself on
            // click. Setting the tapped box back to true keeps one box checked even when the user
            // taps the one that is already selected.
            case R.id.check_bankcard:
                pay = Union_Pay;
                check_bankcard.setChecked(true);
                check_weixin.setChecked(false);
                check_zhifubao.setChecked(false);
                break;
            case R.id.check_weixin:
                pay = Weixin_Pay;
                check_bankcard.setChecked(false);
                check_weixin.setChecked(true);
                check_zhifubao.setChecked(false);
                break;
            case R.id.check_zhifubao:
                pay = Alipay;
                check_bankcard.setChecked(false);
                check_weixin.setChecked(false);
                check_zhifubao.setChecked(true);
                break;
            case R.id.btn_pay_confirm:
                // 目前只支持微信支付
                switch (pay) {
                    case Union_Pay:
                        break;
                    case Weixin_Pay:
                        Weixin_Pay();
                        break;
                    case Alipay:
                        break;
                }
                break;
            case R.id.tv_cell:
                finish();
                break;
        }

    }


    private static final int SDK_PAY_FLAG = 1;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Expects msg.obj to be the raw String result from PayTask.
                    PayResult payResult = new PayResult((String) msg.obj);

                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(mActivity, "支付成功",
                                Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(mActivity, "支付结果确认中",
                                Toast.LENGTH_SHORT).show();

                    } else {
                        // For any other status, the raw resultStatus code itself is shown as the
                        // toast text.
                        Toast.makeText(mActivity, resultStatus,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Creates a PayTask only to read its SDK version, and shows that version as a toast.
     */
    public void getSDKVersion() {
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }

    private void Weixin_Pay() {
        // Payment goes ahead only when the installed app reports a support level at or above this
        // fixed threshold; otherwise the user gets a toast.
        boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
        if (isPaySupported) {
            // The order sn is passed in both the first and last positions. The third argument is
            // whatever text tv_pay_info currently shows, as built in initView.
            GetPrepayIdTask getPrepayId = new GetPrepayIdTask(mActivity, specialtyCreatOrderBean.getSn(),
                    specialtyCreatOrderBean.getName(), tv_pay_info.getText().toString(),
                    specialtyCreatOrderBean.getAmountPayable(), specialtyCreatOrderBean.getSn());
            getPrepayId.execute();
        } else {
            showToast("微信版本过低");
        }
    }

}
