package elmerel.guide.util;

/**
 * One position (latitude, longitude) and the time it was taken.
 */
public class Gps {
	private double wgLat;
	private double wgLon;
	private long time;

	public Gps(double wgLat, double wgLon) {
		this.wgLat = wgLat;
		this.wgLon = wgLon;
	}

	public double getWgLat() {
		return wgLat;
	}

	public double getWgLon() {
		return wgLon;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
