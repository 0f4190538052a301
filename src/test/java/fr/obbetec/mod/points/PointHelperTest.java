package fr.obbetec.mod.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.obbetec.app.language.SortStrings;

/** The rules the lists rest on: sections by sort mode, section order, favourites only, search, agenda dates. */
@RunWith(RobolectricTestRunner.class)
public class PointHelperTest {

	private static PointObj point(String title, String group, int meters, boolean favourite) {
		PointObj p = new PointObj();
		p.setTitle(title);
		p.groupSection = group;
		p.meters = meters;
		p.distanceSection = meters < 0 ? null : "A|near";
		p.setFavorite(favourite);
		return p;
	}

	private static List<PointObj> points() {
		return new ArrayList<PointObj>(Arrays.asList(point("Ridge", "04|Nature", 900, false),
				point("Chapel", "01|Heritage", -1, true), point("Abbey", "01|Heritage", 3000, false)));
	}

	/** Titles, a header as "[label]". */
	private static String rows(List<PointObj> list) {
		List<String> rows = new ArrayList<String>();
		for (PointObj p : list) rows.add(p.isCell ? p.title : "[" + p.getSectionString() + "]");
		return rows.toString();
	}

	@Test
	public void sortModesSectionAndOrderTheList() {
		// the category sort, in either language and either direction, sections by group
		for (String mode : new String[] { "Category" + SortStrings.UP, "Catégorie" + SortStrings.DOWN }) {
			List<PointObj> sectioned = PointHelper.setSection(points(), mode);
			assertEquals(mode, 3, sectioned.size());
			boolean ascending = SortStrings.isAscending(mode);
			assertEquals(ascending ? "[[Heritage], Abbey, Chapel, [Nature], Ridge]" : "[[Nature], Ridge, [Heritage], Abbey, Chapel]",
					rows(PointHelper.flatList(sectioned, false, ascending)));
		}
		assertEquals("Category" + SortStrings.DOWN, SortStrings.inverseSort("Category" + SortStrings.UP));
		assertFalse(SortStrings.isAscending("Category" + SortStrings.DOWN));
		// by distance: points without a distance are left out, the others ordered by meters
		assertEquals("[[near], Ridge, Abbey]", rows(PointHelper.flatList(PointHelper.setSection(points(), "Distance"), false, true)));
	}

	@Test
	public void favouritesOnlyAndSearchKeepTheirSections() {
		List<PointObj> sectioned = PointHelper.setSection(points(), "Category" + SortStrings.UP);
		assertEquals("[[Heritage], Chapel]", rows(PointHelper.flatList(sectioned, true, true)));
		List<PointObj> flat = PointHelper.flatList(sectioned, false, true);
		assertEquals("[[Heritage], Abbey]", rows(PointHelper.searchOnFlatList(flat, false, "ABB")));
		assertEquals("[[Nature], Ridge]", rows(PointHelper.searchOnFlatList(flat, false, "idg")));
		assertEquals("[]", rows(PointHelper.searchOnFlatList(flat, true, "abb")));
	}

	@Test
	public void agendaRowsKeepTheirFirstDayInThePeriod() {
		PointObj event = new PointObj();
		event.start = 26335;	// 1 to 31 December 2026
		event.end = 26365;
		event.weekdays = "1234567";
		assertEquals("26340", event.evaluateDates("26340-26345"));
		assertEquals("26340", event.dateSection.split("\\|")[0]);
		assertEquals("26335", event.evaluateDates("26300-26340"));	// period starting before the event
		assertNull(event.evaluateDates("27001-27010"));				// after it
		event.weekdays = "17";											// week-ends only
		assertNull(event.evaluateDates("26341-26345"));				// Monday 7 to Friday 11
		assertEquals("26346", event.evaluateDates("26341-26348"));	// Saturday 12
	}
}
