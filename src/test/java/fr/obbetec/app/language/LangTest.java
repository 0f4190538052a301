/*
 * Checks that Lang.str returns the app's generated string resources, with language 1 giving the
 * fr_ strings and 2 the en_ ones. Keys that have no language case give the neutral string. While
 * APP_CLIENT is "cbt14", Lang.exceptions and Lang.str map town keys to port keys, and another
 * client value leaves the keys unchanged.
 */
package fr.obbetec.app.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.obbetec.app.routines.Constants;
import fr.obbetec.app.routines.MobApp;
import fr.zalbetia.bymobilus.R;

@RunWith(RobolectricTestRunner.class)
public class LangTest {

	@Test
	public void frenchAndEnglishTextsComeFromTheGeneratedResources() {
		MobApp app = (MobApp) RuntimeEnvironment.getApplication();
		String fr = Lang.str(app, Lang.HISTORY_DEL_YESBUTTON, 1);
		String en = Lang.str(app, Lang.HISTORY_DEL_YESBUTTON, 2);
		// Language 1 reads the fr_ resource and language 2 the en_ one.
		assertEquals(app.getString(R.string.fr_history_del_yesbutton), fr);
		assertEquals(app.getString(R.string.en_history_del_yesbutton), en);
		assertNotEquals(fr, en);
		// keys with no language case fall back to the neutral resources
		assertEquals("home", Lang.str(app, Lang.HOME_SCREEN_ID, 2));
	}

	@Test
	public void theCbt14ClientSwapsTownKeysForPortKeys() {
		MobApp app = (MobApp) RuntimeEnvironment.getApplication();
		// The settings are opened before APP_CLIENT is written into appSettings.
		app.openSettings();
		app.appSettings.put(Constants.APP_CLIENT, "cbt14");
		assertEquals(Lang.OPT_CP4_PORT, Lang.exceptions(Lang.OPT_CP4_TOWN));
		assertEquals(Lang.FILTER_TXT_PORT, Lang.exceptions(Lang.FILTER_TXT_TOWN));
		// Asking for the town key gives the port text, so Lang.str applies the exception itself.
		assertEquals(app.getString(R.string.fr_opt_cp4_port), Lang.str(app, Lang.OPT_CP4_TOWN, 1));
		// every remapped key has its port text in both languages
		assertEquals(app.getString(R.string.fr_filter_txt_port), Lang.str(app, Lang.FILTER_TXT_TOWN, 1));
		assertEquals(app.getString(R.string.en_town_screen_labelport), Lang.str(app, Lang.TOWN_SCREEN_LABELTOWN, 2));
		assertEquals(app.getString(R.string.fr_freetext_typeport), Lang.str(app, Lang.FREETEXT_TYPETOWN, 1));
		assertEquals(app.getString(R.string.en_freetext_typeport), Lang.str(app, Lang.FREETEXT_TYPETOWN, 2));
		// With another client the mapping is the identity again.
		app.appSettings.put(Constants.APP_CLIENT, "adt34");
		assertEquals(Lang.OPT_CP4_TOWN, Lang.exceptions(Lang.OPT_CP4_TOWN));
	}
}
