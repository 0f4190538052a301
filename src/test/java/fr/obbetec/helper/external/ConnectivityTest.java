package fr.obbetec.helper.external;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import fr.obbetec.xml.settings.Network;
import fr.obbetec.xml.settings.SettingsFiles;

/** Downloads go ahead on Wi-Fi always, on mobile data only while the "Wi-Fi only" option is off. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

	@Test
	public void theWifiOnlyOptionRefusesMobileData() {
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("wifi off:true on:true mobile off:true on:false none off:false on:false",
				"wifi" + both(app, ConnectivityManager.TYPE_WIFI) + " mobile" + both(app, ConnectivityManager.TYPE_MOBILE)
						+ " none" + both(app, -1));
	}

	/** Network.checkNetworkOk with the option off, then on, on a connected network of the type (-1: none). */
	@SuppressWarnings("deprecation")
	private static String both(Context app, int type) {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
		String s = "";
		for (String option : new String[] { "OFF", "ON" }) {
			SettingsFiles.writePrefs("network", option);
			s += " " + option.toLowerCase() + ":" + Network.checkNetworkOk(app, false);
		}
		return s;
	}
}
