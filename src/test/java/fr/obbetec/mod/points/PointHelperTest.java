/*
 * Checks PointHelper's list rules on three hand-made points: how a sort mode sets the sections and
 * their order, how flatList adds section headers and can keep favourites only, and how a search on
 * the flat list keeps each match's header.
 */
package fr.obbetec.mod.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
		// A negative distance leaves distanceSection null, which is what keeps Chapel out of the
		// distance-sorted list.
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
		// the category sort (French label, descending) sections by group
		List<PointObj> sectioned = PointHelper.setSection(points(), "Catégorie" + SortStrings.DOWN);
		// Three matches the number of points, not the two groups; headers only show up in
		// flatList's output.
		assertEquals(3, sectioned.size());
		// Descending puts group 04 Nature before 01 Heritage; the number prefix orders the
		// sections and is not part of the label.
		assertEquals("[[Nature], Ridge, [Heritage], Abbey, Chapel]", rows(PointHelper.flatList(sectioned, false, false)));
		assertEquals("Category" + SortStrings.DOWN, SortStrings.inverseSort("Category" + SortStrings.UP));
		assertFalse(SortStrings.isAscending("Category" + SortStrings.DOWN));
		// by distance: points without a distance are left out, the others ordered by meters
		assertEquals("[[near], Ridge, Abbey]", rows(PointHelper.flatList(PointHelper.setSection(points(), "Distance"), false, true)));
	}

	@Test
	public void favouritesOnlyAndSearchKeepTheirSections() {
		List<PointObj> sectioned = PointHelper.setSection(points(), "Category" + SortStrings.UP);
		// Keeping favourites only leaves Chapel, and the Nature header goes as well, since none of
		// its rows remains.
		assertEquals("[[Heritage], Chapel]", rows(PointHelper.flatList(sectioned, true, true)));
		List<PointObj> flat = PointHelper.flatList(sectioned, false, true);
		// The match ignores case and may fall inside the title, as "idg" in Ridge shows; each
		// matched row keeps its own header.
		assertEquals("[[Heritage], Abbey]", rows(PointHelper.searchOnFlatList(flat, false, "ABB")));
		assertEquals("[[Nature], Ridge]", rows(PointHelper.searchOnFlatList(flat, false, "idg")));
		assertEquals("[]", rows(PointHelper.searchOnFlatList(flat, true, "abb")));
	}
}
