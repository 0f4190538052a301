/*
 * Checks whether Google Play services are available and whether a stored Google account still
 * exists on the device. checkPlayServices only reports availability unless asked to show a popup.
 * checkUserAccount returns false whenever it starts the account chooser, and the chooser's result
 * comes back to the calling activity under REQUEST_CODE_PICK_ACCOUNT.
 */
package fr.obbetec.helper.external;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import fr.obbetec.view.dialogs.Dialogs;

public class GoogleServices {

	public static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1001;
	public static final int REQUEST_CODE_PICK_ACCOUNT = 1002;
	public static final String GOOGLEPLAYNOK_TITLE_FR = "Les services Google Play";
	public static final String GOOGLEPLAYNOK_TEXT_FR = "La partie Google plan de cette application ne fonctionnera pas sans les services Google Play, qui ne sont pas install\u00e9s sur votre appareil. Veuillez contacter le fabricant pour obtenir de l'aide.";
	public static final String GOOGLEPLAYNOK_TITLE_EN = "Google Play services";
	public static final String GOOGLEPLAYNOK_TEXT_EN = "Google map in this app won't run without Google Play services, which are missing from your device.  Please contact the manufacturer for assistance.";


	/**
	 * Check Google services availability
	 * @param context
	 * @return true if Google Play services are available
	 */
	public static boolean checkPlayServices(Activity context) {
		// Availability is reported without ever showing a dialog.
		boolean showDialog = false;
		return checkPlayServices(context, showDialog);
	}

	public static boolean checkPlayServices(Activity context, boolean showDialog) {
		boolean returnStatus = true;
		// Check that Google Play services is available
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		// If Google Play services is not available
		if (status != ConnectionResult.SUCCESS) {
			returnStatus = false;
			// Both branches show the same French popup, because showErrorDialog does not use the
			// status code.
			if(showDialog) {
				if(GooglePlayServicesUtil.isUserRecoverableError(status)) {
					showErrorDialog(status, context);					
				} else {
					Dialogs.popup(context, GOOGLEPLAYNOK_TEXT_FR, true, 0);
				}

			}            
		} 
		return returnStatus;
	}

	private static void showErrorDialog(int code, Activity context) {
		Dialogs.popup(context, GOOGLEPLAYNOK_TEXT_FR, true, 0);
	}

	/**
	 * Check User account
	 * @param context
	 */
	public static boolean checkUserAccount(Activity context) {
		boolean userAccountChecked = true;
		String accountName = AccountUtils.getAccountName(context);
		// No stored name yet: the chooser is started and false is returned, so the caller has to
		// wait for the activity result.
		if(accountName == null) {
			showAccountPicker(context);
			userAccountChecked = false;
		} else {
			Account account = AccountUtils.getGoogleAccountByName(context, accountName);
			// A name is stored but no matching Google account is on the device, so the stored name
			// is removed before the chooser opens.
			if(account == null) {
				AccountUtils.removeAccount(context);
				showAccountPicker(context);
				userAccountChecked = false;
			} 
		}
		return userAccountChecked;
	}

	private static void showAccountPicker(Activity context) {
		// The chooser lists only "com.google" accounts, and the true flag makes it prompt even
		// when there is a single account.
		Intent pickAccountIntent = AccountPicker.newChooseAccountIntent(null, null, new String[] {
			"com.google" }, true, null, null, null, null);
		context.startActivityForResult(pickAccountIntent, REQUEST_CODE_PICK_ACCOUNT);
	}


}
