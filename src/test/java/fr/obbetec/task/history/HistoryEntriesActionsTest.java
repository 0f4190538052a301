/*
 * Writes two history entries with HistoryEntriesActions.writefile, runs update and reads the
 * entries back, checking that only the one inside the week survives.
 */
package fr.obbetec.task.history;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.obbetec.helper.routines.CalDates;
import fr.obbetec.host.AppHost;
import fr.obbetec.mod.history.HistoricEntry;

/** The history of opened fiches: entries older than a week are dropped by update. */
@RunWith(RobolectricTestRunner.class)
public class HistoryEntriesActionsTest {

	@Test
	public void openedFichesAgeOutAfterAWeek() {
		AppHost.installData();

		List<HistoricEntry> entries = new ArrayList<HistoricEntry>();
		// Dated with CalDates.time(-8) and CalDates.time(-6), the two entries fall either side of
		// the one-week limit.
		entries.add(new HistoricEntry("$MP|O[PA001|1]", CalDates.time(-8)));
		entries.add(new HistoricEntry("$MP|O[PA002|1]", CalDates.time(-6)));
		HistoryEntriesActions.writefile(entries);
		HistoryEntriesActions.update();
		assertEquals("PA002/1", entries());
	}

	private static String entries() {
		StringBuilder s = new StringBuilder();
		// Each entry shows as uid/identity, the two values its action string "$MP|O[PA002|1]"
		// carries.
		for (HistoricEntry e : HistoryEntriesActions.historicEntries()) s.append(' ').append(e.uid).append('/').append(e.identity);
		return s.toString().trim();
	}
}
