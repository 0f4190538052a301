/*
 * Shows a scrollable list of points and lets the user sort, reverse, filter to favorites and
 * search it by free text. The list comes either from a database query picked by the intent action
 * (agenda, weekend promotions or a menu entry) or from map points handed over in the intent,
 * filtered by the handicap and town options. onCreate reads the extras into listRefs, buildScreen
 * lays out the views, and asyncBuildList starts OffThreadUpdateList. Its onPostExecute hands the
 * raw points to rebuildList for sectioning and sorting, then updateObjects pushes the result to
 * the adapter. pointObjects holds the unsectioned source, flatObjects the last built full list,
 * and objects whatever is on screen, which is a search result while editMode is set.
 */
package fr.obbetec.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import fr.obbetec.app.language.Lang;
import fr.obbetec.app.language.SortStrings;
import fr.obbetec.app.resources.Resource;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.external.Connectivity;
import fr.obbetec.helper.maps.MapHelpers;
import fr.obbetec.helper.routines.Directories;
import fr.obbetec.helper.routines.KeyValObject;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.listadapter.points.PointsListAdapter;
import fr.obbetec.mod.actionstrings.ActionStrings;
import fr.obbetec.mod.actionstrings.IntentActions;
import fr.obbetec.mod.actionstrings.ListActions;
import fr.obbetec.mod.database.DbKeys;
import fr.obbetec.mod.database.LookupKeys;
import fr.obbetec.mod.list.ListRef;
import fr.obbetec.mod.menu.DbMenu;
import fr.obbetec.mod.options.Proximity;
import fr.obbetec.mod.points.DbPoints;
import fr.obbetec.mod.points.PointHelper;
import fr.obbetec.mod.points.PointObj;
import fr.obbetec.task.favorites.Favorites;
import fr.obbetec.task.favorites.FavoritesListener;
import fr.obbetec.task.imagedownload.ImageDownloader;
import fr.obbetec.task.imagedownload.Images;
import fr.obbetec.view.dialogs.Dialogs;
import fr.obbetec.view.dialogs.ListDialogListener;
import fr.obbetec.view.dialogs.QuickAction;
import fr.obbetec.view.draw.EnumIconIds;
import fr.obbetec.view.draw.ResizeOnScreen;
import fr.obbetec.view.draw.SizeObject;
import fr.obbetec.view.layout.EditTextView;
import fr.obbetec.view.layout.EnumScreenElementIds;
import fr.obbetec.view.layout.Screen;
import fr.obbetec.view.layout.ScreenObjects;
import fr.obbetec.xml.settings.Network;
import fr.obbetec.xml.settings.SettingsFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, FavoritesListener, ListDialogListener {

	/**
	 * Static, so one popup is shared by every instance. buildScreen passes the current one to
	 * view.quickaction, and onClick, goBack and the openers dismiss it.
	 */
	public static QuickAction quickAction;
	
	/**
	 * Downloads missing point photos for photos() and is told to cancel its tasks in goBack.
	 */
	private ImageDownloader webImageCenter;

	private static final String SCREEN_AGENDA = "Agenda";
	private static final String SCREEN_ID = "list";
	private static final String SCREEN_MAPPOINTS = "points du plan";
	private static final String SCREEN_WEEKENDS = "Idée weekends";

	/**
	 * Passed to MobApp.setScreen in onCreate and overwritten by newObjects for agenda and
	 * promotion queries.
	 */
	private String screenLabel = "Liste";

	private String action;
	public List<KeyValObject> actions;
	private Screen view;
	private LinearLayout viewref;
	ListRef listRefs;
	private String sortString;
	boolean today = false;
	/**
	 * Unsectioned points from the last query or map filter, which is the source for both
	 * rebuildList sectioning and free-text search.
	 */
	private List<PointObj> pointObjects;
	/**
	 * The list currently given to the adapter: the sectioned flat list normally, or the search
	 * result in edit mode.
	 */
	private List<PointObj> objects;
	/**
	 * Points passed in the MAPPOINTS extra, already bundled in onCreate; rebuildList filters them
	 * instead of querying the database.
	 */
	private List<PointObj> mapObjects;
	/**
	 * Last full sectioned list, kept so stopEditMode can restore it after a search.
	 */
	private List<PointObj> flatObjects;
	/**
	 * Set and cleared by the global layout listener when the height difference crosses 50 pixels;
	 * resizeScreen only subtracts a keyboard height while it is true.
	 */
	boolean keyboardVisible;
	private String townId;
	private boolean handicap;
	/**
	 * Height taken by the soft keyboard, as measured in the global layout listener; 0 when it is
	 * hidden.
	 */
	int heightDiff =0;
	private ImageButton sort;
	private EditText freetext;
	/**
	 * True while a free-text search is shown; clicks and key presses first leave this mode.
	 */
	private boolean editMode=false;
	private boolean isAscending = true;
	private boolean isFavorite = false;
	/**
	 * Maps each download target path to the id of its point, filled by photos() and read by
	 * downloadUpdate; it is recreated on every photos() call.
	 */
	HashMap<String,String> imageLookupList;
	private boolean photodownload = false;
	private ImageButton affine;
	private String parent;
	private ImageButton freetextCancel;
	private ListView listview;
	private PointsListAdapter listAdapter;
	/**
	 * The latest list build; asyncBuildList replaces it, onStop cancels it, and onRestart inspects
	 * it.
	 */
	OffThreadUpdateList buildlist;
	
	private Favorites favorites;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		actions=null;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Cancelling keeps a pending result from being applied to a stopped screen; onCancelled
		// sets the task's cancel flag for onRestart to find.
		buildlist.cancel(true);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A build stopped before its update ran is started again.
		if (buildlist != null && buildlist.isCancelled()
				&& (buildlist.cancel || buildlist.getStatus() != AsyncTask.Status.FINISHED)) {
			// The restarted build keeps the fromDisk choice of the cancelled one, so a sort-only
			// rebuild does not trigger a new query.
			asyncBuildList(buildlist.fromDisk);
		}
	}

	/**
	 * The order matters: listRefs must exist before firstSort and buildScreen read it, and
	 * buildScreen must create the views before pointObjects() touches freetext and the adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		webImageCenter = new ImageDownloader(this);

		favorites = new Favorites(this);
		listAdapter = new PointsListAdapter(this);

		LatLng useCenterpoint = centerpoint();

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			action = (String) bundle.get("ACTION");
			// The action "$ML" is treated as no action, so ListRef is built from null.
			if (action.equalsIgnoreCase("$ML")) action=null;
			mapObjects = (List<PointObj>) bundle.get("MAPPOINTS");
			if (mapObjects != null && mapObjects.size()>0) {
				//bundle the duplicate mappoints if any
				mapObjects = PointHelper.bundlePoints(mapObjects,useCenterpoint);
				// A list opened with map points ignores any action in the extras, so ListRef
				// describes a map list.
				action = null;
			}
			parent = (String) bundle.get("PARENT");
			// A parent whose IntentActions id is 1 also clears the action.
			if (IntentActions.idForParent(parent) == 1) action=null;
			listRefs = new ListRef(action);
		}

		if (filtersToApply()) {
			// This first sort label is replaced again when buildScreen calls
			// updateSort(firstSort()).
			this.sortString=firstSort();
			pointObjects = new ArrayList<PointObj>();
			objects=pointObjects;

			listkeys = DbKeys.listkeys();
		}

		if (buildScreen()) {

			if (listRefs.agendaAction) screenLabel=SCREEN_AGENDA;
			else if (listRefs.promoAction) screenLabel=SCREEN_WEEKENDS;
			else if (listRefs.maplist) screenLabel=SCREEN_MAPPOINTS;
			MobApp.setScreen(screenLabel);

			// Clears the list, then starts the first background build with a database query.
			pointObjects();
		}
	}

	/**
	 * Copies the handicap, photo download and town options into fields; evaluateOptions relies on
	 * comparing before this call overwrites them.
	 */
	private boolean filtersToApply() {
		handicap = MobApp.options.switchHandicap;
		photodownload = MobApp.options.switchPhotoDL;
		townId = MobApp.options.selectionTownId();
		return true;
	}
	
	/**
	 * Uses the user's position when Proximity accepts it, otherwise the selected town's
	 * coordinates, and returns null when neither passes the check.
	 */
	private LatLng centerpoint() {
		LatLng centerpoint = MobApp.options.user;
		boolean centerpointOk = Proximity.verifyCenterpoint(centerpoint);
		if (!centerpointOk) {
			centerpoint = MobApp.options.selectionCoordinates();
			if (!Proximity.verifyCenterpoint(centerpoint)) centerpoint=null;
		}
		return centerpoint;
	}

	/**
	 * The first updateObjects call shows an empty list and disables the search field until the
	 * build delivers points.
	 */
	private void pointObjects() {
		objects = new ArrayList<PointObj>();
		updateObjects();
		boolean fromDisk = true;
		asyncBuildList(fromDisk);
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		resizeScreen(heightDiff);
	}

	/**
	 * The menu key closes a running search first; when the action menu is active it opens the
	 * popup and breaks out.
	 */
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
	
		boolean handled=false;
		switch (keycode) {
			case KeyEvent.KEYCODE_MENU: {
			    if (editMode) {
			    	keyboardHide();
			    	stopEditMode();
			    }
			    if (ActionStrings.activateActionMenu(view.actionMenuCount)) {
			    	actionMenu("$AM|U[EXT]");
					handled=true;
					break;
			    }
			}
			
			// The menu case has no break when the action menu is inactive, so it falls through
			// here and the key goes to the default handling.
			default: {
				handled = super.onKeyDown(keycode, event);
			}
		}
		return handled;
	}
	
	/**
	 * Anchors the shared quick action popup on the action bar image button whose id equals
	 * ICO_390.
	 */
	private void actionMenu(String action) {
		ArrayList<View> touchables = view.actionbar.getTouchables();
		for (View v: touchables) {
			if (!(v instanceof ImageButton)) continue;
			if (v.getId() == EnumIconIds.ICO_390.getIconId()) {
				quickAction.show(v);
			}
		}
	}

	
	@Override
	public void onBackPressed() {
		
		// Leaving search mode first restores the full list before the result is set.
		if(editMode) {
			keyboardHide();
			stopEditMode();
		}

		if (callback("BACK",false)) goBack();
	}
	
	
	
	/**
	 * Builds the result for the parent: RESULT_OK only when isOk, with ACTION always set. For a
	 * map list with an OK result, the shown points minus section rows go back as MAPPOINTS. It
	 * always returns true, so callers always go on to goBack.
	 */
	private boolean callback(String action,boolean isOk) {
		int result = RESULT_CANCELED;
		if (isOk) result=RESULT_OK;
		
		Intent intent = new Intent();
		intent.putExtra("ACTION", action);
		if (listRefs.maplist && isOk) intent.putParcelableArrayListExtra("MAPPOINTS", (ArrayList<PointObj>)PointHelper.removeSections(objects));

		setResult(result,intent);
		return true;
    }

	/**
	 * Dismisses the popup, stops pending image downloads and clears the screen registration before
	 * finishing.
	 */
	public void goBack() {
		if (quickAction != null){ 
			quickAction.visible=true;
			quickAction.dismiss();
		}
		if (webImageCenter != null) webImageCenter.cancelTasks();
		MobApp.clearScreen();
		finish();
	}

	@Override
	public void onClick(View view) {
		
		if (quickAction != null && quickAction.visible) quickAction.dismiss();

		// In search mode a click only ends the search; the button's own action is not run.
		if(editMode) {
			keyboardHide();
			stopEditMode();
		} else {
			// The clicked view's id is looked up in the actions mapping built by buildScreen and
			// updateSort.
			String action = ActionStrings.fromInt(view.getId(),actions);
			MobApp.hitAction("button", action+" => "+view.getContentDescription()); 
			actionHandling(action);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		
		view.setBackgroundColor(listAdapter.colorBaseSelected);

		// currentIndex is -1 when no row has been selected yet.
		int oldIndex = listAdapter.currentIndex; 
		listAdapter.currentIndex = position;
		if (oldIndex != -1 && oldIndex != position) {
			// getChildAt takes an index among visible rows, so the adapter position is shifted by
			// the first visible one: old position 12 with position 10 first on screen gives child
			// 2. A row scrolled off screen returns null and is skipped.
			View cellview = adapter.getChildAt(oldIndex - adapter.getFirstVisiblePosition());
			if (cellview != null) {
				cellview.setBackgroundColor(listAdapter.colorBase);
				listAdapter.notifyDataSetChanged();	
				listview.invalidate();
			}
		}
		
		// The point is read before keyboardHide, because clearing the search text calls
		// stopEditMode, which can swap the adapter's list.
		PointObj object = listAdapter.objects.get(position);
		keyboardHide();
		if (object != null) {
			String action = object.action;
			if (Strings.stringOk(action)){
				MobApp.hitAction("list", action+" => "+object.title); 
				actionHandling(action);
			}
		}
	}

	private void actionHandling(String action) {
		
		if(Strings.stringOk(action)) {

			// "SEARCH" is rewritten to "$OP|U[]" and then resolved like any other action through
			// ActionStrings.activityToOpen.
			if (action.equalsIgnoreCase("SEARCH")) action="$OP|U[]";
			
			if (action.equalsIgnoreCase("BACK")) {
				onBackPressed();
			
			} else if (action.equalsIgnoreCase("NOACTION")) {
				return;

			} else if (action.equalsIgnoreCase("CANCEL")) {
				keyboardHide();
				
			} else if (action.equalsIgnoreCase("REVERSE")) {
				reverseOrder();

			} else if (action.equalsIgnoreCase("SORT")) {
				showSortingOptionsList();

			} else if (action.equalsIgnoreCase("$TM")) {
				// A map list was opened by the map screen, so instead of opening another map it
				// returns its current points with RESULT_OK.
				if (listRefs.maplist) {
					if (callback("BACK",true)) goBack();
				} else
				openActivityForResult(MappingActivity.class, action, ActionStrings.ACTIVITYRESULT_MAP);
					
			} else if (action.equalsIgnoreCase("FAVORITES")) {
				favoritesOnly();

			} else if (ActionStrings.actionMenu(action)) {
		    	actionMenu(action);
			
			} else {
				// Actions that map to no activity class go to ActionStrings.contactActions.
				Class<?> classRef = ActionStrings.activityToOpen(action);
				if (classRef != null) {
					
					// No new list screen is started here. The list only returns to its parent,
					// with the action, when switching into agenda from a non-agenda list or into
					// promotions from a non-promotion list; any other list action is dropped.
					if (classRef.equals(ListActivity.class)) {
						boolean goback=false;
						if (!listRefs.agendaAction && ListActions.isAgenda(action)) goback=true;
						else if (!listRefs.promoAction && ListActions.isPromo(action)) goback=true;
						if (goback && callback(action,true)) goBack();
					
					} else if (classRef.equals(PageActivity.class)) {
						openActivityForResult(classRef, action, ActionStrings.ACTIVITYRESULT_PAGE);
					
					} else if (classRef.equals(WebPageActivity.class)) {
						boolean alert=true;
						// The web page opens only when the network check passes; the true argument
						// asks the check to alert.
						if (Network.checkNetworkOk(this, alert)) {
							openActivityForResult(classRef, action, ActionStrings.ACTIVITYRESULT_WEBPAGE);
						}
					
					} else if (classRef.equals(OptionsActivity.class)) {
						openActivityForResult(classRef, action, ActionStrings.ACTIVITYRESULT_OPTIONS);
					
					} else if (classRef.equals(MappingActivity.class)) {
						if (listRefs.maplist) {
							if (callback(action,true)) goBack();
						} else openActivityForResult(MappingActivity.class, action, ActionStrings.ACTIVITYRESULT_MAP);
					}
				} else ActionStrings.contactActions(action,this);
			}
		}
	}



	/**
	 * Every child gets the handicap and town flags plus exactly one of AGENDA (with PERIOD when
	 * set), PROMO or LIST.
	 */
	public void openActivityForResult(Class<?> activityClass,String action,int result) {

		if (quickAction != null && quickAction.visible) quickAction.dismiss();
		
		Intent intent = IntentActions.openActivityForResult(activityClass,action,this);
		
		// The map receives the shown points without section rows.
		if (action.equalsIgnoreCase("$TM")) intent.putParcelableArrayListExtra("MAPPOINTS", (ArrayList<PointObj>)PointHelper.removeSections(objects));
		if (handicap) intent.putExtra("HANDICAP", "HANDICAP");
		if (Strings.stringOk(townId)) intent.putExtra("PROXIMITY", "PROXIMITY");
		
		if (listRefs.agendaAction) {															
			intent.putExtra("AGENDA", "AGENDA");
			if (Strings.stringOk(listRefs.period)) intent.putExtra("PERIOD", listRefs.period);
		} else if (listRefs.promoAction) {
			intent.putExtra("PROMO", "PROMO");
		} else {
			intent.putExtra("LIST", "LIST");
		}

		startActivityForResult(intent,result);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		String action = data.getStringExtra("ACTION");
		// After options return OK, the list is rebuilt or only the filter button refreshed, and
		// the returned action is not replayed.
		if (requestCode == ActionStrings.ACTIVITYRESULT_OPTIONS && resultCode == RESULT_OK) {											//options
			evaluateOptions();
			action = null;

		} else if (action.equalsIgnoreCase("BACK")) {													//favorite update when returning from a child activity
			// A child returning BACK reports the favorite state of the row it showed; the list is
			// then synced and repainted if the photo setting changed.
			String favoriteState = data.getStringExtra("FAVORITE_STATE");
			String favoriteUid = data.getStringExtra("FAVORITE_UID");
			updateFavorites(favoriteUid, favoriteState);
			renewList();
			action = null;
		}

		// Any other action from the child is run here as if clicked, such as an agenda action
		// passed back.
		if (Strings.stringOk(action)) actionHandling(action);
	}

	/**
	 * Finds whether favoriteUid is in the adapter's favorites list and flips the favorite flag of
	 * the last tapped row when the child reports the opposite: in the list with "NO" becomes
	 * false, absent with "YES" becomes true. Other values leave the row unchanged.
	 */
	public void updateFavorites(String favoriteUid, String favoriteState) {
		
		boolean state = false;
		for (String uid: listAdapter.favoritesList) {
			if (uid.equals(favoriteUid)) {
				state=true;
				break;
			}
		}

		if (Strings.stringOk(favoriteState) && 
				((state && favoriteState.equals("NO")) || (!state && favoriteState.equals("YES")))   ) {
			if (state) state=false; else state=true;
			int position = listAdapter.currentIndex;
			PointObj cell = listAdapter.objects.get(position);
			cell.setFavorite(state);
			listAdapter.updateFavorites();
		}
	}
	
	/**
	 * Repaints only when the photo download option differs from the stored one, and stores the new
	 * value.
	 */
	public void renewList() {
		boolean renewList=false;
		boolean photodownloadNew = MobApp.options.switchPhotoDL;
		if (photodownload != photodownloadNew) {
			renewList=true;
			photodownload=photodownloadNew;
		}
		if (renewList) {
			listAdapter.notifyDataSetChanged();
			listview.invalidate();
		}
	}
	
	/**
	 * New data is needed when handicap changed, when a town was set, removed or replaced, or when
	 * listRefs accepts a new period. A query runs then; otherwise only the filter button is
	 * updated.
	 */
	public void evaluateOptions() {
		
		boolean newdata=false;
		if (handicap != MobApp.options.switchHandicap) newdata=true;

		String townNew = MobApp.options.selectionTownId();
		if (Strings.stringOk(townNew)) {
			if (townId == null) newdata=true;
			else if (!townNew.equals(townId)) newdata=true;
		} else if (Strings.stringOk(townId)) newdata=true;
		
		String periodNew = MobApp.options.dates;
		if (listRefs.changePeriod(periodNew)) newdata=true;

		if (filtersToApply()) {
			if (newdata) {
				boolean fromDisk = true;
				asyncBuildList(fromDisk);
			} else concordSearch();
		}
	}
	
	/**
	 * Shows the loading message and an empty list while the task runs.
	 */
	private void asyncBuildList(boolean fromDisk) {
		view.informer.userInform(Lang.str(Lang.INFO_TXT_LOADINGDATA));
		objects = new ArrayList<PointObj>();
		listAdapter.updateObjects(objects);
		listAdapter.notifyDataSetChanged();
		buildlist = new OffThreadUpdateList(this,fromDisk);
		buildlist.execute();
	}


	/**
	 * Runs on the main thread. With fromDisk false, pointObjects is reused and only
	 * sectioning, favorites filter and sort order are applied again.
	 */
	private boolean rebuildList(boolean fromDisk) {
		
		// Only the build task calls this, with true just for map lists, so database queries for
		// other lists run in doInBackground and arrive through loaded.
		if (fromDisk) {

			if (listRefs.maplist) {
				pointObjects=new ArrayList<PointObj>();
				if (mapObjects != null && mapObjects.size()>0) {
				
					boolean filterHandicap=handicap;
					boolean filterTownId=false;
					if (Strings.stringOk(townId)) filterTownId=true;
					LatLng useCenterpoint = centerpoint();
					
					int count = mapObjects.size();
					if (count > 0) {
						for (int i=0;i<count; i++) {
							PointObj object = mapObjects.get(i);
							
							// Each map point is dropped when the handicap filter is on and the
							// point lacks the flag, or when a town is set and the point belongs to
							// another one; kept points get their distance to the centerpoint when
							// there is one.
							if(filterHandicap && !object.handicap) object = null;
							if (object != null && filterTownId && !object.townId.equals(townId)) object = null;
							if (object != null) {
								if (useCenterpoint != null) object.distance(useCenterpoint);
								pointObjects.add(object);
							}
						}
					}
				}
			} else pointObjects = newObjects(listRefs.start, listRefs.end);
		}

		// Sectioning by the sort label comes first, then flattening with the favorites filter and
		// direction; objects and flatObjects then refer to the same list.
		List<PointObj> pointSectionObjects = PointHelper.setSection(pointObjects,sortString);
		objects = PointHelper.flatList(pointSectionObjects,isFavorite,isAscending);
		flatObjects = objects;

		return true;
	}
	
	
	/**
	 * Starts photo fetching for the new list, refreshes the adapter, and enables the search field
	 * and cancel button only when there is at least one row.
	 */
	private void updateObjects() {
		
		photos();

		if (quickAction != null && quickAction.visible) quickAction.dismiss();
		if (listAdapter != null) {
			listAdapter.updateObjects(objects);							
			listAdapter.notifyDataSetChanged();	
		}
		if (listview != null) listview.invalidate();

		if (objects==null || objects.size() < 1) {																		
			freetextCancel.setEnabled(false);
			freetext.setEnabled(false);
		} else {
			freetextCancel.setEnabled(true);
			freetext.setEnabled(true);
		}
		
		concordSearch();
	
	}
	
	/**
	 * Marks the image button whose id equals ICO_076 as selected while a handicap or town filter
	 * is active; only the first match is changed.
	 */
	private void concordSearch() {
		
		boolean selected = false;
		if (handicap || Strings.stringOk(townId)) selected=true;
		for (int i=0;i<view.actionbar.getChildCount();i++) {
		    View nextChild = view.actionbar.getChildAt(i);
			if (nextChild instanceof ImageButton) {
				if (nextChild.getId()==EnumIconIds.ICO_076.getIconId()) {
					ImageButton button = (ImageButton) nextChild;
					button.setSelected(selected);
					break;
				}
			}
		}
	}

	/**
	 * Runs on the task's background thread when called from doInBackground. The query area centres
	 * on the selected town when one is set, else on the user, and falls back to
	 * MapHelpers.zoomZeroCoordinates when there is no centerpoint. The centerpoint passed to the
	 * queries can still be null.
	 */
	public List<PointObj> newObjects(int localstart, int localend)	{
		
		List<PointObj> newObjects = new ArrayList<PointObj>();
		
		LatLng centerpoint = centerpoint();
		
		String handicapString=null;
		if (handicap) handicapString="H";
		boolean townIdsFilter=false;
		LatLng point = centerpoint;
		if (Strings.stringOk(townId)) {
			point = MobApp.options.selectionCoordinates();
			townIdsFilter=true;
		} else if (point == null) {
			point=MapHelpers.zoomZeroCoordinates();
		}
		
		LatLngBounds mapBounds = DbPoints.mapBounds(point);
		
		// Agenda queries always filter by town; promotion queries only when a town is selected.
		if (listRefs.agendaAction) {
			screenLabel=SCREEN_AGENDA;
			townIdsFilter=true;
			newObjects = DbPoints.agendaPointsList(handicapString, localstart, localend, centerpoint, mapBounds, townIdsFilter);
		}
		else if (listRefs.promoAction) {
			screenLabel=SCREEN_WEEKENDS;
			newObjects = DbPoints.promoPointsList(handicapString, localstart, localend, centerpoint, mapBounds, townIdsFilter);
		}
		else if (listRefs.menuAction) {	
			String menu = listRefs.menuItem;
			int count = DbMenu.itemCount(menu, handicap);
			// A menu with more items than Resource.transfercountlimit() is also filtered by town.
			if (count > Resource.transfercountlimit()) townIdsFilter=true;
			String search = listRefs.searchItem;
			
			// With neither a menu item nor a search string the result stays empty.
			if (Strings.stringOk(menu) || Strings.stringOk(search)) {
				newObjects = DbPoints.menuPointsList(menu, search, handicapString, centerpoint, mapBounds, townIdsFilter);
			}
		}


		return newObjects;
	}
	

	
	
	
	
	/**
	 * For each point with an id and an image name, the file is used if already in place, otherwise
	 * copied from resources, otherwise downloaded when the network is up. Only downloads are
	 * recorded in imageLookupList. It returns true on every path.
	 */
	private boolean photos() {																																//copy resources
		
		if (wantsPhotos()) {

			imageLookupList = new HashMap<String, String>();

			if (objects != null) {
				int lastindex = objects.size() - 1;
				for (int i=lastindex;i>-1;i--) {
					PointObj obj = objects.get(i);
					if (obj != null && Strings.stringOk(obj.id) && Strings.stringOk(obj.image)) {
						String image = obj.image;

						// A name without an extension gets ".jpg" through Directories.filename.
						if (!Images.hasExt(image)) image = Directories.filename(image, ".jpg", true);
						
						//resource copy if not in standard location
						if (!Images.jpgPathCheck(this, image)) {
							if (!Images.resourceCopy(this, image)) {
								//start a download from the web
								String targetPath = Images.jpgPath(this, image);
								if (Connectivity.checkNetworkOk(this)) {
									String source = Images.webResource(this, image);
									if (webImageCenter != null) {
										webImageCenter.download(source, targetPath, viewref);
										imageLookupList.put(targetPath, obj.id);
									}
								}
							}
						}
					}
				}
				return true;
			} else return true;															//no list
		}
		return true;																		//not in photo mode
	}


	/**
	 * Repaints the list only when photo mode is on, the path was recorded by photos(), and the
	 * file now exists; it always returns true.
	 */
	public boolean downloadUpdate(String destinationPath) {											//refreshes the list when a photo downloads


		
		if (wantsPhotos()) {
			
			String id = imageLookupList.get(destinationPath);
			if (Strings.stringOk(id)) {
				File file = new File(destinationPath);
				if (file.exists()) {
				
					listAdapter.notifyDataSetChanged();	
					listview.invalidate();
				
				}
			}
		}
		return true;
	}


	/**
	 * Reads the "photos" preference with "ON" as default, so photos are wanted unless it is set to
	 * something else.
	 */
	private boolean wantsPhotos() {
		boolean wantsPhotos=false;
		if (SettingsFiles.retreivePrefs("photos", "ON").equals("ON")) wantsPhotos=true;
		return wantsPhotos;
	}


	private void showSortingOptionsList() {

		if (quickAction != null && quickAction.visible) quickAction.dismiss();

		String[] sortingOptions = sortStrings();
		
		int count = sortingOptions.length;
		// One extra slot holds the cancel entry at the end: four sort labels give five items with
		// cancel at index 4, which onListDialogItemSelected ignores.
		String[] items = new String[count+1];

		for (int i=0;i<count;i++) items[i]=sortingOptions[i];
		items[count] = Lang.str(Lang.INFO_TXT_CANCEL_ITEM);
		String title = Lang.str(Lang.INFO_TITLE_SORTOPTIONS);
		
		Dialogs.listDialog(items,title,this);
	}
	
	
	/**
	 * Date sorting is never reversed, nor category sorting in promotion lists. Otherwise the
	 * direction flips, the button takes the inverse label, and the list is rebuilt from the points
	 * already loaded.
	 */
	private void reverseOrder() {
		
		boolean reverseOrder=true;
		if ("Date".equals(sortString)) reverseOrder=false;
		else if (listRefs.promoAction && (sortString.contains("Category") || sortString.contains("Catégorie"))) reverseOrder=false;
		
		if (reverseOrder) {
			isAscending = !isAscending;
			String sortStringNew = SortStrings.inverseSort(sortString);
			updateSort(sortStringNew);
			
			boolean fromDisk=false;
			asyncBuildList(fromDisk);
		}
	}
	
	
	/**
	 * Flips the favorites button and rebuilds from the loaded points with the new filter.
	 */
	private void favoritesOnly() {
		boolean changeState = true;
		isFavorite = toggleState(changeState);

		boolean fromDisk=false;
		asyncBuildList(fromDisk);
	}



	/**
	 * Key list from DbKeys, set in onCreate and passed to every SortStrings lookup.
	 */
	private LookupKeys listkeys;
	
	
	@Override
	public void onListDialogItemSelected(int position,String item) {
		
		
		// Indexes from the sort labels' length upward are the appended cancel entry.
		if (position < sortStrings().length) {						//last item is the cancel string
			updateSort(item);
			isAscending = sortOrder(item);
			this.sortString=item;
			
			boolean fromDisk=false;				
			asyncBuildList(fromDisk);
		}
	}

	/**
	 * Works on the first action bar image button with id 360 or 362. With changeState, a selected
	 * button becomes unselected and returns false, an unselected one becomes selected and returns
	 * true. Without it, the current selection is returned. With no such button the result is true.
	 */
	public boolean toggleState(boolean changeState) {												//switches the favorites button
		boolean concordedstate=true;
		ArrayList<View> touchables = view.actionbar.getTouchables();
		for (View v: touchables) {

			if (!(v instanceof ImageButton)) continue;
			int uid = v.getId();
			if (uid != 360 && uid != 362) continue;
			
			ImageButton favorite = (ImageButton) v;
			if (favorite.isSelected() && changeState) {
				concordedstate=false;
				favorite.setSelected(concordedstate);
			}
			else if (!favorite.isSelected()) {
				if (changeState) favorite.setSelected(concordedstate);
				else concordedstate=false;
			}
			break;
		}
		return concordedstate;
	}


	/**
	 * value is the point's current favorite state, so true removes it and false adds it.
	 */
	public void toggleFavorite(boolean value, String id) {
		
		if (value) 	favorites.remove(id);

		else favorites.add(id);
	}

	/**
	 * Distance labels are offered only when centerpoint() finds a usable location; agenda and
	 * promotion lists have their own sets.
	 */
	private String[] sortStrings() {

		boolean hasDistance = false;
		LatLng centerpoint = centerpoint();
		if (centerpoint != null) hasDistance=true;
		
		String indexes=null;
		
		return (listRefs.agendaAction?SortStrings.agendaSortStrings(hasDistance,listkeys,indexes):
				listRefs.promoAction?SortStrings.promoSortStrings(hasDistance,listkeys,indexes):
					SortStrings.mainSortStrings(hasDistance,listkeys,indexes));
	}

	/**
	 * Agenda lists start on Date; other lists start on Distance when a location exists, otherwise
	 * on the category label.
	 */
	private String firstSort() {
		String firstSort=SortStrings.categoryUp();
		if (centerpoint() != null) firstSort="Distance";
		if (listRefs.agendaAction) firstSort="Date";
		return firstSort;
	}

	private boolean sortOrder(String sortString) {
		return SortStrings.isAscending(sortString);
	}


	/**
	 * The sort button shows the current sort label, so it is rebuilt and replaced for every
	 * change.
	 */
	private boolean updateSort(String text) {
		
		//may be called directly on the first set up of the sort button
		sortString = text;
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		SizeObject layout = Screen.layout(displayMetrics);
		
		if (sort != null) {
			view.removeView(sort);
			sort=null;
		}
		
		sort = new ImageButton(this);
		int uid=364;
		// Its id 364 is mapped to "SORT" if missing, so onClick routes it to
		// showSortingOptionsList.
		if (!Strings.stringOk(ActionStrings.fromInt(uid,actions))) {
			int[] integers ={uid};
			String[] strings = {"SORT"};
			actions = ActionStrings.actionmapping(actions,integers,strings);
		}
		boolean semiTransparent=false;
		String comment = Lang.str(Lang.LIST_ORDER_COMMENT);
		sort = ScreenObjects.buttonBaseLayout(sort, uid, comment);
		sort = ResizeOnScreen.settextbutton(text,EnumScreenElementIds.SE_SORTBUTTON,semiTransparent,sort,layout);
		sort.setOnClickListener(this);
		sort = ResizeOnScreen.resizeNormalImageButton(EnumScreenElementIds.SE_FULLCENTER_PARTIAL_SORT,sort,layout);
		view.addView(sort);
		
		return true;
	}
	
	/**
	 * Restores the full list, rereads the favorites button without changing it, and lays out
	 * without a keyboard offset.
	 */
	private void stopEditMode() {
		if (editMode) {
			editMode=false;
			objects=flatObjects;
			listAdapter.updateObjects(objects);
			boolean changeState=false;
			isFavorite = toggleState(changeState);
			resizeScreen(0);
		}
	}

	private void setToEditMode(String fragment) {
		if (Strings.stringOk(fragment)) {
			editMode=true;
			// Searches the unsectioned points and leaves flatObjects untouched for stopEditMode; a
			// null result is shown as an empty list.
			objects = PointHelper.searchOnFlatList(pointObjects,isFavorite,fragment);
			if (objects == null) objects = new ArrayList<PointObj>();
			listAdapter.updateObjects(objects);
			resizeScreen(heightDiff);
		}
	}

	private void keyboardHide() {
		// Clearing the text fires the text watcher, which leaves search mode.
		freetext.setText("");
		InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = getCurrentFocus();
		if (v != null) {
			inputManager.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);   //hide
			freetext.clearFocus();
		}
	}

	private boolean buildScreen() {
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		SizeObject layout = Screen.layout(displayMetrics);

		view = new Screen(this, layout.ratio, SCREEN_ID);
		
		// The keyboard is taken as shown when the root view is more than 50 pixels taller than
		// this view: a root of 1920 over a view of 1200 gives 720, stored as heightDiff and
		// subtracted in resizeScreen. Back under 50 while shown, the offset is reset to 0.
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			 
		    @Override
		    public void onGlobalLayout() {
		           int diffHeight = view.getRootView().getHeight() - view.getHeight();
		              
		           if (keyboardVisible && diffHeight < 50) {
		  	        	keyboardVisible=false;
		  	        	if (diffHeight != heightDiff) {
		  	        		heightDiff=0;
			  	        	resizeScreen(0);
		  	        	}
		           
		           } if (diffHeight > 50) {
		  	        	keyboardVisible=true;
		  	        	if (diffHeight != heightDiff) {
		  	        		heightDiff=diffHeight;
				  	        	resizeScreen(heightDiff);
		  	        	}
		           }
		       }
		});

		
		//Build view
		actions = view.buildScreen(layout);
		// The returned actions map button ids to action strings for onClick; the existing static
		// popup is passed in and replaced.
		quickAction = view.quickaction(layout,quickAction);

		listview = ScreenObjects.listview(this,EnumScreenElementIds.SE_FULLCENTER_MINUSBAR,layout);
		listview.setOnItemClickListener(this);
		int color = MobApp.colors.getColor("screenbackground");
		listview.setBackgroundColor(color);
		listview.setCacheColorHint(color);
		ColorDrawable invisibleDivider = new ColorDrawable(Color.WHITE);
		listview.setDivider(invisibleDivider);
		listview.setDividerHeight(1);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listview.setFastScrollEnabled(true);
		// The adapter starts with the empty list created in onCreate.
		listAdapter.setupAdapter(this.objects,layout.ratio,layout.w);
		listview.setAdapter(listAdapter);
		view.addView(listview);


		//cancel button
		int uid=373;
		String text = Lang.str(Lang.FREECANCEL_ANNULER);
		EnumScreenElementIds elementId = EnumScreenElementIds.SE_FULLCENTER_FREETEXTCANCEL;
		freetextCancel = new ImageButton(this);
		freetextCancel = ScreenObjects.buttonBaseLayout(freetextCancel, uid, text);
		freetextCancel = ResizeOnScreen.setActiveIconImage(EnumIconIds.fromInt(uid),null,elementId,freetextCancel,layout);
		freetextCancel.setOnClickListener(this);
		freetextCancel = ResizeOnScreen.resizeNormalImageButton(elementId,freetextCancel,layout);
		view.addView(freetextCancel);


		//sort button
		if (updateSort(firstSort())) {
		
			//sort affine button
			affine = new ImageButton(this);
			// Reverse order button; its click is resolved through the actions mapping like the
			// other action bar buttons.
			uid=367; 
			text = "Inverser l'ordre";
			affine = ScreenObjects.buttonBaseLayout(affine, uid, text);
			affine = ResizeOnScreen.setActiveIconImage(EnumIconIds.fromInt(uid),null,EnumScreenElementIds.SE_FULLCENTER_PARTIAL_AFFINE,affine,layout);
			affine.setOnClickListener(this);
			affine = ResizeOnScreen.resizeNormalImageButton(EnumScreenElementIds.SE_FULLCENTER_PARTIAL_AFFINE,affine,layout);
			view.addView(affine);
		}


		
		//freetext view
		elementId = EnumScreenElementIds.SE_FULLCENTER_PARTIAL_FREETEXT;
		freetext = ScreenObjects.freetextView(this,elementId,layout);
		freetext.setHint(Lang.str(Lang.FREETEXT_TYPETITLE));
		freetext = EditTextView.format(freetext,EditTextView.color(), EditTextView.backgroundcolor());
		freetext = ScreenObjects.resizeFreetextView(freetext,elementId,layout);
		// Each text change reruns the search with the whole text; an empty text leaves search mode
		// from both callbacks.
		freetext.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				boolean stopEditMode = true;
				if (s != null && s.length() > 0) stopEditMode=false;
				if (stopEditMode) stopEditMode();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				boolean stopEditMode = true;
				if (s != null && s.length() > 0) {
					setToEditMode(s.toString());
					stopEditMode=false;
				}
				if (stopEditMode) stopEditMode();
			}
		});
		view.addView(freetext);


		// The list is still empty here, so searching stays disabled until updateObjects sees rows.
		if (objects==null || objects.size() < 1) {
			freetextCancel.setEnabled(false);
			freetext.setEnabled(false);
		}

		view.informer(this,layout,false);
		view.informer.userInform(Lang.str(Lang.INFO_TXT_LOADINGDATA));
		setContentView(view);

		return true;
	}

	/**
	 * keyboard is subtracted from the usable height only while keyboardVisible: 1800 pixels with a
	 * 720 keyboard leave 1080 for the search field, cancel button and list.
	 */
	private void resizeScreen(int keyboard) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		SizeObject layout = Screen.layout(displayMetrics);
		
		if (keyboardVisible) layout.h -= keyboard;
		
		EnumScreenElementIds elementId = EnumScreenElementIds.SE_FULLCENTER_PARTIAL_FREETEXT;
		freetext = ScreenObjects.resizeFreetextView(freetext,elementId,layout);

		if (freetextCancel != null) {
			elementId = EnumScreenElementIds.SE_FULLCENTER_FREETEXTCANCEL;
			freetextCancel = ResizeOnScreen.resizeNormalImageButton(elementId,freetextCancel,layout);
		}
		
		listAdapter.updateWidth(layout.w);
		listview = ResizeOnScreen.listview(listview,EnumScreenElementIds.SE_FULLCENTER_MINUSBAR,layout);
		listview.invalidate();															
	}

	//callback for favorites actions
	@Override
	public void onFavoritesProcessed(String task, boolean success, String id, int stateimage) {}

	@Override
	public void onFavoritesError() {}

	/**
	 * Loads points off the main thread when needed and applies the result on the main thread.
	 */
	private class OffThreadUpdateList extends AsyncTask<Void, Void, Void> {

		/**
		 * Set by onCancelled; onPostExecute applies nothing when it is true and onRestart uses it
		 * to decide on a restart.
		 */
		private boolean cancel=false;
		private Context context;
		private boolean fromDisk = false;
		private List<PointObj> loaded;

		public OffThreadUpdateList(Context context,boolean fromDisk) {
			this.context = context;
			this.fromDisk = fromDisk;
		}

		@Override
		public Void doInBackground(Void... unused) {
			// Only non-map lists query here; map lists and sort or favorite rebuilds leave loaded
			// null, so the previous pointObjects stay.
			if (fromDisk && !listRefs.maplist) loaded = newObjects(listRefs.start, listRefs.end);
			return null;
		}

		@Override
		protected void onCancelled() {
			cancel=true;
		}

		@Override
		public void onPostExecute(Void unused) {
			if (!cancel) {
				if (loaded != null) pointObjects = loaded;
				// Map lists are refiltered from mapObjects only for a fromDisk build.
				rebuildList(fromDisk && listRefs.maplist);
				// An empty result shows a nothing-found popup before the list is updated.
				if (objects !=null && objects.size() <= 0) Dialogs.popupOK(Lang.str(Lang.INFO_TITLE_NOTHINGFOUND), Lang.str(Lang.INFO_TXT_NOTHINGFOUND), context);
				updateObjects();
				// A search still in progress is rerun against the newly built points.
				if (editMode) setToEditMode(freetext.getText().toString());
				view.informer.userInformCancel();
			}
		}
	}

}
