/*
 * Holds one image in several sizes and is the element type of the image lists in EnjoyDetailBean,
 * MyCommentsBean and ShootSpotDetail. Unlike most beans here it has setters, so code can build or
 * change an instance, and it is Serializable so it can travel inside the Serializable replies that
 * hold it.
 */
package elmerel.guide.model;

import java.io.Serializable;

/**
 * One product image in its sizes (large, medium, mobile, source, thumbnail) with its title.
 */
public class ProductImages implements Serializable {
	private String large;
	private String medium;
	private String mobile;
	/**
	 * order is a boxed Integer, so it stays null until set rather than 0.
	 */
	private Integer order;
	private String source;
	private String thumbnail;
	private String title;

	public String getLarge() {
		return large;
	}

	/**
	 * Each setter stores the given reference as is, null included; nothing checks the value.
	 */
	public void setLarge(String large) {
		this.large = large;
	}

	public String getMedium() {
		return medium;
	}

	public void setMedium(String medium) {
		this.medium = medium;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
