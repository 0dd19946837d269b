/*
 * Data source whose marker list starts empty and is returned as the same list object on every
 * call. Constructing one decodes the launcher drawable into a static icon shared by all instances.
 */
package elmerel.guide.ar;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import elmerel.guide.R;

import java.util.ArrayList;
import java.util.List;

public class LocalDataSource extends DataSource {

	private static Bitmap icon = null;
	private List<Marker> cachedMarkers = new ArrayList<Marker>();

	public LocalDataSource(Resources res) {
		if (res == null)
			throw new NullPointerException();
		createIcon(res);

	}

	protected void createIcon(Resources res) {
		if (res == null) {
			throw new NullPointerException();
		}
		// Each construction overwrites the shared static icon.
		icon = BitmapFactory.decodeResource(res, R.drawable.ic_launcher);
	}

	@Override
	public List<Marker> getMarkers() {
		return cachedMarkers;
	}

}
