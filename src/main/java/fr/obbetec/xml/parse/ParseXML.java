/*
 * Runs a SAX parse of the settings input with a MobXMLHandler and returns the HtmlTexts it built.
 * The result is null when any exception occurs during setup or parsing. The handler keeps its
 * result in a static field, so the result is read through MobXMLHandler.getHtmlTexts before
 * cleanUp nulls that field. The returned object stays usable because cleanUp clears only the
 * field.
 */
package fr.obbetec.xml.parse;

import android.content.Context;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.xml.settings.SettingsFiles;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ParseXML {
	public static HtmlTexts htmlTextsParse() {
		HtmlTexts returnObject = null;

		// for handler
		MobXMLHandler xmlHandler = new MobXMLHandler();
		
		// for parsing
		boolean parsed = true;
		try { 
			SAXParserFactory parsefactory = SAXParserFactory.newInstance();
			SAXParser parser = parsefactory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
		         // Set handler on the parser
		         reader.setContentHandler(xmlHandler);


	         String file = null;
	         Context context = MobApp.getContext();
	         InputSource is = SettingsFiles.settingsFile(file, context); 
	         
	         
	         // parse the input 
	         reader.parse(new InputSource(is.getByteStream()));
	      } catch (Exception e) {
	         parsed = false;
	         System.out.println("XML Pasing Exception = " + e);
	      }

		// The result is taken only after a successful parse, and before cleanUp clears the static
		// reference.
		if ( parsed ) {
			returnObject = MobXMLHandler.getHtmlTexts();
			xmlHandler.cleanUp();
		}
		return returnObject;
	}
}
