/*
 * Holds cache expiration spans in milliseconds, each built from the one before: a minute is 60000,
 * so a week comes to 604800000, plus one key constant.
 */
package elmerel.guide.cache;

public class CacheUtils {

	/** 1分有效 */
	public static final long EXPIRATION_MINUTE = 60 * 1000;

	/** 1小时有效 */
	public static final long EXPIRATION_HOUR = EXPIRATION_MINUTE * 60;

	/** 1天有效 */
	public static final long EXPIRATION_DAY = EXPIRATION_HOUR * 24;

	/** 1周 */
	public static final long EXPIRATION_WEEK = EXPIRATION_DAY * 7;

	/** 缓存 key: 测试信息 */
	public static final String KEY_TEST = "key_test";
	
}
