/*
 * Shows a Google map with point markers, GPX tracks and route overlays, all driven by action
 * strings that come from buttons, markers, intent extras and the results of child screens.
 * onCreate loads options and extras into MapVars, LayoutVars and CompositeBounds, builds the
 * screen, then dispatches any starting action. onResume refreshes markers and the camera through
 * setUpMapIfNeeded. Point lists are built off the UI thread by OffThreadPointsList and come back
 * through onPointsListThreadProcessed, while route and GPX results arrive through listener
 * callbacks. CompositeBounds gathers the center point, user location, markers, route and GPX
 * extents, and moveToBounds turns them into one camera move.
 */
package fr.obbetec.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.VisibleRegion;

import fr.obbetec.app.language.Lang;
import fr.obbetec.app.resources.Resource;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.distance.Distance;
import fr.obbetec.helper.maps.CustomMapTileProvider;
import fr.obbetec.helper.maps.MapHelpers;
import fr.obbetec.helper.maps.TileCalc;
import fr.obbetec.helper.maps.UserLocationListener;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.listadapter.route.RouteData;
import fr.obbetec.mod.actionstrings.ActionStrings;
import fr.obbetec.mod.actionstrings.IntentActions;
import fr.obbetec.mod.database.DatabaseNdbDetails;
import fr.obbetec.mod.database.NdbViewObject;
import fr.obbetec.mod.googledirections.Coordinates;
import fr.obbetec.mod.googledirections.Route;
import fr.obbetec.mod.gpx.Gpx;
import fr.obbetec.mod.gpx.GpxTaskListener;
import fr.obbetec.mod.map.CompositeBounds;
import fr.obbetec.mod.map.LayoutVars;
import fr.obbetec.mod.map.MapVars;
import fr.obbetec.mod.map.OffThreadPointsList;
import fr.obbetec.mod.map.PointsListThreadListener;
import fr.obbetec.mod.options.Proximity;
import fr.obbetec.mod.points.PointHelper;
import fr.obbetec.mod.points.PointObj;
import fr.obbetec.task.googledirections.RouteHelpers;
import fr.obbetec.task.googledirections.RouterListener;
import fr.obbetec.view.dialogs.Dialogs;
import fr.obbetec.view.dialogs.UserInformListener;
import fr.obbetec.view.draw.ResizeOnScreen;
import fr.obbetec.view.draw.SizeObject;
import fr.obbetec.view.layout.EnumScreenElementIds;
import fr.obbetec.view.layout.MapScreenElements;
import fr.obbetec.view.layout.Screen;
import fr.obbetec.xml.settings.Network;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MappingActivity extends FragmentActivity implements 	
	View.OnClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, 
	GoogleMap.OnInfoWindowClickListener, GoogleMap.OnCameraChangeListener, 	RouterListener, 
	GpxTaskListener, UserInformListener, PointsListThreadListener, UserLocationListener
																					{
	/**
	 * Zoom threshold for the zoom-zero marker. pointsUpdate swaps the normal markers for it below
	 * this zoom and restores them at or above it. onInfoWindowClick uses it as the target zoom.
	 */
	private static final float ZOOMZEROZOOM = 7.0f;
	/**
	 * Resolved once, when the class loads. The label goes to MobApp.setScreen, and the id is the
	 * screen key for DatabaseNdbDetails lookups in buildScreen.
	 */
	private static final String _label = Lang.str(Lang.MAP_SCREEN_LABEL);
	private static final String _id = Lang.str(Lang.MAP_SCREEN_ID);
	/**
	 * Collects every source of map extent: center point, single point, user, markers, GPX and
	 * route. displayBounds merges them for the camera.
	 */
	private CompositeBounds _compositeBounds;
	private String _townId;
	private LatLng _centerPoint;
	
	/**
	 * Public and reassigned by several polyLineVars methods that return a LayoutVars, so callers
	 * must re-read this field instead of keeping a reference to it.
	 */
	public	LayoutVars						layoutVars;
	private MapVars							mapVars;
	
	private int								_gpxIcon;
	
	/**
	 * Reference camera position used to measure movement in onCameraChange. It is null until the
	 * first camera change, and is replaced only when Distance.isDeltaMap reports a large enough
	 * move.
	 */
	private CameraPosition					_currentPosition;	
	/**
	 * Pending off-thread point list task. It is cancelled in onPause and onStop, and nulled once
	 * its results are delivered.
	 */
	private OffThreadPointsList 			buildlist;
	/**
	 * Repeating timer that hides the bullseye; see hideBullseye.
	 */
	private Timer 							timer;
	/**
	 * Set when the user turns on location, so the next location fix moves the camera once and then
	 * clears the flag.
	 */
	private boolean							userzoomSet =		false;
	/**
	 * Set when a child screen is opened, and cleared after the next successful marker refresh in
	 * setUpMapIfNeeded.
	 */
	private boolean							blockzoom =			false;
		
	/**
	 * Cached handicap option, compared after the Options screen returns to detect a change.
	 */
	private boolean							handicap;
	/**
	 * When true, the next refresh in setUpMapIfNeeded zooms onto _compositeBounds.zoomPoint
	 * instead of the combined bounds, then resets.
	 */
	private	boolean							centerpointBoundsZoom = false;

		
	@Override
	public void onPause() {
		super.onPause();
		
		layoutVars.onPause();
		
		// Cancels the running point list so its result callback does not touch a paused screen.
		if (buildlist != null) { buildlist.cancel(true); buildlist = null; }
	}
	protected void onStop() {
		super.onStop();
		
		layoutVars.onStop();

		// Normally already null after onPause; the null check makes this repeat harmless.
		if (buildlist != null) { buildlist.cancel(true); buildlist = null; }
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the repeating bullseye task so it no longer posts work to a destroyed activity.
		if (timer != null) { timer.cancel(); timer = null; }
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// The map is set up and refreshed only when layoutVars.onResume reports that it should be.
		if (layoutVars.onResume(this)) {
			setUpMapIfNeeded();		
		}
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// These objects must exist before layoutVars.onCreate and before the extras are read,
		// because both steps write into them.
		_compositeBounds = new CompositeBounds();
				
		mapVars = new MapVars();
		
		layoutVars = new LayoutVars();
 
        layoutVars.onCreate(this);
        
		// Numeric view id of the GPX button, compared against clicked view ids in onClick. A
		// non-numeric setting makes parseInt throw a NumberFormatException here.
		_gpxIcon = Integer.parseInt(((MobApp)MobApp.getContext()).appSetting("gpxicon"));
		
		
        //options settings
		handicap = MobApp.options.switchHandicap;
		_townId = MobApp.options.selectionTownId();
		_centerPoint = MobApp.options.selectionCoordinates();	

		// The selected town's coordinates are the first contribution to the camera bounds.
		_compositeBounds.setCenterPoint(_centerPoint);
		
		MobApp.options.selectionIndex = "proximity";		
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		//Intent Extras
		String action = null;
		if (extras != null) {
	       
	        layoutVars.onCreate(extras);
	        
	        // mapVars.onCreate returns the action string carried by the extras, or null.
	        action = mapVars.onCreate(extras);
	        
			if ( mapVars.pointAction != null) {
				// A point passed in the extras is added to the bounds so the first camera move
				// includes it.
				_compositeBounds.setPoint(mapVars.pointAction.position());
			}
		} 
		// buildScreen returns true on every path, so the screen label is always registered.
		if (buildScreen()) {
			MobApp.setScreen(_label);
		}
		// Handled once buildScreen has set up the map and its views.
		if (Strings.stringOk(action)) {
			actionHandling(action);
		}
		
	}
	@Override
	public void onConfigurationChanged(Configuration newConfiguration) {
	    // Calls the super implementation of the method
	    super.onConfigurationChanged(newConfiguration);
	    // Existing views are rescaled in place rather than rebuilt.
	    resizeScreen();
	}
	/**
	 * Returns the new marker id, or null when the point is null or has no position. The marker is
	 * also stored in mapVars.markers so it counts toward the bounds. mapVars.ratio must already be
	 * set by buildScreen.
	 */
	public String addMarker(PointObj point) {
		String markerId = null;
		if (point != null) {
			if (point.hasPosition()) {
				Marker marker = layoutVars.map.addMarker(point.markeroptions(mapVars.ratio));
				markerId = marker.getId();       
				mapVars.markers.add(marker);
			}
		}
		return markerId;
	}
	/**
	 * Order matters: processSetAction reads mapVars.mapAction, and processRouteAction then clears
	 * it. Swapping the two would lose set actions. Always returns true.
	 */
	public boolean updateMarkers() {
		if (layoutVars.map != null) {
			processSetAction();
			processRouteAction();	
		}
		
		if (layoutVars.map != null) {		
			layoutVars.map =  mapVars.updateMarkers(this, layoutVars.map);	
		}
		//just handles centerpoint if centerpoint exists otherwise is dismisses the centerpoint data
        _compositeBounds.markersBoundsWithReset(mapVars.markers);
        
        // Runs last, because processSetAction may just have stored an associated reference for
        // loading.
        processAssociatedPoints();
        
		return true;
	}
	/**
	 * The reference is cleared before the load starts, so each associated-points request runs
	 * once.
	 */
	private void processAssociatedPoints() {
		String ref = layoutVars.polyLineVars.associatedPointsRef;
		if (Strings.stringOk(ref)) {
			layoutVars.polyLineVars.associatedPointsRef = null;
			
			String gpxName = null;
			LatLng centerPoint = null;
			if (layoutVars.map != null) {
				centerPoint = layoutVars.map.getCameraPosition().target;
			}
			asyncPoints(ref, gpxName, centerPoint);
		}		
	}	
	/**
	 * With a null ref, asyncPoints takes its filtered color-point path, and gpxName is the color
	 * key.
	 */
	public void newObjects(final String gpxName) {
		String ref = null;
		
		LatLng centerpoint = null;
		if (layoutVars.map != null) {
			centerpoint = layoutVars.map.getCameraPosition().target;
		}

		asyncPoints(ref, gpxName, centerpoint);
	}
	/**
	 * Re-reads the handicap option rather than using the cached field. mapBounds stays null when
	 * there is no map.
	 */
	private void asyncPoints(String ref, String gpxName, LatLng centerpoint) {
		boolean handicap = MobApp.options.switchHandicap;	
		
		LatLngBounds mapBounds = null;
		if (layoutVars.map != null) {
			mapBounds = MapHelpers.mapBounds(layoutVars.map);
		}
		
		boolean filter = true;
		String txt = Lang.str(Lang.INFO_TXT_COLORPOINTS);
		// An associated reference turns filtering off and changes the progress text; color loads
		// keep filter true.
		if (Strings.stringOk(ref)) {
			filter = false;					
			txt = Lang.str(Lang.INFO_TXT_GPXPOINTS);						
		}
		
		layoutVars.informer.userInform(txt);
		
		// Results come back on onPointsListThreadProcessed carrying the same ref and gpxName.
		buildlist = new OffThreadPointsList(this, handicap, ref, gpxName, centerpoint, mapBounds, filter);
		buildlist.execute();		
	}
	@Override
	public void onPointsListThreadProcessed(List<PointObj> gpxpoints, String ref, String gpxName) {
		boolean processed = false;
		
		// Associated-points result: the marker bounds are reset from the new points and the
		// markers are redrawn directly, without the set and route processing of updateMarkers.
		if (Strings.stringOk(ref)) {
			if (gpxpoints != null && gpxpoints.size()>0) {
				
				mapVars.newPoints = gpxpoints;	
				
				_compositeBounds.gpxpointsBoundsWithReset(mapVars.newPoints);
							
				layoutVars.map =  mapVars.updateMarkers(this, layoutVars.map);	
				
				processed = true;
			}
		}
		
		// Color-filter result: a full updateMarkers refresh. An empty list flips the filter button
		// back so it matches what is shown. actionTag then resets to -1.
		if (Strings.stringOk(gpxName)) {
			if (gpxpoints != null && gpxpoints.size()>0) {
				mapVars.newPoints = gpxpoints;
				
				if(updateMarkers()) {
					processed = true;
				};				
			}
			else {
				layoutVars.toggleMapFilter(layoutVars.actionTag);
			}			
			layoutVars.actionTag=-1;
		}
		
		// The camera moves only when points were actually drawn.
		if (processed) {
			moveToBounds();
		}
		
		buildlist = null;
		
		if (layoutVars.informer != null) {
			layoutVars.informer.userInformCancel();			
		}		
	}	
	@Override
	public void onLocationProcessed(LatLng location) {
		// A null location turns user location display off rather than moving the camera.
		if (location == null) {
			layoutVars.noUserLocation();
		}
		else {
			if (layoutVars.map != null) {		
				// Only the first fix after a location request moves the camera; later fixes leave
				// the camera alone.
				if (userzoomSet) {
					userzoomSet = false;
					
					//define view boundaries
					_compositeBounds.setUser(location);
					_compositeBounds.setCenterPoint(location);
					
					moveToBounds(location);
				} 
			}
		}
	}
	/**
	 * true hides the bullseye at once. false starts a timer that hides it every 4400 ms on the UI
	 * thread, because Timer runs its tasks on a background thread. Any earlier timer is cancelled
	 * first, so only one runs.
	 */
	public void hideBullseye(boolean hide) {
		
		if (hide) {
			layoutVars.bullseye.setVisibility(View.INVISIBLE);
		}
		else {			
			if (timer != null) { timer.cancel(); }
			timer = new Timer();
			timer.scheduleAtFixedRate( new TimerTask() {

					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {
								layoutVars.bullseye.setVisibility(View.INVISIBLE);
							}
						});
					}
				}, 4400 ,4400);			
		}
	}
	/**
	 * v may be null when this is called from openActivityForResult only to restore a normal map.
	 */
	private void toggleMaptype(final View v, final int maptype) {
		layoutVars.toggleMaptype(v, maptype);
		layoutVars.setMapType(this, maptype);		
	}
	/**
	 * The map size comes from the display metrics, so the target size is known even before layout.
	 * Invalid visible bounds are passed to displayBounds as null, and a result that is not valid
	 * leaves the camera where it is. The padding of 80 is in pixels.
	 */
	public void moveToBounds() {
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);		
		SizeObject screenRatio = Screen.layout(dm);
		SizeObject mapsize = ResizeOnScreen.mapSize(screenRatio);
						
		if (layoutVars.map != null) {
			VisibleRegion vr = layoutVars.map.getProjection().getVisibleRegion();
			LatLngBounds visibleBounds = vr.latLngBounds;
			 if (!MapHelpers.validMapBounds(visibleBounds)) {
				 visibleBounds = null;
			 }
			 LatLngBounds ok = _compositeBounds.displayBounds(visibleBounds);
			 if (MapHelpers.validMapBounds(ok)) {
				 layoutVars.map.moveCamera(CameraUpdateFactory.newLatLngBounds(ok, mapsize.getIntWidth(), mapsize.getIntHeight(), 80));
			 }
		}
	}
	/**
	 * Works like moveToBounds(), but the given location is also included in the displayed bounds.
	 */
	public void moveToBounds(LatLng location) {
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);		
		SizeObject screenRatio = Screen.layout(dm);
		SizeObject mapsize = ResizeOnScreen.mapSize(screenRatio);
						
		if (layoutVars.map != null) {
			VisibleRegion vr = layoutVars.map.getProjection().getVisibleRegion();
			LatLngBounds visibleBounds = vr.latLngBounds;
			 if (!MapHelpers.validMapBounds(visibleBounds)) {
				 visibleBounds = null;
			 }
			 LatLngBounds ok = _compositeBounds.displayBounds(location, visibleBounds);
			 if (MapHelpers.validMapBounds(ok)) {
				 layoutVars.map.moveCamera(CameraUpdateFactory.newLatLngBounds(ok, mapsize.getIntWidth(), mapsize.getIntHeight(), 80));
			 }
		}
		
		// A bullseye left visible by a child screen is scheduled to hide through the timer path.
		if (layoutVars.bullseye.getVisibility() == View.VISIBLE) {
			//long time range
			boolean flag = false;
			hideBullseye(flag);
		}
		
	}
	/**
	 * The menu key dismisses an open quick action only when the action menu has entries. The key
	 * event always goes on to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    switch (keyCode) {
	        case KeyEvent.KEYCODE_MENU:
				if (activateActionMenu()) {
		        	if (layoutVars.quickAction != null) {
		        		layoutVars.quickAction.visible = false;
		        		layoutVars.quickAction.dismiss();		
		        	}
		        }
		        break;
											
	    }
	    
	    return super.onKeyDown(keyCode, event);
	}	
	public boolean activateActionMenu() {
		boolean active = false;
		if (layoutVars.actionMenuCount > 0) { active = true;}

		return active;
	}
	/**
	 * Every child screen returns here. clear starts true so the bullseye is hidden, unless a
	 * zoom-onto-point branch keeps it visible for the refresh that follows in onResume.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
		    
	    // Check which request we're responding to
		layoutVars.quickActionRelease();
		
	    boolean clear = true;
			
		// googleServices decides whether this result is the screen's to handle. Past this point,
		// data is read without a null check.
		boolean toHandle = layoutVars.googleServices(this, requestCode, resultCode, data);
		if (toHandle) {	
			String action = data.getStringExtra("ACTION");
			if(requestCode == ActionStrings.ACTIVITYRESULT_ROUTELIST) {
				if (action.equalsIgnoreCase("CANCEL") ) {
					layoutVars = layoutVars.polyLineVars.noRoute(layoutVars);
					//bounds
					_compositeBounds.removeRouteBounds();					
				} 
				else {
					// A zoom action must be longer than 8 characters. Characters 6 up to the last
					// one are taken as the inner text: for "$MP|Z[abc]" the inner text is "abc".
					// It must split into exactly 3 parts, of which the first two are latitude and
					// longitude.
					if (Strings.stringOk(action)) {
						if (action.length() > 8) {
							
							boolean ok = action.substring(0, 6).equals("$MP|Z[");
							String centerPoint = action.substring(6, action.length()-1);	
										
							String[] split = Strings.split(centerPoint);
							if (split.length == 3) {

								double latitude = Double.parseDouble(split[0]);	
								double longitude = Double.parseDouble(split[1]);

								// zoomPoint is used by setUpMapIfNeeded only while
								// centerpointBoundsZoom is true.
								_compositeBounds.zoomPoint = new LatLng(latitude, longitude);	
								
								centerpointBoundsZoom = true;

								clear = false;
							}
						}
					}
				}	
			}
			else if (requestCode==ActionStrings.ACTIVITYRESULT_PAGE) {
				
				Class<?> toOpen = ActionStrings.activityToOpen(action);				
				
				if (toOpen != null) {
					// An action aimed back at this map is stored for the next updateMarkers, and
					// the camera zooms onto its point when it has a position. Any other target is
					// dispatched normally.
					if (toOpen.equals(MappingActivity.class)) {
						mapVars.pointAction = MapHelpers.processMapAction(action);	
						if ( mapVars.pointAction != null) {
							_compositeBounds.setPoint(mapVars.pointAction.position());
							
							mapVars.mapAction = action;						
							
							if ( mapVars.pointAction.hasPosition()) {
								_compositeBounds.zoomPoint = mapVars.pointAction.position();
								centerpointBoundsZoom = true;
								clear = false;
							}
						}
					}
					else {
						actionHandling(action);
						
					}
				}							
			}
			else if (requestCode==ActionStrings.ACTIVITYRESULT_LIST || requestCode==ActionStrings.ACTIVITYRESULT_HISTORY) {
				// The returned list replaces the current points, then the markers are refreshed
				// and the camera is refit.
				List<PointObj> points = data.getParcelableArrayListExtra("MAPPOINTS");
				if (points != null) {			
					mapVars.mapPoints = points;	

					if( updateMarkers()) {
							moveToBounds();							
					};					
				}
			}
			else if (requestCode==ActionStrings.ACTIVITYRESULT_OPTIONS) {
				_townId = MobApp.options.selectionTownId();
				LatLng coordinates = MobApp.options.selectionCoordinates();

				// The new town's coordinates are zoomed onto only when Proximity accepts them.
				if (Proximity.verifyCenterpoint(coordinates)) {
					_compositeBounds.zoomPoint = coordinates;
					centerpointBoundsZoom = true;
					clear = false;
				}	
				
				boolean handicap = MobApp.options.switchHandicap;
				// The menu bar is rebuilt only when the handicap option has actually changed.
				if (MappingActivity.this.handicap != handicap) {
					MappingActivity.this.handicap = handicap;
					
					layoutVars.concordMenuBar();				
				}
				
			}	
			else if (Strings.stringOk(action)) {
				if(preprocessReturn(action)) {
					actionHandling(action);
				}
			}
		}		
		if (clear) {
			hideBullseye(clear);
		}
	}
	/**
	 * A new directions action first removes any drawn route and its bounds, so two routes never
	 * overlap. It always returns true.
	 */
	private boolean preprocessReturn(final String action) {
		if (ActionStrings.containsDirections(action)) {
			
			if (layoutVars.polyLineVars.routeDrawn) {
				_compositeBounds.removeRouteBounds();
				
				layoutVars = layoutVars.polyLineVars.noRoute(layoutVars);
			}
		}		
		
		return true;
	}
	/**
	 * The action goes back to the caller under "ACTION", with RESULT_OK or RESULT_CANCELED. It
	 * always returns true, so callers go straight on to goBack.
	 */
	private boolean callback(final String action, boolean passResult) {		
    	//send intent back
    	Intent intent = new Intent();
    	
    	if (passResult) {
    		intent.putExtra("ACTION", action);
    		setResult(RESULT_OK, intent);
    	}
    	else {
    		intent.putExtra("ACTION", action);
    		setResult(RESULT_CANCELED, intent);
    	}
    	
		return true;
	}
	@Override
	public void onBackPressed() {
		String action = "BACK";
		if(callback(action, false)) {
			goBack();
		}
	}
	/**
	 * The quick action is released and the screen record cleared before finish().
	 */
	private void goBack() {
		layoutVars.quickActionRelease();

    	MobApp.clearScreen();
    	
	    finish();		
	}
	public void onClick(View v) {
	
		// The view id is both the action lookup key and, for switch buttons, the base of an offset
		// lookup.
		int uid = v.getId();
		
		String action = ActionStrings.fromInt(uid, layoutVars.actions);	
		
		// The GPX button's action depends on the loaded track, not on the static mapping.
		if (uid == _gpxIcon && layoutVars.hasGpx) {
			action = layoutVars.polyLineVars.gpxAction;
		}
		
		if (Strings.stringOk(action)) {
			MobApp.hitAction("button", action + " => " + v.getContentDescription());	
		}				
		
		
		// Filter switches resolve a second action at id + 10 below zoom 9, or at id + 20 from zoom
		// 9 up. A switch with id u at zoom 10 reads the action mapped to u + 20.
		if (action.equalsIgnoreCase("$MP|X[SW0]") || action.equalsIgnoreCase("$MP|X[SW1]") || action.equalsIgnoreCase("$MP|X[SW2]") || action.equalsIgnoreCase("$MP|X[SW3]")) {
			
			int x = 10;
			CameraPosition mapsettings = layoutVars.map.getCameraPosition();
			if (mapsettings.zoom >= 9) {
				x = 20;
			}
			
			layoutVars.actionTag = uid;			
			
			action = ActionStrings.fromInt(uid + x, layoutVars.actions);
			
			//color=switch$ on off
			if (ActionStrings.containsColor(action)) {
				// When the toggle reports false, the color's markers are removed and the action is
				// blanked. Otherwise the color action goes on to actionHandling, which loads its
				// points.
				boolean removeSwitch = layoutVars.toggleMapFilter(uid);
				if (!removeSwitch) {
					if (layoutVars.map != null) {
						String gpxName = ActionStrings.colorAction(action);
						mapVars.removeColorMarkers(gpxName);
					}
					
					action="";
				}
			}
	    }
		
		if (action.equalsIgnoreCase("$MP|X[LOC]")) {
			//set bounds when user postion arrives

			if (!layoutVars.showUser) {
				userzoomSet = true;
				
				layoutVars.userLocation();				
			}
			else {
				userzoomSet = false;
				
				layoutVars.noUserLocation();
				
				_compositeBounds.removeUser();
			}	
        }	
		else if (action.equalsIgnoreCase("$MP|X[MAP]")) {
			toggleMaptype(v, GoogleMap.MAP_TYPE_NORMAL);
        }	
		else if (action.equalsIgnoreCase("$MP|X[MIX]")) {
			toggleMaptype(v, GoogleMap.MAP_TYPE_HYBRID);
        }	
		else if (action.equalsIgnoreCase("$MP|X[OFF]")) {
			toggleMaptype(v, GoogleMap.MAP_TYPE_NONE);
        }	
		else if (action.equalsIgnoreCase("$MP|X[TER]")) {
			toggleMaptype(v, GoogleMap.MAP_TYPE_TERRAIN);
        }
		else  if (Strings.stringOk(action)) {	
			actionHandling(action);
		}
	}
	/**
	 * Color actions start an off-thread point load. Every other action is matched by keyword, by
	 * menu type, or by the activity it names. Actions that name no activity go to contactActions.
	 */
	private void actionHandling(final String action) {
		String handledAction= null;
			if (Strings.stringOk(action, "$MP|C[".length()) && ActionStrings.containsColor(action)) {
				newObjects(ActionStrings.colorAction(action));
			}
			else {
				handledAction = action;
			}
		
			if (Strings.stringOk(handledAction)) {
				
				if (handledAction.equalsIgnoreCase("BACK")) {
		        	onBackPressed();
				}
				else if (handledAction.equalsIgnoreCase("NOACTION")) {
					
				}
		        else if (handledAction.equalsIgnoreCase("REINSTALL")) {
		        	if(callback("REINSTALL", true)) {
						goBack();
					}
		        }
		        else if (handledAction.equalsIgnoreCase("DOUPDATE")) {
		        	if(callback("DOUPDATE", true)) {
						goBack();
					}
		        }
		        else if (handledAction.equalsIgnoreCase("DOVERSION")) {
		        	if(callback("DOVERSION", true)) {
						goBack();
					}
		        }
				else {
					//finds menu type
					if (ActionStrings.actionMenu(handledAction)) {	
						layoutVars.actionMenu(handledAction);							
					}
					else {
						Class<?> toOpen = ActionStrings.activityToOpen(handledAction);		
						
						// A map action is only stored here. It is drawn by processSetAction and
						// processRouteAction at the next updateMarkers.
						if (toOpen != null && toOpen.equals(MappingActivity.class)) {
							mapVars.pointAction = MapHelpers.processMapAction(handledAction);	
							if ( mapVars.pointAction != null) {
								mapVars.mapAction = handledAction;
							}							
						}
						else if (toOpen != null && !toOpen.equals(MappingActivity.class)) {

							// Home, Diaporama and Main targets are not opened from here. The
							// action is returned to the caller and this screen closes.
							if (toOpen.equals(HomeActivity.class)) {
								if(callback(handledAction, true)) {
									goBack();
								}
							}
							else if (toOpen.equals(DiaporamaActivity.class)) {
								if(callback(handledAction, true)) {
									goBack();
								}
							}
							else if (toOpen.equals(HistoryActivity.class)) {
								int requestCode = ActionStrings.ACTIVITYRESULT_HISTORY;
								openActivityForResult(toOpen, handledAction, requestCode);									
							}
							else if (toOpen.equals(OptionsActivity.class)) {
								int requestCode = ActionStrings.ACTIVITYRESULT_OPTIONS;
								openActivityForResult(toOpen, handledAction, requestCode);
							}
							else if (toOpen.equals(PageActivity.class)) {
								int requestCode = ActionStrings.ACTIVITYRESULT_PAGE;
								openActivityForResult(toOpen, handledAction, requestCode);							
							}
							else if (toOpen.equals(WebPageActivity.class)) {
								//http connection
								boolean alert = true;
								// The web page opens only when Network.checkNetworkOk passes.
								// alert is passed as true to that check.
								if (Network.checkNetworkOk(this, alert)) {

									int requestCode = ActionStrings.ACTIVITYRESULT_WEBPAGE;
									openActivityForResult(toOpen, handledAction, requestCode);
								}
							}
							else if (toOpen.equals(MenuListActivity.class)) 
							{
								// When the map was reached from the menu list, going back is
								// enough. Otherwise the caller receives the action.
								if (layoutVars.menulist) {
									onBackPressed();
								}
								else {
									if(callback(handledAction, true)) {
										goBack();
									}
								}

							}
							else if (toOpen.equals(ListActivity.class))
							{
								// "$ML" actions show the route list when a route is drawn, and the
								// map points list otherwise.
								if (handledAction.substring(0,3).equalsIgnoreCase("$ML")) {
									if (layoutVars.polyLineVars.routeDrawn) {
										String point = layoutVars.polyLineVars.directions.getEndDescription();	
										
										openRouteActivityForResult(point);										
									}
									else {
										int requestCode = ActionStrings.ACTIVITYRESULT_LIST; 
										openActivityForResult(toOpen, handledAction, requestCode);
									}
								}
								else if (layoutVars.promo || layoutVars.agenda) {
									onBackPressed();
								}
								else {
									if(callback(handledAction, true)) {
										goBack();
									}
								}
							}
							else if (toOpen.equals(MainActivity.class))
							{
								if (callback(handledAction, true)) {
									goBack();
								}
							}
				        }
				        else {
				        	ActionStrings.contactActions(handledAction, this);						        	
				        }
					}		
				}    	
			} 
	}
	/**
	 * The bullseye is shown while the child screen is open. An empty map type is reset to normal
	 * first, which requires a map. A "$ML" action opens only with a non-empty section-free point
	 * list; otherwise a popup explains why.
	 */
	public void openActivityForResult(final Class<?> toOpen, final String action, final int requestCode) {
			blockzoom = true;
			userzoomSet = false;
			
		    layoutVars.bullseye.setVisibility(View.VISIBLE);
			
			if (layoutVars.map.getMapType() == GoogleMap.MAP_TYPE_NONE) {
				toggleMaptype(null, GoogleMap.MAP_TYPE_NORMAL);					
			}
			
			Intent intent = IntentActions.openActivityForResult(toOpen, action, this);
			boolean canOpen = true;
			
			if (action != null) { 			
				if (action.length() > 3) {
					if (action.substring(0,3).equalsIgnoreCase("$ML")) {
						
						List<PointObj> points = PointHelper.removeSections(mapVars.mapPoints);
						if (points != null && points.size() > 0) {
							intent.putParcelableArrayListExtra("MAPPOINTS", (ArrayList<? extends Parcelable>)points);
						}
						else {
							canOpen = false;
							Dialogs.popupOK(Lang.str(Lang.INFO_TITLE_MAPPOINTSLIST), Lang.str(Lang.INFO_TXT_MAPPOINTSLIST), this);							
						}						
					}					
				}
			}
			// Tells the child screen it was opened from the map, with optional handicap and
			// proximity flags.
			intent.putExtra("PARENT", "MAP");
			if (MobApp.options.switchHandicap) {
				intent.putExtra("HANDICAP", "HANDICAP");
			}		
			if (Strings.stringOk(_townId)) {
				intent.putExtra("PROXIMITY", "PROXIMITY");
			}
			
			if (canOpen) {
				startActivityForResult(intent, requestCode);
			}					
	}
	/**
	 * Opens the route list, passing the drawn routes converted to RouteData under "ROUTEDATA". The
	 * route list's result is handled in the ACTIVITYRESULT_ROUTELIST branch of onActivityResult.
	 */
	public void openRouteActivityForResult(final String point) {
		blockzoom = true;
		userzoomSet = false;
		
		layoutVars.bullseye.setVisibility(View.VISIBLE);
		
		if (layoutVars.map.getMapType() == GoogleMap.MAP_TYPE_NONE) {
			toggleMaptype(null, GoogleMap.MAP_TYPE_NORMAL);					
		}

		int requestCode = ActionStrings.ACTIVITYRESULT_ROUTELIST;
		
		Class<?> toOpen = RouteActivity.class; 			
		
		Intent intent = IntentActions.openActivityForResult(toOpen, point, this);
	

		ArrayList<RouteData> data = RouteHelpers.dataObjects(layoutVars.polyLineVars.routes);

		intent.putParcelableArrayListExtra("ROUTEDATA", data);

		startActivityForResult(intent, requestCode);				
	}
	@Override
	public void onCameraChange(CameraPosition cp) {
		// The first change records the reference position and runs a points update with deltaZoom
		// -1 and no position change.
		if (_currentPosition == null) {
			_currentPosition = cp;
			pointsUpdate(-1, false, cp);
			concordzoom();
		}
		else {	
			concordzoom();
			
			if (layoutVars.followMeLocationSource != null) {
				//user loation for map boundaries				
				if (layoutVars.followMeLocationSource.userUpdate) {
					if (layoutVars.followMeLocationSource.mUserlocation != null) {
						// The follow-me user location, when it reports an update, is fed into the
						// bounds.
						_compositeBounds.setUser(layoutVars.followMeLocationSource.mUserlocation);	
					}
				}
			}
			int distance = Distance.distance(_currentPosition.target, cp.target);			
			float previousZoom = _currentPosition.zoom;
			// _currentPosition is replaced only on a large enough move, so small pans add up
			// against the older reference.
			boolean deltaC = Distance.isDeltaMap(previousZoom, distance);			
					if (deltaC) {
						_currentPosition = cp;
					} 
					
					int deltaZ = Distance.isZoomChange(previousZoom, cp.zoom);
					pointsUpdate(deltaZ, deltaC, cp);
		}				
	}
	/**
	 * One-shot correction, run only when the concordzoom flag is set. The zoom is truncated, so
	 * 8.7 becomes 8, and then passed through zoomOk. If the custom tile provider has no tile at
	 * the center, the camera jumps to the "zoomzero" setting position when that parses.
	 */
	private void concordzoom() {
		if (layoutVars.concordzoom) {
			layoutVars.concordzoom = false;
			
			CameraPosition mapsettings = layoutVars.map.getCameraPosition();
		
			int zoom = (int) mapsettings.zoom;
			zoom = CustomMapTileProvider.zoomOk(zoom);
			
			LatLng centerpoint = new LatLng(mapsettings.target.latitude, mapsettings.target.longitude);
			int x = (int)TileCalc.x(centerpoint.latitude, centerpoint.longitude, zoom);
			int y = (int)TileCalc.y(centerpoint.latitude, zoom);
		
			LatLng target = mapsettings.target;
			if (!CustomMapTileProvider.hasTile(x, y, zoom)) {
				LatLng position = Strings.convertStringToLatLng(((MobApp)MobApp.getContext()).appSetting("zoomzero"));
				if (position != null) { target = position; }
			}
			
			CameraUpdate upd = CameraUpdateFactory.newLatLngZoom(target, zoom);
			layoutVars.map.moveCamera(upd);			
		}
    }
	/**
	 * Only the current camera zoom is read here. At or above ZOOMZEROZOOM with a zoom-zero marker
	 * present, the normal markers are restored. Below it, the zoom-zero marker is placed. At zoom
	 * 7 or more with no zoom-zero marker, nothing happens.
	 */
	public void pointsUpdate(int deltaZoom, boolean deltaPosition, CameraPosition position) {
		float currentZoom = layoutVars.map.getCameraPosition().zoom;
		
		if (currentZoom >= ZOOMZEROZOOM && mapVars.zoomzeroMarkerId != null) {
			
			if(mapVars.pointsUpdate(currentZoom)) {
				if (mapVars.mapPoints.size() > 0) {
					updateMarkers();
				}
				mapVars.zoomzeroMarkerId = null;
			}
		}
		else {
			if (currentZoom < ZOOMZEROZOOM) {
			
				if(mapVars.pointsUpdate(currentZoom)) {
					mapVars.zoomzeroSet(this);
				}
			}	
		}	
	}
	@Override
	public void onInfoWindowClick(Marker marker) {
		String markerId = marker.getId();
		// The zoom-zero marker animates the camera to its position at ZOOMZEROZOOM. Any other
		// marker is matched against mapPoints by marker id.
		if (markerId.equals(mapVars.zoomzeroMarkerId)) {
			CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(mapVars.zoomzero().position())
				.zoom(ZOOMZEROZOOM)
				.build();
			layoutVars.map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		}
		else {
			int length = mapVars.mapPoints.size();

			for (int i=0; i<length; i++) {
				PointObj point =  mapVars.mapPoints.get(i);
				
				if (markerId.equals(point.getMarkerId())) {
					
					String action = point.getAction();
					
					// The first matching point with a non-empty action is handled and the search
					// stops. Matches without an action are skipped.
					if(Strings.stringOk(action)) {
						
						MobApp.hitAction("marker", action + " => " + point.title);
						
						actionHandling(action);	
						
						return;
					}	
				}
			}
		}
	}	
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning true stops the map's default marker handling, so the camera stays put and only
		// the info window opens.
		marker.showInfoWindow();
		return true;
	}
	@Override
	public void onMapClick(LatLng point) {

	}
	@Override
	public void onCancel() {
		layoutVars.polyLineVars.onCancel();
	}
	private void processRouteAction() {
		// mapAction is consumed here so the same route request is not processed twice.
		layoutVars = layoutVars.polyLineVars.processRouteAction(this, mapVars.mapAction, layoutVars);
		
		mapVars.mapAction = null; 
	}
	@Override
	public void onRoutesError() {
		layoutVars = layoutVars.polyLineVars.noRoute(layoutVars);
	}
	@Override
	public void onRoutesReceived(List<Route> routes, String status) {
		// canDisplayRoute sets showRoute. Route bounds arrive as Coordinates and are converted to
		// LatLng for CompositeBounds.
		layoutVars = layoutVars.polyLineVars.canDisplayRoute(routes, layoutVars);
		if (layoutVars.polyLineVars.showRoute) {
			layoutVars = layoutVars.polyLineVars.displayRoute(this, layoutVars);
			layoutVars.concordTileOverlay();
			
			//routeBounds
			if (layoutVars.polyLineVars.routeBounds != null) {
				Coordinates nE = layoutVars.polyLineVars.routeBounds.getNortheast();
				Coordinates sW = layoutVars.polyLineVars.routeBounds.getSouthwest();
			
				_compositeBounds.setRouteBounds(new LatLng(nE.getLatitude(), nE.getLongitude()), new LatLng(sW.getLatitude(), sW.getLongitude()));
			
				moveToBounds();	
			}			
		}			
	}
	
	private void processSetAction() {

		// A requested GPX replaces the old GPX bounds. A fiche id found in the action is stored
		// for processAssociatedPoints, which runs later in the same updateMarkers.
		if (mapVars.mapAction != null) {		
			layoutVars = layoutVars.polyLineVars.processSetAction(this, layoutVars, mapVars.mapAction);
			
			if (layoutVars.polyLineVars.gpxRequested) {
				_compositeBounds.removeGpxBounds();
			}
			
			String ficheId = MapHelpers.ficheId(mapVars.mapAction);
			if (Strings.stringOk(ficheId)) {
				layoutVars.polyLineVars.associatedPointsRef = ficheId;
			}
		}		
	}
	@Override
	public void onGpxProcessingError() {
		layoutVars = layoutVars.polyLineVars.noGpx(layoutVars);			
	}
	@Override
	public void onGpxProcessingCompleted(Gpx gpx) {
		
		// canDisplayGpx sets showGpx. The track's max and min bounds are added before the camera
		// moves.
		layoutVars = layoutVars.polyLineVars.canDisplayGpx(gpx, layoutVars);
		if (layoutVars.polyLineVars.showGpx) {	
			layoutVars = layoutVars.polyLineVars.displayGpx(layoutVars);
			layoutVars.concordTileOverlay();
			//gpxBounds
			_compositeBounds.setGpxBounds(layoutVars.polyLineVars.gpx.maxBounds(), layoutVars.polyLineVars.gpx.minBounds());
	
			moveToBounds();
		}
	}	
	/**
	 * Requires Google Play services. On the first call the map is only fetched and initialised.
	 * Later calls refresh the markers and move the camera, consuming a pending zoomPoint once, or
	 * falling back to the combined bounds.
	 */
	private void setUpMapIfNeeded() {
		
		if (layoutVars.hasGooglePlayInstalled) {			
			if (layoutVars.map == null) {
				SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(Resource.idmap());
		        layoutVars.map = supportMapFragment.getMap();
		        layoutVars.initMap(this);
			}
			else {
				layoutVars.setUpMapIfNeeded(this);	
				if (updateMarkers()) {				
					
					if (centerpointBoundsZoom) {
						LatLng point = _compositeBounds.zoomPoint;
						_compositeBounds.zoomPoint = null;
						centerpointBoundsZoom = false;
						
						if (point != null) {
							moveToBounds(point);
						}
					}
					else {				
							moveToBounds();
					}
					
					if (blockzoom) {
						blockzoom = false;
					}
			
				}
				
				// User location display is restarted after a refresh if it was on.
				if (layoutVars.showUser) {
					layoutVars.userLocation();
				}
			}
		}
	}
	/**
	 * The screen ratio is stored before any marker is added, because addMarker scales with it. The
	 * map is prepared before layoutVars.buildScreen, and the content view is set only when that
	 * call succeeds or Play services are missing. It returns true on every path.
	 */
	private	boolean buildScreen() {
       
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);		
		SizeObject screenRatio = Screen.layout(dm);
		mapVars.ratio = screenRatio.ratio;
	
		//inflate layout
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout rl = (RelativeLayout) inflater.inflate(Resource.activity_map(), null);

		layoutVars.mapcontainer = (RelativeLayout) rl.findViewById(Resource.idmapcontainer());
		
		setUpMapIfNeeded();

		String screenId = _id;
		
		String section = null;
		// A null section loads the screen's action mapping; the "logo" section supplies at most
		// its first entry for the header.
		List<NdbViewObject> list = DatabaseNdbDetails.hasviewObjects(screenId, section);	
			if (list != null && list.size() > 0) {
				layoutVars.actions = ActionStrings.actionmapping(layoutVars.actions, list);
			}					
		section = "logo";
		NdbViewObject logo = null; 
		list = DatabaseNdbDetails.hasviewObjects(screenId, section);	
			if (list != null && list.size() > 0) {
				logo = list.get(0);
			}	
			
		RelativeLayout header = (RelativeLayout) rl.findViewById(Resource.idheader());
		MapScreenElements.mapheader(this, header, logo, screenRatio);
		
		LinearLayout mapfooter = (LinearLayout) rl.findViewById(Resource.idmapfooter());
		MapScreenElements.mapfooter(this, mapfooter, screenRatio);

		if (!layoutVars.hasGooglePlayInstalled) {
			// Without Play services, the map fragment's view is torn down and the bare layout is
			// shown.
			SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(Resource.idmap());
			supportMapFragment.onDestroyView();

			setContentView(rl);
		}
		else {
			
			if (layoutVars.buildScreen(this, rl, screenRatio, screenId)) {
				layoutVars = layoutVars.polyLineVars.displayMessage(layoutVars);
				
				setContentView(rl);
			}
		}				
		
		return true;
	}
	/**
	 * Releases the quick action, then rescales the informer, filter buttons, menu bar and bullseye
	 * for the new display metrics. Each view is skipped when it is null.
	 */
	private void resizeScreen() {
		
		layoutVars.quickActionRelease();	
		
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);		
		SizeObject screenRatio = Screen.layout(dm);
		
		if (layoutVars.informer != null) {
			layoutVars.informer.resize(screenRatio);
		}
		
		if (layoutVars.mapfilterbuttons != null) {
			boolean transparency = false;
			EnumScreenElementIds idButtonType = EnumScreenElementIds.SE_MAPBOTTOMBUTTON;
			
			ArrayList<View> buttonarray = layoutVars.mapfilterbuttons.getTouchables();
			
			// Only ImageButtons among the touchable views are resized, each using its content
			// description as the button text.
			for (View view : buttonarray) {
				if (view instanceof ImageButton) {	
					ImageButton b = (ImageButton) view;								
					ResizeOnScreen.settextbutton((String)b.getContentDescription(), idButtonType, transparency, b, screenRatio);	
				}
			}		
		}
			
		if (layoutVars.menubar != null) {
			//resize linear layout menubar
			EnumScreenElementIds idGridType = EnumScreenElementIds.SE_MENU;		
			layoutVars.menubar = ResizeOnScreen.linearlayout(layoutVars.menubar, idGridType, layoutVars.menubarCount, screenRatio);
		}
		
		if (layoutVars.bullseye != null) {
			EnumScreenElementIds id = EnumScreenElementIds.SE_MAP_BULLSEYE;
			layoutVars.bullseye = ResizeOnScreen.resizeImageView(id, layoutVars.bullseye, screenRatio);			
		}			
	}
}
