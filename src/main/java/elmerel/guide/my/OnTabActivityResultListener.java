/*
 * Callback contract for passing an activity result's request code, result code and data.
 */
package elmerel.guide.my;

import android.content.Intent;

public interface OnTabActivityResultListener {

	public abstract void onTabActivityResult(int requestCode, int resultCode, Intent data);
}
