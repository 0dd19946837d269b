package elmerel.guide.util;

import java.text.DecimalFormat;

/**
 * Checks and formats used by the order, comment and booking screens. Date formatting is the same
 * as StringUtils.dateFotmat.
 */
public class StringUtil {

	// 把毫秒转化成日期 yyyy-MM-dd
	public static String dateFotmat(long onTime) {
		return StringUtils.dateFotmat(onTime);
	}

	// 手机号码：1 开头的 11 位数字
	public static boolean isPhoneNumber(String phone) {
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	public static boolean isMobile(String phone) {
		return isPhoneNumber(phone);
	}

	// 身份证号码：15 位数字，或 17 位数字加一位数字或 X
	public static boolean isCard(String card) {
		return card != null && card.matches("^(\\d{15}|\\d{17}[\\dXx])$");
	}

	// 密码只能由字母和数字组成
	public static boolean isCharter(String str) {
		return str != null && str.matches("^[A-Za-z0-9]+$");
	}

	// 评分保留一位小数，如 4.67 显示为 4.7
	public static String changeDouble(double d) {
		return new DecimalFormat("0.0").format(d);
	}

	// 给网页内容中的图片加上宽度，使其按屏幕宽度显示
	public static String AnalyzeContent(String strVal) {
		if (strVal == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(strVal);
		int start = sb.indexOf("<img");
		while (start != -1) {
			sb.insert(start + 4, " width=100% ");
			start = sb.indexOf("<img", start + 15);
		}
		return sb.toString();
	}
}
