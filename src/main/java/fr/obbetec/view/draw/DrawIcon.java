package fr.obbetec.view.draw;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import fr.obbetec.app.routines.MobApp;

/**
 * Placeholder art for the icons: each icon is one plain shape, centred in the rectangle given
 * (a square of 80% of its shorter side). A HOLLOW shape has a hole of the same shape, so it
 * shows as a ring or a frame. Icons without an entry in shapeOf take the shapes of CYCLE in turn,
 * by their rank in EnumIconIds, plain then hollow. On a button (see button) the shape is solid
 * and carries a short word, cut out of it.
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
		case ICO_385:	return LEFT;				// back, previous
		case ICO_092:
		case ICO_374:
		case ICO_384:	return RIGHT;				// forward, next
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

	/**
	 * The word a button shows for its icon, in the app's language (switchLanguage: English), or
	 * null for an icon drawn without a word. The words follow the meanings shapeOf names and the
	 * titles of the ViewObjects rows that put the icon on a button (those rows title 360 "Map").
	 */
	private static String word(EnumIconIds icon) {
		boolean en = MobApp.options != null && MobApp.options.switchLanguage;
		switch (icon) {
		case ICO_360:
		case ICO_361:
		case ICO_088:	return en ? "Map" : "Carte";		// map, show on the map (the rows' 360)
		case ICO_362:
		case ICO_363:	return "Fav";						// favourites
		case ICO_365:	return "Opt";						// options
		case ICO_390:	return en ? "More" : "Plus";		// action menu
		case ICO_091:
		case ICO_375:
		case ICO_385:	return en ? "Prev" : "Préc";		// back, previous
		case ICO_092:
		case ICO_374:
		case ICO_384:	return en ? "Next" : "Suiv";		// forward, next
		case ICO_076:	return en ? "Filter" : "Filtre";	// filter
		case ICO_084:	return "Photo";						// photos
		case ICO_081:	return en ? "Route" : "Trajet";		// directions
		case ICO_085:	return "Web";						// web
		case ICO_086:	return en ? "Tel" : "Tél";			// tel
		case ICO_087:	return "Mail";						// mail
		case ICO_071:	return en ? "Me" : "Moi";			// user position
		case ICO_021:	return "GPX";						// gpx track
		case ICO_399:	return "Menu";						// menu list
		case ICO_014:	return "Promo";						// promo
		case ICO_025:	return en ? "Access" : "Accès";		// handicap
		case ICO_366:	return en ? "List" : "Liste";		// list
		case ICO_367:	return en ? "Rev" : "Inv";			// reverse order
		case ICO_373:	return en ? "Clear" : "Vider";		// cancel, clear
		case ICO_383:	return "Stop";						// cancel the running job
		case ICO_520:	return "FB";						// facebook
		case ICO_525:	return en ? "Video" : "Vidéo";		// videos
		default:		return null;
		}
	}

	/**
	 * Box the word of a shape may fill on a button: half width, half height and its centre's
	 * offset from the shape's centre, x then y, in half widths of the shape.
	 */
	private static float[] wordBox(int shape) {
		switch (shape) {
		case SQUARE:	return new float[] { 0.85f, 0.55f, 0, 0 };
		case ROUND:		return new float[] { 0.85f, 0.5f, 0, 0 };
		case UP:		return new float[] { 0.5f, 0.28f, 0, 0.25f };
		case DOWN:		return new float[] { 0.5f, 0.28f, 0, -0.25f };
		case LEFT:		return new float[] { 0.6f, 0.3f, 0.15f, 0 };
		case RIGHT:		return new float[] { 0.6f, 0.3f, -0.15f, 0 };
		case DIAMOND:	return new float[] { 0.7f, 0.25f, 0, 0 };
		case HEX:		return new float[] { 0.8f, 0.45f, 0, 0 };
		case STAR:		return new float[] { 0.5f, 0.27f, 0, 0 };
		case PLUS:		return new float[] { 0.95f, 0.4f, 0, 0 };
		case BAR:		return new float[] { 0.9f, 0.3f, 0, 0 };
		case BARS:		return new float[] { 0.9f, 0.35f, 0, 0 };
		case DOT:		return new float[] { 0.65f, 0.35f, 0, 0 };
		default:		return new float[] { 0.8f, 0.4f, 0, 0 };	// CIRCLE
		}
	}

	/**
	 * The icon of a button: its shape solid (no hollow centre) on 90% of the shorter side, with
	 * its word added to the path in a bold face, so the even-odd fill shows the letters as holes.
	 * The star, the plus, the dot and the bars are drawn fuller (shorter points, wider arms, a
	 * larger dot, a wider middle bar) to leave room for the word. The word is centred in the
	 * shape's wordBox, narrowed then scaled down until it fits there. An icon without a word is
	 * drawn as icon draws it.
	 */
	public static Path button(EnumIconIds icon, Path p, RectangleObject r) {
		String word = word(icon);
		if (word == null) return icon(icon, p, r);
		if (p == null) p = new Path();
		int shape = shapeOf(icon) % HOLLOW;
		float cx = r.x + r.w / 2f;
		float cy = r.y + r.h / 2f;
		float s = Math.min(r.w, r.h) * 0.45f;
		p.setFillType(Path.FillType.EVEN_ODD);
		if (shape == STAR) {
			polygon(p, regular(10, 0.62f), cx, cy, s);
		} else if (shape == PLUS) {
			polygon(p, plus(0.42f), cx, cy, s);
		} else if (shape == DOT) {
			p.addCircle(cx, cy, s * 0.8f, Path.Direction.CW);
		} else if (shape == BARS) {
			p.addRect(cx - s, cy - s, cx + s, cy - s * 0.6f, Path.Direction.CW);
			p.addRect(cx - s, cy - s * 0.4f, cx + s, cy + s * 0.4f, Path.Direction.CW);
			p.addRect(cx - s, cy + s * 0.6f, cx + s, cy + s, Path.Direction.CW);
		} else {
			add(p, shape, cx, cy, s);
		}
		float[] box = wordBox(shape);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(100);
		Rect bounds = new Rect();
		paint.getTextBounds(word, 0, word.length(), bounds);
		float width = paint.measureText(word);
		if (width <= 0 || bounds.height() <= 0) return p;
		float fitW = 2 * box[0] * s / width;
		float fitH = 2 * box[1] * s / bounds.height();
		// a long word is first narrowed, down to 3/4, then made smaller
		paint.setTextScaleX(Math.max(0.75f, Math.min(1f, fitW / fitH)));
		paint.setTextSize(100 * Math.min(fitW / paint.getTextScaleX(), fitH));
		paint.getTextBounds(word, 0, word.length(), bounds);
		Path letters = new Path();
		paint.getTextPath(word, 0, word.length(), cx + box[2] * s, cy + box[3] * s - bounds.exactCenterY(), letters);
		p.addPath(letters);
		return p;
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
		default:		polygon(p, points(shape), cx, cy, s);
		}
	}

	private static void polygon(Path p, float[] pts, float cx, float cy, float s) {
		p.moveTo(cx + pts[0] * s, cy + pts[1] * s);
		for (int i = 2; i < pts.length; i += 2)
			p.lineTo(cx + pts[i] * s, cy + pts[i + 1] * s);
		p.close();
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
		case PLUS:		return plus(0.3f);
		case TICK:		return new float[] { -1, 0.05f, -0.65f, -0.3f, -0.3f, 0.1f, 0.65f, -0.85f,
				1, -0.5f, -0.3f, 0.8f };
		case HEX:		return regular(6, 1f);
		default:		return regular(10, 0.45f);	// STAR
		}
	}

	/**
	 * A plus whose arms are 2a wide.
	 */
	private static float[] plus(float a) {
		return new float[] { -a, -1, a, -1, a, -a, 1, -a, 1, a, a, a, a, 1, -a, 1, -a, a, -1, a, -1, -a, -a, -a };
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
