package elmerel.guide.Fragment.Didi.bean;

/**
 * Reply of creating a guide order: the order sn and the result.
 */
public class GuideOrderResponse {

	private String sn;
	private GuideOrderResponseResult result;

	public String getSn() {
		return sn;
	}

	public GuideOrderResponseResult getResult() {
		return result;
	}
}
