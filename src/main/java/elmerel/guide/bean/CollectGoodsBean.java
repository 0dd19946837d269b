package elmerel.guide.bean;

/**
 * One collected (favourite) item as stored in MyCollectGoodsTable: goods id, kind (景点, 美食,
 * 特产 ...), name, image url, score, tag text and price.
 */
public class CollectGoodsBean {

	private int id;
	private String type;
	private String name;
	private String image;
	private double score;
	private String tag;
	private double price;

	public static CollectGoodsBean getInstance(int id, String type, String name, String image, double score, String tag, double price) {
		CollectGoodsBean bean = new CollectGoodsBean();
		bean.id = id;
		bean.type = type;
		bean.name = name;
		bean.image = image;
		bean.score = score;
		bean.tag = tag;
		bean.price = price;
		return bean;
	}

	public int getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public double getScore() {
		return score;
	}

	public String getTag() {
		return tag;
	}

	public double getPrice() {
		return price;
	}
}
