/*
 * Supplies one shared Volley ImageLoader, which checks its ImageCache before it queues a network
 * request. init must run before getImageLoader, and it needs RequestManager's queue to exist
 * already. Each call to init replaces the loader and its cache. The disk cache names each file by
 * the MD5 of its URL and trims the folder after every write.
 */
package elmerel.guide.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

import elmerel.guide.model.RequestManager;

/**
 * The Volley ImageLoader behind every NetworkImageView. init picks the cache: MEMORY keeps
 * decoded bitmaps in an LruCache of cacheSize bytes; DISK writes them, compressed with the given
 * format and quality, to a folder of the app's cache directory named after uniqueName, deleting
 * the oldest files beyond cacheSize bytes. Needs RequestManager.init first.
 */
public class ImageCacheManager {
	public enum CacheType {
		DISK, MEMORY
	}

	private static ImageCacheManager mInstance;
	private ImageLoader mImageLoader;

	public static synchronized ImageCacheManager getInstance() {
		if (mInstance == null) {
			mInstance = new ImageCacheManager();
		}
		return mInstance;
	}

	public void init(Context context, String uniqueName, int cacheSize, Bitmap.CompressFormat compressFormat,
			int quality, CacheType type) {
		ImageLoader.ImageCache cache;
		if (type == CacheType.DISK) {
			// Hashing uniqueName gives a folder name that is valid on the file system whatever
			// characters the caller passes.
			cache = new DiskCache(new File(context.getCacheDir(), "images_" + MD5.md5(uniqueName)), cacheSize,
					compressFormat, quality);
		} else {
			cache = new MemoryCache(cacheSize);
		}
		mImageLoader = new ImageLoader(RequestManager.getRequestQueue(), cache);
	}

	/**
	 * Throws until init has run, so a missing init fails at once rather than as a null loader.
	 */
	public ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			throw new IllegalStateException("ImageCacheManager.init was not called");
		}
		return mImageLoader;
	}

	private static class MemoryCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
		MemoryCache(int maxBytes) {
			super(maxBytes);
		}

		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Counting bitmap bytes makes the LruCache limit a byte budget rather than an entry
			// count.
			return value.getByteCount();
		}

		@Override
		public Bitmap getBitmap(String url) {
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}

	private static class DiskCache implements ImageLoader.ImageCache {
		private final File dir;
		private final long maxBytes;
		private final Bitmap.CompressFormat format;
		private final int quality;

		DiskCache(File dir, long maxBytes, Bitmap.CompressFormat format, int quality) {
			this.dir = dir;
			this.maxBytes = maxBytes;
			this.format = format;
			this.quality = quality;
			dir.mkdirs();
		}

		@Override
		public synchronized Bitmap getBitmap(String url) {
			File f = new File(dir, MD5.md5(url));
			return f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
		}

		@Override
		public synchronized void putBitmap(String url, Bitmap bitmap) {
			// Any URL maps to a 32-hex-digit name, and the same URL always maps to the same file,
			// which is overwritten on a repeat put.
			File f = new File(dir, MD5.md5(url));
			try {
				FileOutputStream out = new FileOutputStream(f);
				bitmap.compress(format, quality, out);
				out.close();
			} catch (IOException e) {
				LogUtil.e("image cache write " + f + ": " + e);
			}
			// trim runs even after a failed write, so the folder is still held to its byte limit.
			trim();
		}

		/**
		 * Sums the sizes, sorts the files oldest-modified first and deletes from the front until
		 * the total is within maxBytes. For example, with maxBytes 100 and files of 40, 50 and 30
		 * bytes (oldest first, 120 in all), only the 40-byte file goes and 80 remain. The file
		 * just written is the newest, so it is deleted last.
		 */
		private void trim() {
			File[] files = dir.listFiles();
			long total = 0;
			for (File f : files) {
				total += f.length();
			}
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					return Long.compare(a.lastModified(), b.lastModified());
				}
			});
			for (int i = 0; i < files.length && total > maxBytes; i++) {
				total -= files[i].length();
				files[i].delete();
			}
		}
	}
}
