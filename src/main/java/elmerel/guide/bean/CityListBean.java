package elmerel.guide.bean;

import java.util.List;

/**
 * Reply of the city list of one province: status code (0 = success) and datas.area, whose
 * entries hold the cities, each a display name (value) and an area code.
 */
public class CityListBean {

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
			private List<CitiesBean> cities;

			public List<CitiesBean> getCities() {
				return cities;
			}

			public static class CitiesBean {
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
}
