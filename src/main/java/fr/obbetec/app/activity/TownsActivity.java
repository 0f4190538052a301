/*
 * Lets the user pick a town from a sectioned list and returns it to the caller. onCreate reads an
 * optional preselected town from the intent. buildScreen lays out the list, a free-text filter
 * with a cancel button and a letter quick index, then an AsyncTask loads towns off the UI thread,
 * swaps them in and scrolls to the preselected town. Typing swaps the shown list (objects) from
 * the full list (towns) to a filtered one, and clearing the text swaps it back. A layout listener
 * measures the soft keyboard so the screen can be resized around it. Picking a row returns
 * RESULT_OK with name, id and position, while back returns RESULT_CANCELED.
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.app.language.Lang;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.KeyValObject;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.listadapter.options.OptionsUpdateListener;
import fr.obbetec.listadapter.towns.TownListAdapter;
import fr.obbetec.mod.actionstrings.ActionStrings;
import fr.obbetec.mod.towns.DbTowns;
import fr.obbetec.mod.towns.Town;
import fr.obbetec.mod.towns.TownHelper;
import fr.obbetec.mod.towns.TownSection;
import fr.obbetec.view.dialogs.QuickAction;
import fr.obbetec.view.draw.EnumIconIds;
import fr.obbetec.view.draw.ResizeOnScreen;
import fr.obbetec.view.draw.SizeObject;
import fr.obbetec.view.layout.EditTextView;
import fr.obbetec.view.layout.EnumScreenElementIds;
import fr.obbetec.view.layout.Screen;
import fr.obbetec.view.layout.ScreenObjects;

import java.util.ArrayList;
import java.util.List;

public class TownsActivity
	extends
		Activity
	implements
		View.OnClickListener,
		AdapterView.OnItemClickListener,
		OptionsUpdateListener {

	private static final String			SCREEN_LABEL			= Lang.str(Lang.TOWN_SCREEN_LABELTOWN);
	private static final String			SCREEN_ID				= Lang.str(Lang.TOWN_SCREEN_ID);

	/**
	 * Parallel to the letters given to the quick index: entry i holds, as a decimal string, the
	 * row in objects of the i-th section header. It is null when there are five or fewer headers.
	 */
	String[]							letterIndexes;
	/**
	 * Keyboard height last measured by the layout listener, or 0 once the keyboard is found
	 * hidden; resizeScreen takes it off the layout height.
	 */
	int									heightDiff				= 0;

	/**
	 * towns is the full loaded list, and objects is what the adapter shows: the same list, or a
	 * filtered one in edit mode. Both start as one empty list until the async load replaces them.
	 */
	private List<Town>					towns;
	private List<Town>					objects;
	private ListView					listview;
	private TownListAdapter				listAdapter;
	private LinearLayout				quickIndex;
	private EditText					freetext;
	private ImageButton					freetextCancel;

	/**
	 * The selected town's name, id, row and position are set from the intent, overwritten by a row
	 * tap and sent back by callback on OK.
	 */
	private String						townName;
	private String						townId;
	private int							townIdx;
	private LatLng						town;

	/**
	 * Static popup shared across instances. onDestroy dismisses it if it is showing and clears the
	 * reference, so the next instance builds a new one.
	 */
	private static QuickAction			quickAction;
	private Screen						view;
	private List<KeyValObject>			actions;
	List<TownSection>					sectionSorted;

	/**
	 * True while objects holds filtered results instead of the full list.
	 */
	private boolean						editMode				= false;
	boolean								keyboardVisible;

	/*-
	   ***************************************************************
	   **
	   **    Activity overrides
	   **
	   ***************************************************************
	*/
	@Override
	protected void onDestroy() {

		super.onDestroy();
		this.actions = null;
		if (TownsActivity.quickAction != null) {
			if (TownsActivity.quickAction.visible) {
				TownsActivity.quickAction.dismiss();
			}
			TownsActivity.quickAction = null;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.towns = new ArrayList<Town>();
		this.objects = this.towns;

		Bundle bundle = null;
		final Intent intent = getIntent();
		bundle = intent.getExtras();

		if (bundle != null) {
			final String latlon = (String) bundle.get("LATLNG");
			final String name = (String) bundle.get("TOWNNAME");
			final String uid = (String) bundle.get("TOWNID");
			// All three extras must pass stringOk. Otherwise none is kept, no town is preselected
			// and no row is highlighted.
			if (Strings.stringOk(latlon) && Strings.stringOk(name) && Strings.stringOk(uid)) {
				this.town = Strings.convertStringToLatLng(latlon);
				this.townName = name;
				this.townId = uid;
			}
		}
		if (buildScreen()) {
			MobApp.setScreen(SCREEN_LABEL);
		}
	}

	private void asyncBuildList() {

		final OffThreadUpdateList buildlist = new OffThreadUpdateList();
		buildlist.execute();
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// The last measured keyboard height is reused, so a rotation with the keyboard shown keeps
		// the shortened layout.
		resizeScreen(this.heightDiff);
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	/*-
	   ***************************************************************
	   **
	   **    Hardware key hooks
	   **
	   ***************************************************************
	*/
	@Override
	public boolean onKeyDown(int keycode, final KeyEvent event) {

		boolean ret = true;
		switch (keycode) {

			case KeyEvent.KEYCODE_MENU:

				// When the popup opens, ret stays true and the key is consumed. Otherwise control
				// falls into default and the system handles the key.
				if (ActionStrings.activateActionMenu(this.view.actionMenuCount)) {
					actionMenu("$AM|U[EXT]");
					break;
				}
				// Fall down if action menu not activated
			default:
				ret = super.onKeyDown(keycode, event);
		}
		return ret;
	}

	/*-
	   ***************************************************************
	   **
	   **    Utilities
	   **
	   ***************************************************************
	*/
	private void actionMenu(final String actionString) {

		View currentChild;
		final ArrayList<View> touchables = this.view.actionbar.getTouchables();
		for (final View child : touchables) {
			if (child instanceof ImageButton) {
				currentChild = child;
				// 390 is the action menu button id
				if (child.getId() == EnumIconIds.ICO_390.getIconId()) {
					TownsActivity.quickAction.show(currentChild);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {

		if (callback("BACK", false)) {
			goBack();
		}
	}

	private boolean callback(final String status, final boolean isOk) {

		final Intent intent = new Intent();
		int result = RESULT_CANCELED;
		if (isOk) {
			result = RESULT_OK;
			// Only an OK result carries the town. Its position is turned into a string by Strings,
			// and a non-OK result sends just ACTION.
			intent.putExtra("TOWNNAME", this.townName);
			intent.putExtra("TOWNID", this.townId);
			intent.putExtra("LATLNG", Strings.convertLatLngToString(this.town));
		}
		intent.putExtra("ACTION", status);
		setResult(result, intent);
		return true;
	}

	public void goBack() {

		MobApp.clearScreen();
		finish();
	}

	@Override
	public void onOk() {

		// The options listener's OK returns the current town with RESULT_OK, but ACTION is "BACK".
		if (callback("BACK", true)) {
			goBack();
		}
	}

	@Override
	public void onUpdate(final List<String> keys) {

	}

	@Override
	public void onItemClick(final AdapterView<?> parent, //
	        final View view, //
	        final int position, //
	        final long id) {
		// The tapped row is tinted with the adapter's selected color. The position indexes
		// objects, the list the adapter currently shows, so in edit mode it picks from the
		// filtered results.
		view.setBackgroundColor(this.listAdapter.colorBaseSelected);
		// retrieveSelectedTownData always returns true, so a row tap always takes the OK path and
		// returns the town.
		if (retrieveSelectedTownData(this.objects.get(position))) {
			keyboardHide();
			actionHandling("OK");
		}
		else {
			keyboardHide();
			actionHandling("BACK");
		}
	}

	@Override
	public void onClick(final View view) {

		final int uid = view.getId();
		// Section of the tapped letter, read from the list shown before the text is cleared.
		final String section = (uid > 999) ? this.objects.get(Integer.parseInt(this.letterIndexes[uid - 1000])).section : null;
		// Clearing the free text fires the text watcher, which calls stopEditMode, so objects is
		// the full list again from here on.
		keyboardHide();
		if ((TownsActivity.quickAction != null) && TownsActivity.quickAction.visible) {
			TownsActivity.quickAction.dismiss();
		}
		// Ids above 999 belong to the quick index letters
		if (uid > 999) {
			// Example: uid 1003 reads letterIndexes[3]. The list scrolls to the header of that
			// row's section in the full list.
			setindex(sectionRow(section));
		}
		else {
			// Ids below 1000 are action bar or cancel buttons. They are resolved to action
			// strings, logged with their content description, and handled.
			final String action = ActionStrings.fromInt(uid, this.actions);
			MobApp.hitAction("button", action + " => " + view.getContentDescription());
			actionHandling(action);
		}
	}

	/*-
	   ***************************************************************
	   **
	   **    Action handling
	   **
	   ***************************************************************
	*/
	private void actionHandling(final String action) {

		// CANCEL only hides the keyboard and clears the filter, so the screen stays open. Strings
		// matching no branch are ignored.
		if (action.equalsIgnoreCase("BACK")) {
			onBackPressed();
		}
		else if (action.equalsIgnoreCase("NOACTION")) {
			// Do nothing
		}
		else if (action.equalsIgnoreCase("CANCEL")) {
			keyboardHide();
		}
		else if (ActionStrings.actionMenu(action)) {
			actionMenu(action);
		}
		else if (action.equalsIgnoreCase("OK")) {
			okPressed("OK");
		}
	}

	/*-
	   ***************************************************************
	   **
	   **    Action handling
	   **
	   ***************************************************************
	*/
	private void okPressed(final String action) {

		if (callback(action, true)) {
			goBack();
		}
	}

	/*-
	   ***************************************************************
	   **
	   **    Edit mode
	   **
	   ***************************************************************
	*/
	private void stopEditMode() {

		// Empty text triggers both onTextChanged and afterTextChanged. The flag makes only the
		// first call restore the list and resize.
		if (this.editMode) {
			this.editMode = false;
			this.objects = this.towns;
			this.listAdapter.updateObjects(this.objects);
			// Passing 0 keeps the full layout height. The resize also rebuilds the quick index for
			// the full list.
			resizeScreen(0);
		}
	}

	private void setToEditMode(final String fragment) {

		if (Strings.stringOk(fragment)) {
			this.editMode = true;
			this.objects = TownHelper.searchOnFlatList(this.towns, fragment);
			// A null search result becomes an empty list, so the adapter, index and row lookups
			// always get a list.
			if (this.objects == null) {
				this.objects = new ArrayList<Town>();
			}
			this.listAdapter.updateObjects(this.objects);
			// The resize rebuilds the quick index from the filtered rows and keeps the keyboard
			// height taken off the layout.
			resizeScreen(this.heightDiff);
		}
	}

	/*-
	   ***************************************************************
	   **
	   **    Keyboard
	   **
	   ***************************************************************
	*/
	private void keyboardHide() {

		// Clearing the text first ends edit mode through the text watcher. The keyboard is hidden
		// only when some view holds focus.
		this.freetext.setText("");
		final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		final View v = getCurrentFocus();
		if (v != null) {
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			this.freetext.clearFocus();
		}
	}

	/*-
	   ***************************************************************
	   **
	   **    Build screen
	   **
	   ***************************************************************
	*/
	private void setIndexes() {

		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		final SizeObject layout = Screen.layout(dm);

		// Nothing happens while the list is empty, as it is before the async load; onPostExecute
		// calls this again afterwards.
		if ((this.objects != null) && (this.objects.size() > 0)) {
			final String[] letters = extractLetters(this.objects);
			this.quickIndex = ScreenObjects.indexToLayout(this, this.quickIndex, letters, layout);
		}
	}

	private String[] extractLetters(final List<Town> townObjects) {

		List<String> letters = null;
		List<String> indexes = null;
		String[] indexesStrings = null;
		this.letterIndexes = null;
		if (townObjects != null) {
			final int count = townObjects.size();
			letters = new ArrayList<String>();
			indexes = new ArrayList<String>();
			for (int i = 0; i < count; i++) {
				final Town townObject = townObjects.get(i);
				// Rows without a position are treated as section headers. For example, headers at
				// rows 0, 3, 7, 12, 20 and 26 give six entries with letterIndexes
				// {"0","3","7","12","20","26"}. With only five headers, count is not above 5, so
				// null is returned.
				if (!townObject.hasPosition()) {
					indexes.add("" + i);
					letters.add(townObject.section);
				}
			}
		}
		if (letters != null) {
			final int count = letters.size();
			if (count > 5) {
				this.letterIndexes = new String[count];
				indexesStrings = new String[count];
				for (int i = 0; i < count; i++) {
					indexesStrings[i] = letters.get(i);
					this.letterIndexes[i] = indexes.get(i);
				}
			}
		}
		return indexesStrings;
	}

	public boolean removeIndexes() {

		View currentChild;
		// Only ImageButton children of the quick index are removed from their parents, and the
		// method always returns true.
		final ArrayList<View> touchables = this.quickIndex.getTouchables();
		for (final View child : touchables) {
			if (child instanceof ImageButton) {
				currentChild = child;
				final ViewGroup parent = (ViewGroup) currentChild.getParent();
				parent.removeView(currentChild);
			}
		}
		return true;
	}

	public void setindex() {

		if (Strings.stringOk(this.townId)) {
			// Called after the load, when objects and towns are the same list. It scans for the
			// stored town id, records the row and scrolls to it. Without a match the scroll
			// position is left unchanged.
			final int count = this.objects.size();
			for (int i = 0; i < count; i++) {
				final String townid = this.towns.get(i).getUid();
				if (this.townId.equals(townid)) {
					this.townIdx = i;
					setindex(this.townIdx);
					return;
				}
			}
		}
	}

	public void setindex(final int townIdx) {

		this.listview.setSelection(townIdx);
	}

	private int sectionRow(final String section) {

		final int count = this.objects.size();
		for (int i = 0; i < count; i++) {
			final Town townObject = this.objects.get(i);
			// Returns the first header row whose section equals the given one. Row 0 is returned
			// when section is null or no header matches.
			if (!townObject.hasPosition() && (section != null) && section.equals(townObject.section)) {
				return i;
			}
		}
		return 0;
	}

	public boolean retrieveSelectedTownData(final Town town) {

		// Overwrites the selected name, id and position with the tapped row's values, which
		// callback sends back on OK.
		this.townName = town.title;
		this.townId = town.uid;
		this.town = town.position();
		return true;
	}

	private boolean buildScreen() {

		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		final SizeObject layout = Screen.layout(dm);

		this.view = new Screen(this, layout.ratio, SCREEN_ID);
		final ViewTreeObserver vto = this.view.getViewTreeObserver();
		// Detects the soft keyboard from the height difference with the root view
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				// For example, a root view 1920 pixels high around a screen view of 1150 gives
				// 770. That is above 50, so the keyboard counts as shown and the layout loses 770
				// pixels. A difference of exactly 50 changes nothing.
				final int diffHeight = TownsActivity.this.view.getRootView().getHeight() - TownsActivity.this.view.getHeight();
				if (TownsActivity.this.keyboardVisible && (diffHeight < 50)) {
					TownsActivity.this.keyboardVisible = false;
					// A resize runs only when the difference changed from the stored one, so
					// repeated layout passes with the same height do not relayout again.
					if (diffHeight != TownsActivity.this.heightDiff) {
						TownsActivity.this.heightDiff = 0;
						resizeScreen(0);
					}
				}
				if (diffHeight > 50) {
					TownsActivity.this.keyboardVisible = true;
					if (diffHeight != TownsActivity.this.heightDiff) {
						TownsActivity.this.heightDiff = diffHeight;
						resizeScreen(TownsActivity.this.heightDiff);
					}
				}
			}
		});
		this.actions = this.view.buildScreen(layout);
		// The static popup is passed in to be built or reused.
		TownsActivity.quickAction = this.view.quickaction(layout, TownsActivity.quickAction);

		this.listview = ScreenObjects.listview(this, EnumScreenElementIds.SE_CENTERLIST_INDEX, layout);
		this.listview.setOnItemClickListener(this);
		final int color = MobApp.colors.getColor("screenbackground");
		this.listview.setBackgroundColor(color);
		this.listview.setCacheColorHint(color);
		final ColorDrawable invisibleDivider = new ColorDrawable(Color.WHITE);
		this.listview.setDivider(invisibleDivider);
		this.listview.setDividerHeight(1);
		this.listview.setFastScrollEnabled(true);
		this.listAdapter = new TownListAdapter(this, //
		        this.objects, //
		        layout.ratio, //
		        layout.w);
		// With a preselected town, the adapter is told its name so that row can be marked.
		if (Strings.stringOk(this.townName)) {
			this.listAdapter.updatSelectedTown(this.townName);
		}
		this.listview.setAdapter(this.listAdapter);
		this.view.addView(this.listview);

		// adding free text cancel button
		int uid = 373;
		String text = "Annuler";
		EnumScreenElementIds elementId = EnumScreenElementIds.SE_FULLCENTER_FREETEXTCANCEL;
		this.freetextCancel = new ImageButton(this);
		this.freetextCancel = ScreenObjects.buttonBaseLayout(this.freetextCancel, uid, text);
		this.freetextCancel = ResizeOnScreen.setActiveIconImage(//
		        EnumIconIds.fromInt(uid), //
		        null, //
		        elementId, //
		        this.freetextCancel, //
		        layout);
		this.freetextCancel.setOnClickListener(this);
		this.freetextCancel = ResizeOnScreen.resizeNormalImageButton(elementId, //
		        this.freetextCancel, //
		        layout);
		this.view.addView(this.freetextCancel);

		// free text
		elementId = EnumScreenElementIds.SE_FULLCENTER_FREETEXT;
		this.freetext = ScreenObjects.freetextView(this, elementId, layout);
		this.freetext.setHint(Lang.str(Lang.FREETEXT_TYPETOWN));
		this.freetext = EditTextView.format(this.freetext, EditTextView.color(), EditTextView.backgroundcolor());
		this.freetext = ScreenObjects.resizeFreetextView(this.freetext, elementId, layout);
		// Non-empty text filters the list on each change. Empty text, checked in both callbacks,
		// restores the full list.
		this.freetext.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(final Editable s) {

				boolean stopEditMode = true;
				if ((s != null) && (s.length() > 0)) {
					stopEditMode = false;
				}
				if (stopEditMode) {
					stopEditMode();
				}
			}

			@Override
			public void beforeTextChanged(final CharSequence s, //
			        final int start, //
			        final int count, // 
			        final int after) {

				// Empty
			}

			@Override
			public void onTextChanged(final CharSequence s, //
			        final int start, //
			        final int before, //
			        final int count) {

				boolean stopEditMode = true;
				if ((s != null) && (s.length() > 0)) {
					setToEditMode(s.toString());
					stopEditMode = false;
				}
				if (stopEditMode) {
					stopEditMode();
				}
			}
		});
		this.view.addView(this.freetext);

		// The quick index is added before the load, so setIndexes finds no rows yet. onPostExecute
		// fills the index once towns arrive.
		this.quickIndex = ScreenObjects.listIndex(this);
		this.quickIndex.setBackgroundColor(MobApp.colors.getColor("textbase"));
		setIndexes();
		this.view.addView(this.quickIndex);

		setContentView(this.view);

		// The load starts last because onPostExecute uses the adapter, list, free text and cancel
		// button created above.
		asyncBuildList();
		return true;
	}

	private void resizeScreen(final int keyboard) {

		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		final SizeObject layout = Screen.layout(dm);
		// Callers pass 0 or heightDiff, and the value is subtracted only while the keyboard is
		// marked visible.
		if (this.keyboardVisible) {
			layout.h -= keyboard;
		}

		final String[] letters = extractLetters(this.objects);
		// Old letter buttons are removed before new ones are laid out. With five or fewer headers,
		// letters is null and the index stays empty.
		if (removeIndexes() && (letters != null)) {
			this.quickIndex = ScreenObjects.indexToLayout(this, this.quickIndex, letters, layout);
		}
		EnumScreenElementIds elementId = EnumScreenElementIds.SE_FULLCENTER_FREETEXT;
		this.freetext = ScreenObjects.resizeFreetextView(this.freetext, elementId, layout);
		if (this.freetextCancel != null) {
			elementId = EnumScreenElementIds.SE_FULLCENTER_FREETEXTCANCEL;
			this.freetextCancel = ResizeOnScreen.resizeNormalImageButton(elementId, //
			        this.freetextCancel, //
			        layout);
		}
		this.listAdapter.updateWidth(layout.w);
		this.listview = ResizeOnScreen.listview(this.listview, EnumScreenElementIds.SE_CENTERLIST_INDEX, layout);
		this.listview.invalidate();
	}

	/*-
	   ***************************************************************
	   **
	   **    Async build objects list
	   **
	   ***************************************************************
	*/
	private class OffThreadUpdateList
		extends
			AsyncTask<Void, Void, Void> {

		/**
		 * Carries the sorted list from the background thread to onPostExecute on the UI thread.
		 */
		private List<Town>	loaded;

		public OffThreadUpdateList() {

			// Empty
		}

		@Override
		public Void doInBackground(final Void... params) {

			// Runs off the UI thread and only loads the list. The towns and objects fields are
			// replaced in onPostExecute, and the adapter shows the old list until then.
			this.loaded = TownHelper.sectionSortedTowns(DbTowns.townsList());
			return null;
		}

		@Override
		public void onPostExecute(final Void results) {

			TownsActivity.this.towns = this.loaded;
			TownsActivity.this.objects = TownsActivity.this.towns;
			if (TownsActivity.this.listAdapter != null) {
				TownsActivity.this.listAdapter.updateObjects(TownsActivity.this.objects);
				TownsActivity.this.listAdapter.notifyDataSetChanged();
			}
			if (TownsActivity.this.listview != null) {
				TownsActivity.this.listview.invalidate();
			}
			// The free text and its cancel button are enabled only when at least one row was
			// loaded; otherwise both are disabled.
			if ((TownsActivity.this.objects != null) && (TownsActivity.this.objects.size() >= 1)) {
				TownsActivity.this.freetextCancel.setEnabled(true);
				TownsActivity.this.freetext.setEnabled(true);
				TownsActivity.this.setIndexes();
			}
			else {
				TownsActivity.this.freetextCancel.setEnabled(false);
				TownsActivity.this.freetext.setEnabled(false);
			}
			// The scroll to the preselected town runs while objects is still the full list, before
			// any filter is applied again.
			TownsActivity.this.setindex();
			// Text typed before the load finished only filtered the empty list, so the filter is
			// run again on the loaded towns.
			if (TownsActivity.this.editMode) {
				TownsActivity.this.setToEditMode(TownsActivity.this.freetext.getText().toString());
			}
		}
	}
}
