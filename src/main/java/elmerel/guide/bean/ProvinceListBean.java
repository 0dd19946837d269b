package elmerel.guide.bean;

import java.util.List;

/**
 * Reply of the province list: status code (0 = success) and the provinces in datas.area, each
 * a display name (value) and an area code.
 */
public class ProvinceListBean {

	private int code;
	private DatasBean datas;

	public int getCode() {
		return code;
	}

	public DatasBean getDatas() {
		return datas;
	}

	public static class DatasBean {
		private List<AreaBean> area;

		public List<AreaBean> getArea() {
			return area;
		}

		public static class AreaBean {
			private String code;
			private String value;

			public String getCode() {
				return code;
			}

			public String getValue() {
				return value;
			}
		}
	}
}
