package fr.obbetec.mod.towns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.host.AppHost;
import fr.obbetec.mod.points.DbPoints;

/** Towns as the towns screen lists them (by index letter) and as lists narrow to the nearest ones. */
@RunWith(RobolectricTestRunner.class)
public class TownHelperTest {

	@Test
	public void townsGoUnderTheirLetterInOrderAndTheNearestComeFirst() {
		Context app = RuntimeEnvironment.getApplication();
		// offline, so the start checks for no update
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AppHost.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertNotNull("the start screen hands over once the data is installed", AppHost.nextStarted(15000));

		StringBuilder shown = new StringBuilder();
		for (Town t : TownHelper.sectionSortedTowns(DbTowns.townsList())) {
			shown.append(t.sort == null ? "[" + t.section + "] " : t.title + "; ");
		}
		assertEquals("[B] Belvent; [C] Castelvieil; [F] Fontclaire; [R] Roquebelle; [S] Saint-Aubin-des-Vignes; [V] Vallombre; ",
				shown.toString());

		LatLng fontclaire = new LatLng(43.6000, 3.4200);
		assertEquals(Arrays.asList("T03", "T02", "T01"), Arrays.asList(TownHelper.toptowns(DbPoints.mapBounds(fontclaire), 3)));
	}
}
