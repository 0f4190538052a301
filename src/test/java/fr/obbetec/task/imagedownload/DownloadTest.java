package fr.obbetec.task.imagedownload;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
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

	@After
	public void tearDown() {
		AppHost.closeAll();
		LocalWebServer.stop();
	}

	@Test
	public void listRowDownloadsItsMissingPhoto() throws Exception {
		AppHost.serve(new File("target/web"));
		Activity home = startToNext();
		File photo = html("db_ci_cm.jpg");
		assertFalse(photo.exists());
		assertTrue(AppHost.clickAction(home, "$LT|U[A]"));
		Activity agenda = AppHost.open(AppHost.nextStarted(2000));
		// the market's week, whatever today is: chosen in the options, handed back to the list
		assertTrue(AppHost.clickAction(agenda, "SEARCH"));
		MobApp.options.dates = "26340-26345";
		shadowOf(agenda).receiveResult(AppHost.nextStarted(2000), Activity.RESULT_OK, new Intent().putExtra("ACTION", "OK"));
		assertTrue(await(photo));
	}

	@Test
	public void pageDownloadsItsMissingPhotoAndShowsIt() throws Exception {
		AppHost.serve(new File("target/web"));
		Activity home = startToNext();
		Activity page = AppHost.open(homeOpens(PageActivity.class, "$MP|O[PA002|1]", home));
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
		AppHost.menu(home, "CLEARHTMLDIR");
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

	/** Starts offline, so that the server's update is not offered, then joins Wi-Fi. */
	private static Activity startToNext() {
		AppHost.offline();
		AppHost.open(AppHost.launch());
		Activity next = AppHost.open(AppHost.nextStarted(10000));
		AppHost.wifi();
		return next;
	}
}
