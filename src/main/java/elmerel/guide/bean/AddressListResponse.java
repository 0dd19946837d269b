/*
 * Holds the parsed address list reply, which is read through getters.
 */
package elmerel.guide.bean;

import java.util.List;

/**
 * Reply of the receiver address list: status code (0 = success) and the addresses in
 * datas.receiver.
 */
public class AddressListResponse {

	private int code;
	private DatasBean datas;

	public int getCode() {
		return code;
	}

	public DatasBean getDatas() {
		return datas;
	}

	public static class DatasBean {
		private List<ReceiverBean> receiver;

		public List<ReceiverBean> getReceiver() {
			return receiver;
		}

		public static class ReceiverBean {
			private int id;
			private String consignee;
			private String phone;
			private String address;
			private boolean isDefault;

			public int getId() {
				return id;
			}

			public String getConsignee() {
				return consignee;
			}

			public String getPhone() {
				return phone;
			}

			public String getAddress() {
				return address;
			}

			public boolean isIsDefault() {
				return isDefault;
			}

			/**
			 * isDefault is the only field with a setter, so the default flag of a parsed entry can
			 * be changed on the client without a new reply.
			 */
			public void setIsDefault(boolean isDefault) {
				this.isDefault = isDefault;
			}
		}
	}
}
