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
	
				int abc = distTowns.size();
				for (int a = 0; a < abc && a < listlimit; a++) {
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
		List<TownSection> sctowns = sectionSortedList(towns);
		if (sctowns != null) {
			cities = flatList(sctowns);
		}
		return cities;
	}


	/**
	 * @param ztowns
	 * @param fragStringUpCase
	 * @return liste des villes aboutissant à la recherche
	 */
	public static List<Town> searchOnFlatList(List<Town> ztowns, String fragStringUpCase) {
		List<Town> towns = null;

		// fragStringUpCase must not be null. It is lowercased and matched as a substring of sort,
		// and an empty fragment keeps every town.
		String fraString = fragStringUpCase.toLowerCase();

		List<Town> sortedTownListSearch = new ArrayList<Town>();

		for (Town sortedTownList : ztowns) {

			// A null sort marks a section header made by flatList. Headers are kept here and
			// pruned below.
			if (sortedTownList.sort != null) {

				if (sortedTownList.getSort().contains(fraString)) {
					sortedTownListSearch.add(sortedTownList);
				}
			} else {
				sortedTownListSearch.add(sortedTownList);
			}
		}

		int u = sortedTownListSearch.size();
		if (u > 0) {

			// Enlève les sections non rattachées à des villes, sauf en première
			// et dans les deux dernières positions :
			for (int a = 0; a < u; a++) {
				Town iSt = sortedTownListSearch.get(a);
				if (iSt.sort == null) {
					if (a > 0 && a < (u - 2)) {
						Town n1iSt = sortedTownListSearch.get(a + 1);
						if (n1iSt.sort == null) {
							u--;
							sortedTownListSearch.remove(a);
							a--;
						}
					}
				}
			}

			// Enlève section terminale si la dernière ville a été effacée lors
			// du filtrage :
			if (sortedTownListSearch != null) {
				int y = sortedTownListSearch.size();

				if (y > 0) {
					// Drops every trailing header up to the last remaining town.
					for (int b = (y - 1); b >= 0; b--) {

						Town iSt = sortedTownListSearch.get(b);
						if (iSt.sort != null) {
							break;
						}
						sortedTownListSearch.remove(b);
					}
				}

				// si un seul élément restant et que c'est une section, l'enlève
				int w = sortedTownListSearch.size();
				if (w == 1) {
					Town jstart = sortedTownListSearch.get(0);
					if (jstart.sort == null) {
						sortedTownListSearch.remove(w - 1);
					}
				}
				// si le premier élément n'est pas de la même section que le
				// suivant, l'enlève.
				else if (w > 1) {
					Town jstart = sortedTownListSearch.get(0);
					// Headers carry their section name, so a first header followed by a town of
					// another section lost all its towns.
					if (!jstart.section.equals(sortedTownListSearch.get(1).section)) {
						sortedTownListSearch.remove(0);
					}
				}
			}

		}

		towns = sortedTownListSearch;

		return towns;
	}

	/**
	 * @param townList
	 * @return sections triées, chacune avec ses villes triées selon sort
	 */
	public static List<TownSection> sectionSortedList(List<Town> townList) {
		List<TownSection> tspTowns = null;

		List<TownSection> sctowns = new ArrayList<TownSection>();

		// Each town's section must be non-null, because it becomes a section key compared with
		// equals.
		for (Town itown : townList) {
			boolean ok = false;

			if (sctowns.size() > 0) {
				for (TownSection jtownsc : sctowns) {
					if (jtownsc.getSection().equals(itown.section)) {
						jtownsc.setTown(itown);
						ok = true;
					}
				}
			}

			if (!ok) {
				TownSection jNewSc = new TownSection(itown.section, itown);
				sctowns.add(jNewSc);
			}
		}

		/* BEANCOMPARATOR TOOL */
		BeanComparator compareTool = new BeanComparator(TownSection.class, "getSection");
		// Sections are sorted by name first, then the towns inside each section by getSort.
		java.util.Collections.sort(sctowns, compareTool);

		BeanComparator subCompareTool = new BeanComparator(Town.class, "getSort");

		int gg = sctowns.size();
		for (int i = 0; i < gg; i++) {

			TownSection yt = sctowns.get(i);
			List<Town> jtownLT = yt.getTowns();
			// A section with one town needs no sort.
			if (jtownLT != null && jtownLT.size() > 1) {
				java.util.Collections.sort(jtownLT, subCompareTool);
				yt.setTowns(jtownLT);
				sctowns.set(i, yt);
			}
		}

		tspTowns = sctowns;
		return tspTowns;
	}

	/**
	 * Aplatit les sections : chaque section non vide devient une entrée
	 * d'en-tête (sans titre ni sort) suivie de ses villes.
	 * 
	 * @param sctowns
	 * @return liste à plat
	 */
	public static List<Town> flatList(List<TownSection> sctowns) {

		List<Town> sortedTownList = new ArrayList<Town>();

		for (TownSection scti : sctowns) {

			List<Town> bubu = scti.getTowns();
			// Empty sections get no header. The header has null title and sort, and
			// searchOnFlatList relies on that to tell headers from towns.
			if (bubu.size() > 0) {

				Town nj = new Town();
				nj.uid = scti.getSection();
				nj.section = scti.getSection();
				nj.title = null;
				nj.sort = null;
				nj.setLat(null);
				nj.setLon(null);
				sortedTownList.add(nj);

				for (Town btown : bubu) {
					if (btown != null) {
						sortedTownList.add(btown);
					}
				}
			}
		}
		return sortedTownList;
	}

}
