/*
 * Sends a list of images as one multipart/form-data POST. The constructor builds the entity once,
 * one part per FormImage named by getName, with its content, MIME type and file name. Volley then
 * calls getBodyContentType and getBody, which both read that entity, so the boundary in the header
 * matches the body.
 */
package elmerel.guide.util;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyLog;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * POSTs images as multipart/form-data, one binary part per FormImage; the reply arrives as a
 * String.
 */
public class PostUploadRequest extends PostRequest {
	private final HttpEntity mEntity;

	public PostUploadRequest(String url, List<FormImage> listItem, ResponseListener listener) {
		// Null params: the body comes from getBody below, not from form encoding.
		super(url, null, listener);
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		for (FormImage formImage : listItem) {
			builder.addBinaryBody(formImage.getName(), formImage.getValue(),
					ContentType.create(formImage.getMime()), formImage.getFileName());
		}
		mEntity = builder.build();
	}

	@Override
	public String getBodyContentType() {
		return mEntity.getContentType().getValue();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			mEntity.writeTo(bos);
		} catch (IOException e) {
			VolleyLog.e("IOException writing to ByteArrayOutputStream");
		}
		return bos.toByteArray();
	}
}
