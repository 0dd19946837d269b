package elmerel.guide.model.homepage;

/**
 * Reply of the travel item call (the name says Train, the content is a travel item).
 */
public class GetTrainDataResult {
	private boolean status;
	private GetAllTravelDataResult.TravelDataResult result;

	public boolean isStatus() {
		return status;
	}

	public GetAllTravelDataResult.TravelDataResult getResult() {
		return result;
	}
}
