/*
 * Drives the app end to end under Robolectric against a served update folder, covering the
 * start-up and Home update flows. Each test points AppHost at a folder: the built target/web one,
 * an empty temporary one, or one whose update/update_en.txt holds a single info line. It then sets
 * the network to wifi or offline, launches the app and polls for dialogs, started intents and the
 * stored "updatedate" preference. The helpers wait through AppHost.settle so background work and
 * posted callbacks get to run. tearDown closes what AppHost opened and stops the web server, so
 * nothing carries over into the next test.
 */
package fr.obbetec.task.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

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

	/**
	 * Label of the one slide the served zip adds to Home; finding it among Home's texts tells
	 * whether the new data was installed.
	 */
	private static final String NEW_ROW = "Harvest festival";

	/**
	 * Holds the folders made by info() and the empty folder served to make the Home check fail.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Runs after each test, pass or fail, so a server or activity left by one test cannot answer
	 * the next test's launch.
	 */
	@After
	public void tearDown() {
		AppHost.closeAll();
		LocalWebServer.stop();
	}

	@Test
	public void updateAtStartInstallsTheNewDatabases() throws Exception {
		AppHost.serve(new File("target/web"));
		AppHost.wifi();
		AppHost.open(AppHost.launch());
		// Date 260115 in target/web is newer than the shipped 140704, so Main asks before
		// installing.
		AlertDialog dialog = awaitDialog("Update available");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting downloads and unzips the update before Home starts, hence the 20 s wait for
		// the next started activity.
		Activity home = AppHost.open(AppHost.nextStarted(20000));
		ProgressDialog progress = null;
		// The last CustomProgressDialog among the shown dialogs is taken as the install progress.
		for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown instanceof CustomProgressDialog) progress = (ProgressDialog) shown;
		assertTrue(home instanceof HomeActivity);
		assertEquals(90, progress.getProgress());
		// The installed date is stored, so a later check with the same line announces nothing.
		assertEquals("260115", prefs().getString("updatedate", null));
		assertTrue(AppHost.texts(home).toString(), AppHost.texts(home).contains(NEW_ROW));
		// the new slide's photo is on the server only: Home's slide queues it on the shared download queue
		File photo = new File(Directories.completeduncheckedPath(null, "html/db_im_hv.png"));
		// Polls for up to 5 s in 50 ms steps, letting the queued download run until the photo file
		// appears.
		for (long end = System.currentTimeMillis() + 5000; !photo.exists() && System.currentTimeMillis() < end; ) AppHost.settle(50);
		assertTrue(photo.length() > 0);
	}

	@Test
	public void laterKeepsTheOldData() throws Exception {
		AppHost.serve(new File("target/web"));
		AppHost.wifi();
		AppHost.open(AppHost.launch());
		// Declining must still lead to Home, with the stored date left at the shipped 140704 and
		// no new slide.
		awaitDialog("Update available").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Activity home = AppHost.open(AppHost.nextStarted(8000));
		assertTrue(home instanceof HomeActivity);
		assertEquals("140704", prefs().getString("updatedate", null));
		assertFalse(AppHost.texts(home).contains(NEW_ROW));
	}

	@Test
	public void noNewerDataGoesStraightHome() throws Exception {
		// The line carries the shipped date 140704 and version 010107, so neither a data update
		// nor a new version is announced.
		AppHost.serve(info("140704010107|Update available|Nothing new"));
		AppHost.wifi();
		assertTrue(startToNext() instanceof HomeActivity);
		assertFalse(updateDialogShown());
	}

	@Test
	public void noNetworkGoesStraightHome() throws Exception {
		AppHost.serve(new File("target/web"));
		// Offline, no update dialog appears even though target/web would announce one.
		AppHost.offline();
		assertTrue(startToNext() instanceof HomeActivity);
		assertFalse(updateDialogShown());
	}

	@Test
	public void newVersionOpensTheMarketAndCloses() throws Exception {
		// Version 010108 counts as above the running version, so the new-version dialog is shown
		// instead of the data one.
		AppHost.serve(info("260115010108|New version|Get it from the store"));
		AppHost.wifi();
		Activity main = AppHost.open(AppHost.launch());
		awaitDialog("New version").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting starts the store's details page and finishes Main instead of going to Home.
		Intent market = AppHost.nextStarted(2000);
		assertEquals("market://details?id=fr.zalbetia.bymobilus", market.getDataString());
		assertTrue(main.isFinishing());
	}

	@Test
	public void homeCheckTellsUpToDateOrError() throws Exception {
		AppHost.serve(info("140704010107|Update available|Nothing new"));
		AppHost.wifi();
		Activity home = startToNext();
		// Home's DOUPDATE menu entry runs the check by hand and reports the result in a dialog
		// with the UPDATETEXT_UPDATE_TITLE title.
		AppHost.menu(home, "DOUPDATE");
		assertEquals(Lang.str(Lang.UPDATETEXT_UPDATEOK), awaitMessage());
		// An empty folder has no update/update_en.txt, so the check reads no line and reports the
		// unknown state.
		AppHost.serve(tmp.newFolder());
		AppHost.menu(home, "DOUPDATE");
		assertEquals(Lang.str(Lang.UPDATETEXT_UPDATEUNKNOWN), awaitMessage());
	}

	@Test
	public void homeCheckBringsTheDateToMain() throws Exception {
		AppHost.serve(new File("target/web"));
		// Starting offline reaches Home with no dialog; going online afterwards lets the Home
		// check find 260115.
		AppHost.offline();
		Activity home = startToNext();
		AppHost.wifi();
		AppHost.menu(home, "DOUPDATE");
		awaitDialog("Update available").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting from Home starts Main again, which installs the update and then opens Home.
		Intent main = AppHost.nextStarted(2000);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		AppHost.open(main);
		home = AppHost.open(AppHost.nextStarted(20000));
		assertTrue(home instanceof HomeActivity);
		assertEquals("260115", prefs().getString("updatedate", null));
		assertTrue(AppHost.texts(home).contains(NEW_ROW));
	}

	// ---- helpers

	/** Starts the app as its launcher does and opens the next screen it starts. */
	private static Activity startToNext() {
		AppHost.open(AppHost.launch());
		return AppHost.open(AppHost.nextStarted(10000));
	}

	/**
	 * The preference file holding "updatedate"; mode 0 is Context.MODE_PRIVATE.
	 */
	private static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("preferencevalues", 0);
	}

	/** A folder whose info file holds the line. */
	private File info(String line) throws Exception {
		// Each call makes a fresh folder under tmp, so two calls in one test share no file.
		File folder = tmp.newFolder();
		new File(folder, "update").mkdirs();
		Files.write(new File(folder, "update/update_en.txt").toPath(), line.getBytes(StandardCharsets.UTF_8));
		return folder;
	}

	/**
	 * Checks only the latest alert dialog, every 50 ms for up to 8 s, until it is showing with
	 * exactly this title. A dialog hidden by a newer one is never matched. On timeout it throws an
	 * AssertionError naming the title.
	 */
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
		// Dismissing first leaves room for the next DOUPDATE check, whose dialog must be found
		// showing.
		AlertDialog dialog = awaitDialog(Lang.str(Lang.UPDATETEXT_UPDATE_TITLE));
		dialog.dismiss();
		return shadowOf(dialog).getMessage().toString();
	}

	/**
	 * Does not wait and looks only at the latest dialog, so it is used after startToNext has
	 * already reached the next screen; String.valueOf copes with a null title.
	 */
	private static boolean updateDialogShown() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && "Update available".equals(String.valueOf(shadowOf(dialog).getTitle()));
	}
}
