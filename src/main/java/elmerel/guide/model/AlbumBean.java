package elmerel.guide.model;

import java.util.List;

/**
 * One sample album row built in code: its state, type, time and photos (drawable ids).
 */
public class AlbumBean {
	private String state;
	private String type;
	private String time;
	private List<PhotoBean> photos;

	public void setState(String state) {
		this.state = state;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setPhotos(List<PhotoBean> photos) {
		this.photos = photos;
	}

	public class PhotoBean {
		private int imageUrl;

		public void setImageUrl(int imageUrl) {
			this.imageUrl = imageUrl;
		}
	}
}
