package fr.obbetec.helper.external;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Google account chosen in the account picker: its name is kept in the app's
 * "preferencevalues" store, and looked up among the device's "com.google" accounts.
 */
public class AccountUtils {

	private static final String PREFS = "preferencevalues";
	private static final String KEY_ACCOUNT_NAME = "accountname";
	private static final String ACCOUNT_TYPE = "com.google";

	/**
	 * Null when no account was chosen.
	 */
	public static String getAccountName(Context context) {
		String name = prefs(context).getString(KEY_ACCOUNT_NAME, null);
		if (name != null && name.length() == 0) name = null;
		return name;
	}

	public static void setAccountName(Context context, String accountName) {
		prefs(context).edit().putString(KEY_ACCOUNT_NAME, accountName).commit();
	}

	public static void removeAccount(Context context) {
		prefs(context).edit().remove(KEY_ACCOUNT_NAME).commit();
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

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
