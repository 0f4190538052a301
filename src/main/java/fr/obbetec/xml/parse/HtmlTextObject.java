package fr.obbetec.xml.parse;

import java.util.Objects;

/**
 * One text item of an html texts file: its id and image attributes and its text content.
 */
public class HtmlTextObject {

	private String id;
	private String image;
	private String contents;

	public HtmlTextObject(String id, String image) {
		this.id = id;
		this.image = image;
	}

	boolean matches(String id) {
		return Objects.equals(id, this.id);
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	@Override
	public int hashCode() {
		return Objects.hash(contents, id, image);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		HtmlTextObject other = (HtmlTextObject) obj;
		return Objects.equals(id, other.id) && Objects.equals(image, other.image)
				&& Objects.equals(contents, other.contents);
	}
}
