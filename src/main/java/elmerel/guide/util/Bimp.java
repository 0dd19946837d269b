/*
 * Holds shared static selection state, and decodes an image file downscaled by a power of two so
 * that neither side exceeds 1000 pixels.
 */
package elmerel.guide.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Bimp {
	public static int max = 0;
	
	public static boolean  HBture = false;
	
	public static ArrayList<ImageItem> tempSelectBitmapHB = new ArrayList<ImageItem>();
	public static ArrayList<ImageItem> tempSelectBitmapInfo = new ArrayList<ImageItem>();
	public static Bitmap revitionImageSize(String path) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions. The file is then reopened because that stream
		// is used up.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		Bitmap bitmap = null;
		// 按 2 的幂缩小，直到宽高都不超过 1000
		while (true) {
			// For a 3000×2000 image, i=1 gives 1500×1000 and fails, while i=2 gives 750×500, so
			// inSampleSize is 4.
			if ((options.outWidth >> i <= 1000)
					&& (options.outHeight >> i <= 1000)) {
				in = new BufferedInputStream(
						new FileInputStream(new File(path)));
				options.inSampleSize = (int) Math.pow(2.0D, i);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
				break;
			}
			i += 1;
		}
		return bitmap;
	}
}
