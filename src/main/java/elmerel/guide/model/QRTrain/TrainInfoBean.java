/*
 * Wraps a single train information string with a plain getter and setter.
 */
package elmerel.guide.model.QRTrain;

public class TrainInfoBean {

	private String trainInfo;

	public void setTrainInfo(String trainInfo) {
		this.trainInfo = trainInfo;
	}

	public String getTrainInfo() {
		return trainInfo;
	}
	
	
}
