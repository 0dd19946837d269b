/*
 * Holds one point's data: a name and abbreviated name, an image string, two prices, ids,
 * coordinates as doubles, an address, a distance, a rating and a data type. Every field is public,
 * so callers can read a field directly or through its getter, and neither path validates values.
 * toString labels the object "Zone" and prints only the id, abbreviated name, coordinates and
 * distance.
 */
package elmerel.guide.model;

public class ArViewModel {

	public String sName;
	public String sAbName;
	public String sImage;
	public int iPrice;
	public int iListPrice;
	public int id;
	public double longitude;
	public double latitude;
	public String sAddress;
	public int uContentID;
	/**
	 * Boxed Integer, so it stays null until set; unboxing an unset distance into an int throws
	 * NullPointerException.
	 */
	public Integer distance;
	public int startRting=0;
	/**
	 * Starts at -1 and startRting at 0 unless a setter or direct field write changes them.
	 */
	public int dataType=-1;

	public int getId() {
		return id;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getsAbName() {
		return sAbName;
	}

	public String getsName() {
		return sName;
	}

	/**
	 * May return null; see the distance field.
	 */
	public Integer getDistance() {
		return distance;
	}

	public String getsImage() {
		return sImage;
	}

	public int getiPrice() {
		return iPrice;
	}

	public int getiListPrice() {
		return iListPrice;
	}

	public String getsAddress() {
		return sAddress;
	}

	public int getuContentID() {
		return uContentID;
	}

	public int getStartRting() {
		return startRting;
	}

	public int getDataType() {
		return dataType;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Accepts null, which clears a distance set earlier.
	 */
	public void setDistance(Integer distance) {
		this.distance = distance;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setsAbName(String sAbName) {
		this.sAbName = sAbName;
	}

	public void setsImage(String sImage) {
		this.sImage = sImage;
	}

	public void setsName(String sName) {
		this.sName = sName;
	}

	public void setsAddress(String sAddress) {
		this.sAddress = sAddress;
	}

	public void setiPrice(int iPrice) {
		this.iPrice = iPrice;
	}

	public void setiListPrice(int iListPrice) {
		this.iListPrice = iListPrice;
	}

	public void setuContentID(int uContentID) {
		this.uContentID = uContentID;
	}

	public void setStartRting(int startRting) {
		this.startRting = startRting;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	/**
	 * Prints only five fields; an unset distance appears as "null".
	 */
	@Override
	public String toString() {
		return "Zone [id=" + id + ", sAbName=" + sAbName + ", latitude="
				+ latitude + ", longitude=" + longitude + ", distance="
				+ distance + "]";
	}

}
