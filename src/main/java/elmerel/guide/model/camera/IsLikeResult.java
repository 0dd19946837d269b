package elmerel.guide.model.camera;

import elmerel.guide.model.Message;

/**
 * Reply of the photo like call.
 */
public class IsLikeResult {
	private Message message;
	private boolean likedSuccess;
	private int likes;

	public Message getMessage() {
		return message;
	}

	public boolean getLikedSuccess() {
		return likedSuccess;
	}

	public int getLikes() {
		return likes;
	}
}
