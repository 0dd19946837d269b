package elmerel.guide.model;

import java.util.List;

/**
 * Reply of the WeChat shop group call: the product ids of a group.
 */
public class productIDlist {
	private int errcode;
	private Group_Detail group_Detail;

	public int getErrcode() {
		return errcode;
	}

	public Group_Detail getGroup_Detail() {
		return group_Detail;
	}

	public static class Group_Detail {
		private List<String> product_list;

		public List<String> getProduct_list() {
			return product_list;
		}
	}
}
