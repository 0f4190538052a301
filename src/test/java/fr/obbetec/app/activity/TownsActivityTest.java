/*
 * Goes from the menu's SEARCH to the options screen, then taps its townlocation row to open the
 * town chooser. The chooser's sectioned list, its letter index and its free-text filter are
 * checked, and the list is narrowed to one town. That town is picked and handed back to the
 * options screen, whose row title and OK result must carry it. The helpers turn the adapter items
 * and the index keys into strings.
 */
package fr.obbetec.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import fr.obbetec.host.AppHost;
import fr.obbetec.listadapter.options.OptionsAdapter;
import fr.obbetec.mod.towns.Town;

/** The town chooser ($TL|O[] from the options): letter index, free-text filter, the town handed back. */
@RunWith(RobolectricTestRunner.class)
public class TownsActivityTest {

	@After
	public void close() {
		// Runs after each test, closing the activities it opened.
		AppHost.closeAll();
	}

	@Test
	public void townPickedThroughIndexAndFilterGoesBackToTheOptions() {
		Activity home = AppHost.start();
		assertTrue(AppHost.clickAction(home, "$ME"));
		Activity menu = AppHost.open(AppHost.nextStarted(2000));
		assertTrue(AppHost.clickAction(menu, "SEARCH"));
		Intent toOptions = AppHost.nextStarted(2000);
		Activity options = AppHost.open(toOptions);
		ListView optionList = AppHost.listView(options);
		// The row's position in the adapter, or -1 when no row has that key.
		int townCell = cell((OptionsAdapter) optionList.getAdapter(), "townlocation");
		optionList.performItemClick(optionList.getChildAt(townCell), townCell, 0);
		Intent toTowns = AppHost.nextStarted(2000);
		Activity towns = AppHost.open(toTowns);
		AppHost.settle(1000);
		// Settling and framing lay out both the list and the letter index before they are read.
		AppHost.frame(towns);

		ListView townList = AppHost.listView(towns);
		// Each letter header comes before its towns in the adapter.
		assertEquals("[B] Belvent [C] Castelvieil [F] Fontclaire [R] Roquebelle [S] Saint-Aubin-des-Vignes [V] Vallombre",
				shown(townList));
		assertEquals("index: B index: C index: F index: R index: S index: V", index(towns));
		towns.findViewById(1003).performClick(); // R
		AppHost.frame(towns);
		// The list scrolls so the R header is first: [B] Belvent [C] Castelvieil [F] Fontclaire
		// fill positions 0 to 5, so it sits at 6.
		assertEquals(6, townList.getFirstVisiblePosition());

		EditText freetext = (EditText) AppHost.views(towns.getWindow().getDecorView()).stream()
				.filter(v -> v instanceof EditText).findFirst().get();
		assertEquals("Search for a town", freetext.getHint().toString());
		freetext.setText("vall");
		// The lowercase "vall" still matches Vallombre, so the filter ignores case.
		assertEquals("[V] Vallombre", shown(townList));
		// With a single section left, no letter keys are shown.
		assertEquals("one section left: no index", "", index(towns));
		// Position 1 is Vallombre, because position 0 is its [V] header.
		townList.performItemClick(townList.getChildAt(1), 1, 1);

		assertTrue(towns.isFinishing());
		Intent picked = shadowOf(towns).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(towns).getResultCode());
		assertEquals("T05", picked.getStringExtra("TOWNID"));
		assertEquals("Vallombre", picked.getStringExtra("TOWNNAME"));
		shadowOf(options).receiveResult(toTowns, Activity.RESULT_OK, picked);
		OptionsAdapter cells = (OptionsAdapter) optionList.getAdapter();
		// The options row now names the picked town.
		assertEquals("Near Vallombre", cells.objects.get(cell(cells, "townlocation")).title);

		assertTrue(AppHost.clickAction(options, "OK"));
		Intent result = shadowOf(options).getResultIntent();
		assertEquals("PROXIMITY", result.getStringExtra("ACTION"));
		assertEquals("T05", result.getStringExtra("TOWNID"));
		// The coordinates the chooser returned pass unchanged into the options result.
		assertEquals(picked.getStringExtra("LATLNG"), result.getStringExtra("LATLNG"));
	}

	private static int cell(OptionsAdapter adapter, String key) {
		// A linear scan of the adapter rows by key, giving -1 when nothing matches.
		for (int i = 0; i < adapter.objects.size(); i++) if (key.equals(adapter.objects.get(i).key)) return i;
		return -1;
	}

	private static String shown(ListView list) {
		List<Town> rows = new ArrayList<Town>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add((Town) list.getAdapter().getItem(i));
		return titles(rows);
	}

	/** Section headers as [letter], towns by title. */
	private static String titles(List<Town> towns) {
		StringBuilder s = new StringBuilder();
		// A Town whose sort is null is shown as a section header.
		for (Town t : towns) s.append(' ').append(t.sort == null ? "[" + t.section + "]" : t.title);
		return s.toString().trim();
	}

	/** The letter keys shown beside the list (the last key may repeat as a filler). */
	private static String index(Activity activity) {
		StringBuilder s = new StringBuilder();
		// Probes ids 1000 to 1029 and skips any id with no view, so the string lists only the keys
		// present.
		for (int id = 1000; id < 1030; id++) {
			View key = activity.findViewById(id);
			if (key != null) s.append(' ').append(key.getContentDescription());
		}
		return s.toString().trim();
	}
}
