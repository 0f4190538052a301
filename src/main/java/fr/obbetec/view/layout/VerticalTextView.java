/*
 * Custom View that draws one string with its own Paint onto a canvas rotated by a fixed angle, so
 * the text can run vertically. Size, typeface, skew and alignment are stored in fields and also
 * pushed into the Paint once it exists. setTextColor builds a fresh Paint and re-applies the
 * stored values, so it must run before setTextAlign and before the first draw. The static helpers
 * mirror the ones in Text: they map family, style and position codes onto this view's setters and
 * return the view for chaining.
 */
package fr.obbetec.view.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import fr.obbetec.helper.routines.Strings;
import fr.obbetec.view.draw.DrawCalc;
import fr.obbetec.view.draw.DrawObject;
import fr.obbetec.view.draw.SizeObject;

/**
 * Textview that can be rotated
 *
 */
public class VerticalTextView extends View
{

    /**
     * Created only in setTextColor and null until then.
     */
    private Paint paint;
    private Rect drawRect;

    private String text = null;
    private float rotate = 0;
    /**
     * -1 marks a size not yet set; setTextColor copies only sizes above -1 into a new Paint.
     */
    private float fontsize = -1;
    private Typeface typeface = null;
    private float skewX = 0;
    private Align align = Align.CENTER;
    /**
     * Supplied by the caller; onDraw uses h as the length of the text run and w as the extent
     * across it.
     */
    private SizeObject size;

    /**
     * Init view
     *
     * @param context
     */
    public VerticalTextView(Context context, int r, SizeObject s)
    {
        super(context);
        // Rotation in degrees, applied to the canvas on every onDraw; it is fixed at construction.
        rotate = r;
        size = s;
    }


    /**
     * Set main parameters for text
     *
     * @param color
     * @param opacity
     */
    public void setTextColor(int color, float opacity)
    {
        // Replaces any earlier Paint, so values set through the other setters are re-applied here
        // to survive a color change.
        paint = DrawObject.paintFill(color, opacity);
        paint.setTextAlign(align);
        if (fontsize > -1)
        {
            paint.setTextSize(fontsize);
        }
        if (typeface != null)
        {
            paint.setTypeface(typeface);
        }
        if (skewX != 0)
        {
            paint.setTextSkewX(skewX);
        }
    }

    public void setTextSize(float size)
    {
        fontsize = size;
        if (paint != null)
        {
            paint.setTextSize(fontsize);
        }
    }

    public void setTypeface(Typeface tpe)
    {
        typeface = tpe;
        if (paint != null)
        {
            paint.setTypeface(typeface);
        }
    }

    public void setTextSkewX(float skewX)
    {
        this.skewX = skewX;
        if (paint != null)
        {
            paint.setTextSkewX(skewX);
        }
    }

    public void setText(String txt)
    {
        text = txt;
    }

    public void setTextAlign(Align align)
    {
        this.align = align;
        // Writes to paint directly, so setTextColor must have run first.
        paint.setTextAlign(align);
    }

    /**
     * Run view
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas)
    {
        if (Strings.stringOk(text))
        {

            // Start of the run along the rotated x axis. With size.h 200 and a scaled margin of
            // 10, LEFT gives x = -200 + 10 = -190 and CENTER gives -100 + 10 = -90. RIGHT keeps
            // the negated margin and gives -10.
            float width = size.h;
            float x = 0;
            float margin = -DrawCalc.scaledMargin();

            if (align.equals(Align.LEFT))
            {
                margin = -margin;
                x = -width;
            }
            else if (align.equals(Align.CENTER))
            {
                margin = -margin;
                x = -0.5f * width;
            }
            x = x + margin;

            drawRect = new Rect();
            paint.getTextBounds(text, 0, text.length(), drawRect);
            // The square root of the square is the absolute value of the bounds' top, the glyph
            // height above the baseline. The baseline is then centred across size.w: w 60,
            // fontsize 20 and top -15 give y = (60 - 20) / 2 + 15 = 35.
            float textheight = (float) Math.sqrt(drawRect.top * drawRect.top);
            float space = (size.w - fontsize) / 2;
            float y = space + textheight;

            // The canvas turns about its origin before drawing, so x and y above are in rotated
            // coordinates.
            canvas.rotate(rotate);
            canvas.drawText(text, x, y, paint);
        }
    }

    /**
     * --------------------------------------------------------------------
     */


    public static VerticalTextView setColors(VerticalTextView txtView, int color, float opacity, int back_color)
    {
        txtView.setTextColor(color, opacity);
        txtView.setBackgroundColor(back_color);

        return txtView;
    }//END

    /**
     * Sets typeface properties
     */
    public static VerticalTextView textType(VerticalTextView txtView, String fontfamily, int style, float textSize, float ratio)
    {
        float newsize = textSize * ratio;
        // Unlike Text.textType, the size is set before the typeface, and it goes to the Paint,
        // which treats it as pixels.
        txtView.setTextSize(newsize);
        Typeface tpe = null;
        //check if font family available, set:
        if (fontfamily != null)
        {
            tpe = Text.txtToType(fontfamily);
            txtView.setTypeface(tpe);
        }

        //check style:
        if (style > Text.CLEAR)
        {
            // Same precedence as Text.textType: BLD replaces any family with sans-serif bold, and
            // ITC gives bold italic only for the exact family "BOLD".
            if (style == Text.BLD)
            {
                tpe = Typeface.create(Text.DEFAULT_FAMILY, Typeface.BOLD);
                txtView.setTypeface(tpe);
            }
            else if (style == Text.ITC)
            {
                if (tpe != null && fontfamily.equals(Text.BOLD))
                {
                    //must be DEFAULT Bold
                    tpe = Typeface.create(Text.DEFAULT_FAMILY, Typeface.BOLD_ITALIC);
                    txtView.setTypeface(tpe);
                }
                else
                {
                    tpe = Typeface.create(Text.DEFAULT_FAMILY, Typeface.ITALIC);
                    txtView.setTypeface(tpe);
                }
            }
        }
        return txtView;
    }//END

    /**
     * Position is set INSIDE text
     * ----------------------------------------------------------------
     */

    public static VerticalTextView setPosition(VerticalTextView txtView, int position)
    {
        // CENTER is set first, so a position of 0 or below, which skips the switch, still ends up
        // centred. Like setTextAlign, this needs the Paint from setTextColor.
        txtView.setTextAlign(Paint.Align.CENTER);
        if (position > 0)
        {
            // Alignment follows the row of the position code: top row TL, TC, TR gives RIGHT,
            // bottom row BL, BC, BR gives LEFT, and the centre row gives CENTER.
            switch (position)
            {
                case Text.CL:
                    txtView.setTextAlign(Paint.Align.CENTER);
                    break;
                case Text.BC:
                    txtView.setTextAlign(Paint.Align.LEFT);
                    break;
                case Text.TC:
                    txtView.setTextAlign(Paint.Align.RIGHT);
                    break;
                case Text.TL:
                    txtView.setTextAlign(Paint.Align.RIGHT);
                    break;
                case Text.BL:
                    txtView.setTextAlign(Paint.Align.LEFT);
                    break;
                case Text.TR:
                    txtView.setTextAlign(Paint.Align.RIGHT);
                    break;
                case Text.BR:
                    txtView.setTextAlign(Paint.Align.LEFT);
                    break;
                case Text.CC:
                    txtView.setTextAlign(Paint.Align.CENTER);
                    break;
                case Text.CR:
                    txtView.setTextAlign(Paint.Align.CENTER);
                    break;
                default:
                    txtView.setTextAlign(Paint.Align.CENTER); // NML
                    break;
            }
        }
        return txtView;
    }//END
}//END
