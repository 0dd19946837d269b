/*
 * Wraps a list of schedule header strings. The setter keeps the caller's list reference instead of
 * copying it.
 */
package elmerel.guide.model.QRTrain;

import java.util.List;

public class TrainScheduleHeadBean {

	private List<String> trainScheduleHead;

	public void setTrainScheduleHead(List<String> trainScheduleHead) {
		this.trainScheduleHead = trainScheduleHead;
	}

	public List<String> getTrainScheduleHead() {
		return trainScheduleHead;
	}
	
	
}
