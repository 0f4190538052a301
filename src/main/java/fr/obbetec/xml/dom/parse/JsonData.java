/*
 * Turns an XML settings file into a String array holding the text of each item element. The item
 * tag is the root tag minus its last character, as computed by DomParsing.tagName. The Context
 * overload parses the file reference first; the Document overload does the extraction.
 */
package fr.obbetec.xml.dom.parse;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JsonData {

	public static String[] stringArray(Context context, String fileRef) {

		Document doc = DomParsing.getDomElement(context, fileRef);

		return stringArray(doc);
	}

	public static String[] stringArray(Document doc) {

		// A null document or a document without items gives an empty array rather than null.
		String[] returnArray = new String[0];
		
		if( doc != null ){
			String itemName = DomParsing.tagName(doc);

			if( !itemName.isEmpty() ){
				NodeList items = doc.getElementsByTagName(itemName);
				int count = items.getLength();	
				if( count >= 1 ) {

					returnArray = new String[count];

					for (int i = 0; i < count; i++) { 
						Node node = items.item(i);

						if (node.getNodeType() == Node.ELEMENT_NODE) {
							Element element = (Element) node;
							// getTextContent includes the text of nested child elements, so an
							// item with markup inside yields all of its text joined together.
							returnArray[i] = element.getTextContent();
						}
					}
				}
			}
		}
		return returnArray;
	}
}
