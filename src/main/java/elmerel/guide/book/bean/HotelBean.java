package elmerel.guide.book.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One hotel of the apply/booking lists: its data, default room with price and services, and
 * its distance. It travels to the order screen in a Bundle.
 */
public class HotelBean implements Serializable {

	private int id;
	private String name;
	private double score;
	private String hotelTelephone;
	private String roomType;
	private String image;
	private String thumbnail;
	private String defaultRoom;
	private double defaultPrice;
	private List<DefaultRoomServices> defaultRoomServices;
	private String distance;
	private String unit;
	private String facilities; // e.g. 早餐,WiFi,24小时热水

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getScore() {
		return score;
	}

	public String getHotelTelephone() {
		return hotelTelephone;
	}

	public String getRoomType() {
		return roomType;
	}

	public String getImage() {
		return image;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getDefaultRoom() {
		return defaultRoom;
	}

	public double getDefaultPrice() {
		return defaultPrice;
	}

	public List<DefaultRoomServices> getDefaultRoomServices() {
		return defaultRoomServices;
	}

	public String getDistance() {
		return distance;
	}

	public String getUnit() {
		return unit;
	}

	public String getFacilities() {
		return facilities;
	}
}
