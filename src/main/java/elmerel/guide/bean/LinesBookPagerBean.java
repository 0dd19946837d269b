package elmerel.guide.bean;

import java.io.Serializable;

/**
 * Prices of a travel line for one date: status code (0 = success) and, in datas.rows, the adult
 * and child price texts. It travels to the order screen in a Bundle.
 */
public class LinesBookPagerBean implements Serializable {

	private int code;
	private DatasBean datas;

	public int getCode() {
		return code;
	}

	public DatasBean getDatas() {
		return datas;
	}

	public static class DatasBean implements Serializable {

		private RowsBean rows;

		public RowsBean getRows() {
			return rows;
		}

		public static class RowsBean implements Serializable {

			private String audltPrice;
			private String childPrice;

			public String getAudltPrice() {
				return audltPrice;
			}

			public String getChildPrice() {
				return childPrice;
			}
		}
	}
}
