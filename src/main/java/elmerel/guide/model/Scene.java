package elmerel.guide.model;

/**
 * One entry of the local guide menus, built in code (drawable id, title, text).
 */
public class Scene {
	private int image;
	private String title;
	private String price;

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
