/*
 * Shows the user's history of visited points as a sortable, searchable list. It sends taps on rows
 * and action-bar buttons to other screens, or back to the screen that opened it. Loading goes
 * through asyncBuildList, which blanks the list and starts OffThreadUpdateList. That task reads
 * and filters history entries off the main thread when fromDisk is set; its onPostExecute then
 * regroups them by sortString in rebuildList and hands them to the adapter. pointObjects holds the
 * filtered full set, while objects is the grouped or searched subset the adapter shows. Results
 * returned by child activities can carry a further action, which is dispatched here.
 */
package fr.obbetec.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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

import fr.obbetec.app.language.Lang;
import fr.obbetec.app.language.SortStrings;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.external.Connectivity;
import fr.obbetec.helper.routines.Directories;
import fr.obbetec.helper.routines.KeyValObject;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.listadapter.points.PointsListAdapter;
import fr.obbetec.mod.actionstrings.ActionStrings;
import fr.obbetec.mod.actionstrings.IntentActions;
import fr.obbetec.mod.options.Proximity;
import fr.obbetec.mod.points.PointHelper;
import fr.obbetec.mod.points.PointObj;
import fr.obbetec.task.favorites.Favorites;
import fr.obbetec.task.favorites.FavoritesListener;
import fr.obbetec.task.history.HistoryEntriesActions;
import fr.obbetec.task.history.HistoryEntriesListener;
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

public class HistoryActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, DialogInterface.OnClickListener,
		FavoritesListener, HistoryEntriesListener, ListDialogListener {

	/**
	 * Both strings are resolved once, when the class loads, through Lang; SCREEN_ID names the
	 * Screen built in buildScreen and SCREEN_LABEL is registered with MobApp.
	 */
	private static final String SCREEN_LABEL = Lang.str(Lang.HISTORY_SCREEN_LABEL), SCREEN_ID = Lang.str(Lang.HISTORY_SCREEN_ID);
	/**
	 * Set in onCreate when the PARENT extra equals MAP; it decides whether $TM and mapping actions
	 * return to the caller with the points instead of opening a new MappingActivity.
	 */
	private boolean parentIsMap = false;
	private Screen view;
	private ListView listview;
	/**
	 * pointObjects is the full filtered history; objects is what the adapter currently shows
	 * (sectioned, favorites-filtered or search results), rebuilt from pointObjects without
	 * touching disk.
	 */
	private List<PointObj> objects, pointObjects;
	private PointsListAdapter listAdapter;
	public List<KeyValObject> actions;
	private ImageDownloader webImageCenter;
	private LinearLayout viewref;
	private Favorites favorites;
	private EditText freetext;
	private ImageButton freetextCancel, sort, reorder;
	/**
	 * Last measured soft-keyboard height in pixels, 0 when hidden; resizeScreen subtracts it from
	 * the layout height while keyboardVisible is true.
	 */
	int heightDiff = 0;
	/**
	 * editMode is true while the search field holds text; isFavorite restricts the list to
	 * favorites; isAscending is the current sort direction passed to PointHelper.flatList.
	 */
	private boolean editMode = false, isAscending = true, isFavorite = false;
	/**
	 * Row index remembered between the long click and the yes/no dialog answer, then reset to -1.
	 */
	private int deletePosition;
	private String sortString;
	/**
	 * Static, so the popup outlives this activity instance and is handed back to view.quickaction
	 * each time the screen is built.
	 */
	public static QuickAction quickAction;
	/**
	 * The load task most recently started by asyncBuildList; onStop checks its status to decide
	 * whether to reload on the next start.
	 */
	OffThreadUpdateList buildlist;
	private boolean reloadOnStart = false;
	/**
	 * Maps each download target path to the id of the point that wants it, so downloadUpdate only
	 * refreshes for images started by photos().
	 */
	HashMap<String, String> imageLookupList;
	/**
	 * handicap and townId are the active filters applied by newObjects; photodownload remembers
	 * the photo switch so renewList can detect a change.
	 */
	private boolean handicap, photodownload;
	private String townId;
	boolean keyboardVisible;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		actions = null;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A load cut short by the activity stopping is flagged so onStart can rerun it;
		// cancel(true) then makes onPostExecute skip the stale result.
		if (buildlist.getStatus() != AsyncTask.Status.FINISHED) {
			reloadOnStart = true;
		}
		buildlist.cancel(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (reloadOnStart) {
			reloadOnStart = false;
			// Reloads from disk rather than reusing pointObjects, because the interrupted task may
			// never have assigned them.
			asyncBuildList(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		webImageCenter = new ImageDownloader(this);
		favorites = new Favorites(this);
		listAdapter = new PointsListAdapter(this);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Only a PARENT value of MAP marks the caller as the map screen.
			if (((String) bundle.get("PARENT")).equals("MAP")) {
				this.parentIsMap = true;
			}
		}

		// Filters start cleared; they are only read from options again by filtersToApply, which
		// runs after the options screen returns.
		handicap = false;
		townId = null;
		this.photodownload = MobApp.options.switchPhotoDL;

		// Sorting starts by distance when a usable centre point exists, otherwise by
		// SortStrings.categoryUp.
		this.sortString = firstSort();

		pointObjects = new ArrayList<PointObj>();
		// objects aliases the same empty list so buildScreen can set up the adapter and disable
		// the search field before any data is loaded.
		objects = pointObjects;
		if (buildScreen()) {
			MobApp.setScreen(SCREEN_LABEL);
			pointObjects();
		}
	}

	/**
	 * Copies the handicap switch, photo switch and selected town from shared options into the
	 * fields newObjects and concordSearch read; it always returns true.
	 */
	private boolean filtersToApply() {
		handicap = MobApp.options.switchHandicap;
		this.photodownload = MobApp.options.switchPhotoDL;
		townId = MobApp.options.selectionTownId();
		return true;
	}

	/**
	 * Prefers the user's own location; if Proximity rejects it, falls back to the selected
	 * coordinates, and returns null when neither passes, which hides distance sorting.
	 */
	private LatLng centerpoint() {
		LatLng centerpoint = MobApp.options.user;
		boolean ok = Proximity.verifyCenterpoint(centerpoint);
		if (!ok) {
			centerpoint = MobApp.options.selectionCoordinates();
			ok = Proximity.verifyCenterpoint(centerpoint);
			centerpoint = ok ? centerpoint : null;
		}
		return centerpoint;
	}

	/**
	 * Shows an empty list first, which also disables the search field, then starts a disk load to
	 * fill it.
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
		// Keeps the current keyboard offset so a rotation while typing still leaves room for the
		// keyboard.
		resizeScreen(this.heightDiff);
	}

	public boolean onKeyDown(int keycode, KeyEvent event) {
		boolean keybreak = true;
		switch (keycode) {
		case KeyEvent.KEYCODE_MENU:
			// The menu key first closes the keyboard and leaves search mode, as back does.
			if (editMode) {
				keyboardHide();
				stopEditMode();
			}
			// When the action menu is not enabled this case falls through to default, so the
			// system handles the menu key.
			if (ActionStrings.activateActionMenu(view.actionMenuCount)) {
				actionMenu("$AM|U[EXT]");
				keybreak = true;
				break;
			}
		default:
			keybreak = super.onKeyDown(keycode, event);
			break;
		}
		return keybreak;
	}

	/**
	 * Opens the shared quickAction popup anchored on the action-bar button whose id matches
	 * ICO_390; if no such button is touchable, nothing is shown.
	 */
	private void actionMenu(String action) {
		ArrayList<View> touchables = view.actionbar.getTouchables();
		for (View v : touchables) {
			if (v instanceof ImageButton) {
				if (v.getId() == EnumIconIds.ICO_390.getIconId()) {
					quickAction.show(v);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (editMode) {
			keyboardHide();
			stopEditMode();
		}

		// callback always returns true, so back always sets a cancelled result carrying the BACK
		// action and then finishes.
		boolean goBack = callback("BACK", false);
		if (goBack) {
			goBack();
		}
	}

	private boolean callback(String action, boolean isOk) {
		// 0 is Activity.RESULT_CANCELED; only isOk switches to RESULT_OK, which the caller needs
		// in order to act on the returned action.
		int result = 0;
		if (isOk) {
			result = RESULT_OK;
		}

		Intent intent = new Intent();
		intent.putExtra("ACTION", action);

		if (this.parentIsMap) {
			// Only a $TM request going back to the map carries the list, with section header rows
			// stripped by PointHelper.removeSections.
			if (action.equalsIgnoreCase("$TM")) {
				intent.putParcelableArrayListExtra("MAPPOINTS",
						(ArrayList<PointObj>) PointHelper.removeSections(objects));
			}
		}
		setResult(result, intent);
		return true;
	}

	public void goBack() {
		if (quickAction != null) {
			// visible is forced to true just before dismiss.
			quickAction.visible = true;
			quickAction.dismiss();
		}
		if (webImageCenter != null) {
			// Stops pending image downloads so they do not call back into a finished activity.
			webImageCenter.cancelTasks();
		}
		MobApp.clearScreen();
		finish();
	}

	public void onClick(View view) {
		if (quickAction != null && quickAction.visible) {
			quickAction.dismiss();
		}

		// While searching, any button press only clears the search text and keyboard; the button's
		// own action is not run.
		if (editMode) {
			keyboardHide();
			stopEditMode();
		} else {
			// Button ids are resolved to action strings through the actions mapping built by the
			// screen and extended in updateSort.
			String action = ActionStrings.fromInt(view.getId(), actions);
			MobApp.hitAction("button", action + " => " + view.getContentDescription());
			this.actionHandling(action);
		}
	}

	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Highlights the tapped row and un-highlights the previously selected one; currentIndex is
		// also what updateFavorites later uses as the row to change.
		view.setBackgroundColor(this.listAdapter.colorBaseSelected);
		int oldIndex = this.listAdapter.currentIndex;
		this.listAdapter.currentIndex = position;
		if (oldIndex != -1 && oldIndex != position) {
			// Child views only exist for visible rows, so the adapter position is offset by the
			// first visible position; an off-screen old row gives null and is skipped.
			view = adapter.getChildAt(oldIndex - adapter.getFirstVisiblePosition());
			if (view != null) {
				view.setBackgroundColor(this.listAdapter.colorBase);
				this.listAdapter.notifyDataSetChanged();
				listview.invalidate();
			}
		}

		PointObj object = this.listAdapter.objects.get(position);

		keyboardHide();

		if (object != null) {
			String action = object.action;
			if (Strings.stringOk(action)) {
				actionHandling(action);
			}
		}
	}

	public boolean onItemLongClick(AdapterView<?> adapter, View view, int pos, long id) {
		this.deletePosition = pos;
		// The long-pressed index is stored because the dialog answer arrives later in
		// onClick(DialogInterface, int).
		String message = Lang.str(Lang.HISTORY_DEL_MESSAGE) + "\n"
				+ this.listAdapter.objects.get(pos).title;
		Dialogs.yesNoDialog(this, Lang.str(Lang.HISTORY_DEL_TITLE), message, Lang.str(Lang.HISTORY_DEL_YESBUTTON),
				Lang.str(Lang.HISTORY_DEL_NOBUTON), this);

		return true;
	}

	public void onClick(DialogInterface dialog, int delete) {
		if (delete == DialogInterface.BUTTON_POSITIVE) {
			// Only the positive button deletes; either way the stored position is cleared
			// afterwards.
			remove(listAdapter.objects.get(this.deletePosition));
		}
		this.deletePosition = -1;
		dialog.dismiss();
	}

	public void remove(PointObj object) {
		// toggleFavorite(true, id) removes the id from favorites, so deleting a history entry also
		// drops it from favorites.
		if (object.isFavorite) {
			this.toggleFavorite(true, object.id);
		}
		// The list reloads from disk only when the history store reports the removal succeeded.
		if (HistoryEntriesActions.remove(object.id)) {
			boolean fromDisk = true;
			this.asyncBuildList(fromDisk);
		}
	}

	private void actionHandling(String action) {
		if (Strings.stringOk(action)) {
			// SEARCH is rewritten into an options action string and then resolved like any other
			// action below.
			if (action.equalsIgnoreCase("SEARCH")) {
				action = "$OP|U[]";
			}

			if (action.equalsIgnoreCase("BACK")) {
				onBackPressed();
			} else if (action.equalsIgnoreCase("NOACTION")) {
				return;
			} else if (action.equalsIgnoreCase("RESET")) {
				resetHistory();
				return;
			} else if (action.equalsIgnoreCase("CANCEL")) {
				keyboardHide();
				return;
			} else if (action.equalsIgnoreCase("SORT")) {
				showSortingOptionsList();
				return;
			} else if (action.equalsIgnoreCase("REVERSE")) {
				reversOrder();
				return;
			} else if (action.equalsIgnoreCase("$TM")) {
				// Launched from the map: hand the points back and close instead of stacking a
				// second map.
				if (this.parentIsMap) {
					boolean goBack = callback(action, true);
					if (goBack) {
						goBack();
					}
					return;
				}
				openActivityForResult(MappingActivity.class, action, ActionStrings.ACTIVITYRESULT_MAP);
				return;
			} else if (action.equalsIgnoreCase("FAVORITES")) {
				favoritesOnly();
				return;
			} else if (ActionStrings.actionMenu(action)) {
				actionMenu(action);
				return;
			}

			// Actions without a target activity go to ActionStrings.contactActions; a target of
			// this same activity is ignored.
			Class<?> classRef = ActionStrings.activityToOpen(action);
			if (classRef == null) {
				ActionStrings.contactActions(action, this);
				return;
			} else if (classRef.equals(HistoryActivity.class)) {
				return;
			} else if (classRef.equals(PageActivity.class)) {
				openActivityForResult(classRef, action, ActionStrings.ACTIVITYRESULT_PAGE);
			} else if (classRef.equals(WebPageActivity.class)) {
				// WebPageActivity opens only if Network.checkNetworkOk passes; the alert flag lets
				// it warn the user otherwise.
				boolean alert = true;
				if (Network.checkNetworkOk(this, alert)) {
					openActivityForResult(classRef, action, ActionStrings.ACTIVITYRESULT_WEBPAGE);
				}
				return;
			} else if (classRef.equals(OptionsActivity.class)) {
				openActivityForResult(classRef, action, ActionStrings.ACTIVITYRESULT_OPTIONS);
			} else if (classRef.equals(MappingActivity.class)) {
				if (this.parentIsMap) {
					boolean goBack = callback(action, true);
					if (goBack) {
						goBack();
					}
					return;
				}
				openActivityForResult(MappingActivity.class, action, ActionStrings.ACTIVITYRESULT_MAP);
			} else {
				// Any other target is left to the caller: the action is returned with RESULT_OK
				// and this screen finishes.
				boolean goBack = callback(action, true);
				if (goBack) {
					goBack();
				}
			}
		}
	}

	public void openActivityForResult(Class<?> c, String action, int result) {
		if (quickAction != null && quickAction.visible) {
			quickAction.dismiss();
		}

		Intent intent = IntentActions.openActivityForResult(c, action, this);
		// The map receives the current visible points without section rows; the handicap and town
		// filters are passed as marker extras.
		if (action.equalsIgnoreCase("$TM")) {
			intent.putParcelableArrayListExtra("MAPPOINTS",
					(ArrayList<PointObj>) PointHelper.removeSections(objects));
		}
		if (handicap) {
			intent.putExtra("HANDICAP", "HANDICAP");
		}
		if (Strings.stringOk(townId)) {
			intent.putExtra("PROXIMITY", "PROXIMITY");
		}
		startActivityForResult(intent, result);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every child result is expected to carry an ACTION extra.
		String action = data.getStringExtra("ACTION");

		// A child that went back may report a favorite change and whether browsing happened;
		// action is then cleared so BACK is not dispatched again here.
		if (action.equalsIgnoreCase("BACK")) {
			String favoriteState = data.getStringExtra("FAVORITE_STATE");
			String favoriteUid = data.getStringExtra("FAVORITE_UID");
			updateFavorites(favoriteUid, favoriteState);
			renewList();

			if (Strings.stringOk(data.getStringExtra("BROWSING"))) {
				boolean fromDisk = true;
				asyncBuildList(fromDisk);
			}
			action = null;
		}

		// A confirmed options screen reapplies filters and refreshes the rows; its action is not
		// forwarded.
		if ((requestCode == ActionStrings.ACTIVITYRESULT_OPTIONS) && (resultCode == RESULT_OK)) {
			evaluateOptions();
			action = null;
			updateList();
		}

		// Any other confirmed action from a child is run here, so a child screen can ask this one
		// to navigate on its behalf.
		if ((resultCode == RESULT_OK) && Strings.stringOk(action)) {
			this.actionHandling(action);
		}
	}

	/**
	 * state starts as whether favoriteUid is already in the adapter's favorites list; it is
	 * flipped only when the reported state disagrees. For example, uid listed and FAVORITE_STATE
	 * NO gives state false, and the row at currentIndex is unmarked; uid listed and YES changes
	 * nothing.
	 */
	public void updateFavorites(String favoriteUid, String favoriteState) {
		boolean state = false;
		for (String uid : this.listAdapter.favoritesList) {
			if (uid.equals(favoriteUid)) {
				state = true;
				break;
			}
		}
		if (Strings.stringOk(favoriteState)) {
			if ((state && favoriteState.equals("NO")) || (!state && favoriteState.equals("YES"))) {
				state = state ? false : true;
				int position = this.listAdapter.currentIndex;
				PointObj cell = this.listAdapter.objects.get(position);
				cell.setFavorite(state);
				this.listAdapter.updateFavorites();
			}
		}
	}

	/**
	 * Redraws rows only when the photo-download switch changed while a child screen was open, so
	 * images appear or disappear.
	 */
	public void renewList() {
		boolean renewList = false;
		boolean photodownloadNew = MobApp.options.switchPhotoDL;
		if (this.photodownload != photodownloadNew) {
			renewList = true;
			this.photodownload = photodownloadNew;
		}

		if (renewList) {
			this.listAdapter.notifyDataSetChanged();
			listview.invalidate();
		}
	}

	/**
	 * The comparisons run before filtersToApply overwrites handicap and townId, so they see the
	 * old values. Only a changed handicap switch or a changed town, including a cleared one,
	 * reloads from disk.
	 */
	public void evaluateOptions() {
		// Any filter change needs a fresh disk read, since newObjects applies the filters while
		// reading; without a change only the filter button highlight is refreshed.
		boolean newdata = false;
		if (this.handicap != MobApp.options.switchHandicap) {
			newdata = true;
		}
		String townNew = MobApp.options.selectionTownId();
		if ((Strings.stringOk(townNew) != Strings.stringOk(this.townId))
				|| (Strings.stringOk(townNew) && !townNew.equals(this.townId))) {
			newdata = true;
		}
		if (this.filtersToApply()) {
			if (newdata) {
				boolean fromDisk = true;
				this.asyncBuildList(fromDisk);
			} else {
				this.concordSearch();
			}
		}
	}

	public void updateList() {
		this.listAdapter.updateFavorites();
		this.listAdapter.notifyDataSetChanged();
		listview.invalidate();
	}

	// ---dataupdate off the main thread---------------------------------------
	private void asyncBuildList(boolean fromDisk) {
		this.view.informer.userInform(Lang.str(Lang.INFO_TXT_LOADINGDATA));
		this.objects = new ArrayList<PointObj>();
		this.listAdapter.updateObjects(objects);
		listAdapter.notifyDataSetChanged();
		buildlist = new OffThreadUpdateList(this, fromDisk);
		buildlist.execute();
	}

	/**
	 * doInBackground only reads history from disk on a worker thread. pointObjects and objects
	 * are reassigned and handed to the adapter in onPostExecute on the main thread.
	 */
	private class OffThreadUpdateList extends AsyncTask<Void, Void, Void> {
		/**
		 * When fromDisk is false the task reads nothing and onPostExecute only regroups the
		 * existing pointObjects with the current sort and favorites flags.
		 */
		private boolean fromDisk = false;
		/**
		 * Set by onCancelled so a cancelled task leaves the fields and screen untouched.
		 */
		private boolean cancel = false;
		private Context context;
		private List<PointObj> loaded;

		public OffThreadUpdateList(Context context, boolean fromDisk) {
			super();
			this.fromDisk = fromDisk;
			this.context = context;
		}

		public Void doInBackground(Void... unused) {
			if (fromDisk) {
				// Runs on the worker thread and reads the handicap and townId fields as they are
				// at that moment.
				loaded = newObjects();
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			cancel = true;
		}

		// onPostExecute
		public void onPostExecute(Void unused) {
			if (!cancel) {
				if (fromDisk) {
					pointObjects = loaded;
				}
				// Order matters: rebuildList produces objects, updateObjects gives them to the
				// adapter and fetches photos, concordSearch syncs the filter button.
				rebuildList(false);
				updateObjects();
				concordSearch();
				// An empty result raises an informational popup; the loading message is removed in
				// every non-cancelled case.
				if (objects != null && objects.size() <= 0) {
					Dialogs.popupOK(Lang.str(Lang.INFO_TITLE_LISTEMPTY), Lang.str(Lang.INFO_TXT_LISTEMPTY), context);
				}
				view.informer.userInformCancel();
			}
		}
	}

	private boolean rebuildList(boolean fromDisk) {
		if (fromDisk) {
			pointObjects = newObjects();
		}
		List<PointObj> pointSectionObjects;
		// setSection groups pointObjects by the current sort key; flatList turns the groups into
		// one list honouring the favorites-only flag and direction.
		pointSectionObjects = PointHelper.setSection(pointObjects, sortString);
		objects = PointHelper.flatList(pointSectionObjects, this.isFavorite, isAscending);
		if ((objects != null) && (objects.size() <= 0)) {
			if (this.sortString.equals("Distance")) {
				pointSectionObjects = PointHelper.setSection(pointObjects, sortString);
				objects = PointHelper.flatList(pointSectionObjects, this.isFavorite, isAscending);
			}
		}
		return true;
	}

	/**
	 * Enables the search field and its cancel button only when at least one row is shown, and
	 * refreshes distances from the current centre point.
	 */
	private void updateObjects() {
		photos();

		if (quickAction != null && quickAction.visible) {
			quickAction.dismiss();
		}
		if (listAdapter != null) {
			listAdapter.updateDistancePoint(this.centerpoint());
			listAdapter.updateObjects(objects);
			listAdapter.notifyDataSetChanged();
		}
		if (listview != null) {
			listview.invalidate();
		}

		if (objects != null && objects.size() >= 1) {
			freetextCancel.setEnabled(true);
			freetext.setEnabled(true);
		} else {
			freetextCancel.setEnabled(false);
			freetext.setEnabled(false);
		}
		this.concordSearch();
	}

	private void concordSearch() {
		boolean selected = false;
		// The filter button shows as selected while a handicap or town filter is active; only the
		// first button with ICO_076's id is changed.
		if (handicap || Strings.stringOk(townId)) {
			selected = true;
		}

		for (int i = 0; i < view.actionbar.getChildCount(); i++) {
			View nextChild = view.actionbar.getChildAt(i);
			if (nextChild instanceof ImageButton) {
				if (nextChild.getId() == EnumIconIds.ICO_076.getIconId()) {
					((ImageButton) nextChild).setSelected(selected);
					break;
				}
			}
		}
	}

	// select-objects
	public List<PointObj> newObjects() {
		// Always returns a list, empty when the store returns null or nothing; null entries are
		// dropped.
		List<PointObj> newObjects = new ArrayList<PointObj>();
		List<PointObj> entryObjects = HistoryEntriesActions.historicPointObjects(centerpoint());
		if (entryObjects != null) {
			if (entryObjects.size() > 0) {
				boolean filterHandicap = this.handicap;
				boolean filterTownId;
				filterTownId = false;
				if (Strings.stringOk(townId)) {
					filterTownId = true;
				}

				int count = entryObjects.size();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						PointObj object = entryObjects.get(i);
						if (object != null) {
							// A point is kept only if it passes every active filter:
							// handicap-accessible when the handicap filter is on, and in the
							// selected town when one is set.
							if (filterHandicap) {
								if (!object.handicap) {
									object = null;
								}
							}
							if (object != null) {
								if (filterTownId) {
									if (!object.townId.equals(this.townId)) {
										object = null;
									}
								}
							}
						}
						if (object != null) {
							newObjects.add(object);
						}
					}

					return newObjects;
				}
			}
		}
		return newObjects;
	}

	private void resetHistory() {
		// Clears all favorites first, then deletes the history file; the list reloads only if the
		// file deletion succeeded.
		favorites.removeAll();
		if (HistoryEntriesActions.killFile()) {
			boolean fromDisk = true;
			asyncBuildList(fromDisk);
		}
	}

	// ---process photos------------------------------------------------------
	private boolean photos() {
		// Walks the shown rows from last to first; for each row with an id and image it tries, in
		// order, an existing local jpg, a copy from bundled resources, then a web download when
		// online.
		if (this.wantsPhotos()) {
			imageLookupList = new HashMap<String, String>();
			if (objects != null) {
				int lastindex = objects.size() - 1;
				for (int i = lastindex; i > -1; i--) {
					PointObj obj = objects.get(i);
					if (obj != null) {
						if (Strings.stringOk(obj.id)) {
							if (Strings.stringOk(obj.image)) {
								String image = obj.image;
								if (!Images.hasExt(image)) {
									// Names without an extension are given a .jpg form through
									// Directories.filename before the lookups below.
									image = Directories.filename(image, ".jpg", true);
								}
								boolean ok = Images.jpgPathCheck(this, image);
								if (!ok) {
									ok = Images.resourceCopy(this, image);
									if (!ok) {
										String targetPath = Images.jpgPath(this, image);
										ok = Connectivity.checkNetworkOk(this);
										if (ok) {
											String source = Images.webResource(this, image);
											if (webImageCenter != null) {
												webImageCenter.download(source, targetPath, this.viewref);
												// Only downloads actually started are recorded,
												// keyed by target path, for downloadUpdate to match.
												imageLookupList.put(targetPath, obj.id);
											}
										}
									}
								}
							}
						}
					}
				}
				return true;
			}
		}
		return true;
	}

	/**
	 * Called with a finished download's path; rows are redrawn only if the path was requested by
	 * photos() and the file now exists. It always returns true.
	 */
	public boolean downloadUpdate(String destinationPath) {
		if (this.wantsPhotos()) {
			if (Strings.stringOk(imageLookupList.get(destinationPath))) {
				File file = new File(destinationPath);
				if (file.exists()) {
					this.listAdapter.notifyDataSetChanged();
					this.listview.invalidate();
				}
			}
		}
		return true;
	}

	private boolean wantsPhotos() {
		boolean wantsPhotos = false;
		// Photos are on unless the photos preference holds something other than ON, with ON as the
		// default.
		if (SettingsFiles.retreivePrefs("photos", "ON").equals("ON")) {
			wantsPhotos = true;
		}
		return wantsPhotos;
	}

	private void showSortingOptionsList() {
		if (quickAction != null && quickAction.visible) {
			quickAction.dismiss();
		}

		String[] sortingOptions = sortStrings();
		int count = sortingOptions.length;
		// One extra slot holds the cancel entry, so its index equals the number of sort options.
		String[] items = new String[count + 1];
		for (int i = 0; i < count; i++) {
			items[i] = sortingOptions[i];
		}
		items[count] = Lang.str(Lang.INFO_TXT_CANCEL_ITEM);
		String title = Lang.str(Lang.INFO_TITLE_SORTOPTIONS);
		Dialogs.listDialog(items, title, this);
	}

	private void reversOrder() {
		// Flips direction, switches the sort key to its inverse and regroups the loaded points
		// without rereading disk.
		if (this.isAscending) {
			this.isAscending = false;
		} else {
			isAscending = true;
		}

		String sortStringNew = SortStrings.inverseSort(this.sortString);
		updateSort(sortStringNew);

		boolean fromDisk = false;
		this.asyncBuildList(fromDisk);
	}

	private void favoritesOnly() {
		boolean changeState = true;
		// toggleState(true) flips the favorites button and returns its new state, which becomes
		// the favorites-only flag.
		isFavorite = toggleState(changeState);
		boolean fromDisk = false;
		this.asyncBuildList(fromDisk);
	}

	public void onListDialogItemSelected(int position, String item) {
		// Positions below the number of sort options are real choices; the last position is the
		// cancel entry and does nothing. With three options, position 3 is cancel.
		if (position < sortStrings().length) {
			updateSort(item);
			isAscending = sortOrder(item);
			sortString = item;
			boolean fromDisk = false;
			asyncBuildList(fromDisk);
		}
	}

	/**
	 * Finds the first touchable button with id 360 or 362. With changeState true it flips that
	 * button and returns the new selection; with false it only reports it. If no such button
	 * exists, the result is true.
	 */
	public boolean toggleState(boolean changeState) {
		boolean concordedstate = true;
		ArrayList<View> touchables = view.actionbar.getTouchables();
		for (View v : touchables) {
			if (!(v instanceof ImageButton)) {
				continue;
			}
			int uid = v.getId();
			if (uid != 360 && uid != 362) {
				continue;
			}

			ImageButton favorite = (ImageButton) v;

			if (favorite.isSelected()) {
				if (changeState) {
					concordedstate = false;
					favorite.setSelected(concordedstate);
				}
			} else if (!favorite.isSelected()) {
				if (changeState) {
					favorite.setSelected(concordedstate);
				} else {
					concordedstate = false;
				}
			}
			break;
		}
		return concordedstate;
	}

	/**
	 * value is the entry's current favorite state: true removes the id from favorites, false adds
	 * it.
	 */
	public void toggleFavorite(boolean value, String id) {
		if (value) {
			this.favorites.remove(id);
		} else {
			this.favorites.add(id);
		}
	}

	private String[] sortStrings() {
		boolean hasDistance = false;
		// Distance sorting is offered only when centerpoint finds a usable location.
		if (centerpoint() != null) {
			hasDistance = true;
		}
		return SortStrings.historySortStrings(hasDistance);
	}

	private String firstSort() {
		String firstSort = SortStrings.categoryUp();
		if (centerpoint() != null) {
			firstSort = "Distance";
		}
		return firstSort;
	}

	private boolean sortOrder(String sortString) {
		return SortStrings.isAscending(sortString);
	}

	/**
	 * Replaces the sort button with a new one labelled with the sort key; it always returns true,
	 * so buildScreen always goes on to add the reorder button.
	 */
	private boolean updateSort(String text) {
		this.sortString = text;

		// Get screen metrics
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Conserve layout ratio
		SizeObject layout = Screen.layout(dm);

		if (this.sort != null) {
			view.removeView(sort);
			this.sort = null;
		}
		this.sort = new ImageButton(this);
		int uid = 364;
		// Button 364 is mapped to SORT only if no action is mapped yet, so onClick can resolve it
		// without duplicating the mapping.
		if (!Strings.stringOk(ActionStrings.fromInt(uid, actions))) {
			int[] integers = new int[] { uid };
			String[] strings = new String[] { "SORT" };
			actions = ActionStrings.actionmapping(actions, integers, strings);
		}
		boolean semiTransparent = false;
		String comment = Lang.str(Lang.LIST_ORDER_COMMENT);
		sort = ScreenObjects.buttonBaseLayout(sort, uid, comment);
		sort = ResizeOnScreen.settextbutton(text, EnumScreenElementIds.SE_SORTBUTTON, semiTransparent, sort, layout);
		sort.setOnClickListener(this);
		sort = ResizeOnScreen.resizeNormalImageButton(EnumScreenElementIds.SE_FULLCENTER_PARTIAL_SORT,
				sort, layout);
		view.addView(sort);
		return true;
	}

	/**
	 * Leaving search rebuilds the grouped list from pointObjects, resyncs isFavorite with the
	 * button and lays out the screen as if no keyboard were shown.
	 */
	private void stopEditMode() {
		if (this.editMode) {
			this.editMode = false;
			rebuildList(false);
			this.listAdapter.updateObjects(objects);
			boolean changeState = false;
			isFavorite = toggleState(changeState);
			resizeScreen(0);
		}
	}

	private void setToEditMode(String fragment) {
		if (Strings.stringOk(fragment)) {
			this.editMode = true;
			// Searches the full pointObjects rather than the shown rows, honouring the
			// favorites-only flag; a null result becomes an empty list.
			objects = PointHelper.searchOnFlatList(pointObjects, isFavorite, fragment);
			if (objects == null) {
				objects = new ArrayList<PointObj>();
			}
			this.listAdapter.updateObjects(objects);
			resizeScreen(this.heightDiff);
		}
	}

	private void keyboardHide() {
		// Clearing the text fires the text watcher, which calls stopEditMode, so hiding the
		// keyboard also leaves search mode.
		freetext.setText("");
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = this.getCurrentFocus();
		if (v != null) {
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			freetext.clearFocus();
		}
	}

	private boolean buildScreen() {
		// Get screen metrics
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Conserve layout ratio
		SizeObject layout = Screen.layout(dm);

		// Create screen view
		view = new Screen(this, layout.ratio, SCREEN_ID);

		// Track the soft keyboard through the height difference between root view and screen
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// A root view taller than the screen view by more than 50 pixels is taken as a
				// shown keyboard; a difference below 50 while visible counts as hidden, and
				// exactly 50 changes nothing.
				int diffHeight = view.getRootView().getHeight() - view.getHeight();

				if (keyboardVisible && diffHeight < 50) {
					keyboardVisible = false;
					if (diffHeight != heightDiff) {
						heightDiff = 0;
						resizeScreen(heightDiff);
					}
				}

				if (diffHeight > 50) {
					keyboardVisible = true;
					if (diffHeight != heightDiff) {
						heightDiff = diffHeight;
						resizeScreen(heightDiff);
					}
				}
			}
		});

		// Build components
		actions = view.buildScreen(layout);

		// Reuses the static popup from any earlier instance when building the action bar.
		quickAction = view.quickaction(layout, quickAction);

		// listview on zone partielle_centre
		listview = ScreenObjects.listview(this, EnumScreenElementIds.SE_FULLCENTER_MINUSBAR, layout);
		listview.setOnItemClickListener(this);
		int color = MobApp.colors.getColor("screenbackground");
		listview.setBackgroundColor(color);
		listview.setCacheColorHint(color);
		ColorDrawable invisibleDivider = new ColorDrawable(Color.WHITE);
		listview.setDivider(invisibleDivider);
		listview.setDividerHeight(1);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listview.setFastScrollEnabled(true);
		listview.setOnItemLongClickListener(this);
		listview.setLongClickable(true);

		// The adapter is set up with the empty objects list here; rows arrive later through
		// updateObjects.
		listAdapter.setupAdapter(objects, layout.ratio, layout.w);
		listview.setAdapter(listAdapter); // list imposed on screen

		view.addView(listview);

		int uid = 373;
		String text = Lang.str(Lang.FREECANCEL_ANNULER);
		EnumScreenElementIds elementId = EnumScreenElementIds.SE_FULLCENTER_FREETEXTCANCEL;
		freetextCancel = new ImageButton(this);
		freetextCancel = ScreenObjects.buttonBaseLayout(freetextCancel, uid, text);
		freetextCancel = ResizeOnScreen.setActiveIconImage(EnumIconIds.fromInt(uid), null, elementId,
				freetextCancel, layout);
		freetextCancel.setOnClickListener(this);
		freetextCancel = ResizeOnScreen.resizeNormalImageButton(elementId, freetextCancel, layout);
		view.addView(freetextCancel);

		// firstSort also sets sortString and creates the sort button.
		if (updateSort(firstSort())) {

			this.reorder = new ImageButton(this);
			uid = 367;
			text = "Inverser l'ordre";
			this.reorder = ScreenObjects.buttonBaseLayout(reorder, uid, text);
			this.reorder = ResizeOnScreen.setActiveIconImage(EnumIconIds.fromInt(uid), null,
					EnumScreenElementIds.SE_FULLCENTER_PARTIAL_AFFINE, this.reorder, layout);
			this.reorder.setOnClickListener(this);
			this.reorder = ResizeOnScreen.resizeNormalImageButton(
					EnumScreenElementIds.SE_FULLCENTER_PARTIAL_AFFINE, this.reorder, layout);
			view.addView(reorder);
		}

		elementId = EnumScreenElementIds.SE_FULLCENTER_PARTIAL_FREETEXT;
		this.freetext = ScreenObjects.freetextView(this, elementId, layout);
		freetext.setHint(Lang.str(Lang.FREETEXT_TYPETITLE));
		freetext = EditTextView.format(freetext, EditTextView.color(), EditTextView.backgroundcolor());
		freetext = ScreenObjects.resizeFreetextView(freetext, elementId, layout);
		freetext.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable text) {
				boolean stopEditMode = true;
				if (text != null) {
					if (text.length() > 0) {
						stopEditMode = false;
					}
				}
				if (stopEditMode) {
					HistoryActivity.this.stopEditMode();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				boolean stopEditMode = true;
				if (text != null) {
					if (text.length() > 0) {
						// Each keystroke reruns the search over pointObjects with the whole
						// current text.
						HistoryActivity.this.setToEditMode(text.toString());
						stopEditMode = false;
					}
				}
				if (stopEditMode) {
					HistoryActivity.this.stopEditMode();
				}
			}
		});
		view.addView(freetext);

		// search input disabled while the list is empty
		if (objects == null || objects.size() < 1) {
			freetextCancel.setEnabled(false);
			freetext.setEnabled(false);
		}

		view.informer(this, layout, false);
		view.informer.userInform(Lang.str(Lang.INFO_TXT_LOADINGDATA));

		// Build screen
		setContentView(view);
		return true;
	}

	private void resizeScreen(int keyboardHeight) {
		// Get screen metrics
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Conserve layout ratio
		SizeObject layout = Screen.layout(dm);

		// The keyboard height shrinks the layout only while keyboardVisible; otherwise the full
		// display height is used.
		if (keyboardVisible) {
			layout.h -= keyboardHeight;
		}

		EnumScreenElementIds elementId = EnumScreenElementIds.SE_FULLCENTER_PARTIAL_FREETEXT;
		freetext = ScreenObjects.resizeFreetextView(freetext, elementId, layout);

		if (this.freetextCancel != null) {
			elementId = EnumScreenElementIds.SE_FULLCENTER_FREETEXTCANCEL;
			freetextCancel = ResizeOnScreen.resizeNormalImageButton(elementId, freetextCancel, layout);
		}

		// The adapter gets the new width so row layout matches the resized list.
		listAdapter.updateWidth(layout.w);
		listview = ResizeOnScreen.listview(listview, EnumScreenElementIds.SE_FULLCENTER_MINUSBAR, layout);
		listview.invalidate();
	}

	@Override
	public void onFavoritesProcessed(String task, boolean success, String uid, int stateImage) {
	}

	@Override
	public void onFavoritesError() {
	}

	@Override
	public void onHistoryEntriesProcessed(String task, boolean success, String uid, int stateImage) {
	}

	@Override
	public void onHistoryEntriesError(String task, String uid) {
	}

}
