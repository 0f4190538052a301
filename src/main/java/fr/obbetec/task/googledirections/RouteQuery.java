package fr.obbetec.task.googledirections;

import fr.obbetec.mod.googledirections.RouteLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Container to handle route query parameters. Only origin and destination
 * are <b>required</b> parameters. Optional parameters are <b>waypoints</b>
 * <b>travelMode</b>, <b>language</b> and <b>optimizeWaypoints</b>.</p>
 * <p>
 */
public class RouteQuery {

    /** Origin
     *  — <b>Origin</b> of route. */
    private RouteLocation origin;

    /** Destination
     *  — <b>Destination</b> of route. */
    private RouteLocation destination;

    /** Waypoints
     *  — <b>Waypoints</b> define a set of locations the route passes through between origin and destination. */
    private List<RouteLocation> waypoints;

    /** Options for this query */
    private RouteQueryOptions routeQueryOptions;


    /**
     * Waypoints start as an empty list rather than null.
     */
    public RouteQuery( RouteLocation origin, RouteLocation destination, RouteQueryOptions routeQueryOptions ) {

        /** Set origin */
        this.setOrigin(origin);

        /** Set destination */
        this.setDestination(destination);

        /** Waypoints */
        this.setWaypoints(new ArrayList<RouteLocation>());

        /** Set route options */
        this.setRouteQueryOptions(routeQueryOptions);
    }

    public RouteQuery(RouteLocation origin, RouteLocation destination, List<RouteLocation> waypoints, RouteQueryOptions routeQueryOptions) {

        /** Set origin */
        this.setOrigin(origin);

        /** Set destination */
        this.setDestination(destination);

        /** Waypoints */
        this.setWaypoints(waypoints);

        /** Set route options */
        this.setRouteQueryOptions(routeQueryOptions);
    }


    /**
     * Index 0 is the origin, 1 the destination, the rest are waypoints; e.g. [A,B,C,D] gives
     * origin A, destination B, waypoints [C,D].
     */
    public RouteQuery( List<RouteLocation> routeLocations, RouteQueryOptions routeQueryOptions ) {


        /** Set origin and destination */
        if (routeLocations.size() > 0){
            this.setOrigin(routeLocations.get(0));
            // With one location, origin and destination are the same point; an empty list leaves
            // both null.
            this.setDestination(routeLocations.get(0));
        }

        if (routeLocations.size() > 1){
            this.setDestination(routeLocations.get(1));
        }


        /** Waypoints */
        List<RouteLocation> waypoints = new ArrayList<>();
        for ( int k = 2; k < routeLocations.size(); k++ ) {

            waypoints.add(routeLocations.get(k));
        }
        this.setWaypoints(waypoints);

        /** Set route options */
        this.setRouteQueryOptions(routeQueryOptions);

    }


    /** RouteLocation **/

    public RouteLocation getOrigin() {
        return origin;
    }
    public void setOrigin(RouteLocation origin) {
        this.origin = origin;
    }

    public RouteLocation getDestination() {
        return destination;
    }
    public void setDestination(RouteLocation destination) {
        this.destination = destination;
    }

    public RouteQueryOptions getRouteQueryOptions() {
        return routeQueryOptions;
    }
    public void setRouteQueryOptions(RouteQueryOptions routeQueryOptions) {
        this.routeQueryOptions = routeQueryOptions;
    }

    public List<RouteLocation> getWaypoints() {
        return waypoints;
    }
    public void setWaypoints(List<RouteLocation> waypoints) {
        this.waypoints = waypoints;
    }
}
