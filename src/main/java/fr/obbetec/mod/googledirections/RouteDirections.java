package fr.obbetec.mod.googledirections;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.distance.Distance;
import fr.obbetec.task.googledirections.RouteQuery;
import fr.obbetec.task.googledirections.RouteQueryOptions;

/**
 * A route request from the map: origin (the user or the plan's reference point) with its label,
 * and the destination point with the action string that asked for it.
 */
public class RouteDirections
{

    private LatLng origin;
    private LatLng destination;
    private String originLabel;
    private String actionString;

    public RouteDirections(LatLng origin, LatLng destination, String originLabel, String actionString) {
        this.origin = origin;
        this.destination = destination;
        this.originLabel = originLabel;
        this.actionString = actionString;
    }

    /**
     * Both points must pass Distance.pointCheck (not null, not the (0,0) fallback).
     */
    public boolean directionsOk() {
        return Distance.pointCheck(origin) && Distance.pointCheck(destination);
    }

    /**
     * Origin to destination, driving, in the app's language.
     */
    public RouteQuery routeQuery() {
        RouteLocation start = new RouteLocation(originLabel, new Coordinates(origin.latitude, origin.longitude));
        RouteLocation end = new RouteLocation(getEndDescription(), new Coordinates(destination.latitude, destination.longitude));
        RouteQueryOptions options = new RouteQueryOptions();
        options.setLanguage(MobApp.options.switchLanguage ? RouteQueryOptions.ROUTE_LANGUAGE_EN : RouteQueryOptions.ROUTE_LANGUAGE_FR);
        return new RouteQuery(start, end, options);
    }

    /**
     * The destination is described by the action string that asked for the route.
     */
    public String getEndDescription() {
        return actionString;
    }
}
