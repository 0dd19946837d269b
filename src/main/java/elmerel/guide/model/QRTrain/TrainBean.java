/*
 * Aggregates one train query result: route totals, schedule rows, header strings, ticket info and
 * train info. The header is a bare list of strings, while the body holds typed row beans. The
 * accessors store and return references, so the lists are shared with the caller and not copied.
 */
package elmerel.guide.model.QRTrain;

import java.util.List;

public class TrainBean{

	private ExtInfoBean extInfo;
	/**
	 * Each body row is a TrainScheduleBodyBean; the field is null, not empty, until set.
	 */
	private List<TrainScheduleBodyBean> trainScheduleBody;
	private List<String> trainScheduleHead;
	private TicketInfoBean ticketInfo;
	private TrainInfoBean trainInfo;

	public void setTicketInfo(TicketInfoBean ticketInfo) {
		this.ticketInfo = ticketInfo;
	}

	public TicketInfoBean getTicketInfo() {
		return ticketInfo;
	}

	public void setTrainInfo(TrainInfoBean trainInfo) {
		this.trainInfo = trainInfo;
	}

	public TrainInfoBean getTrainInfo() {
		return trainInfo;
	}

	public void setTrainScheduleHead(List<String> trainScheduleHead) {
		this.trainScheduleHead = trainScheduleHead;
	}

	public List<String> getTrainScheduleHead() {
		return trainScheduleHead;
	}

	public void setExtInfo(ExtInfoBean extInfo) {
		this.extInfo = extInfo;
	}

	public ExtInfoBean getExtInfo() {
		return extInfo;
	}

	public void setTrainScheduleBody(List<TrainScheduleBodyBean> trainScheduleBody) {
		this.trainScheduleBody = trainScheduleBody;
	}

	public List<TrainScheduleBodyBean> getTrainScheduleBody() {
		return trainScheduleBody;
	}	
	
}
