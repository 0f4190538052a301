package fr.obbetec.task.favorites;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.obbetec.host.AppHost;

/** Favourites as the list and page screens change them: queued tasks on the file, checked against both databases. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	@Test
	public void addAndRemoveReportEachChangeAndUpdateKeepsOnlyKnownFiches() {
		AppHost.installData();

		final List<String> reported = new ArrayList<String>();
		Favorites favorites = new Favorites(new FavoritesListener() {
			public void onFavoritesProcessed(String task, boolean success, String uid, int stateImage) {
				reported.add(task + " " + uid + " " + stateImage);
			}

			public void onFavoritesError() {
				reported.add("error");
			}
		});
		favorites.add("RE001"); // a point of the main database
		favorites.add("BA001"); // a fiche of the ndb
		favorites.add("RE001"); // already there: not written twice
		favorites.add("XX999"); // in neither database
		favorites.remove("BA001");
		favorites.add("BA002");
		AppHost.settle(2500);
		assertEquals(Arrays.asList("ADD RE001 1", "ADD BA001 1", "ADD RE001 1", "ADD XX999 1", "REMOVE BA001 0",
				"ADD BA002 1"), reported);

		favorites.update();
		AppHost.settle(2000);
		assertEquals(Arrays.asList("RE001", "BA002"), Arrays.asList(favorites.list()));
	}
}
