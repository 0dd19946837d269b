package elmerel.guide.model;

/**
 * Reply of the demand-order cancel call; result.result.status is "canceled" when it worked.
 */
public class DidiCancel {
	private DidiResult result;

	public DidiResult getResult() {
		return result;
	}

	public static class DidiResult {
		private ResultDetail result;

		public ResultDetail getResult() {
			return result;
		}

		public static class ResultDetail {
			private String status;

			public String getStatus() {
				return status;
			}
		}
	}
}
