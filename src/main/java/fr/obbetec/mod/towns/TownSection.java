/*
 * Groups the towns that share one index section, starting with the town it is built with; setTowns
 * swaps in a whole list that is kept as given, so later setTown calls append to the caller's list.
 */
package fr.obbetec.mod.towns;

import java.util.ArrayList;
import java.util.List;

/**
 * Les villes d'une même section (lettre d'index).
 */
public class TownSection {

	private String section;
	private List<Town> towns;

	public TownSection(String section, Town town) {
		this.section = section;
		towns = new ArrayList<Town>();
		towns.add(town);
	}

	public String getSection() {
		return section;
	}

	public List<Town> getTowns() {
		return towns;
	}

	public void setTowns(List<Town> towns) {
		this.towns = towns;
	}

	/**
	 * Null towns are ignored.
	 */
	public void setTown(Town town) {
		if (town != null) {
			towns.add(town);
		}
	}
}
