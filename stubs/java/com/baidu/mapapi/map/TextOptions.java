// Stand-in for the Baidu map SDK's TextOptions (no registry serves it).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Every setting is dropped: newOverlay gives a bare Overlay, where the SDK gives a Text.
 */
public class TextOptions extends OverlayOptions {
	private String text;
	private LatLng position;
	private int bgColor, fontSize, fontColor, rotate;

	public TextOptions text(String text) {
		this.text = text;
		return this;
	}

	public TextOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public TextOptions bgColor(int bgColor) {
		this.bgColor = bgColor;
		return this;
	}

	public TextOptions fontSize(int fontSize) {
		this.fontSize = fontSize;
		return this;
	}

	public TextOptions fontColor(int fontColor) {
		this.fontColor = fontColor;
		return this;
	}

	public TextOptions rotate(int rotate) {
		this.rotate = rotate;
		return this;
	}

	@Override
	Overlay newOverlay() {
		return new Overlay();
	}
}
