package elmerel.guide.util;

import android.graphics.Bitmap;

/**
 * A picked photo (or video): its file path and the thumbnail shown for it.
 */
public class ImageItem {
	public String imagePath;
	private Bitmap bitmap;

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
