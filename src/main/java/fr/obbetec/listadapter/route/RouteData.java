/*
 * Carries one route entry, either a step (instruction text and a maneuver icon) or an address with
 * distance and time, and can be passed between Android components as a Parcelable. Both
 * constructors build an action string from the coordinates. convertToCell passes the fields to the
 * matching RouteCell constructor for display in the list adapter.
 */
package fr.obbetec.listadapter.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.helper.distance.Distance;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.googledirections.Maneuver;

public class RouteData implements Parcelable
{
	public String adress ;
	public String distance ;
	public String time ;	
	public String action ;
	public boolean isStep ;
	public String text ;
	int leftImageRef ;
	public boolean hasHtml ;
	
	public final static int ZOOM = 14 ;
	public final static int STARTSTOP = 579 ;
	
	public RouteData ()
	{
	}

	/**
	 * Step entry; the icon ref stays 1 when no maneuver is given, and the adapter then shows its
	 * empty icon.
	 */
	public RouteData (String text, boolean hasHtml, Maneuver maneuver, double latitude, double longitude)
	{
		isStep = true ;
		
		this.text = "" ;
		if (Strings.stringOk(text)) 
		{
			this.hasHtml = false ;
			this.text = text ;
		}
		
		leftImageRef = 1 ;
		if (maneuver != null) leftImageRef = maneuver.getManeuverIcon() ;
		
		action = constructAction(latitude, longitude) ;		
	}
	
	public RouteData (String adress, String distance, String time, double latitude, double longitude)	
	{
		isStep = false ;
		// Address entries always use the STARTSTOP ref, which is above 1, so the adapter draws
		// that icon.
		leftImageRef = STARTSTOP ;
		
		this.adress = "" ;
		if (Strings.stringOk(adress)) this.adress = adress ;
		
		this.distance = "" ;
		if (Strings.stringOk(distance)) this.distance = distance ;
		
		this.time = "" ;
		if (Strings.stringOk(time)) this.time = time ;
		
		action = constructAction(latitude, longitude) ;		
	}
	
	/**
	 * isStep picks the RouteCell constructor: steps pass text and hasHtml, while addresses pass
	 * adress, distance and time.
	 */
	public RouteCell convertToCell ()
	{
		RouteCell cell ;
		if (isStep)
		{
			cell = new RouteCell(text, hasHtml, action, leftImageRef) ;		
		}
		else
		{
			cell = new RouteCell(adress, distance, time, action, leftImageRef) ;
		}
		
		return cell ;
	}
	
	/**
	 * Returns null when Distance.pointCheck rejects the point; otherwise 48.85 and 2.35 give
	 * "$MP|Z[48.85|2.35|14]", with the ZOOM value last.
	 */
	private String constructAction (double latitude, double longitude)
	{
		String action = null ;
		
		LatLng latlon = new LatLng(latitude, longitude) ;
		if (Distance.pointCheck(latlon)) 
		{			
			action = "$MP|Z[" + latitude + "|" + longitude + "|" + ZOOM + "]" ;
		}
		
		return action ;
	}
	
	public static final Parcelable.Creator<RouteData> CREATOR = new Parcelable.Creator<RouteData>()
	{
		public RouteData createFromParcel(Parcel in)
		{
			return new RouteData(in);
		}

		public RouteData[] newArray(int size)
		{
			return new RouteData[size];
		}
	};
	
	/** Init from parcel */
	public RouteData(Parcel in)
	{
		readFromParcel(in);
	}
	
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Field order here must match readFromParcel exactly, because a Parcel is read back by
	 * position; each boolean travels as one byte.
	 */
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeByte((byte) (isStep ? 1 : 0));
		dest.writeString(adress);		
		dest.writeString(distance);
		dest.writeString(time);
		dest.writeByte((byte) (hasHtml ? 1 : 0));
		dest.writeString(text);
		dest.writeInt(leftImageRef);
		dest.writeString(action);
	}
	
	private void readFromParcel(Parcel in)
	{
		isStep = in.readByte() != 0;
		adress = in.readString() ;
		distance = in.readString() ;
		time = in.readString() ;
		hasHtml = in.readByte() != 0 ;
		text = in.readString() ;
		leftImageRef = in.readInt() ;
		action = in.readString() ;		
	}	
}
