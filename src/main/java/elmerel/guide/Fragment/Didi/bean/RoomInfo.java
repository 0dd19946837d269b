package elmerel.guide.Fragment.Didi.bean;

import elmerel.guide.book.bean.DefaultRoomServices;

import java.util.List;

/**
 * A room shown in the room detail window: name, image url and its service lines.
 */
public class RoomInfo {

	private String name;
	private String iamge;
	private List<DefaultRoomServices> services;

	public String getName() {
		return name;
	}

	public String getIamge() {
		return iamge;
	}

	public List<DefaultRoomServices> getServices() {
		return services;
	}
}
