/*
 * Abstract supplier of the markers to display, read through getMarkers.
 */
package elmerel.guide.ar;

import java.util.List;

public abstract class DataSource {

	public abstract List<Marker> getMarkers();
}
