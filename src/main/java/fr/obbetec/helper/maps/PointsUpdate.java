/*
 * Eight int constants, 0 through 7, for single and multiple point states plus the menu, color and
 * neutral variants; each value must stay distinct.
 */
package fr.obbetec.helper.maps;

public class PointsUpdate { //map point update states
	public static final int STATE_ZERO=0;
	public static final int STATE_SINGLE_DB=1;
	public static final int STATE_SINGLE_NDB=2;
	public static final int STATE_MULTIPLE_DB=3;
	public static final int STATE_MULTIPLE_NDB=4;
	public static final int STATE_MULTIPLE_MENU=5;
	public static final int STATE_MULTIPLE_COLOR=6;
	public static final int STATE_MULTIPLE_NEUTRAL=7;

}
