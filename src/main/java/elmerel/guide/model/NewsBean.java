/*
 * Holds one news item as flat, read-only fields; it is Serializable as a whole, since each field
 * is a primitive or a String.
 */
package elmerel.guide.model;

import java.io.Serializable;

/**
 * One news item; the dates are epoch milliseconds.
 */
public class NewsBean implements Serializable {
	private int id;
	private String title;
	private String image;
	private String text;
	private String content;
	/**
	 * An absent date stays 0, which as epoch milliseconds is the start of 1970.
	 */
	private long createDate;
	private long modifyDate;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getText() {
		return text;
	}

	public String getContent() {
		return content;
	}

	public long getCreateDate() {
		return createDate;
	}

	public long getModifyDate() {
		return modifyDate;
	}
}
