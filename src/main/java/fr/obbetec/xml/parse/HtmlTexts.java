/*
 * Holds the list of HtmlTextGroupObject groups built during parsing and looks up a text object
 * first by group id, then by item id. Equality and hash code depend only on that list.
 */
package fr.obbetec.xml.parse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HtmlTexts {
	
	private List<HtmlTextGroupObject> texts = null;
	
	public HtmlTexts() {
		texts = new ArrayList<HtmlTextGroupObject>();
	}
	
	/**
	 * Appends without checking for duplicates, so getObject only ever reaches the first group with
	 * a given id.
	 */
	public void setObject(HtmlTextGroupObject object) {
		texts.add(object);
	}
	
	public int getListCount() {
		return texts.size();
	}
	
	/**
	 * Returns null when no group has group_id; otherwise returns whatever that group's
	 * getObject(id) gives. Each visited group id is printed to standard output. Group ids must be
	 * non-null, since equals is called on them.
	 */
	public HtmlTextObject getObject(String group_id, String id) {
		HtmlTextObject returnObject = null;
		for (Iterator<HtmlTextGroupObject> it = texts.listIterator(); it.hasNext();) {
			HtmlTextGroupObject obj = it.next();
			System.out.println(obj.getId());
			if( obj.getId().equals(group_id) ){
				returnObject = obj.getObject(id);
				break;
			}
		}
		return returnObject;
	}
	
	@Override
	public String toString(){
		String out = null;
		return out;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((texts == null) ? 0 : texts.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HtmlTexts other = (HtmlTexts) obj;
		if (texts == null) {
			if (other.texts != null)
				return false;
		} else if (!texts.equals(other.texts))
			return false;
		return true;
	}
	
}
