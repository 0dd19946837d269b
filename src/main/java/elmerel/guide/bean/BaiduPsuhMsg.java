/*
 * Serializable holder for one push message about a product. It carries the product's description,
 * id, price, picture, position, distance, type and read flag, all as strings. It has no logic
 * beyond accessors and a toString that prints every field, and BaiduPushResult wraps one instance.
 */
package elmerel.guide.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * renaming a field changes it, and objects serialized before that change can no longer be read.
 */
public class BaiduPsuhMsg implements Serializable {
	private String productDesc;
	private String goodsId;
	/**
	 * Values that are numbers, such as distance, price, score count and the coordinates, are kept
	 * as text. Callers must parse them and handle null or malformed strings themselves.
	 */
	private String distance;
	private String scoreCount;// 累计评论条数
	private String price;
	private String productPic;// 图片地址
	private String msgType;
	private String longitude;
	private String latitude;
	private String productName;
	private String productType;
	/**
	 * Stored as a string, and isRead returns that string rather than a boolean, so any check must
	 * compare its text.
	 */
	private String isRead;

	

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getScoreCount() {
		return scoreCount;
	}

	public void setScoreCount(String scoreCount) {
		this.scoreCount = scoreCount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProductPic() {
		return productPic;
	}

	public void setProductPic(String productPic) {
		this.productPic = productPic;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String isRead() {
		return isRead;
	}

	public void setRead(String isRead) {
		this.isRead = isRead;
	}

	/**
	 * Prints fields in declaration order; a null field appears as the word null.
	 */
	@Override
	public String toString() {
		return "BaiduPsuhMsg [productDesc=" + productDesc + ", goodsId=" + goodsId + ", distance=" + distance + ", scoreCount=" + scoreCount
				+ ", price=" + price + ", productPic=" + productPic + ", msgType=" + msgType + ", longitude=" + longitude + ", latitude="
				+ latitude + ", productName=" + productName + ", productType=" + productType + ", isRead=" + isRead + "]";
	}

}
