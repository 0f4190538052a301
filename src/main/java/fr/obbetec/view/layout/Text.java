/*
 * Static helpers that set up a TextView or EditText in place and return the same view so calls can
 * chain. txtToPosition and txtToStyle turn layout strings such as "TL" or "B" into int codes, and
 * txtToType turns a family name into a Typeface. Those codes then drive gravity and padding in
 * setPosition and setEditTxtPosition, and font choice in textType and edittextType. The TextView
 * and EditText variants share the same switch and style logic. They differ only in how one padding
 * value is spread over the four sides.
 */
package fr.obbetec.view.layout;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Set text properties for views
 *
 */
public class Text
{

    /**
     * Family name passed to Typeface.create for every bold, italic and bold-italic face built here
     * and in VerticalTextView.
     */
    public static final String DEFAULT_FAMILY = "sans-serif";


    public static final int SIZE_TITLE = 32;
    public static final int SIZE_TEXT = 24;
    public static final int SIZE_SMALLTEXT = 18;

    public static final int SIZE_SLIDEGROUP = 32;
    public static final int SIZE_SLIDETITLE = 28;
    public static final int SIZE_SLIDETEXT = 28;

    /**
     * string representations of possible style values of family
     **/
    public static final String BOLD = "BOLD";
    /**
     * DEFAULT has no branch in txtToType, so it yields Typeface.DEFAULT, the same as any
     * unrecognised name.
     */
    public static final String DEFAULT = "DEFAULT";
    public static final String SANS = "SANS";
    public static final String SERIF = "SERIF";
    public static final String MONO = "MONO";
    /**
     * positions and font styles
     */
    public static final int TL = 1;
    public static final int TC = 2;
    public static final int TR = 3;
    public static final int CL = 4;
    public static final int CC = 5;
    public static final int CR = 6;
    public static final int BL = 7;
    public static final int BC = 8;
    public static final int BR = 9;
    /**
     * CLEAR and NML are both 0 and mean no style. BLD and ITC share the values 1 and 2 with TL and
     * TC, so a position code and a style code can only be told apart by the parameter they are
     * passed in.
     */
    public static final int CLEAR = 0;
    public static final int NML = 0;
    public static final int BLD = 1;
    public static final int ITC = 2;

    /**
     * Both colors are applied straight to the view, and the same instance is returned for
     * chaining.
     */
    public static TextView setColors(TextView textview, int txt_color, int back_color)
    {
        textview.setTextColor(txt_color);
        textview.setBackgroundColor(back_color);

        return textview;
    }//END

    public static TextView setPosition(TextView textview, int position, float padding)
    {
        // Horizontal padding is twice the vertical padding, and each side is rounded up: padding
        // 4.2 gives left and right ceil(8.4) = 9, and top and bottom ceil(4.2) = 5.
        int left = (int) Math.ceil(padding * 2);
        int top = (int) Math.ceil(padding);
        int right = (int) Math.ceil(padding * 2);
        int bottom = (int) Math.ceil(padding);

        return setPosition(textview, position, left, top, right, bottom);
    }//END

    //position: 1..9 TL, TC, TR, CL, CC, CR, BL, BC, BR
    public static TextView setPosition(TextView textview, int position, int left, int top, int right, int bottom)
    {
        textview.setPadding(left, top, right, bottom);
        switch (position)
        {
            case TL:
                textview.setGravity(Gravity.TOP | Gravity.LEFT);
                break;
            case TC:
                textview.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                break;
            case TR:
                textview.setGravity(Gravity.TOP | Gravity.RIGHT);
                break;
            case CL:
                textview.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;
            case CC:
                textview.setGravity(Gravity.CENTER);
                break;
            case CR:
                textview.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                break;
            case BL:
                textview.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                break;
            case BC:
                textview.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                break;
            case BR:
                textview.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                break;
            // Any code outside 1..9, including CLEAR (0) and negatives, falls back to vertically
            // centred and left aligned, the same as CL.
            default:
                textview.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT); // NML
                break;
        }
        return textview;
    }//END

    /**
     * Sets typeface properties
     */
    public static TextView textType(TextView textview, String fontfamily, int style, float textSize, float ratio)
    {

        // The size is set in raw pixels, so ratio is the only scaling: SIZE_TEXT 24 with ratio 1.5
        // gives 36 px whatever the screen density.
        float newsize = textSize * ratio;
        Typeface tpe = null;
        //check if font family available, set:
        if (fontfamily != null)
        {
            // Unrecognised names come back as Typeface.DEFAULT, so a non-null family always sets
            // some face. It is kept only if the style step below does not replace it.
            tpe = Text.txtToType(fontfamily);
            textview.setTypeface(tpe);
        }

        //check style:
        if (style > CLEAR)
        {
            // Style takes precedence over family: BLD always switches to sans-serif bold, dropping
            // a family such as MONO or SERIF chosen above. Positive style values other than 1 and
            // 2 leave the family face in place.
            if (style == BLD)
            {
                tpe = Typeface.create(DEFAULT_FAMILY, Typeface.BOLD);
                textview.setTypeface(tpe);
            }
            else if (style == ITC)
            {
                // tpe is set only when fontfamily is non-null, which keeps equals off a null
                // string. The match is case-sensitive, unlike txtToType, so only the exact family
                // "BOLD" combined with ITC gives bold italic. Any other family becomes sans-serif
                // italic.
                if (tpe != null && fontfamily.equals(BOLD))
                {
                    //must be DEFAULT Bold
                    tpe = Typeface.create(DEFAULT_FAMILY, Typeface.BOLD_ITALIC);
                    textview.setTypeface(tpe);
                }
                else
                {
                    tpe = Typeface.create(DEFAULT_FAMILY, Typeface.ITALIC);
                    textview.setTypeface(tpe);
                }
            }
        }
        //set final textsize:
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, newsize);
        return textview;
    }//END
    /**
     * EDITTEXT
     */

    public static EditText setEditTxtColors(EditText textview, int txt_color, int back_color)
    {

        textview.setTextColor(txt_color);
        textview.setBackgroundColor(back_color);
        return textview;
    }//END

    public static EditText setEditTxtPosition(EditText textview, int position, float padding)
    {
        // Unlike the TextView variant, only the left side gets padding, rounded up (4.2 gives 5);
        // top, right and bottom are forced to 0.
        int left = (int) Math.ceil(padding);
        int top = 0;
        int right = 0;
        int bottom = 0;

        return setEditTxtPosition(textview, position, left, top, right, bottom);
    }//END

    //position: 1..9 TL, TC, TR, CL, CC, CR, BL, BC, BR
    public static EditText setEditTxtPosition(EditText textview, int position, int left, int top, int right, int bottom)
    {

        textview.setPadding(left, top, right, bottom);
        // Same gravity mapping as the TextView setPosition, with the same vertically centred,
        // left-aligned fallback for unknown codes.
        switch (position)
        {
            case TL:
                textview.setGravity(Gravity.TOP | Gravity.LEFT);
                break;
            case TC:
                textview.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                break;
            case TR:
                textview.setGravity(Gravity.TOP | Gravity.RIGHT);
                break;
            case CL:
                textview.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;
            case CC:
                textview.setGravity(Gravity.CENTER);
                break;
            case CR:
                textview.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                break;
            case BL:
                textview.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                break;
            case BC:
                textview.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                break;
            case BR:
                textview.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                break;
            default:
                textview.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT); // NML
                break;
        }
        return textview;
    }//END

    /**
     * Sets typeface properties
     */
    public static EditText edittextType(EditText textview, String fontfamily, int style, float textSize, float ratio)
    {

        // Mirrors textType step for step, including pixel units and style taking precedence over
        // family, so a change to one must be repeated in the other.
        float newsize = textSize * ratio;
        Typeface tpe = null;
        //check if font family available, set:
        if (fontfamily != null)
        {
            tpe = Text.txtToType(fontfamily);
            textview.setTypeface(tpe);
        }

        //check style:
        if (style > CLEAR)
        {
            if (style == BLD)
            {
                tpe = Typeface.create(DEFAULT_FAMILY, Typeface.BOLD);
                textview.setTypeface(tpe);
            }
            else if (style == ITC)
            {
                // Same case-sensitive "BOLD" check as in textType chooses between bold italic and
                // plain italic.
                if (tpe != null && fontfamily.equals(BOLD))
                {
                    //must be DEFAULT Bold
                    tpe = Typeface.create(DEFAULT_FAMILY, Typeface.BOLD_ITALIC);
                    textview.setTypeface(tpe);
                }
                else
                {
                    tpe = Typeface.create(DEFAULT_FAMILY, Typeface.ITALIC);
                    textview.setTypeface(tpe);
                }
            }
        }
        //set final textsize:

        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, newsize);

        return textview;
    }//END


    /**
     * --------------------------------------------------------------------
     * HELPER
     */

    /**
     * Convert string to position variable
     *
     * @param pos
     * @return
     */
    public static int txtToPosition(String pos)
    {
        // Starts as CC, so "CC" itself and any unrecognised string return 5. Comparison ignores
        // case, so "tl" gives 1. A null argument throws NullPointerException at the first
        // equalsIgnoreCase.
        int position = CC;
        if (pos.equalsIgnoreCase("TL"))
        {
            position = TL;
        }
        else if (pos.equalsIgnoreCase("TC"))
        {
            position = TC;
        }
        else if (pos.equalsIgnoreCase("TR"))
        {
            position = TR;
        }
        else if (pos.equalsIgnoreCase("CL"))
        {
            position = CL;
        }
        else if (pos.equalsIgnoreCase("CR"))
        {
            position = CR;
        }
        else if (pos.equalsIgnoreCase("BL"))
        {
            position = BL;
        }
        else if (pos.equalsIgnoreCase("BC"))
        {
            position = BC;
        }
        else if (pos.equalsIgnoreCase("BR"))
        {
            position = BR;
        }
        return position;
    }//END

    /**
     * Convert string to style variable
     * B, I, otherwise NML
     *
     * @param styl
     * @return
     */
    public static int txtToStyle(String styl)
    {
        // Only "B" or "I", in any case, are recognised; a full word such as "bold" returns NML
        // (0). A null argument throws at equalsIgnoreCase.
        int style = NML;
        if (styl.equalsIgnoreCase("B"))
        {
            style = BLD;
        }
        else if (styl.equalsIgnoreCase("I"))
        {
            style = ITC;
        }
        return style;
    }//END

    /**
     * check available typefaces
     *
     * @param family
     * @return
     */
    public static Typeface txtToType(String family)
    {
        // Matching ignores case. "bold" becomes sans-serif bold, and "mono", "sans" and "serif"
        // map to the platform faces. Everything else, including "DEFAULT", returns
        // Typeface.DEFAULT, so in textType tpe is set exactly when a family was passed.
        Typeface type = Typeface.DEFAULT;
        if (family.equalsIgnoreCase(BOLD))
        {
            type = Typeface.create(DEFAULT_FAMILY, Typeface.BOLD);
        }
        else if (family.equalsIgnoreCase(MONO))
        {
            type = Typeface.MONOSPACE;
        }
        else if (family.equalsIgnoreCase(SANS))
        {
            type = Typeface.SANS_SERIF;
        }
        else if (family.equalsIgnoreCase(SERIF))
        {
            type = Typeface.SERIF;
        }
        return type;
    }//END

}//END CLASS
