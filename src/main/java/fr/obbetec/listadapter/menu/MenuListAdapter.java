/*
 * Feeds Menu items to a list view as two row kinds: sections, for items whose isCell() is false,
 * and clickable cells. getView reuses or inflates the layout for the row kind and caches its
 * subviews in a holder tag. setViewContent then fills text, colours and icons, and sizeViewContent
 * places each subview with sizes and margins that getSize and getOffset derive from width, margin
 * and unit. setupAdapter must run before use, since it sets the items, dimensions, bitmaps and
 * colours every bind reads.
 */
package fr.obbetec.listadapter.menu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.obbetec.app.resources.Resource;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.menu.Menu;
import fr.obbetec.mod.menu.MenuAction;
import fr.obbetec.view.draw.AnchorOffset;
import fr.obbetec.view.draw.DrawCalc;
import fr.obbetec.view.draw.DrawObject;
import fr.obbetec.view.draw.EnumIconIds;
import fr.obbetec.view.draw.SizeObject;
import fr.obbetec.view.layout.ListAdapterHelpers;
import fr.obbetec.view.layout.Text;

import java.util.List;

public class MenuListAdapter extends BaseAdapter {
	private Activity context;
	public List<Menu> objects;
	public List<Menu> selections;
	/**
	 * Set from outside; when null no cell is highlighted, otherwise the cell whose uid matches
	 * MenuAction.currentSelectedUid gets the selected background.
	 */
	public List<MenuAction> menuactionlist;

	private float ratio;
	/**
	 * Full row width; getSize and getOffset derive every column from it, margin and unit.
	 */
	private float width;
	private float margin;
	/**
	 * Row height and the base width unit for icons and the count column.
	 */
	private float unit;

	private Bitmap emptyBitmap;
	private Bitmap forwardBitmap;

	/**
	 * View type values must stay in 0 to VIEW_COUNT - 1, since ListView requires getItemViewType
	 * to be below getViewTypeCount.
	 */
	private static final int VIEW_SECTION = 0;
	private static final int VIEW_CELL = 1;
	private static final int VIEW_COUNT = 2;

	/**
	 * Type codes that only select cases in getSize, getOffset and formatText.
	 */
	private static final int IMAGE_LEFT = 100;
	private static final int IMAGE_RIGHT = 101;
	private static final int TEXT_SECTION = 110;
	private static final int TEXT_TITLE = 111;
	private static final int TEXT_TEXT = 112;

	public int colorSectionText;
	public int colorSectionBase;
	public int colorBase;
	public int colorBaseSelected;
	public int colorText;
	public int colorSelectedText;

	/**
	 * Holds the subviews found once at inflation, so rebinding a recycled row skips findViewById.
	 */
	static class ViewHolder {
		public TextView title, text;
		public ImageView rightimage;
	}

	static class SectionViewHolder {
		public TextView title;
	}

	/**
	 * Leaves objects and dimensions unset; setupAdapter must be called before the adapter is
	 * attached, or getCount throws NullPointerException.
	 */
	public MenuListAdapter(Activity context) {
		super();
		this.context = context;
	}
	
	public MenuListAdapter(Activity context, List<Menu> objects, float ratio,
			float width) {
		super();
		this.context = context;
		setupAdapter (objects, ratio, width);		
	}
	
	public void setupAdapter(List<Menu> objects, float ratio,
			float width) {
		this.ratio = ratio;
		this.width = width;

		// margin and unit are read before the bitmaps are drawn, because imageForView sizes them
		// through getSize, which reads unit.
		this.margin = DrawCalc.scaledMargin();
		this.unit = ListAdapterHelpers.unit(ListAdapterHelpers.TOWN);

		this.objects = objects;

		// Text images
		this.emptyBitmap = imageForView(IMAGE_LEFT,
				EnumIconIds.ICO_001.getIconId(), false);
		// forwardBitmap uses the accent colour and emptyBitmap the neutral one; both are drawn
		// once at unit by unit and are not redrawn when updateWidth changes width.
		this.forwardBitmap = imageForView(IMAGE_LEFT,
				EnumIconIds.ICO_092.getIconId(), true);

		// Colours are copied as ints, so later changes in MobApp.colors show only after
		// setupAdapter runs again.
		this.colorSectionText = MobApp.colors
				.getColor("sectiontext");
		this.colorSectionBase = MobApp.colors
				.getColor("sectionbackground");
		this.colorBase = MobApp.colors.getColor("screenbackground");
		this.colorBaseSelected = MobApp.colors
				.getColor("screenbackgroundselected");
		this.colorText = MobApp.colors.getColor("celltext");
		this.colorSelectedText = MobApp.colors.getColor("accent");
	}
	
	/**
	 * Replaces the list reference rather than copying it, then asks the view to rebind.
	 */
	public void updateObjects(List<Menu> objects) {
		this.objects = objects;
		notifyDataSetChanged();
	}
	
	public void updateWidth(float width) {
		this.width = width;		
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		// A recycled view is kept only if its exact class is LinearLayout; otherwise list_section
		// is inflated and given a SectionViewHolder, so the tag cast in setViewContent finds the
		// holder for this row kind.
		if (this.getItemViewType(position) == VIEW_SECTION) {
			if (rowView == null
					|| (rowView.getClass() != LinearLayout.class)) {
				// Inflate the cell
				LayoutInflater inflater = context.getLayoutInflater();
				rowView = inflater
						.inflate(Resource.list_section(), null);

				// Configure view holder
				SectionViewHolder viewHolder = new SectionViewHolder();
				viewHolder.title = (TextView) rowView
						.findViewById(Resource.idtitle());
				rowView.setTag(viewHolder);
			}
		} else {
			// The same check for cells, with RelativeLayout and a ViewHolder.
			if (rowView == null
					|| (rowView.getClass() != RelativeLayout.class)) {

				// Inflate the cell
				LayoutInflater inflater = context.getLayoutInflater();
				rowView = inflater.inflate(Resource.list_cell(), null);

				// Configure view holder
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.title = (TextView) rowView
						.findViewById(Resource.idtitle());
				viewHolder.text = (TextView) rowView
						.findViewById(Resource.idsubtitle());
				viewHolder.rightimage = (ImageView) rowView
						.findViewById(Resource.idrightimage());
				rowView.setTag(viewHolder);
			}
		}

		return setViewContent(position, rowView);
	}

	public View setViewContent(int position, View convertView) {
		// Get content of the cell
		Menu cell = objects.get(position);

		if (this.getItemViewType(position) == VIEW_SECTION) {
			convertView.setBackgroundColor(this.colorSectionBase);
			// Get view holder
			SectionViewHolder holder = (SectionViewHolder) convertView.getTag();

			// The section string is split on PIPE and only its second part is shown, so a|Title
			// displays Title; any other shape leaves the previous text of a recycled row.
			String[] section = Strings.split(cell.section, Strings.PIPE);
			if (section != null && section.length == 2) {
				holder.title.setText(section[1]);
			}

			holder.title = this.formatText(holder.title, TEXT_SECTION,
					this.colorSectionText);
		} else {
			boolean isHighlighted = false;
         if (this.menuactionlist != null && cell.uid != null && cell.uid.equals(MenuAction.currentSelectedUid(menuactionlist))) {
            isHighlighted = true;
         }
			// The base colour is set first on every bind, so a recycled row that was highlighted
			// loses the selected colour.
			convertView.setBackgroundColor(this.colorBase);
			if (isHighlighted) {
				convertView.setBackgroundColor(this.colorBaseSelected);
			}

			// Get view holder
			ViewHolder holder = (ViewHolder) convertView.getTag();

			holder.title.setText(cell.title);

			holder.title = this.formatText(holder.title, TEXT_TITLE,
					this.colorText);

			// Display forward arrow when we can't calculate count or no value
			if (cell.noCount()) {
				holder.text.setText("");
				holder.rightimage.setImageBitmap(this.forwardBitmap);
			} else {
				holder.rightimage.setImageBitmap(this.emptyBitmap);
				holder.text.setText("(" + cell.count + ") ");
			}
			holder.text = this.formatText(holder.text, TEXT_TEXT,
					this.colorSelectedText);
		}

		// Size views
		return sizeViewContent(position, convertView);
	}

	// Function to size each component of Cell
	private View sizeViewContent(int position, View convertView) {
		if (this.getItemViewType(position) == VIEW_SECTION) {
			// Get view holder
			SectionViewHolder holder = (SectionViewHolder) convertView.getTag();

			holder.title = this.sizeSectionText(holder.title, TEXT_SECTION);
		} else {
			// Get view holder
			ViewHolder holder = (ViewHolder) convertView.getTag();

			holder.text = this.sizeText(holder.text, TEXT_TEXT);
			holder.title = this.sizeText(holder.title, TEXT_TITLE);
			holder.rightimage = this.sizeImage(holder.rightimage, IMAGE_RIGHT);
		}

		return convertView;
	}

	/**
	 * Sections fill their LinearLayout parent and are placed only by margins: left unit / 2, with
	 * one margin at top and bottom.
	 */
	private TextView sizeSectionText(TextView textview, int type) {
		AnchorOffset offset = this.getOffset(type);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(offset.getIntLeft(), offset.getIntTop(),
				offset.getIntRight(), offset.getIntBottom());
		textview.setLayoutParams(lp);

		return textview;
	}

	/**
	 * Cells use RelativeLayout parameters, matching the cell root class checked in getView; each
	 * column is placed by its left margin from getOffset and sized by getSize.
	 */
	private TextView sizeText(TextView textview, int type) {
		// Resize to view sizes
		AnchorOffset offset = this.getOffset(type);
		SizeObject size = this.getSize(type);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				size.getIntWidth(), size.getIntHeight());
		lp.setMargins(offset.getIntLeft(), offset.getIntTop(),
				offset.getIntRight(), offset.getIntBottom());
		lp.alignWithParent = true;
		textview.setLayoutParams(lp);
		return textview;
	}

	private ImageView sizeImage(ImageView imageview, int type) {
		// Resize to view sizes
		AnchorOffset offset = this.getOffset(type);
		SizeObject size = this.getSize(type);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				size.getIntWidth(), size.getIntHeight());
		lp.setMargins(offset.getIntLeft(), offset.getIntTop(),
				offset.getIntRight(), offset.getIntBottom());
		lp.alignWithParent = true;
		imageview.setLayoutParams(lp);

		return imageview;
	}

	// Function to format text depending on text view type
	private TextView formatText(TextView textview, int type, int color) {
		// Set defaults
		int textposition = 4;
		float textpadding = 0f;
		String font = "DEFAULT";
		int style = 0;
		float textsize = ListAdapterHelpers.fontSize();
		int bgcolor = 0;

		textview.setEllipsize(TextUtils.TruncateAt.END);
		textview.setSingleLine(true);

		// Format per type
		if (type == TEXT_SECTION) {
			font = "BOLD";
		} else if (type == TEXT_TEXT) {
			textposition = 6;
			style = 2;
		}

		if (type == TEXT_TEXT) {
			textsize = textsize * 0.8f;
		}

		// Format
		textview = Text.setPosition(textview, textposition, textpadding);
		textview = Text.setColors(textview, color, bgcolor);
		textview = Text.textType(textview, font, style, textsize, ratio);

		return textview;
	}

	// Function to draw icons / buttons and label
	private Bitmap imageForView(int type, int iconId, boolean selected) {
		SizeObject size = this.getSize(type);

		// Get colours
		int iconColor = MobApp.colors.getColor("neutral");
		int baseColor = MobApp.colors.getColor("transparent");
		float baseAlpha = MobApp.colors
				.getAlpha("transparent");
		float iconAlpha = MobApp.colors.getAlpha("neutral");

		// Selected colours
		if (selected) {
			iconColor = MobApp.colors.getColor("accent");
			iconAlpha = MobApp.colors.getAlpha("accent");
		}

		String label = null;

		// Get icon as bitmap
		Bitmap image = DrawObject.iconColoredBitmap(size,
				EnumIconIds.fromInt(iconId), label, baseColor, baseAlpha,
				iconColor, iconAlpha);
		return image;
	}

	// Function to size items
	private SizeObject getSize(int type) {
		// With width 400, margin 10 and unit 40, the base is 390 by 40; both images are 40 wide,
		// the title is 390 - 100 - 10 = 280 and the count 120.
		float viewwidth = this.width - this.margin;
		float viewheight = this.unit;

		switch (type) {
		case IMAGE_LEFT:
			viewwidth = this.unit;
			break;
		case IMAGE_RIGHT:
			viewwidth = this.unit;
			break;
		case TEXT_TITLE:
			viewwidth = viewwidth - (2.5f * this.unit) - this.margin;
			break;
		case TEXT_TEXT:
			viewwidth = 3f * this.unit;
			break;
		}

		return new SizeObject(viewwidth, viewheight);
	}

	// Function to offset each item
	private AnchorOffset getOffset(int type) {
		// With the same numbers the title starts at 20, and the count starts at 400 - 10 - 160 =
		// 230 and ends at 350, where the right image starts. That image ends at 390, one margin
		// from the row edge. Top and bottom are 0 except for sections, and right is always 0.
		float left = 0f;
		float top = 0f;
		float right = 0f;
		float bottom = 0f;

		switch (type) {
		case TEXT_TITLE:
			left = this.unit / 2f;
			break;
		case TEXT_SECTION:
			left = this.unit / 2f;
			top = this.margin;
			bottom = this.margin;
			break;
		case TEXT_TEXT:
			left = this.width - this.margin - (this.unit * 4f);
			break;
		case IMAGE_RIGHT:
			left = this.width - this.margin - this.unit;
			break;
		}

		return new AnchorOffset(left, top, right, bottom);
	}

	@Override
	public int getItemViewType(int position) {
		// The row kind comes from isEnabled, so non-cell items both render as sections and ignore
		// clicks.
		int viewType = VIEW_SECTION;
		if (isEnabled(position)) {
			viewType = VIEW_CELL;
		}
		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		// Section and Cell
		return VIEW_COUNT;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Menu getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when updateObjects changes the list.
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		Menu item = objects.get(position);
		return item.isCell();
	}
}
