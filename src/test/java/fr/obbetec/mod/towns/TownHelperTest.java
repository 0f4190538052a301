/*
 * Checks that TownHelper.toptowns, given the map bounds DbPoints builds around a point in
 * Fontclaire, returns the requested number of town codes nearest first, once AppHost.installData
 * has installed the data offline.
 */
package fr.obbetec.mod.towns;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.host.AppHost;
import fr.obbetec.mod.points.DbPoints;

/** Towns as lists narrow to the nearest ones. */
@RunWith(RobolectricTestRunner.class)
public class TownHelperTest {

	@Test
	public void theNearestTownsComeFirst() {
		AppHost.installData();
		LatLng fontclaire = new LatLng(43.6000, 3.4200);
		assertEquals(Arrays.asList("T03", "T02", "T01"), Arrays.asList(TownHelper.toptowns(DbPoints.mapBounds(fontclaire), 3)));
	}
}
