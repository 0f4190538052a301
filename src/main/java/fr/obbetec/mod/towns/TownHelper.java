package fr.obbetec.mod.towns;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import fr.obbetec.helper.distance.Distance;
import fr.obbetec.helper.distance.DistanceObj;
import fr.obbetec.helper.external.BeanComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Traitement de listes diverses de villes ou de sections de villes
 */
public class TownHelper {

	/**
	 * @param boundsGoogleMap zone visible de la carte
	 * @param listlimit nombre maximal de villes
	 * @return identifiants des villes visibles, les plus proches du centre en
	 *         premier
	 */
	public static String[] toptowns(LatLngBounds boundsGoogleMap, int listlimit) {
		
		// Always has exactly listlimit slots, and slots past the number of visible towns stay
		// null. A null bounds or no visible town gives an all-null array. A negative listlimit
		// throws NegativeArraySizeException.
		String[] topTowns = new String[listlimit];

		if (boundsGoogleMap != null) {
			LatLng boundsCenter = boundsGoogleMap.getCenter();

			List<Town> townList = DbTowns.townsList();
			List<DistanceObj> distTowns = new ArrayList<DistanceObj>();
	
			for (Town itown : townList) {
	
				if (boundsGoogleMap.contains(itown.position())) {
	
					int distm = Distance.distance(boundsCenter, itown.position());
					DistanceObj distTown = new DistanceObj(itown.uid, distm);
					distTowns.add(distTown);
				}
			}
	
			if (distTowns.size() > 0) {
	
				/* BEANCOMPARATOR TOOL */
				BeanComparator compareTool = new BeanComparator(DistanceObj.class, "getDistance");
				// Nearest to the center first. Collections.sort is stable, so towns at equal
				// distance keep the townId order of townsList.
				java.util.Collections.sort(distTowns, compareTool);
	
				int count = distTowns.size();
				for (int a = 0; a < count && a < listlimit; a++) {
					topTowns[a] = distTowns.get(a).uid;
				}
	
				return topTowns;
			} else {
				return topTowns;
			}
		} else {
			return topTowns;
		}
	}

	/**
	 * @param towns
	 * @return triée selon section :
	 */
	public static List<Town> sectionSortedTowns(List<Town> towns) {
		// sectionSortedList always returns a list, so this never returns null.
		List<Town> cities = null;
		List<TownSection> sections = sectionSortedList(towns);
		if (sections != null) {
			cities = flatList(sections);
		}
		return cities;
	}


	/**
	 * @param flatTowns
	 * @param fragment
	 * @return liste des villes aboutissant à la recherche
	 */
	public static List<Town> searchOnFlatList(List<Town> flatTowns, String fragment) {
		// fragment must not be null. It is lowercased and matched as a substring of sort,
		// and an empty fragment keeps every town.
		String fraString = fragment.toLowerCase();

		List<Town> sortedTownListSearch = new ArrayList<Town>();

		for (Town town : flatTowns) {

			// A null sort marks a section header made by flatList. Headers are kept here and
			// pruned below.
			if (town.sort != null) {

				if (town.getSort().contains(fraString)) {
					sortedTownListSearch.add(town);
				}
			} else {
				sortedTownListSearch.add(town);
			}
		}

		int count = sortedTownListSearch.size();
		if (count > 0) {

			// Enlève les sections non rattachées à des villes, sauf en première
			// et dans les deux dernières positions :
			for (int a = 0; a < count; a++) {
				Town row = sortedTownListSearch.get(a);
				if (row.sort == null) {
					if (a > 0 && a < (count - 2)) {
						Town nextRow = sortedTownListSearch.get(a + 1);
						if (nextRow.sort == null) {
							count--;
							sortedTownListSearch.remove(a);
							a--;
						}
					}
				}
			}

			// Enlève section terminale si la dernière ville a été effacée lors
			// du filtrage :
			if (sortedTownListSearch != null) {
				int size = sortedTownListSearch.size();

				if (size > 0) {
					// Drops every trailing header up to the last remaining town.
					for (int b = (size - 1); b >= 0; b--) {

						Town row = sortedTownListSearch.get(b);
						if (row.sort != null) {
							break;
						}
						sortedTownListSearch.remove(b);
					}
				}

				// si un seul élément restant et que c'est une section, l'enlève
				int remaining = sortedTownListSearch.size();
				if (remaining == 1) {
					Town first = sortedTownListSearch.get(0);
					if (first.sort == null) {
						sortedTownListSearch.remove(remaining - 1);
					}
				}
				// si le premier élément n'est pas de la même section que le
				// suivant, l'enlève.
				else if (remaining > 1) {
					Town first = sortedTownListSearch.get(0);
					// Headers carry their section name, so a first header followed by a town of
					// another section lost all its towns.
					if (!first.section.equals(sortedTownListSearch.get(1).section)) {
						sortedTownListSearch.remove(0);
					}
				}
			}

		}

		return sortedTownListSearch;
	}

	/**
	 * @param townList
	 * @return sections triées, chacune avec ses villes triées selon sort
	 */
	public static List<TownSection> sectionSortedList(List<Town> townList) {
		List<TownSection> sections = new ArrayList<TownSection>();

		// Each town's section must be non-null, because it becomes a section key compared with
		// equals.
		for (Town itown : townList) {
			boolean ok = false;

			if (sections.size() > 0) {
				for (TownSection section : sections) {
					if (section.getSection().equals(itown.section)) {
						section.setTown(itown);
						ok = true;
					}
				}
			}

			if (!ok) {
				TownSection newSection = new TownSection(itown.section, itown);
				sections.add(newSection);
			}
		}

		/* BEANCOMPARATOR TOOL */
		BeanComparator compareTool = new BeanComparator(TownSection.class, "getSection");
		// Sections are sorted by name first, then the towns inside each section by getSort.
		java.util.Collections.sort(sections, compareTool);

		BeanComparator subCompareTool = new BeanComparator(Town.class, "getSort");

		int count = sections.size();
		for (int i = 0; i < count; i++) {

			TownSection section = sections.get(i);
			List<Town> sectionTowns = section.getTowns();
			// A section with one town needs no sort.
			if (sectionTowns != null && sectionTowns.size() > 1) {
				java.util.Collections.sort(sectionTowns, subCompareTool);
				section.setTowns(sectionTowns);
				sections.set(i, section);
			}
		}

		return sections;
	}

	/**
	 * Aplatit les sections : chaque section non vide devient une entrée
	 * d'en-tête (sans titre ni sort) suivie de ses villes.
	 * 
	 * @param sections
	 * @return liste à plat
	 */
	public static List<Town> flatList(List<TownSection> sections) {

		List<Town> sortedTownList = new ArrayList<Town>();

		for (TownSection section : sections) {

			List<Town> sectionTowns = section.getTowns();
			// Empty sections get no header. The header has null title and sort, and
			// searchOnFlatList relies on that to tell headers from towns.
			if (sectionTowns.size() > 0) {

				Town header = new Town();
				header.uid = section.getSection();
				header.section = section.getSection();
				header.title = null;
				header.sort = null;
				header.setLat(null);
				header.setLon(null);
				sortedTownList.add(header);

				for (Town btown : sectionTowns) {
					if (btown != null) {
						sortedTownList.add(btown);
					}
				}
			}
		}
		return sortedTownList;
	}

}
