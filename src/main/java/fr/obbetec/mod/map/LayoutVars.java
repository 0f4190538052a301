/*
 * Builds the map screen's button rows and overlay views, and keeps button states and the map type
 * in step with the screen's flags. buildScreen looks up the button definitions for each screen
 * part in the database and adds the resulting views to the given layout. The activity must assign
 * map before setUpMapIfNeeded, initMap, the location calls or setMapType are used, and it forwards
 * its lifecycle and activity-result calls here. The concord methods copy flags such as showUser,
 * hasGpx, menulist, agenda and promo into button selection. setMapType switches between Google map
 * types and a tile overlay served from the app assets.
 */
package fr.obbetec.mod.map;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;

import fr.obbetec.app.activity.MappingActivity;
import fr.obbetec.app.language.Lang;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.external.AccountUtils;
import fr.obbetec.helper.external.GoogleServices;
import fr.obbetec.helper.maps.CustomMapTileProvider;
import fr.obbetec.helper.maps.FollowMeLocationSource;
import fr.obbetec.helper.maps.MapHelpers;
import fr.obbetec.helper.routines.KeyValObject;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.actionstrings.ActionStrings;
import fr.obbetec.mod.database.DatabaseNdbDetails;
import fr.obbetec.mod.database.NdbViewObject;
import fr.obbetec.view.dialogs.QuickAction;
import fr.obbetec.view.dialogs.UserInform;
import fr.obbetec.view.draw.EnumIconIds;
import fr.obbetec.view.draw.ResizeOnScreen;
import fr.obbetec.view.draw.SizeObject;
import fr.obbetec.view.layout.EnumScreenElementIds;
import fr.obbetec.view.layout.ScreenObjects;
import fr.obbetec.xml.settings.Network;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class LayoutVars {
	public LinearLayout actionbar = null;
	public UserInform informer = null;
	public RelativeLayout informView = null;
	public LinearLayout menubar = null;
	public LinearLayout mapfilterbuttons = null;
	public LinearLayout maptypebuttons = null;
	public ImageView bullseye = null;
	public QuickAction quickAction = null;		
	public RelativeLayout mapcontainer = null;
	
	public PolyLineVars polyLineVars = new PolyLineVars();

	/**
	 * Counts of buttons built for each part by buildScreen. actionbarCount stays 0 when the
	 * database has no action bar entries, and then the action menu is not built.
	 */
	public int actionbarCount = 0;
	public int menubarCount = 0;
	public int actionMenuCount = 0;
	
	public FollowMeLocationSource followMeLocationSource = null;

	public List<KeyValObject> actions = null;
	
	/**
	 * True after creation and again after onStop, so setUpMapIfNeeded syncs the menu bar and map
	 * type once per visible session.
	 */
	public boolean concordOnLoad = true;
	/**
	 * Set to true when setMapType installs the asset tile overlay; nothing here clears it.
	 */
	public boolean concordzoom = false;
	
	public GoogleMap map = null;  // mMap 
	public TileOverlay tileOverlay = null;

	public int actionTag = -1;
	public Timer timer = null;
	
	//location vars
	public boolean showUser = false;            // location on/off
	public boolean hasGpx = false;
	public boolean hasGooglePlayInstalled = false;
	
	public boolean menulist = false;  // MenuListActivity flag on return switch
	public boolean agenda = false;  // AgendaActivity flag on return switch
	public boolean promo = false;   // Promotions flag on return switch
	
	/**
	 * The location source is attached on every call, but the button and map type sync runs only
	 * while concordOnLoad is true. The flag is cleared first, so later calls skip the sync until
	 * onStop sets it again.
	 */
	public void setUpMapIfNeeded(Context ctx) {
		map.setLocationSource(followMeLocationSource);	
		if (concordOnLoad) {
			this.concordOnLoad = false;			
			concordMenuBar();
			concordToMapNormal(ctx);
		}		
	}	
	
	/**
	 * Each part is looked up by its localized part id for screenId. Views are added to uiview in a
	 * fixed order: action bar, menu bar, filter row, map type row, bullseye, then the inform view.
	 * In a RelativeLayout, later children draw on top of earlier ones. Always returns true.
	 */
	public boolean buildScreen(Context ctx, RelativeLayout uiview, SizeObject iconResize, String screenId) {
		String screenpart = Lang.str(Lang.SCREEN_ID_ACTIONBAR);
		List<NdbViewObject> objects = DatabaseNdbDetails.hasviewObjects(screenId, screenpart);		
		actionbarCount = 0;
		boolean vertical = false;
		if ((objects != null) && (objects.size() > 0)) {
			actionbarCount = objects.size();
			actionbar = ScreenObjects.buttons(ctx, objects, iconResize, vertical);		
		} else {
			// An empty action bar is still built and added, but actionbarCount stays 0.
			actionbar = ScreenObjects.emptyActionbar(ctx, iconResize, vertical);
		}
		if (actionbar != null) {            
			actionbar.setBackgroundColor(MobApp.colors.getColor("actionbarbackground"));
			uiview.addView(actionbar);
		}		
		
		// When the action bar has no buttons, quickAction stays null and actionMenuCount keeps its
		// earlier value.
		if (actionbarCount > 0) {
			// no need to check for empty, as we already have an actionbar button
			screenpart = Lang.str(Lang.SCREEN_ID_ACTIONMENU);
			objects = DatabaseNdbDetails.hasviewObjects(screenId, screenpart);		
			actionMenuCount = 0;
			if ((objects != null) && (objects.size() > 0)) {
				actionMenuCount = objects.size();				
				this.quickAction = new QuickAction(ctx);
				this.quickAction.setActionBarMenu(ctx, objects, 0, iconResize);
			}
		}
		
		screenpart = Lang.str(Lang.SCREEN_ID_MENU);
		objects = DatabaseNdbDetails.hasviewObjects(screenId, screenpart);		
		// The menu, filter and map type rows are optional; with no database entries their fields
		// stay null.
		if ((objects != null) && (objects.size() > 0)) {
			menubarCount = objects.size();
			// Only the menu bar is laid out vertically.
			vertical = true;
			menubar = ScreenObjects.buttons(ctx, objects, iconResize, vertical);
			uiview.addView(menubar);
		}

		screenpart = Lang.str(Lang.SCREEN_ID_MAPSWITCH);
		objects = DatabaseNdbDetails.hasviewObjects(screenId, screenpart);
		if ((objects != null) && (objects.size() > 0)) {
			vertical = false;
			mapfilterbuttons = ScreenObjects.buttons(ctx, objects, iconResize, vertical);
			uiview.addView(mapfilterbuttons);			
		}
		
		screenpart = Lang.str(Lang.SCREEN_ID_MAPBUTTON);
		objects = DatabaseNdbDetails.hasviewObjects(screenId, screenpart);
		if ((objects != null) && (objects.size() > 0)) {
			vertical = false;
			maptypebuttons = ScreenObjects.buttons(ctx, objects, iconResize, vertical);
			uiview.addView(maptypebuttons);			
		}
				
		// The bullseye is created hidden and passed to setStaticIconImage. The view that call
		// returns is the one added to the layout.
		bullseye = ScreenObjects.newImageView(ctx, EnumScreenElementIds.SE_MAP_BULLSEYE, iconResize);
		bullseye.setVisibility(View.INVISIBLE);
		
		EnumIconIds icon = EnumIconIds.ICO_368;
		bullseye = ResizeOnScreen.setStaticIconImage(icon, null, EnumScreenElementIds.SE_MAP_BULLSEYE, bullseye, 0, iconResize);
		uiview.addView(bullseye);

		this.informer = new UserInform(ctx, iconResize, false);	
		informView = informer.informUser();
		uiview.addView(informView);
		
		return true;
	}

	/**
	 * Sends map clicks, marker clicks, info window clicks and camera changes to the activity.
	 * Shows the zoom controls and hides the compass and the built-in my-location button. map must
	 * already be set.
	 */
	public boolean initMap(MappingActivity parent) {				

		map.setOnMapClickListener(parent);
		map.setOnMarkerClickListener(parent);
		map.setOnInfoWindowClickListener(parent);
		map.setOnCameraChangeListener(parent);

		UiSettings settings = map.getUiSettings();
        settings.setCompassEnabled(false);            
        settings.setZoomControlsEnabled(true);
        settings.setMyLocationButtonEnabled(false);
           
		return true;
	}
	
	public void quickActionRelease() {
		// The menu is dismissed only while it is showing.
		if ((quickAction != null) && quickAction.visible) {
			quickAction.dismiss();
		}
	}
		
	/**
	 * The action argument is not read. The quick action menu opens anchored to the action bar's
	 * touchable image button whose id equals the ICO_390 icon id, so buildScreen must already have
	 * created actionbar and quickAction.
	 */
	public void actionMenu(String action) {
		ArrayList<View> touchableList = actionbar.getTouchables();
		for (View view : touchableList) {
			if (view instanceof ImageButton) {					
				int tag = view.getId();		
				if ((tag == EnumIconIds.ICO_390.getIconId())) {
					this.quickAction.show(view);
				}
			}
		}
	}
	
	/**
	 * The return value tells the caller whether it still has to handle the result. Request 1001
	 * only records whether Play services are present and returns false. Request 1002 with
	 * RESULT_OK stores the chosen account name and returns false. Any other case returns whether
	 * resultCode was RESULT_OK; for example, request 5 with RESULT_OK returns true.
	 */
	public boolean googleServices(Context ctx, int requestCode, int resultCode, Intent data) {
        boolean processed = (resultCode == Activity.RESULT_OK);            
        if (requestCode == 1001) {
        	processed = false;
        	hasGooglePlayInstalled = (resultCode == Activity.RESULT_OK);        		        	
		} else if (requestCode == 1002) {
        	if (resultCode == Activity.RESULT_OK) {            		
        		processed = false;
        		String acctName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        		AccountUtils.setAccountName(ctx, acctName);
			}
		}
        return processed;
	}	
	
	/**
	 * Turns on the my-location layer and marks the location button as selected, then asks the
	 * location source to pick a provider.
	 */
	public void userLocation() {		
		processLocation(true);
		followMeLocationSource.getBestAvailableProvider();
	}
	
	public void noUserLocation() {		
		processLocation(false);		
	}

	/**
	 * showUser drives the ICO_071 button's selected state in concordMenuBar.
	 */
	private void processLocation(boolean show) {
		showUser = show;
		map.setMyLocationEnabled(show);
		concordMenuBar();
	}	
	
	/**
	 * Cancels and drops any running timer, then does the same teardown as onStop.
	 */
	public void onPause() {
    	if (timer != null) {
    		timer.cancel();
    		timer = null;
    	}
    	onStop();
    }
	
    /**
     * Resets concordOnLoad so the next setUpMapIfNeeded syncs the buttons again. When a map
     * exists, it removes the tile overlay, saves the map data and turns off the location layer;
     * the null check lets this run before any map is set.
     */
    public void onStop() {            
    	polyLineVars.onStop();
    	concordOnLoad = true;
    	if (map != null) {    		
    		if (tileOverlay != null) tileOverlay.remove();
			MapHelpers.saveMapData(map);   
			map.setMyLocationEnabled(false);
		}
    }

    /**
     * Records whether Play services are available and creates the location source that
     * setUpMapIfNeeded attaches to the map later.
     */
    public void onCreate(MappingActivity parent) {        	
    	if (GoogleServices.checkPlayServices(parent)) {
    		hasGooglePlayInstalled = true;
		} else {
			hasGooglePlayInstalled = false;			
		}    	    	
    	followMeLocationSource = new FollowMeLocationSource(parent);
    }
    
	/**
	 * Each flag is set when the bundle holds a string under its key that passes Strings.stringOk.
	 * This method only ever sets these flags to true and never clears them.
	 */
	public void onCreate(Bundle bi) {
		if (bi != null) {
			String value = (String) bi.get("MENULIST");
			if (Strings.stringOk(value)) {
				menulist = true;
			}				
			value = (String) bi.get("AGENDA");
			if (Strings.stringOk(value)) {
				agenda = true;
			}
			value = (String) bi.get("PROMO");
			if (Strings.stringOk(value)) {
				promo = true;
			}
		}
	}

	/**
	 * Checks Play services again on every resume, with the second argument true. When they are
	 * unavailable, the map container is hidden if it is set. Returns the same flag it stores.
	 */
	public boolean onResume(Activity parent) {			
		hasGooglePlayInstalled = false;            
		if (GoogleServices.checkPlayServices(parent, true)) {
			hasGooglePlayInstalled = true;
		} else if (this.mapcontainer != null) {
			mapcontainer.setVisibility(View.GONE);
		}        
        return hasGooglePlayInstalled;
	}    
	
	/**
	 * Finds the filter button with the given id; if several match, the last one wins. It flips
	 * that button's selected state and returns the new state. This needs mapfilterbuttons and a
	 * button with that id.
	 */
	public boolean toggleMapFilter(int id) {
		ImageButton thisButton = null;
		for (int i = 0; i < mapfilterbuttons.getChildCount(); i++) {        			
			View view = mapfilterbuttons.getChildAt(i);        				
			if (view instanceof ImageButton) {
				ImageButton button = (ImageButton) view;
				if (view.getId() == id) {
					thisButton = button;
				}
			}
    	}
		if (thisButton.isSelected()) {
			thisButton.setSelected(false);
		} else {
			thisButton.setSelected(true);
		}
		return thisButton.isSelected();
	}
	
	/**
	 * The type argument is not read. The image button whose id matches is selected and every other
	 * image button in the row is deselected. For example, a null button uses id 910, so a row
	 * without id 910 ends with no button selected.
	 */
	public void toggleMaptype(View thisButton, int type) {
		// default button id when no button is given
		int id = 910;
		if (thisButton != null) {
			id = thisButton.getId();
		}
		if (maptypebuttons == null) {
			return;
		}
		for (int i = 0; i < maptypebuttons.getChildCount(); i++) {        			
			View view = maptypebuttons.getChildAt(i);        				
			if (view instanceof ImageButton) {
				ImageButton button = (ImageButton) view;
				if (view.getId() == id) {
					button.setSelected(true);
				} else {
					button.setSelected(false);
				}
			}
    	}
	}

	/**
	 * Lifts the drawn lines above the tile overlay: the route line goes one step up and the gpx
	 * line above it. For example, an overlay at z 0 puts the route at 1 and the gpx line at 2;
	 * with no route drawn, the gpx line gets 1.
	 */
	public void concordTileOverlay() {
		if (tileOverlay != null) {
			float zIndex = tileOverlay.getZIndex();
			zIndex++;
			if (polyLineVars.routeDrawn) {
				polyLineVars.routeLine.setZIndex(zIndex);
				zIndex++;
			}
			if (polyLineVars.gpxDrawn) {
				polyLineVars.gpxLine.setZIndex(zIndex);
			}
		}
	}
	
	/**
	 * MAP_TYPE_NONE shows tiles from the app assets through a new overlay, which replaces any
	 * earlier one. Any other type removes the current overlay.
	 */
	public void setMapType(Context ctx, int type) {
		if (map != null) {
			if (type == GoogleMap.MAP_TYPE_NONE) {
				// MAP_TYPE_NONE shows no base map tiles, so only the asset overlay is visible.
				map.setMapType(type);					
				if (tileOverlay != null) tileOverlay.remove();
				TileProvider tileProvider = new CustomMapTileProvider(ctx.getResources().getAssets());
				tileOverlay = map.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
				// Lines drawn earlier are placed above the new overlay.
				concordTileOverlay();
				concordzoom = true;
			} else {
				if (tileOverlay != null) tileOverlay.remove();
				map.setMapType(type);					
			}
		}
	}

	/**
	 * When the network check passes, the first map type button whose action string matches the
	 * given value (ignoring case) is selected; that string is looked up in actions from the button
	 * id. This branch changes only the button state, not the map type. Without a network, the
	 * offline asset map is used instead.
	 */
	public void concordToMapNormal(Context ctx) {
		if (Network.checkNetworkOk(ctx, false)) {		
			if (maptypebuttons == null) {
				return;
			}
			ArrayList<View> touchableList = maptypebuttons.getTouchables();
			for (View v : touchableList) {
				if (v instanceof ImageButton) {					
					int tag = v.getId();							
					if (ActionStrings.fromInt(tag, actions).equalsIgnoreCase("$MP|X[MAP]")) {
						toggleMaptype(v, GoogleMap.MAP_TYPE_NORMAL);
						break;
					}
				}
			}
		} else {
			concordToOffline(ctx);
		}
	}
	
	public void concordToOffline(Context ctx) {
		// The map type is set before the null check on maptypebuttons, so the overlay is applied
		// even when there is no button row.
		setMapType(ctx, GoogleMap.MAP_TYPE_NONE);
		if (maptypebuttons == null) {
			return;
		}
		ArrayList<View> touchableList = maptypebuttons.getTouchables();
		for (View view : touchableList) {
			if (view instanceof ImageButton) {					
				int tag = view.getId();							
				if (ActionStrings.fromInt(tag, actions).equalsIgnoreCase("$MP|X[OFF]")) {
					toggleMaptype(view, GoogleMap.MAP_TYPE_NONE);
					break;
				}
			}
		}
	}
	
	/**
	 * Copies state into the menu bar. Each image button carrying one of six icon ids gets its
	 * selected state from a matching flag: location, gpx, menulist, agenda, promo, and the app's
	 * handicap option. Other buttons are left unchanged.
	 */
	public void concordMenuBar() {
		if (menubar == null) {
			return;
		}
		for (int i = 0; i < menubar.getChildCount(); i++) {        			
			View view = menubar.getChildAt(i);        				
			if (view instanceof ImageButton) {
				ImageButton button = null;			
				if (view.getId() == EnumIconIds.ICO_071.getIconId()) {
					button = (ImageButton) view;
					button.setSelected(showUser);
				}				
				if (view.getId() == EnumIconIds.ICO_021.getIconId()) {
					button = (ImageButton) view;
					button.setSelected(hasGpx);
				}				
				if (view.getId() == EnumIconIds.ICO_399.getIconId()) {
					button = (ImageButton) view;
					button.setSelected(menulist);
				}
				if (view.getId() == EnumIconIds.ICO_013.getIconId()) {
					button = (ImageButton) view;
					button.setSelected(agenda);
				}				
				if (view.getId() == EnumIconIds.ICO_014.getIconId()) {
					button = (ImageButton) view;
					button.setSelected(promo);
				}
				if (view.getId() == EnumIconIds.ICO_025.getIconId()) {
					button = (ImageButton) view;
					button.setSelected(MobApp.options.switchHandicap);
				}				
			}
    	}
	}
}
