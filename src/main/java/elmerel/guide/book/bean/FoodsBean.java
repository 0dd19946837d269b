/*
 * Holds one item entry of the kind FoodDetailBean keeps in its foods list: prices, stock, type and
 * two boolean flags, all set and read as plain bean properties with no checks.
 */
package elmerel.guide.book.bean;

import java.io.Serializable;

public class FoodsBean implements Serializable {
	private int id;
	private double marketPrice;
	private String thumbnail;
	private double price;
	private int stock;
	/**
	 * Its accessors are getIsMarketable and setIsMarketable, so the bean property is named
	 * isMarketable rather than marketable.
	 */
	private boolean isMarketable;
	private String type;
	private String specificationName;
	/**
	 * A String, while price and marketPrice are doubles, so any arithmetic with it needs parsing
	 * first.
	 */
	private String cost;
	/**
	 * Nothing links this flag to stock. A stock of 0 with isOutOfStock false can be stored, and
	 * callers decide which one to trust.
	 */
	private boolean isOutOfStock;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getPrice() {
		return price;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public int getStock() {
		return stock;
	}

	public void setIsMarketable(boolean isMarketable) {
		this.isMarketable = isMarketable;
	}

	public boolean getIsMarketable() {
		return isMarketable;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setSpecificationName(String specificationName) {
		this.specificationName = specificationName;
	}

	public String getSpecificationName() {
		return specificationName;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getCost() {
		return cost;
	}

	public void setIsOutOfStock(boolean isOutOfStock) {
		this.isOutOfStock = isOutOfStock;
	}

	public boolean getIsOutOfStock() {
		return isOutOfStock;
	}

	/**
	 * Concatenates all ten fields, with nulls shown as null.
	 */
	@Override
	public String toString() {
		return "FoodsBean [id=" + id + ", marketPrice=" + marketPrice
				+ ", thumbnail=" + thumbnail + ", price=" + price + ", stock="
				+ stock + ", isMarketable=" + isMarketable + ", type=" + type
				+ ", specificationName=" + specificationName + ", cost=" + cost
				+ ", isOutOfStock=" + isOutOfStock + "]";
	}

}
