/*
 * Builds the path for a background type, creating one when null is passed. Only TPE_SQUAREFULL
 * adds a shape; every other type returns the path unchanged.
 */
package fr.obbetec.view.draw;

import android.graphics.Path;

public class DrawBackgroundType {

	public static Path background(EnumBackgroundTypeIds iLogoType, Path path,
			RectangleObject size) {
		if (path == null) {
			path = new Path();
		}

		switch (iLogoType) {
		case TPE_SQUAREFULL:
			path = DrawBackgroundType.squarefull(path, size);
			break;
		default:
			break;
		}
		return (path);
	}

	/**
	 * Traces the full rectangle bottom-left, bottom-right, top-right, top-left and back, then
	 * closes it, covering x to x+w and y to y+h.
	 */
	private static Path squarefull(Path p, RectangleObject size) {

		p.moveTo(size.x + size.w * 0f, size.y + size.h * 1f);
		p.lineTo(size.x + size.w * 1f, size.y + size.h * 1f);
		p.lineTo(size.x + size.w * 1f, size.y + size.h * 0f);
		p.lineTo(size.x + size.w * 0f, size.y + size.h * 0f);
		p.lineTo(size.x + size.w * 0f, size.y + size.h * 1f);
		p.close();

		return (p);
	}

}
