package elmerel.guide.model.camera;

import elmerel.guide.model.Message;

/**
 * Reply of an image upload: the message and the stored image URL.
 */
public class UploadImageResult {
	private Message message;
	private String url;

	public Message getMessage() {
		return message;
	}

	public String getUrl() {
		return url;
	}
}
