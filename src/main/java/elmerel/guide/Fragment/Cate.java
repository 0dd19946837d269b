/*
 * Mutable holder of seven string fields (image URL, cateName, price, type, distance, rating and
 * discount), with getters, setters and a toString.
 */
package elmerel.guide.Fragment;

public class Cate {
	
	/** 图片URL*/
	private String imageUrl;
	private String cateName;
	/** 价格*/
	private String catePrice;
	/** 类型*/
	private String catetype;
	/** 距离*/
	private String distance;
	/** 评价*/
	private String evaluate;
	/** 折扣*/
	private String discount;
	/**
	 * Leaves every field null until the setters are called.
	 */
	public Cate(){
		
	}
	/**
	 * All arguments are strings taken by position in field order, so two swapped values still
	 * compile.
	 */
	public Cate(String imageUrl, String cateName,
			String catePrice, String catetype,String distance,String evaluate,String discount) {
		super();
		this.imageUrl = imageUrl;
		this.cateName = cateName;
		this.catePrice = catePrice;
		this.catetype = catetype;
		this.distance = distance;
		this.evaluate = evaluate;
		this.discount = discount;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public String getCatePrice() {
		return catePrice;
	}

	public void setCatePrice(String catePrice) {
		this.catePrice = catePrice;
	}

	public String getCatetype() {
		return catetype;
	}

	public void setCatetype(String catetype) {
		this.catetype = catetype;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getEvaluate() {
		return evaluate;
	}

	public void setEvaluate(String evaluate) {
		this.evaluate = evaluate;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}


	@Override
	public String toString() {
		// Prints every field by name; a null field appears as "null".
		return "Cate [imageUrl=" + imageUrl + ", cateName=" + cateName
				+ ", catePrice=" + catePrice + ", catetype=" + catetype
				+ ", distance=" + distance + ", evaluate=" + evaluate
				+ ", discount=" + discount + "]";
	}

	
	
}
