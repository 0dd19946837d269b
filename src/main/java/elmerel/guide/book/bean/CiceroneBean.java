package elmerel.guide.book.bean;

import java.io.Serializable;

/**
 * One guide (cicerone) of the guide lists: data, score, daily price and which checks
 * (real name, guide card, driving licence) are passed. It travels to the order screen in an Intent.
 */
public class CiceroneBean implements Serializable {

	private int id;
	private String name;
	private String image;
	private String phone;
	private String introduction;
	private double score;
	private int scoreCount;
	private double price;
	private boolean realName; // 实名认证
	private boolean hasGuideCard; // 导游证
	private boolean driving; // 驾驶证

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getPhone() {
		return phone;
	}

	public String getIntroduction() {
		return introduction;
	}

	public double getScore() {
		return score;
	}

	public int getScoreCount() {
		return scoreCount;
	}

	public double getPrice() {
		return price;
	}

	public boolean isRealName() {
		return realName;
	}

	public boolean isHasGuideCard() {
		return hasGuideCard;
	}

	public boolean isDriving() {
		return driving;
	}
}
