package elmerel.guide.model.oversee;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the capture list call: one page of reports.
 */
public class OverseeGetAllMsgResult {
	private ArrayList<OverseeUploadMsgResult.OverseeUploadMsgResultInfo> result;

	public ArrayList<OverseeUploadMsgResult.OverseeUploadMsgResultInfo> getResult() {
		return result;
	}
}
