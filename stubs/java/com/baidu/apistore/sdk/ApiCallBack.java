// Stand-in for the Baidu ApiStore SDK's ApiCallBack (no registry serves it): the outcome of ApiStoreSDK.execute, on the main looper.
package com.baidu.apistore.sdk;

public interface ApiCallBack {
	void onSuccess(int status, String responseString);

	void onComplete();

	void onError(int status, String responseString, Exception e);
}
