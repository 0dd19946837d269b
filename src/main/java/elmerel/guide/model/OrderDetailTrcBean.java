/*
 * Holds one order's detail as a top-level summary (sn, amount, status, dates, freight, tenant id)
 * plus one sub-object per kind of booking: goods lines, hotel, rental car, shipping, receiver and
 * guide. Every nested type implements Serializable, and every field is a primitive, String, String
 * array, Integer, ArrayList or one of those types, so the whole tree can be passed on as a single
 * Serializable object.
 */
package elmerel.guide.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the order detail call (old API). Sent to payment under "bean"; times are epoch
 * milliseconds.
 */
public class OrderDetailTrcBean implements Serializable {
	private String sn;
	private double amount;
	/**
	 * expire, createDate and offerShipTime are long millisecond values; a missing one reads as 0.
	 */
	private long expire;
	private String status;
	private String telephone;
	/**
	 * playDate is a String here but a long in GuideOrder, so the two cannot be compared without a
	 * conversion.
	 */
	private String playDate;
	private long createDate;
	private long offerShipTime;
	private double freight;
	private int commercialTenantId;
	/**
	 * Declared as ArrayList, a serializable class, rather than List, which keeps the field
	 * serializable whatever list fills it.
	 */
	private ArrayList<order> order;
	/**
	 * Each of these sub-objects is null if the reply omitted it, so check it before reading its
	 * fields.
	 */
	private Hoter_order hoter_order;
	private RentCarInformation rentCarInformation;
	private Shipping shipping;
	private Receiver receiver;
	private GuideOrder guideOrder;

	public String getSn() {
		return sn;
	}

	public double getAmount() {
		return amount;
	}

	public long getExpire() {
		return expire;
	}

	public String getStatus() {
		return status;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getPlayDate() {
		return playDate;
	}

	public long getCreateDate() {
		return createDate;
	}

	public long getOfferShipTime() {
		return offerShipTime;
	}

	public double getFreight() {
		return freight;
	}

	public int getCommercialTenantId() {
		return commercialTenantId;
	}

	public ArrayList<order> getOrder() {
		return order;
	}

	public Hoter_order getHoter_order() {
		return hoter_order;
	}

	public RentCarInformation getRentCarInformation() {
		return rentCarInformation;
	}

	public Shipping getShipping() {
		return shipping;
	}

	public Receiver getReceiver() {
		return receiver;
	}

	public GuideOrder getGuideOrder() {
		return guideOrder;
	}

	/**
	 * One goods line; quantity is an int and price a double, so unset values read as 0 and 0.0.
	 */
	public static class order implements Serializable {
		private String name;
		private String specificationName;
		private double price;
		private int quantity;
		/**
		 * The getter hands out this same array, so changes to the returned array show in this
		 * object; it is null if absent.
		 */
		private String[] specifications;

		public String getName() {
			return name;
		}

		public String getSpecificationName() {
			return specificationName;
		}

		public double getPrice() {
			return price;
		}

		public int getQuantity() {
			return quantity;
		}

		public String[] getSpecifications() {
			return specifications;
		}
	}

	/**
	 * Hotel stay; the dates are Strings, and days is an int kept beside them, not computed from
	 * them.
	 */
	public static class Hoter_order implements Serializable {
		private String hotelName;
		private String hotelRoom;
		private String phone;
		private String startDate;
		private String endDate;
		private int days;
		private String customers;

		public String getHotelName() {
			return hotelName;
		}

		public String getHotelRoom() {
			return hotelRoom;
		}

		public String getPhone() {
			return phone;
		}

		public String getStartDate() {
			return startDate;
		}

		public String getEndDate() {
			return endDate;
		}

		public int getDays() {
			return days;
		}

		public String getCustomers() {
			return customers;
		}
	}

	/**
	 * Rental-car booking; unlike the hotel, beginDate and endDate are long millisecond values.
	 */
	public static class RentCarInformation implements Serializable {
		private String cartName;
		private String attributes;
		private long beginDate;
		private long endDate;
		private String aboardPlace;
		private String name;
		private String phone;

		public String getCartName() {
			return cartName;
		}

		public String getAttributes() {
			return attributes;
		}

		public long getBeginDate() {
			return beginDate;
		}

		public long getEndDate() {
			return endDate;
		}

		public String getAboardPlace() {
			return aboardPlace;
		}

		public String getName() {
			return name;
		}

		public String getPhone() {
			return phone;
		}
	}

	/**
	 * Shipping record with the carrier name and tracking number; its createDate is a long.
	 */
	public static class Shipping implements Serializable {
		private long createDate;
		private String deliveryCorp;
		private String trackingNo;

		public long getCreateDate() {
			return createDate;
		}

		public String getDeliveryCorp() {
			return deliveryCorp;
		}

		public String getTrackingNo() {
			return trackingNo;
		}
	}

	/**
	 * Delivery address split into areaName, street and the remaining address, with the consignee
	 * and phone.
	 */
	public static class Receiver implements Serializable {
		private String consignee;
		private String phone;
		private String areaName;
		private String street;
		private String address;

		public String getConsignee() {
			return consignee;
		}

		public String getPhone() {
			return phone;
		}

		public String getAreaName() {
			return areaName;
		}

		public String getStreet() {
			return street;
		}

		public String getAddress() {
			return address;
		}
	}

	public static class GuideOrder implements Serializable {
		private long playDate;
		private String guideName;
		/**
		 * days is a boxed Integer, unlike Hoter_order.days, so it can be null; assigning a null
		 * one to an int unboxes it and throws a NullPointerException.
		 */
		private Integer days;
		private String phone;
		private String weixin;

		public long getPlayDate() {
			return playDate;
		}

		public String getGuideName() {
			return guideName;
		}

		public Integer getDays() {
			return days;
		}

		public String getPhone() {
			return phone;
		}

		public String getWeixin() {
			return weixin;
		}
	}
}
