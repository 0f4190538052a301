/*
 * Applies the sizes and margins that DrawCalc computes from a screen element id and the ratio
 * object to existing views. Each method asks DrawCalc.sizeOf for dimensions and, where it
 * positions the view, DrawCalc.offset or simpleOffset for margins. It then sets fresh layout
 * params and returns the same view so calls can be chained. Image buttons first get a DrawObject
 * drawable sized to the same element and then pass through resizeImageButton. The params type
 * matters: LinearLayout params in the first resizeImageButton, RelativeLayout params in most other
 * methods, and the view's existing params in linearlayout and resizeButtonGroup, so each view must
 * sit in a parent of the matching kind.
 */
package fr.obbetec.view.draw;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.obbetec.app.resources.Resource;
import fr.obbetec.view.layout.AlphaListView;
import fr.obbetec.view.layout.DrawWebView;
import fr.obbetec.view.layout.EnumScreenElementIds;
import fr.obbetec.view.layout.HorizontalScrollViewWithTouch;
import fr.obbetec.view.layout.ScrollViewWithTouch;

//Méthodes de redimensionnement de composants affichables existants

public class ResizeOnScreen {
	
	//Redimensionner et positionner un bouton
	public static ImageButton resizeImageButton(EnumScreenElementIds id, ImageButton button, SizeObject rapport){

		// Margins come from simpleOffset, which takes only the ratio, not DrawCalc.offset with the
		// whole size object, and are applied through LinearLayout params, so the button must be a
		// child of a LinearLayout.
		AnchorOffset buttonoffset;
		SizeObject button_size;
		buttonoffset = DrawCalc.simpleOffset(id, rapport.ratio);
		button_size = DrawCalc.sizeOf(id, rapport, 0);
		// Sizes are rounded up, so a computed width of 40.2 gives 41 pixels.
		LinearLayout.LayoutParams imageButtonParams = new LinearLayout.LayoutParams((int)Math.ceil(button_size.w),(int)Math.ceil(button_size.h));
		// Each margin is copied only when it is positive; a zero or negative offset leaves the
		// margin of 0 that the new params start with.
		if (buttonoffset.getIntLeft()>0)
		imageButtonParams.leftMargin = buttonoffset.getIntLeft();
		if (buttonoffset.getIntTop()>0)
		imageButtonParams.topMargin = buttonoffset.getIntTop();
		if (buttonoffset.getIntRight()>0)
		imageButtonParams.rightMargin = buttonoffset.getIntRight();
		if (buttonoffset.getIntBottom()>0)
		imageButtonParams.bottomMargin = buttonoffset.getIntBottom();
		button.setLayoutParams(imageButtonParams);
		return button;
	}

	public static ImageView resizeImageView(EnumScreenElementIds id, ImageView button, SizeObject rapport){
		// Works like the first resizeImageButton, but margins come from DrawCalc.offset with
		// optional 0 and the params are RelativeLayout params, so the parent must be a
		// RelativeLayout.
		AnchorOffset buttonoffset = DrawCalc.offset(id, rapport, 0);
		SizeObject button_size = DrawCalc.sizeOf(id, rapport, 0);
		RelativeLayout.LayoutParams imageButtonParams = new RelativeLayout.LayoutParams((int)Math.ceil(button_size.w),(int)Math.ceil(button_size.h));
		if (buttonoffset.getIntLeft()>0)
			imageButtonParams.leftMargin = buttonoffset.getIntLeft();
		if (buttonoffset.getIntTop()>0)
		imageButtonParams.topMargin = buttonoffset.getIntTop();
		if (buttonoffset.getIntRight()>0)
		imageButtonParams.rightMargin = buttonoffset.getIntRight();
		if (buttonoffset.getIntBottom()>0)
		imageButtonParams.bottomMargin = buttonoffset.getIntBottom();
		button.setLayoutParams(imageButtonParams);
		return button;
	}

	public static ImageButton resizeNormalImageButton(EnumScreenElementIds id, ImageButton button, SizeObject rapport){

		// The same RelativeLayout-based sizing as resizeImageView, applied to an ImageButton.
		AnchorOffset buttonoffset = DrawCalc.offset(id, rapport, 0);
		SizeObject button_size = DrawCalc.sizeOf(id, rapport, 0);
		RelativeLayout.LayoutParams imageButtonParams = new RelativeLayout.LayoutParams((int)Math.ceil(button_size.w),(int)Math.ceil(button_size.h));
		if (buttonoffset.getIntLeft()>0)
			imageButtonParams.leftMargin = buttonoffset.getIntLeft();
		if (buttonoffset.getIntTop()>0)
		imageButtonParams.topMargin = buttonoffset.getIntTop();
		if (buttonoffset.getIntRight()>0)
		imageButtonParams.rightMargin = buttonoffset.getIntRight();
		if (buttonoffset.getIntBottom()>0)
		imageButtonParams.bottomMargin = buttonoffset.getIntBottom();
		button.setLayoutParams(imageButtonParams);
		return button;
	}

	//Insérer du texte sur une image
	public static ImageButton settextbutton(String text, EnumScreenElementIds id, boolean background, ImageButton textbutton, SizeObject rapport){
		// The defaults are full text scale, centred alignment and a null typeface, which is passed
		// on to DrawObject unchanged.
		float perc = 1f;
		Paint.Align alignment = Paint.Align.CENTER;
		Typeface typeface = null;
		// Map bottom buttons start at 0.9, or at 0.75 for client cbt14.
		if (id.equals(EnumScreenElementIds.SE_MAPBOTTOMBUTTON)){
			perc = 0.9f;
			if (Resource.client().equals("cbt14"))
			perc = 0.75f;
		}
		// For cbt14 every id is scaled by a further 0.85, so a map bottom button ends at 0.75 ×
		// 0.85 = 0.6375 and any other id at 0.85; the per-id cases below apply only to other
		// clients.
		if (Resource.client().equals("cbt14"))
		perc= perc*0.85f;
		else{
			// Action menu items get two leading spaces and left alignment at 0.7 scale.
			if (id.equals(EnumScreenElementIds.SE_ACTIONMENUITEM)){
				perc = 0.7f;
				text = "  "+text;
				alignment = Paint.Align.LEFT;
			}else if (id.equals(EnumScreenElementIds.SE_SORT)){
				perc = 0.75f;
			}else if (id.equals(EnumScreenElementIds.SE_SORTBUTTON)){
				perc = 0.75f;
				typeface = Typeface.SANS_SERIF;
			}
		}
		// The drawable is built at the same element size that resizeImageButton later gives the
		// view, so the image and the button match.
		SizeObject buttonSize = DrawCalc.sizeOf(id, rapport, 0);
		// Map bottom buttons use maptext, which is not given the background flag; every other id
		// goes through DrawObject.text with it.
		if (id.equals(EnumScreenElementIds.SE_MAPBOTTOMBUTTON)){
			textbutton.setImageDrawable(DrawObject.maptext(text, perc, typeface, alignment, buttonSize));
		}
		else{
			textbutton.setImageDrawable(DrawObject.text(text, perc, typeface, alignment, buttonSize, background));
		}
		// Resizing goes through the LinearLayout-based overload, so the button needs a
		// LinearLayout parent.
		return resizeImageButton(id, textbutton, rapport);
	}

	/**
	 * Unlike settextbutton, the size is passed in directly and the layout params are left
	 * untouched; the text is drawn centred at full scale with the default typeface.
	 */
	public static ImageButton setindexbutton(String text, SizeObject buttonSize, boolean background, ImageButton textbutton){
		float perc = 1f;
		Paint.Align alignment = Paint.Align.CENTER;
		Typeface typeface = null;
		textbutton.setImageDrawable(DrawObject.text(text, perc, typeface, alignment, buttonSize, background));
		return textbutton;
	}

	//Insérer une icône sur une image
	public static ImageView setStaticIconImage(EnumIconIds iconType, String text, EnumScreenElementIds id, ImageView icon, int iconSize, SizeObject rapport){
		// The icon is set as a bitmap rather than a drawable, with iconSize passed through to
		// DrawObject, and is then placed through resizeImageView's RelativeLayout params.
		SizeObject iconSizeObj = DrawCalc.sizeOf(id, rapport, 0);
		icon.setImageBitmap(DrawObject.bitmapIcon(iconType, iconSizeObj, id, iconSize));
		return resizeImageView(id, icon, rapport);
	}

	public static ImageButton setIconImage(EnumIconIds iconType, String text, EnumScreenElementIds id, ImageButton icon, SizeObject rapport){
		// The drawable is sized to the element, then the button is placed through the
		// LinearLayout-based resizeImageButton.
		SizeObject iconSizeObj = DrawCalc.sizeOf(id, rapport, 0);
		icon.setImageDrawable(DrawObject.icon(iconType, iconSizeObj, id));
		return resizeImageButton(id, icon, rapport);
	}

	public static ImageButton setActiveIconImage(EnumIconIds iconType, String text, EnumScreenElementIds id, ImageButton icon, SizeObject rapport){
		SizeObject iconSizeObj = DrawCalc.sizeOf(id, rapport, 0);
		// The flag starts true and only SE_USERINFO_CANCEL sets it to false; the action bar branch
		// and all other ids keep true.
		boolean button_disabled = true;
		if (id.equals(EnumScreenElementIds.SE_ACTIONBARBUTTON)){
			button_disabled = true;
		}else{
			if (id.equals(EnumScreenElementIds.SE_USERINFO_CANCEL)){
				button_disabled = false;
			}
		}
		icon.setImageDrawable(DrawObject.icon(iconType, iconSizeObj, id,button_disabled));
		return resizeImageButton(id, icon, rapport);
	}

	public static ImageButton setExtIconImage(EnumIconIds iconType, String text, EnumScreenElementIds id, ImageButton icon, boolean hasColor, SizeObject rapport){
		// The hasColor flag is handed to DrawObject.externalIcon, and the button is then resized
		// like the other icon buttons.
		SizeObject iconSizeObj = DrawCalc.sizeOf(id, rapport, 0);
		icon.setImageDrawable(DrawObject.externalIcon(iconType, iconSizeObj, hasColor));
		return resizeImageButton(id, icon, rapport);
	}

	public static LinearLayout linearlayout(LinearLayout linearlayout, EnumScreenElementIds id, int optional, SizeObject rapport) {
		// The layout's current params are reused and cast to MarginLayoutParams, so it must
		// already have params from a parent that supports margins. All four margins are set,
		// including zero or negative values, unlike the positive-only checks in the image methods.
		AnchorOffset offset = DrawCalc.offset(id, rapport, optional);
		ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) linearlayout.getLayoutParams();
		marginParams.setMargins(offset.getIntLeft(), offset.getIntTop(), offset.getIntRight(), offset.getIntBottom());
		linearlayout.setLayoutParams(marginParams);
		return linearlayout;
	}

	public static LinearLayout resizeButtonGroup(LinearLayout linearlayout, int optional, EnumScreenElementIds id, SizeObject rapport) {
		AnchorOffset offset = DrawCalc.offset(id, rapport, optional);
		ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) linearlayout.getLayoutParams();
		// The optional value is passed to DrawCalc.offset, as in linearlayout.
		int right = offset.getIntRight();

		// A right margin of exactly 1 pixel is dropped to 0; any other value is kept as computed.
		if (right == 1){
			right = 0;
		}
		marginParams.setMargins(offset.getIntLeft(), offset.getIntTop(), right, offset.getIntBottom());
		linearlayout.setLayoutParams(marginParams);
		return linearlayout;
	}

	public static ListView listview(ListView listview, EnumScreenElementIds id, SizeObject rapport) {
		// The list gets a fixed size and the computed margins, is pinned to the parent's bottom,
		// and has alignWithParent set so that alignment falls back to the parent when an anchor
		// view is missing.
		AnchorOffset offset = DrawCalc.offset(id, rapport, 0);
		SizeObject sizeObj = DrawCalc.sizeOf(id, rapport, 0);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(sizeObj.getIntWidth(), sizeObj.getIntHeight());
		layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutparams.setMargins(offset.getIntLeft(), offset.getIntTop(), offset.getIntRight(), offset.getIntBottom());
		layoutparams.alignWithParent = true;
		listview.setLayoutParams(layoutparams);
		return listview;
	}

	public static AlphaListView alphalistview(AlphaListView listview, EnumScreenElementIds id, SizeObject rapport) {
		// The same bottom-anchored sizing and placement as listview, for an AlphaListView.
		AnchorOffset offset = DrawCalc.offset(id, rapport, 0);
		SizeObject sizeObj = DrawCalc.sizeOf(id, rapport, 0);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(sizeObj.getIntWidth(), sizeObj.getIntHeight());
		layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutparams.setMargins(offset.getIntLeft(), offset.getIntTop(), offset.getIntRight(), offset.getIntBottom());
		layoutparams.alignWithParent = true;
		listview.setLayoutParams(layoutparams);
		return listview;
	}

	public static WebView webview(WebView webview, EnumScreenElementIds id, SizeObject rapport) {
		// The same bottom-anchored sizing and placement as listview, for a WebView.
		AnchorOffset offset = DrawCalc.offset(id, rapport, 0);
		SizeObject sizeObj = DrawCalc.sizeOf(id, rapport, 0);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(sizeObj.getIntWidth(), sizeObj.getIntHeight());
		layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutparams.setMargins(offset.getIntLeft(), offset.getIntTop(), offset.getIntRight(), offset.getIntBottom());
		layoutparams.alignWithParent = true;
		webview.setLayoutParams(layoutparams);
		return webview;
	}

	public static DrawWebView drawwebview(DrawWebView webview, EnumScreenElementIds id, SizeObject rapport) {
		// The same bottom-anchored sizing and placement as listview, for a DrawWebView.
		AnchorOffset offset = DrawCalc.offset(id, rapport, 0);
		SizeObject sizeObj = DrawCalc.sizeOf(id, rapport, 0);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(sizeObj.getIntWidth(), sizeObj.getIntHeight());
		layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutparams.setMargins(offset.getIntLeft(), offset.getIntTop(), offset.getIntRight(), offset.getIntBottom());
		layoutparams.alignWithParent = true;
		webview.setLayoutParams(layoutparams);
		return webview;
	}

	public static ScrollViewWithTouch scrollview(ScrollViewWithTouch scrollview, EnumScreenElementIds id, SizeObject rapport) {
		// The same bottom-anchored sizing and placement as listview, for the vertical scroll view.
		AnchorOffset offset = DrawCalc.offset(id, rapport, 0);
		SizeObject sizeObj = DrawCalc.sizeOf(id, rapport, 0);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(sizeObj.getIntWidth(), sizeObj.getIntHeight());
		layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutparams.setMargins(offset.getIntLeft(), offset.getIntTop(), offset.getIntRight(), offset.getIntBottom());
		layoutparams.alignWithParent = true;
		scrollview.setLayoutParams(layoutparams);
		return scrollview;
	}

	public static HorizontalScrollViewWithTouch scrollhorizontalview(HorizontalScrollViewWithTouch scrollview, EnumScreenElementIds id, SizeObject rapport) {
		// The same bottom-anchored sizing and placement as listview, for the horizontal scroll
		// view.
		AnchorOffset offset = DrawCalc.offset(id, rapport, 0);
		SizeObject sizeObj = DrawCalc.sizeOf(id, rapport, 0);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(sizeObj.getIntWidth(), sizeObj.getIntHeight());
		layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutparams.setMargins(offset.getIntLeft(), offset.getIntTop(), offset.getIntRight(), offset.getIntBottom());
		layoutparams.alignWithParent = true;
		scrollview.setLayoutParams(layoutparams);
		return scrollview;
	}

	public static ImageView diaporama(ImageView imageView, EnumScreenElementIds id, SizeObject rapport){
		// This matches the bottom-anchored methods without the ALIGN_PARENT_BOTTOM rule, so inside
		// a RelativeLayout the view sits at the top-left and only its margins position it.
		AnchorOffset offset = DrawCalc.offset(id, rapport, 0);
		SizeObject sizeObj = DrawCalc.sizeOf(id, rapport, 0);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(sizeObj.getIntWidth(), sizeObj.getIntHeight());
		layoutparams.setMargins(offset.getIntLeft(), offset.getIntTop(), offset.getIntRight(), offset.getIntBottom());
		layoutparams.alignWithParent = true;
		imageView.setLayoutParams(layoutparams);
		return imageView;
	}

	public static SizeObject mapSize(SizeObject screen){
		// Returns the map element's size for the given screen object, with optional 0, without
		// touching any view.
		return DrawCalc.sizeOf(EnumScreenElementIds.SE_MAP, screen, 0);
	}
	
	//Insert el logo
	public static ImageButton setLogoImage(ImageButton logo, SizeObject rapport, boolean no_backbutton) {
		// The params start as wrap-content aligned to the parent's left edge. The drawable is
		// built at logo size with the no_backbutton flag, and resizeLogo then passes the same logo
		// size to LayoutParams.sizeButton.
		SizeObject sizeObj = DrawCalc.sizeOf(EnumScreenElementIds.SE_LOGO, rapport, 0);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutparams.alignWithParent = true;
		logo.setLayoutParams(layoutparams);
		logo.setImageDrawable(DrawObject.logo(sizeObj, no_backbutton));
		return resizeLogo(logo, rapport);
	}
	//Redimensionner le logo
	public static ImageButton resizeLogo(ImageButton logo, SizeObject rapport) {
		// The size always comes from SE_LOGO, whatever button is passed in.
		SizeObject sizeObj = DrawCalc.sizeOf(EnumScreenElementIds.SE_LOGO, rapport, 0);
		return LayoutParams.sizeButton(logo, sizeObj);
	}
	
	public static ImageButton resizeImageButton(ImageButton button, EnumScreenElementIds id, SizeObject rapport) {
		// This overload takes the button first and delegates to LayoutParams.sizeButton instead of
		// building LinearLayout params, and it sets no margins here.
		SizeObject sizeObj = DrawCalc.sizeOf(id, rapport, 0);
		return LayoutParams.sizeButton(button, sizeObj);
	}
	
	//Redimensionner un texte
	public static TextView resizeTextView(TextView button, EnumScreenElementIds id, SizeObject rapport){
		// Only the size is applied, through LayoutParams.sizeText; no offset is computed for text
		// views here.
		SizeObject sizeObj = DrawCalc.sizeOf(id, rapport, 0);
		return LayoutParams.sizeText(button, sizeObj);
	}
	
	//Positionner un texte
	public static TextView positionTextView(TextView button, EnumScreenElementIds id, SizeObject rapport){
		// Fixed size and margins with no alignment rule, so the text is placed from the parent's
		// top-left by its margins.
		SizeObject sizeObj = DrawCalc.sizeOf(id, rapport, 0);
		AnchorOffset offset = DrawCalc.offset(id, rapport, 0);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(sizeObj.getIntWidth(), sizeObj.getIntHeight());
		layoutparams.setMargins(offset.getIntLeft(), offset.getIntTop(), offset.getIntRight(), offset.getIntBottom());
		layoutparams.alignWithParent = true;
		button.setLayoutParams(layoutparams);
		return button;
	}

	public static ImageView imageview(ImageView imageView, EnumScreenElementIds id, SizeObject rapport){
		// The same size, margin and alignWithParent placement as positionTextView, for an
		// ImageView.
		AnchorOffset offset = DrawCalc.offset(id, rapport, 0);
		SizeObject sizeObj = DrawCalc.sizeOf(id, rapport, 0);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(sizeObj.getIntWidth(), sizeObj.getIntHeight());
		layoutparams.setMargins(offset.getIntLeft(), offset.getIntTop(), offset.getIntRight(), offset.getIntBottom());
		layoutparams.alignWithParent = true;
		imageView.setLayoutParams(layoutparams);
		return imageView;
	}

	public static RelativeLayout relativeLayout(RelativeLayout relativeLayout, EnumScreenElementIds id, SizeObject rapport){
		// The same size, margin and alignWithParent placement for a nested RelativeLayout, which
		// replaces any params it already had.
		AnchorOffset offset = DrawCalc.offset(id, rapport, 0);
		SizeObject sizeObj = DrawCalc.sizeOf(id, rapport, 0);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(sizeObj.getIntWidth(), sizeObj.getIntHeight());
		layoutparams.setMargins(offset.getIntLeft(), offset.getIntTop(), offset.getIntRight(), offset.getIntBottom());
		layoutparams.alignWithParent = true;
		relativeLayout.setLayoutParams(layoutparams);
		return relativeLayout;
	}

}
