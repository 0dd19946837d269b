package elmerel.guide.bean;

import java.util.List;

/**
 * Pictures of a resource or product for the album screen: status code (0 = success) and the
 * images in data.images.
 */
public class ResourcesImagesListBean {

	private int code;
	private Data data;

	public int getCode() {
		return code;
	}

	public Data getData() {
		return data;
	}

	public static class Data {

		private List<Images> images;

		public List<Images> getImages() {
			return images;
		}
	}

	/**
	 * One picture: its title and the medium and source (original) urls.
	 */
	public static class Images {

		private String title;
		private String medium;
		private String source;

		public String getTitle() {
			return title;
		}

		public String getMedium() {
			return medium;
		}

		public String getSource() {
			return source;
		}
	}
}
