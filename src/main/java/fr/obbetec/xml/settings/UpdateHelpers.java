/*
 * Interprets an update string through the first piece returned by Strings.split: a 12-digit
 * leading number yields the NEWVERSION marker, a six-digit date newer than the stored "updatedate"
 * preference, or null. updateOrTextMessage also yields a title (section 1) or text (section 2),
 * preferring the split pieces over localized defaults, which change when newVersion holds.
 * localizedFile inserts the current language before a file's extension.
 */
package fr.obbetec.xml.settings;

import android.content.Context;
import android.content.SharedPreferences;

import fr.obbetec.app.language.Lang;
import fr.obbetec.app.language.Language;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.Directories;
import fr.obbetec.helper.routines.Strings;

public class UpdateHelpers {
	
	public static final String NEWVERSION = "newversion";
	
	//**********************************************************************************************************//
    //																											//
	//  METHODES DE BASE																						//
	//																											//
	//**********************************************************************************************************//

	public static boolean newVersion ( String updatetext ) {
		
		boolean upd = false;
		
		if ( NEWVERSION.equals(updatedtext(updatetext)))
			upd = true;
		
		return upd;
		
	}
	
	public static String updatedtext ( String updatetext ) {
		
		String updatedtext = null;
		
		int section = 0;
		
		// For 'main' update, return resulting date
		// Format of main update => 12 chiffres - YYMMDDHHMMSS - ex : 130923000900 
		String help = updateOrTextMessage (updatetext, section);
		// All of the first 12 characters must be digits; the first six become updateDate and the
		// next six updateTime.
		if ( help != null && help.length() > 11 && help.substring(0, 12).matches("^[0-9]*") ) {
			int updateDate = Integer.parseInt(help.substring(0, 6));
			int updateTime = Integer.parseInt(help.substring(6, 12));
			// Example: "130923000900" gives updateDate 130923 and updateTime 900; 900 is not above
			// 10107 and 130923 is not above 140704, so null is returned.
			if ( updateTime > 10107 ) {
				updatedtext = NEWVERSION;
			} else {
				if ( updateDate > 140704 ) {
					Context context = MobApp.getContext();
					SharedPreferences settings = context.getSharedPreferences( "preferencevalues", Context.MODE_PRIVATE);
					// "updatedate" defaults to "140704"; with input "150101000000", time 0 fails
					// the first test, but 150101 exceeds both 140704 and that default, so "150101"
					// is returned. A stored value that is not numeric makes parseInt throw.
					int oldUpdateDate = Integer.parseInt ( settings.getString("updatedate", "140704") );
					if ( updateDate > oldUpdateDate ) {
						updatedtext = help.substring(0, 6);
					}
				}
			}
		}
		
		return updatedtext;
		
	}
	
	public static String updateOrTextMessage (String updatetext, int section) {

		String result = null;

		if ( updatetext != null ) {
			
			// Section 0 or below returns just the first piece; 1 and 2 pick the title and text;
			// any higher section returns null.
			if ( section < 1 ) {
				
				if (updatetext.length() > 0)
					result = Strings.split(updatetext)[0];
				
			} else {

				String title = Lang.str(Lang.UPD_TITLE_UPDATE);
				String text = Lang.str(Lang.UPD_TXT_UPDATE);

				// newVersion parses the same string with section 0, so it never recurses back into
				// this branch.
				if (newVersion(updatetext)) {
					title = Lang.str(Lang.UPD_TITLE_VERSION);
					text = Lang.str(Lang.UPD_TXT_VERSION);
				}

				String[] help = Strings.split(updatetext);
				// Three or more pieces override both title and text; exactly two override only the
				// text.
				if (help.length > 2) {
					title = help[1];
					text = help[2];
				} else if (help.length > 1) {
					text = help[1];
				}

				if (section == 1) {
					result = title;
				} else if (section == 2) {
					result = text;
				}
				
			}
		}

		return result;
	}
	
	public static String localizedFile ( String file ) {
		
		String reference = file;
		String extension = Directories.getExtension( file );
		
		if ( Strings.stringOk(extension) ) {
			
			int len_ext = extension.length();
			int len_file = file.length();
			
			// A file with no extension, or no longer than its extension, is returned unchanged.
			if ( len_file > len_ext ) {
				
				file = file.substring( 0, len_file - len_ext );
				reference = file + Language.getLanguage() + extension;
				
			}
			
		}
		
		return reference;
		
	}
	
}
