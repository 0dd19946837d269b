package elmerel.guide.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * One image part of a multipart upload (PostUploadRequest): form field name, file name, mime type
 * and the bitmap's PNG bytes.
 */
public class FormImage {

	private final Bitmap mBitmap;

	public FormImage(Bitmap bitmap) {
		this.mBitmap = bitmap;
	}

	/** Form field name, the same the member upload uses. */
	public String getName() {
		return "f_file[]";
	}

	public String getFileName() {
		return "image.png";
	}

	public String getMime() {
		return "image/png";
	}

	public byte[] getValue() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		return bos.toByteArray();
	}
}
