/*
 * Uploads one bitmap as the only form image in a POST request, hands the listener to that request
 * and adds it to the shared Volley queue.
 */
package elmerel.guide.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class UploadApi {

	/**
	 * 上传图片
	 * @param bitmap
	 * @param listener
	 */
	public static void uploadImg(Bitmap bitmap, ResponseListener listener) {
		List<FormImage> formList = new ArrayList<FormImage>();
		formList.add(new FormImage(bitmap));
		PostUploadRequest postUploadRequest = new PostUploadRequest("http://upload.example:8000/app/api/file/uploadMore.jhtml", formList,listener);

		// 提交请求
		VolleyUtil.getRequestQueue().add(postUploadRequest);
	}
}
