/*
 * Holds the display values of one route list row. The first constructor makes an address row whose
 * subtitle is built from time and distance; the second makes a step row whose text may hold HTML.
 * Both show a left image and no right image.
 */
package fr.obbetec.listadapter.route;

import fr.obbetec.helper.routines.Strings;

public class RouteCell
{
	public String title ;
	public String subtitle ;
	public String action ;
	public boolean isStep ;
	boolean hasHtml ;
	public boolean hasLeftImg ;
	public int leftImageRef ;
	public boolean hasRightImg ;
	public int rightImageRef ;

	public RouteCell ()
	{
	}

	/**
	 * Address row; the title falls back to "" when Strings.stringOk rejects the address.
	 */
	public RouteCell (String adress, String distance, String time, String action, int imageRef)
	{
		title = "" ;
		if (Strings.stringOk(adress)) title = adress ;
		
		subtitle = constructSubtitle(distance, time) ;
		
		this.action = action ;
		isStep = false ;
		hasHtml = false ;
		hasLeftImg = true ;
		leftImageRef = imageRef ;
		hasRightImg = false ;
		rightImageRef = 0 ;
	}
	
	public RouteCell (String text, boolean hasHtml, String action, int imageRef)
	{
		title = text ;
		this.hasHtml = hasHtml ;
		this.action = action ;
		isStep = true ;
		hasLeftImg = true ;
		leftImageRef = 1 ;
		// Refs of 1 or less become 1: 0 gives 1, and 7 stays 7.
		if (imageRef > 1) leftImageRef = imageRef;		
		hasRightImg = false ;
		rightImageRef = 0 ;
	}
	
	/**
	 * Joins time and distance with " - ", e.g. "5 min" and "2 km" give "5 min - 2 km"; if only one
	 * passes Strings.stringOk, only that one is used.
	 */
	private String constructSubtitle (String distance, String time)
	{
		StringBuilder text = new StringBuilder() ;		
		
		if (Strings.stringOk(time))
		{			
			text.append(time) ;
			if (Strings.stringOk(distance))
			{				
				text.append(" - ") ;
			}
		}
		
		if (Strings.stringOk(distance))
		{
			text.append(distance) ;
		}
		
		// Three spaces instead of an empty string when neither value is usable.
		String construct = "   " ;
		if (text.length() > 0) construct = text.toString() ;
		return construct ;
	}

}
