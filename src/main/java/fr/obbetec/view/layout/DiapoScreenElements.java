/*
 * Assembles the text-and-icon block at the bottom of a slideshow screen. The title and message
 * views are each resized for their element id and added to an inner section only when the resize
 * yields a view. That section goes into an outer container, and an icon container, sized and
 * padded from the layout ratio, receives the optional button. The whole container is finally
 * resized as SE_DIAPOBOTTOMTEXT.
 */
package fr.obbetec.view.layout;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.obbetec.view.draw.DrawCalc;
import fr.obbetec.view.draw.ResizeOnScreen;
import fr.obbetec.view.draw.SizeObject;

public class DiapoScreenElements {

	public static LinearLayout textAndIcon(final Context context, final TextView titleView, final TextView messageView, final ImageButton buttonMade, final SizeObject layouts) {

		LinearLayout sectionTextAndButton = ScreenObjects.newLinearLayout(context, true, false);

		// DISPLAY DIAPO OPTION TITLE
		TextView titleDisplayed = ResizeOnScreen.resizeTextView(titleView, EnumScreenElementIds.SE_DIAPOBOTTOMTEXTTITLE, layouts);
		if (titleDisplayed != null) sectionTextAndButton.addView(titleDisplayed);
		// DISPLAY DIAPO OPTION TEXT
		TextView textDisplayed = ResizeOnScreen.resizeTextView(messageView, EnumScreenElementIds.SE_DIAPOBOTTOMTEXTTEXT, layouts);
		if (textDisplayed != null) sectionTextAndButton.addView(textDisplayed);
		// DISPLAY DIAPO OPTION TEXT AND ICON CONTAINER
		LinearLayout containerOfText = ScreenObjects.newLinearLayout(context, false, true);
		if (sectionTextAndButton != null) containerOfText.addView(sectionTextAndButton);
		// DISPLAY DIAPO OPTION ICON
		SizeObject buttoncontainer = DrawCalc.sizeOf(EnumScreenElementIds.SE_DIAPOBOTTOMICONCONTAINER, layouts, 0);
		RelativeLayout buttoncontainerdisplayed = ScreenObjects.newRelativeLayout(context, buttoncontainer);
		// Side padding rounds up, while bottom padding is half of SMALLUNIT times ratio,
		// truncated: a product of 45 gives a bottom padding of 22.
		final int padding = (int) Math.ceil(DrawCalc.UNITMARGIN * layouts.ratio);
		final int bottompadding = (int) (DrawCalc.SMALLUNIT * layouts.ratio / 2);
		buttoncontainerdisplayed.setPadding(padding, bottompadding, padding, padding);

		// Without a button the icon container is built but never attached, so the block holds only
		// text.
		if (buttonMade != null) {
			buttoncontainerdisplayed.addView(buttonMade);
			// DISPLAY ICON HEADER
			containerOfText.addView(buttoncontainerdisplayed);
		}

		return ResizeOnScreen.linearlayout(containerOfText, EnumScreenElementIds.SE_DIAPOBOTTOMTEXT, 0, layouts);
	}

}
