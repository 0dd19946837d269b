package elmerel.guide.model;

import java.io.Serializable;

/**
 * One ticket kind with its name and price.
 */
public class SpecificationValue implements Serializable {
	private String name;
	private double price;

	public String getName() {
		return name;
	}

	public double getPrice() {
		return price;
	}
}
