package fr.obbetec.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import fr.obbetec.host.AppHost;
import fr.obbetec.mod.actionstrings.IntentActions;

/** The refine screen, which no action opens: started directly, it shows its list and its bar. */
@RunWith(RobolectricTestRunner.class)
public class AffineActivityTest {

	private final List<Activity> running = new ArrayList<Activity>();

	@Before
	public void track() {
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) { running.add(a); }
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) { running.remove(a); }
		});
	}

	/** Pauses what is left: Home's timers would post into the next test (a tick already queued re-arms them once). */
	@After
	public void pause() {
		for (int pass = 0; pass < 2; pass++) {
			for (Activity a : running) new Instrumentation().callActivityOnPause(a);
			shadowOf(Looper.getMainLooper()).idle();
		}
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
