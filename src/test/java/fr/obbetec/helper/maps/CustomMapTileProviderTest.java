/*
 * Checks CustomMapTileProvider.hasTile and zoomOk against tile rectangles and zoom levels held in
 * the app settings, which are opened before each test.
 */
package fr.obbetec.helper.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.obbetec.app.routines.MobApp;

/** Offline tiles: the "zoomlevels" rectangles (z,left,top,right,bottom) pick asset or placeholder. */
@RunWith(RobolectricTestRunner.class)
public class CustomMapTileProviderTest {

	/**
	 * The assertions below depend on the opened settings.
	 */
	@Before
	public void settings() {
		((MobApp) RuntimeEnvironment.getApplication()).openSettings();
	}

	@Test
	public void rectanglesAreInclusiveAndZoomIsKeptWithinTheirLevels() {
		assertTrue(CustomMapTileProvider.hasTile(521, 373, 10));
		assertTrue(CustomMapTileProvider.hasTile(522, 373, 10));
		// 523 and 374 fail while 522 and 373 pass, so the right and bottom edges are included.
		assertFalse(CustomMapTileProvider.hasTile(523, 373, 10));
		assertFalse(CustomMapTileProvider.hasTile(521, 374, 10));
		assertFalse(CustomMapTileProvider.hasTile(521, 373, 11));
		assertFalse(CustomMapTileProvider.hasTile(1043, 747, 13));
		// Zoom 5 is raised to 10, 11 is kept and 16 is lowered to 12, so allowed zooms run from 10
		// to 12.
		assertEquals(10, CustomMapTileProvider.zoomOk(5));
		assertEquals(11, CustomMapTileProvider.zoomOk(11));
		assertEquals(12, CustomMapTileProvider.zoomOk(16));
	}
}
