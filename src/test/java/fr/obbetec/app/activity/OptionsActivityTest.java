/*
 * Drives the options screen through AppHost, opened from the home screen or from the agenda list,
 * and checks three things: the row images, the result intent and the values a fresh OptionSettings
 * reads. The first test toggles every switch, confirms the stored values, then reopens the screen
 * and resets it. The second picks a day in the date dialog and hands the result back to the agenda
 * so its shown events change. The helpers all find a row by its key in the OptionsAdapter's
 * objects list.
 */
package fr.obbetec.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.host.AppHost;
import fr.obbetec.listadapter.options.OptionsAdapter;
import fr.obbetec.listadapter.options.OptionsCell;
import fr.obbetec.mod.options.OptionSettings;

/** The options screen ($OP): switches kept across visits and starts, the language, the agenda period. */
@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {

	/**
	 * This order sets both the order of the taps and the order of the pairs in the switches
	 * string.
	 */
	private static final String[] SWITCHES = { "handicap", "photos", "network", "optout" };
	@After
	public void close() {
		// Runs after each test, so the next test opens its activities from a fresh start.
		AppHost.closeAll();
	}

	@Test
	public void eachSwitchTogglesAndIsKeptUntilReset() {
		Activity home = AppHost.start();
		assertTrue(AppHost.clickAction(home, "$OP"));
		Intent toOptions = AppHost.nextStarted(2000);
		Activity options = AppHost.open(toOptions);
		// The defaults: only photos is ticked.
		assertEquals("handicap=0 photos=2 network=0 optout=0", switches(options));
		// One tap per switch inverts each value, so every image ref in the next line is the
		// opposite of the defaults.
		for (String key : SWITCHES) tap(options, key);
		assertEquals("handicap=2 photos=0 network=2 optout=2", switches(options));
		assertTrue(AppHost.clickAction(options, "OK"));

		assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
		Intent result = shadowOf(options).getResultIntent();
		// HANDICAP is ON because handicap was switched on above.
		assertEquals("PROXIMITY", result.getStringExtra("ACTION"));
		assertEquals("ON", result.getStringExtra("HANDICAP"));
		// Delivers the options result to the home screen, as the system would on return.
		shadowOf(home).receiveResult(toOptions, Activity.RESULT_OK, result);
		OptionSettings stored = new OptionSettings(); // what the next start reads
		// The stored booleans mirror the image refs 2 0 2 2, in the same switch order.
		assertEquals("true false true true", stored.switchHandicap + " " + stored.switchPhotoDL + " " + stored.switchTel + " " + stored.switchOptOut);

		assertTrue(AppHost.clickAction(home, "$OP"));
		options = AppHost.open(AppHost.nextStarted(2000));
		assertEquals("handicap=2 photos=0 network=2 optout=2", switches(options));
		AppHost.menuButton(options, 482).performClick(); // Reset
		// Reset only changes the rows; the stored values change after OK, as the check on the next
		// lines shows.
		assertEquals("handicap=0 photos=2 network=0 optout=0", switches(options));
		assertTrue(AppHost.clickAction(options, "OK"));
		stored = new OptionSettings();
		assertEquals("false true false false", stored.switchHandicap + " " + stored.switchPhotoDL + " " + stored.switchTel + " " + stored.switchOptOut);
	}

	@Test
	public void dayPickedForTheAgendaGoesBackToTheList() {
		Activity home = AppHost.start();
		assertTrue(AppHost.clickAction(home, "$LT|U[A]"));
		Activity agenda = AppHost.open(AppHost.nextStarted(2000));
		AppHost.settle(1000);
		// SEARCH on the agenda list opens the same options screen.
		assertTrue(AppHost.clickAction(agenda, "SEARCH"));
		Intent toOptions = AppHost.nextStarted(2000);
		Activity options = AppHost.open(toOptions);

		tap(options, "period");
		AppHost.settle(300);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are 0-based, so 0 is January.
		picker.updateDate(2027, 0, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle(100);
		assertEquals("20 January 2027", cell(options, "period").title);
		assertTrue(AppHost.clickAction(options, "OK"));

		assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
		// The period is the picked day at both ends: year 27 and day 020 of the year, as 20
		// January 2027.
		assertEquals("27020-27020", MobApp.options.dates);
		// Handing the result to the agenda, then settling and framing it, lets the list rebuild
		// before its texts are read.
		shadowOf(agenda).receiveResult(toOptions, Activity.RESULT_OK, shadowOf(options).getResultIntent());
		AppHost.settle(1000);
		AppHost.frame(agenda);
		// The message prints every shown text if the event is missing.
		assertTrue(AppHost.texts(agenda).toString(), AppHost.texts(agenda).contains("Christmas market"));
		assertFalse("ended on 10 January", AppHost.texts(agenda).contains("Festival of Lights"));
	}

	private static OptionsCell cell(Activity options, String key) {
		// Returns the first row with the key, or null when none has it.
		for (OptionsCell c : ((OptionsAdapter) AppHost.listView(options).getAdapter()).objects) if (key.equals(c.key)) return c;
		return null;
	}

	private static void tap(Activity options, String key) {
		ListView list = AppHost.listView(options);
		// The adapter index is also used as the child index, so this expects row 0 to be the first
		// visible child.
		int row = ((OptionsAdapter) list.getAdapter()).objects.indexOf(cell(options, key));
		list.performItemClick(list.getChildAt(row), row, row);
	}

	/** Each switch with the image it shows: 0 off, 2 ticked. */
	private static String switches(Activity options) {
		StringBuilder s = new StringBuilder();
		for (String key : SWITCHES) s.append(' ').append(key).append('=').append(cell(options, key).imageRef);
		// Each pair is prefixed with a space, and trim drops the first one.
		return s.toString().trim();
	}
}
