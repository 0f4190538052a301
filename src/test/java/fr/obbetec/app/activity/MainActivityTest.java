/*
 * Follows the app from its launch intent through each start branch to the Home it reaches, then
 * checks what was installed. It looks at files under filesDir/bymobilus, at the .db names in the
 * databases directory, and at the "preferencevalues" preferences. Every test begins with
 * AppHost.launch, and the install, reinstall and language-switch paths all end with Home finishing
 * and a new chain being followed. switchLanguage runs the Options-to-Home result round trip by
 * hand. The Application instance in app is shared by the helpers and the settings checks.
 */
package fr.obbetec.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.ListView;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.host.AppHost;
import fr.obbetec.listadapter.options.OptionsAdapter;

/** The start (MainActivity) and its ACTION branches, each followed to the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Upper bound in ms for waiting on started intents, which leaves time for unzipping and
	 * copying data before Home starts.
	 */
	private static final long WAIT = 6000;
	/**
	 * In the format databases() returns: the names sorted, then joined by Arrays.toString.
	 */
	private static final String EN = "[db5_a_en.db, db5_ndba_en.db]";
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void closeAll() {
		AppHost.closeAll();
	}

	/** First launch (device in English, GPS off): zips unzipped, _en databases copied, GPS alert offered, Home built. */
	@Test
	public void firstLaunchInstallsTheDataAndReachesHome() {
		// GPS is turned off before launch so that the app offers the location alert checked at the
		// end.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		AppHost.open(AppHost.launch());
		Intent started = AppHost.nextStarted(WAIT);
		// A second, short wait that finds no intent shows the launch started Home only once.
		assertNull("Home is started once", AppHost.nextStarted(500));
		Activity home = AppHost.follow(started, WAIT);
		assertTrue(home instanceof HomeActivity);
		assertTrue(AppHost.buttons(home).contains("Options => $OP|U[]"));
		for (String f : new String[] {"xml/xml_appsettings.xml", "gpx/sentier_des_cretes.gpx", "html/_style.css"})
			assertTrue(f, root(f).exists());
		assertEquals(EN, databases());
		assertEquals("ON", pref("language"));
		AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
		gps.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The alert's positive button opens the system location settings.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, AppHost.nextStarted(WAIT).getAction());
	}

	/** A second start finds files and databases (nothing unzipped or copied again); RESET from Home reloads lost settings. */
	@Test
	public void secondStartTakesTheNormalPathAndResetReloadsTheSettings() {
		AppHost.follow(AppHost.launch(), WAIT);
		File gpx = root("gpx/sentier_des_cretes.gpx");
		// The file and the preference are removed before relaunching. Finding them still missing
		// afterwards shows the second start did not unzip or install again.
		gpx.delete();
		prefs().edit().remove("updatedate").commit();
		assertTrue(AppHost.follow(AppHost.launch(), WAIT) instanceof HomeActivity);
		assertFalse(gpx.exists());
		assertNull(pref("updatedate"));
		((MobApp) app).appSettings.remove("webroot");
		Activity home = AppHost.follow(new Intent(app, HomeActivity.class), WAIT);
		assertTrue(home instanceof HomeActivity);
		assertEquals("http://127.0.0.1:8765/", ((MobApp) app).appSetting("webroot"));
	}

	/** Home's Reinstall item (REINSTALL) wipes and reinstalls everything, in the language in use. */
	@Test
	public void reinstallRestoresTheDataInTheLanguageInUse() {
		Activity home = AppHost.follow(AppHost.launch(), WAIT);
		File gpx = root("gpx/sentier_des_cretes.gpx");
		gpx.delete();
		AppHost.menu(home, "REINSTALL");
		// REINSTALL finishes Home. stopFinished stops the finished activities before the restarted
		// chain is followed.
		assertTrue(home.isFinishing());
		AppHost.stopFinished();
		// The deleted GPX file coming back shows the reinstall rebuilt the files.
		assertTrue(AppHost.follow(AppHost.nextStarted(WAIT), WAIT) instanceof HomeActivity);
		assertTrue(gpx.exists());
		assertEquals(EN, databases());
		assertEquals("ON", pref("language"));
	}

	/** The Options language switch sends CHANGELANG through Home: the other language's databases replace the old ones. */
	@Test
	public void languageSwitchInOptionsReinstallsTheOtherDatabases() {
		// The first switch moves from the English install to the French databases. The second,
		// further down, switches back.
		Activity home = switchLanguage(AppHost.follow(AppHost.launch(), WAIT));
		assertTrue(home instanceof HomeActivity);
		assertEquals("[db5_a_fr.db, db5_ndba_fr.db]", databases());
		assertTrue(root("xml/xml_appsettings.xml").exists());
		assertTrue(AppHost.buttons(home).contains("Options => $OP|U[]"));
		assertTrue(AppHost.texts(home).contains("À la une"));
		home = switchLanguage(home);
		assertEquals(EN, databases());
		assertTrue(AppHost.texts(home).contains("Highlights"));
	}

	/** Opens Options from Home, flips the language switch, confirms, hands Home the result and follows what it starts. */
	private Activity switchLanguage(Activity home) {
		AppHost.clickAction(home, "$OP");
		Intent request = AppHost.nextStarted(WAIT);
		Activity options = AppHost.open(request);
		ListView list = AppHost.listView(options);
		OptionsAdapter adapter = (OptionsAdapter) list.getAdapter();
		// The language row is found by its key rather than by a fixed position, so reordering the
		// options does not break the test.
		for (int i = 0; i < adapter.objects.size(); i++)
			if ("language".equals(adapter.objects.get(i).key)) list.performItemClick(null, i, i);
		AppHost.clickAction(options, "OK");
		// Confirming a language change sets CHANGELANG as the options' result action.
		assertEquals("CHANGELANG", shadowOf(options).getResultIntent().getStringExtra("ACTION"));
		// The options' result code and intent are handed to Home by hand, as they would be when
		// the options screen finishes.
		shadowOf(home).receiveResult(request, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
		assertTrue(home.isFinishing());
		AppHost.stopFinished();
		return AppHost.follow(AppHost.nextStarted(WAIT), WAIT);
	}

	private File root(String path) {
		// All installed data lives under the bymobilus folder of the app's files directory.
		return new File(app.getFilesDir(), "bymobilus/" + path);
	}

	private String databases() {
		// The database path of a dummy name is used only to reach the databases directory. Sorting
		// gives a stable order for the comparison.
		String[] names = app.getDatabasePath("x").getParentFile().list((dir, name) -> name.endsWith(".db"));
		Arrays.sort(names);
		return Arrays.toString(names);
	}

	private android.content.SharedPreferences prefs() {
		return app.getSharedPreferences("preferencevalues", Context.MODE_PRIVATE);
	}

	private String pref(String key) {
		// Returns null when the key is absent, which the removed-updatedate check needs.
		return prefs().getString(key, null);
	}
}
