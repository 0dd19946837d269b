/*
 * Wraps one cached value with its key and the time it was stored, and reports whether it is still
 * fresh: every setData call restamps lastUpdated, and expiration is a span in milliseconds where
 * -1 means the entry never expires.
 */
package elmerel.guide.cache;

import java.io.Serializable;

public class CacheData<T> implements Serializable {
	
	private T data;

	private String key;
	
	/** 缓存时间 */
	private long lastUpdated;
	
	/** 有效时间 */
	private long expiration = -1;
	
	public CacheData(String key, T data) {
		// Passes -1, so an entry built without an expiration stays valid forever.
		this(key, data, -1);
	}
	
	public CacheData(String key, T data, long expiration) {
		this.key = key;
		this.expiration = expiration;
		setData(data);
	}
	
	public void setData(T data) {
		this.data = data;
		lastUpdated = System.currentTimeMillis();
	}
	
	/**
	 * @Description : 缓存是否过期
	 */
	public boolean isValid() {
		// Example: with expiration 60000 and lastUpdated 1000, the entry is valid while the clock
		// reads below 61000; at exactly 61000 the strict comparison makes it invalid.
		return expiration == -1 || (lastUpdated + expiration) > System.currentTimeMillis();
	}
	
	public String getKey() {
		return key;
	}
	
	public T getData() {
		return data;
	}
	
}
