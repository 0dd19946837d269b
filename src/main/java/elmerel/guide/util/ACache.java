/*
 * Stores string and Serializable values as Java-serialized files, one per key, in a named folder
 * under the app's cache directory. Each file is named by MD5.md5 of its key. get hands out one
 * ACache per folder path, so all callers of a folder share one instance and its lock. Reading a
 * missing key, or a file that fails to deserialize, gives null, and a failed write deletes the
 * file.
 */
package elmerel.guide.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A small file cache that keeps a booking form across screens: one folder per cache name under
 * the app's cache directory, one file per key (a string, or a Serializable object). Values stay
 * until clear().
 */
public class ACache {
	/**
	 * Keyed by absolute folder path, so different Context objects of the same app reach the same
	 * instance.
	 */
	private static final Map<String, ACache> caches = new HashMap<String, ACache>();
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		// The result of mkdirs is not checked; if the folder is missing, writes fail and are
		// logged.
		dir.mkdirs();
	}

	public static synchronized ACache get(Context context, String cacheName) {
		File dir = new File(context.getCacheDir(), cacheName);
		ACache cache = caches.get(dir.getAbsolutePath());
		if (cache == null) {
			cache = new ACache(dir);
			caches.put(dir.getAbsolutePath(), cache);
		}
		return cache;
	}

	public void put(String key, String value) {
		write(key, value);
	}

	public void put(String key, Serializable value) {
		write(key, value);
	}

	// 没有该键时为 null
	public String getAsString(String key) {
		Object o = read(key);
		// A key holding any non-String object also reads as null here.
		return o instanceof String ? (String) o : null;
	}

	// 没有该键时为 null
	public Object getAsObject(String key) {
		return read(key);
	}

	public synchronized void clear() {
		// Deletes only files directly in the folder; listFiles gives null if the folder is
		// missing.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	private synchronized void write(String key, Object value) {
		File f = file(key);
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
			out.writeObject(value);
			out.close();
		} catch (IOException e) {
			LogUtil.e("ACache put " + key + ": " + e);
			// A half-written file is removed, so a later read sees the key as absent rather than
			// corrupt.
			f.delete();
		}
	}

	private synchronized Object read(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
			Object o = in.readObject();
			in.close();
			return o;
		} catch (IOException | ClassNotFoundException e) {
			LogUtil.e("ACache get " + key + ": " + e);
			return null;
		}
	}

	private File file(String key) {
		// Hashing the key makes any string usable as a file name.
		return new File(dir, MD5.md5(key));
	}
}
