/*
 * Holds one travel agency's detail reply: a name, a numeric score, two text score totals, contact
 * and location, its routes as goodsList, the score-info objects and a status message. It only
 * exposes getters and does not implement Serializable.
 */
package elmerel.guide.model;

import elmerel.guide.book.bean.TravelRouteBean;
import java.util.List;

/**
 * Detail of one travel agency with its scores and routes.
 */
public class TravelBean {
	private String name;
	/**
	 * score is a double, while zzScoreTotal and officialScoreTotal are Strings, so combining them
	 * needs parsing.
	 */
	private double score;
	private String zzScoreTotal;
	private String officialScoreTotal;
	private String address;
	private String phone;
	/**
	 * Coordinates are Strings; a null or non-numeric one makes Double.parseDouble throw.
	 */
	private String latitude;
	private String longitude;
	private List<TravelRouteBean> goodsList;
	private ZzInfo zzInfo;
	private OfficialScoreInfo officialScoreInfo;
	private MultipleScorePercent multipleScorePercent;
	/**
	 * Status of the call; null if the reply held none.
	 */
	private Message message;

	public String getName() {
		return name;
	}

	public double getScore() {
		return score;
	}

	public String getZzScoreTotal() {
		return zzScoreTotal;
	}

	public String getOfficialScoreTotal() {
		return officialScoreTotal;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public List<TravelRouteBean> getGoodsList() {
		return goodsList;
	}

	public ZzInfo getZzInfo() {
		return zzInfo;
	}

	public OfficialScoreInfo getOfficialScoreInfo() {
		return officialScoreInfo;
	}

	public MultipleScorePercent getMultipleScorePercent() {
		return multipleScorePercent;
	}

	public Message getMessage() {
		return message;
	}
}
