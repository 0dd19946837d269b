package elmerel.guide.bean;

/**
 * Reply of the address pre-edit call: status code (0 = success) and one address in
 * datas.receiver; its address is the comma-joined area, street and detail.
 */
public class AddressInfo {

	private int code;
	private DatasBean datas;

	public int getCode() {
		return code;
	}

	public DatasBean getDatas() {
		return datas;
	}

	public static class DatasBean {
		private ReceiverBean receiver;

		public ReceiverBean getReceiver() {
			return receiver;
		}

		public static class ReceiverBean {
			private String consignee;
			private String phone;
			private String zipCode;
			private String address;

			public String getConsignee() {
				return consignee;
			}

			public String getPhone() {
				return phone;
			}

			public String getZipCode() {
				return zipCode;
			}

			public String getAddress() {
				return address;
			}
		}
	}
}
