// Stand-in for the Baidu navigation SDK's VDeviceAPI (no registry serves it): the stand-in registers no
// network callback, so there is nothing to unset.
package com.baidu.vi;

public class VDeviceAPI {
	public static void unsetNetworkChangedCallback() {
	}
}
