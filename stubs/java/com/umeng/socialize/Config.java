// Stand-in for the Umeng share SDK's Config (no registry serves it): only the Sina redirect address the app sets.
package com.umeng.socialize;

public class Config {
	public static String REDIRECT_URL;
}
