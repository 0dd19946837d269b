/*
 * Holds one travel-note entry built in code through its setters: two drawable ids, a title,
 * content and a name.
 */
package elmerel.guide.model;

/**
 * One travel-note or guide entry built in code (drawable ids and texts).
 */
public class TravelsBean {
	/**
	 * Image ids are ints that stay 0 until set, and Android never gives a resource the id 0.
	 */
	private int image01;
	private int image02;
	private String title;
	private String content;
	private String name;

	public int getImage01() {
		return image01;
	}

	public void setImage01(int image01) {
		this.image01 = image01;
	}

	public int getImage02() {
		return image02;
	}

	public void setImage02(int image02) {
		this.image02 = image02;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
