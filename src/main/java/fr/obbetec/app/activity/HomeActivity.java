/*
 * Home screen activity: builds a menu screen with an optional background slideshow and optional "à
 * la une" slide scrollers, then turns button and slide clicks into action strings handled by
 * actionHandling. onCreate either sends a first launch to MainActivity through setup("RESET"), or
 * starts a GPS check, verifies the installation, and calls buildScreen followed by initScrollView.
 * buildScreen loads the slideshow images and slide groups that the Timer in start() and
 * layoutSlides later use. onPause and onStop halt the scrollers and the timer, and onResume lays
 * the slides out again and restarts the timer. Update checks fetch a text file on an AsyncTask,
 * show a dialog, and feed the chosen "$UP|U[...]" action back through actionHandling.
 */
package fr.obbetec.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.app.language.Lang;
import fr.obbetec.app.resources.Resource;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.external.Connectivity;
import fr.obbetec.helper.external.GPSTrack;
import fr.obbetec.helper.external.LocationEvent;
import fr.obbetec.helper.maps.MapHelpers;
import fr.obbetec.helper.routines.Directories;
import fr.obbetec.helper.routines.KeyValObject;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.actionstrings.ActionStrings;
import fr.obbetec.mod.actionstrings.IntentActions;
import fr.obbetec.mod.database.DatabaseHelper;
import fr.obbetec.mod.database.DatabaseNdbDetails;
import fr.obbetec.mod.database.NdbDiapo;
import fr.obbetec.mod.options.Proximity;
import fr.obbetec.view.dialogs.Dialogs;
import fr.obbetec.view.dialogs.QuickAction;
import fr.obbetec.view.draw.DrawCalc;
import fr.obbetec.view.draw.EnumIconIds;
import fr.obbetec.view.draw.ResizeOnScreen;
import fr.obbetec.view.draw.SizeObject;
import fr.obbetec.view.layout.EnumScreenElementIds;
import fr.obbetec.view.layout.HorizontalScrollViewWithTouch;
import fr.obbetec.view.layout.Screen;
import fr.obbetec.view.layout.ScreenObjects;
import fr.obbetec.view.layout.ScrollViewWithTouch;
import fr.obbetec.view.slides.ScrollerListener;
import fr.obbetec.view.slides.Slide;
import fr.obbetec.view.slides.Slides;
import fr.obbetec.xml.settings.Network;
import fr.obbetec.xml.settings.SettingsFiles;
import fr.obbetec.xml.settings.UpdateHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own click listener for screen buttons and slides, receives position fixes in
 * updateLocation as the GPSTrack listener, and rebuilds its slides in onRotate for
 * ScrollerListener.
 */
public class HomeActivity extends Activity implements View.OnClickListener, LocationEvent, ScrollerListener {

/**************************************************************************************************************************************** 
		l'activité principale contient le screen habituel de menu, agrémenté d'un diaporama en arrière plan et d'un slider optionnel à la une
 	****************************************************************************************************************************************/
	
	public static final int SCROLL_BASEID = 9100;
	/**
	 * Static, so it is shared across instances; buildScreen passes the previous one to
	 * view.quickaction, and several paths dismiss it while its visible flag is set.
	 */
	public static QuickAction quickAction;			// un bouton d'action éventuel quand le libelle est long
	private static final String SCREEN_LABEL = Lang.str(Lang.HOME_SCREEN_LABEL);
	public Context context;
	private static final String SCREEN_ID = Lang.str(Lang.HOME_SCREEN_ID);

	private List<KeyValObject> actions;
	private ImageView backgroundImageView;
	private GPSTrack gps;
	private Screen view;
	private ScrollViewWithTouch scrollview;
	private HorizontalScrollViewWithTouch scrollHorizontalview;
	/**
	 * These fixed ids stay below SCROLL_BASEID, so clicks on them would take the button branch of
	 * onClick; start() finds the background image again through its id.
	 */
	private int scrollviewId = 9002;
	private int scrollHorizontalViewId = 9003;
	private int backgroundImageViewId = 9001;
	private List<NdbDiapo> diapos;
	private Slide[] scrollSlides;
	private List<String> slidesInfo;
	private Slides slides;
	LinearLayout scrollLayout;
	LinearLayout scrollHorizontalLayout;
	String parent;
	private String updateText;
	float ratio;
	
	private Timer timer;
	/**
	 * Set to the number of slideshow images by buildScreen; the timer wraps currentIndex back to 0
	 * when it reaches this count.
	 */
	private int messageCount = 0;
	/**
	 * Stays at -1 until initdiaporama shows the first image.
	 */
	private int currentIndex = -1;
	
	/**
	 * Pauses both scrollers, cancels the slideshow timer, stops GPS tracking and closes an open
	 * quick action; it returns true in every case.
	 */
	public boolean clearThreadCallbacks() {
		if (scrollview != null) {
			scrollview.pause();
		}
		if (scrollHorizontalview != null) {
			scrollHorizontalview.pause();
		}
		if (timer != null) {
			timer.cancel();
		}
		if (gps != null) {
			gps.stopUsingGPS();
		}
		gps = null;
		
		if (quickAction != null && quickAction.visible) {
			quickAction.dismiss();
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The action list is dropped only after all callbacks are stopped, so no pending click can
		// resolve against it.
		if(clearThreadCallbacks()) {
			actions = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		clearThreadCallbacks();
	}
	
	/**
	 * GPSTrack receives this activity both as context and as the LocationEvent listener, so a fix
	 * arrives later in updateLocation; a disabled GPS only triggers the settings prompt.
	 */
	private void locationCheck() {
		// on regarde + update voire alerte si gps inexistant
		gps = new GPSTrack(this, this);
		if (!gps.isGPSEnabled) {
			gps.showSettingsAlert();
		}		
	}

	@Override
	public void updateLocation(LatLng userlocation) {
		// The map helpers are updated only when the Proximity filter maps the position to a
		// non-empty town id, so fixes outside any known town are ignored.
		String userTownId = Proximity.lookupTownIdFilter(userlocation);
		if (Strings.stringOk(userTownId)) {
			MapHelpers.updateLocation(userlocation);
		}
		gps = null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both scrollers exist only when buildScreen found slide groups; layoutSlides then builds
		// a fresh set of slides before scrolling resumes.
		if (scrollview != null && scrollHorizontalview != null) {
			if (layoutSlides()) {
				scrollview.resume();
				scrollHorizontalview.resume();
			}
		}
		// onPause nulls the timer, so this restarts the slideshow. Without slideshow images the
		// timer still runs, but each tick does nothing because backgroundImageView stays null.
		if (timer == null) {
			start();
		}
		if (view != null) {
			// Reapplies the handicap option, which may have changed while another activity was in
			// front.
			view.concordHandicap(MobApp.options.switchHandicap);
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		if (scrollview != null) {
			scrollview.pause();
		}
		if (scrollHorizontalview != null) {
			scrollHorizontalview.pause();
		}
		if (timer != null) {
			timer.cancel();
			// A cancelled java.util.Timer cannot schedule again, so the field is cleared and
			// start() creates a new one.
			timer = null;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// An empty "webroot" setting marks a first launch: setup opens MainActivity with "RESET"
		// and finishes this activity, so nothing else here runs.
		if (!Strings.stringOk(((MobApp)MobApp.getContext()).appSetting("webroot"))) {
			setup("RESET");						// si premier lancement
		} else {
			locationCheck();
			// When the installation check fails, no screen is built and no content view is set.
			if (installationCheckOk()) {
				MobApp.clearScreen();
				// initScrollView depends on slidesInfo and the scroll views that buildScreen
				// creates, so the order matters; the screen label is recorded only when both
				// succeed.
				if (buildScreen() && initScrollView()) {
					MobApp.setScreen(SCREEN_LABEL);
				}
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){     
	    super.onConfigurationChanged(newConfig);
	    // Resizes and repositions the existing views instead of rebuilding the screen.
	    resizeScreen();
	}
	
	/**
	 * The app counts as installed only when Directories.advancedFileChck returns a count of 0 or
	 * more and the database file exists on disk.
	 */
	private boolean installationCheckOk() {
		boolean installed = false;
		int count = Directories.advancedFileChck(this, null);
		if (count > -1) {
			File dbfile = new File(DatabaseHelper.databasePathAndFile());
			if (dbfile.exists()) {
				installed = true;
			}
		}
		return installed;
	}

	@Override
	public void onRotate() {
		layoutSlides();
	}
	
	/**
	 * Lays out slides only when slide groups were found; layoutSlides returns true in every case,
	 * so this method does too.
	 */
	private boolean initScrollView() {
		if (slidesInfo != null && slidesInfo.size() > 0) {
			if (layoutSlides() == false) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Gets a new slide array and fills both scrollers with it, using the "outerview" size of the
	 * first slide as the slide width and height for every slide. Both scrollers get the same
	 * count, and their previous inner layouts are thrown away.
	 */
	private boolean layoutSlides() {
		scrollSlides = newSlides();
		if (scrollSlides != null && scrollSlides.length > 0) {
			if ((scrollHorizontalview != null) && (scrollview != null)) {
				int margin = Slides.slideMargin();
				int count = scrollSlides.length;
				SizeObject size = scrollSlides[0].hasSize("outerview");
				scrollHorizontalview.slideWidth = size.getIntWidth();
				scrollview.slideHeight = size.getIntHeight();
				scrollview.slideCount = count;
				RelativeLayout view;
				// onResume and onRotate call this again, so the previous inner layout is removed
				// first; otherwise the old slides would pile up next to the new ones.
				if (scrollLayout != null) {
					scrollview.removeView(scrollLayout);
					scrollLayout = null;
				}
				scrollLayout = ScreenObjects.baseLinearLayout(this, true);
				scrollLayout.setPadding(margin, margin, margin, margin);
				scrollLayout.setBackgroundColor(Color.TRANSPARENT);
				scrollview.addView(scrollLayout);
				for (int i = 0; i < count; i++) {
					// Each slide builds a separate view for each scroller, because an Android view
					// can have only one parent.
					view = scrollSlides[i].slideView(ratio, i);
					scrollLayout.addView(view);
				}
				scrollHorizontalview.slideCount = count;
				if (scrollHorizontalLayout != null) {
					scrollHorizontalview.removeView(scrollHorizontalLayout);
					scrollHorizontalLayout = null;
				}
				scrollHorizontalLayout = ScreenObjects.baseLinearLayout(this, false);
				scrollHorizontalLayout.setPadding(margin, margin, margin, margin);
				scrollHorizontalLayout.setBackgroundColor(Color.TRANSPARENT);
				scrollHorizontalview.addView(scrollHorizontalLayout);
				for (int i = 0; i < count; i++) {
					view = scrollSlides[i].slideView(ratio, i);
					scrollHorizontalLayout.addView(view);
				}
			}
		}
		return true;
	}

	/**
	 * The first call creates the Slides helper and picks a random set; later calls ask the same
	 * helper for a new pass.
	 */
	private Slide[] newSlides() {
		Slide[] newSlides;
		if (slides == null) {
			slides = new Slides(this);;
			newSlides = slides.randomSlides();
		} else {
			newSlides = slides.newPass();
		}
		return newSlides;
	}
	
	/**
	 * Expects a non-empty diapos list, which buildScreen checks; it shows the first image at once
	 * and then starts the timer for the rest.
	 */
	private boolean initdiaporama() {
		currentIndex = 0;
		NdbDiapo diapo = diapos.get(currentIndex);
		if (diapo.isRawImage()) {
			backgroundImageView.setImageBitmap(diapo.rawImage(this));
		}
		start();
		return true;
	}

	/**
	 * The java.util.Timer fires every 4400 ms on its own thread, starting 4400 ms from now. Each
	 * tick is posted to the UI thread because views may only be changed there.
	 */
	private void start() {
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				HomeActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						
						currentIndex++;
						// Wraps around the list: with 3 images the shown index goes 1, 2, 0, 1 and
						// so on.
						if (currentIndex == messageCount) {
							currentIndex = 0;
						}
						if (backgroundImageView != null) {
							backgroundImageView = null;
							// Looks the image view up again by its id on each tick rather than
							// keeping the old reference.
							backgroundImageView = (ImageView)findViewById(backgroundImageViewId);
							NdbDiapo diapo = diapos.get(currentIndex);
							if (diapo.isRawImage()) {
								backgroundImageView.setImageBitmap(diapo.rawImage(context));
							}
						}
					}
				});
			}
		}, 4400, 4400);
	}	
	
	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
        boolean handled = false;
        switch(keycode) {
	        case KeyEvent.KEYCODE_MENU:
	        	if (ActionStrings.activateActionMenu(view.actionMenuCount)) {
	        		actionMenu("$AM|U[EXT]");
	                handled = true;
	        	} else {
	                handled = super.onKeyDown(keycode, e);
	        	}
	            break;
	
	        default:
                handled = super.onKeyDown(keycode, e);
            	break;
        }
        return handled;
	}
	
	/**
	 * The action string is not read: the method scans the action bar for the ImageButton whose id
	 * matches ICO_390 and anchors the quick action to it.
	 */
	private void actionMenu(String action) {
		// 1. trouver le bouton d'action menu
		ArrayList<View> touchables = view.actionbar.getTouchables();
		for (View v:touchables) {
			if (v instanceof ImageButton) {
				if (v.getId() == EnumIconIds.ICO_390.getIconId()) {
					// 2 afficher l'action menu
					quickAction.show(v);
				}
			}
		}		
	}
	
	@Override
	public void onBackPressed() {
		goBack();
	}
	
	/**
	 * Clears the shared screen state before finishing this activity.
	 */
	private void goBack() {
		if (quickAction != null) {
			quickAction.visible = true;
			quickAction.dismiss();
		}
		MobApp.clearScreen();
		finish();
	}
	
	@Override
	public void onClick(View view) {
		int uid = view.getId();
		String description = ""+view.getContentDescription();
		if (uid >= SCROLL_BASEID) {
			uid = uid - SCROLL_BASEID;
			String action = scrollSlides[uid].slideData.action;
			MobApp.hitAction("à la une" , action + " => " + description);
			actionHandling(action);
		} else {
			if ((quickAction != null) && (quickAction.visible)) {
				quickAction.dismiss();
			}
			String action = ActionStrings.fromInt(uid, actions);
			if (action.length() > 0) {
				MobApp.hitAction("button" , action + " => " + description);
				actionHandling(action);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (quickAction != null) {
			if (quickAction.visible) {
				quickAction.dismiss();
			}
		}
		boolean resultOk = false;
		if (resultCode == RESULT_OK) {
			resultOk = true;
		}
		if (resultOk) {
			// soit 1. on a relancé une nouvelle exécution avec une nouvelle action
			String action = data.getStringExtra("ACTION");
			String handicapString = data.getStringExtra("HANDICAP");
			if (Strings.stringOk(handicapString)) {
				view.concordHandicap(MobApp.options.switchHandicap);
			}
			if (Strings.stringOk(action)) {
				actionHandling(action);
			}
		} else {
			// soit 2. on est revenu sans action, on ne fait rien
			
		}
	}
	
	/**
	 * Keywords are compared ignoring case. Plain commands are handled first; the remaining strings
	 * are resolved to an activity class, and strings that resolve to no activity go to
	 * ActionStrings.contactActions.
	 */
	private void actionHandling(String action) {
		if (Strings.stringOk(action)) {
			// dans le cas où l'action ne serait pas un intent
			if (action.equalsIgnoreCase("REINSTALL")) {
				setup("REINSTALL");
			} else if (action.equalsIgnoreCase("NOACTION")) {
				// "NOACTION" is turned into null so that the check below returns without doing
				// anything.
				action = null;
			}
			if (action == null) {
				return;
			}
			if (action.equalsIgnoreCase("CLEARHTMLDIR")) {
				Directories.htmlFilesUpdate();
			} else if (action.equalsIgnoreCase("CHANGELANG")) {
				setup("CHANGELANG");
			} else if (action.equalsIgnoreCase("DOUPDATE")) {
				checkForUpdate();
			} else if (action.equalsIgnoreCase("DOVERSION")) {
				newVersion();
			} else if (action.equalsIgnoreCase("BACK")) {
				onBackPressed();
			} else if (ActionStrings.actionMenu(action)) {
				actionMenu(action);
			} else {
				Class<?> classRef = ActionStrings.activityToOpen(action);
				if (classRef != null) {
					// A link back to this same activity is ignored; every other target gets its
					// own request code for onActivityResult.
					if (!classRef.equals(HomeActivity.class)) {
						if (classRef.equals(DiaporamaActivity.class)) {
							openActivityForResult(classRef, action, ActionStrings.ACTIVITYRESULT_DIAPO);
						} else if (classRef.equals(HistoryActivity.class)) {
							openActivityForResult(classRef, action, ActionStrings.ACTIVITYRESULT_HISTORY);
						} else if (classRef.equals(OptionsActivity.class)) {
							openActivityForResult(classRef, action, ActionStrings.ACTIVITYRESULT_OPTIONS);
						} else if (classRef.equals(PageActivity.class)) {
							openActivityForResult(classRef, action, ActionStrings.ACTIVITYRESULT_PAGE);
						} else if (classRef.equals(WebPageActivity.class)) {
							// The web page opens only when Network.checkNetworkOk succeeds.
							if (Network.checkNetworkOk(this, true)) {
								openActivityForResult(classRef, action, ActionStrings.ACTIVITYRESULT_WEBPAGE);
							}
						} else if (classRef.equals(MenuListActivity.class)) {
							openActivityForResult(classRef, action, ActionStrings.ACTIVITYRESULT_MENU);
						} else if (classRef.equals(fr.obbetec.app.activity.ListActivity.class)) {
							openActivityForResult(classRef, action, ActionStrings.ACTIVITYRESULT_LIST);
						} else if (classRef.equals(MappingActivity.class)) {
							openActivityForResult(classRef, action, ActionStrings.ACTIVITYRESULT_MAP);
						} else if (classRef.equals(fr.obbetec.app.activity.MainActivity.class)) {
							// MainActivity actions carry an 8-character update prefix: "$UP|U[1|"
							// opens the store page, and "$UP|U[2|" restarts MainActivity with the
							// whole action. The length check keeps substring(0, 8) in range.
							if (action.length() > 8) {
								if (action.substring(0, 8).equals("$UP|U[1|")) {
									newVersion();
								}
								if (action.substring(0, 8).equals("$UP|U[2|")) {
									// The 8-character prefix and the trailing bracket are
									// stripped. For example, "$UP|U[2|123456]" leaves "123456" in
									// updateText; MainActivity reads the date from the action.
									updateText = action.substring(8, action.length() - 1);
									setup(action);
								}
							}
						}
					}
				} else {
					ActionStrings.contactActions(action, this);
				}
			}
		}
	}

	/**
	 * Tags the intent with PARENT "HOME" so the opened activity can tell where it was started
	 * from.
	 */
	public void openActivityForResult(Class<?> c, String action, int result) {
		Intent intent = IntentActions.openActivityForResult(c, action, this);
		intent.putExtra("PARENT", "HOME");		
		startActivityForResult(intent, result);
	}
	
	/**
	 * Opens MainActivity with the given ACTION extra and FLAG_ACTIVITY_CLEAR_TOP, then finishes
	 * home; used for "RESET", "REINSTALL", "CHANGELANG" and "$UP|U[2|" actions.
	 */
	private void setup(String setup) {
		Intent mIntent = new Intent(this, MainActivity.class);
		mIntent.putExtra("ACTION", setup);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mIntent);
		finish();
	}
	
	private void newVersion() {
		IntentActions.openMarketIntent(this);
	}
	
	/**
	 * Derives a layout size and scale ratio from the display metrics and uses them for every
	 * element. The slideshow view is added only when the database returns images, the buttons and
	 * quick action are built next, and the two scrollers are created only when slide groups exist.
	 */
	private boolean buildScreen() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		SizeObject layout = Screen.layout(displayMetrics);
		
		ratio = layout.ratio;
		view = new Screen(this, ratio, SCREEN_ID);
		// diaporama + vue
		diapos = DatabaseNdbDetails.diaporama(this);
		if (diapos != null && diapos.size() > 0) {
			messageCount = diapos.size();
			backgroundImageView = ScreenObjects.diaporama(this, EnumScreenElementIds.SE_DIAPO, layout);
			backgroundImageView.setId(backgroundImageViewId);
			view.addView(backgroundImageView);
			initdiaporama();
		}
		actions = view.buildScreen(layout);
		// quickaction
		quickAction = view.quickaction(layout, quickAction);

		// ----------------------------------------------------------------------------------------------
		// SLIDERS de une => vue
		// ----------------------------------------------------------------------------------------------
		slidesInfo = Slides.getGroups(this, -1);
		if (slidesInfo != null && slidesInfo.size() > 0) {
			scrollHorizontalview = ScreenObjects.scrollhorizontalview(this, EnumScreenElementIds.SE_HOMESCROLLHORIZONTAL, layout);
			scrollHorizontalview.setBackgroundColor(MobApp.colors.getColor("scrollerbase"));
			// Alpha 180 of 255 leaves the scroller background partly see-through.
			scrollHorizontalview.getBackground().setAlpha(180);
			scrollHorizontalview.setVerticalScrollBarEnabled(false);
			scrollHorizontalview.setHorizontalScrollBarEnabled(false);
			scrollHorizontalview.setId(scrollHorizontalViewId);
			view.addView(scrollHorizontalview);
			scrollview = ScreenObjects.scrollview(this, EnumScreenElementIds.SE_HOMESCROLLVERTICAL, layout);
			scrollview.setBackgroundColor(MobApp.colors.getColor("scrollerbase"));
			scrollview.getBackground().setAlpha(180);
			scrollview.setVerticalScrollBarEnabled(false);
			scrollview.setHorizontalScrollBarEnabled(false);
			scrollview.setId(scrollviewId);
			view.addView(scrollview);
		}
		boolean home = true;
		view.informer(this, layout, home);
		setContentView(view);
		view.concordHandicap(MobApp.options.switchHandicap);
		// Landscape shows the vertical scroller and hides the horizontal one, and portrait does
		// the opposite; resizeScreen applies the same rule.
		if (orientationLandscape()) {
			if (scrollHorizontalview != null) {
				scrollHorizontalview.setVisibility(View.INVISIBLE);
			}
			if (scrollview != null) {
				scrollview.setVisibility(View.VISIBLE);
			}
		} else {
			if (scrollview != null) {
				scrollview.setVisibility(View.INVISIBLE);
			}
			if (scrollHorizontalview != null) {
				scrollHorizontalview.setVisibility(View.VISIBLE);
			}
		}
		return true;
	}
	
	private boolean orientationLandscape() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return DrawCalc.orientationLandscape(displayMetrics);
	}
	
	/**
	 * Recomputes the layout from the current metrics. Nothing else moves unless view.resizeScreen
	 * reports success; then the informer, both scrollers and the background image are resized, and
	 * scroller visibility is switched by orientation.
	 */
	@SuppressWarnings("deprecation")
	private void resizeScreen() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		SizeObject layout = Screen.layout(displayMetrics);
		if (view.resizeScreen(layout)) {
			if (view.informer != null) {
				view.informer.resize(layout);
			}
			if (scrollHorizontalview != null) {
				if (orientationLandscape()) {
					scrollHorizontalview.setVisibility(View.INVISIBLE);
				} else {
					scrollHorizontalview.setVisibility(View.VISIBLE);
				}
				scrollHorizontalview = ResizeOnScreen.scrollhorizontalview(scrollHorizontalview ,EnumScreenElementIds.SE_HOMESCROLLHORIZONTAL, layout);
			}
			if (scrollview != null) {
				if (orientationLandscape()) {
					scrollview.setVisibility(View.VISIBLE);
				} else {
					scrollview.setVisibility(View.INVISIBLE);
				}
				scrollview = ResizeOnScreen.scrollview(scrollview , EnumScreenElementIds.SE_HOMESCROLLVERTICAL, layout);
			}
			if (backgroundImageView != null) {
				backgroundImageView = ResizeOnScreen.diaporama(backgroundImageView, EnumScreenElementIds.SE_DIAPO, layout);
			}
		}
	}

	private void checkForUpdate() {
		Context context = this;
		// The "network" preference, read with a default of "OFF", becomes the noMobile flag that
		// Connectivity.checkAndDoHTTP uses to decide whether the HTTP check may go ahead.
		boolean noMobile = Strings.booleanForString(SettingsFiles.retreivePrefs("network", "OFF"));
		boolean checkForUpdate = Connectivity.checkAndDoHTTP(context, noMobile);
		if (checkForUpdate) {
			if ((quickAction != null) && (quickAction.visible)) {
				quickAction.dismiss();
			}
			new OffThreadUpdateChecking().execute();
		}
	}
	
	/**
	 * doInBackground downloads the update text off the UI thread, and onPostExecute shows the
	 * result on the UI thread.
	 */
	class OffThreadUpdateChecking extends AsyncTask<Void, Void, Void> {
		
		boolean update = false;
		boolean updateVersion = false;
		private String updatetext;
	    Context context; 
	    int cancel;
	    
		@Override
		public Void doInBackground(Void... unused) {
			// MAJ du texte ?
			updatetext = "";
			MobApp appli = (MobApp)MobApp.getContext();
			String file = UpdateHelpers.localizedFile(appli.appSetting("fileupdateinfo"));;
			// The URL is the "webroot" setting, then "webdirupdate", then the localized
			// update-info file name, joined with no separators.
			String webdir = appli.appSetting("webroot") + appli.appSetting("webdirupdate") + file;
			BufferedReader bufferReader = null;
			try {
				URL textUrl = new URL(webdir);
				bufferReader = new BufferedReader(new InputStreamReader(textUrl.openStream()));
				String line;
				while ((line = bufferReader.readLine()) != null) {
					// Lines are joined with no separator, so the line breaks of the file are lost.
					updatetext += line;
				}
			} catch (MalformedURLException e) {
				// Any URL or read error turns the text into null, which onPostExecute reports with
				// the "update unknown" popup.
				updatetext = null;
			} catch (IOException e) {
				updatetext = null;
			} finally {
				if (bufferReader != null) {
					try {
						bufferReader.close();
					} catch (IOException e) {
					}
				}
			}
			return null;
		}
		
		@Override
		public void onPostExecute(Void unused) {
			// A non-null text that UpdateHelpers.updatedtext maps to null shows the "up to date"
			// popup; any other text opens the update dialog.
			if (updatetext != null) {
				// sinon traiter le texte lu
				if (UpdateHelpers.updatedtext(updatetext) != null) {
					updatedialog(HomeActivity.this, updatetext);
				} else {
					// la date de la mise à jour est déjà connue => retour à la page
					Dialogs.popupOK(Lang.str(Lang.UPDATETEXT_UPDATE_TITLE), Lang.str(Lang.UPDATETEXT_UPDATEOK), HomeActivity.this);
				}
			} else {
				// texte de mise à jour introuvable ou autre problème de connexion
				Dialogs.popupOK(Lang.str(Lang.UPDATETEXT_UPDATE_TITLE), Lang.str(Lang.UPDATETEXT_UPDATEUNKNOWN), HomeActivity.this);
			}
		}
	}
	 
	/**
	 * Keeps the text in the updateText field, which the button listeners read later; "later"
	 * clears it. UpdateHelpers.newVersion chooses the positive button: a version button that sends
	 * "$UP|U[1|...]", or a data update button that sends "$UP|U[2|...]". Parts 1 and 2 of the text
	 * give the title and the message.
	 */
	private void updatedialog(Context context, String updatetext) {
		this.updateText = updatetext; 
		boolean update = true;
		boolean updateVersion = false;
		if (UpdateHelpers.newVersion(updatetext)) {
			update = false;
			updateVersion = true;
		}
		
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle(UpdateHelpers.updateOrTextMessage(updatetext, 1));
		ad.setMessage(UpdateHelpers.updateOrTextMessage(updatetext, 2));
		ad.setIcon(Resource.ic_launcher());
		ad.setNegativeButton(Lang.str(Lang.UPDATETEXT_BUTTON_LATER), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg) {
				dialog.cancel();
				updateText = null;
			}
		});
		if (update) {
			ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int arg) {
					dialog.cancel();
					// lancer la mise à jour
					String rep = "";
					// The first 6 characters of the text go into the action: "abcdefgh" gives
					// "$UP|U[2|abcdef]". A text shorter than 6 characters gives "$UP|U[2|]", which
					// actionHandling then strips to an empty updateText.
					if (Strings.stringOk(updateText)) {
						if (updateText.length() > 5) {
							rep = updateText.substring(0, 6);
						}
					}
					String newAction = "$UP|U[2|" + rep + "]";
					MobApp.hitAction("update" , newAction + " => " + "mettre à jour");
					actionHandling(newAction);
				}
			});
		}
		if (updateVersion) {
			ad.setPositiveButton(Lang.str(Lang.UPDATETEXT_OK), new DialogInterface.OnClickListener() {			
				public void onClick(DialogInterface dialog, int arg) {
					dialog.cancel();
					// nouvelle version de l'application
					String rep = "";
					// Builds the payload the same way as the update button, but with the
					// "$UP|U[1|" prefix, which actionHandling routes to the store page.
					if (Strings.stringOk(updateText)) {
						if (updateText.length() > 5) {
							rep = updateText.substring(0, 6);
						}
					}
					String newAction = "$UP|U[1|" + rep + "]";
					MobApp.hitAction("update" , newAction + " => " + "mettre à jour");
					actionHandling(newAction);
				}
			});
		}
		ad.show();
	}

	
}
