/*
 * Builds the views of a vertical popup menu in code. popupVertical wraps a column from textbuttons
 * in a transparent RelativeLayout, and textbuttons makes one ImageButton per NdbViewObject, styled
 * by buttonBaseLayout and ResizeOnScreen. The column gets a scaled margin from offset through
 * linearLayout; baseLayout and contentview make other bare containers with wrap-content size and
 * no padding.
 */
package fr.obbetec.view.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.database.NdbViewObject;
import fr.obbetec.view.draw.AnchorOffset;
import fr.obbetec.view.draw.DrawCalc;
import fr.obbetec.view.draw.ResizeOnScreen;
import fr.obbetec.view.draw.SizeObject;
import fr.obbetec.view.layout.EnumScreenElementIds;

import java.util.List;

public class Layout
{
//! Margin offset for a linear layout: at the bottom when vertical, at the right otherwise
	public static AnchorOffset offset (int orientation)
	{
		float scaledmargin = DrawCalc.scaledMargin();
		AnchorOffset result;

		switch (orientation)
		{
		// Any orientation other than VERTICAL, including HORIZONTAL, takes the default branch.
		case LinearLayout.VERTICAL:
			result = new AnchorOffset (0f, 0f, 0f, scaledmargin);
			break;

		default:
			result = new AnchorOffset (0f, 0f, scaledmargin, 0f);
			break;
		}

		return result;
	}


//! Creates the vertical menu view
	public static RelativeLayout popupVertical (Context context, List<NdbViewObject> listofactions, int baseid, SizeObject size)
	{
		// Container ids come from baseid: 1000 gives 1800 for the button column and 1810 for the
		// wrapper, so two bases exactly 10 apart would share an id.
		int id = baseid + 800;
		LinearLayout layoutleft = textbuttons (context, listofactions, id, size);
		layoutleft.setBackgroundColor (Color.TRANSPARENT);
			
		id = baseid + 810;
		RelativeLayout layoutbase = baseLayout (context, id);
		layoutbase.setBackgroundColor (Color.TRANSPARENT);
		layoutbase.addView (layoutleft);
		
		return layoutbase;
	}


	public static RelativeLayout baseLayout (Context context, int id)
	{
		RelativeLayout layoutbase = new RelativeLayout (context);
		RelativeLayout.LayoutParams paramsbase = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutbase.setId (id);

		layoutbase.setPadding (0, 0, 0, 0);	// Set the padding to 0
		layoutbase.setLayoutParams(paramsbase);

		return layoutbase;
	}


	public static LinearLayout linearLayout (Context context, int id, int orientation, SizeObject size)
	{
		LinearLayout layoutbase = new LinearLayout (context);
		layoutbase.setOrientation (orientation);
		layoutbase.setPadding (0, 0, 0, 0); // Set the padding to 0
		layoutbase.setId (id);

		// RelativeLayout.LayoutParams extend MarginLayoutParams, so the cast below holds and the
		// margins take effect inside a RelativeLayout parent.
		RelativeLayout.LayoutParams paramsleft = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutbase.setLayoutParams (paramsleft);
		AnchorOffset offset = offset (orientation);
		ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutbase.getLayoutParams ();
		// The getInt accessors turn the float offsets into whole pixels.
		marginParams.setMargins (offset.getIntLeft(), offset.getIntTop(), offset.getIntRight(), offset.getIntBottom());
		layoutbase.setLayoutParams (marginParams);

		return layoutbase;
	}


	public static ScrollView contentview (Context context, int id)
	{
		ScrollView layoutscrollhtml = new ScrollView (context);
		layoutscrollhtml.setPadding (0, 0, 0, 0);
		layoutscrollhtml.setId (id);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutscrollhtml.setLayoutParams (params);
		return layoutscrollhtml;
	}


	public static LinearLayout textbuttons (Context context, List<NdbViewObject> viewobjects, int idBase, SizeObject size)
	{
		// The first object's group decides the button style for the whole list, so the list must
		// not be empty; groups other than "actionmenu" and "sort" leave type null.
		String tag = viewobjects.get (0).group;
		int size2 = viewobjects.size();
		LinearLayout linearlayout;
		EnumScreenElementIds type = null;

		if (tag.equals ("actionmenu"))
			type = EnumScreenElementIds.SE_ACTIONMENUITEM;
		else if (tag.equals ("sort"))
			type = EnumScreenElementIds.SE_SORTBUTTON;

		linearlayout = linearLayout (context, idBase, LinearLayout.VERTICAL, size);

		for (int scan = 0; scan < size2; scan++)
		{
			NdbViewObject object = viewobjects.get (scan);
			String name = object.title;
			// A null or rejected title reaches the button as an empty string.
			if (!Strings.stringOk (name))
				name = "";
			// Each button takes its object's tag id, not an id derived from idBase.
			int identifier = object.getTagId();
			ImageButton tempbutton = new ImageButton (context);	// Create a new button
			tempbutton = buttonBaseLayout (tempbutton, identifier, name);
			// settextbutton returns the button to add, so its result replaces tempbutton.
			tempbutton = ResizeOnScreen.settextbutton (name, type, false, tempbutton, size);
			// The context must implement View.OnClickListener, which receives every button click.
			tempbutton.setOnClickListener ((View.OnClickListener) context);
			linearlayout.addView (tempbutton);
		}

		return linearlayout;
	}


	public static ImageButton buttonBaseLayout (ImageButton tempbutton, int id, String name)
	{
		tempbutton.setId (id);
		tempbutton.setPadding (0, 0, 0, 0);
		// Resource 0 removes the default button background, and FIT_XY stretches the image to the
		// button's bounds.
		tempbutton.setBackgroundResource (0);
		tempbutton.setScaleType (ImageView.ScaleType.FIT_XY);
		tempbutton.setContentDescription (name);

		RelativeLayout.LayoutParams paramsbutton = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tempbutton.setLayoutParams (paramsbutton);

		return tempbutton;
	}
}
