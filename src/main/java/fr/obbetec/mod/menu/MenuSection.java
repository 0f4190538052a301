/*
 * Collects the menu items of one section: the constructor starts the list with its first item and
 * setItem appends later ones in call order.
 */
package fr.obbetec.mod.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one menu section, sorted on sectionOrder.
 */
public class MenuSection {

	public String section;
	public String sectionOrder;
	private List<Menu> items;

	public MenuSection(String section, String sectionOrder, Menu item) {
		this.section = section;
		this.sectionOrder = sectionOrder;
		items = new ArrayList<Menu>();
		items.add(item);
	}

	public String getSection() {
		return section;
	}

	public String getSectionOrder() {
		return sectionOrder;
	}

	public List<Menu> getItems() {
		return items;
	}

	/**
	 * Replaces the list object itself, so later setItem calls append to the caller's list.
	 */
	public void setItems(List<Menu> items) {
		this.items = items;
	}

	/**
	 * Null items are ignored.
	 */
	public void setItem(Menu item) {
		if (item != null) {
			items.add(item);
		}
	}
}
