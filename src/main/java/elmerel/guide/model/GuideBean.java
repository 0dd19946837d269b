package elmerel.guide.model;

/**
 * One tag or guide entry: a title and its HTML content.
 */
public class GuideBean {
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
