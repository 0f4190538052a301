/*
 * SAX handler that builds an HtmlTexts tree from a document whose root element is "fiches". Each
 * "group" element becomes an HtmlTextGroupObject, and each other element inside a group becomes an
 * HtmlTextObject carrying its id, image and text. The root's name is recorded as type on the first
 * startElement, and that name decides whether objects are built. Results live in static fields
 * read through getHtmlTexts after parsing, and startDocument and cleanUp reset them, so only one
 * parse at a time should use them.
 */
package fr.obbetec.xml.parse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MobXMLHandler extends DefaultHandler {

	/**
	 * Name of the root element, null until the first startElement; typeSet relies on it to tell
	 * the root from inner elements.
	 */
	public String type = null; 

	static final String FIRST_HTMLTEXT = "fiches" ;
	/**
	 * Static and shared by all handler instances; it holds the item being read until endElement
	 * hands it to the current group.
	 */
	public static HtmlTextObject htmlTextObject = null; 
	public static HtmlTextGroupObject htmlTextGroupObject = null;
	
	static final String GROUP = "group" ;
	
	Boolean currentGroupElement = false;
    String currentGroup = null;

	Boolean currentElement = false;
    /**
     * Text gathered by characters() for the current item; startElement resets it, so it only
     * covers text seen since that item's start tag.
     */
    String currentValue = null;
    
    // Html Texts Item Attributes
    static final String ATTRIBUTE_ID = "id" ; 
    static final String ATTRIBUTE_ORDER = "order" ; 
    static final String ATTRIBUTE_NAME = "name" ; 
    static final String ATTRIBUTE_ACTION = "action" ;
    static final String ATTRIBUTE_COLOR = "color" ;
    static final String ATTRIBUTE_LAT = "latitude" ;
    static final String ATTRIBUTE_LON = "longitude" ;
    static final String ATTRIBUTE_MARKER = "marker" ;
    
    static final String ATTRIBUTE_IMAGE = "image" ;

	public static HtmlTexts getHtmlTexts() {
		return htmlTexts;
	}

	public static void setHtmlTexts(HtmlTexts htmlTexts) {
		MobXMLHandler.htmlTexts = htmlTexts;
	}

	/**
	 * Created by setType when the root is "fiches", and filled as each group closes.
	 */
	private static HtmlTexts htmlTexts = null;
    


	public MobXMLHandler(){
		
	}
	
	/**
	 * Clears the static htmlTexts as well, so the caller must take the result from getHtmlTexts
	 * first. currentGroup is not reset here. Always returns true.
	 */
	public boolean cleanUp() {
		type = null;
		currentGroupElement = false;
		currentElement = false;
		currentValue = null;
		htmlTextObject = null;
		htmlTextGroupObject = null;
		htmlTexts = null;
		return true;
	}
	
    @Override
    public void startDocument() throws SAXException {
    	super.startDocument();
    	type = null;
    	currentGroupElement = false;
    	currentGroup = null;
		currentElement = false;
	    currentValue = null;
	    htmlTextObject = null;
		htmlTextGroupObject = null;
		htmlTexts = null;
    }



    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {

          super.startElement(uri, localName, qName, attributes);
          // Without namespace awareness the parser may pass an empty localName, so the qualified
          // name is used instead.
          if( localName == null || localName.length() == 0 ) localName = qName;

          // The first element only records type and gets no object; later elements are split into
          // groups and items.
          if( typeSet(localName) ) {
        	  
        	  if( !localName.equals(GROUP) ) {

        	  currentElement = true;
              currentValue = null;
              if( type.equals(FIRST_HTMLTEXT) ) {
            	  // HtmlTexts Items
        		  htmlTextObject = null;
        		  // Attributes.getValue returns null for a missing attribute, so id and image may
        		  // be null.
        		  String id = attributes.getValue(ATTRIBUTE_ID);
        		  String image =  attributes.getValue(ATTRIBUTE_IMAGE);
        		  htmlTextObject = new HtmlTextObject(id, image);
        	  }          
        	  } else {

        	  // Element Group
              currentGroupElement = true;
              currentGroup = null;
        	  currentGroup = attributes.getValue(ATTRIBUTE_NAME);
              String attr_id = attributes.getValue(ATTRIBUTE_ID);
              if( type.equals(FIRST_HTMLTEXT) ) {
            	  htmlTextGroupObject = null;
            	  htmlTextGroupObject = new HtmlTextGroupObject(attr_id, currentGroup);
              }
         
        	  }
          }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
          super.endElement(uri, localName, qName);
          if( localName == null || localName.length() == 0 ) localName = qName;

          // This branch also runs for the closing root tag, but currentElement is false by then,
          // so nothing is added.
          if( !localName.equals(GROUP) ) {
        	  
	          if( currentElement) {
	              if ( type.equals(FIRST_HTMLTEXT) ) {
	            	  if( currentValue != null && currentValue.length() > 0 ) {
	            		  htmlTextObject.setContents(currentValue);
	            	  }
	            	  // Items must sit inside a group, because the item is handed to the current
	            	  // group object.
	            	  htmlTextGroupObject.setObject(htmlTextObject);
	              }
	              currentElement = false;
	              currentValue = null;
	
	
	          }
          } else {
        	  if( type.equals(FIRST_HTMLTEXT) ) {
        		  // The finished group joins htmlTexts and the slot is cleared for the next group.
        		  htmlTexts.setObject(htmlTextGroupObject);
        		  htmlTextGroupObject = null;
        	  }
        	  currentGroupElement = false;
          }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
         super.characters(ch, start, length);
         // Chunks are concatenated because one text node can arrive through several characters()
         // calls.
         if( currentValue == null ) {
        	 if ( length > 0 ) {
		    	 currentValue = new String(ch, start, length);
        	 }
         } else {
        	 if ( length > 0 ) {
            	currentValue += new String(ch, start, length);
        	 }
         }
    }
	
	/**
	 * Returns false only for the first element, after recording its name as type; every later
	 * element returns true.
	 */
	private boolean typeSet(String firstElement) {
		boolean z;
		if ( type == null ) {
		  z = false;
		  setType(firstElement);
		} else {
		  z = true;
		}
		return z;
	}
	
	private void setType(String firstElement) {
		// Only a "fiches" root creates the HtmlTexts container; any other root leaves it null, and
		// no objects are built.
		if ( firstElement.equals(FIRST_HTMLTEXT)) {      
			MobXMLHandler.setHtmlTexts(new HtmlTexts());
		}
		type = firstElement;
	}
	
}
