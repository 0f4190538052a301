/*
 * Turns a list of RouteData into RouteCell rows and fills a row layout with their text and icons,
 * sizing each part from a scale ratio and the available width. The constructor converts the data
 * and precomputes unit, margin and font size. getView inflates or reuses a row and calls
 * setViewContent, which sets text and bitmaps, styles each TextView through formatText, then lays
 * parts out through sizeViewContent. Every size and position comes from getSize and getOffset,
 * keyed by the TEXT_ and IMAGE_ part ids.
 */
package fr.obbetec.listadapter.route;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Html;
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

public class RouteListAdapter extends BaseAdapter
{
	public List<RouteCell> objects;
	private float unit ;
	private float margin ;
	private float width ;
	private float ratio ;
	private float font ;
	private Bitmap emptyBitmap ;
	public int colorText ;
	
	/**
	 * Base sizes before scaling by ratio; UNIT is both the row height and the side of each square
	 * image.
	 */
	private static int UNIT = 81 ;
	private static int MARGIN = 9 ;
	private static int FONTSIZE = 32 ;
	
	/**
	 * Part ids used as keys by formatText, getSize and getOffset.
	 */
	private final static int TEXT_TITLE = 110 ;
	private final static int TEXT_SUBTITLE = 111 ;
	private final static int TEXT_TEXT = 120 ;
	private final static int TEXT_NOSUBTITLE = 121 ;
	private final static int IMAGE_LEFT = 100 ;
	private final static int IMAGE_RIGHT = 101 ;
	
	static class ViewHolder
	{
		public TextView title;
		public TextView text;		
		public ImageView leftimage;
		public ImageView rightimage;
	}

	private Activity context;	
	
	public RouteListAdapter(Activity context, List<RouteData> dataObjects, float ratio, float width)
	{
		this.context = context;
		this.unit = UNIT * ratio ;
		this.margin = MARGIN * ratio ;
		this.width = width ;
		this.ratio = ratio ;
		// The font scale follows the scaled margin: ratio 1 gives margin 9, factor 1 and font 32;
		// ratio 0.5 gives margin 4.5, factor (9 - 2.25) / 9 = 0.75 and font 24.
		float ratioFont = (9f - (9f - margin) / 2f) / 9f ;
		this.font = FONTSIZE * ratioFont ;
		// The unselected icon is drawn once and reused for every right image and for left refs not
		// above 1.
		emptyBitmap = imageForView(IMAGE_LEFT, EnumIconIds.ICO_001.getIconId(), false) ;
		colorText = MobApp.colors.getColor("celltext") ;
				
		objects = new ArrayList<RouteCell>();
		
		for(int i=0; i < dataObjects.size(); i++)
		{
			RouteData data = dataObjects.get(i) ;
			RouteCell cell = data.convertToCell() ;
			objects.add(cell);
		}
	}
	
	/**
	 * Only rows sized after this call use the new width.
	 */
	public void updateWidth (float width)
	{
		this.width = width ;
	}

	public View getView(int position, View view, ViewGroup parent)
	{
		// A new row stores its ViewHolder as its tag; recycled rows keep it, and setViewContent
		// and sizeViewContent read it back from the tag.
		if (view == null)
		{
			LayoutInflater layoutInflater = context.getLayoutInflater();
			view = layoutInflater.inflate(Resource.list_cell(), null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.title = (TextView) view.findViewById(Resource.idtitle());
			viewHolder.text = (TextView) view.findViewById(Resource.idsubtitle());
			viewHolder.leftimage = (ImageView) view.findViewById(Resource.idleftimage());
			viewHolder.rightimage = (ImageView) view.findViewById(Resource.idrightimage());
			view.setTag(viewHolder);
		}
		
		view = setViewContent(position, view) ;
		
		return view;
	}

	public View setViewContent(int position, View view)
	{
		ViewHolder holder = (ViewHolder) view.getTag();		
		RouteCell c = objects.get(position);	
		
		Bitmap bitmap = emptyBitmap ;
		// The right image always gets the empty icon; the left image is set only when hasLeftImg
		// is true.
		holder.rightimage.setImageBitmap(bitmap) ;
		if (c.hasLeftImg) 
		{			
			if (c.leftImageRef > 1) bitmap = imageForView(IMAGE_LEFT, c.leftImageRef, true);
			holder.leftimage.setImageBitmap(bitmap) ;
		}
			
		if (c.isStep) 
		{
			holder.text.setText("") ;
			// Removes literal backslash-n sequences, real newlines and "<br />" before the step
			// text is shown in the two lines allowed for TEXT_TEXT.
			String title = c.title.replace("\\n", "") ;
			title = title.replace("\n", "") ;
			title = title.replace("<br />", "") ;
			if (c.hasHtml)
			{				
				holder.title.setText(Html.fromHtml(title), TextView.BufferType.SPANNABLE);
			}
			else
			{
				holder.title.setText(title) ;
			}
			holder.title = formatText(holder.title, TEXT_TEXT) ;			
			// For steps the subtitle is emptied, and getSize later gives it zero height.
			holder.text = formatText(holder.text, TEXT_NOSUBTITLE) ;						
		}
		else
		{
			holder.title.setText(c.title) ;
			holder.text.setText(c.subtitle) ;
			holder.title = formatText(holder.title, TEXT_TITLE) ;			
			holder.text = formatText(holder.text, TEXT_SUBTITLE) ;	
		}
		
		view = sizeViewContent(position, view) ;
		
		return view;
	}
	
	/**
	 * Each part starts as one line ellipsized at the end, using the scaled font. Titles become
	 * bold, step text gets two lines, and TEXT_NOSUBTITLE uses the unscaled FONTSIZE.
	 */
	private TextView formatText (TextView texte, int which)
	{
		String type = "DEFAULT" ;
		float fontSize = font ;
		int position = 4 ;
		float padding = 0 ;
		int colorBackground = 0 ;
		
		texte.setEllipsize(TextUtils.TruncateAt.END) ;
		texte.setSingleLine(true) ;
		
		switch (which)
		{
			case TEXT_TITLE :
				type = "BOLD" ;
				break ;
			case TEXT_SUBTITLE :
				break ;
			case TEXT_NOSUBTITLE :
				fontSize = FONTSIZE ;
				break ;
			case TEXT_TEXT :
				texte.setSingleLine(false) ;
				texte.setLines(2) ;
				break ;
		}
		
		texte = Text.setPosition(texte, position, padding) ;
		// colorText is read on each call, so changing it affects rows styled afterwards.
		texte = Text.setColors(texte, colorText, colorBackground) ;
		texte = Text.textType(texte, type, Typeface.NORMAL, fontSize, ratio) ;			
		
		return texte ;
	}
	
	private View sizeViewContent (int position, View view)
	{
		ViewHolder holder = (ViewHolder) view.getTag();
		RouteCell cell = objects.get(position);
		if (cell.isStep) 
		{
			holder.title = sizeText(holder.title, TEXT_TEXT) ;			
			holder.text = sizeText(holder.text, TEXT_NOSUBTITLE) ;			
		}
		else
		{
			holder.title = sizeText(holder.title, TEXT_TITLE) ;			
			holder.text = sizeText(holder.text, TEXT_SUBTITLE) ;
		}
		holder.leftimage = sizeImage(holder.leftimage, IMAGE_LEFT) ;
		holder.rightimage = sizeImage(holder.rightimage, IMAGE_RIGHT) ;
		
		return view ;
	}
	
	private TextView sizeText (TextView texte, int part)
	{
		AnchorOffset offset = getOffset(part);
		SizeObject size = getSize(part);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size.getIntWidth(),	size.getIntHeight());
		params.setMargins(
				offset.getIntLeft(),
				offset.getIntTop(),
				offset.getIntRight(),				
				offset.getIntBottom());
		params.alignWithParent= true;
		texte.setLayoutParams(params);
		
		return texte ;
	}
	
	private ImageView sizeImage (ImageView image, int part)
	{
		AnchorOffset offset = getOffset(part);
		SizeObject size = getSize(part);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size.getIntWidth(),	size.getIntHeight());
		params.setMargins(
				offset.getIntLeft(),
				offset.getIntTop(),
				offset.getIntRight(),				
				offset.getIntBottom());
		params.alignWithParent= true;
		image.setLayoutParams(params);
		
		return image ;
	}
	
	
	/**
	 * A selected icon uses the accent colour as its first colour and the accent alpha as its
	 * second opacity; otherwise both keep the neutral values.
	 */
	private Bitmap imageForView (int part, int iconId, boolean selected)
	{
		Bitmap bitmap = null ;
		SizeObject size = getSize(part) ;
		int color1 = MobApp.colors.getColor("neutral") ;
		int color2 = MobApp.colors.getColor("transparent") ;
		float opacity1 = MobApp.colors.getAlpha("transparent") ;
		float opacity2 = MobApp.colors.getAlpha("neutral") ;
		if (selected)
		{
			color1 = MobApp.colors.getColor("accent") ;
			opacity2 = MobApp.colors.getAlpha("accent") ;
		}
		bitmap = DrawObject.iconColoredBitmap(size, EnumIconIds.fromInt(iconId), null, color2, opacity1, color1, opacity2);
		
		return bitmap ;
	}
	

	
	/**
	 * Text parts span the width left after one unit and one margin, and images are one unit
	 * square. With width 1080 and ratio 1, texts are 990 wide, titles and subtitles are 40.5 high,
	 * and step text gets the full 81.
	 */
	private SizeObject getSize(int part)
	{
		float w = width - unit - margin ;
		float h = unit ;
		
		switch (part)
		{
		  case TEXT_TITLE : h = unit * 0.5f ; break ;
		  case TEXT_SUBTITLE : h = unit * 0.5f ; break ;
		  case TEXT_NOSUBTITLE : h = 0f ; break ;
		  case IMAGE_LEFT : w = unit ; break ;
		  case IMAGE_RIGHT : w = unit ; break ;
		}		
		
		SizeObject size = new SizeObject(w, h);
		return size;
	}

	/**
	 * Text parts start one unit from the left, past the left image, and the subtitle sits half a
	 * unit down, under the title. With width 1080 and ratio 1, the right image starts at 1080 - 81
	 * - 18 = 981.
	 */
	private AnchorOffset getOffset(int part)
	{
		AnchorOffset offset;
		float l = 0;
		float t = 0;
		float r = 0;
		float b = 0;

		switch (part)
		{
		case TEXT_TITLE:
			l = unit;
			break;
		case TEXT_SUBTITLE:
			l = unit;
			t = unit * 0.5f;
			break;
		case TEXT_NOSUBTITLE:
			l = unit;
			break;			
		case TEXT_TEXT:
			l = unit ;
			break;
		case IMAGE_LEFT :	
			break;
		case IMAGE_RIGHT :
			l = width - unit - margin * 2 ;
			break;			
		}

		offset = new AnchorOffset(l, t, r, b);

		return offset;
	}

	@Override
	public int getCount()
	{
		return objects.size();
	}

	@Override
	public RouteCell getItem(int position)
	{
		return objects.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row position doubles as the item id.
		return position;
	}

}
