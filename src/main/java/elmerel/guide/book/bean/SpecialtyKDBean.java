package elmerel.guide.book.bean;

import java.util.List;

/**
 * The delivery (express) methods a specialty can be sent with.
 */
public class SpecialtyKDBean {

	private List<methods> methods;

	public List<methods> getMethods() {
		return methods;
	}

	/**
	 * One delivery method: its name and its first-weight price.
	 */
	public static class methods {

		private String name;
		private double defaultFirstPrice;

		public String getName() {
			return name;
		}

		public double getDefaultFirstPrice() {
			return defaultFirstPrice;
		}
	}
}
