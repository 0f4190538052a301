/*
 * Builds and writes simple DOM documents. makeRootElement creates a new document whose root gets
 * attributes taken from a list of maps, and addChildElement appends a given element under that
 * root. docToDisk then serializes the document to a file through a default JAXP Transformer. The
 * root must exist before addChildElement is called, since it appends to getDocumentElement().
 * Failures print a stack trace and surface as a null document or a false result instead of an
 * exception.
 */
package fr.obbetec.xml.dom.construct;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

	public class ConstructXml {

		/**
		 * Returns true unless the transform throws a TransformerException. The file at the given
		 * path receives the document's serialized XML.
		 */
		public static boolean docToDisk(Document doc, String file){ 
			boolean docToDisk = true;
			try{
				TransformerFactory transformerFactory = TransformerFactory.newInstance();
				Transformer transformer = transformerFactory.newTransformer();
				DOMSource source = new DOMSource(doc);
				StreamResult result = new StreamResult(new File(file));
				transformer.transform(source, result);
			} catch (TransformerException e){
				docToDisk = false;
				e.printStackTrace();
			}
			return docToDisk;
		}
		
		/**
		 * The element must be created by this same doc, or appendChild rejects it with a
		 * DOMException. The doc must already have a root, as makeRootElement provides. The same
		 * doc is returned so calls can be chained.
		 */
		public static Document addChildElement(Document doc, Element element){
			Element rootElement = doc.getDocumentElement();
			rootElement.appendChild(element);
			return doc;
		}
		
		public static Element addChildToElement(String childName, Element element, ArrayList<HashMap<String, String>> attributes, String contents){
			return element;
		}
		
		public static Document makeRootElement(String rootName, ArrayList<HashMap<String, String>> attributes){
			Document doc = null;
			try{
				DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

				doc = docBuilder.newDocument();
				Element rootElement = doc.createElement(rootName);
				
				// The attributes list must not be null; an empty list leaves the root without
				// attributes.
				int attributesCount = attributes.size();
				
				if(attributesCount > 0){
					for(int i = 0; i < attributesCount; i++){
						HashMap<String, String> attribute = attributes.get(i);
						// Each map may hold several attributes. If a later map repeats a name, its
						// value replaces the earlier one on the element.
						Set<String> key = attribute.keySet();
						Iterator<String> it = key.iterator();
						while(it.hasNext()){
							String hmKey = it.next();
							String hmData = attribute.get(hmKey);
							rootElement.setAttribute(hmKey, hmData );
							// Removing through the iterator empties each caller-supplied map as it
							// is read, so a second call with the same list adds no attributes.
							it.remove();
						}
					}
				}

				// The root is attached only after its attributes are set; on a
				// ParserConfigurationException the method returns null instead.
				doc.appendChild(rootElement);


			} catch (ParserConfigurationException e){
				doc = null;
				e.printStackTrace();
			}
			return doc;
		}
	}
