/*
 * Builds and drives an information strip that holds a cancel button, a text line and a waiting
 * image set to rotate. informUser() creates all the views and must run before resize, userInform
 * or userInformCancel, which use them. The visible and home flags choose which of four
 * screen-element sizes the strip takes, and resize applies that choice again. userInform shows a
 * message and starts the rotation; a click on the cancel button first notifies the listener, then
 * hides the strip.
 */
package fr.obbetec.view.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.obbetec.app.resources.Resource;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.view.draw.DrawCalc;
import fr.obbetec.view.draw.DrawObject;
import fr.obbetec.view.draw.EnumIconIds;
import fr.obbetec.view.draw.ResizeOnScreen;
import fr.obbetec.view.draw.SizeObject;
import fr.obbetec.view.layout.EnumScreenElementIds;
import fr.obbetec.view.layout.ScreenObjects;
import fr.obbetec.view.layout.Text;

public class UserInform implements OnClickListener {

	/**
	 * Used both as the icon id, through EnumIconIds.fromInt, and as the button uid, with CANCELTXT
	 * as its label.
	 */
	private static final int CANCELUID = 383;
	private static final String CANCELTXT = "Annuler";

	/**
	 * Icon id for the waiting image that rotates while a message is shown.
	 */
	private static final int WAITING = 369;
	
	TextView textView;

	ImageButton button;
	LinearLayout informUserText;
	RelativeLayout informUser;
	
	/**
	 * Layout units scaled by layout.ratio, so a ratio of 0.5 halves both DrawCalc base constants.
	 */
	float margin;
	float unit; 

	
	Animation animRotation;
	ImageView animationView;

	SizeObject layout;

	Context context;
	Activity activity;
	boolean visible = false;
	boolean home = false;

	UserInformListener listener;

	public UserInform(Context context, SizeObject layout, boolean home) {
		// This constructor requires the context to implement UserInformListener; the cast throws
		// ClassCastException otherwise.
		UserInformListener listener = (UserInformListener) context;
		setupUserInform(context, layout, home, listener);

	}

	public UserInform(Context context, SizeObject layout, boolean home,
			UserInformListener listener) {
		setupUserInform(context, layout, home, listener);
	}

	private void setupUserInform(Context context, SizeObject layout,
			boolean home, UserInformListener listener) {
		this.context = context;
		// The context must also be an Activity, because it is cast here.
		this.activity = (Activity) context;

		this.listener = listener;

		this.layout = layout;
		this.home = home;
		
		margin = DrawCalc.UNITMARGIN * layout.ratio;
		unit = DrawCalc.UNITSQUARE * layout.ratio;
	}

	public boolean isVisible() {
		return this.visible;
	}

	/**
	 * Replaces the size reference, for example after a screen change, and then resizes every view
	 * against it.
	 */
	public void resize(SizeObject layout) {
		this.layout = layout;
		resize();
	}

	public void resize() {

		button = ResizeOnScreen.resizeNormalImageButton(
				EnumScreenElementIds.SE_USERINFO_CANCEL, button, layout);

		textView = ResizeOnScreen.resizeTextView(textView,
				EnumScreenElementIds.SE_USERINFO_TEXT, layout);

		// Four cases: visible and home gives VIEWHOME_VISIBLE, visible alone keeps VIEW_VISIBLE,
		// hidden and home gives VIEWHOME_INVISIBLE, and hidden alone gives VIEW_INVISIBLE.
		EnumScreenElementIds element = EnumScreenElementIds.SE_USERINFO_VIEW_VISIBLE;
		if (visible == true) {
			if (home == true) {
				element = EnumScreenElementIds.SE_USERINFO_VIEWHOME_VISIBLE;
			}
		} else {
			if (home == true) {
				element = EnumScreenElementIds.SE_USERINFO_VIEWHOME_INVISIBLE;
			} else {
				element = EnumScreenElementIds.SE_USERINFO_VIEW_INVISIBLE;
			}
		}

		informUser = ResizeOnScreen.relativeLayout(informUser,
				element, layout);
	}

	public RelativeLayout informUser() {
		int count = 0;
		// The strip is first sized as hidden, and the later resize call then applies the current
		// state.
		EnumScreenElementIds element = EnumScreenElementIds.SE_USERINFO_VIEW_INVISIBLE;
		if (home == true) {
			element = EnumScreenElementIds.SE_USERINFO_VIEWHOME_INVISIBLE;
		}
		SizeObject size = DrawCalc.sizeOf(element, layout, count);

		informUser = ScreenObjects.newRelativeLayout(context, size);
		informUser.setBackgroundColor(MobApp.colors.getColor("informbase"));

		{
			button = new ImageButton(context);
			// This object handles the click, so onClick runs the cancel path.
			button.setOnClickListener(this);
			button = ScreenObjects.buttonBaseLayout(button,
					CANCELUID, CANCELTXT);
			// The icon image is chosen from the same id as the button uid.
			button = ResizeOnScreen.setActiveIconImage(EnumIconIds.fromInt(CANCELUID), null,
					EnumScreenElementIds.SE_USERINFO_CANCEL, button,
					layout);
			button = ResizeOnScreen
					.resizeNormalImageButton(
							EnumScreenElementIds.SE_USERINFO_CANCEL, button,
							layout);
			informUser.addView(button);			
		}

		{
			textView = new TextView(context);
			textView = Text.setColors(textView,MobApp.colors.getColor("informtext"), 0); 
			textView = Text.setPosition(textView, 4, 0f); 
			textView = Text.textType(textView, "SANS",1,18f,layout.ratio);
			
			textView = ResizeOnScreen.resizeTextView(textView,
					EnumScreenElementIds.SE_USERINFO_TEXT, layout);
			textView = ResizeOnScreen.positionTextView(textView,
					EnumScreenElementIds.SE_USERINFO_TEXT, layout);				
			informUser.addView(textView);

		}

		{
			animationView = new ImageView(context);
			size = DrawCalc.sizeOf(
					EnumScreenElementIds.SE_USERINFO_ANIMATION, layout, 0);
			// The bitmap is drawn at the animation element's computed size, so it fits the view
			// that rotates it.
			Bitmap watingImage = DrawObject.bitmapIcon(EnumIconIds.fromInt(WAITING),
					size, EnumScreenElementIds.SE_USERINFO_ANIMATION, 0);
			animationView.setImageBitmap(watingImage);
			animationView = ResizeOnScreen.imageview(animationView,
					EnumScreenElementIds.SE_USERINFO_ANIMATION, layout);

			informUser.addView(animationView);
			
		}

		// Applies the size that matches the visible and home flags to the new strip.
		resize();
		return informUser;
	}

	public void userInform(String txt) {

		// The flag is set before resize so that the visible size variant is chosen.
		this.visible = true;
		resize();

		textView.setText(txt);
	
		// The rotation animation is loaded again on every call and started on the waiting image.
		animRotation = AnimationUtils.loadAnimation(context, Resource.animrotate());
		animationView.startAnimation(animRotation);
	}

	public void userInformCancel() {

		// The flag is cleared first so that resize falls back to the hidden size; the text is then
		// emptied and the rotation stopped.
		this.visible = false;
		resize();

		textView.setText("");
		animationView.clearAnimation();
	}

	@Override
	public void onClick(View arg0) {
		// The listener is notified before the strip hides itself.
		listener.onCancel();
		userInformCancel();
	}

}
