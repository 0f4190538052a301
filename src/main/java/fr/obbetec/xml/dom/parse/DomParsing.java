/*
 * Loads XML settings files into DOM documents and pulls data out of them. getDoc and getDomElement
 * resolve a file reference through SettingsFiles and parse it. tagName derives the item tag from
 * the root tag by dropping its last character, so a root named "items" gives "item". stringArray
 * builds an id-to-text map from those item elements. rawReferencesArray maps the "diapo" attribute
 * of items inside a named group to Android raw resource ids, placed by their "order" attribute.
 */
package fr.obbetec.xml.dom.parse;

import android.content.Context;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.xml.settings.SettingsFiles;

import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DomParsing {
	public static int contentsTypeContents = 0;
	public static int contentsTypeOrderedId = 1;
	public static int contentsTypeOrderedAction = 2;
	public static int contentsTypeOrderedDiapo = 3;
	public static int contentsTypeOrderedImage = 4;
	public static int contentsTypeOrderedName = 5;
	public static int contentsTypeOrderedContents = 6;	

	/**
	 * Returns null without parsing when fileRef is null or empty.
	 */
	public static Document getDoc(Context context, String fileRef){
		Document doc = null;

		if( fileRef != null && fileRef.length() > 0 ) {

			doc = getDomElement(context, fileRef); // getting DOM element

		}
		return doc;
	}
	
	/**
	 * Configuration, parse and I/O errors are all swallowed, so a null result can mean either no
	 * document or a failed parse. The byte stream of the input source is closed in the finally
	 * block even when parsing throws.
	 */
	public static Document getDomElement(Context context, String fileRef){
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

		try {

			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = SettingsFiles.settingsFile(fileRef, context);
			try {
				doc = db.parse(is); 
			} finally {
				if (is != null && is.getByteStream() != null) is.getByteStream().close();
			}

			} catch (ParserConfigurationException | SAXException | IOException e) {}
         return doc;
	}
	
	/**
	 * Drops the last character of the root tag to get the per-item tag: a root named "settings"
	 * gives "setting". An empty root tag yields null.
	 */
	public static String tagName(Document doc){
		String itemName = null;
		if ( doc.getDocumentElement().getTagName().length() > 0 ){
			itemName = doc.getDocumentElement().getTagName();
			itemName = itemName.substring(0, itemName.length() - 1);
		}
		return itemName;
	}
	
	/**
	 * Returns null when no item elements exist. Items with empty text or no id attribute are
	 * skipped, and a repeated id keeps the last value in document order.
	 */
	public static HashMap<String, String> stringArray(Document doc) {
		HashMap<String, String> settings = null;
		String itemName = tagName(doc);
		if( !itemName.isEmpty() ){
			
			NodeList groups = doc.getElementsByTagName(itemName);
			int count = groups.getLength();
			
			if( count >= 1 ) {
				settings = new HashMap<String, String>(); 
				for (int i = 0; i < count; i++) { 
					Element child = (Element)groups.item(i);
		            if( child.getTextContent().length() > 0 && child.getAttribute("id").length() > 0 ){
		            	String key = child.getAttribute("id");
		            	String value = child.getTextContent();
		            	settings.put(key, value);
		            }
				}
			}
		}
		return settings;
	}
	
	/**
	 * Returns an empty array unless a "group" element whose name equals nameRef holds item
	 * elements. The array length equals that group's item count, and each item's "order" attribute
	 * picks its slot. Order values outside 0..count-1 are skipped, and unfilled slots stay 0;
	 * three items with orders 2, 0, 1 fill slots 2, 0 and 1.
	 */
	public static int[] rawReferencesArray(Document doc, String nameRef) {
		int[] returnArray = new int[0];
		String itemName = tagName(doc);
		if( !itemName.isEmpty() ){
			
			NodeList groups = doc.getElementsByTagName("group");
			int count = groups.getLength();
			
			if( count >= 1 ) {
				for (int i = 0; i < count; i++) { 
					Element element = (Element)groups.item(i);
					// Every group element needs a name attribute, because getNamedItem returns
					// null when the attribute is absent.
					String groupName = element.getAttributes().getNamedItem("name").getTextContent();
					
					// If several groups share nameRef, each later match replaces the array built
					// for the earlier one.
					if( groupName.equals(nameRef)  ){
						
						NodeList group = element.getElementsByTagName(itemName);
						int groupCount = group.getLength();
						
						// A matching group with no items stops the scan over the remaining groups.
						if( !(groupCount >= 1) ) {
							break;
						}
						
						Context context = MobApp.getContext();		            
						returnArray = new int[groupCount];
						for (int index = 0; index < groupCount; index++) { 
							
							Element child = (Element)group.item(index);							
				            String order = child.getAttribute("order");
				            // order must be an integer string; a NumberFormatException from
				            // parseInt is not caught here.
				            int orderInt = Integer.parseInt(order);
				            if( orderInt > -1 && orderInt < groupCount ) {
					            String contents = child.getAttribute("diapo");
					            if( contents.length() > 0 ){
					            	// getIdentifier returns 0 when no raw resource has that name,
					            	// and 0 passes the check below, so the slot ends up 0 just as
					            	// if it were never filled.
					            	int contentsInt = context.getResources().getIdentifier(contents, "raw" , context.getPackageName());
					            	if( contentsInt > -1 ) {
					            		returnArray[orderInt] = contentsInt;
					            	}
					            }
				            }
						}
		            }
				}
			}
		}
		return returnArray;
	}
}
