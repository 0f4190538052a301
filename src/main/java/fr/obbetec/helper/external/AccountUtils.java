package fr.obbetec.helper.external;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import fr.obbetec.helper.routines.Strings;
import fr.obbetec.xml.settings.SettingsFiles;

/**
 * The Google account chosen in the account picker: its name is kept in the preferences
 * (SettingsFiles), and looked up among the device's "com.google" accounts.
 */
public class AccountUtils {

	private static final String KEY_ACCOUNT_NAME = "accountname";
	private static final String ACCOUNT_TYPE = "com.google";

	/**
	 * Null when no account was chosen.
	 */
	public static String getAccountName(Context context) {
		String name = SettingsFiles.retreivePrefs(KEY_ACCOUNT_NAME, null);
		return Strings.stringOk(name) ? name : null;
	}

	public static void setAccountName(Context context, String accountName) {
		SettingsFiles.writePrefs(KEY_ACCOUNT_NAME, accountName);
	}

	public static void removeAccount(Context context) {
		SettingsFiles.deletePref(KEY_ACCOUNT_NAME);
	}

	/**
	 * The device's Google account of that name, or null.
	 */
	public static Account getGoogleAccountByName(Context context, String accountName) {
		if (accountName != null) {
			Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
			for (Account account : accounts) {
				if (accountName.equals(account.name)) {
					return account;
				}
			}
		}
		return null;
	}
}
