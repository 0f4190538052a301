/*
 * Keeps an editable copy of the global settings behind an options screen and builds its rows as
 * OptionsCell objects. Both constructors copy every field from MobApp.options through loadOptions,
 * and update, updateTown and updateDates then change only this copy. evaluateChange compares the
 * copy with MobApp.options to find which data levels changed. It then calls saveAll, which copies
 * the fields back and persists them, and notifies the context, which must implement
 * OptionsUpdateListener. newOptions builds the row list, filtered by parent id, client and the
 * forced-French flag.
 */
package fr.obbetec.mod.options;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.app.language.Lang;
import fr.obbetec.app.resources.Resource;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.distance.Distance;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.listadapter.options.OptionsCell;
import fr.obbetec.listadapter.options.OptionsUpdateListener;
import fr.obbetec.mod.actionstrings.IntentActions;

import java.util.ArrayList;
import java.util.List;

/**
 * Options
 *
 */
public class Options {

    // IMAGES
    public static final int IMG_NONE =      0;
    /**
     * These codes go into OptionsCell.hasRightImg and imageRef. IMG_RADIO marks the selected
     * position row, IMG_OFF an unselected one, and IMG_CHECK a switch that is on.
     */
    public static final int IMG_OFF =       1;
    public static final int IMG_CHECK =     2;
    public static final int IMG_RADIO =     3;
    /**
     * This is the number of fixed rows newCheckOptions builds, indexed 0 to 11.
     */
    public static final int TOTALCHECKOPTIONS =  12;

    // SOURCES
    public static final int SOURCE_SYSTEM = 0;
    public static final int SOURCE_USER =   1;
    public static final int SOURCE_MAP =    2;
    public static final int SOURCE_MPO =    3;
    public static final int SOURCE_MPU =    4;
    public static final int SOURCE_TOWN =   5;

    
	// GEO FILTERING
	public String selectionIndex;
	/**
	 * These fields have the same meaning as in OptionSettings and are mirrored field by field by
	 * loadOptions and saveAll.
	 */
	public LatLng centermap,point,user,town;
	public String maptownId,usertownId,townId,townName;
	public String pointName,pointId,pointTownId,pointSource;

	// DATES
	public String dates,periodText;

	// SETTINGS
	public boolean switchHandicap;
	public boolean switchTel, switchPhotoDL, switchLanguage, switchOptOut;
    public boolean switchDate,switchProximity;

    /**
     * Comes from IntentActions.idForParent; values 1 to 4 decide which rows newOptions keeps.
     */
    private int parentId;

    private OptionsUpdateListener optionsUpdateListener;
	
	public Options(Context context,String parent) {

        // Throws ClassCastException if the context does not implement OptionsUpdateListener.
        this.optionsUpdateListener = ((OptionsUpdateListener)context);
        this.parentId = IntentActions.idForParent(parent);

		this.loadOptions();
	}

    public Options(Context context,String parent,String storedPeriod) {

        this.optionsUpdateListener = ((OptionsUpdateListener)context);
        this.parentId = IntentActions.idForParent(parent);

        // loadOptions always returns true, so a usable storedPeriod always overrides the global
        // period, but only in this copy.
        if(this.loadOptions()&&Strings.stringOk(storedPeriod)) this.updateDates(storedPeriod);
    }

    // TOGGLE A SETTING OR SELECT A POSITION FILTER
    public boolean update(String tag) {

        // With check true, valueCheckVal returns the inverted current value, so each switch tag
        // flips its switch.
        boolean check = true;
        boolean ok = true;

        if(tag.equals("optout"))
            switchOptOut = valueCheckVal(tag, check);


        else if(tag.equals("handicap"))
            switchHandicap = valueCheckVal(tag, check);
        else if(tag.equals("photos"))
            switchPhotoDL = valueCheckVal(tag, check);
        else if(tag.equals("network"))
            switchTel = valueCheckVal(tag, check);
        else if(tag.equals("language"))
            switchLanguage = valueCheckVal(tag, check);


        else if(tag.equals("proximity"))
            this.selectionIndex = "proximity";
        else if(tag.equals("userlatlng"))
            this.selectionIndex = "userlatlng";
        else if(tag.equals("maplatlng"))
            this.selectionIndex = "maplatlng";
        else if(tag.equals("pointlocation"))
            this.selectionIndex = "pointlocation";
        else
            ok = false;

        return ok;
    }

    // UPDATE TOWN FILTER
    public boolean updateTown(String townid,String townname,LatLng coordinates) {

        // Choosing a town also makes it the active position filter.
        this.selectionIndex = "townlocation";
        this.town = coordinates;
        this.townName = townname;
        this.townId = townid;

        return true;
    }

    // DATES
    public boolean updateDates(String value) {

        // The value is validated through the global convertPeriod. If that gives null, today's
        // period replaces it and switchDate is set false.
        dates = value;
        periodText = MobApp.options.convertPeriod(value);

        if(this.periodText == null){ // invalid value
            this.switchDate = false;
            this.dates = MobApp.options.todaydates(); // resetting
            this.periodText = MobApp.options.convertPeriod(this.dates);
        }else
            this.switchDate = true;

        return true;
    }
	
	////////////////////////////////////////////////////////////////////////////////////
	// EVALUATE CHANGES, SAVE AND NOTIFY THE LISTENER
	public boolean evaluateChange() {
		
		List<String> levelsToFlush = new ArrayList<String>();
		
		// LANG ?
		if(this.switchLanguage!=MobApp.options.switchLanguage){	
			
			// A language change yields only LANGUAGE, and the other checks are skipped.
			levelsToFlush.add("LANGUAGE");
		}else{
		 	
			// HANDICAP ?
			
			if(this.switchHandicap!=MobApp.options.switchHandicap){	
				
				levelsToFlush.add("HANDICAP");
			}
				
			// DATE CHANGE ?
				
			if(this.dates!=null&&MobApp.options.dates!=null&&!this.dates.equals(MobApp.options.dates)){	
					
				// A change counts only when both periods are non-null and differ.
				levelsToFlush.add("AGENDA");
			}
				
				
			// POSITION FILTERING ?
				
			if(this.selectionIndex!=null){
					
				// A position level is added whenever selectionIndex is one of the five keys, even
				// if it is unchanged, so onOk is reached only when no level is added at all.
				if(this.selectionIndex.equals("proximity")){
					
					levelsToFlush.add("NOPROXIMITY");
					
				}else if(this.selectionIndex.equals("userlatlng")){
					
					levelsToFlush.add("USER");
					
				}else if(this.selectionIndex.equals("townlocation")){
					
					levelsToFlush.add("TOWN");
				}else if(this.selectionIndex.equals("pointlocation")){
					
					levelsToFlush.add("POINT");
				}else if(this.selectionIndex.equals("maplatlng")){
					
					levelsToFlush.add("MAP");
				}
			}
		}
		
		// SAVE OPTIONS
		this.saveAll();

        // The comparisons above must run before saveAll, because saveAll overwrites MobApp.options
        // with this copy.
        if (levelsToFlush.size()>0)
            this.optionsUpdateListener.onUpdate(levelsToFlush);
        else
            this.optionsUpdateListener.onOk();
				
		return true;
		
	}
	
	// LOAD LIST ADAPTER TABLE WITH OPTIONS
    public OptionsCell[] newOptions(boolean isCarnet) {

        // Position rows are built only for parents 1, 2 and 3.
        List<String> daysList = new ArrayList<String>();
        int daysListSize = 0;

        if(this.parentId == 1
                ||this.parentId == 2
                ||this.parentId == 3)
        {
            daysList =  this.variableOptions();
            daysListSize = daysList.size();
        }

        // For example, parent 1 with a valid user position and a named point gives 5 position
        // entries and 17 slots. newCheckOptions nulls rows 4 to 11 for parent 1, so cleanOptions
        // compacts the array.
        OptionsCell[] optionCells = new OptionsCell[Options.TOTALCHECKOPTIONS+daysListSize];

        OptionsCell cell;
        int id;
        // THESE OPTIONS CAN BE ADDED DYNAMICALLY
        for(int i=0,imax=daysListSize;i<imax;i++) {

            id = Integer.parseInt(daysList.get(i));

            cell = new OptionsCell();
            cell.isCell = false;
            cell.key = null;
            cell.hasRightImg = Options.IMG_NONE;
            cell.imageRef = 0;

            // Id 0 is a section header with no key and isCell false; ids 1 to 5 become radio rows
            // keyed by their selection key.
            switch(id){

                case 0:cell.title = Lang.str(Lang.OPT_TITLE_CENTERPOINT);
                    break;
                case 1:cell.key = "proximity";
                    break;

                case 2:cell.key = "userlatlng";
                    break;
                case 3:cell.key = "maplatlng";
                    break;
                case 4:cell.key = "townlocation";
                    break;
                case 5:cell.key = "pointlocation";
                    break;
                default: break;
            }

            if(cell.key!=null) {
                cell.isCell = true;
                cell.title = this.getText(cell.key);
                cell.hasRightImg = Options.IMG_RADIO;
                cell.imageRef = this.checkVal(cell.hasRightImg,cell.key,false);
            }

            optionCells[i] = cell;
        }

        // The fixed rows follow the position rows, and a filtered row leaves a null slot.
        for(int i=0,imax=Options.TOTALCHECKOPTIONS;i<imax;i++)
            optionCells[daysListSize+i] = this.newCheckOptions(i,isCarnet);

        return this.cleanOptions(optionCells);
    }

    /**
     * Works in two passes, counting and then copying, and keeps the row order; if every slot is
     * null the result is an empty array.
     */
    private OptionsCell[] cleanOptions(OptionsCell[] optionCells) {

        int wcount = 0;
        for(OptionsCell item:optionCells)
            if(item!=null)
                ++wcount;

        OptionsCell[] validOptions = new OptionsCell[wcount];

        if(wcount>0) {

            int save = 0;
            for(OptionsCell item:optionCells)
                if(item!=null){
                    validOptions[save] = item;
                    ++save;
                }
        }

        return validOptions;
    }
	
	private List<String> variableOptions() {
		
		// POSITION FILTERING

		List<String> items = new ArrayList<String>();
		// The list holds the header and the proximity and town rows in every case. The user row is
		// added only for a valid position and the point row only for a named point; the map-centre
		// id 3 is not added here.
		items.add("0");

        items.add("1");
        if(Distance.pointCheck(this.user)) items.add("2");
        items.add("4");
        if(Strings.stringOk(this.pointName)) items.add("5");

		if(items.size()<2) items = new ArrayList<String>();
		
		return items;
	}

    private OptionsCell newCheckOptions(int item, boolean isCarnet) {

        OptionsCell cell;

        cell = new OptionsCell();
        cell.isCell = false;
        cell.hasRightImg = IMG_NONE;
        cell.imageRef = 0;
        cell.key = null;

        // Even items are headers with a title only, and odd items are keyed rows. The period row
        // keeps IMG_NONE, so its imageRef is 0 and its title is the period text.
        switch (item) {

            case 0:
                cell.title = Lang.str(Lang.OPT_TITLE_DATES);
                break;
            case 1:
                cell.key = "period";
                break;
            case 2:
                cell.title = Lang.str(Lang.OPT_TITLE_HANDICAP);
                break;
            case 3:
                cell.key = "handicap";
                cell.hasRightImg = IMG_CHECK;
                break;
            case 4:
                cell.title = Lang.str(Lang.OPT_TITLE_PHOTOS);
                break;
            case 5:
                cell.key = "photos";
                cell.hasRightImg = IMG_CHECK;
                break;
            case 6:
                cell.title = Lang.str(Lang.OPT_TITLE_TEL);
                break;
            case 7:
                cell.key = "network";
                cell.hasRightImg = IMG_CHECK;
                break;
            case 8:
                cell.title = Lang.str(Lang.OPT_TITLE_OPTOUT);
                break;
            case 9:
                cell.key = "optout";
                cell.hasRightImg = IMG_CHECK;
                break;
            case 10:
                cell.title = Lang.str(Lang.OPT_TITLE_LANG);
                break;
            case 11:
                cell.key = "language";
                cell.hasRightImg = IMG_CHECK;
                break;
            default:
                break;

        }

        if (cell.key != null) {
            cell.isCell = true;
            cell.title = this.getText(cell.key);
            cell.imageRef = this.checkVal(cell.hasRightImg, cell.key, false);
        }

        // Items 0 to 3 stay only for client adt34, and the date items 0 and 1 also need isCarnet.
        // For example, parent 4 with adt34 and isCarnet false keeps items 2 to 8.
        if (item < 4) {

            if (!Resource.client().equals("adt34")) {

                cell = null; // dates and handicap options only for the adt34 client
            } else {

                if (!isCarnet && item < 2) {

                    cell = null;
                }
            }
        } else {

            if (this.parentId == 2 || this.parentId == 1) {

                cell = null; // only dates and handicap options here
            }else if(this.parentId == 4 && item>=9){

                cell = null; // no opt-out and language options
            }
        }

        // Language option hidden when French is forced
        MobApp appli = (MobApp)MobApp.getContext();
        boolean showfr = appli.forceFrench();
        // This applies to items 10 and 11, the language header and row; the opt-out row at item 9
        // stays.
        if(showfr&&item>9){

            cell = null;
        }

        return cell;
    }
	
	private String getText(String key) {
		
		// An unrecognised key returns an empty string.
		String text = "";
		
		if (key.equals("optout")) { text = Lang.str(Lang.OPT_TXT_OPTOUT);
		} else if (key.equals("proximity")) { text = Lang.str(Lang.OPT_CP1_NONE);
		} else if (key.equals("userlatlng")) { text = Lang.str(Lang.OPT_CP2_AROUNDME);
		} else if (key.equals("maplatlng")) { text = Lang.str(Lang.OPT_CP3_MAPCENTER);
		} else if (key.equals("townlocation")) {
			// Once a town has been chosen, the row shows its name instead of the generic label.
			if(Strings.stringOk(this.townName))
				text = Lang.str(Lang.OPT_CP6_NEARBY) + " " + this.townName;
			else
				text = Lang.str(Lang.OPT_CP4_TOWN);
		} else if (key.equals("pointlocation")) {
			if(Strings.stringOk(this.pointName))
				text = Lang.str(Lang.OPT_CP6_NEARBY) + " " + this.pointName;
			else
				text = Lang.str(Lang.OPT_CP5_POI);
		} else if (key.equals("period")) { text = this.periodText;
		} else if (key.equals("handicap")) { text = Lang.str(Lang.OPT_TXT_HANDICAP);
		} else if (key.equals("photos")) { text = Lang.str(Lang.OPT_TXT_PHOTOS);
		} else if (key.equals("network")) { text = Lang.str(Lang.OPT_TXT_TEL);
		} else if (key.equals("language")) { text = Lang.str(Lang.OPT_TXT_LANG);
	}

		return text;
	}
	
	private int checkVal(int img,String key,boolean toggle) {
		
		int val = 0;

		// A check row gets IMG_CHECK when its switch is on and 0 otherwise; a radio row gets
		// IMG_RADIO when its key is selected and IMG_OFF otherwise; any other image type gives 0.
		if (img == Options.IMG_CHECK) {

			val = this.checkCheckVal(key, toggle);

		} else if (img == Options.IMG_RADIO){

			val = Options.IMG_OFF;
			if (key.equals(this.selectionIndex)) val = Options.IMG_RADIO;
		}
		return val;
	}

	private int checkCheckVal(String key, boolean toggle) {

		int val = 0;
		if (this.valueCheckVal(key, toggle)) val = IMG_CHECK;
		return val;
	}

	private boolean valueCheckVal(String key, boolean toggle) {

		boolean value = false;

        if (key.equals("handicap")) {

            value = this.switchHandicap;
        } else if (key.equals("photos")) {

            value = this.switchPhotoDL;
        } else if (key.equals("network")) {

            value = this.switchTel;
        } else if (key.equals("language")) {

            value = this.switchLanguage;
        } else if (key.equals("optout")) {

            value = this.switchOptOut;
        }

        // Passing toggle true yields the value the switch would take after a tap, without changing
        // the field.
        if(toggle){ // reverse
            value = value?false:true;
        }

		return value;
	}

    public boolean reset(){

        // The global settings are reset in memory and then copied back, so unsaved edits here are
        // lost, and nothing is persisted until saveAll.
        if(MobApp.options.reset()) this.loadOptions();

        return true;
    }

	// LOAD OPTIONS : UPDATE
	public boolean loadOptions() {

        // Plain field assignment, so the LatLng objects are shared by reference with
        // MobApp.options.
        this.switchHandicap = MobApp.options.switchHandicap;
        this.switchPhotoDL = MobApp.options.switchPhotoDL;
        this.switchTel = MobApp.options.switchTel;
        this.switchLanguage = MobApp.options.switchLanguage;
        this.switchOptOut = MobApp.options.switchOptOut;
        this.switchProximity = MobApp.options.switchProximity;

        this.selectionIndex = MobApp.options.selectionIndex;
        this.centermap = MobApp.options.centermap;
        this.maptownId = MobApp.options.maptownId;
        this.user = MobApp.options.user;
        this.usertownId = MobApp.options.usertownId;
        this.point = MobApp.options.point;
        this.pointName = MobApp.options.pointName;
        this.pointId = MobApp.options.pointId;
        this.pointTownId = MobApp.options.pointTownId;
        this.pointSource = MobApp.options.pointSource;
        this.town = MobApp.options.town;
        this.townName = MobApp.options.townName;
        this.townId = MobApp.options.townId;

        this.switchDate = MobApp.options.switchDate;
        this.dates = MobApp.options.dates;
        this.periodText = MobApp.options.periodText;
		
		return true;
	}

	 ////////////////////////////////////////////////////////////////////////////////////
	 // SAVE : User options as individual preferences
	 public boolean saveAll() {

		 // Writes every field back to MobApp.options and then persists them, so any earlier
		 // comparison must already be done.
		 MobApp.options.switchHandicap = this.switchHandicap;
		 MobApp.options.switchPhotoDL = this.switchPhotoDL;
		 MobApp.options.switchTel = this.switchTel;
		 MobApp.options.switchLanguage = this.switchLanguage;
		 MobApp.options.switchOptOut = this.switchOptOut;
		 MobApp.options.switchProximity = this.switchProximity;

		 MobApp.options.selectionIndex = this.selectionIndex;
		 MobApp.options.centermap = this.centermap;
		 MobApp.options.maptownId = this.maptownId;
		 MobApp.options.user = this.user;
		 MobApp.options.usertownId = this.usertownId;
		 MobApp.options.point = this.point;
		 MobApp.options.pointName = this.pointName;
		 MobApp.options.pointId = this.pointId;
		 MobApp.options.pointTownId = this.pointTownId;
		 MobApp.options.pointSource = this.pointSource;
		 MobApp.options.town = this.town;
		 MobApp.options.townName = this.townName;
		 MobApp.options.townId = this.townId;

		 MobApp.options.switchDate = this.switchDate;
		 MobApp.options.dates = this.dates;
		 MobApp.options.periodText = this.periodText;

		 MobApp.options.saveAll();

		 return true;

	 }

}
