package fr.obbetec.task.history;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.CalDates;
import fr.obbetec.host.AppHost;
import fr.obbetec.mod.history.HistoricEntry;
import fr.obbetec.mod.points.PointObj;

/** The history of opened fiches: recorded by MobApp.hitAction, read back as points, aged out by update. */
@RunWith(RobolectricTestRunner.class)
public class HistoryEntriesActionsTest {

	@Test
	public void openedFichesComeBackAsPointsNewestLastAndAgeOutAfterAWeek() {
		AppHost.installData();

		MobApp.hitAction("button", "$MP|O[RE001|1] => Old Bridge Inn"); // main database
		MobApp.hitAction("button", "$MP|U[BA001|1] => Ridge Trail"); // ndb
		MobApp.hitAction("button", "$MP|O[ZZ999|1] => gone"); // in no database: not recorded
		MobApp.hitAction("button", "$MP|O[RE001|1] => Old Bridge Inn"); // seen again: moves last
		AppHost.settle(2500);
		assertEquals("BA001/0 RE001/1", entries());
		assertEquals("Ridge Trail, Old Bridge Inn", titles(HistoryEntriesActions.historicPointObjects(null)));

		List<HistoricEntry> entries = HistoryEntriesActions.historicEntries();
		entries.add(0, new HistoricEntry("$MP|O[PA001|1]", CalDates.time(-8)));
		entries.add(1, new HistoricEntry("$MP|O[PA002|1]", CalDates.time(-6)));
		HistoryEntriesActions.writefile(entries);
		HistoryEntriesActions.update();
		assertEquals("PA002/1 BA001/0 RE001/1", entries());
	}

	private static String entries() {
		StringBuilder s = new StringBuilder();
		for (HistoricEntry e : HistoryEntriesActions.historicEntries()) s.append(' ').append(e.uid).append('/').append(e.identity);
		return s.toString().trim();
	}

	private static String titles(List<PointObj> points) {
		List<String> titles = new ArrayList<String>();
		for (PointObj p : points) titles.add(p.title);
		return String.join(", ", titles);
	}
}
