package elmerel.guide.model;

/**
 * One home-page banner ad; path is the image URL.
 */
public class AdsBean {
	private String path;

	public String getPath() {
		return path;
	}
}
