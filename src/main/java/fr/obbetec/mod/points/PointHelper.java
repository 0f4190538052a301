/*
 * Groups, labels, sorts and filters lists of PointObj for list display. setSection gives each cell
 * point a section label from the chosen mode. sectionSortedList gathers points into PointSection
 * groups and sorts both the groups and their points. flatList turns those groups back into one
 * list where each group starts with a header PointObj whose title and freetext are null.
 * searchOnFlatList filters such a flat list by text and trims headers left with nothing under
 * them, while removeSections keeps only points flagged isCell.
 */
package fr.obbetec.mod.points;

import android.annotation.SuppressLint;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.helper.external.BeanComparator;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.xml.settings.SettingsFiles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PointHelper {

	public static final int NORMAL = 0;
	public static final int AGENDA = 1;
	public static final int PROMO = 2;
	public static final int HISTORY = 3;
	
	/**
	 * Parses the "zoomzero" app setting into a LatLng with Strings.convertStringToLatLng.
	 */
	public static LatLng useCenterpoint() { 
		LatLng ll;
		String loc;

		loc = SettingsFiles.getAppSetting("zoomzero");
		ll = Strings.convertStringToLatLng(loc);

		return ll;
	}
	
	/**
	 * Returns a new list of the points that have a usable title; the same point objects are
	 * reused, so when centerpoint is non-null their distanceText is overwritten in place.
	 */
	public static List<PointObj> bundlePoints(List<PointObj> points, LatLng centerpoint) {
		List<PointObj> pl = new ArrayList<PointObj>();
		for (PointObj p : points) {
			if(Strings.stringOk(p.title)) {
				if(centerpoint !=null) {
					p.distanceText = p.distance(centerpoint);
				}
				pl.add(p);
			}
		}

		return pl;
	}
	
	
	public static String[] sortStrings(int MODE, String [] array) {
		String[] sorted = null; 
		
		
		return sorted;
	}
	
	
	/**
	 * Returns a new list of the non-null cell points that hold a non-empty section after the mode
	 * is applied; non-cell entries are dropped, and null or empty input gives an empty list.
	 */
	public static List<PointObj> setSection(List<PointObj> points, String sectionMode) {
		List<PointObj> sectionedPoints = new ArrayList<PointObj>();
		if (points!=null && points.size()>0) {
			for (PointObj p : points) {
				if(p!=null) {
					if(p.isCell) {
						// Section is cleared first so points that get none under sectionMode are
						// dropped, such as negative meters in "Distance" or an unknown mode.
						// "Distance" is matched whole ignoring case; "Date" and "Catégorie" (or
						// "Category", the English label of SortStrings.categoryUp) are
						// case-sensitive substrings.
						p.setSection("");
						
						if (sectionMode.equalsIgnoreCase("Distance")) {
							if(p.meters>-1) {
		                        p.changeSection(p.distanceSection);
		                    }
						}
						else if (sectionMode.contains("Date")) {
							p.changeSection(p.dateSection);
		                }
						else if (sectionMode.contains("Catégorie") || sectionMode.contains("Category")) {
							p.changeSection(p.groupSection);
		                }
						
						if (Strings.stringOk(p.section)) {
	                        sectionedPoints.add(p);
	                    }
					}
				}
			}
		}

		return sectionedPoints;
	}
	
	
	/**
	 * Headers, recognised by null freetext, pass the first filter untouched; other points stay
	 * only if favoritesOnly does not exclude them and their freetext contains the lower-cased
	 * value, so matching ignores case only if freetext is stored in lower case; value must not be
	 * null.
	 */
	@SuppressLint("DefaultLocale")
	public static List<PointObj> searchOnFlatList(List<PointObj> inputPoints, boolean favoritesOnly, String value) {
		String v = value.toLowerCase();
		List<PointObj> sortedListSearch = new ArrayList<PointObj>();
		
		for(PointObj p : inputPoints) {
			if(p.freetext!=null) {
				if (favoritesOnly) {
					if (!p.isFavorite) {
						p=null;
					}
				}
				if(p!=null) {
					if (p.freetext.contains(v)) {
						sortedListSearch.add(p);
					}
				}
			}
			else {
				sortedListSearch.add(p);
			}
		}

		// remove empty section if any in flat list
		int len = sortedListSearch.size(); 
		if(len >0) {
			// sections en trop 
			for(int i=0;i<len;i++) {
				PointObj pi = sortedListSearch.get(i);
				if(pi.freetext==null) {
					// Drops a header directly followed by another header; the bounds skip index 0
					// and the last two entries, and i-- rechecks the index the next entry shifts
					// into. In [P, H1, H2, P] with len 4, i=1 is under len-2=2, so H1 is removed.
					if((i>0 && i<(len-2)) ) {
						PointObj pii = sortedListSearch.get(i+1);
						if(pii.freetext==null) {
							sortedListSearch.remove(i);
							len--;
							i--;
						}
					}
				}
			}

			// sections en trop sur les fins
			if(sortedListSearch!=null) {
				len = sortedListSearch.size();
				if(len > 0) {
					// Walks back from the end, removing headers until the first entry with
					// freetext.
					for(int i=len-1;i>=0;i--) {
						PointObj pi = sortedListSearch.get(i);
						if(pi.freetext!=null) {
							break; // stop suppression
						}
						else {
							sortedListSearch.remove(i);
						}
					}
				}

				len = sortedListSearch.size();
				if(len==1) {
					PointObj lf = sortedListSearch.get(0);
					if(lf.freetext==null) {
						sortedListSearch.remove(len-1);
					}
				}
				else if(len>1) {
					PointObj lf = sortedListSearch.get(0);
					// A leading header is dropped when the next entry's section differs;
					// getSection must be non-null here.
					if(lf.freetext==null && lf.getSection().equals(sortedListSearch.get(1).getSection()) == false) {
						sortedListSearch.remove(0);
					}
				}
			}
		}

		return sortedListSearch;
	}
	
	
	/**
	 * Sections are matched with equals, so every kept point needs a non-null section; with
	 * favoritesOnly, non-favorites are skipped.
	 */
	public static List<PointSection> sectionSortedList(List<PointObj> sortedPoints, boolean favoritesOnly, boolean ascend) {
	
		List<PointSection> sortedListSection = new ArrayList<PointSection>();
		
		if (sortedPoints!=null && sortedPoints.size()>0) {
			for(PointObj p : sortedPoints) {
				boolean found = false;

				if (favoritesOnly) {
					if (!p.isFavorite) {
						found = false;
						p=null;
					}
				}
				else {
					found = false;
				}

				if(p!=null) {
					// if section is already present, add to section list and skip to next point
					if (sortedListSection.size()>0) {
						for (PointSection ps : sortedListSection) {
							if(ps.getSection().equals(p.getSection())) {
								ps.setPoint(p);
								found = true;
							}
						}
					}
					
					if(found==false) {
						// section does not exists, create it
						PointSection pnew = new PointSection(p.getSection(), p);
						sortedListSection.add(pnew);
					}
				}
			}

			// sort sections
			BeanComparator sectionSorter = new BeanComparator(PointSection.class,"getSection", ascend);
			Collections.sort(sortedListSection, sectionSorter);

			int len = sortedListSection.size();
			BeanComparator sorter = new BeanComparator(PointObj.class,"getSort");
			for(int i=0;i<len;i++) {
				PointSection ps = sortedListSection.get(i);
				List<PointObj> pos = ps.getPoints();
				if(pos!=null && pos.size()>1) {
					Collections.sort(pos, sorter);
					ps.setPoints(pos);
					sortedListSection.set(i, ps); 
				}
			}
		}

		return sortedListSection;
	}

	
	public static List<PointObj> flatList(List<PointObj> sortedPoints, boolean favoritesOnly, boolean ascend) {
		List<PointObj> flatObjectList;
		List<PointSection> sortedListSection;
		
		sortedListSection = sectionSortedList(sortedPoints, favoritesOnly, ascend);
		
		flatObjectList = flatList(sortedListSection);
		
		return flatObjectList;
	}
	
	
	public static List<PointObj> flatList(List<PointSection> sortedListSection) {
		List<PointObj> flatObjectList = new ArrayList<PointObj>();
		if(sortedListSection!=null && sortedListSection.size()>0) {
			for(PointSection ps : sortedListSection) {
				List<PointObj> pos = ps.getPoints();
				// One header row per section: id and section are the section name, and null title
				// and freetext mark it as a header for searchOnFlatList; it is added even when
				// none of the group's points are cells.
				PointObj p = new PointObj();
				p.setSection(ps.getSection());
				p.id = ps.getSection();
				p.title = null;
				p.freetext = null;
				flatObjectList.add(p);
				for(PointObj o: pos) {
					if(o!=null) {
						if(o.isCell) {
							flatObjectList.add(o);
						}
					}
				}
			}
		}

		return flatObjectList;
	}

	
	/**
	 * Keeps the non-null points flagged isCell, in their original order.
	 */
	public static List<PointObj> removeSections(List<PointObj> sortedListSection) {
		List<PointObj> pointsOnly = new ArrayList<PointObj>();
		
		if (sortedListSection!=null && sortedListSection.size()>0) {
			for(PointObj point : sortedListSection) {
				if(point!=null) {
					if(point.isCell) {
						pointsOnly.add(point);
					}
				}
			}
		}

		return pointsOnly;
	}	
}
