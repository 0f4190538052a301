package fr.obbetec.mod.database;

import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;

import fr.obbetec.colors.HexColor;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.view.draw.AnchorOffset;
import fr.obbetec.view.draw.SizeObject;
import fr.obbetec.view.layout.Text;

/**
 * <div>
 * This class holds the data for the art definition of a view, read from the
 * SlideObjects table.
 * </div>
 * <p>
 * All sizes, offsets and font sizes can be scaled by a ratio.
 * </p>
 * 
 * @see NdbDrawObjects
 */
public class NdbDrawObject {
    
    public String uid;

    public String groupname;
    public String layout;
    public String ndbfield;
    public String viewtype;
    public String order;

    public String l;
    public String t;
    public String b;
    public String r;

    public String w;
    public String h;

    public String strokea;
    public String fillb;
    public String colorc;
    public String colord;
    public String sequence;
    public String position;
    public String margin;

    public String type;
    public String style;
    public String size;
    public String rotate;
    public String marker;
    public String substitute;
    public String desc;
    public String extra;

    /**
     * Multiplies sizes, offsets and getFontsize. 1 leaves the stored values unscaled.
     */
    public float ratio = 1;

    public NdbDrawObject() {
    }

    /**
     * get sort order by groupname
     * 
     * @return (String)
     */
    public String getSortOrder() {
        String returned;
        // Group name plus a two digit order, e.g. "menu" and "3" give "menu03", "12" gives
        // "menu12". order must hold an integer.
        if (Integer.parseInt(order) < 10) {
            returned = groupname + "0" + order;
        } else {
            returned = groupname + order;
        }
        return returned;
    }

    /**
     * Change ratio for rescale
     * 
     * @param scale
     * @return (void)
     */
    public void setRatio(float scale) {
        ratio = scale;
    }

    /**
     * Hex color object created from hexa color string into object format
     * @return (HexColor)
     */
	public HexColor a() {
		// a() to d() wrap strokea, fillb, colorc and colord. Method b() is the fill color, while
		// field b holds the bottom offset.
		return new HexColor( strokea );
	}
	
    /**
     * Hex color object created from hexa color string into object format
     * @return (HexColor)
     */
	public HexColor b() {
		return new HexColor( fillb );
	}
	
    /**
     * Hex color object created from hexa color string into object format
     * @return (HexColor)
     */
	public HexColor c() {
		return new HexColor( colorc );
	}
	
    /**
     * Hex color object created from hexa color string into object format
     * @return (HexColor)
     */
	public HexColor d() {
		return new HexColor( colord );
	}
    
    /**
     * get Color a for this view object
     * 
     * @return (int)
     */
    public int getColorA() {
        // -1 when strokea is empty. As an ARGB int, -1 is the same value as opaque white.
        int returnedColor = -1;
        if (Strings.stringOk(strokea)) {
            returnedColor = colorFor(strokea);
        }
        return returnedColor;
    }

    /**
     * get Color b for this view object
     * 
     * @return (int)
     */
    public int getColorB() {
        int returnedColor = -1;
        if (Strings.stringOk(fillb)) {
            returnedColor = colorFor(fillb);
        }
        return returnedColor;
    }

    /**
     * get Color c for this view object
     * 
     * @return (int)
     */
    public int getColorC() {
        int returnedColor = -1;
        if (Strings.stringOk(colorc)) {
            returnedColor = colorFor(colorc);
        }
        return returnedColor;
    }

    /**
     * get Color d for this view object
     * 
     * @return (int)
     */
    public int getColorD() {
        int returnedColor = -1;
        if (Strings.stringOk(colord)) {
            returnedColor = colorFor(colord);
        }
        return returnedColor;
    }

    /**
     * get alpha of color a for this view object
     * 
     * @return (float)
     */
    public float getAlphaA() {
        // 1.0 (opaque) when the field is empty.
        float returnedColor = 1.0f;
        if (Strings.stringOk(strokea)) {
            returnedColor = alphaFor(strokea);
        }
        return returnedColor;
    }

    /**
     * get alpha of color b for this view object
     * 
     * @return (float)
     */
    public float getAlphaB() {
        float returnedColor = 1.0f;
        if (Strings.stringOk(fillb)) {
            returnedColor = alphaFor(fillb);
        }
        return returnedColor;
    }

    /**
     * get alpha of color c for this view object
     * 
     * @return (float)
     */
    public float getAlphaC() {
        float returnedColor = 1.0f;
        if (Strings.stringOk(colorc)) {
            returnedColor = alphaFor(colorc);
        }
        return returnedColor;
    }

    /**
     * get alpha of color d for this view object
     * 
     * @return (float)
     */
    public float getAlphaD() {
        float returnedColor = 1.0f;
        if (Strings.stringOk(colord)) {
            returnedColor = alphaFor(colord);
        }
        return returnedColor;
    }

    /**
     * Alpha color for A code string
     * 
     * @return (int)
     */
    public int getAlphaColorA() {
        // Unlike getColorA, the alpha digits of the string are kept in the result.
        int returnedColor = -1;
        if (Strings.stringOk(strokea)) {
            returnedColor = alphaColorFor(strokea);
        }
        return returnedColor;
    }

    /**
     * Alpha color for B code string
     * 
     * @return (int)
     */
    public int getAlphaColorB() {
        int returnedColor = -1;
        if (Strings.stringOk(fillb)) {
            returnedColor = alphaColorFor(fillb);
        }
        return returnedColor;
    }

    /**
     * Alpha color for C code string
     * 
     * @return (int)
     */
    public int getAlphaColorC() {
        int returnedColor = -1;
        if (Strings.stringOk(colorc)) {
            returnedColor = alphaColorFor(colorc);
        }
        return returnedColor;
    }

    /**
     * Alpha color for D code string
     * 
     * @return (int)
     */
    public int getAlphaColorD() {
        int returnedColor = -1;
        if (Strings.stringOk(colord)) {
            returnedColor = alphaColorFor(colord);
        }
        return returnedColor;
    }

    /**
     * Rect array data as result from view object description
     * 
     * @return (RectF)
     */
    public RectF rect() {
        // The rect starts at the origin and uses the already scaled integer size.
        SizeObject size = size();
        return new RectF(0, 0, size.getIntWidth(), size.getIntHeight());
    }

    /**
     * Size array data as result from view object description
     * 
     * @return (SizeObject)
     */
    public SizeObject size() {
        // Empty values count as 0. w "100" with ratio 1.5 gives a width of 150.
        float _width = floatforString(w);
        float _height = floatforString(h);

        _width = _width * ratio;
        _height = _height * ratio;

        return new SizeObject(_width, _height);
    }

    /**
     * Inset array data as result from view object description and is used to
     * calculate a relative inset rect for this object
     * 
     * @return (AnchorOffset)
     */
    public AnchorOffset offset() {
        float _left = floatforString(l);
        float _top = floatforString(t);
        float _right = floatforString(r);
        // Read in l, t, r, b order and passed to AnchorOffset as left, top, right, bottom.
        float _bottom = floatforString(b);

        _left = _left * ratio;
        _top = _top * ratio;
        _right = _right * ratio;
        _bottom = _bottom * ratio;

        return new AnchorOffset(_left, _top, _right, _bottom);
    }

    /**
     * get margin from this view object description
     * 
     * @return (float)
     */
    public float getMargin() {
        float value = 0;
        if (Strings.stringOk(margin)) {
            // Unlike the size and offsets, the margin is not multiplied by ratio.
            value = Float.parseFloat(margin);
        }
        return value;
    }

    /**
     * get position from this view object description
     * 
     * @return (int)
     */
    public int getPosition() {
        // Position 5 is used when no position text is stored.
        int value = 5;
        if (Strings.stringOk(position)) {
            value = Text.txtToPosition(position);
        }
        return value;
    }

    /**
     * get text style from this view object description
     * 
     * @return (int)
     */
    public int getStyle() {
        int value = 0;
        if (Strings.stringOk(style)) {
            value = Text.txtToStyle(style);
        }
        return value;
    }

    /**
     * get local font size from this view object description
     * 
     * @return (float)
     */
    public float getFont() {
        // Unscaled size, 24 when empty. getFontsize is the one multiplied by ratio.
        float value = 24;
        if (Strings.stringOk(size)) {
            value = Float.parseFloat(size);
        }
        return value;
    }

    /**
     * get scaled font size from this view object description
     * 
     * @return (float)
     */
    public float getFontsize() {
        float value = 24;
        if (Strings.stringOk(size)) {
            value = Float.parseFloat(size);
        }
        // "20" with ratio 1.5 gives 30, and an empty size with ratio 1.5 gives 36.
        return ratio * value;
    }

    /**
     * get font typeface from this object description
     * 
     * @return (Typeface)
     */
    public Typeface getType() {
        Typeface value = Typeface.DEFAULT;
        if (Strings.stringOk(type)) {
            value = Text.txtToType(type);
        }
        return value;
    }

    /**
     * Float returned interpreted from NDB string value or default value if 
     * string is empty.<br>
     * Default return is 0 float
     * @param string
     * @return (float)
     */
    private static float floatforString(String string) {
        float returnfloat = 0;
        if (Strings.stringOk(string)) {
            returnfloat = Float.parseFloat(string);
        }
        return returnfloat;
    }

    /**
     * Integer color including the alpha code of the string
     * 
     * @param hexcolor
     * @return (int)
     */
    private int alphaColorFor(String hexcolor) {
        int value = 0;
        // "0" stands for fully transparent (0). Any other string goes to Color.parseColor, which
        // throws IllegalArgumentException on a format it does not accept.
        if (!hexcolor.equals("0")) {
            value = Color.parseColor(hexcolor);
        }
        return value;
    }

    /**
     * Integer for color according with string code
     * 
     * @param hexcolor
     * @return (int)
     */
    private int colorFor(String hexcolor) {
        int value = 0;
        if (!hexcolor.equals("0")) {
            // Drops the alpha byte. Strings of 4 or 7 characters go to Color.parseColor unchanged.
            // Nine character strings lose the two alpha digits after "#", so "#80FF0000" becomes
            // "#FF0000". Any other length gives 0.
            if (hexcolor.length() != 7 && hexcolor.length() != 4) {
                if (hexcolor.length() == 9) {
                    String stringhex = "#" + hexcolor.substring(3);
                    value = Color.parseColor(stringhex);
                }
            } else {
                value = Color.parseColor(hexcolor);
            }
        }
        return value;
    }

    /**
     * Float alpha retrieved from NDB string
     * 
     * @param hexcolor
     * @return (float)
     */
    private float alphaFor(String hexcolor) {
        float value = 1.0f;
        if (!hexcolor.equals("0")) {
            // Only nine character strings carry alpha, taken from the two digits after "#". Other
            // lengths give 1.0, and "0" gives 0.
            if (hexcolor.length() != 7 && hexcolor.length() != 4) {
                if (hexcolor.length() == 9) {
                    String stringhex = hexcolor.substring(1, 3);
                    value = HexColor.alfaHexToInt(stringhex);
                    // Divides by 255 to get a fraction, so 255 gives 1.0.
                    value = value / 255;
                }
            }
        } else {
            value = 0;
        }
        return value;
    }

}
