/*
 * Marker that draws a direction arrow and a distance label for one place described by JSON. The
 * constructor reads latitude, longitude and distance from nested objects. drawIcon takes the
 * bearing from the application's current location to the place, subtracts the device azimuth, and
 * draws the arrow rotated by that angle below the label point. drawText formats the name with
 * metres or kilometres and tilts the label along the line from the symbol point to the text point.
 * Both create their paintables on the first draw and reuse them on later frames.
 */
package elmerel.guide.ar;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.baidu.location.BDLocation;

import elmerel.guide.WisdomApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class IconMarker extends Marker {
	private Bitmap bitmap = null;// 获取一个icon
	private double mLatitude;
	private double mLongitude;
	public int danstance;
	private WisdomApplication app;
	/*** 方向箭头图标 *** */
	private Bitmap arrow_icon=null;

	public IconMarker(JSONObject jsonObject, int color, Bitmap bitmap,Bitmap arrow_icon) {
		super(jsonObject, color);
		// A missing location or detail_info key stops parsing at that point, leaving the remaining
		// fields at zero and printing the error.
		try {
			mLatitude = jsonObject.getJSONObject("location")
					.getDouble("lat");
			mLongitude = jsonObject.getJSONObject("location").getDouble(
					"lng");
			danstance = jsonObject.getJSONObject("detail_info").getInt(
					"distance");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.bitmap = bitmap;// 获得图像的icon
		this.arrow_icon=arrow_icon;
		app = WisdomApplication.getInstance();
	}

	@Override
	public void drawIcon(Canvas canvas) {
		if (canvas == null||arrow_icon==null) {
			throw new NullPointerException();
		}
		if (gpsSymbol == null) {
			gpsSymbol = new PaintableIcon(arrow_icon, arrow_icon.getWidth(),
					arrow_icon.getHeight());
		}
		// Copies the projected screen positions into the inherited arrays before they are read
		// below.
		textXyzRelativeToCameraView.get(textArray);
		symbolXyzRelativeToCameraView.get(symbolArray);
		BDLocation currlocation = app.currlocation;
		// Without a location fix nothing is drawn, although the arrow paintable was already
		// created above.
		if (app.currlocation == null) {
			return;
		}
		double brng = Utilities.gps2d(app.currlocation.getLatitude(),
				app.currlocation.getLongitude(), mLatitude, mLongitude);
		// 绘制方向的角度
		float mAngle = (float) brng - ARData.getAzimuth();
		// Size scales with the shorter canvas side: a 720x1280 canvas gives round(720/15)+1 = 49,
		// so the arrow sits 2.5*49 = 122.5 px below the text point.
		int width = canvas.getWidth() < canvas.getHeight() ? canvas.getWidth()
				: canvas.getHeight();
		float size = Math.round(width / 15f) + 1;
		float bottom_x = textArray[0];
		float bottom_y = (float) (textArray[1] + 2.5 * (size));
		if (symbolContainer == null) {
			symbolContainer = new PaintablePosition(gpsSymbol, bottom_x,
					bottom_y, mAngle, 1);
		} else {
			symbolContainer.set(gpsSymbol, bottom_x, bottom_y, mAngle, 1);
		}
		symbolContainer.paint(canvas);
	}

	// 作用是去绘制文字信息
	@Override
	protected synchronized void drawText(Canvas canvas) {
		if (canvas == null) {
			throw new NullPointerException();
		}

		// 设定text的值
		String textStr = null;
		// Below 1000 the distance is shown in metres; otherwise it is divided by 1000, so 2500 is
		// passed to DECIMAL_FORMAT as 2.5 with a km suffix.
		if (distance < 1000.0) {
			textStr = name + " (" + DECIMAL_FORMAT.format(distance) + "m)";
		} else {
			textStr = name + " (" + DECIMAL_FORMAT.format((distance / 1000.0))
					+ "km)";
		}

		textXyzRelativeToCameraView.get(textArray);
		symbolXyzRelativeToCameraView.get(symbolArray);
		int width = canvas.getWidth() < canvas.getHeight() ? canvas.getWidth()
				: canvas.getHeight();
		float size = Math.round(width / 15f) + 1;
		if (textBox == null) {
			textBox = new PaintableBoxedText(bitmap, textStr,
					Math.round(size / 2f) + 1, 300);
		} else {
			textBox.set(textStr, Math.round(size / 2f) + 1, 300);
		}
		// The 90-degree offset turns the symbol-to-text direction into the label's rotation.
		float mAngle = 90 + Utilities.getAngle(symbolArray[0], symbolArray[1],
				textArray[0], textArray[1]);
		// Shifts left by half the box width so the label is centred horizontally on the text
		// point.
		float bottom_x = textArray[0] - textBox.getWidth() / 2f;
		float bottom_y = textArray[1];
		if (textContainer == null) {
			textContainer = new PaintablePosition(textBox, bottom_x, bottom_y,
					mAngle, 1);
		} else {
			textContainer.set(textBox, bottom_x, bottom_y, mAngle, 1);
		}
		textContainer.paint(canvas);
	}

}
