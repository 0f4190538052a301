/*
 * Holds the app-wide filter and settings state and mirrors it to stored preferences. The
 * constructor calls fromDisk, which rebuilds the period text first. It then reads the point, town
 * and user locations, clearing each one that fails Distance.pointCheck or has missing pieces, and
 * then the map centre, the selection key and the boolean switches. saveAll writes every field back
 * under the same keys the retreive methods read, and passes the opt-out choice to the application.
 * The selection methods turn selectionIndex, which holds one of those preference keys, into the
 * matching town id, coordinates or display name.
 */
package fr.obbetec.mod.options;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.distance.Distance;
import fr.obbetec.helper.routines.Dates;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.list.ListPeriod;
import fr.obbetec.xml.settings.SettingsFiles;

/**
 * Options settings
 *
 */
public class OptionSettings 
{
	
	// GEO FILTERING
	public String selectionIndex;
	/**
	 * These are the four candidate centres that selectionIndex chooses between; on load each is
	 * left null when its stored value fails Distance.pointCheck.
	 */
	public LatLng centermap,point,user,town;
	/**
	 * Town ids are paired with locations: maptownId with centermap, usertownId with user, and
	 * townId and townName with town.
	 */
	public String maptownId,usertownId,townId,townName;
	public String pointName,pointId,pointTownId,pointSource;

	// DATES
	public String dates,periodText;

	// SETTINGS
	public boolean switchHandicap;
	/**
	 * Persisted through Strings.stringForBoolean under the keys network, photos, language and
	 * optout, and handicap for switchHandicap.
	 */
	public boolean switchTel, switchPhotoDL, switchLanguage, switchOptOut;
	public boolean switchDate,switchProximity;

	// LOAD FROM STORED PREFERENCES
	public OptionSettings() { 
		this.fromDisk();
	}
	
	/**
	 * The three location readers run in this order, and each returns true in every path, so the
	 * map and selection block below always runs.
	 */
	public boolean fromDisk(){
		
		// DATES
		this.updateDates(retreivePrefs("period"));

		// GEO FILTERING
		boolean isFine = this.retreivePoint();
		isFine = isFine ? this.retreivetown() : isFine;
		isFine = isFine ? this.retreiveuser() : isFine;
		
		if(isFine){
			// MAP IS OPTIONAL
			String maplatlng = this.retreivePrefs("maplatlng");
			// The map centre is optional; a stored value that fails the point check becomes null,
			// so selectionCoordinates then gives null for the maplatlng selection.
			if(Strings.stringOk(maplatlng)){
				this.centermap = Strings.convertStringToLatLng(maplatlng);
				
				if(!Distance.pointCheck(this.centermap))this.centermap = null;
			}
			
			String proximity = this.retreivePrefs("proximity");
			// A missing or empty stored selection falls back to the proximity key.
			this.selectionIndex = Strings.stringOk(proximity) ? proximity : "proximity";
		}

		// SETTINGS
		this.switchTel = this.retreiveBooleanPrefs("network");
		this.switchHandicap = this.retreiveBooleanPrefs("handicap");
		// Photos default to on and every other switch defaults to off when nothing usable is
		// stored.
		this.switchPhotoDL =  this.retreiveBooleanPrefs("photos", true);
		this.switchLanguage =  this.retreiveBooleanPrefs("language");
		this.switchOptOut =  this.retreiveBooleanPrefs("optout", false);
		

		return true;
	}
	
	/**
	 * Restores defaults in memory only; nothing is written until saveAll. The user and map
	 * positions and their town ids are left as they are.
	 */
	public boolean reset() {

		// Geographic filtering
		this.selectionIndex = "proximity";

		// DATES
		this.updateDates(null);

		// GEO FILTERING
		this.town= null;
		this.townName = null;
		this.townId = null;
		
		this.point= null;
		this.pointName = null;
		this.pointId = null;
		this.pointTownId = null;
		this.pointSource = null;
		
		// CHECKS
		this.switchDate = false;
		this.switchHandicap = false;
		this.switchPhotoDL = true;
		this.switchTel = false;
		this.switchLanguage = false;
		this.switchOptOut = false;

		return true;
	}

	
	////////////////////////////////////////////////////////////////////////////////////
	// SAVE : User options as individual preferences
	public boolean saveAll() {
		
		// FILTER
		
		String maplatlng;
		
		// The keys match those read by fromDisk and the retreive methods, so a save followed by a
		// load round-trips the fields.
		SettingsFiles.writePrefs("proximity", this.selectionIndex);
		
		SettingsFiles.writePrefs("townname", this.townName);
		SettingsFiles.writePrefs("townid", this.townId);
		maplatlng = Strings.convertLatLngToString(this.town);
		// A location is written only when its conversion gives a usable string, so the previously
		// stored location stays while the name and id keys are still rewritten.
		if(Strings.stringOk(maplatlng))	SettingsFiles.writePrefs("townlocation", maplatlng);
		
		SettingsFiles.writePrefs("pointname", this.pointName);
		SettingsFiles.writePrefs("pointid", this.pointId);
		SettingsFiles.writePrefs("pointsource", this.pointSource);
		SettingsFiles.writePrefs("pointtownid", this.pointTownId);
		maplatlng = Strings.convertLatLngToString(this.point);
		if(Strings.stringOk(maplatlng))	SettingsFiles.writePrefs("pointlocation", maplatlng);
		
		SettingsFiles.writePrefs("maptownid", this.maptownId);
		maplatlng = Strings.convertLatLngToString(this.centermap);
		if(Strings.stringOk(maplatlng))	SettingsFiles.writePrefs("maplatlng", maplatlng);
		
		SettingsFiles.writePrefs("usertownid", this.usertownId);
		maplatlng = Strings.convertLatLngToString(this.user);
		if(Strings.stringOk(maplatlng))	SettingsFiles.writePrefs("userlatlng", maplatlng);
		
		// DATES
		SettingsFiles.writePrefs("period", this.dates);
		SettingsFiles.writePrefs("periodtext", this.periodText);
		
		// CHECKS
		SettingsFiles.writePrefs("network",Strings.stringForBoolean(this.switchTel));
		SettingsFiles.writePrefs("photos",Strings.stringForBoolean(this.switchPhotoDL));
		SettingsFiles.writePrefs("language",Strings.stringForBoolean(this.switchLanguage));
		SettingsFiles.writePrefs("handicap",Strings.stringForBoolean(this.switchHandicap));
		SettingsFiles.writePrefs("optout",Strings.stringForBoolean(this.switchOptOut));
		
		// PASS OPT-OUT CHOICE TO THE APPLICATION
		MobApp appli = (MobApp)MobApp.getContext();
		appli.concordoptOut(this.switchOptOut);
				
		return true;
		
	}
	
	// FILTER FROM TOWNID ?
	public String selectionTownId(){

		String townId = null;
		// Maps the selection key to the town id paired with that location; any key outside the
		// four listed gives null.
		if(!this.selectionIndex.equals("PROXIMITY")){
		
			if(this.selectionIndex.equals("userlatlng")){
				townId = this.usertownId;
			}else if(this.selectionIndex.equals("townlocation")){
				townId = this.townId;
			}else if(this.selectionIndex.equals("pointlocation")){
				townId = this.pointTownId;
			}else if(this.selectionIndex.equals("maplatlng")){
				townId = this.maptownId;
			}
		}
			
		return townId;
	}
	
	// USER POSITION AROUND LOCATION
	public LatLng userCoordinates(){
		// Returns the stored user position regardless of the current selection, or null when none
		// is known.
		LatLng coordinates = null;
		if(this.user!=null){
			coordinates = this.user;
		}
		return coordinates;
		
	}
	
	// FILTER FROM COORDINATES
	public LatLng selectionCoordinates(){
		
		LatLng coordinates = null;
		
		// Same key mapping as selectionTownId, but it returns the location itself; the result is
		// null for an unknown key or a location cleared on load.
		if(!this.selectionIndex.equals("PROXIMITY")){
			if(this.selectionIndex.equals("userlatlng")){
				coordinates = this.user;
			}else if(this.selectionIndex.equals("townlocation")){
				coordinates = this.town;
			}else if(this.selectionIndex.equals("pointlocation")){
				coordinates = this.point;
			}else if(this.selectionIndex.equals("maplatlng")){
				coordinates = this.centermap;
			}
		}
			
		return coordinates;
	}
	
	// FILTER lOCATION
	public String selectionName(){
		
		// The user and map selections have no name, so they give an empty string, as does an
		// unknown key.
		String name = "";
		if(!this.selectionIndex.equals("PROXIMITY")){

			if(this.selectionIndex.equals("userlatlng")){
				name = "";
			}else if(this.selectionIndex.equals("townlocation")){
				name = this.townName;
			}else if(this.selectionIndex.equals("pointlocation")){
				name = this.pointName;
			}else if(this.selectionIndex.equals("maplatlng")){
				name = "";
			}
		}
			
		return name;
	}
	
	public boolean updateMap(LatLng coordinates) {

		// The centre is replaced unconditionally, but maptownId keeps its previous value when the
		// lookup finds nothing, so it can belong to an earlier centre.
		this.centermap = coordinates;
		
		String townid = Proximity.lookupTownIdFilter(coordinates);
		if(Strings.stringOk(townid)) 
			maptownId = townid;
		
		return true;
	}
	
	public boolean updateUser(LatLng coordinates) {

		// The position is accepted only when the lookup yields a town id; otherwise user and
		// usertownId keep their old values. usertownid is written at once, but userlatlng only at
		// the next saveAll.
		String townid = Proximity.lookupTownIdFilter(coordinates);
		
		if(Strings.stringOk(townid)) {
			
			this.user = coordinates;
			this.usertownId = townid;
			
			SettingsFiles.writePrefs("usertownid", townid);
		}
		return true;
	}
	
	
	public boolean updateDates(String value) {
		
		// dates holds the raw period from ListPeriod.period and periodText the readable range.
		// switchDate is set true whatever the input, including null.
		this.dates =  ListPeriod.period(value);
		this.periodText = convertPeriod(value);
		this.switchDate = true;
		
		return this.switchDate;
	}
	
	public String convertPeriod(String periodId){
		
		String period;
		// A null, empty or OFF id falls back to today's period.
		if(Strings.stringOk(periodId)&&!periodId.equals("OFF")){
			
			period = Strings.stringOk(periodId) ? ListPeriod.period(periodId): periodId;
		}else{
			period = this.todaydates();
		}
		
		// startAndEnd yields the start at index 0 and the end at index 1; both become strings for
		// Dates.fromTillDate, which builds the text returned.
		int[] dates = ListPeriod.startAndEnd(period);
		String startdate = ""+dates[0],enddate = ""+dates[1];
		period =  Dates.fromTillDate(startdate, enddate);
				
		return period;
	}
	
	public String todaydates(){
		
		return ListPeriod.periodToday();
	}
	
	
	////////////////// RETREIVAL
	
	public boolean retreiveuser(){
		
		// usertownid is read only when the coordinates pass the check; invalid coordinates clear
		// user but leave usertownId untouched.
		String maplatlng = this.retreivePrefs("userlatlng");
		if(Strings.stringOk(maplatlng)){
			
			this.user = Strings.convertStringToLatLng(maplatlng);
			
			if(!Distance.pointCheck(this.user))
				this.user = null;
			else
				this.usertownId = this.retreivePrefs("usertownid");
		}
		return true;
	}

	public boolean retreivePoint(){
		
		// If any one piece is missing or the location is invalid, all five point fields are
		// cleared, so a point is either complete or absent. When pointlocation is not stored at
		// all, the fields are left as they were.
		boolean resetlocation = false;
		
		String maplatlng = this.retreivePrefs("pointlocation");
		if(Strings.stringOk(maplatlng)){
			
			this.point = Strings.convertStringToLatLng(maplatlng);
			
			if(!Distance.pointCheck(this.point))
				resetlocation = true;
			else{
				
				String pointname = this.retreivePrefs("pointname");
				if(!Strings.stringOk(pointname)){
					resetlocation = true;
				}else
					this.pointName = pointname;
				
				String townid = this.retreivePrefs("pointtownid");
				if(!Strings.stringOk(townid)){
					resetlocation = true;
				}else
					this.pointTownId = townid;
				
				String pointid = this.retreivePrefs("pointid");
				if(!Strings.stringOk(pointid)){
					resetlocation = true;
				}else
					this.pointId = pointid;
				
				String source = this.retreivePrefs("pointsource");
				if(!Strings.stringOk(source)){
					resetlocation = true;
				}else
					this.pointSource = source;
			}
		}
		
		if(resetlocation){
			
			this.point = null;
			this.pointName = null;
			this.pointId = null;
			this.pointTownId = null;
			this.pointSource = null;
		}
		
		return true;
	}
	
public boolean retreivetown(){
		
		boolean resetlocation = false;

		// Follows the same rule as retreivePoint: a failed check or a missing name or id clears
		// all three town fields together.
		String maplatlng = this.retreivePrefs("townlocation");
		if(Strings.stringOk(maplatlng)){
			
			this.town = Strings.convertStringToLatLng(maplatlng);
			
			if(!Distance.pointCheck(this.town))
				resetlocation = true;
			else{
				
				String townname = this.retreivePrefs("townname");
				if(!Strings.stringOk(townname)){
					resetlocation = true;
				}else
					this.townName = townname;
				
				String townid = this.retreivePrefs("townid");
				if(!Strings.stringOk(townid)){
					resetlocation = true;
				}else
					this.townId = townid;
				
				
			}
		}
		
		if(resetlocation){
			
			this.town = null;
			this.townName = null;
			this.townId = null;
		}
		
		return true;
	}
	
	
	
	////////////////////////////////////////////////////
	////////////////// RETEIVAL SUBROUTINES
	////////////////////////////////////////////////////
	
	public String retreivePrefs(String prefsName) { return retreivePrefs(prefsName, -1); }
	
	public String retreivePrefs(String prefsName, int check) {
		
		String returnValue = "";
		// The fallback is chosen from check: 0 gives OFF, 1 gives ON, and any other value, such as
		// the -1 from the one-argument form, keeps the empty default.
		if (check == 0) returnValue = "OFF";
		else if (check == 1) returnValue = "ON";
		return retreivePrefs(prefsName, returnValue);
	}
	
	public String retreivePrefs(String prefsName, String returnValue) {
		
		return SettingsFiles.retreivePrefs(prefsName, returnValue);
	}
	
	public boolean retreiveBooleanPrefs(String prefsName) {
		
		boolean check = false;
		// Only photos defaults to true; every other key defaults to false.
		if(prefsName.equals("photos")) check = true;
		
		return retreiveBooleanPrefs(prefsName,check);
	}	
	
	public boolean retreiveBooleanPrefs(String prefsName, boolean check) {
		
		boolean defaultValueCheck = check;

		// The boolean default becomes 1 or 0, so the fallback string is ON or OFF. For example,
		// photos asks for ON. If the returned string fails Strings.stringOk, the default boolean
		// is returned unchanged.
		int defval = defaultValueCheck ? 1 : 0; 
		String prefs = retreivePrefs(prefsName,defval);
		if(Strings.stringOk(prefs)) 
			check = Strings.booleanForString(prefs);

		return check;
	}

}
