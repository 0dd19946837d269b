package elmerel.guide.model;

/**
 * The merchant the user pays or books at, held once for the app.
 */
public class TenantBean {
	private int id;
	private int goodsId;
	private String subject;

	public int getId() {
		return id;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public String getSubject() {
		return subject;
	}

	private static TenantBean instance;
	
	public static TenantBean getInstance() {
		if (instance == null) {
			instance = new TenantBean();
		}
		return instance;
	}
}
