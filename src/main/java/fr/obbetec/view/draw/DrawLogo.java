package fr.obbetec.view.draw;

import android.graphics.Path;

/**
 * Placeholder art for the logo, on a rectangle as wide as a header: a disc for the colour layer
 * and two bars, like two lines of a name, for the text layer. Off the home page the logo is also
 * the back button, so the colour layer starts with a triangle pointing left.
 */
public class DrawLogo {

	public static Path logoColor(Path p, RectangleObject size, boolean homePagenoBack) {
		if (p == null) p = new Path();
		float m = size.h * 0.15f;
		float d = size.h - 2 * m;
		float x = size.x + m;
		float cy = size.y + size.h / 2f;
		if (!homePagenoBack) {
			p.moveTo(x, cy);
			p.lineTo(x + d * 0.5f, size.y + m);
			p.lineTo(x + d * 0.5f, size.y + m + d);
			p.close();
			x += d * 0.5f + m;
		}
		p.addCircle(x + d / 2f, cy, d / 2f, Path.Direction.CW);
		return p;
	}

	public static Path logoText(Path p, RectangleObject size, boolean homePagenoBack) {
		if (p == null) p = new Path();
		float m = size.h * 0.15f;
		float d = size.h - 2 * m;
		// starts right of logoColor's disc
		float x = size.x + 2 * m + d;
		if (!homePagenoBack) x += d * 0.5f + m;
		float right = size.x + size.w - m;
		if (right <= x) return p;
		float top = size.y + m;
		p.addRect(x, top + d * 0.1f, right, top + d * 0.4f, Path.Direction.CW);
		p.addRect(x, top + d * 0.6f, x + (right - x) * 0.6f, top + d * 0.9f, Path.Direction.CW);
		return p;
	}
}
