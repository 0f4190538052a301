package fr.obbetec.listadapter.towns;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.obbetec.app.resources.Resource;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.towns.Town;
import fr.obbetec.view.draw.AnchorOffset;
import fr.obbetec.view.draw.DrawCalc;
import fr.obbetec.view.draw.DrawObject;
import fr.obbetec.view.draw.EnumIconIds;
import fr.obbetec.view.draw.SizeObject;
import fr.obbetec.view.layout.ListAdapterHelpers;
import fr.obbetec.view.layout.Text;

import java.util.List;

public class TownListAdapter extends BaseAdapter {

	
	private Activity context;
	private Bitmap emptyBitmap;
	public List<Town> objects;
	private float width, ratio, margin, unit;
	
    private static final int IMAGE_LEFT = 100;
    private static final int IMAGE_RIGHT = 101;
    private static final int TEXT_SECTION = 110; 
    private static final int TEXT_TITLE = 111; 
	
    public int colorSectionText, colorSectionBase, colorBase, colorBaseSelected, colorText, colorSelectedText;

    // selected town to highlight if necessary
    boolean hasSelectedTown = false;
    String selectedTownName;
    
	
	public TownListAdapter(Activity context, List<Town> dataObjects, float ratio, float width) {
		
		this.context = context;
		this.ratio = ratio;
		this.width = width;
		this.margin = DrawCalc.scaledMargin();
		this.unit = ListAdapterHelpers.unit(ListAdapterHelpers.TOWN);
        this.objects = dataObjects;

        // Must stay after width, unit and margin are set, because getSize reads all three. The
        // bitmap keeps the size computed here, and a later updateWidth does not rebuild it.
        this.emptyBitmap = imageForView(IMAGE_LEFT, EnumIconIds.ICO_001.getIconId(), false); 
		
        this.colorSectionText = MobApp.colors.getColor("sectiontext");
        this.colorSectionBase = MobApp.colors.getColor("sectionbackground");
        this.colorBase = MobApp.colors.getColor("screenbackground");
        this.colorBaseSelected = MobApp.colors.getColor("screenbackgroundselected");
        this.colorText = MobApp.colors.getColor("celltext");
        this.colorSelectedText = MobApp.colors.getColor("accent");
	}

    /**
     * Names rejected by Strings.stringOk leave the previous selection in place. Nothing in this
     * class resets hasSelectedTown.
     */
    public void updatSelectedTown(String name) {
    	if (Strings.stringOk(name)) {
    		this.hasSelectedTown = true;
    		this.selectedTownName = name;
    	}
    }
    
    public void updateObjects(List<Town> newObjects) {
        // Replacing the list has to notify the view, or getCount and getView would disagree with
        // the rows on screen.
        this.objects = newObjects;
        this.notifyDataSetChanged();
    }
    
    /**
     * This does not call notifyDataSetChanged. The new width applies only when rows are next
     * bound, and emptyBitmap keeps its earlier size.
     */
    public void updateWidth(float newWidth) {
        this.width = newWidth;
    }    
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View rowView = convertView;
		
		// Reuse views
		if (rowView == null) {

			LayoutInflater inflater = context.getLayoutInflater();
			// Inflating with no parent is fine here, since sizeViewContent replaces the layout
			// params on every bind.
			rowView = inflater.inflate(Resource.list_cell(), null);
			
			// Configure view holder
			ViewHolder viewHolder = new ViewHolder();
			// The holder caches the child views so recycled rows skip findViewById. setViewContent
			// and sizeViewContent rely on this tag being present.
			viewHolder.title = (TextView) rowView.findViewById(Resource.idtitle());
			viewHolder.text = (TextView) rowView.findViewById(Resource.idsubtitle());
			viewHolder.leftimage = (ImageView) rowView.findViewById(Resource.idleftimage());
			viewHolder.rightimage = (ImageView) rowView.findViewById(Resource.idrightimage());
			rowView.setTag(viewHolder);
		}

		// fill rowView with data
		return setViewContent(position, rowView);
	}

	/**  
	 * fills view holder with data. In this case, color, image, formatting
	 */	
	public View setViewContent(int position, View rowView) {
		
		ViewHolder holder = (ViewHolder) rowView.getTag();
        // Position must be within objects, or get throws.
        Town cell = objects.get(position);
        
        // set common feature
        holder.rightimage.setBackgroundColor(Color.TRANSPARENT);
        // Recycled rows may still show another row's image, so the empty bitmap is set again on
        // every bind.
        holder.leftimage.setImageBitmap(emptyBitmap); // empty image
      
        // select the right formatting
        if (cell.hasPosition()) {
            
        	// Towns with a position show their title. Rows without one are section headers and
        	// show the section label instead.
        	holder.title.setText(cell.title);
            
        	boolean selected = hasSelectedTown && selectedTownName.equals(cell.title);
        	if (selected) {
                rowView.setBackgroundColor(colorBaseSelected);
                formatText(holder.title, TEXT_TITLE, colorSelectedText);        		
        	}
        	
        	else {
            	// set bckg color and format text
                rowView.setBackgroundColor(colorBase);
                formatText(holder.title, TEXT_TITLE, colorText);        		
        	}

        } else {
        	
        	// this is a section label
            holder.title.setText(cell.section);
        	
        	// set bckg color and format text
            rowView.setBackgroundColor(colorSectionBase);
            formatText(holder.title, TEXT_SECTION, colorSectionText);
        }
		
		// finish formatting: positioning, etc
		return sizeViewContent(position, rowView);
	}
	
	/**  
	 * formats texts using predefined style. Defines proper alignment, font and color
	 */
	private TextView formatText(TextView text, int textType, int color) {		
		text.setEllipsize(android.text.TextUtils.TruncateAt.END);
		text.setSingleLine(true);
        // Section headers use the bold font and titles the default one. Both are single line,
        // ellipsized at the end, and use the same size and offset.
        if (textType == this.TEXT_SECTION) {
        	text = Text.textType(Text.setColors( Text.setPosition(text, 4, 0), color, Color.TRANSPARENT),  
        			"BOLD", Typeface.NORMAL, ListAdapterHelpers.fontSize(), ratio);
        }
        else {
        	text = Text.textType(Text.setColors( Text.setPosition(text, 4, 0), color, Color.TRANSPARENT),
        			"DEFAULT", Typeface.NORMAL, ListAdapterHelpers.fontSize(), ratio);
        }
        
        return text;
    }	
	
	/**  
	 * adapter data access
	 */
	public int getCount() { return objects.size(); }
	public Town getItem(int position) { return objects.get(position); }
	/**
	 * Ids are plain positions, so they change whenever updateObjects swaps the list.
	 */
	public long getItemId(int position) { return position; }
	
	/**  
	 * true if cell has position - cells that contain sections only are not selectable
	 */	
	@Override
	public boolean isEnabled(int position) {
        Town cell = objects.get(position);
        // Section rows have no position, so they are disabled and cannot be clicked.
        return cell.hasPosition();
	}
	
	/**  
	 * sizes and positions the row's title and images
	 */
	private View sizeViewContent(int position, View rowView) {

		// retrieve view holder and item at row position
		ViewHolder holder = (ViewHolder) rowView.getTag();
        Town cell = objects.get(position);
        
        // This choice must match the one in setViewContent so that the title is sized for the same
        // row kind it was formatted for.
        if (cell.hasPosition()) 
            holder.title = sizeText(holder.title, TEXT_TITLE);        
        else holder.title = sizeText(holder.title, TEXT_SECTION);        
        
        holder.leftimage = sizeImage(holder.leftimage, IMAGE_LEFT);
        holder.rightimage = sizeImage(holder.rightimage, IMAGE_RIGHT);
		
        return rowView;
    }	

	/**  
	 * sets layout size and margins of a text view
	 */
	private TextView sizeText(TextView text, int textType) {
		
		AnchorOffset offset = getOffset(textType);
		SizeObject size = getSize(textType);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(size.getIntWidth(), size.getIntHeight());
		layoutparams.setMargins(offset.getIntLeft(), offset.getIntTop(), offset.getIntRight(), offset.getIntBottom());
		layoutparams.alignWithParent = true;
		text.setLayoutParams(layoutparams);
	    
		return text;
	}

	/**  
	 * sets layout size and margins of an image view
	 */
	private ImageView sizeImage(ImageView image, int whichImage) {
		
		AnchorOffset offset = getOffset(whichImage);
		SizeObject size = getSize(whichImage);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(size.getIntWidth(), size.getIntHeight());
		layoutparams.setMargins(offset.getIntLeft(), offset.getIntTop(), offset.getIntRight(), offset.getIntBottom());
		layoutparams.alignWithParent = true;
		image.setLayoutParams(layoutparams);
		
		return image;
	}
	
	/**  
	 * computes image content, when image are dynamic
	 */
	private Bitmap imageForView(int whichImage, int iconId, boolean isSelected) {

		Bitmap bitmap;
		SizeObject size = getSize(whichImage);
		
		// The first color and alpha pair passed to iconColoredBitmap comes from "transparent", the
		// second from "neutral". A selected icon switches the second pair to "accent".
		int color1 = MobApp.colors.getColor("neutral");
		int color2 = MobApp.colors.getColor("transparent");
		float alpha1 = MobApp.colors.getAlpha("transparent");
		float alpha2 = MobApp.colors.getAlpha("neutral");
		
		if (isSelected) {
			color1 = MobApp.colors.getColor("accent");
			alpha2 = MobApp.colors.getAlpha("accent");
		}
		
		String text = null;
		bitmap = DrawObject.iconColoredBitmap(size, EnumIconIds.fromInt(iconId), text, color2, alpha1, color1, alpha2);
	
		return bitmap;
	}	
	
	/**  
	 * provides object size for the layout - formatting
	 */
	private SizeObject getSize(int whichImage) {
		
		float W = 0;
		float H = 0;
		
		// Every element gets this same size whatever whichImage is. For example, width 480, unit
		// 60 and margin 10 give 410 wide by 60 high.
		W = this.width - this.unit - this.margin; // internal width: the left unit and the right margin are removed from the total
		H = this.unit;
		
		SizeObject size = new SizeObject(W, H);
		return size;	
	}
	
	/**  
	 * provides object position for the layout - formatting
	 * offset is computed using the "unit" property, the standard size of an element for this list style
	 */
	private AnchorOffset getOffset(int whichImage) {
		
		float left = 0;
		float top = 0;
		float right = 0;
		float bottom = 0;

		// Every text and image is shifted right by one unit, which leaves room for the left unit
		// taken out of the width in getSize.
		left = this.unit;
		AnchorOffset offset = new AnchorOffset (left, top, right, bottom);
		return offset;
	}
	
	/**  
	 * holds items for rapid rendering
	 */	
    static class ViewHolder {
        public TextView  title;
        public TextView  text;
        public ImageView leftimage;
        public ImageView rightimage;
    }
}
