/*
 * Static helpers that draw into bitmaps. The logo, text and icon helpers scale a copy of
 * MobApp.b_src to the target rectangle, fill it with a background via canvasBase, and then draw
 * paths or text on it. bitmap instead loads a raw resource by name and scales it. icon lays a
 * second path over some icon ids, and one id also gets a day number through dateForAgendaIcon.
 */
package fr.obbetec.view.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import fr.obbetec.app.routines.MobApp;

import java.util.Calendar;

public class Draw {
	/**
	 * Fills from 0,0 using only the rectangle's size, because the bitmap has its own origin.
	 */
	public static Canvas canvasBase(RectF r, Bitmap b, int color,
			float transparence) {

		Canvas c = new Canvas(b);
		c.drawRect(0, 0, r.width(), r.height(),
				DrawObject.paintFill(color, transparence));

		return (c);
	}

	public static Path iconImage(EnumIconIds enumIcon, Path p, RectF r) {
		RectangleObject rObject = new RectangleObject(r);
		return (DrawIcon.icon(enumIcon, p, rObject));
	}

	public static Bitmap bitmap(Context context, SizeObject size, String uid,
			int color) {
		// A null context falls back to the application context.
		if (context == null) {
			context = MobApp.getContext();
		}
		// The resource is looked up by name among the raw resources; getIdentifier returns 0 when
		// no resource has that name.
		int resId = context.getResources().getIdentifier(uid, "raw",
				context.getPackageName());
		Bitmap b_src = BitmapFactory.decodeResource(context.getResources(),
				resId);
		// Scaled with filtering on, to the size's integer width and height.
		Bitmap b_logo = Bitmap.createScaledBitmap(b_src, size.getIntWidth(),
				size.getIntHeight(), true);

		return (b_logo);
	}

	public static Bitmap logo(RectF r, int backColor, float transBackcolor,
			int colText, float transText, int colBlue, float transBlue,
			boolean homePagenoBack) {

		// A copy of the shared source bitmap scaled to the rectangle serves as the drawing
		// surface, with filtering off.
		Bitmap b_logo = Bitmap.createScaledBitmap(MobApp.b_src,
				(int) r.width(), (int) r.height(), false);

		Canvas c = canvasBase(r, b_logo, backColor, transBackcolor);

		RectangleObject size = new RectangleObject(r);
		Paint paint = null;
		Path path = null;

		// Two passes on the same canvas: the DrawLogo.logoColor path with the text colour, then
		// the DrawLogo.logoText path with the blue colour.
		paint = DrawObject.paintFill(colText, transText);
		path = DrawLogo.logoColor(path, size, homePagenoBack); 
		c.drawPath(path, paint);

		paint = DrawObject.paintFill(colBlue, transBlue);
		path = DrawLogo.logoText(null, size, homePagenoBack);
		c.drawPath(path, paint);

		return (b_logo);
	}

	public static Bitmap text(RectF rect, String text, Typeface type,
			float rheight, Align align, int backColor, float transBcolor,
			int fontColor) {

		Bitmap b_text = Bitmap.createScaledBitmap(MobApp.b_src,
				(int) rect.width(), (int) rect.height(), false);

		Canvas c = canvasBase(rect, b_text, backColor, transBcolor);

		
		Paint textized;
		
		textized = DrawObject.paintFill(fontColor);

		// x is half the width; the baseline is at two thirds of the height, so a height of 60
		// gives 40.
		float rw = (float) Math.ceil(rect.width() / 2);
		float rh = (float) Math.ceil(rect.height() / 1.5);
		// With no typeface given, text is bold unless rheight is below 0.8.
		if (type == null) {
			type = Typeface.DEFAULT_BOLD;
			if (rheight < 0.8) {
				type = Typeface.DEFAULT;
			}
		}

		textized.setTypeface(type);
		// Text size is half the height times rheight: a height of 60 with rheight 1 gives 30.
		textized.setTextSize(rect.height() * rheight / 2);
		textized.setTextAlign(align);
		
		
		// LEFT starts the text at x 0; any other alignment is anchored at the horizontal centre.
		if (align.equals(Align.LEFT)) {
			rw = 0f;
		}
		c.drawText(text, rw, rh, textized);

		
		return (b_text);
	}

	public static Bitmap icon(RectF r, EnumIconIds icon, String str,
			int backColor, float transBcolor, int fontColor, float transFont) {
		// Draws the plain icon shape, with button set to false.
		return icon(r, icon, str, backColor, transBcolor, fontColor, transFont, false);
	}

	/**
	 * button: the icon is drawn as DrawIcon.button draws it, with its word cut out.
	 */
	public static Bitmap icon(RectF r, EnumIconIds icon, String str,
			int backColor, float transBcolor, int fontColor, float transFont, boolean button) {

		Bitmap b_icon = Bitmap.createScaledBitmap(MobApp.b_src, (int) r.width(),
				(int) r.height(), false);

		Canvas c = canvasBase(r, b_icon, backColor, transBcolor);
		Paint paint = DrawObject.paintFill(fontColor);
		Path path = null;
		// Origin-based rectangle for the date text, independent of the offset of r.
		RectF r2 = new RectF(0, 0, (int) r.width(), (int) r.height());

		if (button) {
			path = DrawIcon.button(icon, path, new RectangleObject(r));
		} else {
			path = iconImage(icon, path, r);
		}
		c.drawPath(path, paint);

		// The date is laid out on a 64-unit design, so ratio maps design units to the real width.
		if (icon.equals(EnumIconIds.ICO_013)) {

			float ratio = r.width() / 64f;
			c = dateForAgendaIcon(c, r2, ratio, str, paint);

		} else if (icon.equals(EnumIconIds.ICO_548)) {

			 // The overlay is recoloured only on one named background colour; otherwise it keeps
			 // the main font paint.
			 if (backColor == MobApp.colors.getColor("vogueseagreen")) {
			 paint = DrawObject.paintFill(MobApp.colors.getColor("vogueorange"));
			 }
			path = iconImage(EnumIconIds.ICO_549, null, r);
			c.drawPath(path, paint);
			
		} else if (icon.equals(EnumIconIds.ICO_550)) {
			if (backColor == MobApp.colors.getColor("facebookblue")) {
				paint = DrawObject.paintFill(MobApp.colors.getColor("youtubered"));
			}
			path = iconImage(EnumIconIds.ICO_10550, null, r);
			c.drawPath(path, paint);
		} else if (icon.equals(EnumIconIds.ICO_524)) {
			// Overlay in a second named colour when the font matches a specific colour, otherwise
			// in the font colour at half transparency.
			if (fontColor == MobApp.colors.getColor("flickrblue")) {
				paint = DrawObject.paintFill(MobApp.colors.getColor("flickrpink")); 
			} else {
				paint = DrawObject.paintFill(fontColor, 0.5f);
			}
			path = iconImage(EnumIconIds.ICO_10524, null, r);
			c.drawPath(path, paint);
		}		

		return (b_icon);
	}

	public static Canvas dateForAgendaIcon(Canvas canvasSrc, RectF rect,
			float ratio, String str, Paint textized) {
		// A null string shows today's day of the month from the default calendar.
		if (str == null) {
			Calendar cal = Calendar.getInstance();
			int day = cal.get(Calendar.DATE);
			str = Integer.toString(day);
		}

		// Design position x 32, baseline 46 and size 24 in 64 units. Example: width 128 gives
		// ratio 2, so x is 64, y is 92 and the size is 48. The caller's paint is changed in place.
		float rw = 32 * ratio;
		float rh = 46 * ratio;

		Typeface type = Typeface.DEFAULT_BOLD;

		textized.setTypeface(type);
		textized.setTextSize(24 * ratio);
		textized.setTextAlign(Align.CENTER);
		canvasSrc.drawText(str, rw, rh, textized);
		return (canvasSrc);
	}

}
