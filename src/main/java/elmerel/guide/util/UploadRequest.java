/*
 * Sends a string map as a URL-encoded form POST body. The constructor gives the parent a null body
 * and keeps the map, and getBody joins the entries into key=value pairs separated by "&" and
 * encoded as UTF-8 bytes, writing keys and values as given. A null or empty map falls back to the
 * parent's body.
 */
package elmerel.guide.util;

import com.android.volley.AuthFailureError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public class UploadRequest extends PostRequest{
    private Map<String, String> mItemForm;

    public UploadRequest(String url, Map<String, String> map, ResponseListener listener) {
        super(url, null, listener);
        this.mItemForm = map;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (mItemForm == null || mItemForm.size() == 0){
            return super.getBody();
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        for (Map.Entry<String, String> item : mItemForm.entrySet()) {
            StringBuffer itemValue = new StringBuffer();
            // The separator goes in only after something has been written, so the first pair has
            // none. For example, {a=1, b=2} becomes "a=1&b=2", in the map's iteration order.
            if (outputStream.size() > 0) {
                itemValue.append("&");
            }
            itemValue.append(item.getKey()).append("=").append(item.getValue());
            try {
                outputStream.write(itemValue.toString().getBytes("utf-8"));
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return outputStream.toByteArray();
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded;charset=utf-8";
    }
}
