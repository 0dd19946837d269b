package elmerel.guide.ar;

import android.graphics.Canvas;
import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;

/**
 * A place shown in the camera view, read from one entry of a place search reply: name, position,
 * address, phone numbers and offer text. Its distance is kept up to date by ARData. Subclasses
 * draw the marker: drawIcon for the symbol, drawText for the label, at the screen points held in
 * symbolXyzRelativeToCameraView and textXyzRelativeToCameraView.
 */
public abstract class Marker {
	protected static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.#");

	protected String name;
	protected double latitude;
	protected double longitude;
	protected String address;
	protected String phone_number;
	protected String detail;
	protected int color;
	/** 与当前位置的距离，单位米 */
	protected double distance;

	protected PaintableObject gpsSymbol;
	protected PaintablePosition symbolContainer;
	protected PaintableBoxedText textBox;
	protected PaintablePosition textContainer;

	protected final float[] symbolArray = new float[3];
	protected final float[] textArray = new float[3];
	protected final ScreenPosition symbolXyzRelativeToCameraView = new ScreenPosition();
	protected final ScreenPosition textXyzRelativeToCameraView = new ScreenPosition();

	/**
	 * Reads name, location.lat and location.lng, then address, telephone and detail when present.
	 */
	public Marker(JSONObject jsonObject, int color) {
		this.color = color;
		try {
			name = jsonObject.getString("name");
			JSONObject location = jsonObject.getJSONObject("location");
			latitude = location.getDouble("lat");
			longitude = location.getDouble("lng");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		address = jsonObject.optString("address");
		phone_number = jsonObject.optString("telephone");
		detail = jsonObject.optString("detail");
	}

	/**
	 * Straight-line distance in metres from the given position.
	 */
	void calcDistance(Location from) {
		float[] results = new float[1];
		Location.distanceBetween(from.getLatitude(), from.getLongitude(), latitude, longitude, results);
		distance = results[0];
	}

	public abstract void drawIcon(Canvas canvas);

	protected abstract void drawText(Canvas canvas);

	public String getName() {
		return name;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getDistance() {
		return distance;
	}

	public String getDetail() {
		return detail;
	}

	public String getPhone_number() {
		return phone_number;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * A point (x, y, z) on the screen, copied out through get.
	 */
	protected static class ScreenPosition {
		private final float[] xyz = new float[3];

		public void get(float[] array) {
			System.arraycopy(xyz, 0, array, 0, 3);
		}
	}
}
