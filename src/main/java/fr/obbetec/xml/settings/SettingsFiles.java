/*
 * Wraps the app's private "preferencevalues" SharedPreferences for string reads, writes and
 * deletions, and opens XML settings as SAX input sources or DOM documents. settingsFile prefers a
 * file found on disk through Directories and falls back to a bundled raw resource, while
 * getDomElement parses a raw resource given by its id. Each preference method fetches the same
 * store from the MobApp context, so they share state with any other code reading
 * "preferencevalues".
 */
package fr.obbetec.xml.settings;

import android.content.Context;
import android.content.SharedPreferences;

import fr.obbetec.app.resources.Resource;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.Directories;
import fr.obbetec.helper.routines.Strings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SettingsFiles {

	public static final String  XML_APPSETTINGS		 = "xml/xml_appsettings.xml";
	
	//**********************************************************************************************************//
	//																											//
	//  SIMPLE PREFS																							//
	//																											//
	//**********************************************************************************************************//
	
	public static String getAppSetting( String type ) {
    	
    	// The global context is cast to MobApp, so this throws ClassCastException unless the
    	// running Application is a MobApp.
    	MobApp appli = (MobApp) MobApp.getContext();
    	return appli.appSetting( type );	
    	
    }
	
	public static void deleteAllPrefs() {
		
		SharedPreferences settings = MobApp.getContext().getSharedPreferences( "preferencevalues", Context.MODE_PRIVATE);
		// commit writes synchronously and clears every key, including the "network" and
		// "updatedate" values read elsewhere.
		settings.edit().clear().commit();
		
	}
	
    public static void deletePref( String fileName ) {
    	
    	SharedPreferences settings = MobApp.getContext().getSharedPreferences( "preferencevalues", Context.MODE_PRIVATE);
		settings.edit().remove(fileName).commit();
    	
    }
    
    public static String retreivePrefs( String tag, String defaultValue ) {
    	
    	String result = defaultValue;
    	
    	SharedPreferences settings = MobApp.getContext().getSharedPreferences( "preferencevalues", Context.MODE_PRIVATE);
		// getString returns defaultValue when tag is absent, so the initial assignment above is
		// always overwritten.
		result = settings.getString(tag, defaultValue);
    	
		return result;
    	
    }
    
    public static void writePrefs( String key, String value ){
    	
    	String tempValue = value;
    	
    	// Null is stored as an empty string, so a later retreivePrefs returns "" for this key
    	// rather than its default.
    	if ( value == null )
    		tempValue = "";
    	
    	SharedPreferences settings = MobApp.getContext().getSharedPreferences( "preferencevalues", Context.MODE_PRIVATE);
    	SharedPreferences.Editor prefEditor = settings.edit();
    	
    	prefEditor.putString(key, tempValue);
    	prefEditor.commit();
    	
    }
	
    
	//**********************************************************************************************************************************************//
    //																																		//							//
	//  SETTING FILE																														//
	//																																		//
	//**********************************************************************************************************************************************//
    
    public static InputSource settingsFile ( String fileRef, Context context ) {
    	
    	InputSource is = null;
		
		if ( context == null )
			context = MobApp.getContext();
	
		String relativeFilePath = null;
		
		// Only XML_APPSETTINGS is recognized; any other fileRef leaves relativeFilePath null,
		// which skips both the disk lookup and the resource fallback, so the method returns null.
		if ( fileRef.equals(XML_APPSETTINGS) ) {
			
			relativeFilePath = fileRef;
			
		}
		
		
		int    fileId = -1;

		if ( Strings.stringOk( relativeFilePath ) ) {
			
			fileId = Directories.advancedFileChck( context, relativeFilePath );
			
		}
		
		// A non-negative id from Directories.advancedFileChck means a local copy was found; each
		// failure below resets fileId to -1 so the raw-resource fallback runs.
		if ( fileId > -1 ) {
			
			String completedPath = Directories.completedPath( context, relativeFilePath, fileId );
			
		    if ( completedPath != null ) {
		    	
		    	File xmlDocument = new File( completedPath );
				FileInputStream readDocument;
				try {
					
					// This stream is not closed here; whoever reads the returned InputSource owns
					// it.
					readDocument = new FileInputStream( xmlDocument );
					
					if ( readDocument != null )
						is = new InputSource( readDocument );
					
				} catch (FileNotFoundException e) {
					
					fileId = -1;
					
				}
		    	
		    } else {
		    	
		    	fileId =  -1;
		    	
		    }
		    
		}
		
		if ( fileId == -1 ) {
			
			// Pas de chemin complet : on utilise la ressource
			
			if ( fileRef.equals(XML_APPSETTINGS) ) {
				
				fileId = Resource.appsettings();
				
			}
			
			// If Resource.appsettings() is also negative, is stays null.
			if ( fileId > -1 ) {
				
				// As with the disk file, this resource stream stays open for the caller.
				InputStream in = context.getResources().openRawResource( fileId );
				is = new InputSource(in);
				
			}
			
	    }
		
		return is;
		
	}
	
	public static Document getDomElement(int resFileId) {
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Any configuration, parse or I/O error is swallowed, so callers get null instead of an
        // exception and must check for it.
        try {

            DocumentBuilder db = dbf.newDocumentBuilder();
            // try-with-resources closes the raw stream after parsing, whether or not parse throws.
            try (InputStream in = MobApp.getContext().getResources().openRawResource(resFileId)) {
                InputSource is = new InputSource(in);
                doc = db.parse(is);
            }

        } catch (ParserConfigurationException | SAXException | IOException e) {
        }
        // return DOM
        return doc;
    }
	
	
}
