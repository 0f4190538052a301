/*
 * Serves as the app's Application singleton and a static hub for shared state: options, colors,
 * language, marker type, screen measures and loaded app settings. The constructor stores the
 * instance so the static methods can reach a Context. onCreate builds the history store, the
 * downloader and the options, then starts Google Analytics if an id is already in stored
 * preferences. openSettings loads xml_appsettings.xml into appSettings, which later appSetting
 * lookups read. hitAction and setScreen send analytics hits only when a tracker exists, and
 * hitAction also records qualifying actions in the history.
 */
package fr.obbetec.app.routines;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import fr.obbetec.app.language.Language;
import fr.obbetec.colors.HexColors;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.actionstrings.ActionStrings;
import fr.obbetec.mod.database.DatabaseNdbDetails;
import fr.obbetec.mod.database.DatabaseNdbEntry;
import fr.obbetec.mod.database.NdbGroup;
import fr.obbetec.mod.options.OptionSettings;
import fr.obbetec.mod.points.PointObj;
import fr.obbetec.task.history.HistoryEntries;
import fr.obbetec.task.history.HistoryEntriesListener;
import fr.obbetec.task.imagedownload.DownloadFile;
import fr.obbetec.view.draw.DrawCalc;
import fr.obbetec.view.draw.SizeObject;
import fr.obbetec.xml.dom.parse.DomParsing;
import fr.obbetec.xml.settings.SettingsFiles;

import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;

public class MobApp extends Application implements HistoryEntriesListener {

	public static final Bitmap b_src = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);

	private static MobApp instance;
	public static OptionSettings options;
	public static HexColors colors;
	public static List<NdbGroup> groupdetails;
	public static int language = 1;
	public static int markertype;
	private static SizeObject measures;
	public static HashMap<String, String> htmlbody;
	public HashMap<String, String> appSettings;
	public DownloadFile downloadFile;

	public MobApp() {
		// Set here rather than in onCreate, so getContext works as soon as the Application object
		// exists.
		instance = this;
	}

	public static Context getContext() {
		return instance;
	}

	// Language //
	public static void setLang() {
		Language.getLanguage(getContext(), "NoValue");
	}

	/**
	 * Only 1 and 2 are kept; any other value becomes 0. For example, setLang(5) stores 0 and
	 * clears switchLanguage, and setLang(2) sets it. options may still be null before onCreate, so
	 * the flag is then left untouched.
	 */
	public static void setLang(int newlanguage) {
		if (newlanguage != 2 && newlanguage != 1)
			newlanguage = 0;
		language = newlanguage;
		if (options != null && newlanguage == 2)
			options.switchLanguage = true;
		else if (options != null)
			options.switchLanguage = false;
	}

	public static int getLang() {
		return language;
	}

	public static void log(String fn, String what) {
		if (!Strings.stringOk(fn))
			fn = "...";
		if (!Strings.stringOk(what))
			what = "";
		log(fn);
	}

	/**
	 * Reads options, so it needs onCreate to have run first; empty selection or position values
	 * fall back to "--".
	 */
	public static void log(String what) {
		if (!Strings.stringOk(what))
			what = "";
		String um = "--";
		String select = options.selectionIndex;
		String po = Strings.convertLatLngToString(options.town);
		if (!Strings.stringOk(select))
			select = um;
		if (!Strings.stringOk(po))
			po = um;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// historyEntries is static and used by the static hitAction, so hitAction depends on this
		// having run.
		historyEntries = new HistoryEntries(this);
		downloadFile = new DownloadFile();
		options = new OptionSettings();
		initializeGa();
	}

	public static void setColors() {
		colors = new HexColors();
	}

	/**
	 * markertype starts at 1 and only changes when the "markerbase" setting parses to 0, 1 or 2;
	 * any other number leaves it at 1.
	 */
	public static void setMarkerbase() {
		markertype = 1;
		String mtype = ((MobApp) getContext()).appSetting("markerbase");
		int s = Integer.parseInt(mtype);
		if (s == 0) {
			markertype = s;
		} else if (s == 1) {
			markertype = s;
		} else if (s == 2) {
			markertype = s;
		}
	}

	public static int getMarkerbase() {
		return markertype;
	}

	/**
	 * Returns null when DatabaseNdbDetails finds no entry for refid.
	 */
	public static PointObj pointData(String refid) {
		PointObj returnedResults = null;
		DatabaseNdbEntry basicresult = DatabaseNdbDetails.fullDetails(refid);
		if (null != basicresult) {
			returnedResults = basicresult.toPoint();
		}
		return returnedResults;
	}

	/**
	 * True only when the "foreceonelang" setting is exactly "fr"; a missing setting gives false.
	 */
	public boolean forceFrench() {
		boolean result = false;
		String forcomp = appSetting("foreceonelang");
		if (Strings.stringOk(forcomp))
			if (forcomp.equals("fr"))
				result = true;
		return result;
	}

	/**
	 * Linear scan over the keys; returns null when the key is absent or openSettings has not
	 * loaded appSettings yet.
	 */
	public String appSetting(String key) {
		String result = null;
		if (appSettings != null) {
			for (String name : appSettings.keySet()) {
				if (key.equals(name)) {
					result = appSettings.get(name);
					break;
				}
			}
		}
		return result;
	}

	public static void setHtmlBody(HashMap<String, String> data) {
		htmlbody = data;
	}

	public boolean openSettings() {
		boolean response = true;
		String xml = "xml/xml_appsettings.xml";
		Document dom = DomParsing.getDoc(this, xml);
		HashMap<String, String> simple = DomParsing.stringArray(dom);
		// Null values from the parsed XML are dropped, so appSetting cannot tell a missing key
		// from a null one.
		HashMap<String, String> settings = new HashMap<String, String>();
		for (String name : simple.keySet()) {
			String value = simple.get(name);
			if (value != null)
				settings.put(name, value);
		}
		// getContext returns this same singleton, so the settings land on the instance that
		// appSetting reads.
		MobApp appli = (MobApp) getContext();
		appli.appSettings = settings;
		String raw = appli.appSetting("googleanaliticsid");
		// The id is persisted so that initializeGa, which reads only preferences, can find it when
		// onCreate runs.
		if (Strings.stringOk(raw))
			SettingsFiles.writePrefs("googleanaliticsid", raw);
		return response;
	}

	public static void hitAction(String decomp, String completion) {
		if (mGa != null) {
			// The action field is set for this one event and cleared afterwards, so later hits on
			// the shared tracker do not carry it.
			getGaTracker().set("&ea", completion);
			getGaTracker().send(
					MapBuilder.createEvent("UX", "trigger", completion, null).build());
			getGaTracker().set("&ea", null);
		}

		//	Record History
		if (completion.contains("=>"))
			completion = completion.split("=>")[0].trim();
		// The action is added to history only when ActionStrings.decomposeFicheFromAction returns
		// a usable string for it.
		if (Strings.stringOk(completion))
			if (Strings.stringOk(ActionStrings.decomposeFicheFromAction(completion)))
				historyEntries.add(completion);

	}

	@Override
	public void onHistoryEntriesProcessed(String tag, boolean isBatch, String batchKey, int key) {
	}

	@Override
	public void onHistoryEntriesError(String tag, String batchKey) {
	}

	public static void setScreen(String name) {
		if (mGa != null) {
			// The screen name stays set on the tracker until clearScreen resets it, so later hits
			// carry it too.
			getGaTracker().set("&cd", name);
			getGaTracker().send(MapBuilder.createAppView().build());
		}
	}

	public static void clearScreen() {
		if (mGa != null)
			getGaTracker().set("&cd", null);
	}

	//	Google Analytics
	private static HistoryEntries historyEntries;
	private static final String TRACKING_PREF_KEY = "trackingPreference";
	/**
	 * mGa and mTracker stay null when no analytics id is stored; every analytics call here checks
	 * mGa first.
	 */
	private static GoogleAnalytics mGa;
	private static Tracker mTracker;
	private static final boolean GA_IS_DRY_RUN = false;
	private static final Logger.LogLevel GA_LOG_VERBOSITY = Logger.LogLevel.INFO;

	//	Set up an analytics tracker
	private void initializeGa() {
		String googleid = SettingsFiles.retreivePrefs("googleanaliticsid", "");
		if (Strings.stringOk(googleid)) {
			mGa = GoogleAnalytics.getInstance(this);
			mGa.setDryRun(GA_IS_DRY_RUN);
			mGa.getLogger().setLogLevel(GA_LOG_VERBOSITY);
			mTracker = mGa.getTracker(googleid);
			SharedPreferences userPrefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			// The stored flag means opted out; it defaults to false, so tracking is on until the
			// user opts out.
			boolean value = userPrefs.getBoolean(TRACKING_PREF_KEY, false);
			mGa.setAppOptOut(value);
		}
	}

	/**
	 * Writes and applies the flag only when it differs from the stored value; commit saves it
	 * synchronously before setAppOptOut is applied.
	 */
	public void concordoptOut(boolean code) {
		SharedPreferences userPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean before = userPrefs.getBoolean(TRACKING_PREF_KEY, false);
		if (before != code) {
			SharedPreferences.Editor prefEditor = userPrefs.edit();
			prefEditor.putBoolean(TRACKING_PREF_KEY, code);
			prefEditor.commit();
			if (mGa != null)
				mGa.setAppOptOut(code);
		}
	}

	public static Tracker getGaTracker() {
		return mTracker;
	}

	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}

	// Misc //
	public static boolean deviceCanCall() {
		boolean result = false;
		TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
			if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE)
				result = true;
			if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
				result = true;
			if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)
				result = true;
		}
		return result;
	}

	// Statics
	public static void setMeasures(SizeObject data) {
		Context context = getContext();
		int statusbar = DrawCalc.getStatusBarHeight(context);
		if (statusbar < 1)
			statusbar = DrawCalc.getNavigationBarHeight(context);
		int hgap = (int) data.h;
		hgap += statusbar;
		MobApp.measures = new SizeObject(data.w, (float) hgap, data.ratio);
		if (data.w > data.h)
			MobApp.measures = new SizeObject(hgap, data.w, data.ratio);
	}

	/**
	 * Requires setMeasures to have been called, since measures is null until then.
	 */
	public static float getRatio() {
		return MobApp.measures.ratio;
	}

	/**
	 * Subtracts the bar from the stored height for a portrait input, or from the stored width for
	 * a landscape one. Example: stored h=1330, bar 50, portrait input gives height 1280.
	 */
	public static SizeObject getOrientedMeasures(SizeObject incoming) {
		Context context = getContext();
		int statusbar = DrawCalc.getStatusBarHeight(context);
		if (statusbar < 1)
			statusbar = DrawCalc.getNavigationBarHeight(context);
		float hnew = MobApp.measures.h - statusbar;
		if (incoming.w > incoming.h)
			hnew = MobApp.measures.w - statusbar;
		return new SizeObject(incoming.w, hnew, MobApp.measures.ratio);
	}

}
