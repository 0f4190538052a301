package fr.obbetec.xml.parse;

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
		return same(id, this.id);
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((contents == null) ? 0 : contents.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((image == null) ? 0 : image.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		HtmlTextObject other = (HtmlTextObject) obj;
		return same(id, other.id) && same(image, other.image) && same(contents, other.contents);
	}

	static boolean same(Object a, Object b) {
		return (a == null) ? (b == null) : a.equals(b);
	}
}
