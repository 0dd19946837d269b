package elmerel.guide.Fragment;

/**
 * A point with double coordinates, as ModifyOffset converts it.
 */
public class PointDouble {
	public double x;
	public double y;

	public PointDouble(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
