package fr.obbetec.mod.gpx;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.host.AppHost;

/** The map's GPX request: the fiche names its track, which is read from the installed gpx folder. */
@RunWith(RobolectricTestRunner.class)
public class GpxTaskProcessingLineTest {

	@Test
	public void aFicheWithATrackGetsItsPointsAndOneWithoutReportsAnError() {
		AppHost.installData();

		final List<Object> results = new ArrayList<Object>();
		GpxTaskListener listener = new GpxTaskListener() {
			public void onGpxProcessingCompleted(Gpx line) {
				results.add(line);
			}

			public void onGpxProcessingError() {
				results.add("error");
			}
		};
		new GpxTaskProcessingLine(listener).execute("BA001"); // sentier_des_cretes.gpx
		new GpxTaskProcessingLine(listener).execute("BA002"); // no gpx
		AppHost.settle(2000);
		assertEquals(2, results.size());
		Gpx trail = (Gpx) results.get(0);
		assertEquals(11, trail.options().getPoints().size());
		assertEquals(new LatLng(43.7210, 3.5260), trail.options().getPoints().get(0));
		assertEquals(new LatLng(43.7270, 3.5260), trail.maxBounds());
		assertEquals(new LatLng(43.7176, 3.5138), trail.minBounds());
		assertEquals("error", results.get(1));
	}
}
