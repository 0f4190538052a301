package fr.obbetec.task.imagedownload;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import fr.obbetec.app.activity.PageActivity;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.Directories;
import fr.obbetec.host.AppHost;
import fr.obbetec.mod.actionstrings.IntentActions;
import fr.obbetec.stubs.server.LocalWebServer;

/**
 * Photos the shipped data names but does not bundle (the Christmas market's cell "ci_cm", the Vine
 * Museum's second page photo "im_vi") come from the local web server (target/web/images); the html cache purge.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

	@After
	public void tearDown() {
		for (ActivityController<? extends Activity> controller : opened) controller.pause().stop().destroy();
		LocalWebServer.stop();
	}

	@Test
	public void listRowDownloadsItsMissingPhoto() throws Exception {
		serve();
		Activity home = startToNext();
		File photo = html("db_ci_cm.jpg");
		assertFalse(photo.exists());
		assertTrue(AppHost.clickAction(home, "$LT|U[A]"));
		Activity agenda = open(AppHost.nextStarted(2000));
		// the market's week, whatever today is: chosen in the options, handed back to the list
		assertTrue(AppHost.clickAction(agenda, "SEARCH"));
		MobApp.options.dates = "26340-26345";
		shadowOf(agenda).receiveResult(AppHost.nextStarted(2000), Activity.RESULT_OK, new Intent().putExtra("ACTION", "OK"));
		assertTrue(await(photo));
	}

	@Test
	public void pageDownloadsItsMissingPhotoAndShowsIt() throws Exception {
		serve();
		Activity home = startToNext();
		Activity page = open(homeOpens(PageActivity.class, "$MP|O[PA002|1]", home));
		assertTrue(await(html("db_im_vi.jpg")));
		AppHost.settle(200);
		WebView web = null;
		for (View v : AppHost.views(page.getWindow().getDecorView())) if (v instanceof WebView) web = (WebView) v;
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("db_im_vi"));
	}

	@Test
	public void clearCacheDeletesExpiredFilesButUnderscored() throws Exception {
		Activity home = startToNext();
		long expired = System.currentTimeMillis() - 25 * 3600 * 1000L;
		File old = html("old.jpg"), fresh = html("fresh.jpg"), kept = html("_kept.css");
		for (File f : new File[] { old, fresh, kept }) assertTrue(f.createNewFile());
		old.setLastModified(expired);
		kept.setLastModified(expired);
		menu(home, "CLEARHTMLDIR");
		assertFalse(old.exists());
		assertTrue(fresh.exists());
		assertTrue(kept.exists());
	}

	// ---- helpers

	private static File html(String name) {
		return new File(Directories.completeduncheckedPath(null, "html/" + name));
	}

	/** The intent Home builds for a screen it opens (HomeActivity.openActivityForResult). */
	private static Intent homeOpens(Class<?> screen, String action, Activity home) {
		Intent intent = IntentActions.openActivityForResult(screen, action, home);
		intent.putExtra("PARENT", "HOME");
		return intent;
	}

	private static boolean await(File file) {
		for (long end = System.currentTimeMillis() + 8000; !file.exists() && System.currentTimeMillis() < end; ) AppHost.settle(50);
		return file.length() > 0;
	}

	@SuppressWarnings("unchecked")
	private Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		AppHost.settle(0);
		AppHost.frame(controller.get());
		return controller.get();
	}

	/** Starts offline, so that the server's update is not offered, then joins Wi-Fi. */
	private Activity startToNext() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Activity next = open(AppHost.nextStarted(10000));
		wifi();
		return next;
	}

	private static void serve() throws Exception {
		for (int tries = 0; ; tries++) {
			try {
				LocalWebServer.start(new File("target/web"), LocalWebServer.PORT);
				return;
			} catch (java.net.BindException e) {
				if (tries == 120) throw e;
				Thread.sleep(500);
			}
		}
	}

	/** The device joins a Wi-Fi network. */
	private static void wifi() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	private static void menu(Activity home, String action) {
		assertTrue(AppHost.clickAction(home, "$AM"));
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (View v : AppHost.views(popup)) {
			if (v.getId() > 0 && AppHost.action(home, v.getId()).equals(action)) {
				v.performClick();
				AppHost.settle(50);
				return;
			}
		}
		throw new AssertionError("no menu item " + action);
	}
}
