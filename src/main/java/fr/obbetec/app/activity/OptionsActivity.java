/*
 * An Android screen that shows a list of option cells and lets the user change them by tapping a
 * cell, picking a date or choosing a town, then returns the chosen settings to the activity that
 * started it. onCreate reads the AGENDA, PERIOD, PARENT and ACTION extras, builds an Options
 * object and then the list screen. Each change goes through Options and rebuilds the adapter from
 * options.newOptions(showDates). onUpdate turns a list of update tags into one result action plus
 * the handicap, dates, townId and latlng fields, which callback packs into the result intent
 * before goBack finishes the activity.
 */
package fr.obbetec.app.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.app.language.Lang;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.KeyValObject;
import fr.obbetec.helper.routines.PickerDates;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.listadapter.options.OptionsAdapter;
import fr.obbetec.listadapter.options.OptionsCell;
import fr.obbetec.listadapter.options.OptionsUpdateListener;
import fr.obbetec.mod.actionstrings.ActionStrings;
import fr.obbetec.mod.actionstrings.IntentActions;
import fr.obbetec.mod.options.Options;
import fr.obbetec.view.dialogs.DatePickerFragment;
import fr.obbetec.view.dialogs.DatePickerListener;
import fr.obbetec.view.dialogs.Dialogs;
import fr.obbetec.view.dialogs.ListDialogListener;
import fr.obbetec.view.dialogs.QuickAction;
import fr.obbetec.view.draw.EnumIconIds;
import fr.obbetec.view.draw.ResizeOnScreen;
import fr.obbetec.view.draw.SizeObject;
import fr.obbetec.view.layout.EnumScreenElementIds;
import fr.obbetec.view.layout.Screen;
import fr.obbetec.view.layout.ScreenObjects;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OptionsActivity 
	extends
		FragmentActivity
	implements 
		View.OnClickListener, 
		AdapterView.OnItemClickListener,
		DatePickerListener,
		ListDialogListener,
		OptionsUpdateListener {
	
	private Screen view;
	private ListView listview;
	private OptionsAdapter listAdapter;	
	/**
	 * Static, so one panel reference is shared by every instance of this activity; buildScreen
	 * passes the current value into view.quickaction and keeps what comes back.
	 */
	public static QuickAction quickAction;
	
	boolean agenda = false;
	/**
	 * Set only when a usable AGENDA extra arrives, and passed to every newOptions call.
	 */
	boolean showDates = false;
	/**
	 * Filled from PERIOD only in agenda mode; a usable value selects the three-argument Options
	 * constructor.
	 */
	String period;
	boolean reset;
	
	private String parent;
	private List<KeyValObject> actions;
	private Options options;
	/**
	 * townId, latlng, handicap and dates are cleared at the start of onUpdate, and callback copies
	 * them into the result only when flagOk is true.
	 */
	private String townId;
	private String latlng;
	private String handicap;
	private String dates;
	/**
	 * Holds three date strings whose indexes match the first three entries of the date list
	 * dialog.
	 */
	private String[] dateRequest;
	boolean handicapUpdated;
	boolean languageUpdated;
	boolean townUpdated;
	boolean pointUpdated;
	boolean userUpdated;
	boolean datesUpdated;
	/**
	 * When true, a picked date is applied at once, without the list dialog.
	 */
	private boolean singleDay = false;
	/**
	 * Update tags matched in onUpdate to choose the result action.
	 */
	public static final String UPDATE_HANDICAP = "HANDICAP";
	public static final String UPDATE_LANGUAGE = "LANGUAGE";
	public static final String UPDATE_TO_TOWN = "TOWN";
	public static final String UPDATE_TO_POINT = "POINT";
	public static final String UPDATE_TO_USER = "USER";
	public static final String UPDATE_PROXIMITY = "PROXIMITY";
	public static final String UPDATE_TO_NO_PROXIMITY = "NOPROXIMITY";
	public static final String UPDATE_TO_MAP = "MAP";
	public static final String UPDATE_NEWDATES = "AGENDA";
	/**
	 * Resolved once when the class is initialised, so a later language change does not refresh
	 * these two strings.
	 */
	private static final String SCREEN_LABEL = Lang.str(Lang.OPTIONS_SCREEN_LABEL);
	private static final String SCREEN_ID = Lang.str(Lang.OPTIONS_SCREEN_ID);

	/**
	 * Called when Activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
				
		// Releases the id-to-action list that buildScreen built.
		actions = null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
        if (extras != null) {	        	
        	// This local shadows the agenda field, so only singleDay and showDates record agenda
        	// mode.
        	String agenda = (String)extras.get("AGENDA");
        	if (Strings.stringOk(agenda)) {
        		singleDay = true;
        		showDates = true;
	        	String period = (String)extras.get("PERIOD");
	        	if (Strings.stringOk(period)) {
	        		this.period = period;
	        	}
        	}
        	// PARENT is read whether or not agenda mode is on and is passed to Options as given,
        	// possibly null.
        	parent = (String)extras.get("PARENT");
        }
        
		// create an object to manage options
        if (Strings.stringOk(period)) {
        	options = new Options(this, parent, period);
        } else {
        	options = new Options(this, parent);
        }
                
        // build the screen
		if (buildScreen()) {
			// set the current screen label in the application handler
			MobApp.setScreen(SCREEN_LABEL);
		}
		
		// The incoming ACTION runs only after buildScreen, because its branches rely on
		// listAdapter and quickAction.
		if (extras != null) {
			String action = (String)extras.get("ACTION");
			if (Strings.stringOk(action)) {
				actionHandling(action);
			}
		}
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only the list width and position are recomputed; the screen is not rebuilt.
		resizeScreen();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OptionsAdapter adapter = (OptionsAdapter)parent.getAdapter();
		// The cell's key decides the route: the town picker, the date picker, or a generic Options
		// update.
		OptionsCell cell = adapter.objects.get(position);
		String key = cell.key;
		if (key.equals("townlocation")) {
			selectTown();
		} else if (key.equals("period")) {
			showTimePickerDialog(view);
		} else {
			newOptions(adapter, key);
		}
	}	
	
	public void selectTown() {
		// The fixed action string goes through actionHandling, where it reaches the final branch
		// and opens an activity only if ActionStrings maps it to TownsActivity.
		String action = "$TL|O[]";
		actionHandling(action);
	}
	
	/**
	 * Handle new option clicks.
	 * 
	 * @param adapter
	 * @param key
	 * @return
	 */
	public boolean newOptions(OptionsAdapter adapter, String key) {
		// Returns true only when options.update accepts the key, and only then are the cells
		// rebuilt and redrawn.
		boolean validNewOptions = false;
		if (options.update(key)) {
			OptionsCell[] newOptions = options.newOptions(showDates);
			adapter.update(newOptions);
			validNewOptions = true;
			adapter.notifyDataSetChanged();
		}
		return validNewOptions;
	}

	/**
	 * 
	 * @param v
	 */
	public void showTimePickerDialog(View v) {
		DialogFragment newFragment = new DatePickerFragment();
		((DatePickerFragment)newFragment).setListener(this);
	    newFragment.show(getSupportFragmentManager(), "timePicker");
	}
	
	public void onDate(int year, int month, int day) {
		// The picker month is zero-based, so dateFrom gets month+1: picking 5 March gives month 2
		// here and 3 in the title.
		String thisDay = PickerDates.thisDay(year, month, day);
		if (singleDay) {
			processnewDates(thisDay);
		} else {
			// In multi-day mode, a date pick is ignored while a town id is left over from the last
			// onUpdate.
			if (Strings.stringOk(townId)) {
				return;
			}
			// With no handicap value, the picked day is applied directly and no dialog is shown.
			if (!Strings.stringOk(handicap)) {
				processnewDates(thisDay);
			} else {
				String title = PickerDates.dateFrom(year, month+1, day, "d MMMM yyyy");
				// There are four items but only three requests, because the fourth item is cancel.
				String[] items = new String[4];
				dateRequest = new String[3];
				items[0] = Lang.str(Lang.OPT_DATE_TODAY);
				dateRequest[0] = thisDay;
				items[1] = Lang.str(Lang.OPT_DATE_WEEKDAYS);
				dateRequest[1] = PickerDates.weekDays(year, month, day);
				items[2] = Lang.str(Lang.OPT_DATE_WEEK);
				dateRequest[2] = PickerDates.week(year, month, day);
				items[3] = Lang.str(Lang.OPT_TXT_CANCEL);
				// When weekendWeekday is true, the second choice becomes the weekend, labelled
				// with day/month, for example "7/6" for 7 June.
				if (PickerDates.weekendWeekday(year, month, day)) {
					items[1] = Lang.str(Lang.OPT_TXT_WEEKEND) + " " + day + "/" + (month+1);
					dateRequest[1] = PickerDates.weekend(year, month, day);
				}
				Dialogs.listDialog(items, title, this);
			}
		}
	}
	
	public void onListDialogItemSelected(int position, String item) {
		// the last item is the cancel entry
		if (position < 3) {
			processnewDates(dateRequest[position]);
		}
	}
	
	/**
	 * 
	 * @param newDates
	 */
	public void processnewDates(String newDates) {
		// The list is rebuilt only when Options accepts the new dates.
		if (options.updateDates(newDates)) {
			OptionsCell[] newOptions = options.newOptions(showDates);
			listAdapter.update(newOptions);
			listAdapter.notifyDataSetChanged();
		}
	}	
	
	public void onOk() {
		// Passes flagOk true, so any handicap, dates, town or latlng values left from the last
		// onUpdate go into the result, and the action stays BACK.
		if (callback("BACK", true)) {
			goBack();
		}
	}
	
	public void onUpdate(List<String> updates) {
		// LANGUAGE and the proximity tags always overwrite the action, while HANDICAP and AGENDA
		// only take effect while it is still BACK. For example, [HANDICAP, AGENDA] yields OK with
		// the handicap but no dates. The action only ever holds string literals, which Java
		// interns, so == matches them.
		String action = "BACK";
		townId = null;
		latlng = null;
		handicap = null;
		dates = null;
		if (updates != null) {
			Iterator<String> i = updates.iterator();
			while(i.hasNext()) {
				String update = i.next();
				if (update.equals(UPDATE_LANGUAGE)) {
					action = "CHANGELANG";
				} else if (update.equals(UPDATE_HANDICAP)) {
					if (action == "BACK") {
						action = "OK";
						handicap = Strings.stringForBoolean(options.switchHandicap);
					}
				} else if (update.equals(UPDATE_NEWDATES)) {
					if (action == "BACK") {
						action = "OK";
						dates = options.dates;
					}		
				} else if (update.equals(UPDATE_TO_TOWN)) {
					action = "PROXIMITY";
					latlng = Strings.convertLatLngToString(options.town);
					townId = options.townId;
				} else if (update.equals(UPDATE_TO_POINT)) {
					action = "PROXIMITY";
					latlng = Strings.convertLatLngToString(options.point);
					townId = options.pointTownId;
				} else if (update.equals(UPDATE_TO_USER)) {
					action = "PROXIMITY";
					latlng = Strings.convertLatLngToString(options.user);
					townId = null;
				} else if (update.equals(UPDATE_TO_NO_PROXIMITY)) {
					action = "PROXIMITY";
					latlng = Strings.convertLatLngToString(null);
					townId = null;
				} else if (update.equals(UPDATE_TO_MAP)) {
					action = "PROXIMITY";
					latlng = Strings.convertLatLngToString(options.centermap);
					townId = null;
				}	
			}
		}
		// If no tag changed the action, the result is RESULT_CANCELED with only ACTION=BACK.
		boolean result = true;
		if (action.equals("BACK")) {
			result = false;
		}
		if (callback(action, result)) {
			goBack();
		}
	}	
	
	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		switch(keycode) {
			case KeyEvent.KEYCODE_MENU:
				// The menu key opens the quick action panel only when activateActionMenu allows it
				// for this screen's menu count; otherwise default key handling runs.
				if(ActionStrings.activateActionMenu(view.actionMenuCount)) {
					actionMenu("$AM|U[EXT]");
					return true;
				}
		}
		return super.onKeyDown(keycode, e);
	}

	/**
	 * show the quickaction panel if the "menu" button is hit
	 * 
	 * @param action
	 */
	private void actionMenu(String action) {
		// get a reference to the action bar from the screen view object
		ArrayList<View> touchables = view.actionbar.getTouchables();

		// and show the quick action panel at the action menu button
		for (View v : touchables) {
			// The action argument is not used; the panel is anchored to each action bar
			// ImageButton whose id matches ICO_390.
			if (v instanceof ImageButton) {
				if (v.getId() == EnumIconIds.ICO_390.getIconId()) {
					quickAction.show(v);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Passes flagOk false, so the result is RESULT_CANCELED with no option extras.
		if (callback("BACK", false)) {
			goBack();
		}
	}
	
	/**
	 * Always returns true. Empty values are left out of the result, so the caller receives only
	 * the extras that were set.
	 */
	private boolean callback(String action, boolean flagOk) {
		boolean result = false;
		Intent intent = new Intent();
		intent.putExtra("ACTION", action);	
		int fin = RESULT_CANCELED;
		if (flagOk) {
			if (Strings.stringOk(handicap)) {
				intent.putExtra("HANDICAP", handicap);
			}	
			if (Strings.stringOk(dates)) {
				intent.putExtra("DATES", dates);
			}
			if (Strings.stringOk(townId)) {
				intent.putExtra("TOWNID", townId);
			}
			if (Strings.stringOk(latlng)) {
				intent.putExtra("LATLNG", latlng);
			}
			fin =RESULT_OK;
		}
		setResult(fin, intent);
		result = true;
		return result;
	}
	
	public void goBack() {
		
		if (quickAction != null) {
			quickAction.visible = true;
			quickAction.dismiss();
		}

		// remove the screen label from the application handler
		MobApp.clearScreen();

		// finish delivers the result that callback stored with setResult.
		this.finish();
	}	
	
	@Override
	public void onClick(View view) {
		// The view id is looked up in the action list that buildScreen returned; an id with no
		// action does nothing.
		String action = ActionStrings.fromInt(view.getId(), actions);
		if (Strings.stringOk(action)) {
			MobApp.hitAction("button", action + " => " + view.getContentDescription());
			actionHandling(action);
		}
	}
	
	/**
	 * Matching ignores case, and the action-menu test comes before OK. Any action not recognised
	 * here opens an activity only when it maps to TownsActivity.
	 */
	private void actionHandling(String action) {
		if (action.equalsIgnoreCase("BACK")) {
			onBackPressed();
		} else if (action.equalsIgnoreCase("RESET")) {
			if (options.reset()) {
				OptionsCell[] newOptions = options.newOptions(showDates);
				listAdapter.update(newOptions);				
			}
		} else if (action.equalsIgnoreCase("NOACTION")) {
			// nothing to do
		} else if (ActionStrings.actionMenu(action)) {
			actionMenu(action);
		} else if (action.equalsIgnoreCase("OK")) {
			options.evaluateChange();
		} else { //or open the towns activity
			Class<?> classRef = ActionStrings.activityToOpen(action);
			if (classRef != null && classRef.equals(TownsActivity.class)) {
				openActivityForResult(classRef, action, ActionStrings.ACTIVITYRESULT_TOWNS);
			}
		}

	}
	
	/**
	 * 
	 * @param c
	 * @param action
	 */
	public void openActivityForResult(Class<?> c, String action, int result) {
		
		// The panel is dismissed only while it is flagged visible; resizeScreen clears that flag.
		if (quickAction != null && quickAction.visible) {
			quickAction.dismiss();
		}
		if (result == ActionStrings.ACTIVITYRESULT_TOWNS) {
			Intent intent = IntentActions.openActivityForResult(c, action, this);
			// The current town is passed along only when one is set, so the picker can start from
			// it.
			if (Strings.stringOk(options.townId)) {
				intent.putExtra("TOWNID", options.townId);
				intent.putExtra("TOWNNAME", options.townName);
				String latlong = Strings.convertLatLngToString(options.town);
				intent.putExtra("LATLNG", latlong);
			}
			startActivityForResult(intent, result);
		} else {
			startActivityForResult(IntentActions.openActivityForResult(c, action, this), result);
		}
	}
	
	/**
	 * Callback when an activity opened for result is finished.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// coming from the choice of one town
		if (requestCode == ActionStrings.ACTIVITYRESULT_TOWNS) {
			// The town changes only when the id, name and coordinates are all non-empty, but the
			// list is rebuilt after any return from the picker, including a cancel.
			if (resultCode == RESULT_OK) {
				String selectedtownid = data.getStringExtra("TOWNID");
				if (Strings.stringOk(selectedtownid)) {
					String selectedtownname = data.getStringExtra("TOWNNAME");
					if (Strings.stringOk(selectedtownname)) {
						String latlongString = data.getStringExtra("LATLNG");
						if (Strings.stringOk(latlongString)) {
							LatLng coordinates = Strings.convertStringToLatLng(latlongString);
							options.updateTown(selectedtownid, selectedtownname, coordinates);
						}
					}
				}
			}
			OptionsCell[] newOptions = options.newOptions(showDates);
			listAdapter.update(newOptions);	
		} else {
			if (resultCode == RESULT_OK) {
				// For other request codes, an ACTION returned by the child activity is run here as
				// if it came from this screen.
				String action = data.getStringExtra("ACTION");
				if (Strings.stringOk(action)) {
					actionHandling(action);
				}
			}
		}
	}	

	private boolean buildScreen() {
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The layout computed from the display metrics supplies the ratio and width used to size
		// the screen, the list and the cells.
		SizeObject layout = Screen.layout(displayMetrics);
		
		view = new Screen(this, layout.ratio, SCREEN_ID);
		actions = view.buildScreen(layout);
		
		// we add quick actions buttons
		quickAction = view.quickaction(layout, quickAction);
		
		//create the listview
		listview = ScreenObjects.listview(this, EnumScreenElementIds.SE_FULLCENTER, layout);
		listview.setOnItemClickListener(this);
		int color = MobApp.colors.getColor("screenbackground");
		listview.setBackgroundColor(color);
		// Setting the cache colour hint to the background colour keeps list scrolling from drawing
		// a different fill behind the rows.
		listview.setCacheColorHint(color);
		// The divider is fully transparent, but its 1-pixel height still leaves a gap between
		// rows.
		ColorDrawable invisibleDivider = new ColorDrawable(0x00000000);	
		listview.setDivider(invisibleDivider);
		listview.setDividerHeight(1);
		OptionsCell[] newOptions = options.newOptions(showDates);
		listAdapter = new OptionsAdapter(this, newOptions, layout.ratio, layout.w);
		listview.setAdapter(listAdapter);
		view.addView(listview);

 		// put the screen in the activity
		setContentView(view);

		// Always returns true, so onCreate always sets the screen label.
		return true;
		
	}
	
	private void resizeScreen() {
				
		if (quickAction != null) {
			// Clearing the flag means a later openActivityForResult will not dismiss the panel.
			quickAction.visible = false;
		}
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		SizeObject layout = Screen.layout(displayMetrics);
		// These null checks cover configuration changes that arrive before buildScreen has created
		// the list.
		if (listAdapter != null) {
			listAdapter.updateWidth(layout.w);
		}
		if (listview != null) {
			listview = ResizeOnScreen.listview(listview, EnumScreenElementIds.SE_FULLCENTER, layout);
			listview.invalidate();
		}
	}

}
