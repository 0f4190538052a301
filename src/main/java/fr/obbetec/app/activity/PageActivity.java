/*
 * Shows one content page as generated HTML in a WebView, inside a screen layout built from the
 * display metrics, and keeps a stack of visited pages so that Back steps through earlier pages
 * before the activity closes. onCreate reads the ACTION extra, pushes a PageObj, builds the screen
 * and installs the WebView client, and the first onResume loads the page. Toolbar buttons,
 * "action:" links in the HTML, contact list dialogs and child activity results all lead into
 * actionHandling. From there the code toggles favorites, moves between pages, opens contacts or
 * other activities, or returns a result to the caller. When the photos preference is ON, page
 * images are queued for download, and a finished download for the current page reloads it.
 */
package fr.obbetec.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import fr.obbetec.app.language.Lang;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.Array;
import fr.obbetec.helper.routines.Directories;
import fr.obbetec.helper.routines.KeyValObject;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.actionstrings.ActionStrings;
import fr.obbetec.mod.actionstrings.IntentActions;
import fr.obbetec.mod.actionstrings.PagesActions;
import fr.obbetec.mod.points.PageObj;
import fr.obbetec.task.downloadfiles.FileDownload;
import fr.obbetec.task.downloadfiles.FileDownloadListener;
import fr.obbetec.task.favorites.Favorites;
import fr.obbetec.task.favorites.FavoritesListener;
import fr.obbetec.task.imagedownload.Images;
import fr.obbetec.view.dialogs.Dialogs;
import fr.obbetec.view.dialogs.ListDialogListener;
import fr.obbetec.view.dialogs.QuickAction;
import fr.obbetec.view.draw.EnumIconIds;
import fr.obbetec.view.draw.ResizeOnScreen;
import fr.obbetec.view.draw.SizeObject;
import fr.obbetec.view.layout.DrawWebView;
import fr.obbetec.view.layout.EnumScreenElementIds;
import fr.obbetec.view.layout.Screen;
import fr.obbetec.view.layout.ScreenObjects;
import fr.obbetec.view.layout.Views;
import fr.obbetec.xml.settings.Network;
import fr.obbetec.xml.settings.SettingsFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * initWebView turns JavaScript on, which the script injected after each load needs in order to
 * call newSize and imagesStringToArray.
 */
@SuppressLint("SetJavaScriptEnabled")
public class PageActivity extends Activity implements View.OnClickListener, ListDialogListener, FavoritesListener, FileDownloadListener {
	/**
	 * Fixed id given to the page WebView in buildScreen before it is added to the layout.
	 */
	private static final	int				pageWebViewId	= 10000;
	/**
	 * Static, so Lang.str runs once when the class is first used; buildScreen passes it to the
	 * Screen constructor.
	 */
	private static final	String 	SCREEN_ID 		= Lang.str(Lang.PAGE_SCREEN_ID);
	public Context 			context;
	/**
	 * Stack of visited pages; onCreate and page actions push onto it, and onBackPressed pops it
	 * and shows whatever is then on top.
	 */
	public List<PageObj>	pages;
	private String 			baseDir;
	private Screen			view;
	DrawWebView				pageWebView;
	private Favorites		favorites;
	public List<KeyValObject>		actions;
	/**
	 * Static, so it outlives one instance; buildScreen hands the existing one to view.quickaction
	 * and onDestroy clears it.
	 */
	public static QuickAction		quickAction;
	/**
	 * Only created in onCreate when the intent has extras, hence the null checks in doDownload and
	 * cancelDownloads.
	 */
	private FileDownload			filedownload;
	/**
	 * Chosen in onCreate from the page type; used as the download task screen name, for MobApp
	 * screen tracking and in logged action hits.
	 */
	private String 					SCREEN_LABEL;
	public PageObj					currentPage;
	public boolean					about;
	public boolean					database;
	/**
	 * Set once the stack holds more than one page and never reset; callback reports it to the
	 * caller as the BROWSING extra.
	 */
	public boolean					browsing;

	/**
	 * Title of the contact list dialog opened last, read back in onListDialogItemSelected.
	 */
	private String		setAction;
	/**
	 * Makes onResume load the page only once, so coming back from a child activity does not
	 * rebuild the WebView content.
	 */
	private boolean 	firstPageLoaded;

	public PageActivity () {
		super();
		browsing 		= false; 
		firstPageLoaded	= false;
	}



	//----------------- system ---------------------->



	@Override
	protected void onResume() {
		super.onResume();
		// Later resumes keep the shown content; downloads cancelled in onStop are queued again
		// only by the next loadpage call.
		if (!firstPageLoaded) {
			firstPageLoaded = true;
			loadpage();
		} 
	}

	@Override
	public void onPause () {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Background downloads are cancelled whenever the activity stops being visible.
		clearThreadCallbacks();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Because quickAction is static, clearing it means the next instance's buildScreen passes
		// null to view.quickaction.
		view 		= null;
		context 	= null;
		pages 		= null;
		quickAction	= null;
	}

	public boolean clearThreadCallbacks () {
		//--- end threads
		cancelDownloads();
		return true;
	}



	//-------------- activity ---------------------->



	@Override
	protected void onCreate(Bundle bdl) {
		super.onCreate(bdl);

		SCREEN_LABEL	= "";

		//--- output
		baseDir 		= Directories.htmlDir(this);

		//--- content
		favorites 		= new Favorites(this);

		//---- info
		Intent intent 	= getIntent();
		// Without extras there is no page to show, so the activity closes at once through goBack
		// and no screen is built.
		Bundle bundle 	= intent.getExtras();
		if (bundle != null) {
			// The ACTION extra is the action string that PageObj parses into the page description.
			String action		= (String) bundle.get("ACTION");

			//--- update pages
			currentPage			= new PageObj(action);
			// On a fresh instance pages is still null here, so this seeds the stack with the first
			// page.
			pages				= PagesActions.addPage(currentPage, pages);

			//--- setScreen
			if (currentPage.about) {SCREEN_LABEL = Lang.str(Lang.SCREEN_LABEL_ABOUT);}
			else if (currentPage.database) {SCREEN_LABEL = Lang.str(Lang.SCREEN_LABEL_DB);} 
			else {SCREEN_LABEL = Lang.str(Lang.SCREEN_LABEL_NDB);}
			// This activity is the listener that receives the onFileDownload callbacks.
			filedownload	= new FileDownload(SCREEN_LABEL, this);

			//--- build screen
			if (buildScreen() && initWebView()) {MobApp.setScreen(SCREEN_LABEL);}
		} else {goBack();}
	}

	@Override
	public void onConfigurationChanged (Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds sizes from the new display metrics instead of recreating the screen.
		resizeScreen();
	}



	//-------------- callbacks --------------------->



	@Override
	public void onListDialogItemSelected(int index, String item) {
		// setAction is assigned only in contactAction, which is also what opens this list dialog,
		// so it holds the title of the list being answered.
		// Its last item, cancel, does nothing.
		if (item.equals(Lang.str(Lang.PAGE_CONTACT_CANCEL))) return;
		// The picked item is a raw contact value; the matching link builder turns it into an
		// action that goes back through actionHandling.
		if (setAction.equals(Lang.str(Lang.PAGE_CONTACT_TITLE_TEL))) 	{actionHandling(ActionStrings.tellink(item));}
		if (setAction.equals(Lang.str(Lang.PAGE_CONTACT_TITLE_MAIL))) 	{actionHandling(ActionStrings.maillink(item));}
		if (setAction.equals(Lang.str(Lang.PAGE_CONTACT_TITLE_WEB))) 	{
			// The web branch only goes on when the network check passes.
			if (Network.checkNetworkOk(this, true)) {
				actionHandling(ActionStrings.weblink(item));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:	
			// With no break, a false test falls into default, so the system handles MENU when the
			// screen has no action menu.
			if (ActionStrings.activateActionMenu(view.actionMenuCount)) {
				// actionMenu ignores this string; it only looks for the ICO_390 button in the
				// action bar.
				actionMenu("$AM|U[EXT]");
				return true;
			}
		default:
			return super.onKeyDown(keyCode,event);
		}
	}

	private void actionMenu(String action) {
		// The popup is shown anchored on every ImageButton in the action bar whose id equals the
		// ICO_390 icon id.
		ArrayList<View> touchables	= view.actionbar.getTouchables();
		for (View v:touchables) {
			if (v instanceof ImageButton) {
				if (v.getId() == EnumIconIds.ICO_390.getIconId()) {quickAction.show(v);}
			}
		}
	}

	//--------------- filedownload ----------------->


	private void cancelDownloads() {
		if (filedownload!=null) {filedownload.cancel();}
	}

	//------------- customization ----------------->



	@Override
	public void onBackPressed() {
		//--- end threads
		cancelDownloads();

		//--- update pages
		pages 			= PagesActions.removePage(pages);

		//--- load page
		if (pages != null && pages.size() >= 1) {
			// After the pop, the new top of the stack becomes current and is redrawn in the same
			// WebView.
			currentPage	= PagesActions.currentPage(pages);
			loadpage();
		} else 	{if (callback("BACK", false)) {goBack();}}
	}

	/**
	 * Builds the caller's result: ACTION echoes the action, with RESULT_OK when set is true and
	 * RESULT_CANCELED otherwise. It always returns true so that callers can chain goBack. For
	 * example, Back on the last page gives ("BACK", false), which yields RESULT_CANCELED with
	 * ACTION=BACK.
	 */
	private boolean callback (String action, boolean set) {
		int resultCode;
		if (set) {resultCode = Activity.RESULT_OK;} else {resultCode = Activity.RESULT_CANCELED;}
		Intent intent	= new Intent();
		intent.putExtra("ACTION", action);
		if (browsing) {intent.putExtra("BROWSING", "BROWSING");}

		//--- favorite
		if (Strings.stringOk(currentPage.fiche)) {
			String ficheUid	= currentPage.fiche;
			intent.putExtra("FAVORITE_UID", ficheUid);
			String sta = "NO";								
			if (hasfavoriteStatus(ficheUid)) 	{sta = "YES";}
			intent.putExtra("FAVORITE_STATE", sta);
		}
		setResult (resultCode, intent);
		return true;
	}

	public void goBack() {
		//--- end threads
		cancelDownloads();
		MobApp.clearScreen();

		//--- close
		finish();
	}



	//------------- interactions ------------------->



	@Override
	public void onClick(View v) {
		// Button ids are mapped through the actions list that buildScreen returned; an empty
		// result means the button has no action and the click is ignored.
		String action	= ActionStrings.fromInt(v.getId(), actions);
		if (action.length() > 0) {
			// Three-character codes are completed with the current page's action through
			// actionComplete before dispatch.
			if (action.length() == 3) {action = ActionStrings.actionComplete(action, currentPage.action);}
			MobApp.hitAction("button", action + " => " + v.getContentDescription());
			actionHandling(action);
		}
	}

	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			String lastAction	=  data.getStringExtra("ACTION");
			if (Strings.stringOk(lastAction)) {actionHandling(lastAction);}
		}
	}

	/**
	 * Tests run in a fixed order and the first match wins: BACK, NOACTION, FAVORITES, photo
	 * toggle, page navigation, action menu, activity opening, three-character contact codes, and
	 * finally contactActions. For example, a string that is both a page and maps to an activity is
	 * handled as a page.
	 */
	private void actionHandling(String action) {
		if (Strings.stringOk(action)) {
			//--- return actions
			if 		(action.equalsIgnoreCase("BACK")) 	{onBackPressed();} 
			else if (!action.equalsIgnoreCase("NOACTION")) {

				//--- menu
				if (action.equalsIgnoreCase("FAVORITES")) {toggleState();} 							//favoris
				else if (ActionStrings.processPhotos(action)) {
					// Updates the photo button, then reloads so that the page is rebuilt with or
					// without images according to the preference.
					concordPhotos(true);
					loadpage();
				} else if (PagesActions.isPage(action)) {
					currentPage		= new PageObj(action);
					pages			= PagesActions.addPage(currentPage, pages);
					// From the second stacked page on, the result intent will carry BROWSING.
					if (pages.size() > 1) {browsing = true;}
					loadpage();
				} else if (ActionStrings.actionMenu(action)) {actionMenu(action);
				} else {
					// PageActivity is skipped because pages are handled above. WebPageActivity is
					// opened for a result when the network is up. Any other class is handed back
					// to the caller with RESULT_OK, and this activity closes.
					Class<?> activity	= ActionStrings.activityToOpen(action);
					//--- open
					if (activity != null) {
						if 		(activity.equals(PageActivity.class))		{}
						else if	(activity.equals(WebPageActivity.class)) 	{if (Network.checkNetworkOk(this,true)) {openActivityForResult(activity, action, ActionStrings.ACTIVITYRESULT_WEBPAGE);}} 
						else {if (callback(action, true)) {goBack();}}
					} else if (action.length() == 3) {
						// For each contact code, a null array does nothing and a single value acts
						// directly; several values open a list dialog that includes a cancel
						// entry.
						if (action.equalsIgnoreCase("$CT")) {
							if (currentPage.tel != null) {
								if (currentPage.tel.length == 1) {actionHandling(ActionStrings.tellink(currentPage.tel[0]));} 
								else {contactAction(currentPage.tel, Lang.str(Lang.PAGE_CONTACT_TITLE_TEL));}
							}
						} else if (action.equalsIgnoreCase("$CM")) {
							if (currentPage.mail != null) {
								if (currentPage.mail.length == 1) {actionHandling(ActionStrings.maillink(currentPage.mail[0]));} 
								else {contactAction(currentPage.mail, Lang.str(Lang.PAGE_CONTACT_TITLE_MAIL));}
							}
						} else if (action.equalsIgnoreCase("$CW")) {
							if (currentPage.web != null) {
								if (currentPage.web.length == 1) {
									if (Network.checkNetworkOk(this, true)) {actionHandling(ActionStrings.weblink(currentPage.web[0]));}
								}
								else {contactAction(currentPage.web, Lang.str(Lang.PAGE_CONTACT_TITLE_WEB));}
							}
						}
					} else {ActionStrings.contactActions(action, this);}
				}
			}
		}
	}

	private void contactAction (String[] contacts, String title) {
		// Remembers the title so the selection callback can pick the right link builder.
		setAction	= title;
		Dialogs.listDialog(Strings.addStringToArray(Lang.str(Lang.PAGE_CONTACT_CANCEL), contacts), setAction, PageActivity.this);
	}



	//----------- class communication --------------->



	public void openActivityForResult(Class<?> activityclass, String action, int callcode) {
		// Dismisses an open popup first so it is not left showing over the next screen.
		if (quickAction != null && quickAction.visible) {quickAction.dismiss();}
		startActivityForResult(IntentActions.openActivityForResult(activityclass, action, this), callcode);
	}



	//------------ html ----------------------------->



	//----- specifique



	public void toggleState() {
		String uid		= currentPage.fiche;
		// concordState sets the toggle to 0 or 1 from the store, while here -1 is passed and the
		// returned boolean is what gets saved, so the store follows the view.
		boolean state	= view.toggleFavoritesState(-1);
		setfavoriteStatus(uid, state);
	}

	public void concordState(String uid) {
		boolean sta = hasfavoriteStatus(uid);
		int state = 0;
		if (sta) {state = 1;}
		view.toggleFavoritesState(state);
	}

	public boolean hasfavoriteStatus(String uid) {
		return favorites.isFavorite(uid);
	}

	public void setfavoriteStatus(String uid, boolean state) {
		if (state) 							{favorites.add(uid);
		} else {favorites.remove(uid);}
	}

	/**
	 * Favorites results and errors are not acted on.
	 */
	@Override
	public void onFavoritesProcessed(String task, boolean ok, String ficheUid, int addFavorite) {
	}
	@Override
	public void onFavoritesError() {
	}

	private void concordFavorites () {
		// The favorites control is shown on every page except the about page.
		view.displayFavorites(!about);
	}



	//----- general



	public void loadpage () {

		//--- load page
		if (updateInfo()) {
			//--- update data
			String imageString	= null;
			// imageString stays null when photos are off, so stringOk is false and the page is
			// built without images.
			if (wantsPhotos()) {
				imageString = Images.imageUpdate(this, currentPage.pageImageString);
			}
			String htmlstring	= PagesActions.constructPage(currentPage, imageString, Strings.stringOk(imageString));
			// The html directory is the base URL, so relative references in the generated HTML
			// resolve against it.
			pageWebView.loadDataWithBaseURL(baseDir, htmlstring, "text/html", "UTF-8", null);
			// Runs the resize and image script right away; onPageFinished runs it again once
			// loading completes.
			pageWebView.loadUrl("javascript:(function() { "
					+ "if (imagesString!==undefined) {imagesStringToArray(imageString);}"
					+ "newSize();"
					+ "})()");
		}
	}

	/**
	 * Returns false when the page's info could not be extracted, and then loadpage leaves the
	 * WebView as it is. Otherwise it syncs the favorite toggle and the menubar, and queues image
	 * downloads.
	 */
	public boolean updateInfo() {
		boolean result		= false;
		// Must be set before concordFavorites and concordMenubar, which both read about.
		about				= currentPage.about;
		if (currentPage.extractInfoOk) {

			//--- update infos
			result	= true;
			concordState(currentPage.fiche);																						//favoris
			concordFavorites();
			concordMenubar();

			//--- update images
			if (wantsPhotos()) {
				String[] targetPaths					= currentPage.updateTargetPaths(this);									//--- build target paths
				if (targetPaths!=null && targetPaths.length > 0) {								
					int size		= targetPaths.length;
					// No download tasks are queued without a network connection.
					if (Network.checkNetworkOk(this, false)) {
						for (int idx = 0; idx < size; idx++) {
							String extension	= Strings.imageExtension(targetPaths[idx]);
							// The remote resource name is rebuilt from the target's file name and
							// image extension, then resolved by Images.webResource.
							String pageImage	= Strings.filename(targetPaths[idx]) + "." + extension;
							String web			= Images.webResource(this, pageImage);
							doDownload(SCREEN_LABEL, currentPage.fiche, targetPaths[idx], web);													//--- download files
						}
					}
				}
			}
		}
		return result;
	}



	//--- filedownload



	private void doDownload(String screen, String uid, String target, String web) {
		// Tasks are dropped when no downloader exists.
		if (filedownload != null) {filedownload.addTask(screen, uid, target, web);}
	}

	@Override
	public void onFileDownloadProcessed(String activityName, String uid,	String path) {
		downloadUpdate(path);
	}
	@Override
	public void onFileDownloadError(String activityName, String uid, String path) {
	}
	@Override
	public void onFileDownloadProgressUpdate(String activityName, String uid, String path, int progress) {
	}

	/**
	 * The page reloads only when the photos preference is on, the finished path belongs to the
	 * current page and the file exists. A finished download for a page left behind in the stack
	 * therefore redraws nothing. Always returns true.
	 */
	public boolean downloadUpdate(String target) {
		if (wantsPhotos()) {
			if (Array.stringArrayContains(currentPage.targetPaths, target)) {
				File file			= new File(target);
				if (file.exists()) {
					pageWebView.invalidate();
					loadpage();
				}
			}
		}
		return true;
	}



	//--- images



	private boolean wantsPhotos () {
		boolean result			= false;
		// The default "ON" means photos are wanted until another value is stored; the comparison
		// is case-sensitive.
		String wantsphotos		= SettingsFiles.retreivePrefs("photos", "ON");
		if (wantsphotos.equals("ON")) {
			result			= true;
		}
		return result;
	}

	private void concordPhotos (boolean pressed) {
		view.concordPhotos(pressed);
	}

	private void concordMenubar () {
		//--- concord
		ArrayList<View> touchables	= Views.getAllChildren(view.menubar);
		for (View v:touchables) {
			if (v instanceof ImageButton) {
				boolean visible	= false;
				if (v.getId()==EnumIconIds.ICO_084.getIconId()) 		{						//--- photo
					if (!about && Strings.stringOk(currentPage.pageImageString)) {
						// Besides being visible, the photo button is selected to mirror the
						// preference.
						v.setSelected(wantsPhotos());
						visible	= true;
					}
				} else if (v.getId()==EnumIconIds.ICO_081.getIconId()) {							//--- map
					if (Strings.stringOk(currentPage.coordinates) && Network.checkNetworkOk(this, false)) {visible = true;}
				} else if (v.getId()==EnumIconIds.ICO_088.getIconId()) {							//--- group map
					if (currentPage.displayOnMap()) {visible=true;}
				} else if (v.getId()==EnumIconIds.ICO_085.getIconId()) {							//--- web
					if (currentPage.web != null) {visible = true;}
				} else if (v.getId()==EnumIconIds.ICO_086.getIconId()) {							//--- tel
					if (currentPage.tel != null) {visible = true;}
				} else if (v.getId()==EnumIconIds.ICO_087.getIconId()) {							//--- mail
					if (currentPage.mail != null) {visible = true;}
				}
				if (visible) 	{v.setVisibility(View.VISIBLE);} 
				else			{v.setVisibility(View.GONE);}
			}
		}
	}



	//----- webview



	public boolean initWebView () {
		WebSettings webSettings = pageWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		pageWebView.setPadding(0, 0, 0, 0);
		
		//--- web client
		context					= this;
		WebViewClient pageWebClient		= new WebViewClient() {

			@Override
			public void onPageFinished( WebView view, String url ){
				// loadDataWithBaseURL returns before the document has loaded, so the same script
				// is run again once the page has finished.
				view.loadUrl("javascript:(function() { " 
						+ "if (imagesString!==undefined) {imagesStringToArray(imageString);}"
						+ "newSize();"
						+ "})()");
			}
			
			@Override
			public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
				// Replaces the failed content with a blank page and shows an error popup.
				String html			= "<html><body style=\"backgroundcolor=#fff;\"/></html>";
				view.loadDataWithBaseURL(Directories.htmlDir(context), html, "text/html", "UTF-8", null);
				Dialogs.popupOK(Lang.str(Lang.PAGE_HTMLERROR_TITLE), Lang.str(Lang.PAGE_HTMLERROR_MESSAGE), context);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading (WebView view, String url) {
				// An "action:" URL dispatches its rest, so "action:FAVORITES" gives FAVORITES.
				// Contact URLs go to processContactIntent, and anything else becomes a weblink
				// action. Every path returns true, so the WebView never navigates by itself.
				boolean returnval	= false;
				//--- action
				if (url != null && url.length() > 7 && url.substring(0, 7).equalsIgnoreCase("action:")) {
					String action = url.substring(7, url.length());
					MobApp.hitAction("action html", action + " => " + SCREEN_LABEL + " - interne");
					actionHandling(action);
					returnval	= true;
				}
				if (!returnval) {
					returnval	= IntentActions.webContact(url);
					if (returnval) {processContactIntent(url);}
				}
				//--- link 
				if (!returnval) {
					actionHandling(ActionStrings.weblink(url));
					returnval = true;
				}
				return returnval;
			}

		};
		pageWebView.setWebViewClient(pageWebClient);
		
		//--- return
		return true;
	}

	public void processContactIntent(String url) {
		String contact	= null;
		// Mail is tested before tel, and only the first match opens an intent.
		if ((contact = IntentActions.webContactMail(url))!= null) 		{IntentActions.intentMail("$CM|U[", contact, this);} 
		else if ((contact = IntentActions.webContactTel(url))!= null) 	{IntentActions.intentTel("$CT|U[", contact, this);}
	}



	//------------- building ----------------------->



	private boolean buildScreen() {
		DisplayMetrics metrics	= new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The size from the metrics carries the ratio and dimensions used by every element built
		// below.
		SizeObject size 		= Screen.layout(metrics);

		//--- page object
		boolean hidefavorites	= true;
		// Favorites stay hidden when there is no page stack.
		if (pages != null) {hidefavorites = PagesActions.hideFavorites(pages);}

		view					= new Screen(this, size.ratio, SCREEN_ID, hidefavorites);
		// The returned list maps button ids to action strings for onClick.
		actions					= view.buildScreen(size);

		//--- draw quickaction
		quickAction				= view.quickaction(size, quickAction);

		//--- draw elements
		pageWebView 			= ScreenObjects.drawwebview(this, EnumScreenElementIds.SE_CENTER, size);
		pageWebView.setId(pageWebViewId);
		pageWebView.setVerticalScrollBarEnabled(true);  
		view.addView(pageWebView);

		// The WebView is added to the Screen view before it becomes the content.
		setContentView(view);
		return true;
	}

	private void resizeScreen() {
		//--- screen setup
		DisplayMetrics metrics	= new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		SizeObject size 		= Screen.layout(metrics);
		// The WebView is redrawn only when the screen reports that it resized.
		if (view.resizeScreen(size)) 	{pageWebView = ResizeOnScreen.drawwebview(pageWebView, EnumScreenElementIds.SE_CENTER, size);}		//--- building elements
	}

}
