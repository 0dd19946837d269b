/*
 * Holds one room option as plain fields: names and text details, a price and a market price, stock
 * figures and a selection flag. The accessors only read or write their own field, and toString
 * prints all fifteen fields in declaration order.
 */
package elmerel.guide.book.bean;

import java.io.Serializable;

public class RoomsBean implements Serializable{
	/**
	 * The only field with an initializer. It is set to false, the same as the default, so a new
	 * room starts unselected.
	 */
	private boolean isSelect = false;
	private double marketPrice;//"marketPrice ":0
	private boolean isMarketable;//"isMarketable":false
	private String specificationName; // "specificationName":"测试"
	private String type;//"type":"双人间"
	/**
	 * roomfee and cost are text, so unlike price and marketPrice they hold no numeric amount here.
	 */
	private String roomfee;//"roomfee":"好的"
	private String cost;//"cost":"yi"
	/**
	 * stock and isOutOfStock are set separately; nothing here raises the flag when stock reaches 0
	 * or clears it when stock rises.
	 */
	private boolean isOutOfStock;//"isOutOfStock ":true,
	private int id;//"id ":5,
	private int stock; //"stock ":11,
	private double price ;//"price ":0.13
	private String thumbnail;//"thumbnail ":11,
	/**
	 * thumbnail, seats, scenery and airConditione are all kept as text.
	 */
	private String seats;//"seats ":11,
	private String scenery;//"scenery ":11,
	private String airConditione;//"airConditione ":11
	
	/**
	 * isSelect() and setSelect give the bean property select. getIsMarketable/setIsMarketable and
	 * getIsOutOfStock/setIsOutOfStock keep the is prefix, so reflective tools see the properties
	 * isMarketable and isOutOfStock.
	 */
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}
	public double getMarketPrice() {
		return marketPrice;
	}
	public void setIsMarketable(boolean isMarketable) {
		this.isMarketable = isMarketable;
	}
	public boolean getIsMarketable() {
		return isMarketable;
	}
	public void setSpecificationName(String specificationName) {
		this.specificationName = specificationName;
	}
	public String getSpecificationName() {
		return specificationName;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}
	public void setRoomfee(String roomfee) {
		this.roomfee = roomfee;
	}
	public String getRoomfee() {
		return roomfee;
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
	
	
	
	
	
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	/**
	 * Accepts any int, including negative values, with no check against isOutOfStock.
	 */
	public void setStock(int stock) {
		this.stock = stock;
	}
	public int getStock() {
		return stock;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	
	public double getPrice() {
		return price;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setSeats(String seats) {
		this.seats = seats;
	}
	public String getSeats() {
		return seats;
	}
	public void setScenery(String scenery) {
		this.scenery = scenery;
	}
	public String getScenery() {
		return scenery;
	}
	public void setAirConditione(String airConditione) {
		this.airConditione = airConditione;
	}
	public String getAirConditione() {
		return airConditione;
	}
	@Override
	public String toString() {
		return "RoomsBean [isSelect=" + isSelect + ", marketPrice="
				+ marketPrice + ", isMarketable=" + isMarketable
				+ ", specificationName=" + specificationName + ", type=" + type
				+ ", roomfee=" + roomfee + ", cost=" + cost
				+ ", isOutOfStock=" + isOutOfStock + ", id=" + id + ", stock="
				+ stock + ", price=" + price + ", thumbnail=" + thumbnail
				+ ", seats=" + seats + ", scenery=" + scenery
				+ ", airConditione=" + airConditione + "]";
	}
	
	
}
