package fr.obbetec.view.layout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import fr.obbetec.app.language.Lang;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.KeyValObject;
import fr.obbetec.mod.actionstrings.ActionStrings;
import fr.obbetec.mod.database.DatabaseNdbDetails;
import fr.obbetec.mod.database.NdbViewObject;
import fr.obbetec.view.dialogs.QuickAction;
import fr.obbetec.view.dialogs.UserInform;
import fr.obbetec.view.dialogs.UserInformListener;
import fr.obbetec.view.draw.EnumIconIds;
import fr.obbetec.view.draw.ResizeOnScreen;
import fr.obbetec.view.draw.SizeObject;
import fr.obbetec.xml.settings.SettingsFiles;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Screen extends RelativeLayout implements UserInformListener{

	private String screenId;          //Metahandle
	public static final int SCREEN_ID = 9999;
	public RelativeLayout informView; //Information Tooltip
	//Various Elements for Screen Elements
	public LinearLayout menubar;
	public int menubarCount;
	public LinearLayout actionbar;
	public int actionbarCount;
	public int actionMenuCount;
	
	private LinearLayout txtbuttons;
	private int txtbuttonsCount;
	private LinearLayout externalIcons;
	private int externalIconsCount;
	
	public LinearLayout maptypebuttons;
	public int maptypebuttonsCount;
	public LinearLayout mapfilterbuttons;
	public int mapfilterbuttonsCount;
	
	public UserInform informer; //Tooltip
	public UserInformListener listener; 
	private Context context;
	private boolean hideFavorites;

	
	/**
	 * Layout of Screen depending on Orientation
	 * @param displayMetrics
	 * @return
	 */
	public static SizeObject layout(DisplayMetrics displayMetrics) {
		// Built from raw pixel width and height, then adjusted for the current orientation by
		// MobApp.
		SizeObject layout = new SizeObject(displayMetrics.widthPixels,displayMetrics.heightPixels);		
		return MobApp.getOrientedMeasures(layout);
	}//layout
	
	//just to pretend this a view
	public Screen(Context context) {
		super(context);
	}
	
	/**
	 * Constructor, calls setup
	 * @param context
	 * @param screenId
	 * @param hideFavorites
	 */
	public Screen(Context context,float screendpi,String screenId,boolean hideFavorites) {
		super(context);
		// The three-argument constructor leaves hideFavorites false, so favorites stay in the
		// lists.
		this.hideFavorites = hideFavorites;
		setup(context,screendpi,screenId);
	}//constructor
	
	/**
	 * Constructor, calls setup
	 * @param context
	 * @param screenId
	 */
	public  Screen(Context context,float screendpi,String screenId) {
		super(context);
		setup(context,screendpi,screenId);
	}//constructor
	
	/**
	 * Intialize vars and layout
	 * @param screenId
	 */
	public boolean setup(Context context,float screendpi,String screenId){

		this.context = context;
		this.screenId = screenId;
		//Fill parent
		RelativeLayout.LayoutParams relativelayoutparams = null;
		int width = RelativeLayout.LayoutParams.MATCH_PARENT;           
		int height = RelativeLayout.LayoutParams.MATCH_PARENT; 
		relativelayoutparams = new RelativeLayout.LayoutParams(width, height);
		//Layout ID
		this.setId(SCREEN_ID);
		//Set View
		this.setPadding(0, 0, 0, 0);  
		this.setLayoutParams(relativelayoutparams);
		this.setBackgroundColor(MobApp.colors.getColor("screenbackground"));	
		// Always returns true.
		return true;
	
	}
	

	

	
	/**
	 * Toggles button state for search
	 * @param isactive
	 */
	public void concordSearch(boolean isactive){
		//Check Actionbar
		if(actionbar != null){
			// getChildAt only looks at direct children of the actionbar. The loop stops at the
			// first matching button.
			for(int index=0;index<actionbar.getChildCount();index++){
				View v = actionbar.getChildAt(index);
				//Check Id and cast to action button
				if(v instanceof ImageButton){
					if(v.getId() == EnumIconIds.ICO_076.getIconId()){
						((ImageButton)v).setSelected(isactive);
						return;
					}//match found
				}//actionbutton
			}//each button on actionbar
		}
	}//toggles search button on actionbar
		
	
	/**
	 * Toggles visibility of favorite buttons in actionbar
	 * @param makevisible
	 */	
	public void displayFavorites(boolean makevisible){

		
		//Check Actionbar			
		if(actionbar != null){	
			ArrayList<View> availabeveletButtonList = new ArrayList<View>();
			availabeveletButtonList.add(this.actionbar.findViewById(360));
			availabeveletButtonList.add(this.actionbar.findViewById(362));
			for(View v : availabeveletButtonList){
				if(v instanceof ImageButton){
					switch(v.getId()){
						// Only buttons with id 360 or 362 are affected. Both cases share one body.
						case 360:
						case 362:
							if(makevisible)
								v.setVisibility(View.VISIBLE);
							else
								v.setVisibility(View.GONE);
					}//switch position
				}//instance of check
			}//each
		}//actionbar exists
		
	}//shows or hides favorite buttons
	
	/**
	 * Toggles state of favorite buttons in actionbar
	 * @param marker : <0 select unselected buttons, >0 select every button, 0 unselect every button
	 * @return isturnedon : valid button with new state  
	 */	
	public boolean toggleFavoritesState(int marker){
		
		// Not reset per button, so once one matched button turns this true, every later matched
		// button is selected too. With marker < 0 and buttons [selected, unselected], the first
		// becomes unselected, the second selected, and true is returned. Marker 0 unselects all
		// and returns false.
		boolean isturnedon = false;
		
		
		//Check Actionbar	
		ImageButton v;	
		if(actionbar != null){	
			
			// getTouchables only gathers clickable, enabled views inside visible parents, so
			// favorite buttons that are hidden keep their state here.
			ArrayList<View> touchableList = this.actionbar.getTouchables();		
			for(View touchblView : touchableList ){	
					if(touchblView instanceof ImageButton){
						switch(touchblView.getId()){
							case 360:						
							case 362:  
								v = (ImageButton)touchblView;
								if(marker < 0){
									if(!v.isSelected())
										isturnedon = true;
								}
								else if(marker > 0 ){								
									isturnedon = true;									
								}									
								v.setSelected(isturnedon);
						}//switch position							
					}//instance of check
			}//each button on actionbar
			
			
		}//actionbar exists	
	
		return isturnedon;
	}//toggles favorite buttons
	
	
	/**
	 * Checks preference for photo fetch
	 * @return wantsPhotos : indication whether photos should be fetched
	 */
	public boolean wantsPhotos(){
		
		boolean wantsPhotos = false;
		
		// Only the exact stored string "ON" counts as on. Any other value means no photos.
		if(SettingsFiles.retreivePrefs("photos", "ON").equals("ON"))
			wantsPhotos =  true;
		
		return wantsPhotos;
		
	}//checks for photo storing preferences
	
	
	/**
	 * Toggles state of photo
	 * @param isapref : indicate if we need to respond to pref toggle
	 */	
	public void concordPhotos(boolean isapref){
		
		// Start from the stored preference, not from the button's current selection.
		boolean isbuttonon = wantsPhotos();
		
		//If this is supposed to correspond to preferences lets toggle them
		if(isapref){
			//Lets change what is in our preferences from current state of user
			String changePrefTo = null;
			// Flip the stored value and show the new one, so the button and the preference agree
			// after a toggle.
			if(isbuttonon){
				changePrefTo = "OFF";
				isbuttonon = false;
			}//its on
			else{
				changePrefTo = "ON";
				isbuttonon = true;
			}//sinmply write the new pref
			SettingsFiles.writePrefs("photos", changePrefTo);
		}//is a preference
		
		//Check Menubar		
		ImageButton buttonVw;				
		if(menubar != null){	
			ArrayList<View> touchableList = menubar.getTouchables();	
			for(View touchableVw : touchableList ){	
				if(touchableVw instanceof ImageButton){				
					// Only the first button with this id is updated.
					if(touchableVw.getId() == EnumIconIds.ICO_084.getIconId()){
						buttonVw = (ImageButton)touchableVw;
						buttonVw.setSelected(isbuttonon);
						break;
					}		
				}//button	
			}//each button
		}//menubar exists

	}//syncs photo button
	
	
	/**
	 * Toggles state of handicap
	 * @param ison
	 */	
	public void concordHandicap(boolean ison){
		//Check Menubar		
		ImageButton buttonVw;				
		if(menubar != null){	
			ArrayList<View> touchableList = menubar.getTouchables();	
			for(View touchableVw : touchableList ){	
				if(touchableVw instanceof ImageButton){				
					if(touchableVw.getId() == EnumIconIds.ICO_025.getIconId()){
						buttonVw = (ImageButton)touchableVw;
						buttonVw.setSelected(ison);
						break;
					}		
				}//button	
			}//each button
		}//menubar exists
	}//syncs handicap button
	
	
	
	/**
	 * Inflate screen with information from database and by supplied size
	 * @param layout
	 * @return
	 */
	public List<KeyValObject> buildScreen(SizeObject layout) {
	
		List<NdbViewObject> ndbScreenObjList = null;
		List<KeyValObject> definedActions = null;
		NdbViewObject logoNdbView = null;
	
		
		//Gather objects for this new screen
		ndbScreenObjList = DatabaseNdbDetails.hasviewObjects(screenId,null);			
		// definedActions stays null when the screen has no view objects, so the caller must accept
		// a null list.
		if(ndbScreenObjList != null && ndbScreenObjList.size() > 0)
			definedActions = ActionStrings.actionmapping(definedActions,ndbScreenObjList);
		
		//We have a Logo, Header
		String screenElementIds = Lang.str(Lang.SCREEN_ID_LOGO);			
		ndbScreenObjList = DatabaseNdbDetails.hasviewObjects(screenId,screenElementIds);
		if(ndbScreenObjList != null && ndbScreenObjList.size() > 0){	
			logoNdbView = ndbScreenObjList.get(0);		
		}//valid logo identifier
		
		//true on the home screen, which has no back button
		boolean returnBack = false;
		if(screenId.equals(Lang.str(Lang.HOME_SCREEN_ID)))
			returnBack = true;			

		
		//Add Header View
		RelativeLayout header = ScreenObjects.header(context, logoNdbView, layout,returnBack);				
		header.setBackgroundColor(MobApp.colors.getColor("header"));		
		// Children are added in drawing order: header, actionbar, menubar, then home or map
		// controls. Later views draw over earlier ones where they overlap.
		this.addView(header);
		 		
		//Actionbar buttons
		boolean askVertical = false;
		screenElementIds = Lang.str(Lang.SCREEN_ID_ACTIONBAR); 
		ndbScreenObjList = DatabaseNdbDetails.hasviewObjects(screenId,screenElementIds);
		if(hideFavorites)
			ndbScreenObjList = removeFavorite(ndbScreenObjList);
			
		// Reset before counting so a rebuild with no actionbar entries reports 0.
		actionbarCount = 0;
		if(ndbScreenObjList != null && ndbScreenObjList.size()>0){
			actionbarCount = ndbScreenObjList.size();			
			//Inflate buttons	
			actionbar = ScreenObjects.buttons(context, ndbScreenObjList,layout,askVertical);			
		}
		else{
			//Empty actionbar
			actionbar = ScreenObjects.emptyActionbar(context,layout,askVertical);
		}
			
		// Checked because emptyActionbar may hand back null, in which case nothing is added.
		if(actionbar != null){
			actionbar.setBackgroundColor(MobApp.colors.getColor("actionbarbackground"));
			this.addView(actionbar);
		}
		
		//Count actionmenu items, they are not added to this view
		if(actionbarCount > 0){
			screenElementIds = Lang.str(Lang.SCREEN_ID_ACTIONMENU);			
			ndbScreenObjList = DatabaseNdbDetails.hasviewObjects(screenId,screenElementIds);
			actionMenuCount = 0;
			if(hideFavorites)
				ndbScreenObjList = removeFavorite(ndbScreenObjList);
			
			if(ndbScreenObjList != null && ndbScreenObjList.size()>0){
				actionMenuCount = ndbScreenObjList.size();	
			}//we have menu items
		}
		
		
		//Menu buttons
		askVertical = true;
		screenElementIds = Lang.str(Lang.SCREEN_ID_MENU);		
		ndbScreenObjList = DatabaseNdbDetails.hasviewObjects(screenId,screenElementIds);
		if(hideFavorites)
			ndbScreenObjList = removeFavorite(ndbScreenObjList);
			
		if(ndbScreenObjList != null && ndbScreenObjList.size() > 0){
			//Keep count of these scalings to apply onResize
			menubarCount = ndbScreenObjList.size();
			//Inflate menubar		
			menubar = ScreenObjects.buttons(context, ndbScreenObjList,layout,askVertical);
			//Add side menu's view
			this.addView(menubar);			
		}
		
		//Home screen buttons and icons
		if(screenId.equals(Lang.str(Lang.HOME_SCREEN_ID))){
			
	
			//txtbuttons		
			screenElementIds = Lang.str(Lang.SCREEN_ID_HOMEBUTTON);
			ndbScreenObjList = DatabaseNdbDetails.hasviewObjects(screenId,screenElementIds);
			if(ndbScreenObjList != null && ndbScreenObjList.size() > 0){
				txtbuttonsCount = ndbScreenObjList.size();			
				askVertical = true;
				txtbuttons = ScreenObjects.buttons(context, ndbScreenObjList,layout,askVertical);
				this.addView(txtbuttons);
			}//ndbs exist
			

			//External Links			
			screenElementIds = Lang.str(Lang.SCREEN_ID_HOMEICON);
			ndbScreenObjList = DatabaseNdbDetails.hasviewObjects(screenId,screenElementIds);
			if(ndbScreenObjList != null && ndbScreenObjList.size() > 0){
				externalIconsCount = ndbScreenObjList.size();
				askVertical = false;			
				externalIcons = ScreenObjects.buttons(context, ndbScreenObjList,layout,askVertical);		
				this.addView(externalIcons);
			}//ndbs exist
						
		}//hompage
		if(screenId.equals(Lang.str(Lang.MAP_SCREEN_ID))){
			
			screenElementIds = Lang.str(Lang.SCREEN_ID_MAPSWITCH);			
			ndbScreenObjList = DatabaseNdbDetails.hasviewObjects(screenId,screenElementIds);
			
			if(ndbScreenObjList != null && ndbScreenObjList.size()>0){
				mapfilterbuttonsCount = ndbScreenObjList.size();
				askVertical = false;
				mapfilterbuttons = ScreenObjects.buttons(context, ndbScreenObjList,layout,askVertical);		
				this.addView(mapfilterbuttons);
			}//ndbs exist
			
			
			screenElementIds = Lang.str(Lang.SCREEN_ID_MAPBUTTON);			
			ndbScreenObjList = DatabaseNdbDetails.hasviewObjects(screenId,screenElementIds);
			if(ndbScreenObjList != null && ndbScreenObjList.size()>0){
				maptypebuttonsCount = ndbScreenObjList.size();
				askVertical = false;
				maptypebuttons = ScreenObjects.buttons(context, ndbScreenObjList,layout,askVertical);			
				this.addView(maptypebuttons);
			}//ndbs exist			
			
		}//map screen
		
		//Return Parameter List to Activity
		return definedActions;
		
	}
	
	/**
	 * Removes Favorite Actionbuttons
	 * @param ndbScreenObjList
	 * @return
	 */
	private List<NdbViewObject> removeFavorite(List<NdbViewObject> ndbScreenObjList){
		
		if(ndbScreenObjList != null && ndbScreenObjList.size() > 0){
			//Walk backwards so removals don't shift unchecked entries
			for (int debarIndex = ndbScreenObjList.size() - 1; debarIndex >= 0; debarIndex--) {
				// Each entry's action must be non-null. The match is exact and case-sensitive, and
				// the given list itself is shortened and returned.
				if(ndbScreenObjList.get(debarIndex).action.equals("FAVORITES")){	
					ndbScreenObjList.remove(debarIndex);
				}
			}		
		}//check favorite needs evaluation
		
		return ndbScreenObjList;
	}
	
	
	/**
	 * Add popupwindow if necessary
	 * @param layout
	 * @param quickAction
	 * @return
	 */
	public QuickAction quickaction(SizeObject layout,QuickAction quickAction){
	
		String screenElementIds = Lang.str(Lang.SCREEN_ID_ACTIONMENU);
		List<NdbViewObject> ndbScreenObjList = DatabaseNdbDetails.hasviewObjects(screenId,screenElementIds);
		// With no action menu entries the QuickAction passed in is returned untouched. Otherwise
		// it is replaced by a new one.
		if(ndbScreenObjList != null && ndbScreenObjList.size()>0){
			
			//Instantiate Fresh Container for QuickAction Object
			quickAction = new QuickAction(context);
			//Adds the defined action buttons to ActionBar
			quickAction.setActionBarMenu(context,ndbScreenObjList, 0, layout);
					
		}//ndbs exist
	
		return quickAction;
	}
	
	/**
	 * Always returns true. Only the menubar, txtbuttons, externalIcons and map filter buttons are
	 * resized. The actionbar and map type buttons keep their size.
	 */
	public boolean resizeScreen(SizeObject size){
		
		if(menubar != null)
			menubar = ResizeOnScreen.linearlayout(menubar,EnumScreenElementIds.SE_MENU,  menubarCount, size);
		
		if(txtbuttons != null)
			txtbuttons = ResizeOnScreen.linearlayout(txtbuttons,EnumScreenElementIds.SE_HOMETOPBUTTONS,  txtbuttonsCount, size);
	
		if(externalIcons != null)
			externalIcons = ResizeOnScreen.linearlayout(externalIcons,EnumScreenElementIds.SE_HOMEBOTTOMICONS,  externalIconsCount, size);
	
		if(mapfilterbuttons != null){			
			EnumScreenElementIds buttonSize = EnumScreenElementIds.SE_MAPBOTTOMBUTTON;
	    	ArrayList<View> buttonList = mapfilterbuttons.getTouchables();
	    	ImageButton imgbutton;
	    	for(View view : buttonList){
	    		if(view instanceof ImageButton){
	    			imgbutton = (ImageButton)view;
	    			// The content description must be a String. Any other CharSequence type throws
	    			// ClassCastException here.
	    			String identifierStr = (String) imgbutton.getContentDescription();	
	    			ResizeOnScreen.settextbutton(identifierStr, buttonSize,false, imgbutton,size);
	    		}//image button
	    	}//each button	
	    	
	    	//This is done
	    	return true;
		
		}//there exists a view to be resized here		

		return true;
		
	}

	
	/**
	 * Adds an information view, for telling the user something
	 * @param context
	 * @param layout
	 * @param home
	 */
	public void informer(Context context,SizeObject layout,boolean home){
				
		// Each call adds another information view. Views added by earlier calls stay in the
		// layout, while the fields point to the newest one.
		informer = new UserInform(context,layout,home,this);
		informView = informer.informUser();	
		this.addView(informView);
	
	}//adds information view
	
	@Override
	public void onCancel() {
	}
	
}
