package elmerel.guide.model;

/**
 * Reply of the confirm-receipt call; type is "success" when it worked.
 */
public class ConfirmGoodsBean {
	private String type;

	public String getType() {
		return type;
	}
}
