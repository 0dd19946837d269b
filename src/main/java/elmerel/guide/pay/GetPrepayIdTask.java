package elmerel.guide.pay;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Xml;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import elmerel.guide.model.WebServicePostMananger;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.MD5;
import elmerel.guide.view.ShowProgress;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * WeChat pay for one order: asks the WeChat unified-order API for a prepay id, then hands the
 * signed PayReq to the WeChat app. The outcome arrives later in wxapi.WXPayEntryActivity.
 * Arguments: order sn, product name, order info, amount in yuan, payment log sn (the trade no).
 */
public class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {
	private static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	private static final String MCH_ID = "YOUR_WEIXIN_MCH_ID";
	private static final String API_KEY = "YOUR_WEIXIN_API_KEY";
	private static final String URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";

	private Activity act;
	private String sn, productName, orderInfo, paymentLogSn;
	private double money;

	public GetPrepayIdTask(Activity act, String sn, String productName, String orderInfo, double money,
			String paymentLogSn) {
		this.act = act;
		this.sn = sn;
		this.productName = productName;
		this.orderInfo = orderInfo;
		this.money = money;
		this.paymentLogSn = paymentLogSn;
	}

	@Override
	protected void onPreExecute() {
		ShowProgress.showProgressDialog("正在获取预支付订单", act);
	}

	@Override
	protected Map<String, String> doInBackground(Void... params) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("appid", APP_ID);
		map.put("mch_id", MCH_ID);
		map.put("nonce_str", nonce());
		map.put("body", productName);
		map.put("detail", orderInfo);
		map.put("attach", sn);
		map.put("out_trade_no", paymentLogSn);
		// The API takes fen: 12.5 yuan is 1250.
		map.put("total_fee", String.valueOf(Math.round(money * 100)));
		map.put("spbill_create_ip", "127.0.0.1");
		map.put("notify_url", "http://pay.example/wapAPI/payment/notify.jhtml");
		map.put("trade_type", "APP");
		map.put("sign", sign(map));
		StringBuilder xml = new StringBuilder("<xml>");
		for (Map.Entry<String, String> e : map.entrySet()) {
			xml.append("<").append(e.getKey()).append("><![CDATA[").append(e.getValue())
					.append("]]></").append(e.getKey()).append(">");
		}
		xml.append("</xml>");
		String result = new WebServicePostMananger(URL, xml.toString()).OpenConnect();
		LogUtil.e("unifiedorder=" + result);
		return result == null ? null : parseXml(result);
	}

	@Override
	protected void onPostExecute(Map<String, String> result) {
		ShowProgress.closeProgressDialog();
		if (result == null || result.get("prepay_id") == null) {
			Toast.makeText(act, "获取预支付订单失败", Toast.LENGTH_SHORT).show();
			return;
		}
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.partnerId = MCH_ID;
		req.prepayId = result.get("prepay_id");
		req.packageValue = "Sign=WXPay";
		req.nonceStr = nonce();
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		TreeMap<String, String> signParams = new TreeMap<String, String>();
		signParams.put("appid", req.appId);
		signParams.put("noncestr", req.nonceStr);
		signParams.put("package", req.packageValue);
		signParams.put("partnerid", req.partnerId);
		signParams.put("prepayid", req.prepayId);
		signParams.put("timestamp", req.timeStamp);
		req.sign = sign(signParams);
		IWXAPI api = WXAPIFactory.createWXAPI(act, null);
		api.registerApp(APP_ID);
		api.sendReq(req);
	}

	private static String nonce() {
		return MD5.md5(String.valueOf(new Random().nextInt(10000)));
	}

	/**
	 * WeChat pay signature: the parameters sorted by name as k=v joined with &, then &key=API_KEY,
	 * MD5 in upper case.
	 */
	private static String sign(TreeMap<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		sb.append("key=").append(API_KEY);
		return MD5.md5(sb.toString()).toUpperCase();
	}

	private static Map<String, String> parseXml(String content) {
		Map<String, String> xml = new HashMap<String, String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(content));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG && !"xml".equals(parser.getName())) {
					xml.put(parser.getName(), parser.nextText());
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xml;
	}
}
