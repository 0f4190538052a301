package fr.obbetec.view.draw;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Placeholder art for the icons: each icon is one plain shape, centred in the rectangle given
 * (a square of 80% of its shorter side). A HOLLOW shape has a hole of the same shape, so it
 * shows as a ring or a frame. Icons without an entry in shapeOf take the shapes of CYCLE in turn,
 * by their rank in EnumIconIds, plain then hollow.
 */
public class DrawIcon {
	private static final int NONE = -1, CIRCLE = 0, SQUARE = 1, ROUND = 2, UP = 3, DOWN = 4,
			LEFT = 5, RIGHT = 6, DIAMOND = 7, HEX = 8, STAR = 9, PLUS = 10, BARS = 11, TICK = 12,
			BAR = 13, DOT = 14, DOT_LEFT = 15, DOT_RIGHT = 16;
	private static final int HOLLOW = 100;
	private static final int[] CYCLE = { CIRCLE, SQUARE, UP, DIAMOND, STAR, ROUND, DOWN, HEX,
			PLUS, LEFT, RIGHT };

	private static int shapeOf(EnumIconIds icon) {
		switch (icon) {
		case ICO_001:	return NONE;				// "empty" image of the list rows
		case ICO_013:	return SQUARE + HOLLOW;		// agenda: frame around the day drawn by Draw
		case ICO_360:	return STAR + HOLLOW;		// favourite not selected
		case ICO_361:	return STAR;				// favourite selected
		case ICO_362:	return CIRCLE + HOLLOW;		// favourite not selected (ADT34)
		case ICO_363:	return CIRCLE;				// favourite selected (ADT34)
		case ICO_380:	return CIRCLE + HOLLOW;		// option off
		case ICO_382:	return TICK;				// option check
		case ICO_386:	return CIRCLE;				// option on
		case ICO_390:	return BARS;				// action menu
		case ICO_091:
		case ICO_375:
		case ICO_385:	return LEFT;				// back, previous (375 holds 385)
		case ICO_092:
		case ICO_374:
		case ICO_384:	return RIGHT;				// forward, next (374 holds 384)
		case ICO_076:	return DOWN;				// filter
		case ICO_084:	return ROUND;				// photos
		case ICO_081:	return DIAMOND;				// map
		case ICO_088:	return DIAMOND + HOLLOW;	// group map
		case ICO_085:	return CIRCLE;				// web
		case ICO_086:	return ROUND + HOLLOW;		// tel
		case ICO_087:	return BAR;					// mail
		case ICO_071:	return DOT;					// user position
		case ICO_021:	return HEX;					// gpx track
		case ICO_399:	return SQUARE;				// menu list
		case ICO_014:	return STAR;				// promo
		case ICO_025:	return PLUS;				// handicap
		case ICO_368:	return CIRCLE + HOLLOW;		// bullseye
		case ICO_378:	return SQUARE + HOLLOW;		// no photo
		case ICO_578:	return UP;					// distance
		case ICO_524:	return DOT_LEFT;			// flickr, ICO_10524 drawn over it
		case ICO_10524:	return DOT_RIGHT;
		case ICO_548:	return SQUARE;				// ICO_549 drawn over it
		case ICO_549:	return DOT;
		case ICO_550:	return ROUND;				// ICO_10550 drawn over it
		case ICO_10550:	return BAR;
		default:
			int n = icon.ordinal();
			return CYCLE[n % CYCLE.length] + ((n / CYCLE.length) % 2 == 1 ? HOLLOW : 0);
		}
	}

	public static Path icon(EnumIconIds icon, Path p, RectangleObject r) {
		if (p == null) p = new Path();
		int shape = shapeOf(icon);
		if (shape == NONE) return p;
		float cx = r.x + r.w / 2f;
		float cy = r.y + r.h / 2f;
		float s = Math.min(r.w, r.h) * 0.4f;
		p.setFillType(Path.FillType.EVEN_ODD);
		if (shape >= HOLLOW) {
			shape -= HOLLOW;
			// the agenda frame keeps room for the day number
			add(p, shape, cx, cy, s * (icon == EnumIconIds.ICO_013 ? 0.78f : 0.55f));
		}
		add(p, shape, cx, cy, s);
		return p;
	}

	/**
	 * One shape centred on (cx, cy), s being half its width.
	 */
	private static void add(Path p, int shape, float cx, float cy, float s) {
		switch (shape) {
		case CIRCLE:	p.addCircle(cx, cy, s, Path.Direction.CW); break;
		case DOT:		p.addCircle(cx, cy, s * 0.5f, Path.Direction.CW); break;
		case DOT_LEFT:	p.addCircle(cx - s * 0.5f, cy, s * 0.45f, Path.Direction.CW); break;
		case DOT_RIGHT:	p.addCircle(cx + s * 0.5f, cy, s * 0.45f, Path.Direction.CW); break;
		case SQUARE:	p.addRect(cx - s, cy - s, cx + s, cy + s, Path.Direction.CW); break;
		case ROUND:
			p.addRoundRect(new RectF(cx - s, cy - s, cx + s, cy + s), s * 0.4f, s * 0.4f, Path.Direction.CW);
			break;
		case BAR:		p.addRect(cx - s, cy - s * 0.35f, cx + s, cy + s * 0.35f, Path.Direction.CW); break;
		case BARS:
			for (int i = -1; i <= 1; i++)
				p.addRect(cx - s, cy + s * (0.6f * i - 0.2f), cx + s, cy + s * (0.6f * i + 0.2f), Path.Direction.CW);
			break;
		default:
			float[] pts = points(shape);
			p.moveTo(cx + pts[0] * s, cy + pts[1] * s);
			for (int i = 2; i < pts.length; i += 2)
				p.lineTo(cx + pts[i] * s, cy + pts[i + 1] * s);
			p.close();
		}
	}

	/**
	 * Polygon corners, x and y in turn, on a square from -1 to 1.
	 */
	private static float[] points(int shape) {
		switch (shape) {
		case UP:		return new float[] { 0, -1, 1, 0.8f, -1, 0.8f };
		case DOWN:		return new float[] { 0, 1, -1, -0.8f, 1, -0.8f };
		case LEFT:		return new float[] { -1, 0, 0.8f, -1, 0.8f, 1 };
		case RIGHT:		return new float[] { 1, 0, -0.8f, 1, -0.8f, -1 };
		case DIAMOND:	return new float[] { 0, -1, 1, 0, 0, 1, -1, 0 };
		case PLUS:		return new float[] { -0.3f, -1, 0.3f, -1, 0.3f, -0.3f, 1, -0.3f, 1, 0.3f,
				0.3f, 0.3f, 0.3f, 1, -0.3f, 1, -0.3f, 0.3f, -1, 0.3f, -1, -0.3f, -0.3f, -0.3f };
		case TICK:		return new float[] { -1, 0.05f, -0.65f, -0.3f, -0.3f, 0.1f, 0.65f, -0.85f,
				1, -0.5f, -0.3f, 0.8f };
		case HEX:		return regular(6, 1f);
		default:		return regular(10, 0.45f);	// STAR
		}
	}

	/**
	 * n corners on the unit circle, starting at the top; every second one at radius inner.
	 */
	private static float[] regular(int n, float inner) {
		float[] pts = new float[2 * n];
		for (int i = 0; i < n; i++) {
			double a = -Math.PI / 2 + i * 2 * Math.PI / n;
			float rad = (i % 2 == 1) ? inner : 1f;
			pts[2 * i] = (float) Math.cos(a) * rad;
			pts[2 * i + 1] = (float) Math.sin(a) * rad;
		}
		return pts;
	}
}
