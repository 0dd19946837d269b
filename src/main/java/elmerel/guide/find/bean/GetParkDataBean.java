package elmerel.guide.find.bean;

/**
 * Live parking data of a site: status and, in result, the site, its free spaces and position.
 */
public class GetParkDataBean {

	private boolean status;
	private ResultBean result;

	public boolean isStatus() {
		return status;
	}

	public ResultBean getResult() {
		return result;
	}

	public static class ResultBean {

		private String siteName;
		private String left; // free parking spaces
		private String latitude;
		private String longitude;

		public String getSiteName() {
			return siteName;
		}

		public String getLeft() {
			return left;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getLongitude() {
			return longitude;
		}
	}
}
