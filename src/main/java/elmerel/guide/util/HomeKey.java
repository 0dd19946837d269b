package elmerel.guide.util;

/**
 * Switches read by ActivityEx.onResume: while work is on and disableHome is off, screens ask for
 * the home key to be dispatched to them. Both are off unless a screen turns them on.
 */
public class HomeKey {
	public static boolean work = false;
	public static boolean disableHome = false;
}
