package elmerel.guide.Fragment;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;

import java.io.Serializable;

import elmerel.guide.TheTabActivity;
import elmerel.guide.model.NearBean;

/**
 * What a kind of service (guide, travel agency, ...) adds to the map page of GuideFragment. It
 * travels in the page's arguments Bundle.
 */
public interface IWorkHelper extends Serializable {
	void getMainBottomTab(ViewGroup center_viewpager, TheTabActivity activity, int index, LinearLayout radioGroup);

	void OnMarkerClick(ViewGroup main_view_pager, NearBean detailData, TheTabActivity activity, int i);

	void getDidiInfo(String user_id, String guide_didi_id, int num, String guideText, long guideTime);

	void getAddress(GoToGuide goToGuide, BDLocation bdLocation);
}
