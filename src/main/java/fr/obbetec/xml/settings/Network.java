/*
 * Reads the stored "network" preference (default "OFF") as a flag for Connectivity.checkAndDoHTTP,
 * and when that check fails and alert is true, shows a localized OK popup before returning the
 * check's result.
 */
package fr.obbetec.xml.settings;

import android.content.Context;

import fr.obbetec.app.language.Lang;
import fr.obbetec.helper.external.Connectivity;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.view.dialogs.Dialogs;

public class Network {
	
	public static boolean checkNetworkOk ( Context context, boolean alert ) {
		boolean result = false;
		
		boolean noMobile = Strings.booleanForString ( SettingsFiles.retreivePrefs("network", "OFF") );
		result = Connectivity.checkAndDoHTTP(context, noMobile);
		if ( result == false && alert == true ) {
    		// Erreur de connexion !
			Dialogs.popupOK(Lang.str(Lang.INFO_TITLE_NETWORKOK), 
					Lang.str(Lang.INFO_TXT_NETWORKOK), 
					context);
    	}
		
		return result;
	}

}
