/*
 * Holds one recommended product as flat, read-only fields; it does not implement Serializable.
 */
package elmerel.guide.model;

/**
 * One recommended product of the home and booking pages.
 */
public class RecommendBean {
	private int id;
	private String name;
	private String image;
	private String text;
	private double price;
	/**
	 * score and scoreCount are both doubles that default to 0.0; the count needs rounding to show
	 * as a whole number.
	 */
	private double score;
	private double scoreCount;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getText() {
		return text;
	}

	public double getPrice() {
		return price;
	}

	public double getScore() {
		return score;
	}

	public double getScoreCount() {
		return scoreCount;
	}
}
