/*
 * Holds the state of two map overlays, a GPX track and a directions route, and moves each through
 * request, result and drawing. A request method (gpxRequest, routeRequest) starts a background
 * task and sets the matching *Requested flag. When a result arrives, canDisplayGpx or
 * canDisplayRoute stores it and sets show*. displayGpx or displayRoute then adds the polyline to
 * layoutVars.map and sets *Drawn. displayMessage reads these flags to pick the informer text, so
 * each step updates the flags before calling it.
 */
package fr.obbetec.mod.map;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import fr.obbetec.app.activity.MappingActivity;
import fr.obbetec.app.language.Lang;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.distance.Distance;
import fr.obbetec.helper.maps.MapHelpers;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.actionstrings.ActionStrings;
import fr.obbetec.mod.googledirections.Route;
import fr.obbetec.mod.googledirections.RouteBounds;
import fr.obbetec.mod.googledirections.RouteDirections;
import fr.obbetec.mod.gpx.Gpx;
import fr.obbetec.mod.gpx.GpxHelper;
import fr.obbetec.mod.gpx.GpxTaskListener;
import fr.obbetec.mod.gpx.GpxTaskProcessingLine;
import fr.obbetec.mod.points.PointObj;
import fr.obbetec.task.googledirections.RouteHelpers;
import fr.obbetec.task.googledirections.Router;

import java.util.List;

public class PolyLineVars {
	public boolean gpxRequested;
	public boolean gpxDrawn;
	public boolean showGpx;

	public String gpxAction;
	public String associatedPointsRef;
	public Gpx gpx;
	public Polyline gpxLine;
	public boolean routeRequested;
	public boolean routeDrawn;
	public boolean showRoute;

	public RouteBounds routeBounds;
	public RouteDirections directions;
	public GpxTaskProcessingLine processingGpx;
	public Router router;
	public Polyline routeLine;
	public List<Route> routes;
	
	
	/**
	 * Cancels both background tasks whenever they exist, whatever the flags say.
	 */
	public void onCancel() {
		if (processingGpx!=null) processingGpx.cancel(false);
		if (router!=null) router.cancel() ;
	}
	/**
	 * Unlike onCancel, cancels a task only while its result is still awaited, which is when its
	 * *Requested flag is set.
	 */
	public void onStop() {
		if (gpxRequested && processingGpx!=null) processingGpx.cancel(false);
		if (routeRequested && router!=null) router.cancel() ;
	}

	
/**
 * Starts a GPX load only when mapAction yields a usable file reference that differs from the
 * loaded track's fileRef. The same reference keeps the current track and leaves gpxAction
 * unchanged.
 */
public LayoutVars processSetAction (Context context, LayoutVars layoutVars, String mapAction) {
  String fileRef=MapHelpers.ficheId(mapAction);
  if (Strings.stringOk(fileRef)) {
    boolean newRequest=true;
    if (gpx!=null) {
	    String currentRefId=gpx.fileRef();
	    if (fileRef.equals(currentRefId)) newRequest=false;
    }

    if (newRequest) {
      gpxAction=MapHelpers.pageAction(mapAction);
      layoutVars=gpxRequest(context, layoutVars, fileRef);
    }
  }
  return layoutVars;
}

public LayoutVars processRouteAction (MappingActivity context, String actionString, LayoutVars layoutVars) {

if(actionString!=null) {
 // Reset first, so an action without a marker or without directions leaves the route hidden.
 showRoute=false;
 PointObj targetMarker=null;

	targetMarker=MapHelpers.processMapAction(actionString);
  
  if (targetMarker!=null && ActionStrings.containsDirections(actionString)) {
	 // The app setting "zoomzero" is parsed as the plan's reference point. It is the fallback
	 // origin below.
	 LatLng initialUserLoc=Strings.convertStringToLatLng (((MobApp)MobApp.getContext()).appSetting("zoomzero"));

 // The previous query is cancelled and any drawn route is cleared before the new directions
 // replace them.
 if (router!=null) router.cancel() ;
 layoutVars=noRoute(layoutVars);
      showRoute=true;

  LatLng userLoc;
  String textUserLoc="Vos coordonnées géolocalisées";
  userLoc=MapHelpers.retreiveUserLoc();
  
//rayon 2.25 kms autour du point de référence du plan
  boolean userWithinRange=Distance.inRange(userLoc,  initialUserLoc, 2.25);
  // For example, a user 3 km from the reference point is replaced by the reference point itself,
  // with a label marking it as not geolocated.
  if (!userWithinRange) {
    textUserLoc="PointObj fictif sur plan";
    userLoc=initialUserLoc;
  }

  directions=new RouteDirections(userLoc, targetMarker.position(), textUserLoc, actionString);

	// Without a map, no query starts and showRoute stays true from above.
	if (layoutVars.map!=null) {
	// Any earlier query was cancelled above, so a new one starts. showRoute then reflects whether
	// the new request actually started.
	if (!routeRequested) {
	layoutVars=routeRequest (context, layoutVars);
      	showRoute=routeRequested;
	}
	}
  
  }
}

return layoutVars;
}

//Route
public LayoutVars displayMessage(LayoutVars layoutVars) {
	// Priority order: route pending, route ready, GPX pending, GPX ready. The last three share one
	// text. With no flag set, the message is cancelled. Without an informer, nothing happens.
	if (layoutVars.informer!=null) {
	if (routeRequested) layoutVars.informer.userInform(Lang.str(Lang.INFO_TXT_RETRIEVERTE));
	else
	if (showRoute) layoutVars.informer.userInform(Lang.str(Lang.INFO_TXT_INFOTRANSFORMRTE));

	else 
	if (gpxRequested) layoutVars.informer.userInform(Lang.str(Lang.INFO_TXT_INFOTRANSFORMRTE));
	else
	if (showGpx) layoutVars.informer.userInform(Lang.str(Lang.INFO_TXT_INFOTRANSFORMRTE));
	else layoutVars.informer.userInformCancel();
		
	}
	return layoutVars;
}

//Route
public LayoutVars canDisplayRoute (List<Route> routes, LayoutVars layoutVars) {

// All route flags are reset before the result is examined, so a null result ends with nothing
// shown.
routeRequested=false;
showRoute=false;
routeDrawn=false;
this.routes=null;

	if (routeDrawn || routeLine!=null) removeRoute();
	if (routes!=null) {
		showRoute=true;
		this.routes=routes;
	layoutVars=displayMessage(layoutVars);
	}
  else 	layoutVars=noRoute(layoutVars);
	
	return layoutVars;
	
	}


//Route
public LayoutVars displayRoute (Context context, LayoutVars layoutVars) {
	// Draws only after canDisplayRoute has set showRoute. Clearing it here means a second call
	// draws nothing more.
	if (layoutVars.map!=null && showRoute) {
	PolylineOptions poly=RouteHelpers.polylineOptions (routes, context);
	if (poly!=null) {
		// The flags change before displayMessage, so the message moves past the "ready" state.
		showRoute=false;
		routeDrawn=true;
		
	layoutVars=displayMessage(layoutVars);

	routeLine=layoutVars.map.addPolyline(poly);		
	// The bounds are kept from the same routes that produced the polyline.
	routeBounds= RouteHelpers.routeBounds(routes);
	}
	}
	return layoutVars;
}

//Route
public LayoutVars routeRequest (MappingActivity context, LayoutVars layoutVars) {
	// Needs directions to be non-null, since they are dereferenced without a check. routeRequested
	// is set before displayMessage so the "retrieving" text shows.
	routeBounds=null;
	routeRequested=false;
	if (directions.directionsOk()) {
		routeRequested=true;
		layoutVars=displayMessage(layoutVars);

	router=new Router(context);
	router.query(directions.routeQuery());
	}
	return layoutVars;
}


//Remove Route
public LayoutVars noRoute(LayoutVars layoutVars) {
	// removeRoute returns true unconditionally, so this block runs on every call.
	if (removeRoute()) {
		routeRequested=false;
		showRoute=false;
		directions=null;
		layoutVars=displayMessage(layoutVars);
	}
	return layoutVars;
}

public boolean removeRoute() {
	routes=null;
	if (routeLine!=null) routeLine.remove();
	routeDrawn=false;
	return true;
}

	
//GPX
public LayoutVars gpxRequest (Context context, LayoutVars layoutVars, String fileRef) {
// The current track is cleared and any pending task cancelled even when no new load follows.
LayoutVars layoutVars_=noGpx(layoutVars);
    	
  boolean sourceFile=GpxHelper.hasSourcefile(fileRef);
  
  if (sourceFile) {
    gpxRequested=true;
 layoutVars_=displayMessage(layoutVars_);   
    // The context must implement GpxTaskListener, or this cast throws ClassCastException.
    processingGpx=new GpxTaskProcessingLine((GpxTaskListener) context);
    processingGpx.execute(fileRef);
  }
return layoutVars_;
}

public LayoutVars noGpx(LayoutVars layoutVars) {
	
// removeGpx updates the menu bar. The flag and menu bar are set again here before the pending task
// is cancelled.
LayoutVars layoutVars_=removeGpx(layoutVars);
	layoutVars_.hasGpx=false;
	layoutVars_.concordMenuBar();

	gpxRequested=false;

	layoutVars_=displayMessage(layoutVars_);

	if (processingGpx!=null) processingGpx.cancel(false);
	processingGpx=null;
	
	return layoutVars_;
}

public LayoutVars removeGpx (LayoutVars layoutVars) {
layoutVars.hasGpx=false;
layoutVars.concordMenuBar();
// The polyline is taken off the map, but the gpxLine field keeps its reference.
if (gpxLine!=null) gpxLine.remove();

	gpxDrawn=false;
	showGpx=false;
	
	gpx=null;
	
  return layoutVars;
}

/**
 * Receives a task result. It clears the pending task and keeps the track only when it has points.
 */
public LayoutVars canDisplayGpx (Gpx gpx, LayoutVars layoutVars) {	
layoutVars.hasGpx=false;
layoutVars.concordMenuBar();

	gpxRequested=false;

	processingGpx=null;
  
  showGpx=false;
  gpxDrawn=false;
	  
  	if (gpx!=null) {
    boolean status=gpx.gpxHasPoints();
  if (status) {
  this.gpx=gpx;
	showGpx=true;
  }
  else gpx=null;
}

	if (gpx==null) {
	layoutVars=displayMessage(layoutVars);
	}

	return layoutVars;
}

//GPX
public LayoutVars displayGpx (LayoutVars layoutVars) {
	// Like displayRoute, it draws once per accepted result, then flips showGpx to gpxDrawn. hasGpx
	// is set for the menu bar.
	if (layoutVars.map!=null && showGpx) {
	showGpx=false;
	gpxDrawn=true;

	layoutVars.hasGpx=true;
	layoutVars.concordMenuBar();
    
	layoutVars=displayMessage(layoutVars);

	PolylineOptions line=gpx.options();
	gpxLine=layoutVars.map.addPolyline(line);
	}
  return layoutVars;
}


}
