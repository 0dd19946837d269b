package elmerel.guide.find.bean;

/**
 * Live visitor flow of a site: status and, in result, the site, the visitors inside and its
 * position.
 */
public class GetTourFlowBean {

	private boolean status;
	private TourFlowBeanResult result;

	public boolean isStatus() {
		return status;
	}

	public TourFlowBeanResult getResult() {
		return result;
	}

	public static class TourFlowBeanResult {

		private String siteName;
		private String inside; // visitors now inside
		private String latitude;
		private String longitude;

		public String getSiteName() {
			return siteName;
		}

		public String getInside() {
			return inside;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getLongitude() {
			return longitude;
		}
	}
}
