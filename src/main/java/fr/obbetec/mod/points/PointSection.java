/*
 * Holds one named section and the PointObj list shown under it, for PointHelper's grouping;
 * equality and hash use the section name and point list but not sectionOrder.
 */
package fr.obbetec.mod.points;

import java.util.ArrayList;
import java.util.List;

public class PointSection {
	private String sectionOrder;
	private String section;
	private List<PointObj> pointObjs;

	public PointSection() {
		pointObjs = new ArrayList<PointObj>(); 
	}

	/**
	 * Starts a list of its own holding the first point, so later setPoint calls have a list to
	 * append to.
	 */
	public PointSection(String section, PointObj point) {
		this.section = section;

		pointObjs = new ArrayList<PointObj>();
		pointObjs.add(point);
	}

	/**
	 * Keeps the caller's list itself, so later setPoint calls also change that list.
	 */
	public PointSection(String section, List<PointObj> points) {
		this.section = section;
		pointObjs = points;
	}

	public String getSectionOrder() {
		return sectionOrder;
	}

	public void setSectionOrder(String sectionOrder) {
		this.sectionOrder = sectionOrder;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public List<PointObj> getPoints() {
		return pointObjs;
	}

	public void setPoints(List<PointObj> points) {
		pointObjs = points;
	}

	/**
	 * Null points are ignored.
	 */
	public void setPoint(PointObj point) {
		if(point!=null) {
			pointObjs.add(point);
		}
	}

	@Override
	public int hashCode() {
		// Because the point list is part of the hash, the value changes each time setPoint adds a
		// point.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((pointObjs == null) ? 0 : pointObjs.hashCode());
		result = prime * result + ((section == null) ? 0 : section.hashCode());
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
		final PointSection other = (PointSection) obj;
		if (pointObjs == null) {
			if (other.pointObjs != null)
				return false;
		} else if (!pointObjs.equals(other.pointObjs))
			return false;
		if (section == null) {
			if (other.section != null)
				return false;
		} else if (!section.equals(other.section))
			return false;
		return true;
	};
}
