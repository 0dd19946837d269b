package elmerel.guide.util;

/**
 * A point on the screen, in pixels, for the radar view.
 */
public class ScreenPoi {
	public int id;
	public double x;
	public double y;

	public ScreenPoi() {
	}

	public ScreenPoi(int id, double x, double y) {
		this.id = id;
		this.x = x;
		this.y = y;
	}
}
