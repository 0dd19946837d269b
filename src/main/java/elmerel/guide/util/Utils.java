package elmerel.guide.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import elmerel.guide.KaiLiMainActivity;
import elmerel.guide.my.MyActivity;
import elmerel.guide.webview.WebViewActivity;

/**
 * Shared helpers: the background pool, double-tap guard, screen size, phone checks and the
 * signing of the /wapAPI/ calls.
 *
 * Signing: every signed call carries appkeys, account and
 * sign = md5(appkeys + account + username), lower-case hex. URLs without a user sign an empty
 * username. POST bodies put the same three fields (sign from getSign) beside username.
 */
public class Utils {
	private static final String APP_KEY = "YOUR_APP_KEY";
	// 两次点击同一控件的最短间隔
	private static final long CLICK_INTERVAL = 1000;
	private static long lastClickTime;
	private static int lastClickId;

	public static ExecutorService pool = Executors.newCachedThreadPool();

	/**
	 * False when the same view was tapped less than a second ago, so a double tap acts once.
	 */
	public static boolean CanClick(View v) {
		long now = System.currentTimeMillis();
		int id = v.getId();
		if (id == lastClickId && now - lastClickTime < CLICK_INTERVAL) {
			return false;
		}
		lastClickId = id;
		lastClickTime = now;
		return true;
	}

	/**
	 * Looks the area name up in that area; the listener gets the places found.
	 */
	public static void CitySearch(String area, OnGetPoiSearchResultListener listener) {
		PoiSearch search = PoiSearch.newInstance();
		search.setOnGetPoiSearchResultListener(listener);
		search.searchInCity(new PoiCitySearchOption().city(area).keyword(area));
	}

	// 回到首页
	public static void Go2MainActivity(Activity activity) {
		Intent intent = new Intent(activity, KaiLiMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	// 回到"我的"
	public static void Go2MyActivity(Activity activity) {
		Intent intent = new Intent(activity, MyActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	// 打开网页版
	public static void OpenWeb(Activity activity) {
		WebViewActivity.OpenActivity(activity, "http://www.guide.example/wap/index.jhtml");
	}

	// 1000 米以内显示米，以上显示千米，如 2345 -> 2.35km
	public static String distanceToString(int distance) {
		if (distance < 1000) {
			return distance + "m";
		}
		return String.format("%.2fkm", distance / 1000.0);
	}

	public static int getWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeightPixels(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getScreenWidth(Context context) {
		return getWidthPixels(context);
	}

	public static int getScreenHeight(Context context) {
		return getHeightPixels(context);
	}

	// 登录时保存的手机号
	public static String getPhone(Context context) {
		return (String) SharedPreferencesUtils.getParam(context, "phone", "");
	}

	public static boolean isMobileNO(String mobile) {
		return StringUtil.isPhoneNumber(mobile);
	}

	// 邮政编码：6 位数字
	public static boolean isPostalcode(String code) {
		return code != null && code.matches("^\\d{6}$");
	}

	// 去掉重复项，保留第一次出现的顺序
	public static List<String> removeDuplicate(List<String> list) {
		return new ArrayList<String>(new LinkedHashSet<String>(list));
	}

	/**
	 * The sign sent in POST bodies beside appkeys, account (Constants.account) and username.
	 */
	public static String getSign(String username) {
		return sign(Constants.account, username);
	}

	// url 不带参数时使用
	public static String signTheUrl(String url, String account) {
		return url + "?" + signParams(account, "");
	}

	// url 已带参数时使用
	public static String signTheUrlTwo(String url, String account) {
		return url + "&" + signParams(account, "");
	}

	// 订单和用户相关的请求，签名包含用户名
	public static String signTheUrlForOrder(String url, String account, String username) {
		return url + (url.contains("?") ? "&" : "?") + signParams(account, username);
	}

	private static String signParams(String account, String username) {
		return "appkeys=" + APP_KEY + "&account=" + account + "&sign=" + sign(account, username);
	}

	private static String sign(String account, String username) {
		return MD5.md5(APP_KEY + account + (username == null ? "" : username));
	}
}
