package elmerel.guide.book.bean;

/**
 * One travel line (route) of a travel agency: data, price, score, departure city, days and
 * its recommendation text.
 */
public class TravelRouteBean {

	private int id;
	private String name;
	private String image;
	private double price;
	private double score;
	private String phone;
	private String introduction;
	private String departureCity;
	private int travelDays;
	private String recommended;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public double getPrice() {
		return price;
	}

	public double getScore() {
		return score;
	}

	public String getPhone() {
		return phone;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getDepartureCity() {
		return departureCity;
	}

	public int getTravelDays() {
		return travelDays;
	}

	public String getRecommended() {
		return recommended;
	}
}
