/*
 * Holds the clusters listed under one section name, together with the order code taken from the
 * cluster it was built from. SearchTermHelper creates each section from a cluster and appends
 * further clusters to terms. equals and hashCode compare order, name and the cluster list.
 */
package fr.obbetec.mod.searchterm;

import java.util.ArrayList;
import java.util.List;

public class SearchTermSection {

	public List<SearchTermCluster> terms;
	public String order;
	public String section;

	public SearchTermSection() {
		terms = new ArrayList<SearchTermCluster>();
	}

	/**
	 * Copies order and section from the cluster. A section built from a relabeled selected cluster
	 * is therefore named "Selection" with order "+".
	 */
	public SearchTermSection(SearchTermCluster term) {
		this.order = term.order;
		this.section = term.section;
		terms = new ArrayList<SearchTermCluster>();
		terms.add(term);
	}

	/**
	 * Counts clusters, not terms or occurrences; each cluster's own count holds those.
	 */
	public int getCount() {
		return terms.size();
	}

	/**
	 * Appends rather than replaces, and ignores null.
	 */
	public void setTerm(SearchTermCluster term) {
		if(term != null) {
			terms.add(term);
		}
	}

	public String getOrder() {
		return order;
	}

	public String getSection() {
		return section;
	}

	public List<SearchTermCluster> getTerms() {
		return terms;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public void setTerms(List<SearchTermCluster> terms) {
		this.terms = terms;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((order == null) ? 0 : order.hashCode());
		result = prime * result
				+ ((section == null) ? 0 : section.hashCode());
		result = prime * result + ((terms == null) ? 0 : terms.hashCode());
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
		SearchTermSection other = (SearchTermSection) obj;
		if (order == null) {
			if (other.order != null)
				return false;
		} else if (!order.equals(other.order))
			return false;
		if (section == null) {
			if (other.section != null)
				return false;
		} else if (!section.equals(other.section))
			return false;
		if (terms == null) {
			if (other.terms != null)
				return false;
		} else if (!terms.equals(other.terms))
			return false;
		return true;
	}

}
