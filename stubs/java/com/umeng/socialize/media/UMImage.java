// Stand-in for the Umeng share SDK's UMImage (no registry serves it): an image to share, given by its address.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public UMImage(Context context, String imageUrl) {
	}
}
