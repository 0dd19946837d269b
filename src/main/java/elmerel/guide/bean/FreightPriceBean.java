package elmerel.guide.bean;

/**
 * Reply of the freight price query: status code (0 = success) and the freight in datas.price.
 */
public class FreightPriceBean {

	private int code;
	private DatasBean datas;

	public int getCode() {
		return code;
	}

	public DatasBean getDatas() {
		return datas;
	}

	public static class DatasBean {

		private double price;

		public double getPrice() {
			return price;
		}
	}
}
