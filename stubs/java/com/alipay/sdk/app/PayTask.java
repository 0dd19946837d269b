// Stand-in for the Alipay SDK's PayTask (no registry serves it): only the version query the app makes.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public String getVersion() {
		return "stand-in";
	}
}
