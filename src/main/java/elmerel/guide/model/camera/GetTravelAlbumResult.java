package elmerel.guide.model.camera;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the user's album.
 */
public class GetTravelAlbumResult {
	private String date;
	private String type;
	private String isExamine;
	private int bestCameraPositionId;
	private int goodsId;
	private String reviewType;
	private ArrayList<Image> image;

	public String getDate() {
		return date;
	}

	public String getType() {
		return type;
	}

	public String getIsExamine() {
		return isExamine;
	}

	public int getBestCameraPositionId() {
		return bestCameraPositionId;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public String getReviewType() {
		return reviewType;
	}

	public ArrayList<Image> getImage() {
		return image;
	}

	public static class Image implements Serializable {
		private String mobile;

		public String getMobile() {
			return mobile;
		}
	}
}
