/*
 * Holds two route totals, mileage and time, kept as text rather than numbers, so no parsing
 * happens here.
 */
package elmerel.guide.model.QRTrain;

public class ExtInfoBean {

	private String allMileage;
	private String allTime;
	
	public void setAllMileage(String allMileage) {
		this.allMileage = allMileage;
	}
	public String getAllMileage() {
		return allMileage;
	}
	public void setAllTime(String allTime) {
		this.allTime = allTime;
	}
	public String getAllTime() {
		return allTime;
	}
}
