package fr.obbetec.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import fr.obbetec.host.AppHost;
import fr.obbetec.mod.database.DatabaseHelper;

/** The slideshow ($DP): swipes, buttons, thumbnail strip and a slide's action. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiaporamaActivityTest {

	@After
	public void close() {
		AppHost.closeAll();
	}

	/** A fling across the background picture, from x1 to x2. */
	private static void swipe(Activity a, float x1, float x2) {
		View background = a.findViewById(9001);
		long t = SystemClock.uptimeMillis();
		background.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, 300, 0));
		background.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, 300, 0));
		background.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x2, 300, 0));
	}

	private static String title(Activity a) {
		return AppHost.texts(a).get(0);
	}

	@Test
	public void swipesButtonsThumbnailsAndTheSlideAction() {
		Activity home = AppHost.home();
		assertTrue(AppHost.clickAction(home, "$DP|U[D01]"));
		Activity show = AppHost.open(AppHost.nextStarted(2000));
		assertEquals("Roquebelle Castle", title(show));	// the diapo the action names

		swipe(show, 300, 50);	// left: previous, round to the last one
		assertEquals("Ridge Trail", title(show));
		swipe(show, 50, 300);	// right: next
		assertEquals("Roquebelle Castle", title(show));
		for (View v : AppHost.views(show.getWindow().getDecorView()))
			if ("Next".equals(v.getContentDescription())) v.performClick();
		assertEquals("Vallombre Lake", title(show));

		ListView thumbnails = AppHost.listView(show);
		assertEquals(3, thumbnails.getAdapter().getCount());
		thumbnails.performItemClick(thumbnails.getAdapter().getView(2, null, thumbnails), 2, 2);
		assertEquals("Ridge Trail", title(show));

		// the slide's action goes back to Home, which opens the map on it
		Intent shown = shadowOf(home).getNextStartedActivityForResult().intent;
		assertTrue(AppHost.clickAction(show, "DIAPOACTION"));
		assertTrue(show.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(show).getResultCode());
		shadowOf(home).receiveResult(shown, Activity.RESULT_OK, shadowOf(show).getResultIntent());
		Intent map = AppHost.nextStarted(1000);
		assertEquals(MappingActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("$MP|U[BA001|0]", map.getStringExtra("ACTION"));
	}

	/** Leaving the app and coming back: the action menu and its items work again. */
	@Test
	public void menuWorksAfterLeavingAndComingBack() {
		assertTrue(AppHost.clickAction(AppHost.home(), "$DP|U[D01]"));
		Activity show = AppHost.open(AppHost.nextStarted(2000));
		Instrumentation host = new Instrumentation();
		host.callActivityOnPause(show);
		host.callActivityOnStop(show);
		host.callActivityOnRestart(show);
		host.callActivityOnStart(show);
		host.callActivityOnResume(show);
		AppHost.menu(show, "BACK");
		assertTrue(show.isFinishing());
	}

	/** With no diapo in the data the slideshow opens empty and its buttons do nothing but go back. */
	@Test
	public void emptySlideshowOpensAndGoesBack() {
		Activity home = AppHost.home();
		SQLiteDatabase ndb = SQLiteDatabase.openDatabase(DatabaseHelper.databaseNdbPathAndFile(), null, SQLiteDatabase.OPEN_READWRITE);
		ndb.execSQL("DELETE FROM Diapo");
		ndb.close();
		assertTrue(AppHost.clickAction(home, "$DP|U[D01]"));
		Activity show = AppHost.open(AppHost.nextStarted(2000));
		for (View v : AppHost.views(show.getWindow().getDecorView()))
			if ("Next".equals(v.getContentDescription())) v.performClick();
		AppHost.menu(show, "BACK");
		assertTrue(show.isFinishing());
	}
}
