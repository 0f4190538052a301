/*
 * Drives the history screen from Home: two fiche actions (one from the main database, one from the
 * ndb) and a list action that names no fiche are run, then the History menu item opens the screen,
 * whose ListView rows are read back as PointObj items. The helpers work on that list and the
 * shared app state. filter plays the options screen by setting MobApp.options and delivering an OK
 * result. position and titles skip section rows through isCell. answer presses a button of the
 * latest dialog.
 */
package fr.obbetec.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.host.AppHost;
import fr.obbetec.mod.points.PointObj;
import fr.obbetec.task.favorites.FavoritesActions;
import fr.obbetec.task.history.HistoryEntriesActions;

/** The history screen ($HS from the action menu): the fiches viewed, one deleted by a long press, all by Reset. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

	@After
	public void close() {
		// Runs after each test, even a failed one, so the activities opened here do not carry over
		// into the next test.
		AppHost.closeAll();
	}

	@Test
	public void viewedFichesAreListedThenDeletedOneByLongPressAndAllByReset() {
		Activity home = AppHost.start();
		MobApp.hitAction("button", "$MP|O[RE001|1] => Old Bridge Inn"); // main database
		MobApp.hitAction("button", "$MP|U[BA001|1] => Ridge Trail"); // ndb
		// Only the two fiche actions are expected in the history later, so this action shows that
		// a screen without a fiche leaves no entry.
		MobApp.hitAction("button", "$LT|U[P] => Offers"); // no fiche: not recorded
		AppHost.settle(1500);
		// RE001 is made a favourite so that deleting its history row can prove the favourite is
		// removed along with it.
		FavoritesActions.add("RE001");

		AppHost.menuButton(home, 369).performClick(); // History
		// nextStarted waits up to 2000 ms for the intent the click started, and open builds the
		// history activity from it.
		Activity history = AppHost.open(AppHost.nextStarted(2000));
		AppHost.settle(1500);
		AppHost.frame(history);
		ListView list = AppHost.listView(history);
		assertEquals("Old Bridge Inn, Ridge Trail", titles(list));
		// The row just above a fiche's row is its section header, so position minus one reaches
		// the group row. If the title were missing, position would return -1 and the lookup would
		// use index -2.
		PointObj walks = (PointObj) list.getAdapter().getItem(position(list, "Ridge Trail") - 1);
		assertEquals("the ndb fiche under its group's title", "Walks", walks.getSectionString());
		// With the town set to T01, only Old Bridge Inn is kept, so the ndb fiche is outside that
		// town.
		filter(history, "townlocation", "T01");
		assertEquals("Old Bridge Inn", titles(list));
		filter(history, "PROXIMITY", null);	// the town filter cleared
		assertEquals("Old Bridge Inn, Ridge Trail", titles(list));

		int row = position(list, "Old Bridge Inn");
		// The listener is called directly, with the row index passed as both position and id, to
		// open the delete confirmation.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("kept on No", "Old Bridge Inn, Ridge Trail", titles(list));
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
		answer(DialogInterface.BUTTON_POSITIVE);
		// The list is redrawn before it is read, so the deletion shows in the adapter.
		AppHost.frame(history);
		assertEquals("Ridge Trail", titles(list));
		assertFalse("its favourite goes with it", Arrays.asList(FavoritesActions.favorites()).contains("RE001"));

		// A favourite on the remaining fiche checks that Clear all drops favourites too, not only
		// history rows.
		FavoritesActions.add("BA001");
		AppHost.menuButton(history, 482).performClick(); // Clear all
		AppHost.settle(1500);
		assertEquals("", titles(list));
		assertFalse(Arrays.asList(FavoritesActions.favorites()).contains("BA001"));
		// Reads the stored history, not the screen, so this shows the reset persisted.
		assertEquals("a later visit finds nothing", "[]", HistoryEntriesActions.historicEntries().toString());
	}

	/** Chooses a location in the options (SEARCH) and returns to the history as OptionsActivity does. */
	private static void filter(Activity history, String selection, String town) {
		assertTrue(AppHost.clickAction(history, "SEARCH"));
		Intent options = AppHost.nextStarted(2000);
		// The result carries only ACTION=OK, so the location choice must already be in the shared
		// MobApp.options when it arrives.
		MobApp.options.selectionIndex = selection;
		MobApp.options.townId = town;
		// Delivers RESULT_OK to the history activity as if the options screen had finished.
		shadowOf(history).receiveResult(options, Activity.RESULT_OK, new Intent().putExtra("ACTION", "OK"));
		AppHost.settle(1500);
	}

	private static void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		AppHost.settle(1500);
	}

	/**
	 * Linear scan over the adapter's cells. It returns the first matching index, or -1 when no
	 * cell has that title.
	 */
	private static int position(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			PointObj p = (PointObj) list.getAdapter().getItem(i);
			if (p.isCell && title.equals(p.title)) return i;
		}
		return -1;
	}

	/** The fiches listed, without the section rows. */
	private static String titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			PointObj p = (PointObj) list.getAdapter().getItem(i);
			if (p.isCell) titles.add(p.title);
		}
		// Joins the cell titles with ", ", for example "Old Bridge Inn, Ridge Trail". An empty
		// list gives "", which the reset check relies on.
		return String.join(", ", titles);
	}
}
