/*
 * Supplies the rows of an Android list of option entries: each row has a title, a zero-height
 * subtitle, a blank left icon and a right icon chosen by the entry's imageRef. The constructor
 * scales unit and margin by ratio, draws four icon bitmaps once, and loads the cells through
 * update. getView inflates or reuses a row and passes it to setViewContent, which can toggle the
 * entry when touched and fills in text and images; sizeViewContent then places the views using
 * getSize and getOffset. Those positions depend on width, so updateWidth must be called whenever
 * the list width changes.
 */
package fr.obbetec.listadapter.options;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.obbetec.app.resources.Resource;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.view.draw.AnchorOffset;
import fr.obbetec.view.draw.DrawObject;
import fr.obbetec.view.draw.EnumIconIds;
import fr.obbetec.view.draw.SizeObject;
import fr.obbetec.view.layout.Text;

import java.util.ArrayList;
import java.util.List;

public class OptionsAdapter extends BaseAdapter {

    private Activity context;

    private Bitmap emptyBitmap;
    private Bitmap checkBitmap;
    private Bitmap offBitmap;
    private Bitmap onBitmap;

    /**
     * Rebuilt by each update; list positions index straight into it, and getCount, getItem and
     * isEnabled all read it.
     */
    public List<OptionsCell> objects;

    /**
     * Full row width in pixels; text width and right-icon position are derived from it on every
     * bind.
     */
    private float width;
    private float unit;
    private float margin;
    private float ratio;

    public int colorText;

    private final static int UNIT = 64;
    private final static int MARGIN = 9;
    private final static int FONTSIZE = 54;

    /**
     * Type codes passed to getSize, getOffset and formatText to pick each element's geometry and
     * style.
     */
    private final static int IMAGE_LEFT = 100;
    private final static int IMAGE_RIGHT = 101;

    private final static int TEXT_TITLE = 110;
    private final static int TEXT_TEXT = 120;
    private final static int TEXT_NOSUBTITLE = 121;



    /**
     * Kept in each row's tag so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        public TextView title;
        public TextView text;
        public ImageView leftimage;
        public ImageView rightimage;
    }



    public OptionsAdapter (Activity context, OptionsCell[] values, float ratio, float width) {

        this.context = context;
        // With ratio 2, unit becomes 128 and margin 18.
        this.unit = OptionsAdapter.UNIT * ratio;
        this.margin = OptionsAdapter.MARGIN * ratio;
        this.width = width;
        this.ratio = ratio;

        // The icon sizes depend only on unit, so these bitmaps can be drawn before any layout and
        // shared by every row.
        emptyBitmap = imageForView(IMAGE_LEFT, EnumIconIds.ICO_001.getIconId(), false);
        offBitmap = imageForView(IMAGE_LEFT, EnumIconIds.ICO_380.getIconId(), false);
        checkBitmap = imageForView(IMAGE_LEFT, EnumIconIds.ICO_382.getIconId(), true);
        onBitmap = imageForView(IMAGE_LEFT, EnumIconIds.ICO_386.getIconId(), true);

        // Public and read by formatText on each bind, so a change takes effect on the next redraw.
        this.colorText = MobApp.colors.getColor("celltext");

        update(values);
    }

    public boolean update(OptionsCell[] values) {

        // Copies the array into a fresh list; a null array throws here.
        this.objects = new ArrayList<OptionsCell>();

        for (int i=0; i<values.length; i++) {
            this.objects.add(values[i]);
        }

        // Makes the list rebind every visible row from the new data.
        notifyDataSetChanged();

        return true;
    }

    /**
     * Rows pick up the new width only when rebound, which notifyDataSetChanged triggers.
     */
    public boolean updateWidth(float width) {

        this.width = width;
        notifyDataSetChanged();

        return true;
    }

    @Override
    public View getView(int position, View rowView, final ViewGroup parent) {

        if (rowView == null) {

            LayoutInflater inflater = context.getLayoutInflater();
            // Inflated with no parent, so the row's children get their layout params only from
            // sizeViewContent.
            rowView = inflater.inflate(Resource.list_cell(), null);

            // configure view holder
            ViewHolder viewHolder = new ViewHolder();

            viewHolder.title = (TextView) rowView.findViewById(Resource.idtitle());
            viewHolder.text = (TextView) rowView.findViewById(Resource.idsubtitle());
            viewHolder.leftimage = (ImageView) rowView.findViewById(Resource.idleftimage());
            viewHolder.rightimage = (ImageView) rowView.findViewById(Resource.idrightimage());

            // setViewContent and sizeViewContent read this holder back, so any view passed to them
            // must first have gone through getView.
            rowView.setTag(viewHolder);
        }

        return setViewContent(position, rowView, false);
    }

    /**
     * When touched is true, the entry's state is advanced and stored before the row is redrawn.
     */
    public View setViewContent(int position, View rowView, boolean touched) {

        // fill data
        ViewHolder holder = (ViewHolder) rowView.getTag();
        OptionsCell c = this.objects.get(position);

        if (touched) {

            // Toggle rule: check (2) goes to empty (0), on (3) goes to off (1), and any other
            // value takes hasRightImg. For example, with hasRightImg 3, successive touches cycle
            // 3, 1, 3.
            if ( c.imageRef == 2 ) c.imageRef = 0;
            else if ( c.imageRef == 3 ) c.imageRef = 1;
            else c.imageRef = c.hasRightImg;

            this.objects.set(position, c);
        }

        // The left image is always blank and acts only as a spacer.
        holder.leftimage.setImageBitmap(emptyBitmap);
        // Codes 1, 2 and 3 pick the off, check and on bitmaps; 0 and any other value show the
        // blank one.
        switch (c.imageRef) {
            case 1:
                holder.rightimage.setImageBitmap(offBitmap);
                break;
            case 2:
                holder.rightimage.setImageBitmap(checkBitmap);
                break;
            case 3:
                holder.rightimage.setImageBitmap(onBitmap);
                break;
            default:
                holder.rightimage.setImageBitmap(emptyBitmap);
        }

        holder.title.setText(c.title);

        // Entries (isCell true) use plain text, while headers get a bold title; isEnabled also
        // makes headers unclickable.
        if (c.isCell) {
            holder.title = formatText(holder.title, TEXT_TEXT);
        }
        else {
            holder.title = formatText(holder.title, TEXT_TITLE);
        }

        // Keeps the title on one line with a trailing ellipsis, since its height is fixed at one
        // unit.
        holder.title.setSingleLine(true);
        holder.title.setEllipsize(TextUtils.TruncateAt.END);
        holder.title.setLines(1);

        holder.text = formatText(holder.text, TEXT_NOSUBTITLE);

        return sizeViewContent(position, rowView);
    }

    private View sizeViewContent(int position, View rowView) {

        ViewHolder holder = (ViewHolder) rowView.getTag();

        // The title always uses TEXT_TITLE geometry; headers and entries both start one unit in.
        holder.title = sizeText(holder.title, TEXT_TITLE);
        holder.text = sizeText(holder.text, TEXT_NOSUBTITLE);

        holder.leftimage = sizeImage(holder.leftimage, IMAGE_LEFT);
        holder.rightimage = sizeImage(holder.rightimage, IMAGE_RIGHT);

        return rowView;
    }


    private TextView formatText(TextView element, int type) {

        //position, typeface, style, padding, fontSize
        int align = 4;
        String typeface = "DEFAULT";
        int style = Typeface.NORMAL;
        float sizeCoef = 0;
        // The base size is 54 times ratio, since margin divided by MARGIN equals ratio.
        float fontSize = FONTSIZE * (margin / MARGIN);

        // Above a ratio of 0.9 the margin is reduced by 2 first. With ratio 2 (margin 18), the
        // size is 54*16/9 = 96 rather than 108; a ratio of exactly 0.9 keeps the base size.
        if ( (margin / MARGIN) > 0.9f) fontSize = FONTSIZE * ((margin - 2) / MARGIN);

        switch (type) {
            case TEXT_TITLE:
                align = 7;
                typeface = "BOLD";
                break;

            case TEXT_TEXT:
                break;

            case TEXT_NOSUBTITLE:
                sizeCoef = 1;
                break;
        }

        // The subtitle gets size coefficient 1; the title gets align 7 and a bold typeface.
        element = Text.setPosition(element, align, sizeCoef);
        // Background fully transparent, so only the text takes colorText.
        element = Text.setColors(element, colorText,Color.argb(0,0,0,0));
        element = Text.textType(element, typeface, style, fontSize, ratio);

        return element;
    }

    private TextView sizeText(TextView element, int type) {

        AnchorOffset contraints = getOffset(type);
        SizeObject size = getSize(type);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size.getIntWidth(), size.getIntHeight());
        layoutParams.setMargins(contraints.getIntLeft(), contraints.getIntTop(), contraints.getIntRight(), contraints.getIntBottom());
        layoutParams.alignWithParent = true;
        element.setLayoutParams(layoutParams);

        return element;
    }

    private ImageView sizeImage(ImageView element, int type) {

        AnchorOffset contraints = getOffset(type);
        SizeObject size = getSize(type);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size.getIntWidth(), size.getIntHeight());
        layoutParams.setMargins(contraints.getIntLeft(), contraints.getIntTop(), contraints.getIntRight(), contraints.getIntBottom());
        layoutParams.alignWithParent = true;
        element.setLayoutParams(layoutParams);

        return element;
    }

    /**
     * Uses the neutral background, or accent when activated, with a transparent border; the size
     * comes from getSize(type).
     */
    private Bitmap imageForView(int type, int icon, boolean activated) {

        SizeObject size = getSize(type);

        int backgroundColor = MobApp.colors.getColor("neutral");
        int borderColor = MobApp.colors.getColor("transparent");
        float borderAlpha = MobApp.colors.getAlpha("transparent");
        float backgroundAlpha = MobApp.colors.getAlpha("neutral");

        if (activated) {
            backgroundColor = MobApp.colors.getColor("accent");
            backgroundAlpha = MobApp.colors.getAlpha("accent");
        }

        return DrawObject.iconColoredBitmap(size, EnumIconIds.fromInt(icon), null, borderColor, borderAlpha, backgroundColor, backgroundAlpha);
    }

    private SizeObject getSize(int type) {

        // Text width leaves room for two icons and two margins. With width 1080, unit 128 and
        // margin 18, it is 1080 - 292 = 788.
        float sizeW = width - 2 * (unit + margin);
        float sizeH = unit;

        switch (type) {
            case IMAGE_LEFT:
                sizeW =  unit;
                break;

            case IMAGE_RIGHT:
                sizeW =  unit;
                break;

            case TEXT_NOSUBTITLE:
                // The subtitle gets zero height, so it takes no space in the row.
                sizeH = 0;
                break;
        }

        return new SizeObject(sizeW, sizeH);
    }

    private AnchorOffset getOffset(int type) {

        float left = 0;
        float top = 0;
        float right = 0;
        float bottom = 0;

        switch (type) {
            case IMAGE_LEFT:
                left =  0;
                break;

            case IMAGE_RIGHT:
                // Sets the right icon one margin in from the row's right edge. With the numbers
                // above, it starts at 934 and ends at 1062.
                left =  width - unit * 1 - margin;
                break;

            case TEXT_TITLE:
                // Text starts just after the left icon.
                left = 1 * unit;
                break;

            case TEXT_TEXT:
                left = 1 * unit;
                break;

            case TEXT_NOSUBTITLE:
                left =  2 * unit;
                break;
        }

        return new AnchorOffset(left, top, right, bottom);
    }


    @Override
    public int getCount() {

        return this.objects.size();
    }

    @Override
    public OptionsCell getItem(int position) {

        return this.objects.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The id is only the position, so it changes whenever the list is rebuilt.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {

        OptionsCell c = this.objects.get(position);
        // Headers (isCell false) are disabled and cannot be clicked.
        boolean isEnabled = c.isCell;

        return isEnabled;
    }

}
