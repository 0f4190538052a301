package fr.obbetec.mod.gpx;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.obbetec.host.AppHost;

/** The map's GPX request for a fiche that names no track (the track itself: MappingActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class GpxTaskProcessingLineTest {

	@Test
	public void aFicheWithoutATrackReportsAnError() {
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
		new GpxTaskProcessingLine(listener).execute("BA002"); // no gpx
		AppHost.settle(2000);
		assertEquals("[error]", results.toString());
	}
}
