package fr.obbetec.xml.parse;

public class HtmlTextObject {
}
