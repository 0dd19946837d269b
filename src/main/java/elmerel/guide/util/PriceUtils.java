package elmerel.guide.util;

import java.math.BigDecimal;

/**
 * Price arithmetic without binary floating-point error, rounded to the fen (2 decimals).
 */
public class PriceUtils {
	// 单价 * 数量，如 99.9 * 3 = 299.7
	public static double multiply(double price, int num) {
		return new BigDecimal(Double.toString(price)).multiply(new BigDecimal(num))
				.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
