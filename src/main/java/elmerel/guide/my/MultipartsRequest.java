package elmerel.guide.my;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * POSTs one file (under partName) and optional text fields as multipart/form-data; the reply
 * arrives as a String.
 */
public class MultipartsRequest extends StringRequest {
	private final HttpEntity mEntity;

	public MultipartsRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
			String partName, File file, Map<String, String> params) {
		super(Method.POST, url, listener, errorListener);
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.setCharset(Charset.forName("UTF-8"));
		builder.addPart(partName, new FileBody(file));
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				builder.addTextBody(entry.getKey(), entry.getValue(),
						ContentType.create("text/plain", Charset.forName("UTF-8")));
			}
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
