// Stand-in for the Umeng share SDK's UMShareAPI (no registry serves it): no platform client runs, so activity results carry nothing for it.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
	private static final UMShareAPI INSTANCE = new UMShareAPI();

	public static UMShareAPI get(Context context) {
		return INSTANCE;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
