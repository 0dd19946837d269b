package elmerel.guide.find.bean;

/**
 * One banner image of the home screens: its url path.
 */
public class ImageUrlBean {

	private String path;

	public String getPath() {
		return path;
	}
}
