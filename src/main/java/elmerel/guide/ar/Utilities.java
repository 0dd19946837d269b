/*
 * Static helpers for a screen-plane angle between two points, an angle between two
 * latitude/longitude pairs, and a degree offset for the display's rotation.
 */
package elmerel.guide.ar;

import android.app.Activity;
import android.view.Surface;

public abstract class Utilities {

	private Utilities(){ }

	/**
	 * acos of dx over the distance gives 0 to 180 degrees, negated when the target lies above the
	 * center: center (0,0), target (1,-1) gives -45.
	 */
	public static final float getAngle(float centerX, float centerY, float targetX, float targetY) {
		float angle = (float) Math.toDegrees(Math.acos((targetX - centerX) / (float) Math.sqrt((targetX - centerX) * (targetX - centerX) +(targetY - centerY) * (targetY - centerY))));
        if (targetY - centerY < 0)
            angle *= -1;
        
		return angle;
	}

	@SuppressWarnings("unused")
	public static double gps2d(double lat_a, double lng_a, double lat_b, double lng_b) {
        
        // D is the cosine of the central angle and E its sine; asin caps the returned degrees at
        // -90..90.
        double la = lat_a * Math.PI / 180;
        double lb = lat_b * Math.PI / 180;
        double A = Math.sin(la)*Math.sin(lb);
        double B = Math.cos(la)*Math.cos(lb);
        double C = lng_b * Math.PI / 180 - lng_a * Math.PI / 180;
        double D = A + B * Math.cos(C);
        double E = Math.sqrt(1 - D * D);
        double F = Math.cos(lb) * Math.sin(lng_b * Math.PI / 180-lng_a * Math.PI / 180);
        double G = F / E;
        double H = Math.asin(G);
		double distance = (H * 180 / Math.PI);
	
       return distance;
    }
	
	
	public static int getDisplayRotation(Activity activity) {
		// A null activity or an unlisted rotation yields 0; ROTATION_0 yields 90.
		if (activity == null){
			return 0;
		}
        final int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
                case Surface.ROTATION_0:
                        return 90;
                case Surface.ROTATION_90:
                        return 0;
                case Surface.ROTATION_180:
                        return 270;
                case Surface.ROTATION_270:
                        return 180;
        }
        
        return 0;
	}
}
