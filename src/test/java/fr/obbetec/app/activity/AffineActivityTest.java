package fr.obbetec.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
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
		Context app = RuntimeEnvironment.getApplication();
		Activity home = AppHost.follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), 8000);
		Activity affine = AppHost.open(IntentActions.openActivityForResult(AffineActivity.class, "NOACTION", home));
		AppHost.frame(affine);
		ListView list = null;
		for (View v : AppHost.views(affine.getWindow().getDecorView())) if (v instanceof ListView) list = (ListView) v;
		assertEquals(4, list.getAdapter().getCount());
		assertTrue(AppHost.texts(affine).containsAll(Arrays.asList("Android", "iPhone", "BlackBerry", "AndroidPeople")));
		assertTrue(AppHost.clickAction(affine, "BACK"));
		assertTrue(affine.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(affine).getResultCode());
	}
}
