package fr.obbetec.mod.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.host.AppHost;

/** Agenda rows as ListActivity lists them: date evaluation, distance text, sections and their order. */
@RunWith(RobolectricTestRunner.class)
public class DbPointsTest {

	@Before
	public void installData() {
		AppHost.installData();
	}

	@Test
	public void agendaKeepsARowOnlyOnItsWeekdaysInThePeriod() {
		// A04 runs from Monday 1 to Tuesday 9 June 2026 on Fridays, Saturdays and Sundays ("167")
		assertTrue(DbPoints.agendaPointsList(null, 26152, 26155, null, null, false).isEmpty());
		List<PointObj> june = DbPoints.agendaPointsList(null, 26150, 26160, null, null, false);
		assertEquals(1, june.size());
		assertEquals("26156|5 June 2026", june.get(0).dateSection);
	}

	@Test
	public void agendaSectionsByDistanceThenByDate() {
		// from Fontclaire the rows lie in the reverse of their table order
		LatLng fontclaire = new LatLng(43.6000, 3.4200);
		List<PointObj> points = DbPoints.agendaPointsList(null, 26300, 26340, fontclaire, null, false);
		assertEquals("[Under 50 km];Festival of Lights 135 m;New Year concert 6,6 km;Christmas market 11 km;",
				rows(PointHelper.flatList(PointHelper.setSection(points, "Distance"), false, true)));
		// each row's section is the first day it happens in the period; descending puts the latest first
		assertEquals("[6 December 2026];Festival of Lights 135 m;[1 December 2026];New Year concert 6,6 km;"
				+ "[1 November 2026];Christmas market 11 km;",
				rows(PointHelper.flatList(PointHelper.setSection(points, "Date"), false, false)));
	}

	/** The flat list as the screen shows it: "[section]" for a header, "title distance" for a row. */
	private static String rows(List<PointObj> flat) {
		StringBuilder s = new StringBuilder();
		for (PointObj p : flat) {
			s.append(p.isCell() ? p.title + " " + p.distanceText : "[" + p.getSectionString() + "]").append(';');
		}
		return s.toString();
	}
}
