package elmerel.guide;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Base screen for the province/city pickers: holds the wheel data and the current choice.
 */
public class BaseActivity extends Activity {
	/** 所有省 */
	protected String[] mProvinceDatas;
	/** key - 省 value - 市 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/** key - 市 value - 区 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	/** 当前省的名称 */
	protected String mCurrentProviceName;
	/** 当前市的名称 */
	protected String mCurrentCityName;
}
