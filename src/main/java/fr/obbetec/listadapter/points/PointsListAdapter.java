/*
 * Shows a list of PointObj rows as Android list views, where each row is either a plain section
 * header or a point cell with a photo, two text lines, a distance and a favorite mark.
 * setupAdapter stores the row width, unit and margin, draws the shared icons and reads the colors;
 * the one-argument constructor skips this, so setupAdapter must run before the list asks for
 * views. For each row, getView reuses or inflates a view with its holder, setViewContent fills it,
 * and sizeViewContent places every child using getSize and getOffset. The favorites list is cached
 * and only reloaded by updateFavorites.
 */
package fr.obbetec.listadapter.points;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.app.resources.Resource;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.distance.Distance;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.points.PointObj;
import fr.obbetec.task.favorites.Favorites;
import fr.obbetec.task.favorites.FavoritesListener;
import fr.obbetec.task.imagedownload.Images;
import fr.obbetec.view.draw.AnchorOffset;
import fr.obbetec.view.draw.DrawCalc;
import fr.obbetec.view.draw.DrawObject;
import fr.obbetec.view.draw.EnumIconIds;
import fr.obbetec.view.draw.SizeObject;
import fr.obbetec.view.layout.ListAdapterHelpers;
import fr.obbetec.view.layout.Text;

import java.util.ArrayList;
import java.util.List;

public class PointsListAdapter extends BaseAdapter implements FavoritesListener
{
	/** List items objects **/
	public List<PointObj>		objects;
	/**
	 * Snapshot of favorites.list(), read on every bind; it changes only in setupAdapter and
	 * updateFavorites.
	 */
	public String[]				favoritesList;
	private Favorites			favorites;
	/**
	 * Reference point for distances that items have not stored; it is only replaced by a point
	 * that Distance.pointCheck accepts.
	 */
	public LatLng				toPoint;
	/**
	 * Row drawn with the selected background; -1 matches no position, so no row is highlighted.
	 */
	public int					currentIndex	= -1;
	/** Items icons and colors **/
	private Bitmap				favoriteBitmap;
	private Bitmap				distanceBitmap;
	private Bitmap				emptyBitmap;
	public int					colorSectionText;
	public int					colorSectionBase;
	public int					colorBase;
	public int					colorBaseSelected;
	public int					colorText;
	public int					colorSelectedText;
	/** Layout view properties **/
	private Activity			context;
	/**
	 * width, unit and margin are the only inputs to getSize and getOffset, so every child's size
	 * and position derive from them.
	 */
	private float				width;
	private float				ratio;
	private float				margin;
	private float				unit;
	/** Internal adapter objects types properties **/
	private static final int	IMAGE_LEFT		= 100;
	private static final int	IMAGE_CELLLEFT	= 101;
	private static final int	IMAGE_MIDDLE	= 102;
	private static final int	IMAGE_RIGHT		= 103;
	private static final int	TEXT_TITLE		= 111;
	private static final int	TEXT_TEXT		= 112;
	private static final int	TEXT_DISTANCE	= 114;
	private static final int	TEXT_SECTION	= 116;

	/**
	 * Leaves objects and the layout fields unset; setupAdapter must be called before the adapter
	 * is attached.
	 */
	public PointsListAdapter(Activity context)
	{
		this.context = context;
	}

	public PointsListAdapter(Activity context, List<PointObj> dataObjects, float ratio, float width)
	{
		this.context = context;
		setupAdapter(dataObjects, ratio, width);
	}

	/**
	 * width, margin and unit are assigned before the imageForView calls because getSize reads them
	 * to size the shared icons.
	 */
	public void setupAdapter(List<PointObj> dataObjects, float ratio, float width)
	{
		this.favorites = new Favorites(this);
		this.favoritesList = this.favorites.list();
		this.ratio = ratio;
		this.width = width;
		this.margin = DrawCalc.scaledMargin();
		this.unit = ListAdapterHelpers.unit(ListAdapterHelpers.TOWN);
		this.objects = dataObjects;
		this.favoriteBitmap = this.imageForView(PointsListAdapter.IMAGE_LEFT, Resource.favoriteIcon(true), true);
		this.distanceBitmap = this.imageForView(PointsListAdapter.IMAGE_LEFT,
			EnumIconIds.ICO_578.getIconId(),
			true);
		this.emptyBitmap = this.imageForView(PointsListAdapter.IMAGE_LEFT, EnumIconIds.ICO_001.getIconId(), false);
		this.colorSectionText = MobApp.colors.getColor("sectiontext");
		this.colorSectionBase = MobApp.colors.getColor("sectionbackground");
		this.colorBase = MobApp.colors.getColor("screenbackground");
		this.colorBaseSelected = MobApp.colors.getColor("screenbackgroundselected");
		this.colorText = MobApp.colors.getColor("celltext");
		this.colorSelectedText = MobApp.colors.getColor("accent");
	}

	/**
	 * An invalid point is ignored, so the previous reference point stays in use.
	 */
	public void updateDistancePoint(LatLng toPoint)
	{
		if ( Distance.pointCheck(toPoint) ) this.toPoint = toPoint;
	}

	/**
	 * A null list becomes an empty one so getCount returns 0, and the selection is cleared because
	 * old positions no longer match.
	 */
	public void updateObjects(List<PointObj> dataObjects)
	{
		this.objects = dataObjects == null ? new ArrayList<PointObj>() : dataObjects;
		this.currentIndex = -1;
		this.notifyDataSetChanged();
	}

	/**
	 * Does not notify the list, so the new width applies at the next bind; the icons already drawn
	 * in setupAdapter keep their old size.
	 */
	public void updateWidth(float width)
	{
		this.width = width;
	}

	public void updateFavorites()
	{
		this.favoritesList = this.favorites.list();
		this.notifyDataSetChanged();
	}

	/**
	 * Returns null when the name fails Strings.stringOk or when Images.jpgImage yields nothing.
	 */
	public Bitmap photo(String image)
	{
		/** Get entry Photo **/
		Bitmap imageBitmap = null;
		if ( Strings.stringOk(image) )
		{
			imageBitmap = Images.jpgImage(this.context, image);
		}
		return imageBitmap;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		/** View holder pattern **/
		if ( this.getItemViewType(position) == 0 )
		{
			// A recycled view is kept only if its exact class is LinearLayout for a section or
			// RelativeLayout for a cell; otherwise a fresh layout is inflated and a new holder is
			// stored in its tag, which setViewContent relies on.
			if ( convertView == null || convertView.getClass() != LinearLayout.class )
			{
				LayoutInflater inflater = this.context.getLayoutInflater();
				convertView = inflater.inflate(Resource.list_section(), null);
				final PointsListAdapter.SectionViewHolder viewHolder = new PointsListAdapter.SectionViewHolder();
				viewHolder.title = (TextView) convertView.findViewById(Resource.idtitle());
				convertView.setTag(viewHolder);
			}
		}
		else if ( convertView == null || convertView.getClass() != RelativeLayout.class )
		{
			LayoutInflater inflater = this.context.getLayoutInflater();
			convertView = inflater.inflate(Resource.list_cell(), null);
			final PointsListAdapter.ViewHolder viewHolder = new PointsListAdapter.ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(Resource.idtitle());
			viewHolder.text = (TextView) convertView.findViewById(Resource.idsubtitle());
			viewHolder.distance = (TextView) convertView.findViewById(Resource.iddistance());
			viewHolder.leftimage = (ImageView) convertView.findViewById(Resource.idleftimage());
			viewHolder.rightimage = (ImageView) convertView.findViewById(Resource.idrightimage());
			viewHolder.favoriteimage = (ImageView) convertView.findViewById(Resource.idfavorite());
			convertView.setTag(viewHolder);
		}
		return this.setViewContent(position, convertView);
	}

	public View setViewContent(int position, View convertView)
	{
		PointObj cell = this.objects.get(position);
		if ( this.getItemViewType(position) == 0 )
		{
			final PointsListAdapter.SectionViewHolder holder = (PointsListAdapter.SectionViewHolder) convertView.getTag();
			convertView.setBackgroundColor(this.colorSectionBase);
			holder.title.setText(cell.getSectionString());
			holder.title = this.formatText(holder.title,
				PointsListAdapter.TEXT_SECTION,
				this.colorSectionText);
		}
		else
		{
			// The holder type matches the row type because getView inflated or kept the view by
			// that same type.
			final PointsListAdapter.ViewHolder holder = (PointsListAdapter.ViewHolder) convertView.getTag();
			/** Background color **/
			if ( position == this.currentIndex )
			{
				convertView.setBackgroundColor(this.colorBaseSelected);
			}
			else
			{
				convertView.setBackgroundColor(this.colorBase);
			}
			/** Clear text and images **/
			holder.text.setText("");
			holder.distance.setText("");
			holder.leftimage.setImageBitmap(this.emptyBitmap);
			holder.rightimage.setImageBitmap(this.emptyBitmap);
			holder.favoriteimage.setImageBitmap(this.emptyBitmap);
			/** Set images and text **/
			boolean isFavorite = false;
			// Items without a valid id are never marked favorite; the result is written back into
			// the item on every bind.
			if ( Strings.stringOk(cell.id) )
			{
				isFavorite = this.favorites.isFavorite(this.favoritesList, cell.id);
				if ( isFavorite ) holder.favoriteimage.setImageBitmap(this.favoriteBitmap);
			}
			cell.setFavorite(isFavorite);
			/** Left image data **/
			if ( MobApp.options.switchPhotoDL )
			{
				// The photo is scaled to the IMAGE_CELLLEFT square, e.g. unit 60 and margin 5 give
				// 2*60-2*5 = 110 by 110 pixels.
				final SizeObject size = this.getSize(PointsListAdapter.IMAGE_CELLLEFT);
				Bitmap imageBitmap = null;
				if ( Strings.stringOk(cell.image) )
				{
					imageBitmap = this.photo(cell.image);
					if ( imageBitmap != null )
					{
						imageBitmap = Bitmap.createScaledBitmap(imageBitmap, size.getIntWidth(), size.getIntHeight(), true);
					}
				}
				// With no usable photo, a neutral icon is drawn at the same size so the left
				// column keeps its shape.
				if ( imageBitmap == null )
				{
					/** Placeholder icon when no photo is available **/
					imageBitmap = this.imageForView(size, 378, false);
				}
				holder.leftimage.setImageBitmap(imageBitmap);
			}
			/** Cell text data **/
			holder.title.setText(cell.title);
			holder.title = this.formatText(holder.title, PointsListAdapter.TEXT_TITLE, this.colorText);
			holder.title.setSingleLine(false);
			holder.title.setLines(2);
			holder.text.setText(cell.subtitle);
			holder.text = this.formatText(holder.text, PointsListAdapter.TEXT_TEXT, this.colorText);
			holder.text.setSingleLine(false);
			holder.text.setLines(2);
			/** Right distance data **/
			String distance;
			// A negative meters value means the item holds no distance, so one is computed against
			// toPoint; otherwise the stored distanceText is shown.
			if ( cell.meters < 0 )
			{
				distance = cell.distance(this.toPoint);
			}
			else
			{
				distance = cell.distanceText;
			}
			// Without a valid distance, both the distance text and the right icon stay cleared.
			if ( Strings.stringOk(distance) )
			{
				holder.distance.setText(distance);
				holder.rightimage.setImageBitmap(this.distanceBitmap);
				holder.distance = this.formatText(holder.distance,
					PointsListAdapter.TEXT_DISTANCE,
					this.colorSelectedText);
			}
		}
		/** Resize it all now **/
		return this.sizeViewContent(position, convertView);
	}

	/** Applies sizes and offsets to every view of the row **/
	private View sizeViewContent(int position, View convertView)
	{
		// Runs on every bind after the content is set, so a width changed through updateWidth
		// reaches recycled views as well.
		if ( this.getItemViewType(position) == 0 )
		{
			final PointsListAdapter.SectionViewHolder holder = (PointsListAdapter.SectionViewHolder) convertView.getTag();
			holder.title = this.sizeSectionText(holder.title, PointsListAdapter.TEXT_SECTION);
		}
		else
		{
			final PointsListAdapter.ViewHolder holder = (PointsListAdapter.ViewHolder) convertView.getTag();
			holder.favoriteimage = this.sizeImage(holder.favoriteimage, PointsListAdapter.IMAGE_MIDDLE);
			holder.distance = this.sizeText(holder.distance, PointsListAdapter.TEXT_DISTANCE);
			holder.text = this.sizeText(holder.text, PointsListAdapter.TEXT_TEXT);
			holder.title = this.sizeText(holder.title, PointsListAdapter.TEXT_TITLE);
			holder.leftimage = this.sizeImage(holder.leftimage, PointsListAdapter.IMAGE_CELLLEFT);
			holder.rightimage = this.sizeImage(holder.rightimage, PointsListAdapter.IMAGE_RIGHT);
		}
		return convertView;
	}

	/**
	 * Section text fills its parent and is inset only by the margins from getOffset.
	 */
	private TextView sizeSectionText(TextView view, int objectType)
	{
		final AnchorOffset offset = this.getOffset(objectType);
		final LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutparams.setMargins(offset.getIntLeft(), offset.getIntTop(), offset.getIntRight(), offset.getIntBottom());
		view.setLayoutParams(layoutparams);
		return view;
	}

	/**
	 * The size comes from getSize and the offsets become left/top margins inside the cell's
	 * RelativeLayout; alignWithParent is set on each child.
	 */
	private TextView sizeText(TextView view, int objectType)
	{
		final AnchorOffset offset = this.getOffset(objectType);
		final SizeObject size = this.getSize(objectType);
		final RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(size.getIntWidth(), size.getIntHeight());
		layoutparams.setMargins(offset.getIntLeft(), offset.getIntTop(), offset.getIntRight(), offset.getIntBottom());
		layoutparams.alignWithParent = true;
		view.setLayoutParams(layoutparams);
		return view;
	}

	private ImageView sizeImage(ImageView view, int objectType)
	{
		final AnchorOffset offset = this.getOffset(objectType);
		final SizeObject size = this.getSize(objectType);
		final RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(size.getIntWidth(), size.getIntHeight());
		layoutparams.setMargins(offset.getIntLeft(), offset.getIntTop(), offset.getIntRight(), offset.getIntBottom());
		layoutparams.alignWithParent = true;
		view.setLayoutParams(layoutparams);
		return view;
	}

	/**
	 * Starts from ListAdapterHelpers.fontSize(): titles use 0.8 of it in bold, subtitles 0.7 in
	 * italic, distances 0.4 with position 5, and sections the full size in bold; padding and
	 * background stay 0 and transparent.
	 */
	private TextView formatText(TextView view, int objectType, int color)
	{
		int position = 4;
		String type = "DEFAULT";
		int style = Typeface.NORMAL;
		float padding = 0;
		float sizeScale = ListAdapterHelpers.fontSize();
		int backgroundColor = Color.TRANSPARENT;
		if ( objectType == PointsListAdapter.TEXT_TITLE )
		{
			type = "BOLD";
			sizeScale *= 0.8f;
		}
		else if ( objectType == PointsListAdapter.TEXT_TEXT )
		{
			sizeScale *= 0.7f;
			style = Typeface.ITALIC;
		}
		else if ( objectType == PointsListAdapter.TEXT_DISTANCE )
		{
			sizeScale *= 0.4f;
			position = 5;
		}
		else if ( objectType == PointsListAdapter.TEXT_SECTION )
		{
			type = "BOLD";
		}
		view = Text.setPosition(view, position, padding);
		view = Text.setColors(view, color, backgroundColor);
		view = Text.textType(view, type, style, sizeScale, this.ratio);
		return view;
	}

	private Bitmap imageForView(int objectType, int icon, boolean selected)
	{
		final SizeObject size = this.getSize(objectType);
		return this.imageForView(size, icon, selected);
	}

	/**
	 * selected only chooses between the accent and neutral color and alpha for the icon; the
	 * background is the transparent color in both cases.
	 */
	private Bitmap imageForView(SizeObject size, int icon, boolean selected)
	{
		final int color = MobApp.colors.getColor("neutral");
		final int backgroundColor = MobApp.colors.getColor("transparent");
		final float backgroundAlpha = MobApp.colors.getAlpha("transparent");
		final float alpha = MobApp.colors.getAlpha("neutral");
		Bitmap bitmap;
		if ( selected )
		{
			final int selectedColor = MobApp.colors.getColor("accent");
			final float selectedAlpha = MobApp.colors.getAlpha("accent");
			bitmap = DrawObject.iconColoredBitmap(	size,
													EnumIconIds.fromInt(icon),
													null,
													backgroundColor,
													backgroundAlpha,
													selectedColor,
													selectedAlpha);
		}
		else
		{
			bitmap = DrawObject.iconColoredBitmap(	size,
													EnumIconIds.fromInt(icon),
													null,
													backgroundColor,
													backgroundAlpha,
													color,
													alpha);
		}
		return bitmap;
	}

	/**
	 * The default width is the row minus the unit-wide columns and both margins; e.g. width 480,
	 * unit 60, margin 5 gives 480-3*60-10 = 290 with photos on and 480-60-10 = 410 with photos
	 * off. Titles, subtitles and sections keep this width, and the height defaults to one unit.
	 */
	private SizeObject getSize(int objectType)
	{
		float objectWidth = 0;
		float objectHeight = 0;
		/** Is left and right space left by images **/
		final int marginsX = MobApp.options.switchPhotoDL ? 1 : 0;
		objectWidth = this.width - ((marginsX * 2) + 1) * this.unit - (this.margin * 2);
		objectHeight = this.unit;
		switch ( objectType )
		{
			case PointsListAdapter.IMAGE_LEFT :
				objectWidth = this.unit;
				break;
			case PointsListAdapter.IMAGE_CELLLEFT :
				// With photo download off, the left image shrinks to a margin-sized square, which
				// leaves only a small gap instead of a photo column.
				if ( marginsX > 0 )
				{
					objectWidth = this.unit * 2 - this.margin * 2;
					objectHeight = this.unit * 2 - this.margin * 2;
				}
				else
				{
					/** no image and no height **/
					objectWidth = this.margin;
					objectHeight = this.margin;
				}
				break;
			case PointsListAdapter.IMAGE_MIDDLE :
				objectWidth = this.unit;
				break;
			case PointsListAdapter.IMAGE_RIGHT :
				objectWidth = this.unit;
				break;
			case PointsListAdapter.TEXT_TITLE :
				objectHeight = this.unit;
				break;
			case PointsListAdapter.TEXT_TEXT :
				objectHeight = this.unit;
				break;
			case PointsListAdapter.TEXT_DISTANCE :
				objectWidth = this.unit;
				break;
		}
		return new SizeObject(objectWidth, objectHeight);
	}

	/**
	 * Offsets are left/top/bottom margins from the cell's corner; the right margin is always 0.
	 * Right-hand items start at width - unit, e.g. 480-60 = 420, and the favorite icon sits one
	 * unit lower, under the distance.
	 */
	private AnchorOffset getOffset(int objectType)
	{
		float anchorLeft = 0;
		float anchorRight = 0;
		float anchorTop = 0;
		float anchorBottom = 0;
		switch ( objectType )
		{
			case PointsListAdapter.IMAGE_CELLLEFT :
				anchorLeft = this.margin;
				anchorTop = this.margin;
				break;
			case PointsListAdapter.IMAGE_MIDDLE :
				anchorLeft = this.width - this.unit;
				anchorTop = this.unit;
				break;
			case PointsListAdapter.IMAGE_RIGHT :
				anchorLeft = this.width - this.unit;
				break;
			// With photos shown, the text starts after the two-unit photo column; otherwise it
			// starts at the margin.
			case PointsListAdapter.TEXT_TITLE :
				if ( MobApp.options.switchPhotoDL )
				{
					anchorLeft = this.unit * 2;
				}
				else
				{
					anchorLeft = this.margin;
				}
				break;
			case PointsListAdapter.TEXT_TEXT :
				if ( MobApp.options.switchPhotoDL )
				{
					anchorLeft = this.unit * 2;
				}
				else
				{
					anchorLeft = this.margin;
				}
				anchorTop = this.unit;
				break;
			case PointsListAdapter.TEXT_DISTANCE :
				anchorLeft = this.width - this.unit;
				break;
			case PointsListAdapter.TEXT_SECTION :
				anchorLeft = this.margin;
				anchorTop = this.margin;
				anchorBottom = this.margin;
				break;
		}
		return new AnchorOffset(anchorLeft, anchorTop, anchorRight, anchorBottom);
	}

	/**
	 * Type 0 is a section and type 1 is a cell, taken from isEnabled; getViewTypeCount must stay 2
	 * to cover both.
	 */
	@Override
	public int getItemViewType(int position)
	{
		return this.isEnabled(position) ? 1 : 0;
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public int getCount()
	{
		return this.objects.size();
	}

	@Override
	public PointObj getItem(int position)
	{
		return this.objects.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the position, so ids move when the list is replaced or reordered.
		return position;
	}

	/**
	 * Section rows report as disabled, so they cannot be selected or clicked.
	 */
	@Override
	public boolean isEnabled(int position)
	{
		PointObj cell = this.objects.get(position);
		return cell.isCell();
	}

	/** Favorites listener **/
	@Override
	public void onFavoritesProcessed(String task, boolean success, String uid, int stateImage)
	{
		/** Nothing to do here **/
	}

	/**
	 * Listener callbacks are ignored; the favorites shown change only after updateFavorites
	 * reloads the list.
	 */
	@Override
	public void onFavoritesError()
	{
		/** Nothing to do here **/
	}

	/**
	 * Caches the cell's child views so binding skips findViewById; the format and size helpers
	 * return the same view they receive, so reassigning these fields keeps them unchanged.
	 */
	public static class ViewHolder
	{
		public TextView	title;
		public TextView	text;
		public TextView	distance;
		public ImageView leftimage;
		public ImageView rightimage;
		public ImageView favoriteimage;
	}

	/**
	 * Holder for section rows, which have a single title view.
	 */
	static class SectionViewHolder
	{
		public TextView	title;
	}
}
