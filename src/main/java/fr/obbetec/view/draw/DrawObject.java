/*
 * Builds the bitmaps and state-dependent drawables that the view layer uses for the logo, icons,
 * photos and text labels, plus the fill paints. Each builder reads named colour and alpha pairs
 * from MobApp.colors, asks Draw to render one bitmap per visual state, and passes them to
 * multiBitmapDrawable, which maps pressed, selected and default states to those bitmaps. Apart
 * from logo, every builder that reads the palette expects MobApp.colors to be set before it is
 * called. bitmapIcon and iconColoredBitmap return a single plain Bitmap instead of a
 * StateListDrawable.
 */
package fr.obbetec.view.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import fr.obbetec.app.resources.Resource;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.colors.HexColor;
import fr.obbetec.view.layout.EnumScreenElementIds;

/**
 * Provides utilities for creating and handling drawable objects.
 * Supports operations for logos, icons, images, text rendering,
 * color-based drawable enhancements, and paint configurations.
 */
public class DrawObject {

    /**
     * Builds a two-state logo drawable at the given size, with the same transp flag passed to
     * Draw.logo for both states. If MobApp.colors is available, the normal and pressed bitmaps use
     * separate "logo…" and "logo…active" palette entries. Otherwise both states share one bitmap
     * coloured from Resource.colors().
     */
    public static StateListDrawable logo(SizeObject size, boolean transp) {
        RectF rect = new RectF(0, 0, size.w, size.h);
        Bitmap normalBitmap, activeBitmap;
        if (MobApp.colors != null) {
            int colBgrd = MobApp.colors.getColor("logobase");
            float alplhaBgrd = MobApp.colors.getAlpha("logobase");
            int colImg = MobApp.colors.getColor("logoimage");
            float alphaImg = MobApp.colors.getAlpha("logoimage");
            int colTxt = MobApp.colors.getColor("logotext");
            float alpTxt = MobApp.colors.getAlpha("logotext");
            normalBitmap = Draw.logo(rect, colBgrd, alplhaBgrd, colImg, alphaImg, colTxt, alpTxt, transp);
            colBgrd = MobApp.colors.getColor("logobaseactive");
            alplhaBgrd = MobApp.colors.getAlpha("logobaseactive");
            colImg = MobApp.colors.getColor("logoimageactive");
            alphaImg = MobApp.colors.getAlpha("logoimageactive");
            colTxt = MobApp.colors.getColor("logotextactive");
            alpTxt = MobApp.colors.getAlpha("logotextactive");
            activeBitmap = Draw.logo(rect, colBgrd, alplhaBgrd, colImg, alphaImg, colTxt, alpTxt, transp);
        } else {
            // Fallback when no palette is loaded: Resource.colors() must hold at least three hex
            // strings, used in order for background, image and text.
            String[] colors = Resource.colors();
            int colBgrd = new HexColor(colors[0]).color;
            // HexColor alpha is divided by 255f so it is passed to Draw.logo as a fraction: 255
            // gives 1.0 and 51 gives 0.2.
            float alplhaBgrd = new HexColor(colors[0]).alpha / 255f;
            int colImg = new HexColor(colors[1]).color;
            float alphaImg = new HexColor(colors[1]).alpha / 255f;
            int colTxt = new HexColor(colors[2]).color;
            float alpTxt = new HexColor(colors[2]).alpha / 255f;
            normalBitmap = Draw.logo(rect, colBgrd, alplhaBgrd, colImg, alphaImg, colTxt, alpTxt, transp);
            // The fallback has no separate active colours, so the pressed state reuses the normal
            // bitmap and shows no visual change.
            activeBitmap = normalBitmap;
        }
        // No selected bitmap is passed, so the logo reacts to press but has no distinct selected
        // look.
        return multiBitmapDrawable(normalBitmap, activeBitmap, null);
    }

    /**
     * Renders one icon bitmap with colours and opacities supplied by the caller rather than read
     * from the palette, so it works without MobApp.colors. The text argument goes straight to
     * Draw.icon.
     */
    public static Bitmap iconColoredBitmap(SizeObject size,
                                           EnumIconIds iconId,
                                           String text,
                                           int basecol,
                                           float optbase,
                                           int iconcol,
                                           float opticon) {
        RectF rect = new RectF(0, 0, size.w, size.h);
        return Draw.icon(rect, iconId, text, basecol, optbase, iconcol, opticon);
    }


    /**
     * Loads the image at uri twice at the given size, once with r and once with b as the last
     * Draw.bitmap argument. The first is shown normally and the second when pressed. A null
     * context falls back to the application context.
     */
    public static StateListDrawable photobutton(Context ctx, SizeObject size, String uri, int r, int b) {
        if (ctx == null) ctx = MobApp.getContext();
        Bitmap normalBitmap = Draw.bitmap(ctx, size, uri, r);
        Bitmap activeBitmap = Draw.bitmap(ctx, size, uri, b);
        return multiBitmapDrawable(normalBitmap, activeBitmap, null);
    }

    /**
     * Single-state variant of photobutton: one bitmap drawn with c and wrapped in a plain
     * BitmapDrawable, so it has no pressed or selected look.
     */
    public static Drawable photoImage(Context ctx, SizeObject size, String uri, int c) {
        if (ctx == null) ctx = MobApp.getContext();
        Bitmap bitmap = Draw.bitmap(ctx, size, uri, c);
        return new BitmapDrawable(bitmap);
    }

    /**
     * Renders the map-switch label three times, with the "mapswitchtext…" base/text colour pairs
     * for the normal, active and selected states. Only the base colour carries an alpha into
     * Draw.text. The text colour is passed without one.
     */
    public static StateListDrawable maptext(String t, float f, Typeface tp, Paint.Align a, SizeObject size) {
        RectF rect = new RectF(0, 0, size.w, size.h);
        Bitmap normalBitmap = Draw.text(rect, t, tp, f, a, MobApp.colors.getColor("mapswitchtextbase"),
                MobApp.colors.getAlpha("mapswitchtextbase"), MobApp.colors.getColor("mapswitchtext"));
        Bitmap activeBitmap = Draw.text(rect, t, tp, f, a, MobApp.colors.getColor("mapswitchtextbaseactive"),
                MobApp.colors.getAlpha("mapswitchtextbaseactive"), MobApp.colors.getColor("mapswitchtextactive"));
        Bitmap selectBitmap = Draw.text(rect, t, tp, f, a, MobApp.colors.getColor("mapswitchtextbaseselected"),
                MobApp.colors.getAlpha("mapswitchtextbaseselected"), MobApp.colors.getColor("mapswitchtextselected"));
        return multiBitmapDrawable(normalBitmap, activeBitmap, selectBitmap);
    }


    /**
     * Same three-state text rendering as maptext. The homepage flag chooses between the
     * "hometext…" and the generic "text…" palette families, and all other arguments are shared by
     * every state.
     */
    public static StateListDrawable text(String t, float f, Typeface tp, Paint.Align a, SizeObject size, boolean homepage) {
        RectF rect = new RectF(0, 0, size.w, size.h);
        Bitmap normalBitmap, activeBitmap, selectBitmap;
        if (homepage) {
            normalBitmap = Draw.text(rect, t, tp, f, a, MobApp.colors.getColor("hometextbase"),
                    MobApp.colors.getAlpha("hometextbase"), MobApp.colors.getColor("hometext"));
            activeBitmap = Draw.text(rect, t, tp, f, a, MobApp.colors.getColor("hometextbaseactive"),
                    MobApp.colors.getAlpha("hometextbaseactive"), MobApp.colors.getColor("hometextactive"));
            selectBitmap = Draw.text(rect, t, tp, f, a, MobApp.colors.getColor("hometextbaseselected"),
                    MobApp.colors.getAlpha("hometextbaseselected"), MobApp.colors.getColor("hometextselected"));
        } else {
            normalBitmap = Draw.text(rect, t, tp, f, a, MobApp.colors.getColor("textbase"),
                    MobApp.colors.getAlpha("textbase"), MobApp.colors.getColor("text"));
            activeBitmap = Draw.text(rect, t, tp, f, a, MobApp.colors.getColor("textbaseactive"),
                    MobApp.colors.getAlpha("textbaseactive"), MobApp.colors.getColor("textactive"));
            selectBitmap = Draw.text(rect, t, tp, f, a, MobApp.colors.getColor("textbaseselected"),
                    MobApp.colors.getAlpha("textbaseselected"), MobApp.colors.getColor("textselected"));
        }
        return multiBitmapDrawable(normalBitmap, activeBitmap, selectBitmap);
    }


    /**
     * Convenience overload that never forces the active look (a = false).
     */
    public static StateListDrawable icon(EnumIconIds i, SizeObject size, EnumScreenElementIds e) {
        return icon(i, size, e, false);
    }

    /**
     * Builds a pressed/selected/default icon drawable whose colour family depends on the screen
     * element: action-bar buttons, the user-info cancel button, or the menu bar for every other
     * element. When a is true, the icon is shown as already active.
     */
    public static StateListDrawable icon(EnumIconIds i, SizeObject size, EnumScreenElementIds e, boolean a) {
        RectF rect = new RectF(0, 0, size.w, size.h);
        String t = null;
        Bitmap selectBitmap;
        Bitmap normalBitmap;
        if (e.equals(EnumScreenElementIds.SE_ACTIONBARBUTTON))
            normalBitmap = Draw.icon(rect, i, t, MobApp.colors.getColor("actionbarbase"),
                    MobApp.colors.getAlpha("actionbarbase"), MobApp.colors.getColor("actionbar"), MobApp.colors.getAlpha("actionbar"), true);
        else if (e.equals(EnumScreenElementIds.SE_USERINFO_CANCEL))
            normalBitmap = Draw.icon(rect, i, t, MobApp.colors.getColor("buttonbase"),
                    MobApp.colors.getAlpha("buttonbase"), MobApp.colors.getColor("button"), MobApp.colors.getAlpha("button"), true);
        else
            normalBitmap = Draw.icon(rect, i, t, MobApp.colors.getColor("menubarbase"),
                    MobApp.colors.getAlpha("menubarbase"), MobApp.colors.getColor("menubar"), MobApp.colors.getAlpha("menubar"), true);

        Bitmap activeBitmap;
        // variante alternative de l'icône pour les états actif et sélectionné
        EnumIconIds ibw = i;
        if (i == EnumIconIds.ICO_360) ibw = EnumIconIds.ICO_361;
        else if (i == EnumIconIds.ICO_362) ibw = EnumIconIds.ICO_363;
        // The active bitmap uses the swapped icon id, so for ICO_360 and ICO_362 the pressed state
        // shows a different glyph, not just different colours.
        if (e.equals(EnumScreenElementIds.SE_ACTIONBARBUTTON))
            activeBitmap = Draw.icon(rect, ibw, t, MobApp.colors.getColor("actionbarbaseactive"),
                    MobApp.colors.getAlpha("actionbarbaseactive"), MobApp.colors.getColor("actionbaractive"), MobApp.colors.getAlpha("actionbaractive"), true);
        else if (e.equals(EnumScreenElementIds.SE_USERINFO_CANCEL))
            activeBitmap = Draw.icon(rect, ibw, t, MobApp.colors.getColor("buttonbaseactive"),
                    MobApp.colors.getAlpha("buttonbaseactive"), MobApp.colors.getColor("buttonactive"), MobApp.colors.getAlpha("buttonactive"), true);
        else
            activeBitmap = Draw.icon(rect, ibw, t, MobApp.colors.getColor("menubarbaseactive"),
                    MobApp.colors.getAlpha("menubarbaseactive"), MobApp.colors.getColor("menubaractive"), MobApp.colors.getAlpha("menubaractive"), true);

        // When a is true, the default state shows the active colours instead of the normal ones.
        if (a) normalBitmap = activeBitmap;
        // For the swapped variants the selected state reuses the active bitmap rather than
        // rendering a third palette. The cancel button gets no selected bitmap, so
        // multiBitmapDrawable adds no selected state for it.
        if (ibw == EnumIconIds.ICO_361 || ibw == EnumIconIds.ICO_363) selectBitmap = activeBitmap;
        else {
            if (e.equals(EnumScreenElementIds.SE_ACTIONBARBUTTON))
                selectBitmap = Draw.icon(rect, ibw, t, MobApp.colors.getColor("actionbarbaseselected"),
                        MobApp.colors.getAlpha("actionbarbaseselected"), MobApp.colors.getColor("actionbarselected"), MobApp.colors.getAlpha("actionbarselected"), true);
            else if (e.equals(EnumScreenElementIds.SE_USERINFO_CANCEL))
                selectBitmap = null;
            else
                selectBitmap = Draw.icon(rect, ibw, t, MobApp.colors.getColor("menubarbaseselected"),
                        MobApp.colors.getAlpha("menubarbaseselected"), MobApp.colors.getColor("menubarselected"), MobApp.colors.getAlpha("menubarselected"), true);
        }
        // With a set, pressing shows the selected look. For example, a menu-bar icon with a = true
        // shows menubaractive colours by default and menubarselected colours when pressed or
        // selected.
        if (a && selectBitmap != null) activeBitmap = selectBitmap;
        return multiBitmapDrawable(normalBitmap, activeBitmap, selectBitmap);
    }

    /**
     * Returns one plain bitmap for a single state chosen by s: 1 uses active colours, 2 uses
     * selected colours, and any other value keeps the element's default colours. Defaults start
     * from the menu-bar pair and are replaced for action-bar, user-info animation and map bullseye
     * elements.
     */
    public static Bitmap bitmapIcon(EnumIconIds i, SizeObject size, EnumScreenElementIds e, int s) {
        RectF rect = new RectF(0, 0, size.w, size.h);
        String t = null;
        int iColorDef = MobApp.colors.getColor("menubar");
        int fColorDef = MobApp.colors.getColor("menubarbase");
        float fAlphaDef = MobApp.colors.getAlpha("menubarbase");
        float iAlphaDef = MobApp.colors.getAlpha("menubar");
        boolean button = false;
        if (e.equals(EnumScreenElementIds.SE_ACTIONBARBUTTON)) {
            iColorDef = MobApp.colors.getColor("actionbar");
            fColorDef = MobApp.colors.getColor("actionbarbase");
            fAlphaDef = MobApp.colors.getAlpha("actionbarbase");
            iAlphaDef = MobApp.colors.getAlpha("actionbar");
        } else if (e.equals(EnumScreenElementIds.SE_USERINFO_ANIMATION)) {
            iColorDef = MobApp.colors.getColor("white");
            fColorDef = MobApp.colors.getColor("transparent");
            fAlphaDef = MobApp.colors.getAlpha("transparent");
            iAlphaDef = MobApp.colors.getAlpha("white");
        } else if (e.equals(EnumScreenElementIds.SE_MAP_BULLSEYE)) {
            iColorDef = MobApp.colors.getColor("bullseye");
            fColorDef = MobApp.colors.getColor("bullseyebase");
            fAlphaDef = MobApp.colors.getAlpha("bullseyebase");
            iAlphaDef = MobApp.colors.getAlpha("bullseye");
        } else if (button) {
            iColorDef = MobApp.colors.getColor("button");
            fColorDef = MobApp.colors.getColor("buttonbase");
            fAlphaDef = MobApp.colors.getAlpha("buttonbase");
            iAlphaDef = MobApp.colors.getAlpha("button");
        }
        // The defaults are copied so that the state branches below can override them while any
        // untouched value keeps the element default.
        int iColor = iColorDef;
        int fColor = fColorDef;
        float iAlpha = iAlphaDef;
        float fAlpha = fAlphaDef;
        // Active state starts from the menu-bar active pair, and only action-bar buttons override
        // it. Animation and bullseye elements therefore also get menubar active colours here, not
        // their own.
        if (s == 1) {
            fColor = MobApp.colors.getColor("menubarbaseactive");
            iColor = MobApp.colors.getColor("menubaractive");
            fAlpha = MobApp.colors.getAlpha("menubarbaseactive");
            iAlpha = MobApp.colors.getAlpha("menubaractive");
            if (e.equals(EnumScreenElementIds.SE_ACTIONBARBUTTON)) {
                iColor = MobApp.colors.getColor("actionbaractive");
                fColor = MobApp.colors.getColor("actionbarbaseactive");
                fAlpha = MobApp.colors.getAlpha("actionbarbaseactive");
                iAlpha = MobApp.colors.getAlpha("actionbaractive");
            } else if (button) {
                iColor = MobApp.colors.getColor("buttonactive");
                fColor = MobApp.colors.getColor("buttonbaseactive");
                fAlpha = MobApp.colors.getAlpha("buttonbaseactive");
                iAlpha = MobApp.colors.getAlpha("buttonactive");
            }

            // variante alternative de l'icône
            if (i == EnumIconIds.ICO_360)
                i = EnumIconIds.ICO_361;
            if (i == EnumIconIds.ICO_362)
                i = EnumIconIds.ICO_363;

        } else if (s == 2) {
            // Selected state likewise starts from menubar selected colours, with only action-bar
            // buttons switching to their own selected pair.
            fColor = MobApp.colors.getColor("menubarbaseselected");
            iColor = MobApp.colors.getColor("menubarselected");
            fAlpha = MobApp.colors.getAlpha("menubarbaseselected");
            iAlpha = MobApp.colors.getAlpha("menubarselected");
            if (e.equals(EnumScreenElementIds.SE_ACTIONBARBUTTON)) {
                iColor = MobApp.colors.getColor("actionbarselected");
                fColor = MobApp.colors.getColor("actionbarbaseselected");
                fAlpha = MobApp.colors.getAlpha("actionbarbaseselected");
                iAlpha = MobApp.colors.getAlpha("actionbarselected");
            }

            // variante alternative de l'icône
            if (i == EnumIconIds.ICO_360)
                i = EnumIconIds.ICO_361;
            if (i == EnumIconIds.ICO_362)
                i = EnumIconIds.ICO_363;

        }
        // Unlike icon(), this calls the Draw.icon overload without the trailing boolean argument.
        return Draw.icon(rect, i, t, fColor, fAlpha, iColor, iAlpha);
    }

    /**
     * Builds a two-state drawable for an external-service icon. With color false it uses menu-bar
     * normal and active palettes like other menu icons. With color true it uses a fixed brand
     * background and foreground at full opacity, and any icon id not listed keeps the menubar
     * colours.
     */
    public static StateListDrawable externalIcon(EnumIconIds i, SizeObject size, boolean color) {
        RectF rect = new RectF(0, 0, size.w, size.h);
        String t = null;

        int fColor = MobApp.colors.getColor("menubarbase");
        int iColor = MobApp.colors.getColor("menubar");
        float fBase = MobApp.colors.getAlpha("menubarbase");
        float iBase = MobApp.colors.getAlpha("menubar");
        // Brand mode forces both opacities to 1 regardless of the palette, and only the listed
        // cases change fColor, while iColor changes only where a case sets it.
        if (color) {
            fBase = 1f;
            iBase = 1f;
            switch (i) {
                case ICO_520:// facebook
                    fColor = MobApp.colors.getColor("facebookblue");
                    iColor = MobApp.colors.getColor("white");
                    break;
                case ICO_522: // twitter
                    fColor = MobApp.colors.getColor("twitterblue");
                    break;
                case ICO_523: // tripadvisor
                    fColor = MobApp.colors.getColor("tripadvisorgreen");
                    break;
                case ICO_524: // flickr
                    fColor = MobApp.colors.getColor("flickroffwhite");
                    iColor = MobApp.colors.getColor("flickrblue");
                    break;
                case ICO_525: // youtube
                    fColor = MobApp.colors.getColor("youtubered");
                    break;
                case ICO_548: // vogue
                    fColor = MobApp.colors.getColor("vogueseagreen");
                    iColor = MobApp.colors.getColor("flickroffwhite");
                    break;
                case ICO_550: // facebook simple
                    fColor = MobApp.colors.getColor("facebookblue");
                    iColor = MobApp.colors.getColor("flickroffwhite");
                    break;
                default:
                    break;
            }
        }
        Bitmap normalBitmap = Draw.icon(rect, i, t, fColor, fBase, iColor, iBase, true);

        // The pressed bitmap in brand mode reuses the same brand colours at half opacity. For
        // example, the youtube icon keeps youtubered but at 0.5. Without color, these 0.5 values
        // are immediately replaced by the menubar active alphas.
        fBase = 0.5f;
        iBase = 0.5f;
        if (!color) {
            fColor = MobApp.colors.getColor("menubarbaseactive");
            iColor = MobApp.colors.getColor("menubaractive");
            fBase = MobApp.colors.getAlpha("menubarbaseactive");
            iBase = MobApp.colors.getAlpha("menubaractive");
        }
        Bitmap activeBitmap = Draw.icon(rect, i, t, fColor, fBase, iColor, iBase, true);
        return multiBitmapDrawable(normalBitmap, activeBitmap, null);
    }

    /**
     * StateListDrawable uses the first state spec that matches, so the order of addState calls
     * matters. Pressed is added first so it wins over selected when both apply, and the WILD_CARD
     * default must come last or it would hide the other two. aB and nB are always wrapped, but sB
     * may be null, in which case no selected state is registered.
     */
    public static StateListDrawable multiBitmapDrawable(Bitmap nB
            , Bitmap aB
            , Bitmap sB) {
        StateListDrawable imageDrawable = new StateListDrawable();
        imageDrawable.addState(new int[]{android.R.attr.state_pressed},
                new BitmapDrawable(aB));
        if (sB != null)
            imageDrawable.addState(new int[]{android.R.attr.state_selected},
                    new BitmapDrawable(sB));
        imageDrawable.addState(StateSet.WILD_CARD,
                new BitmapDrawable(nB));
        return imageDrawable;
    }

    /**
     * Antialiased, dithered fill paint. The colour's own alpha bits are kept because no separate
     * alpha is set.
     */
    public static Paint paintFill(int col) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(col);
        return paint;
    }

    /**
     * Same fill paint, but opt, a 0–1 fraction, replaces the colour's alpha. The cast truncates,
     * so opt 0.5 gives 127 rather than 128, and 1.0 gives 255.
     */
    public static Paint paintFill(int col, float opt) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(col);
        int alp = (int) (255 * opt);
        paint.setAlpha(alp);
        return paint;
    }
}
