package elmerel.guide.bean;

import java.io.Serializable;

/**
 * One room type of a hotel; only its title is shown.
 */
public class RoomTypes implements Serializable {

	private String title;

	public String getTitle() {
		return title;
	}
}
