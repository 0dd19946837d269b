// Stand-in for the AprilBrother SDK's Region (no registry serves it): the app ranges only the all-null region (every beacon).
package com.aprilbrother.aprilbrothersdk;

public class Region {
	public Region(String identifier, String proximityUUID, Integer major, Integer minor) {
	}
}
