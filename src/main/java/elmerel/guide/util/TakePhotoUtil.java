package elmerel.guide.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Starts the system camera, gallery and crop screens for a head picture; the result comes back
 * to the activity's onActivityResult under the given request code.
 */
public class TakePhotoUtil {
	// 拍照，照片写入 file
	public static void takePhotoByCamera(Activity activity, File file, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, requestCode);
	}

	// 从相册选取
	public static void takePhotoAlbum(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	// 裁剪成 150x150 的正方形，结果以 Bitmap 放在 extras 的 "data" 中
	public static void startPhotoZoom(Activity activity, Uri uri, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, requestCode);
	}
}
