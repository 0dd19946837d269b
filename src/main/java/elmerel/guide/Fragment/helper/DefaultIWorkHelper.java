/*
 * Implements every IWorkHelper method as an empty body, so it does nothing for tabs, marker
 * clicks, order details or addresses.
 */
package elmerel.guide.Fragment.helper;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;

import elmerel.guide.Fragment.GoToGuide;
import elmerel.guide.Fragment.IWorkHelper;
import elmerel.guide.TheTabActivity;
import elmerel.guide.model.NearBean;

/*
 * 默认的nullImp类
 * */
public class DefaultIWorkHelper implements IWorkHelper {
    /**
     * Adds nothing to the container and leaves its visibility as it is.
     */
    @Override
    public void getMainBottomTab(ViewGroup center_viewpager, TheTabActivity activity, int index, LinearLayout radioGroup) {

    }

    @Override
    public void OnMarkerClick(ViewGroup main_view_pager, NearBean detailData, TheTabActivity activity, int i) {

    }

    @Override
    public void getDidiInfo(String user_id, String guide_didi_id,int num,String guideText,long guideTime) {

    }

    @Override
    public void getAddress(GoToGuide goToGuide, BDLocation bdLocation) {

    }


}
