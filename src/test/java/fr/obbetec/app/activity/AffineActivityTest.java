/*
 * Opens the refine screen on top of the start screen with the NOACTION action, as an activity
 * meant to return a result. It checks that the list holds the four expected rows and that BACK
 * closes the screen without a result.
 */
package fr.obbetec.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.widget.ListView;

import fr.obbetec.host.AppHost;
import fr.obbetec.mod.actionstrings.IntentActions;

/** The refine screen, which no action opens: started directly, it shows its list and its bar. */
@RunWith(RobolectricTestRunner.class)
public class AffineActivityTest {

	@After
	public void close() {
		AppHost.closeAll();
	}

	@Test
	public void opensWithItsListAndGoesBackOnBack() {
		Activity home = AppHost.start();
		Activity affine = AppHost.open(IntentActions.openActivityForResult(AffineActivity.class, "NOACTION", home));
		AppHost.frame(affine);
		ListView list = AppHost.listView(affine);
		assertEquals(4, list.getAdapter().getCount());
		assertTrue(AppHost.texts(affine).containsAll(Arrays.asList("Android", "iPhone", "BlackBerry", "AndroidPeople")));
		// clickAction returns true only when the BACK action was found and clicked.
		assertTrue(AppHost.clickAction(affine, "BACK"));
		assertTrue(affine.isFinishing());
		// Going back sets no result, so the caller sees RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(affine).getResultCode());
	}
}
