/*
 * Shows a list of route cells passed in by the launching intent under "ROUTEDATA" and turns taps
 * into a result for the caller. Row taps and action bar button taps both become action strings
 * that go through actionHandling. BACK returns RESULT_CANCELED, action-menu strings open the
 * shared quick action popup, and NOACTION does nothing. Every other string, CANCEL included,
 * returns RESULT_OK with the string under "ACTION" and finishes. buildScreen must run before the
 * key, click and resize handlers, since they use the view, list and adapter it creates.
 */
package fr.obbetec.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import fr.obbetec.app.language.Lang;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.KeyValObject;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.listadapter.route.RouteCell;
import fr.obbetec.listadapter.route.RouteData;
import fr.obbetec.listadapter.route.RouteListAdapter;
import fr.obbetec.mod.actionstrings.ActionStrings;
import fr.obbetec.view.dialogs.QuickAction;
import fr.obbetec.view.draw.EnumIconIds;
import fr.obbetec.view.draw.ResizeOnScreen;
import fr.obbetec.view.draw.SizeObject;
import fr.obbetec.view.layout.EnumScreenElementIds;
import fr.obbetec.view.layout.Screen;
import fr.obbetec.view.layout.ScreenObjects;

import java.util.ArrayList;
import java.util.List;

public class RouteActivity
	extends
		Activity
	implements
		View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final String		SCREEN_LABEL		= Lang.str(Lang.ROUTE_SCREEN_LABEL);
	private static final String		SCREEN_ID			= Lang.str(Lang.ROUTE_SCREEN_ID);

	/**
	 * Stays null when the intent has no extras, and is handed to the adapter as it stands.
	 */
	private List<RouteData>			dataObjects;

	private ListView				listview;
	private RouteListAdapter		listAdapter;

	/**
	 * Static, so one popup is shared by every instance. buildScreen hands the current one to
	 * Screen.quickaction to reuse or replace, and onDestroy does not clear it.
	 */
	public static QuickAction		quickAction;

	private Screen					view;
	/**
	 * Maps button view ids to action strings for onClick. buildScreen fills it and onDestroy drops
	 * it.
	 */
	public List<KeyValObject>		actions;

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
		actions = null;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Bundle bundle = null;

		Intent intent = getIntent();
		bundle = intent.getExtras();

		if (bundle != null) {
			dataObjects = bundle.getParcelableArrayList("ROUTEDATA");
		}
		if (buildScreen()) {
			// buildScreen returns true on its only path, so the screen label is registered each
			// time the activity is created.
			MobApp.setScreen(SCREEN_LABEL);
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		resizeScreen();
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, //
	        final View view, //
	        final int position, //
	        final long id) {
		final RouteListAdapter adapter = (RouteListAdapter) parent.getAdapter();
		// The cell is read from the adapter's own list, so the action belongs to the cell shown at
		// the tapped position.
		final RouteCell cell = adapter.objects.get(position);
		final String action = cell.action;
		actionHandling(action);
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

		// Stays true when the menu key opens the popup, so the key counts as handled; every other
		// key gets the superclass result.
		boolean ret = true;
		switch (keycode) {

			case KeyEvent.KEYCODE_MENU:

				if (ActionStrings.activateActionMenu(view.actionMenuCount)) {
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
		// Only ImageButtons among the action bar's touchables are checked, and the popup is
		// anchored to the one whose id matches the action menu icon.
		final ArrayList<View> touchables = view.actionbar.getTouchables();
		for (final View child : touchables) {
			if (child instanceof ImageButton) {
				currentChild = child;
				// 390 is the action menu button id
				if (child.getId() == EnumIconIds.ICO_390.getIconId()) {
					quickAction.show(currentChild);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {

		// callback always returns true, so back always records RESULT_CANCELED with ACTION "BACK"
		// and then finishes.
		if (callback("BACK", false)) {
			goBack();
		}
	}

	private boolean callback(final String status, final boolean isOk) {

		// Canceled is the default; only isOk callers, meaning CANCEL and unmatched actions, report
		// RESULT_OK. The intent carries ACTION in both cases.
		int result = RESULT_CANCELED;
		if (isOk) {
			result = RESULT_OK;
		}
		final Intent intent = new Intent();
		intent.putExtra("ACTION", status);
		setResult(result, intent);
		return true;
	}

	public void goBack() {

		if (quickAction != null) {
			quickAction.visible = true;
			quickAction.dismiss();
		}
		MobApp.clearScreen();
		finish();
	}

	@Override
	public void onClick(final View view) {

		final int uid = view.getId();
		final String action = ActionStrings.fromInt(uid, actions);
		// A tapped id with no usable action string is ignored. Other taps are logged through
		// hitAction with the button's content description and then handled.
		if (Strings.stringOk(action)) {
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

		// Matching ignores case. The fixed keywords are tested before the action-menu check, and
		// anything left over ends the screen with RESULT_OK and the string as ACTION.
		if (action.equalsIgnoreCase("BACK")) {
			onBackPressed();
		}
		else if (action.equalsIgnoreCase("NOACTION")) {
			// Do nothing
		}
		else if (action.equalsIgnoreCase("CANCEL")) {
			cancelPressed(action);
		}
		else if (ActionStrings.actionMenu(action)) {
			actionMenu(action);
		}
		else {
			if (callback(action, true)) {
				goBack();
			}
		}
	}

	/*-
	   ***************************************************************
	   **
	   **    Action handling
	   **
	   ***************************************************************
	*/
	private void cancelPressed(final String action) {

		if (callback(action, true)) {
			goBack();
		}
	}

	/*-
	   ***************************************************************
	   **
	   **    Build screen
	   **
	   ***************************************************************
	*/
	private boolean buildScreen() {

		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		final SizeObject layout = Screen.layout(dm);

		// The screen is sized from the current display metrics. Building it yields the
		// id-to-action list used by onClick and the popup that the menu key shows.
		view = new Screen(this, layout.ratio, SCREEN_ID);
		actions = view.buildScreen(layout);
		quickAction = view.quickaction(layout, quickAction);

		// Big center list
		listview = ScreenObjects.listview(this, EnumScreenElementIds.SE_FULLCENTER, layout);
		listview.setOnItemClickListener(this);
		final int color = MobApp.colors.getColor("screenbackground");
		listview.setBackgroundColor(color);
		listview.setCacheColorHint(color);
		// Rows get a one-pixel white divider, and the cache color hint matches the list
		// background.
		final ColorDrawable invisibleDivider = new ColorDrawable(Color.WHITE);
		listview.setDivider(invisibleDivider);
		listview.setDividerHeight(1);
		listAdapter = new RouteListAdapter(this, dataObjects, layout.ratio, layout.w);
		listview.setAdapter(listAdapter);
		view.addView(listview);

		setContentView(view);

		return true;
	}

	private void resizeScreen() {

		if (quickAction != null) {
			quickAction.visible = false;
		}
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		final SizeObject layout = Screen.layout(dm);

		// A resize recomputes the layout from the new metrics and passes the new width to the
		// adapter. The same list is moved into the full-center slot, so its adapter and rows are
		// kept.
		listAdapter.updateWidth(layout.w);

		// Big center list view
		listview = ResizeOnScreen.listview(listview, EnumScreenElementIds.SE_FULLCENTER, layout);

		listview.invalidate();
	}
}
