package fr.obbetec.task.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import fr.obbetec.app.activity.HomeActivity;
import fr.obbetec.app.activity.MainActivity;
import fr.obbetec.app.language.Lang;
import fr.obbetec.helper.routines.Directories;
import fr.obbetec.host.AppHost;
import fr.obbetec.stubs.server.LocalWebServer;
import fr.obbetec.view.dialogs.CustomProgressDialog;

/**
 * Updates through the local web server (target/web, built by build/resources.sh: its info file
 * announces data 260115, whose zip adds to Home the slide group "New this season" with its
 * one slide "Harvest festival").
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	private static final String NEW_ROW = "Harvest festival";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Every activity opened, destroyed after the test so that none of their timers runs into the next one. */
	private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

	@After
	public void tearDown() {
		for (ActivityController<? extends Activity> controller : opened) controller.pause().stop().destroy();
		LocalWebServer.stop();
	}

	@Test
	public void updateAtStartInstallsTheNewDatabases() throws Exception {
		serve(new File("target/web"));
		wifi(true);
		open(launch());
		AlertDialog dialog = awaitDialog("Update available");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity home = open(AppHost.nextStarted(20000));
		ProgressDialog progress = null;
		for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown instanceof CustomProgressDialog) progress = (ProgressDialog) shown;
		assertTrue(home instanceof HomeActivity);
		assertEquals(100, progress.getProgress());
		assertEquals("260115", prefs().getString("updatedate", null));
		assertTrue(AppHost.texts(home).toString(), AppHost.texts(home).contains(NEW_ROW));
		// the new slide's photo is on the server only: Home's slide queues it on the shared download queue
		File photo = new File(Directories.completeduncheckedPath(null, "html/db_im_hv.png"));
		for (long end = System.currentTimeMillis() + 5000; !photo.exists() && System.currentTimeMillis() < end; ) AppHost.settle(50);
		assertTrue(photo.length() > 0);
	}

	@Test
	public void laterKeepsTheOldData() throws Exception {
		serve(new File("target/web"));
		wifi(true);
		open(launch());
		awaitDialog("Update available").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Activity home = open(AppHost.nextStarted(8000));
		assertTrue(home instanceof HomeActivity);
		assertEquals("140704", prefs().getString("updatedate", null));
		assertFalse(AppHost.texts(home).contains(NEW_ROW));
	}

	@Test
	public void noNewerDataGoesStraightHome() throws Exception {
		serve(info("140704010107|Update available|Nothing new"));
		wifi(true);
		assertTrue(startToNext() instanceof HomeActivity);
		assertFalse(updateDialogShown());
	}

	@Test
	public void noNetworkGoesStraightHome() throws Exception {
		serve(new File("target/web"));
		wifi(false);
		assertTrue(startToNext() instanceof HomeActivity);
		assertFalse(updateDialogShown());
	}

	@Test
	public void newVersionOpensTheMarketAndCloses() throws Exception {
		serve(info("260115010108|New version|Get it from the store"));
		wifi(true);
		Activity main = open(launch());
		awaitDialog("New version").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent market = AppHost.nextStarted(2000);
		assertEquals("market://details?id=fr.zalbetia.bymobilus", market.getDataString());
		assertTrue(main.isFinishing());
	}

	@Test
	public void homeCheckTellsUpToDateOrError() throws Exception {
		serve(info("140704010107|Update available|Nothing new"));
		wifi(true);
		Activity home = startToNext();
		menu(home, "DOUPDATE");
		assertEquals(Lang.str(Lang.UPDATETEXT_UPDATEOK), awaitMessage());
		serve(tmp.newFolder());
		menu(home, "DOUPDATE");
		assertEquals(Lang.str(Lang.UPDATETEXT_UPDATEUNKNOWN), awaitMessage());
	}

	@Test
	public void homeCheckBringsTheDateToMain() throws Exception {
		serve(new File("target/web"));
		wifi(false);
		Activity home = startToNext();
		wifi(true);
		menu(home, "DOUPDATE");
		awaitDialog("Update available").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent main = AppHost.nextStarted(2000);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		open(main);
		home = open(AppHost.nextStarted(20000));
		assertTrue(home instanceof HomeActivity);
		assertEquals("260115", prefs().getString("updatedate", null));
		assertTrue(AppHost.texts(home).contains(NEW_ROW));
	}

	// ---- helpers

	/** As AppHost.open, keeping the controller. */
	@SuppressWarnings("unchecked")
	private Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		AppHost.settle(0);
		AppHost.frame(controller.get());
		return controller.get();
	}

	/** Starts the app as its launcher does and opens the next screen it starts. */
	private Activity startToNext() throws ClassNotFoundException {
		open(launch());
		return open(AppHost.nextStarted(10000));
	}

	private static Intent launch() {
		Context app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	private static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("preferencevalues", 0);
	}

	/** Serves the folder at the address the settings name; waits while another test process holds the port. */
	private static void serve(File folder) throws Exception {
		for (int tries = 0; ; tries++) {
			try {
				LocalWebServer.start(folder, LocalWebServer.PORT);
				return;
			} catch (java.net.BindException e) {
				if (tries == 120) throw e;
				Thread.sleep(500);
			}
		}
	}

	/** A folder whose info file holds the line. */
	private File info(String line) throws Exception {
		File folder = tmp.newFolder();
		new File(folder, "update").mkdirs();
		Files.write(new File(folder, "update/update_en.txt").toPath(), line.getBytes(StandardCharsets.UTF_8));
		return folder;
	}

	/** Robolectric's default network is mobile data, which the update check leaves alone unless allowed. */
	private static void wifi(boolean on) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	private static AlertDialog awaitDialog(String title) {
		long end = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < end) {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing() && title.equals(shadowOf(dialog).getTitle().toString())) return dialog;
			AppHost.settle(50);
		}
		throw new AssertionError("no dialog " + title);
	}

	private static String awaitMessage() {
		AlertDialog dialog = awaitDialog(Lang.str(Lang.UPDATETEXT_UPDATE_TITLE));
		dialog.dismiss();
		return shadowOf(dialog).getMessage().toString();
	}

	private static boolean updateDialogShown() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && "Update available".equals(String.valueOf(shadowOf(dialog).getTitle()));
	}

	/** Opens Home's action menu, then clicks its item with the action. */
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
