/*
 * Builds and queries the sectioned term lists. addToUnsortedTermList merges fetched terms into
 * sections keyed by section name, then into clusters by section and title. termSectionsList
 * rebuilds that structure, optionally gathering selected clusters under a "Selection" section, and
 * sorts it. flatList turns the sections into one list with a header cluster before each section's
 * clusters, and searchOnSectionSortedList filters that flat list. Clusters are the same objects in
 * every list, so a change to one shows everywhere it is held.
 */
package fr.obbetec.mod.searchterm;

import fr.obbetec.helper.external.BeanComparator;
import fr.obbetec.helper.routines.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchTermHelper {

	public static final String SELECTEDSECTION_ORDER	= "+";
	public static final String SELECTEDSECTION			= "Selection";

	public static List<SearchTermCluster> searchOnSectionSortedList(List<SearchTermCluster> terms, String search) {
		// The search text is lowercased, while sort is matched as stored. Header entries, which
		// have a null sort, are always kept so the section boundaries remain.
		search = search.toLowerCase();
		List<SearchTermCluster> sortedTermsListSearch = new ArrayList<SearchTermCluster>();
		for (SearchTermCluster term : terms) {
			if(term.sort != null) {
				if(term.getSort().contains(search)) {
					sortedTermsListSearch.add(term);
				}
			}
			else {
				sortedTermsListSearch.add(term);
			}
		}

		/*
		 * removing empty sections (with no term)
		 */
		int size = sortedTermsListSearch.size();
		if(size > 0) {
			for (int i = 0; i < size; i++) {
				SearchTermCluster term = sortedTermsListSearch.get(i);

				// A header followed directly by another header has no clusters left, so it is
				// removed and i steps back to recheck the same index. Entries at the first and
				// last position are never removed, e.g. [H1, a, H2, H3, b] becomes [H1, a, H3, b].
				if(term.sort == null && i > 0 && i < size - 1) {
					SearchTermCluster t = sortedTermsListSearch.get(i + 1);
					if(t.sort == null) {
						size--;
						sortedTermsListSearch.remove(i);
						i--;
					}
				}
			}
			return sortedTermsListSearch;
		}
		else {
			return sortedTermsListSearch;
		}
	}

	 static List<SearchTermCluster> flatList(List<SearchTermSection> termSections) {
		List<SearchTermCluster> flat = new ArrayList<SearchTermCluster>();
		if(termSections != null) {
			int size = termSections.size();
			for (int i = 0; i < size; i++) {
				SearchTermSection termSection = termSections.get(i);

				/*
				 * added fake cluster to identify section 
				 */
				SearchTermCluster cluster = new SearchTermCluster();
				// The header carries the section's order and name, with null sort, title and
				// freetext. searchOnSectionSortedList relies on the null sort to tell headers
				// apart.
				cluster.order = termSection.order;
				cluster.sort = null;
				cluster.section = termSection.section;
				cluster.title = null;
				cluster.freetext = null;
				flat.add(cluster);

				List<SearchTermCluster> terms = termSection.getTerms();
				if(terms != null) {
					for (SearchTermCluster term : terms) {
						flat.add(term);
					}
				}
			}
			return flat;
		}
		else {
			return flat;
		}
	}

	/**
	 * Builds the sorted section list from the unselected clusters.
	 * 
	 * @param <b>termSections</b>	A list of term sections
	 * @param <b>asc</b>			Ascending order
	 * @param <b>selSect</b>		Starts from the selection section list
	 * @return the sorted sections
	 */
	public static List<SearchTermSection> termSectionsList(List<SearchTermSection> termSections, boolean asc, boolean selSect) {

		/*
		 * test selected searchterms
		 */
		List<SearchTermSection> sels = null;

		/*
		 * initialize final list
		 */
		List<SearchTermSection> termSectionsBack = null;

		/*
		 * should make one selection section
		 */
		if(selSect) {
			/*
			 * get selected searchterm
			 */
			sels = selectedTermList(termSections, asc);

			/*
			 * copy into final searchterm list
			 */
			termSectionsBack = sels;
		}
		else {
			/*
			 * initialize termsection list
			 */
			termSectionsBack = new ArrayList<SearchTermSection>();	
		}

		// Only unselected clusters are regrouped here, each with its count recomputed first.
		// Selected clusters were already placed by selectedTermList when selSect is true, and are
		// left out otherwise.
		if(termSections != null && termSections.size() > 0) {
			int size = termSections.size();
			for (int i = 0; i < size; i++) {
				SearchTermSection termSection = termSections.get(i);
				List<SearchTermCluster> terms = termSection.terms;
				int sizeTerm = terms.size();
				for (int j = 0; j < sizeTerm; j++) {
					SearchTermCluster term = terms.get(j);
					if(!term.selected) {
						term.verifyAndUpdateCount();
						termSectionsBack = addClusterToList(termSectionsBack, term);
					}
				}
			}
		}
		// Can return null when selSect is true and no cluster at all was added.
		termSectionsBack = sectionSortedList(termSectionsBack, asc);
		return termSectionsBack;
	}

	public static List<SearchTermSection> selectedTermList(List<SearchTermSection> termSections, boolean asc) {
		List<SearchTermSection> selected = null;
		if(termSections != null && termSections.size() > 0) {
			int size = termSections.size();
			for (int i = 0; i < size; i++) {
				SearchTermSection termSection = termSections.get(i);
				List<SearchTermCluster> terms = termSection.terms;
				int sizeTerm = terms.size();
				for (int j = 0; j < sizeTerm; j++) {
					SearchTermCluster term = terms.get(j);
					if(term.selected) {
						term.verifyAndUpdateCount();
						// Relabels the cluster object itself. Even after it is deselected, later
						// rebuilds group it under "Selection" rather than its own section.
						term.order = SELECTEDSECTION_ORDER;
						term.section = SELECTEDSECTION;
						selected = addClusterToList(selected, term);
					}
				}
			}
		}
		selected = sectionSortedList(selected, asc);
		return selected;
	}


	public static List<SearchTermSection> addClusterToList(List<SearchTermSection> selected, SearchTermCluster term) {
		if(term != null) {
			if(selected != null) {

				boolean addsec = true;
				int size = selected.size();
				for (int i = 0; i < size; i++) {
					SearchTermSection e = selected.get(i);
					// Appends the cluster to every existing section with the same name. If none
					// matches, a new section holding just this cluster is added. A null list is
					// created, and a null cluster leaves the list as it is.
					if(e.section.equals(term.section)) {
						addsec = false;
						List<SearchTermCluster> terms = e.terms;
						terms.add(term);
						/*
						 * we still have to set it
						 */
						e.setTerms(terms);
						selected.set(i, e);
					}
				}
				if(addsec) {
					selected.add(newSection(term));
				}
			}
			else {
				/*
				 * initialize
				 */
				selected = new ArrayList<SearchTermSection>();

				/*
				 * add first element
				 */
				selected.add(newSection(term));
			}
		}
		return selected;
	}

	private static List<SearchTermSection> sectionSortedList(List<SearchTermSection> terms, boolean asc) {
		if(terms != null) {
			BeanComparator bc1 = new BeanComparator(SearchTermSection.class, "getSection", asc);
			Collections.sort(terms, bc1);
			BeanComparator bc2 = new BeanComparator(SearchTermCluster.class, "getFreetext", asc);
			if(terms != null && terms.size() > 0) {
				int size = terms.size();
				for (int i = 0; i < size; i++) {
					SearchTermSection termSection = terms.get(i);
					// Sections whose order is exactly "D" keep their clusters in insertion order.
					// All other sections sort their clusters via getFreetext with the same asc
					// flag, after the sections themselves were sorted via getSection.
					if(!termSection.order.equals(SearchTerm.CAPACITYCLASSESGROUP)) {
						List<SearchTermCluster> l = termSection.terms;
						Collections.sort(l, bc2);
						termSection.setTerms(l);
						terms.set(i, termSection);
					}
				}
				return terms;
			}
			else {
				return terms;
			}
		}
		else {
			return terms;
		}
	}

	public static String[] constructTermsArray(String terms[], String add) {
		if(Strings.stringOk(add)) {
			int size = 0;
			if(terms != null) {
				size = terms.length;

			}
			// Builds a copy one element longer with add at the end, so {"a","b"} plus "c" gives
			// {"a","b","c"}. A null array counts as empty. If add fails Strings.stringOk, the
			// input is returned unchanged, possibly null.
			String newlist[] = new String[size + 1];
			for (int i = 0; i < size; i++) {
				newlist[i] = terms[i];
			}
			newlist[size] = add;
			terms = newlist;
		}
		return terms;
	}

	public static List<SearchTermSection> unsortedTermClusterList(String[] terms) {
		// Stays null when terms is empty or every lookup returns null.
		List<SearchTermSection> backTerms = null;
		for (String uid : terms) {
			SearchTerm term = DBSearchTerms.term(uid);
			backTerms = addToUnsortedTermList(backTerms, term);
		}
		return backTerms;
	}

	public static List<SearchTermSection> addToUnsortedTermList(List<SearchTermSection> termSections, SearchTerm term) {
		if(term != null) {
			if(termSections != null) {

				boolean addsec = true;
				int size = termSections.size();
				for (int i = 0; i < size; i++) {
					SearchTermSection e = termSections.get(i);
					// Sections are matched by name only. A matching section merges the term
					// through addToCluster, and a term with an unseen section starts a new section
					// holding a new cluster.
					if(e.section.equals(term.section)) {
						addsec = false;
						List<SearchTermCluster> terms = e.terms;
						terms = SearchTermHelper.addToCluster(terms, term);
						/*
						 * we have to set it!!!
						 */
						e.setTerms(terms);
						termSections.set(i, e);

					}
				}
				if(addsec) {
					termSections.add(newSection(term));
				}
			}
			else {
				/*
				 * initialize
				 */
				termSections = new ArrayList<SearchTermSection>();

				/*
				 * add first element
				 */
				termSections.add(newSection(term));
			}
		}
		return termSections;
	}

	private static List<SearchTermCluster> addToCluster(List<SearchTermCluster> terms, SearchTerm term) {
		if(term != null) {
			boolean added = false;
			int size = terms.size();
			// The first cluster whose addIf accepts the term takes it. If none does, a new cluster
			// is created from the term and appended.
			for (int j = 0; j < size; j++) {
				SearchTermCluster ft = terms.get(j);
				added = ft.addIf(term);
				if(added) {
					terms.set(j, ft);
					break;
				}
			}
			if(!added) {
				SearchTermCluster ft = new SearchTermCluster(term);
				if(ft != null) {
					terms.add(ft);
				}
			}
		}
		return terms;
	}

	/**
	 * Wraps the term in a new cluster and that cluster in a new section. A null term gives null.
	 */
	private static SearchTermSection newSection(SearchTerm term) {
		SearchTermSection termSection = null;
		if(term != null) {
			SearchTermCluster newTerm = new SearchTermCluster(term);
			if(newTerm != null) {
				/*
				 * the constructor already adds the cluster to the section list
				 */
				termSection = new SearchTermSection(newTerm);
			}
		}
		return termSection;
	}

	private static SearchTermSection newSection(SearchTermCluster term) {
		SearchTermSection termSection = null;
		if(term != null) {
			termSection = new SearchTermSection(term);
		}
		return termSection;
	}
}
