/*
 * Styles the header and footer of the map screen with the header and footer colours. mapheader
 * passes the screen's tag id and title to ScreenObjects.logoToHeader. mapfooter pins its layout to
 * the bottom of a RelativeLayout parent and adds one stretched image strip, as wide as layouts.w
 * and one small unit high.
 */
package fr.obbetec.view.layout;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.mod.database.NdbViewObject;
import fr.obbetec.view.draw.DrawCalc;
import fr.obbetec.view.draw.SizeObject;

public class MapScreenElements {

	static public RelativeLayout mapheader(final Context context, final RelativeLayout mapheader, final NdbViewObject screen, final SizeObject layouts) {
		mapheader.setBackgroundColor(MobApp.colors.getColor("header"));
		// Defaults used when no screen object is given.
		int resourceLogo = 9;
		String title = "BACK";
		if (screen != null) {
			resourceLogo = screen.getTagId();
			title = screen.title;
		}
		return ScreenObjects.logoToHeader(context, mapheader, title, resourceLogo, layouts, false);
	}

	static public LinearLayout mapfooter(final Context context, final LinearLayout mapfooter, final SizeObject layouts) {
		// FOOTER
		mapfooter.setBackgroundColor(MobApp.colors.getColor("footer"));
		// FOOTER
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Bottom alignment only takes effect if mapfooter sits in a RelativeLayout.
		layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mapfooter.setPadding(0, 0, 0, 0);
		mapfooter.setLayoutParams(layoutparams);
		// IMAGE
		ImageView footer = new ImageView(context);
		footer.setPadding(0, 0, 0, 0);
		footer.setBackgroundResource(0);
		footer.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		footer.setLayoutParams(layoutParam);
		ViewGroup.LayoutParams footerlp = footer.getLayoutParams();
		// Sizes round up, so a width of 719.2 becomes 720 pixels.
		footerlp.width = (int) Math.ceil(layouts.w);
		footerlp.height = (int) Math.ceil(DrawCalc.SMALLUNIT * layouts.ratio);
		footer.setLayoutParams(footerlp);

		mapfooter.addView(footer);
		return mapfooter;

	}

}
