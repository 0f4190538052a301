package fr.obbetec.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import fr.obbetec.app.activity.HomeActivity;
import fr.obbetec.helper.routines.KeyValObject;
import fr.obbetec.mod.actionstrings.ActionStrings;
import fr.obbetec.stubs.server.LocalWebServer;

/**
 * Runs the app in Robolectric as a device would: the main looper and the background tasks turn
 * until nothing is left to do, and each activity an activity starts is created in its turn.
 */
public final class AppHost {

	private AppHost() {}

	/** The activities opened and not yet stopped, oldest first. */
	private static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<ActivityController<? extends Activity>>();

	/** Every activity created in this test, however it was started. */
	private static final List<Activity> CREATED = new ArrayList<Activity>();

	/** The application of the test that opened the activities in OPEN. */
	private static Object openApp;

	/** Turns the main looper while background work may still post to it, for ms milliseconds. */
	public static void settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(25); } catch (InterruptedException e) { return; }
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Turns the looper until an activity is started or ms pass; returns its intent or null. */
	public static Intent nextStarted(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null || System.currentTimeMillis() > end) return next;
			try { Thread.sleep(25); } catch (InterruptedException e) { return null; }
		}
	}

	/** Creates, starts and shows the activity the intent names. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) {
		if (openApp != RuntimeEnvironment.getApplication()) {
			// a new test: the activities of the last one stop, so that their timers end
			closeAll();
			openApp = RuntimeEnvironment.getApplication();
			RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
				public void onActivityCreated(Activity a, Bundle b) { CREATED.add(a); }
				public void onActivityStarted(Activity a) {}
				public void onActivityResumed(Activity a) {}
				public void onActivityPaused(Activity a) {}
				public void onActivityStopped(Activity a) {}
				public void onActivitySaveInstanceState(Activity a, Bundle b) {}
				public void onActivityDestroyed(Activity a) {}
			});
		}
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			OPEN.add(controller);
			shadowOf(Looper.getMainLooper()).idle();
			stopFinished();
			frame(controller.get());
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The running activity of the class the intent names, or null. */
	private static ActivityController<? extends Activity> running(Intent intent) {
		for (ActivityController<? extends Activity> c : OPEN) {
			if (!c.get().isFinishing() && c.get().getClass().getName().equals(intent.getComponent().getClassName())) return c;
		}
		return null;
	}

	/** Pauses, stops and destroys the activities that finished, as the system does. */
	public static void stopFinished() {
		for (ActivityController<? extends Activity> c : new ArrayList<ActivityController<? extends Activity>>(OPEN)) {
			if (c.get().isFinishing()) close(c);
		}
	}

	/** Closes every activity still open, so that no timer of one test runs into the next. */
	public static void closeAll() {
		for (ActivityController<? extends Activity> c : new ArrayList<ActivityController<? extends Activity>>(OPEN)) close(c);
		// a timer tick already queued re-arms its timer once: pause again after it ran
		for (int pass = 0; pass < 2; pass++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Activity a : CREATED) {
				try {
					new Instrumentation().callActivityOnPause(a);
				} catch (RuntimeException e) {
					// already gone
				}
			}
		}
		CREATED.clear();
	}

	/** The intent the launcher starts the app with. */
	public static Intent launch() {
		Context app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/** Starts the app as the launcher does and follows it to the screen it reaches. */
	public static Activity start() {
		return follow(launch(), 8000);
	}

	/** Starts the app as the launcher does and follows it to Home. */
	public static HomeActivity home() {
		Activity home = start();
		assertEquals(HomeActivity.class, home.getClass());
		return (HomeActivity) home;
	}

	/** Starts the app offline, so that it checks for no update, and waits until its data is installed. */
	public static void installData() {
		offline();
		open(launch());
		assertNotNull("the start screen hands over once the data is installed", nextStarted(15000));
	}

	/** The device joins a Wi-Fi network (Robolectric's default network is mobile data). */
	public static void wifi() {
		network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	/** The device has no network. */
	public static void offline() {
		network(null);
	}

	private static void network(NetworkInfo info) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(info);
	}

	/** Serves the folder on the port the shipped settings name; waits while another test process holds the port. */
	public static void serve(File folder) throws Exception {
		for (int tries = 0; ; tries++) {
			try {
				LocalWebServer.start(folder, LocalWebServer.PORT);
				return;
			} catch (BindException e) {
				if (tries == 120) throw e;
				Thread.sleep(500);
			}
		}
	}

	private static void close(ActivityController<? extends Activity> c) {
		OPEN.remove(c);
		try {
			c.pause().stop().destroy();
		} catch (RuntimeException e) {
			// already stopped by the activity itself
		}
	}

	/** Opens the activity of the intent, then each activity it starts in turn, and returns the last one. */
	public static Activity follow(Intent intent, long ms) {
		Activity current = open(intent);
		Intent next;
		while ((next = nextStarted(ms)) != null) {
			if (next.getComponent() == null) continue;
			ActivityController<? extends Activity> shown = running(next);
			if (shown != null && (next.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
				// brought to front: the running activity gets the intent, no new one is made
				shown.newIntent(next);
				current = shown.get();
			} else {
				current = open(next);
			}
		}
		return current;
	}

	/** Draws one frame of the activity's window, as the device's screen does once it is shown. */
	public static Bitmap frame(Activity activity) {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		shadowOf(Looper.getMainLooper()).idle();
		return bitmap;
	}

	/** Every descendant of the view. */
	public static List<View> views(View root) {
		List<View> all = new ArrayList<View>();
		all.add(root);
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) all.addAll(views(group.getChildAt(i)));
		}
		return all;
	}

	/** The first list on the screen. */
	public static ListView listView(Activity activity) {
		for (View v : views(activity.getWindow().getDecorView())) if (v instanceof ListView) return (ListView) v;
		throw new AssertionError("no list");
	}

	/** The texts on the screen, in view order. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		for (View v : views(activity.getWindow().getDecorView())) {
			if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0)
				texts.add(((TextView) v).getText().toString());
		}
		return texts;
	}

	/** The action the activity maps to a view id, as its onClick finds it; "" when none. */
	@SuppressWarnings("unchecked")
	public static String action(Activity activity, int id) {
		try {
			Field field = activity.getClass().getDeclaredField("actions");
			field.setAccessible(true);
			List<KeyValObject> actions = (List<KeyValObject>) field.get(activity);
			String action = actions == null ? null : ActionStrings.fromInt(id, actions);
			return action == null ? "" : action;
		} catch (ReflectiveOperationException e) {
			return "";
		}
	}

	/** The clickable views that carry an action, as "description => action". */
	public static List<String> buttons(Activity activity) {
		List<String> buttons = new ArrayList<String>();
		for (View v : views(activity.getWindow().getDecorView())) {
			if (!v.isClickable() || v.getId() <= 0) continue;
			String action = action(activity, v.getId());
			if (action.length() > 0) buttons.add(v.getContentDescription() + " => " + action);
		}
		return buttons;
	}

	/** Clicks the first view whose mapped action starts with the given text; false if none. */
	public static boolean clickAction(Activity activity, String actionStart) {
		for (View v : views(activity.getWindow().getDecorView())) {
			if (v.isClickable() && v.getId() > 0 && action(activity, v.getId()).startsWith(actionStart)) {
				v.performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return true;
			}
		}
		return false;
	}

	/** The content of the action menu, as the More button ($AM) shows it. */
	private static View actionMenu(Activity activity) {
		assertTrue(clickAction(activity, "$AM"));
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** A button of the action menu, by its id. */
	public static View menuButton(Activity activity, int id) {
		return actionMenu(activity).findViewById(id);
	}

	/** Opens the action menu, then clicks its item with the action. */
	public static void menu(Activity activity, String action) {
		for (View v : views(actionMenu(activity))) {
			if (v.getId() > 0 && action(activity, v.getId()).equals(action)) {
				v.performClick();
				settle(50);
				return;
			}
		}
		throw new AssertionError("no menu item " + action);
	}

	/** Draws the activity's window into a PNG file. */
	public static void png(Activity activity, File file) throws Exception {
		Bitmap bitmap = frame(activity);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
