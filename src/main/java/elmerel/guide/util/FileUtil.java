package elmerel.guide.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
	/**
	 * Writes the bitmap as a JPEG into the app's cache folder and returns the file's path, or
	 * null when it cannot be written.
	 */
	public static String saveFile(Context context, String fileName, Bitmap bitmap) {
		File file = new File(context.getCacheDir(), fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			LogUtil.e("saveFile " + file + ": " + e);
			return null;
		}
	}
}
