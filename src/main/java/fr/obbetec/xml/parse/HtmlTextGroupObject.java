package fr.obbetec.xml.parse;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A group of html text items, from a <group name id> element.
 */
public class HtmlTextGroupObject {

	private String id;
	private String name;
	private List<HtmlTextObject> objects;

	public HtmlTextGroupObject(String id, String name) {
		this.id = id;
		this.name = name;
		objects = new ArrayList<HtmlTextObject>();
	}

	public String getId() {
		return id;
	}

	/**
	 * Appends the item.
	 */
	public void setObject(HtmlTextObject object) {
		objects.add(object);
	}

	/**
	 * The first item with this id, or null.
	 */
	public HtmlTextObject getObject(String id) {
		for (HtmlTextObject object : objects) {
			if (object != null && object.matches(id)) {
				return object;
			}
		}
		return null;
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name, objects);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		HtmlTextGroupObject other = (HtmlTextGroupObject) obj;
		return Objects.equals(id, other.id) && Objects.equals(name, other.name)
				&& objects.equals(other.objects);
	}
}
