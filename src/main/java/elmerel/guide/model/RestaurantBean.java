/*
 * Holds the restaurant list reply: each row is one place with contact, location, score, price and
 * text fields, plus its rooms and foods. Rows and rooms implement Serializable so that a single
 * row can be passed on; the outer list holder does not. Only desc and dining_env have setters, so
 * those are the two fields code can fill or replace after a row is built.
 */
package elmerel.guide.model;

import elmerel.guide.book.bean.FoodsBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the restaurant (farm stay) list call.
 */
public class RestaurantBean {
	private List<FoodResult> result;

	public List<FoodResult> getResult() {
		return result;
	}

	/**
	 * One place; latitude, longitude, distance and score are Strings, while price is a double that
	 * reads 0.0 when absent.
	 */
	public static class FoodResult implements Serializable {
		private String id;
		private String name;
		private String image;
		private String score;
		private String telephone;
		private String address;
		private String latitude;
		private String longitude;
		private String distance;
		private String intro;
		private double price;
		private String recommendId;
		/**
		 * Each of the two setters below replaces the old value outright.
		 */
		private String desc;
		private String dining_env;
		/**
		 * Typed as ArrayList; serializing a row writes the list with its elements, so it works
		 * only if FoodsBean is serializable too.
		 */
		private ArrayList<Room> rooms;
		private ArrayList<FoodsBean> foods;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getImage() {
			return image;
		}

		public String getScore() {
			return score;
		}

		public String getTelephone() {
			return telephone;
		}

		public String getAddress() {
			return address;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public String getDistance() {
			return distance;
		}

		public String getIntro() {
			return intro;
		}

		public double getPrice() {
			return price;
		}

		public String getRecommendId() {
			return recommendId;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getDining_env() {
			return dining_env;
		}

		public void setDining_env(String dining_env) {
			this.dining_env = dining_env;
		}

		public ArrayList<Room> getRooms() {
			return rooms;
		}

		public ArrayList<FoodsBean> getFoods() {
			return foods;
		}
	}

	/**
	 * Room is declared in RestaurantBean beside FoodResult, not inside it, so other code names it
	 * RestaurantBean.Room.
	 */
	public static class Room implements Serializable {
		private String id;
		private String type;
		/**
		 * All room facts, seat count, area and fee included, are Strings, so any figure needs
		 * parsing before use.
		 */
		private String seats;
		private String thumbnail;
		private String area;
		private String scenery;
		private String airConditione;
		private String roomfee;
		private String other;

		public String getId() {
			return id;
		}

		public String getType() {
			return type;
		}

		public String getSeats() {
			return seats;
		}

		public String getThumbnail() {
			return thumbnail;
		}

		public String getArea() {
			return area;
		}

		public String getScenery() {
			return scenery;
		}

		public String getAirConditione() {
			return airConditione;
		}

		public String getRoomfee() {
			return roomfee;
		}

		public String getOther() {
			return other;
		}
	}
}
