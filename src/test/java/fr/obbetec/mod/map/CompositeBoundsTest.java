/*
 * Checks how CompositeBounds merges the user position, a point, route and GPX bounds and a list of
 * points into the box the camera fits, which sources count in each case, and the fallback when one
 * point or nothing is left. The expected boxes are built with box, so each assertion reads as the
 * extremes expected on each side.
 */
package fr.obbetec.mod.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.maps.MapHelpers;
import fr.obbetec.mod.points.PointObj;

/** The camera bounds the map fits: the extremes of every source it holds. */
@RunWith(RobolectricTestRunner.class)
public class CompositeBoundsTest {

	/**
	 * Runs before each test, so the app's settings are open before any CompositeBounds or
	 * MapHelpers call.
	 */
	@Before
	public void settings() {
		((MobApp) RuntimeEnvironment.getApplication()).openSettings();
	}

	/**
	 * Takes the four sides in south, west, north, east order and turns them into the southwest and
	 * northeast corners that LatLngBounds expects.
	 */
	private static LatLngBounds box(double south, double west, double north, double east) {
		return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
	}

	@Test
	public void displayBoundsSpanEverySourceUntilOneIsRemoved() {
		CompositeBounds bounds = new CompositeBounds();
		bounds.setUser(new LatLng(43.60, 3.45));
		bounds.setPoint(new LatLng(43.65, 3.50));
		bounds.setRouteBounds(new LatLng(43.70, 3.55), new LatLng(43.62, 3.40));
		bounds.setGpxBounds(new LatLng(43.727, 3.526), new LatLng(43.717, 3.513));
		bounds.pointsBoundsWithReset(Arrays.asList(new PointObj("RE001", "R", 43.64, 3.38), new PointObj("RE002", "R", 43.66, 3.41)));
		bounds.setCenterPoint(new LatLng(0.0, 0.0)); // fails pointCheck: left out
		// South 43.60 comes from the user, west 3.38 from RE001, north 43.727 from the GPX track
		// and east 3.55 from the route; had the (0, 0) centre counted, south and west would both
		// be 0.0.
		assertEquals(box(43.60, 3.38, 43.727, 3.55), bounds.displayBounds(null));

		bounds.removeRouteBounds();
		// Without the route, east falls back to the GPX track's 3.526, the largest longitude left.
		assertEquals(box(43.60, 3.38, 43.727, 3.526), bounds.displayBounds(null));
	}

	@Test
	public void aSinglePointIsWidenedAndOnlyTheGivenLocationCountsWhenZoomingToIt() {
		CompositeBounds bounds = new CompositeBounds();
		bounds.setUser(new LatLng(43.60, 3.45));
		bounds.setGpxBounds(new LatLng(43.727, 3.526), new LatLng(43.717, 3.513));
		double d = CompositeBounds.SINGLEPOINT_DELTA;
		// Given a location, the user and GPX bounds are ignored and the box is that location
		// widened by SINGLEPOINT_DELTA each way.
		assertEquals(box(43.70 - d, 3.40 - d, 43.70 + d, 3.40 + d), bounds.displayBounds(new LatLng(43.70, 3.40), null));
		// a western point counts as well
		assertEquals(box(40.70 - d, -74.0 - d, 40.70 + d, -74.0 + d), bounds.displayBounds(new LatLng(40.70, -74.0), null));

		bounds.removeUser();
		bounds.removeGpxBounds();
		bounds.pointsBoundsWithReset(Arrays.asList(new PointObj("RE001", "R", 43.64, 3.38)));
		assertEquals(box(43.64 - d, 3.38 - d, 43.64 + d, 3.38 + d), bounds.displayBounds(null));
	}

	@Test
	public void withNothingToShowTheStoredMapCentreIsUsedOnlyWhenTheMapHasNoBounds() {
		CompositeBounds bounds = new CompositeBounds();
		double d = CompositeBounds.NOSINGLEPOINT_DELTA;
		LatLng centre = MapHelpers.retreiveMapCenter();
		assertEquals(box(centre.latitude - d, centre.longitude - d, centre.latitude + d, centre.longitude + d), bounds.displayBounds(null));
		assertNull(bounds.displayBounds(box(43.0, 3.0, 44.0, 4.0)));
	}
}
