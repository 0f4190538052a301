package fr.obbetec.mod.database;

import android.content.Context;

import fr.obbetec.app.language.Language;
import fr.obbetec.app.resources.Resource;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.Strings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/********************************************************************************************************************************************************************
 *
 *                                                                             Java class DatabaseHelper
 *                                                                             ===========================
 *
 * Description : evaluate database source files, names and paths
 *
 ********************************************************************************************************************************************************************/

public class DatabaseHelper {


	/**
	 * check if the database path exists, create it otherwise
	 */
	public static boolean hasRootpath(Context context) {
		// A null context falls back to the application context.
		if(null == context) {
			context = MobApp.getContext();
		}
		// verify if the recipient folder exists
		boolean result = false;
		// The folder is the app's dataDir followed by "/databases/".
		final File file = new File(context.getApplicationInfo().dataDir+"/databases/");
		if(file.exists()){
			result = true;
		} else {
			// The mkdirs result is not used. Existence is checked again below instead.
			file.mkdirs();
		}
		// check if exists now
		if(!result) {
			result = file.exists();
		}
		return result;
	}
	/**
	 * set database source file according to language
	 *
	 * @return Id ressource
	 */
	public static int databaseSourcefile() {
		// Any language other than "_fr" or "_en" falls back to the French file. Language codes
		// carry a leading underscore.
		int resource = Resource.db5_a_fr();
		String language = Language.getLanguage();
		if (language.equals("_fr")) {
			resource = Resource.db5_a_fr();
		}
		if (language.equals("_en")) {
			resource = Resource.db5_a_en();
		}
		return resource;
	}
	/**
	 * set ndb database source file according to language
	 *
	 * @return Id ressource
	 */
	public static int databaseNdbSourcefile() {
		// Same fallback as databaseSourcefile. Any other language uses the French ndb file.
		int resource = Resource.db5_ndba_fr();
		String language = Language.getLanguage();
		if (language.equals("_fr")) {
			resource = Resource.db5_ndba_fr();
		}
		if (language.equals("_en")) {
			resource = Resource.db5_ndba_en();
		}
		return resource;
	}

	/**
	 * Get database paths for all languages
	 *
	 * @return all db pahts and file names
	 */
	public static String[] databasepaths() {
		List<String> names = new ArrayList<String>();
		String lang = "_fr";
		// Fixed at two languages. The order is fr main, fr ndb, en main, en ndb, so adding a
		// language means changing this loop.
		int count = 2; // one per language
		for (int i=0; i<count; i++) {
			if(i==1) {
				lang = "_en";
			}
			names.add(databasePathAndFile(lang));
			names.add(databaseNdbPathAndFile(lang));
		}
		count = names.size();
		String[] databasepaths = new String[count];
		for (int i=0; i<count; i++) {
			databasepaths[i] = names.get(i);
		}
		return databasepaths;
	}

	/**
	 * Make a database name validated with language
	 *
	 * @return Database file name
	 */
	public static String databaseName() {
		String lang = Language.getLanguage();
		return databaseName(lang);
	}

	/**
	 * Make a database name validated with language
	 *
	 * @param lang
	 * @return file name
	 */
	public static String databaseName(String lang) {
		MobApp appli = (MobApp) MobApp.getContext();
		String db = appli.appSetting("appdb");
		if(!Strings.stringOk(db)){
			db = "";
		}
		String ext = appli.appSetting("appdbext");
		if(!Strings.stringOk(ext)){
			ext = "";
		}
		// E.g. appdb "mob", appdbext "db" and lang "_fr" give "mob_fr.db". A missing setting
		// leaves its part empty.
		return db+lang+"."+ext;
	}

	/**
	 * Make a database valid path
	 *
	 * @return path
	 */
	public static String databasePath() {
		String fullPath = databasePathAndFile();
		// The path is the full file path with the file name cut from its end. E.g.
		// ".../databases/mob_fr.db" gives ".../databases/".
		int pathEnd = fullPath.length() - databaseName().length();
		return fullPath.substring(0, pathEnd);
	}

	/**
	 * Make a database valid path and db file
	 *
	 * @return path
	 */
	public static String databasePathAndFile() {
		return MobApp.getContext().getDatabasePath(databaseName()).toString();
	}

	/**
	 * Make a database valid path and db file
	 *
	 * @return path
	 */
	public static String databasePathAndFile(String lang) {
		return MobApp.getContext().getDatabasePath(databaseName(lang)).toString();
	}

	/**
	 * Make a database name validated with language
	 *
	 * @return file name
	 */
	public static String databaseNdbName() {
		String lang = Language.getLanguage();
		return databaseNdbName(lang);
	}

	/**
	 * Make a database name validated with language
	 *
	 * @param lang
	 * @return file name
	 */
	public static String databaseNdbName(String lang) {
		MobApp appli = (MobApp) MobApp.getContext();
		String ndb = appli.appSetting("appndb");
		if(!Strings.stringOk(ndb)){
			ndb = "";
		}
		// The ndb file shares the "appdbext" extension with the main database.
		String ext = appli.appSetting("appdbext");
		if(!Strings.stringOk(ext)){
			ext = "";
		}
		return ndb+lang+"."+ext;
	}

	/**
	 * Make a ndb database valid path
	 *
	 * @return path
	 */
	public static String databaseNdbPath() {
		String fullPath = databaseNdbPathAndFile();
		// Same stripping as databasePath, using the ndb file name.
		int pathEnd = fullPath.length() - databaseNdbName().length();
		return fullPath.substring(0, pathEnd);
	}

	/**
	 * Make a database valid path and db file
	 *
	 * @return path
	 */
	public static String databaseNdbPathAndFile() {
		return MobApp.getContext().getDatabasePath(databaseNdbName()).toString();
	}

	/**
	 * Make a database valid path and db file
	 *
	 * @return path
	 */
	public static String databaseNdbPathAndFile(String lang) {
		return MobApp.getContext().getDatabasePath(databaseNdbName(lang)).toString();
	}
}
