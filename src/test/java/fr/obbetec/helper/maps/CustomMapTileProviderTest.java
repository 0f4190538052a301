package fr.obbetec.helper.maps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.app.routines.MobApp;

/** Offline tiles: the "zoomlevels" rectangles (z,left,top,right,bottom) pick asset or placeholder. */
@RunWith(RobolectricTestRunner.class)
public class CustomMapTileProviderTest {

	@Before
	public void settings() {
		((MobApp) RuntimeEnvironment.getApplication()).openSettings();
	}

	@Test
	public void rectanglesAreInclusiveAndZoomIsKeptWithinTheirLevels() {
		assertTrue(CustomMapTileProvider.hasTile(521, 373, 10));
		assertTrue(CustomMapTileProvider.hasTile(522, 373, 10));
		assertFalse(CustomMapTileProvider.hasTile(523, 373, 10));
		assertFalse(CustomMapTileProvider.hasTile(521, 374, 10));
		assertFalse(CustomMapTileProvider.hasTile(521, 373, 11));
		assertFalse(CustomMapTileProvider.hasTile(1043, 747, 13));
		assertEquals(10, CustomMapTileProvider.zoomOk(5));
		assertEquals(11, CustomMapTileProvider.zoomOk(11));
		assertEquals(12, CustomMapTileProvider.zoomOk(16));
	}

	@Test
	public void theZoomzeroPointHasAnAssetTileAtEveryLevel() throws Exception {
		CustomMapTileProvider provider = new CustomMapTileProvider(RuntimeEnvironment.getApplication().getAssets());
		LatLng zoomzero = MapHelpers.zoomZeroCoordinates();
		for (int zoom = 10; zoom <= 12; zoom++) {
			int x = (int) TileCalc.x(zoomzero.latitude, zoomzero.longitude, zoom);
			int y = (int) TileCalc.y(zoomzero.latitude, zoom);
			assertTrue(CustomMapTileProvider.hasTile(x, y, zoom));
			assertArrayEquals(asset("tiles/" + zoom + "/" + x + "/" + y + ".png"), provider.getTile(x, y, zoom).data);
			assertArrayEquals(asset("tiles/notile.png"), provider.getTile(x + 2, y, zoom).data);
		}
	}

	private static byte[] asset(String name) throws Exception {
		return Files.readAllBytes(new File("src/main/assets/" + name).toPath());
	}
}
