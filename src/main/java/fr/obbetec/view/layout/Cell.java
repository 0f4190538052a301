/*
 * Holds one entry of a list, either a selectable cell or a section header, told apart by isCell.
 * The title-only constructor makes a section, and the three- and four-argument constructors make
 * cells. Everything else (distance, sort, ranges, number, string, group and the image flags) is
 * filled through setters or the public fields directly.
 */
package fr.obbetec.view.layout;

public final class Cell {

	public String title;
	public String subtitle;
	public String imageRef;
	public String action;
	public String distance;
	public String sort;
	public boolean isCell;
	public boolean hasLeftImg;
	public boolean hasRightImg;
	public String range0;
	public String range1;
	public String number;
	public String string;
	public String group;

	/**
	 * Leaves isCell false, so an empty Cell counts as a section, with every string null until set.
	 */
	public Cell() {
	}

	public Cell(final String title) {
		this.isCell = false;
		this.title = title;
	}

	public Cell(final String title, final String imageRef, final String action) {
		this.isCell = true;
		this.title = title;
		// The three-argument form stores an empty subtitle rather than null, so getSubtitle
		// returns a non-null string for such cells.
		this.subtitle = "";
		this.imageRef = imageRef;
		this.action = action;
	}

	public Cell(final String title, final String subtitle, final String imageRef, final String action) {
		this.isCell = true;
		this.title = title;
		this.subtitle = subtitle;
		this.imageRef = imageRef;
		this.action = action;
	}

	/**
	 * @return true for a cell, false for a section
	 */
	public boolean cellNotSecton() {
		return isCell;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getImageRef() {
		return imageRef;
	}

	public String getAction() {
		return action;
	}

	public boolean getHasLeftImg() {
		return hasLeftImg;
	}

	public boolean getHasRightImg() {
		return hasRightImg;
	}

	public String getSort() {
		return sort;
	}

	public String getDistance() {
		return distance;
	}

	public String getRange0() {
		return this.range0;
	}

	/**
	 * Returns the value given to setRange1.
	 */
	public String geRange1() {
		return this.range1;
	}

	/**
	 * Returns the value stored by setNumber; no other getter reads that field.
	 */
	public String getPrice() {
		return number;
	}

	public String getString() {
		return string;
	}

	public String getGroup() {
		return group;
	}

	/**
	 * Pass true for a cell and false for a section; this is the flag cellNotSecton returns.
	 */
	public void setCellNotSecton(final boolean isCell) {
		this.isCell = isCell;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public void setSubtitle(final String subtitle) {
		this.subtitle = subtitle;
	}

	public void setImageRef(final String imageRef) {
		this.imageRef = imageRef;
	}

	public void setAction(final String action) {
		this.action = action;
	}

	public void setHasLeftImg(final boolean image) {
		hasLeftImg = image;
	}

	public void setHasRightImg(final boolean image) {
		hasRightImg = image;
	}

	public void setSort(final String sort) {
		this.sort = sort;
	}

	public void setDistance(final String distance) {
		this.distance = distance;
	}

	/**
	 * @param group
	 *            the group to set
	 */
	public void setGroup(final String group) {
		this.group = group;
	}

	/**
	 * @param range0
	 *            the range0 to set
	 */
	public void setRange0(final String range0) {
		this.range0 = range0;
	}

	/**
	 * @param range1
	 *            the range1 to set
	 */
	public void setRange1(final String range1) {
		this.range1 = range1;
	}

	/**
	 * @param number
	 *            the number to set
	 */
	public void setNumber(final String number) {
		this.number = number;
	}

	/**
	 * @param string
	 *            the string to set
	 */
	public void setString(final String string) {
		this.string = string;
	}
}
