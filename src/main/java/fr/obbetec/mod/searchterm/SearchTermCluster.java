/*
 * Groups the search terms that share one section and title into a single selectable entry, copying
 * its display and unit fields from the first term added. Later rows with the same key id raise
 * that term's count instead of adding a new entry. verifyAndUpdateCount then sums the term counts
 * into the cluster's count. A cluster with no terms and a null sort also serves as a section
 * header in flattened lists. equals and hashCode cover every field, including selected, count and
 * the term list.
 */
package fr.obbetec.mod.searchterm;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class SearchTermCluster {
	
	/**
	 * Accent-stripped copy of the section, not the title. searchOnSectionSortedList matches
	 * against it, and a null value marks a header entry.
	 */
	public String sort;
	public String section;
	public String title;
	public String freetext;
	public String order;
	public String capacity;
	public String price;
	public String stay;
	public String unitStar;
	public String unitKey;
	public String unitEar;
	public boolean selected;
	public int count = 0;
	public List<SearchTerm> searchterms = new ArrayList<SearchTerm>();
	
	public SearchTermCluster() {}

	public SearchTermCluster(SearchTerm term) {
		addFirst(term);
	}
	
	/**
	 * Toggles selection and returns the new state. termSectionsList reads this flag to move the
	 * cluster into the selection section.
	 */
	public boolean changeState() {
		if(selected) { selected = false; } else { selected = true; }
		return selected;
	}

	/**
	 * An empty cluster takes any non-null term and adopts its fields. A filled cluster accepts
	 * only a term whose section and title both equal its own. Returns whether the term was taken.
	 */
	public boolean addIf(SearchTerm term) {
		boolean match = false;
		if(term != null) {
			if(searchterms.size() < 1) {
				match = true;
				addFirst(term);
			}
			else if(same(term.section, term.title)) {
				match = true;
				add(term);
			}
		}
		return match;
	}

	private void addFirst(SearchTerm term) {
		if(term != null) {
			searchterms.add(term);
			freetext = term.freetext;
			title = term.title;
			order = term.order;
			section = term.section;
			// Unit fields are copied only when the term has at least one unit, so a unitless term
			// leaves them as they were.
			if(term.hasUnit) {
				capacity = term.capacity;
				price = term.price;
				stay = term.stay;
				unitStar = term.unitStar;
				unitKey = term.unitKey;
				unitEar = term.unitEar;
			}
			// The sort key gets the same NFD and non-ASCII removal as SearchTerm.freetext, applied
			// here to the section.
			sort = Normalizer.normalize(section, Normalizer.Form.NFD);
			sort = sort.replaceAll("[^\\p{ASCII}]", "");
		}
	}
	
	/**
	 * Matches by uid. A repeat bumps the stored term's count, so adding BCA01 three times leaves
	 * one term with count 3. A new uid is appended with its own count. The cluster's count stays
	 * unchanged until verifyAndUpdateCount runs.
	 */
	public void add(SearchTerm term) {
		if(term != null) {
			boolean doIt = false;
			int size = searchterms.size();
			for (int i = 0; i < size; i++) {
				SearchTerm t = searchterms.get(i);
				if(t.uid.equals(term.uid)) {
					doIt = true;
					size++;
					t.add();
					searchterms.set(i, t);
					break;
				}
			}
			if(!doIt) {
				size = size + term.count;
				searchterms.add(term);
			}
		}
	}

	/**
	 * Compares with equals on this cluster's own section and title, so both must already be set,
	 * as addFirst does.
	 */
	public boolean same(String section, String title) {
		return (this.section.equals(section) && this.title.equals(title))? true : false;
	}
	
	/**
	 * Recomputes count as the sum of the term counts, so terms with counts 3 and 1 give 4. Call it
	 * after adding terms, since add does not touch count.
	 */
	public void verifyAndUpdateCount() {
		int count = 0;
		for(SearchTerm t : searchterms) {
			count = count + t.count;
		}
		this.count = count;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFreetext() {
		return freetext;
	}

	public void setFreetext(String freetext) {
		this.freetext = freetext;
	}
	
	public String getCapacity() {
		return capacity;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStay() {
		return stay;
	}

	public void setStay(String stay) {
		this.stay = stay;
	}

	public String getUnitStar() {
		return unitStar;
	}

	public void setUnitStar(String unitStar) {
		this.unitStar = unitStar;
	}

	public String getUnitKey() {
		return unitKey;
	}

	public void setUnitKey(String unitKey) {
		this.unitKey = unitKey;
	}

	public String getUnitEar() {
		return unitEar;
	}

	public void setUnitEar(String unitEar) {
		this.unitEar = unitEar;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Includes mutable fields such as selected and count, so the hash changes when the cluster is
	 * toggled or recounted. This matters for any hash-based collection that holds it.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((capacity == null) ? 0 : capacity.hashCode());
		result = prime * result + count;
		result = prime * result + ((freetext == null) ? 0 : freetext.hashCode());
		result = prime * result + ((order == null) ? 0 : order.hashCode());
		result = prime * result + ((price == null) ? 0 : price.hashCode());
		result = prime * result + ((searchterms == null) ? 0 : searchterms.hashCode());
		result = prime * result + ((section == null) ? 0 : section.hashCode());
		result = prime * result + (selected ? 1231 : 1237);
		result = prime * result + ((sort == null) ? 0 : sort.hashCode());
		result = prime * result + ((stay == null) ? 0 : stay.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		result = prime * result + ((unitEar == null) ? 0 : unitEar.hashCode());
		result = prime * result + ((unitKey == null) ? 0 : unitKey.hashCode());
		result = prime * result + ((unitStar == null) ? 0 : unitStar.hashCode());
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
		SearchTermCluster other = (SearchTermCluster) obj;
		if (capacity == null) {
			if (other.capacity != null)
				return false;
		} else if (!capacity.equals(other.capacity))
			return false;
		if (count != other.count)
			return false;
		if (freetext == null) {
			if (other.freetext != null)
				return false;
		} else if (!freetext.equals(other.freetext))
			return false;
		if (order == null) {
			if (other.order != null)
				return false;
		} else if (!order.equals(other.order))
			return false;
		if (price == null) {
			if (other.price != null)
				return false;
		} else if (!price.equals(other.price))
			return false;
		if (searchterms == null) {
			if (other.searchterms != null)
				return false;
		} else if (!searchterms.equals(other.searchterms))
			return false;
		if (section == null) {
			if (other.section != null)
				return false;
		} else if (!section.equals(other.section))
			return false;
		if (selected != other.selected)
			return false;
		if (sort == null) {
			if (other.sort != null)
				return false;
		} else if (!sort.equals(other.sort))
			return false;
		if (stay == null) {
			if (other.stay != null)
				return false;
		} else if (!stay.equals(other.stay))
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		if (unitEar == null) {
			if (other.unitEar != null)
				return false;
		} else if (!unitEar.equals(other.unitEar))
			return false;
		if (unitKey == null) {
			if (other.unitKey != null)
				return false;
		} else if (!unitKey.equals(other.unitKey))
			return false;
		if (unitStar == null) {
			if (other.unitStar != null)
				return false;
		} else if (!unitStar.equals(other.unitStar))
			return false;
		return true;
	}
}
