/*
 * Builds map-marker bitmaps. markerBitmap sizes a canvas from the requested size and fills one of
 * three base outlines in the caller's color. It then lays a white backdrop and the chosen icon
 * over the outline, writes today's day of month for one icon, and for CBTBASE finishes with a ring
 * overlay. Each outline comes from a private path builder that scales fractional coordinates of a
 * 54x72 reference shape to the destination rectangle, so the same geometry serves any size.
 * sizeForRatio and ratioForSize convert between a scale factor and that reference size. Draw order
 * matters, because each later fill covers the earlier ones.
 */
package fr.obbetec.view.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import fr.obbetec.app.routines.MobApp;

import java.util.Calendar;

public class DrawMarkerBase
{
    //
    // CONSTANTES
    //
    
    public static final int WIDTH       = 54;
    /**
     * Width and height, in pixels at scale 1, of the reference marker that every path fraction and
     * the icon layout are measured against.
     */
    public static final int HEIGHT      = 72;
    /**
     * Inset at scale 1 between the marker edge and the icon square; markerBitmap scales it by the
     * ratio and doubles it for CBTBASE.
     */
    public static final int MARGIN      = 3;
    
    /**
     * Selectors for the markerbase argument of markerBitmap; any value other than CBTBASE or
     * ASCBASE falls through to the default outline.
     */
    public static final int DEFAULT     = 0;
    public static final int CBTBASE     = 1;
    public static final int ASCBASE     = 2;
    
    //
    // UTILITAIRES
    //

    public static SizeObject sizeForRatio(float ratio)
    {
        // Scales both reference dimensions by the same factor, so the result keeps the 54:72
        // aspect; for example, ratio 0.5 gives 27 x 36.
        return new SizeObject(ratio * WIDTH, ratio * HEIGHT);
    }
    
    public static float ratioForSize(SizeObject size)
    {
        float ratio = 1.0f;
        // Only the width sets the ratio, and the height is ignored: 108 x 144 and 108 x 50 both
        // give 2.0. A null size, or one whose width plus height is not positive, keeps the neutral
        // ratio 1.0.
        if(size != null && size.w + size.h > 0) ratio = size.w / WIDTH;
        return ratio;
    }
    
    /**
     * size must be non-null and icon must be non-null here, because size.w and size.h are read
     * directly to build the rectangles and icon.equals is called, even though ratioForSize itself
     * tolerates a null size.
     */
    public static Bitmap markerBitmap(Context context, SizeObject size, EnumIconIds icon, int markerbase, int color)
    {
        // échelle de la base
        float ratio = ratioForSize(size);
        // At ratio 1 this gives margin 3 and innermeasure 51, so the icon square runs from 3 to
        // 51, 48 pixels wide. The square is derived from the width alone, so it stays square even
        // when the height does not follow the 54:72 aspect.
        float margin = MARGIN * ratio;
        float innermeasure = WIDTH * ratio - margin;

        // zone de dessin de base
        
        RectangleObject rectObj = new RectangleObject(0, 0, size.w, size.h);
        RectF rect = new RectF(0, 0, size.w, size.h);
        
        // The bitmap is created by scaling MobApp.b_src to the rectangle, with the float sizes
        // truncated to int, so 40.8 becomes 40. The paths, however, still use the unrounded size
        // through rectObj.
        Bitmap bitmap = Bitmap.createScaledBitmap(MobApp.b_src, (int)rect.width(), (int)rect.height(), false);
        Canvas canvas = Draw.canvasBase(rect, bitmap, Color.TRANSPARENT, 0);

        // glyphe
        
        Paint paint = DrawObject.paintFill(color, 1);
        
        // innermeasure is reduced before margin is doubled, and the order matters. At ratio 1,
        // innermeasure becomes 51 - 3 = 48 and then margin becomes 6, giving an icon square from 6
        // to 48. If the steps were swapped, the square would shrink to 6..45.
        if (markerbase == CBTBASE)
        {
            innermeasure -= margin;
            margin *= 2;
            canvas.drawPath(cbtbase54x72(null, rectObj), paint);
        }
        else if (markerbase == ASCBASE)
        {
            canvas.drawPath(ascbase54x72(null, rectObj), paint);
        }
        else
        { // DEFAULT
            canvas.drawPath(defaultbase54x72(null, rectObj), paint);
        }

        // baseglyph

        Paint iconpaint = DrawObject.paintFill(Color.WHITE, 0.5f);
        // The backdrop is an ellipse spanning 3/54 to 51/54 of the width and 3/72 to 51/72 of the
        // height, the same 3..51 band as the default icon square at ratio 1. It is drawn over the
        // base fill and under the icon.
        canvas.drawPath(DrawMarkerBase.iconbase54x72(null, rectObj), iconpaint);

        // icone
        
        RectF smallRectF = new RectF(margin, margin, innermeasure, innermeasure);
        // The icon is fitted to the margin-inset square, which is smaller for CBTBASE, and filled
        // with the same color as the base.
        Path path = Draw.iconImage(icon, null, smallRectF);
        canvas.drawPath(path, paint);
        
        // date
        
        if(icon.equals(EnumIconIds.ICO_013))
        {
            String string = calendarDay();
            // factor scales a 64-unit layout to the icon square. With the default base at ratio 1,
            // (51 - 3) / 64 = 0.75, giving text size 18 drawn at x = 3 + 24 = 27 and baseline y =
            // 3 + 34.5 = 37.5. With CBTBASE, (48 - 6) / 64 = 0.65625 still gives x = 6 + 21 = 27,
            // the horizontal center of the 54-wide marker.
            float factor = (innermeasure - margin) / 64.0f;

            // stringPaint is the same object as paint, not a copy, so the bold typeface, size and
            // center alignment stay set when paint later fills the CBTBASE ring. Those text
            // settings do not change how a path is filled.
            Paint stringPaint = paint;
            stringPaint.setTypeface(Typeface.DEFAULT_BOLD);
            stringPaint.setTextSize(24 * factor);
            stringPaint.setTextAlign(Paint.Align.CENTER);
            // With center alignment, the x coordinate is the middle of the text, so a one-digit or
            // two-digit day stays centered on the icon.
            canvas.drawText(string, margin + 32 * factor, margin + 46 * factor, stringPaint);
        }
        
        // surcouche CBTBASE
        
        if (markerbase == CBTBASE)
        {
            // The ring is drawn last so it sits on top of the base, backdrop, icon and any date
            // text.
            path = cbtring54x72(null, rectObj);
            canvas.drawPath(path, paint);
        }

        // sortie
        
        return bitmap;
    }

    private static String calendarDay()
    {
        // Uses the default calendar and time zone of the device, so the value is 1 to 31 with no
        // zero padding.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        return Integer.toString(day);
    }

    //
    // GLYPHE DE BASE
    //

    // fond clair derrière l'icône
    private static Path iconbase54x72(Path path, RectangleObject dst)
    {
        // A caller may pass an existing path to append this outline to it; with null, a new path
        // is created. The same rule holds for every builder below.
        if (path == null) path = new Path();

        // The four cubic arcs trace an ellipse clockwise, starting from its rightmost point.
        path.moveTo(dst.x + dst.w * 0.94444f, dst.y + dst.h * 0.37503f);

        path.cubicTo(dst.x + dst.w * 0.94444f, dst.y + dst.h * 0.55907f,
                dst.x + dst.w * 0.74546f, dst.y + dst.h * 0.70833f,
                dst.x + dst.w * 0.50002f, dst.y + dst.h * 0.70833f);

        path.cubicTo(dst.x + dst.w * 0.2545f, dst.y + dst.h * 0.70833f,
                dst.x + dst.w * 0.05556f, dst.y + dst.h * 0.55907f,
                dst.x + dst.w * 0.05556f, dst.y + dst.h * 0.37503f);

        path.cubicTo(dst.x + dst.w * 0.05556f, dst.y + dst.h * 0.19094f,
                dst.x + dst.w * 0.2545f, dst.y + dst.h * 0.04167f,
                dst.x + dst.w * 0.50002f, dst.y + dst.h * 0.04167f);

        path.cubicTo(dst.x + dst.w * 0.74546f, dst.y + dst.h * 0.04167f,
                dst.x + dst.w * 0.94444f, dst.y + dst.h * 0.19094f,
                dst.x + dst.w * 0.94444f, dst.y + dst.h * 0.37503f);

        path.close();
        
        return path;
    }

    //-------------------------------------------------------------------------------
    // DEFAULT

    private static Path defaultbase54x72(Path path, RectangleObject dst)
    {
        if (path == null) path = new Path();

        // A round head built from two side arcs that continue into a tail, which meets at the
        // bottom edge just right of center.
        path.moveTo(dst.x + dst.w * 0.85355f, dst.y + dst.h * 0.11006f);

        // The control points lie outside the rectangle, but the arc stays inside it. At its
        // midpoint, x = 0.125 * 0.85355 * 2 + 0.75 * 1.04883 ≈ 1.0000, so the head touches the
        // right edge exactly; the left arc mirrors it down to 0.
        path.cubicTo(dst.x + dst.w * 1.04883f, dst.y + dst.h * 0.25681f,
                dst.x + dst.w * 1.04883f, dst.y + dst.h * 0.49472f,
                dst.x + dst.w * 0.85355f, dst.y + dst.h * 0.64145f);

        path.cubicTo(dst.x + dst.w * 0.81215f, dst.y + dst.h * 0.67256f,
                dst.x + dst.w * 0.7653f, dst.y + dst.h * 0.69708f,
                dst.x + dst.w * 0.71531f, dst.y + dst.h * 0.71499f);

        path.cubicTo(dst.x + dst.w * 0.71162f, dst.y + dst.h * 0.71739f,
                dst.x + dst.w * 0.70775f, dst.y + dst.h * 0.71979f,
                dst.x + dst.w * 0.7037f, dst.y + dst.h * 0.72222f);

        // These two arcs pinch from the neck at y = 0.72222 to the tip at y = 1.0 and back,
        // forming the tail.
        path.cubicTo(dst.x + dst.w * 0.51852f, dst.y + dst.h * 0.83333f,
                dst.x + dst.w * 0.53282f, dst.y + dst.h * 0.99993f,
                dst.x + dst.w * 0.51855f, dst.y + dst.h * 1.0f);

        path.cubicTo(dst.x + dst.w * 0.50428f, dst.y + dst.h * 1.00007f,
                dst.x + dst.w * 0.51852f, dst.y + dst.h * 0.83333f,
                dst.x + dst.w * 0.2963f, dst.y + dst.h * 0.72222f);

        path.cubicTo(dst.x + dst.w * 0.28993f, dst.y + dst.h * 0.71904f,
                dst.x + dst.w * 0.28405f, dst.y + dst.h * 0.71589f,
                dst.x + dst.w * 0.27864f, dst.y + dst.h * 0.71279f);

        path.cubicTo(dst.x + dst.w * 0.23093f, dst.y + dst.h * 0.69508f,
                dst.x + dst.w * 0.18618f, dst.y + dst.h * 0.6713f,
                dst.x + dst.w * 0.14646f, dst.y + dst.h * 0.64145f);

        path.cubicTo(dst.x + dst.w * -0.04882f, dst.y + dst.h * 0.49472f,
                dst.x + dst.w * -0.04882f, dst.y + dst.h * 0.25681f,
                dst.x + dst.w * 0.14646f, dst.y + dst.h * 0.11006f);

        path.cubicTo(dst.x + dst.w * 0.34174f, dst.y + dst.h * -0.03669f,
                dst.x + dst.w * 0.65829f, dst.y + dst.h * -0.03669f,
                dst.x + dst.w * 0.85355f, dst.y + dst.h * 0.11006f);

        path.close();

        return path;
    }

    //-------------------------------------------------------------------------------
    // ASCBASE
    
    private static Path ascbase54x72(Path path, RectangleObject dst)
    {
        if (path == null) path = new Path();

        // cercle
        
        path.moveTo(dst.x + dst.w * 0.85355f, dst.y + dst.h * 0.64145f);

        // Same head circle as the default shape but traced in the opposite direction, with no
        // tail; the point is added as a separate closed subpath.
        path.cubicTo(dst.x + dst.w * 1.04883f, dst.y + dst.h * 0.49472f,
                dst.x + dst.w * 1.04883f, dst.y + dst.h * 0.25681f,
                dst.x + dst.w * 0.85355f, dst.y + dst.h * 0.11006f);

        path.cubicTo(dst.x + dst.w * 0.65829f, dst.y + dst.h * -0.03669f,
                dst.x + dst.w * 0.34174f, dst.y + dst.h * -0.03669f,
                dst.x + dst.w * 0.14646f, dst.y + dst.h * 0.11006f);

        path.cubicTo(dst.x + dst.w * -0.04882f, dst.y + dst.h * 0.25681f,
                dst.x + dst.w * -0.04882f, dst.y + dst.h * 0.49472f,
                dst.x + dst.w * 0.14646f, dst.y + dst.h * 0.64145f);

        path.cubicTo(dst.x + dst.w * 0.34174f, dst.y + dst.h * 0.78819f,
                dst.x + dst.w * 0.65829f, dst.y + dst.h * 0.78818f,
                dst.x + dst.w * 0.85355f, dst.y + dst.h * 0.64145f);
        
        path.close();
        
        // pointe
        
        path.moveTo(dst.x + dst.w * 0.23105f, dst.y + dst.h * 0.74511f);
        // At the horizontal center, the circle ends near 0.75 of the height while the upper edge
        // of the point, bowed down by its control points, is near 0.80. The two subpaths therefore
        // do not overlap there.
        path.cubicTo(dst.x + dst.w * 0.39548f, dst.y + dst.h * 0.82153f,
                dst.x + dst.w * 0.60457f, dst.y + dst.h * 0.82153f,
                dst.x + dst.w * 0.76961f, dst.y + dst.h * 0.74482f);
        
        path.lineTo(dst.x + dst.w * 0.50003f, dst.y + dst.h * 1.0f);
        path.lineTo(dst.x + dst.w * 0.23042f, dst.y + dst.h * 0.74482f);
        path.lineTo(dst.x + dst.w * 0.23105f, dst.y + dst.h * 0.74511f);

        path.close();
        
        return path;
    }

    //-------------------------------------------------------------------------------
    // CBTBASE

    private static Path cbtbase54x72(Path path, RectangleObject dst)
    {
        // Same coordinates as ascbase54x72. What sets CBTBASE apart in markerBitmap is the doubled
        // margin and the ring overlay drawn afterwards.
        if (path == null) path = new Path();

        // cercle
        
        path.moveTo(dst.x + dst.w * 0.85355f, dst.y + dst.h * 0.64145f);

        path.cubicTo(dst.x + dst.w * 1.04883f, dst.y + dst.h * 0.49472f,
                dst.x + dst.w * 1.04883f, dst.y + dst.h * 0.25681f,
                dst.x + dst.w * 0.85355f, dst.y + dst.h * 0.11006f);

        path.cubicTo(dst.x + dst.w * 0.65829f, dst.y + dst.h * -0.03669f,
                dst.x + dst.w * 0.34174f, dst.y + dst.h * -0.03669f,
                dst.x + dst.w * 0.14646f, dst.y + dst.h * 0.11006f);

        path.cubicTo(dst.x + dst.w * -0.04882f, dst.y + dst.h * 0.25681f,
                dst.x + dst.w * -0.04882f, dst.y + dst.h * 0.49472f,
                dst.x + dst.w * 0.14646f, dst.y + dst.h * 0.64145f);

        path.cubicTo(dst.x + dst.w * 0.34174f, dst.y + dst.h * 0.78819f,
                dst.x + dst.w * 0.65829f, dst.y + dst.h * 0.78818f,
                dst.x + dst.w * 0.85355f, dst.y + dst.h * 0.64145f);
        
        path.close();
        
        // pointe
        
        path.moveTo(dst.x + dst.w * 0.23105f, dst.y + dst.h * 0.74511f);
        path.cubicTo(dst.x + dst.w * 0.39548f, dst.y + dst.h * 0.82153f,
                dst.x + dst.w * 0.60457f, dst.y + dst.h * 0.82153f,
                dst.x + dst.w * 0.76961f, dst.y + dst.h * 0.74482f);
        
        path.lineTo(dst.x + dst.w * 0.50003f, dst.y + dst.h * 1.0f);
        path.lineTo(dst.x + dst.w * 0.23042f, dst.y + dst.h * 0.74482f);
        path.lineTo(dst.x + dst.w * 0.23105f, dst.y + dst.h * 0.74511f);

        path.close();
        
        return path;
    }

    //-------------------------------------------------------------------------------
    // cbtring : petits cercles, disque central et contour
    
    private static Path cbtring54x72(Path path, RectangleObject dst)
    {
        if (path == null) path = new Path();
        
        // petit cercle haut
        
        path.moveTo(dst.x + dst.w * 0.47595f, dst.y + dst.h * 0.03999f);
        
        path.cubicTo(dst.x + dst.w * 0.45921f, dst.y + dst.h * 0.05045f,
                dst.x + dst.w * 0.45921f, dst.y + dst.h * 0.06741f,
                dst.x + dst.w * 0.47595f, dst.y + dst.h * 0.07787f);
        
        path.cubicTo(dst.x + dst.w * 0.49268f, dst.y + dst.h * 0.08833f,
                dst.x + dst.w * 0.50732f, dst.y + dst.h * 0.08833f,
                dst.x + dst.w * 0.52405f, dst.y + dst.h * 0.07787f);
        
        path.cubicTo(dst.x + dst.w * 0.54079f, dst.y + dst.h * 0.06741f,
                dst.x + dst.w * 0.54079f, dst.y + dst.h * 0.05045f,
                dst.x + dst.w * 0.52405f, dst.y + dst.h * 0.03999f);
        
        path.cubicTo(dst.x + dst.w * 0.50732f, dst.y + dst.h * 0.02953f,
                dst.x + dst.w * 0.49268f, dst.y + dst.h * 0.02953f,
                dst.x + dst.w * 0.47595f, dst.y + dst.h * 0.03999f);
        
        path.close();
        
        // petit cercle haut droite
        
        path.moveTo(dst.x + dst.w * 0.84737f, dst.y + dst.h * 0.2007f);
        
        path.cubicTo(dst.x + dst.w * 0.83064f, dst.y + dst.h * 0.21116f,
                dst.x + dst.w * 0.83064f, dst.y + dst.h * 0.22812f,
                dst.x + dst.w * 0.84737f, dst.y + dst.h * 0.23858f);
        
        path.cubicTo(dst.x + dst.w * 0.86411f, dst.y + dst.h * 0.24904f,
                dst.x + dst.w * 0.87875f, dst.y + dst.h * 0.24904f,
                dst.x + dst.w * 0.89548f, dst.y + dst.h * 0.23858f);
        
        path.cubicTo(dst.x + dst.w * 0.91222f, dst.y + dst.h * 0.22812f,
                dst.x + dst.w * 0.91222f, dst.y + dst.h * 0.21116f,
                dst.x + dst.w * 0.89548f, dst.y + dst.h * 0.2007f);
        
        path.cubicTo(dst.x + dst.w * 0.87875f, dst.y + dst.h * 0.19024f,
                dst.x + dst.w * 0.86411f, dst.y + dst.h * 0.19024f,
                dst.x + dst.w * 0.84737f, dst.y + dst.h * 0.2007f);
        
        path.close();
        
        // petit cercle haut gauche

        path.moveTo(dst.x + dst.w * 0.09023f, dst.y + dst.h * 0.21142f);
        
        path.cubicTo(dst.x + dst.w * 0.07349f, dst.y + dst.h * 0.22188f,
                dst.x + dst.w * 0.07349f, dst.y + dst.h * 0.23884f,
                dst.x + dst.w * 0.09023f, dst.y + dst.h * 0.2493f);
        
        path.cubicTo(dst.x + dst.w * 0.10697f, dst.y + dst.h * 0.25976f,
                dst.x + dst.w * 0.1216f, dst.y + dst.h * 0.25976f,
                dst.x + dst.w * 0.13834f, dst.y + dst.h * 0.2493f);
        
        path.cubicTo(dst.x + dst.w * 0.15508f, dst.y + dst.h * 0.23884f,
                dst.x + dst.w * 0.15508f, dst.y + dst.h * 0.22188f,
                dst.x + dst.w * 0.13834f, dst.y + dst.h * 0.21142f);
        
        path.cubicTo(dst.x + dst.w * 0.1216f, dst.y + dst.h * 0.20096f,
                dst.x + dst.w * 0.10697f, dst.y + dst.h * 0.20096f,
                dst.x + dst.w * 0.09023f, dst.y + dst.h * 0.21142f);
        
        path.close();

        // petit cercle bas droite

        path.moveTo(dst.x + dst.w * 0.83309f, dst.y + dst.h * 0.53284f);

        path.cubicTo(dst.x + dst.w * 0.81635f, dst.y + dst.h * 0.54331f,
                dst.x + dst.w * 0.81635f, dst.y + dst.h * 0.56027f,
                dst.x + dst.w * 0.83309f, dst.y + dst.h * 0.57073f);

        path.cubicTo(dst.x + dst.w * 0.84983f, dst.y + dst.h * 0.58119f,
                dst.x + dst.w * 0.86446f, dst.y + dst.h * 0.58119f,
                dst.x + dst.w * 0.8812f, dst.y + dst.h * 0.57073f);

        path.cubicTo(dst.x + dst.w * 0.89793f, dst.y + dst.h * 0.56027f,
                dst.x + dst.w * 0.89793f, dst.y + dst.h * 0.54331f,
                dst.x + dst.w * 0.8812f, dst.y + dst.h * 0.53284f);

        path.cubicTo(dst.x + dst.w * 0.86446f, dst.y + dst.h * 0.52238f,
                dst.x + dst.w * 0.84983f, dst.y + dst.h * 0.52238f,
                dst.x + dst.w * 0.83309f, dst.y + dst.h * 0.53284f);

        path.close();

        // petit cercle bas gauche
        
        path.moveTo(dst.x + dst.w * 0.13309f, dst.y + dst.h * 0.54356f);

        path.cubicTo(dst.x + dst.w * 0.11635f, dst.y + dst.h * 0.55402f,
                dst.x + dst.w * 0.11635f, dst.y + dst.h * 0.57098f,
                dst.x + dst.w * 0.13309f, dst.y + dst.h * 0.58144f);

        path.cubicTo(dst.x + dst.w * 0.14983f, dst.y + dst.h * 0.5919f,
                dst.x + dst.w * 0.16446f, dst.y + dst.h * 0.5919f,
                dst.x + dst.w * 0.1812f, dst.y + dst.h * 0.58144f);

        path.cubicTo(dst.x + dst.w * 0.19793f, dst.y + dst.h * 0.57098f,
                dst.x + dst.w * 0.19793f, dst.y + dst.h * 0.55402f,
                dst.x + dst.w * 0.1812f, dst.y + dst.h * 0.54356f);

        path.cubicTo(dst.x + dst.w * 0.16446f, dst.y + dst.h * 0.5331f,
                dst.x + dst.w * 0.14983f, dst.y + dst.h * 0.5331f,
                dst.x + dst.w * 0.13309f, dst.y + dst.h * 0.54356f);

        path.close();

        // disque central

        path.moveTo(dst.x + dst.w * 0.24163f, dst.y + dst.h * 0.17864f);

        // The central disc spans about 0.10 to 0.90 of the width and 0.07 to 0.67 of the height,
        // leaving a band between it and the outer contour.
        path.cubicTo(dst.x + dst.w * 0.09894f, dst.y + dst.h * 0.28413f,
                dst.x + dst.w * 0.09894f, dst.y + dst.h * 0.45516f,
                dst.x + dst.w * 0.24163f, dst.y + dst.h * 0.56065f);

        path.cubicTo(dst.x + dst.w * 0.24736f, dst.y + dst.h * 0.56488f,
                dst.x + dst.w * 0.25324f, dst.y + dst.h * 0.56895f,
                dst.x + dst.w * 0.25924f, dst.y + dst.h * 0.57285f);

        path.cubicTo(dst.x + dst.w * 0.3954f, dst.y + dst.h * 0.66619f,
                dst.x + dst.w * 0.60461f, dst.y + dst.h * 0.66619f,
                dst.x + dst.w * 0.74077f, dst.y + dst.h * 0.57285f);

        path.cubicTo(dst.x + dst.w * 0.74677f, dst.y + dst.h * 0.56895f,
                dst.x + dst.w * 0.75264f, dst.y + dst.h * 0.56488f,
                dst.x + dst.w * 0.75837f, dst.y + dst.h * 0.56065f);

        path.cubicTo(dst.x + dst.w * 0.90106f, dst.y + dst.h * 0.45516f,
                dst.x + dst.w * 0.90106f, dst.y + dst.h * 0.28413f,
                dst.x + dst.w * 0.75837f, dst.y + dst.h * 0.17864f);

        path.cubicTo(dst.x + dst.w * 0.61567f, dst.y + dst.h * 0.07315f,
                dst.x + dst.w * 0.38433f, dst.y + dst.h * 0.07315f,
                dst.x + dst.w * 0.24163f, dst.y + dst.h * 0.17864f);

        path.close();

        // petit cercle bas

        path.moveTo(dst.x + dst.w * 0.49023f, dst.y + dst.h * 0.67213f);

        path.cubicTo(dst.x + dst.w * 0.47349f, dst.y + dst.h * 0.68259f,
                dst.x + dst.w * 0.47349f, dst.y + dst.h * 0.69955f,
                dst.x + dst.w * 0.49023f, dst.y + dst.h * 0.71001f);

        path.cubicTo(dst.x + dst.w * 0.50697f, dst.y + dst.h * 0.72047f,
                dst.x + dst.w * 0.5216f, dst.y + dst.h * 0.72047f,
                dst.x + dst.w * 0.53834f, dst.y + dst.h * 0.71001f);

        path.cubicTo(dst.x + dst.w * 0.55508f, dst.y + dst.h * 0.69955f,
                dst.x + dst.w * 0.55508f, dst.y + dst.h * 0.68259f,
                dst.x + dst.w * 0.53834f, dst.y + dst.h * 0.67213f);

        path.cubicTo(dst.x + dst.w * 0.5216f, dst.y + dst.h * 0.66167f,
                dst.x + dst.w * 0.50697f, dst.y + dst.h * 0.66167f,
                dst.x + dst.w * 0.49023f, dst.y + dst.h * 0.67213f);

        path.close();

        // contour

        path.moveTo(dst.x + dst.w * 0.85355f, dst.y + dst.h * 0.10984f);

        // The contour turns clockwise on screen, opposite to the disc and the small circles, which
        // all lie inside it. Under Path's default non-zero winding fill, their net winding there
        // is zero, so only the band is filled, with the small circles cut out of it; the layers
        // beneath show through the disc.
        path.cubicTo(dst.x + dst.w * 1.04882f, dst.y + dst.h * 0.25628f,
                dst.x + dst.w * 1.04882f, dst.y + dst.h * 0.49372f,
                dst.x + dst.w * 0.85355f, dst.y + dst.h * 0.64016f);

        path.cubicTo(dst.x + dst.w * 0.65829f, dst.y + dst.h * 0.78661f,
                dst.x + dst.w * 0.34171f, dst.y + dst.h * 0.78661f,
                dst.x + dst.w * 0.14645f, dst.y + dst.h * 0.64016f);

        path.cubicTo(dst.x + dst.w * -0.04882f, dst.y + dst.h * 0.49372f,
                dst.x + dst.w * -0.04882f, dst.y + dst.h * 0.25628f,
                dst.x + dst.w * 0.14645f, dst.y + dst.h * 0.10984f);

        path.cubicTo(dst.x + dst.w * 0.34171f, dst.y + dst.h * -0.03661f,
                dst.x + dst.w * 0.65829f, dst.y + dst.h * -0.03661f,
                dst.x + dst.w * 0.85355f, dst.y + dst.h * 0.10984f);

        path.close();
        
        return path;
    }
}
