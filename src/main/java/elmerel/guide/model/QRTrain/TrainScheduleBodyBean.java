package elmerel.guide.model.QRTrain;

/**
 * One row of a train schedule. No field of it is read.
 */
public class TrainScheduleBodyBean {
}
