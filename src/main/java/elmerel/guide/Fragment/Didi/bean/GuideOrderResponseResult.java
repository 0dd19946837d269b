package elmerel.guide.Fragment.Didi.bean;

/**
 * Result part of the guide order reply; type "success" means the order was created.
 */
public class GuideOrderResponseResult {

	private String type;

	public String getType() {
		return type;
	}
}
