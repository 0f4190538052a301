/*
 * Runs the app's start-up screen. onCreate opens settings, applies the language and any reset,
 * reinstall or language-change request from the ACTION extra, then shows a measuring view whose
 * onSetSize callback builds the real screen. afterMeasure then downloads an update, installs files
 * or databases off-thread, or runs normal setup, and each background task reports back through
 * onPostExecute or onPostExecuteForUpdate to start the next step. Setup progress starts an update
 * check, and two wait flags make goToHome navigate only after both setup and update handling
 * finish. A timer-driven slideshow cycles images behind the header meanwhile.
 */
package fr.obbetec.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.app.language.Lang;
import fr.obbetec.app.language.Language;
import fr.obbetec.app.resources.Resource;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.external.Connectivity;
import fr.obbetec.helper.external.GPSTrack;
import fr.obbetec.helper.external.LocationEvent;
import fr.obbetec.helper.routines.Directories;
import fr.obbetec.helper.routines.KeyValObject;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.actionstrings.ActionStrings;
import fr.obbetec.mod.actionstrings.IntentActions;
import fr.obbetec.mod.database.DatabaseHelper;
import fr.obbetec.task.install.InstallListener;
import fr.obbetec.task.install.OffThreadDatabaseInstall;
import fr.obbetec.task.install.OffThreadSetup;
import fr.obbetec.task.install.OffThreadUpdateChecking;
import fr.obbetec.task.install.OffThreadUpdateRetreival;
import fr.obbetec.task.install.OffThreadXmlInstall;
import fr.obbetec.task.install.UpdateListener;
import fr.obbetec.view.dialogs.CustomProgressDialog;
import fr.obbetec.view.dialogs.Dialogs;
import fr.obbetec.view.draw.DetectionView;
import fr.obbetec.view.draw.OpenBitmap;
import fr.obbetec.view.draw.ResizeOnScreen;
import fr.obbetec.view.draw.SizeObject;
import fr.obbetec.view.layout.EnumScreenElementIds;
import fr.obbetec.view.layout.MeasureListener;
import fr.obbetec.view.layout.Screen;
import fr.obbetec.view.layout.ScreenObjects;
import fr.obbetec.xml.settings.SettingsFiles;
import fr.obbetec.xml.settings.UpdateHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements View.OnClickListener, LocationEvent, InstallListener, UpdateListener, MeasureListener {

	private static final String SCREEN_LABEL = Lang.str(Lang.MAIN_SCREEN_LABEL);
	/**
	 * Only held while a GPS check or location callback is pending; locationCheck and
	 * updateLocation drop it again.
	 */
	private GPSTrack gps;

	private List<KeyValObject> actions; 

	private ProgressDialog mProgressDialog;

	private String date;

	private Timer timer;
	private ImageView backgroundImageView;

	/**
	 * Fixed view id given to the slideshow ImageView so onResume and the timer can find it again
	 * with findViewById after the field has been cleared.
	 */
	private int backgroundImageViewId = 9001;

	private int[] imageIds;
	private int messageCount = 0;
	/**
	 * Index into imageIds of the slide on show; -1 until the slideshow is first set up, and
	 * onResume raises it to 0.
	 */
	private int currentIndex = -1;

	/**
	 * Raw text of the last update message, kept so the new-version button can read it after
	 * updatedialog returns.
	 */
	private String updateText;

	/**
	 * Set on the first goToHome navigation so later calls from other callbacks do not open the
	 * home action twice.
	 */
	private boolean home = false;

	/**
	 * Both flags must be false before goToHome navigates: waitForData covers the setup task,
	 * waitForUpdate the update check and its dialog.
	 */
	private boolean waitForData = false;
	private boolean waitForUpdate = false;

	/**
	 * Stops everything that could call back into this activity after it leaves: the progress
	 * dialog, the slideshow timer and GPS tracking. Always returns true, so callers' guarded
	 * branches always run.
	 */
	public boolean clearThreadCallbacks() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss(); 
			mProgressDialog=null;
		}
		if (timer != null) {
			timer.cancel(); 
			timer = null;
		}
		if (gps != null) {
			gps.stopUsingGPS();
		}

		return true;
	}

	@Override
	protected void onStop() {
		super.onStop(); 
		if (clearThreadCallbacks()) {
			// Dropping the view reference makes onResume look the slideshow view up again by its
			// id.
			if (backgroundImageView != null) backgroundImageView = null;
		}

	}

	/**
	 * Creating GPSTrack with this activity as listener starts tracking; if GPS is off the settings
	 * alert is shown. The reference is dropped either way and the method always returns true, so
	 * normalSetup never stops here.
	 */
	private boolean locationCheck() {


		gps = new GPSTrack(this, this); 

		if (gps.isGPSEnabled == false) {

			gps.showSettingsAlert(); 
			gps = null;


		} else {

			gps = null;

		} 


		return true;

	}

	@Override
	public void updateLocation(LatLng userlocation) {
		gps = null;

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Leaves an index already advanced by the timer as it is, so resuming continues from the
		// same slide.
		if (currentIndex < 0) currentIndex = 0;
		if (backgroundImageView == null) backgroundImageView = (ImageView) findViewById(backgroundImageViewId);
		// Restarts the slideshow timer that onPause cancelled.
		initdiaporama(currentIndex);

	}

	@Override
	public void onPause() {
		super.onPause();


		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (backgroundImageView != null) backgroundImageView = null;


	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// openSettings must succeed before anything else runs; if it fails the activity shows no
		// content.
		MobApp appli = (MobApp) MobApp.getContext(); 
		boolean wasOpen = appli.openSettings(); 

		if (wasOpen) {

			MobApp.setLang();

			String lang;
			boolean forceFrench = appli.forceFrench(); 

			lang = Language.initLanguage(forceFrench); 

			// A value of 0 means the language still has to be applied by the call after the extras
			// are handled.
			int langInt = MobApp.getLang();


			date = null;
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();

			if (bundle != null) {

				String tmp = (String) bundle.get("ACTION");  
				// An update request arrives as "$UP|U[2|<date>]"; the substring drops the
				// 8-character prefix and the closing bracket, so "$UP|U[2|abc]" gives date "abc".
				// tmp is then emptied so none of the commands below match, and afterMeasure starts
				// the download once the screen is built.
				if (tmp.length() > 8 && tmp.substring(0, 8).equals("$UP|U[2|")) {
					date = tmp.substring(8, (tmp.length() - 1));
					tmp = "";
				}

				if (tmp.equals("RESET")) {
					reset();

				} else  if (tmp.equals("REINSTALL")) {
					// Reinstall wipes data and settings, so the language is forced to be applied
					// again below.
					langInt = 0;
					killAll();
				} else  if (tmp.equals("CHANGELANG")) {
					if (killAll()) {
						// The options screen has stored the language chosen: 1 applies "_fr", 2
						// applies "_en". The language is only applied below when langInt is 0.
						if (langInt == 1) {
							langInt = 0;
							lang = "_fr";
						} else if (langInt == 2) {
							langInt = 0;
							lang = "_en";
						} else {
							langInt = 0;
						}
					}
				}
			}



			if (langInt == 0) Language.setLanguage(lang);

			// Content is built in two steps: this measuring view reports the screen size through
			// onSetSize, and only then is the real layout made.
			measure();
		}


	}

	private void measure() {
		RelativeLayout screen = ScreenObjects.baseLayout(this);
		screen.addView(new DetectionView(this));
		setContentView(screen); 
	}
	@Override
	public void onSetSize(int width, int height, float ratio) {
		SizeObject measures = new SizeObject(width, height, ratio);
		MobApp.setMeasures(measures);
		afterMeasure(measures);
	}

	private void afterMeasure(SizeObject measure) {  
		boolean okGo = SetupScreen(measure);
		if (okGo) {
			// The date is cleared before update runs, so rebuilding the screen later does not
			// start the download a second time.
			if (Strings.stringOk(date)) {
				final String update = date;
				date = null;
				update(update);
			} else {
				// A negative result from the file check means the files were never installed, so
				// the XML install runs first; its DIRS completion calls databaseCheck next.
				if (Directories.advancedFileChck(this, null) > -1) { 	
					databaseCheck();
				} else {
					firstinstall();
				}
			}
		}

	}
	/**
	 * Both database files must exist before normal setup runs.
	 */
	private boolean databaseCheck() { 

		boolean databaseOk = false;

		File dbfile = new File(DatabaseHelper.databasePathAndFile());
		if (dbfile.exists()) {
			dbfile = new File(DatabaseHelper.databaseNdbPathAndFile());
			if (dbfile.exists()) {
				databaseOk = true;
			} 
		} 

		if (databaseOk) {
			normalSetup();
		} else {
			databaseinstall();
		}
		return databaseOk;

	}
	/**
	 * Loads colours from the database, checks GPS, then starts the setup task under the progress
	 * dialog. That task's progress callback starts the update check and its completion leads to
	 * continueToHome.
	 */
	private void normalSetup() {
		File dbfile = new File(DatabaseHelper.databaseNdbPathAndFile());
		if (dbfile.exists()) {
			MobApp.setColors();
		} else {
			Dialogs.popup(this, "error opening database", true, 0);
		}
		boolean locationok = locationCheck();

		if (locationok) {
			boolean okGo  = initInstallDialog(Lang.str(Lang.INSTALL_MSG_ENVIRONMENT));

			if (okGo) {
				OffThreadSetup asyncTaskSetup = new OffThreadSetup(this);
				asyncTaskSetup.execute();    


				MobApp.clearScreen(); 

				MobApp.setScreen(SCREEN_LABEL);
			}
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// Only the slideshow view is resized; the rest of the layout keeps its measured sizes.
		resizeScreen();  

	}



	/**
	 * Starts the download of the data update named by date; progress arrives in
	 * onProgressForUpdate and the result in onPostExecuteForUpdate with source UPDATE.
	 */
	public void update(final String date) {

		boolean okGo = initDialog();
		if (okGo) {	

			mProgressDialog.setProgress(0);

			mProgressDialog.show();

			OffThreadUpdateRetreival downloadFile = new OffThreadUpdateRetreival(this);
			downloadFile.execute(date);

		} 

	}
	/**
	 * Opens the store page for the app and then leaves this activity through the same cleanup as
	 * the back button.
	 */
	public void newVersion() {
		boolean main = true;

		IntentActions.openMarketIntent(this, main);
		goBack();
	}
	/**
	 * Navigates once, and only when neither setup nor update handling is still pending; a call
	 * made earlier does nothing, and the later callback that clears the last flag calls again.
	 */
	public void goToHome() {
		if (waitForData == false && waitForUpdate == false) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss(); 
				mProgressDialog=null;
			}
			if (home == false) {
				home = true;
				// The action string is resolved by actionHandling like a button action, so the
				// target activity is whatever ActionStrings maps it to.
				String actionToDo = "$HM|U[]";
				actionHandling(actionToDo);
			}
		}
	}
	private void continueToHome() {
		updateText = null;

		goToHome();
	}
	/**
	 * Drops cached settings and HTML body, then reloads settings; the result is whether they could
	 * be opened again.
	 */
	public boolean reset() {

		MobApp appli = (MobApp) MobApp.getContext();
		appli.appSettings = null;
		MobApp.htmlbody = null;


		return appli.openSettings();
	}
	/**
	 * Used after a downloaded data update: settings are reloaded and normal setup runs again over
	 * the new data.
	 */
	public void updateData() {
		boolean reset = reset();
		if (reset) {
			normalSetup();
		}
	}
	/**
	 * Database files are deleted only if the data directory was removed, while preferences are
	 * deleted whenever settings reloaded. Always returns true, so the CHANGELANG branch in
	 * onCreate always runs.
	 */
	public boolean killAll() {

		MobApp.hitAction("reset", "REINSTALL => supprimer tout");

		boolean reset = reset();
		if (reset) {

			String[] databases = DatabaseHelper.databasepaths();

			String path = Directories.completeduncheckedPath(null, null);  

			File dir = new File(path);

			boolean deleted = Directories.deleteDirectory(dir);


			if (deleted) {


				int length = databases.length;

				if (length > 0) {
					File db;
					for (String path1 : databases) {
						db = new File(path1);
						if (db.exists()) db.delete();
					}
				}

			}


			SettingsFiles.deleteAllPrefs();

		}

		return true;
	}
	@Override
	public void onBackPressed() { 
		goBack();
	}
	private void goBack() {

		boolean removedCallBacks = clearThreadCallbacks();
		if (removedCallBacks) {
			MobApp.clearScreen();
			finish();
		}
	}
	@Override
	public void onClick(View v) {
		int uid = v.getId();
		String tag = v.getContentDescription()+"";

		String actionString = ActionStrings.fromInt(uid, actions); 
		if (actionString.equalsIgnoreCase("NOACTION")) actionString = null;

		int length = actionString == null ? 0 : actionString.length(); 
		if (length > 0) {

			MobApp.hitAction("button", actionString + " => " + tag);
			actionHandling(actionString);
		}

	}

	/**
	 * Dispatches an action string: "BACK" leaves, update strings handled by this activity start an
	 * update or store visit, other resolved classes are opened, and strings with no class go to
	 * contact actions.
	 */
	private void actionHandling(String actionString) {
		if (Strings.stringOk(actionString)) {
			if (actionString.equalsIgnoreCase("BACK")) {
				onBackPressed();
			} else {

				if (!(actionString.equalsIgnoreCase("NOACTION"))) { 
					Class<?> chosenClass = ActionStrings.activityToOpen(actionString);
					if (chosenClass != null) {
						// The length test guards the 8-character prefix checks; "$UP|U[2|]" has an
						// empty date and triggers a fresh update check instead.
						if (chosenClass.equals(MainActivity.class)  && actionString.length() > 8) {
							if (actionString.substring(0, 8).equals("$UP|U[1|")) {  
								newVersion();
								return;

							} else if (actionString.substring(0, 8).equals("$UP|U[2|")) { 
								String date = actionString.substring(8, (actionString.length() - 1));

								if (Strings.stringOk(date)) {
									update(date);
									return;
								} else {
									checkForUpdate();
									return;
								}
							}  
						} 

						if (chosenClass.equals(MainActivity.class) == false) {

							if (chosenClass.equals(HomeActivity.class)) {
								Intent mIntent = new Intent(this, chosenClass);
								mIntent.putExtra("ACTION", actionString);
								// The home screen replaces this one: CLEAR_TOP plus finish leaves
								// no start screen behind it.
								mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(mIntent); 
								this.finish();
							} else if (chosenClass.equals(DiaporamaActivity.class)) {
								Intent intent = IntentActions.openActivityForResult(chosenClass, actionString, this);
								// Request code 1 marks the result as coming from the slideshow
								// screen.
								startActivityForResult(intent, 1);
							} else { 
								IntentActions.openActivity(chosenClass, actionString, this);

							}

						}

					} else { 
						ActionStrings.contactActions(actionString, this);
					}
				} 
			} 
		} 
	} 

	private void firstinstall() {  
		boolean okGo  = initInstallDialog(Lang.str(Lang.INSTALL_MSG_ENVIRONMENT));

		if (okGo) {
			OffThreadXmlInstall asyncTask = new OffThreadXmlInstall(this);
			asyncTask.execute();     

		}
	}

	private void databaseinstall() {  
		boolean okGo  = initInstallDialog(Lang.str(Lang.INSTALL_DATABASE_MSG));

		if (okGo) {
			OffThreadDatabaseInstall asyncTask = new OffThreadDatabaseInstall(this);
			asyncTask.execute();     

		}
	}
	/**
	 * Reuses an open dialog by changing its message, so consecutive install steps show one dialog;
	 * otherwise a new 0..100 determinate dialog is shown. Always returns true.
	 */
	private boolean initInstallDialog(String message) {
		if (mProgressDialog != null) {
			mProgressDialog.setMessage(message);
		} else {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage(message);
			mProgressDialog.setMax(100);
			mProgressDialog.setIndeterminate(false); 
			mProgressDialog.show();
		}

		return true;

	}

	@Override
	public void onProgressUpdate(String source, int sofar) {

		// Setup reporting progress means its data is being loaded, so both flags are raised before
		// the update check starts, keeping goToHome blocked until both clear.
		if (source.equals(InstallListener.OFFTHREADSETUP)) {
			waitForData = true;
			waitForUpdate = true;

			checkForUpdate();
		}

	}


	@Override
	public void onPostExecute(String source) { 

		if (source.equals(InstallListener.DIRS)) {
			// databaseinstall and normalSetup both reuse the open dialog.
			databaseCheck();
		} else if (source.equals(InstallListener.DBS)) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss(); 
				mProgressDialog=null;
			}

			normalSetup();

		} else if (source.equals(InstallListener.OFFTHREADSETUP)) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss(); 
				mProgressDialog=null;
			}
			waitForData = false;
			continueToHome();
		} 

	}
	/**
	 * Whether mobile data may be used comes from the stored preference; if Connectivity refuses,
	 * the update step counts as finished and the app goes home.
	 */
	private void checkForUpdate() {

		// The "network" preference ("Wi-Fi only") defaults to "OFF" and is Connectivity's noMobile
		// flag.
		String tmp = SettingsFiles.retreivePrefs("network", "OFF"); 
		boolean mobile = Strings.booleanForString(tmp);
		boolean go = Connectivity.checkAndDoHTTP(this, mobile); 

		if (go) {
			OffThreadUpdateChecking asyncTaskCheck = new OffThreadUpdateChecking(this);
			asyncTaskCheck.execute();
		} else {
			waitForUpdate = false;
			continueToHome();
		}

	}
	/**
	 * Always builds a fresh horizontal-bar dialog for downloads; update shows it after resetting
	 * progress to 0.
	 */
	private boolean initDialog() {

		boolean initialized;
		mProgressDialog = new CustomProgressDialog(this);
		mProgressDialog.setMessage(Lang.str(Lang.INSTALL_DOWNLOADING));
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		initialized = true;

		return initialized;
	}




	@Override
	public void onProgressForUpdate(String source, int sofar) {

		if (source.equals(UpdateListener.UPDATE) && mProgressDialog != null) {

			// 110 is handled apart from ordinary percentages: it switches the message to the
			// environment text and holds the bar at 90; any other value is shown as given.
			if (sofar == 110) {
				mProgressDialog.setMessage(Lang.str(Lang.INSTALL_MSG_ENVIRONMENT));
				mProgressDialog.setProgress(90);
			} else {
				mProgressDialog.setProgress(sofar);
			}

		}  

	}



	@Override
	public void onPostExecuteForUpdate(String source, String filename) {

		// A check result only leads to a dialog when a name came back and UpdateHelpers finds text
		// for it; any other outcome clears the flag and continues home.
		if (source.equals(UpdateListener.CHECK)) {
			boolean update = false;

			if (Strings.stringOk(filename)) {
				String textmessage = UpdateHelpers.updatedtext(filename);

				if (textmessage != null) {
					update = true;
					updatedialog(this, filename);
				}
			} 

			if (update == false) {
				waitForUpdate = false;
				continueToHome();
			}
		} else if (source.equals(UpdateListener.UPDATE)) {
			waitForUpdate = false;
			if (mProgressDialog != null) {
				mProgressDialog.dismiss(); 
				mProgressDialog=null;  
			}
			boolean yesOrNo = Strings.stringOk(filename); 

			// A non-empty file name means the download succeeded and setup runs again on the new
			// data; otherwise the app goes straight home.
			if (yesOrNo) {
				updateData();

			} else {
				goToHome();
			}
		} 
	} 


	/**
	 * Shows the update offer. A new-version message gets a store button, any other message a
	 * data-update button; the later button always clears the flag and goes home.
	 */
	private void updatedialog(Context ctx, final String message) {  


		updateText = message; 

		boolean update = true; 
		boolean newVersion = false;


		if (UpdateHelpers.newVersion(message)) {
			update = false; 
			newVersion = true;
		}  

		AlertDialog.Builder ad = new AlertDialog.Builder(ctx);
		ad.setTitle( UpdateHelpers.updateOrTextMessage(message, 1));   
		ad.setMessage( UpdateHelpers.updateOrTextMessage(message, 2) );  
		ad.setIcon(Resource.ic_launcher()); 


		ad.setNegativeButton(Lang.str(Lang.UPDATETEXT_BUTTON_LATER),new DialogInterface.OnClickListener(){


			@Override
			public void onClick(DialogInterface dialog, int which) { 
				dialog.cancel();
				waitForUpdate = false;
				goToHome(); 
			}
		}); 

		if (update) {
			ad.setPositiveButton(Lang.str(Lang.UPDATETEXT_OK), new DialogInterface.OnClickListener(){ 
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();   
					waitForUpdate = false;   
					String date = "";

					// The first six characters of the message are used as the update date, so
					// message "abcdefXY" yields "$UP|U[2|abcdef]"; shorter messages give an empty
					// date, which makes actionHandling check for updates again.
					if (Strings.stringOk(message) && message.length() > 5) { 
						date = message.substring(0, 6);
					}    

					String actionString = "$UP|U[2|" + date + "]"; 

					MobApp.hitAction("update data", actionString + " => " +  "mettre \u00e0 jour");

					actionHandling(actionString);  

					updateText = null;
				}
			}); 
		} 

		if (newVersion) {  
			ad.setPositiveButton(Lang.str(Lang.UPDATETEXT_OK), new DialogInterface.OnClickListener(){ 
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();   
					waitForUpdate = false;       


					// Read from updateText rather than the parameter, which is why the field is
					// set at the start of updatedialog.
					String date = "";

					if (Strings.stringOk(updateText) && updateText.length() > 5) {

						date = updateText.substring(0, 6);
					}   


					String actionString = "$UP|U[1|" + date + "]";

					MobApp.hitAction("update version", actionString  + " => " +   "aller \u00e0 Google Play");


					actionHandling(actionString);

					updateText = null;
				}
			});
		}
		ad.show();  
	}

	/**
	 * Builds the real screen over the measuring view: optional slideshow, header with logo, and an
	 * action bar when one is returned. setContentView replaces the measuring view. Always returns
	 * true.
	 */
	private boolean SetupScreen(SizeObject measures) {  

		RelativeLayout screen = ScreenObjects.baseLayout(this); 

		boolean hasDiapo = diapoData(); 
		if (hasDiapo) {
			backgroundImageView = ScreenObjects.diaporama(this, EnumScreenElementIds.SE_DIAPO, measures);
			backgroundImageView.setId(backgroundImageViewId);

			screen.addView(backgroundImageView); 
			currentIndex = 0;

			initdiaporama(currentIndex);
		}

		String comunicationString = " ";

		int heightLines = 0;
		boolean homePagenoBack = true;
		RelativeLayout headerAndLogo = ScreenObjects.headerAndLogo(this, comunicationString, heightLines, measures, homePagenoBack);
		headerAndLogo.setBackgroundColor(Resource.logoBackgroundColor());

		screen.addView(headerAndLogo);
		boolean verticalNotHorizontal = false;
		LinearLayout actionBar = ScreenObjects.emptyActionbar(this, measures, verticalNotHorizontal);
		if (actionBar != null) {
			actionBar.setBackgroundColor(Resource.actionbarColor().argbColor());
			screen.addView(actionBar);
		}


		setContentView(screen);


		return true;
	}
	private void resizeScreen() {

		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		SizeObject layout = Screen.layout(metrics);

		if (backgroundImageView != null) {
			backgroundImageView = ResizeOnScreen.diaporama(backgroundImageView, EnumScreenElementIds.SE_DIAPO, layout);
		}



	} 
	/**
	 * Splits the "diapo" setting on "|" and keeps only names that exist as raw resources, since
	 * getIdentifier returns 0 for missing ones. For "a|b|c" where only a and c exist, imageIds
	 * gets two ids and messageCount is 2.
	 */
	private boolean diapoData() {  

		boolean diapoOk = false;

		MobApp appli = (MobApp) MobApp.getContext();
		String image = appli.appSetting("diapo");


		if (Strings.stringOk(image)) {

			String[] images = Strings.split(image, "|"); 

			List<String> image_details = new ArrayList<String>();
			int tmpId;

			for (String pic : images) {

				// getIdentifier returns 0 when no such resource exists
				tmpId = getResources().getIdentifier(pic, "raw", getPackageName());
				if (tmpId != 0) { 
					image_details.add(pic);
				}
			}
			int resLength = image_details.size();
			if (resLength > 0) {
				diapoOk = true;
				imageIds = new int[resLength];
				messageCount = imageIds.length;
				for (int i = 0; i < resLength; i++) {
					imageIds[i] = getResources().getIdentifier(image_details.get(i), "raw", getPackageName());
				}
			}
		}

		return diapoOk;

	}

	/**
	 * Shows the image at currentIndex rather than the argument, then restarts the timer.
	 */
	private boolean initdiaporama(int i) {
		if (backgroundImageView != null) {
			backgroundImageView.setImageBitmap(OpenBitmap.decodeRawFile(this, imageIds[currentIndex]));
			start();	  
		}
		return true;
	} 
	/**
	 * Any running timer is cancelled first so only one ever advances the slides; the first change
	 * comes 4400 ms after the start and then every 4400 ms.
	 */
	private void start() {
		if (timer != null) {
			timer.cancel();
			timer = null;

		}

		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				//switch the slide on the UI thread

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						//advance to the next image, wrapping around


						currentIndex++;

						// Wraps to the first slide: with messageCount 3 the index goes 0, 1, 2, 0.
						if (currentIndex == messageCount) {
							currentIndex = 0;
						}  

						// A null view means onPause or onStop has released it, and the slide is
						// not changed.
						if (backgroundImageView != null) {
							backgroundImageView = null;
							backgroundImageView = (ImageView) findViewById(backgroundImageViewId);
							backgroundImageView.setImageBitmap(OpenBitmap.decodeRawFile(MobApp.getContext(), imageIds[currentIndex]));

						}
					}
				});
			}
		}, 4400,4400);
	}

}
