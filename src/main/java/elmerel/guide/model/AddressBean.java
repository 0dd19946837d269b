/*
 * A receiver address with only getters. It is Serializable so the whole address can travel as an
 * Intent extra, as it does under address.
 */
package elmerel.guide.model;

import java.io.Serializable;

/**
 * A receiver address handed back to the order forms under "address".
 */
public class AddressBean implements Serializable {
	private int id;
	private String consignee;
	private String phone;
	private String zipCode;
	private String areaname;
	private String street;
	private String address;

	public int getId() {
		return id;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getPhone() {
		return phone;
	}

	public String getZipCode() {
		return zipCode;
	}

	public String getAreaname() {
		return areaname;
	}

	public String getStreet() {
		return street;
	}

	public String getAddress() {
		return address;
	}
}
