/*
 * Turns a directions result into what a map screen needs, always reading only the first route and,
 * where legs are used, only its first leg. dataObjects builds an ordered list of RouteData rows
 * (start, one row per step, end), routeBounds hands back that route's map bounds, and
 * polylineOptions chains every step's polyline points into a single line to draw. The three
 * methods share no state and can be called in any order on the same list. Each returns null rather
 * than an empty result when the route data gives nothing to show.
 */
package fr.obbetec.task.googledirections;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.listadapter.route.RouteData;
import fr.obbetec.mod.googledirections.Coordinates;
import fr.obbetec.mod.googledirections.Leg;
import fr.obbetec.mod.googledirections.Route;
import fr.obbetec.mod.googledirections.RouteBounds;
import fr.obbetec.mod.googledirections.RouteLocation;
import fr.obbetec.mod.googledirections.Step;

import java.util.ArrayList;
import java.util.List;

public class RouteHelpers {


    /**
     * List from routes
     * @param routes - List - Routes options
     * @return ArrayList
     */
    public static ArrayList<RouteData> dataObjects(List<Route> routes) {

        // Rows are added in display order: origin first, then the steps, and the destination last.
        ArrayList<RouteData> dataObjects = new ArrayList<>();

        // Used for route start and finish
        RouteData dataObject = null;

        // With a null or empty routes list no row is built and dataObject stays null, so the size
        // check at the end turns the empty list into a null return.
        if (routes != null && routes.size() > 0) {

            // Legs
            List<Leg> legs;

            // Other routes in the list are ignored; only the first route's legs and steps are read
            // here.
            Route route = routes.get(0);

            // Leg
            legs = route.getLegs();

            if (legs != null && legs.size() > 0) {


                // Steps
                List<Step> steps;
                int stepcount;

                // Only the first leg is read, so with several legs the steps and destination of
                // later legs do not appear.
                Leg leg = legs.get(0);

                // Whole route distance and duration
                String distance = leg.getDistance().getText();
                String time     = leg.getDuration().getText();

                // The start row and the end row both carry the whole leg's distance and duration
                // text, not a per-step value.
                RouteLocation location = leg.getOrigin();

                // First step of the route - Start
                dataObject = new RouteData(
                        location.getName(),
                        distance,
                        time,
                        location.getCoordinates().getLatitude(),
                        location.getCoordinates().getLongitude()
                );

                // Route start mark
                if ( dataObject != null ) {
                    // The destination row is built next but held in dataObject and only added
                    // after the step loop, so it always comes last.
                    dataObjects.add(dataObject);
                }

                // Note that destination counts for one step too...the last one
                location = leg.getDestination();

                // Last step of the route - End
                dataObject = new RouteData(
                        location.getName(),
                        distance,
                        time,
                        location.getCoordinates().getLatitude(),
                        location.getCoordinates().getLongitude()
                );

                // Path
                steps = leg.getSteps();

                // If the leg has no steps list, the result is just the start and end rows; for
                // example three steps give five rows in all: start, three steps, end.
                if (steps != null) {

                    stepcount = steps.size();

                    if (stepcount > 0) {

                            Step    step;
                            boolean hasInstructions;
                            String  stepString;
                            RouteData stepDataObject;

                        // Parse all steps for this route
                        for (int i = 0; i < stepcount; i++) {

                            // Current step
                            step = steps.get(i);

                            // Step description or just verbal views
                            hasInstructions = false;
                            // A null instruction string is still passed on, and hasInstructions
                            // lets RouteData tell such a step apart from one with text.
                            stepString      = step.getInstructionString();

                            if (stepString != null) {
                                hasInstructions = true;
                            }

                            // Each step row is placed at the point where that step ends, not where
                            // it begins.
                            location        = step.getDestination();

                            // Step
                            stepDataObject = new RouteData(
                                    stepString,
                                    hasInstructions,
                                    step.getManeuver(),
                                    location.getCoordinates().getLatitude(),
                                    location.getCoordinates().getLongitude()
                            );

                            // Next step
                            if(stepDataObject != null){
                                dataObjects.add(stepDataObject);
                            }
                        }
                    }
                }
            }
        }

        if ( dataObjects != null ) {

            // Route end mark
            if ( dataObject != null ) {
                // This appends the held destination row after all the step rows.
                dataObjects.add(dataObject);
            }

            // Only a list that ended up with no rows at all is replaced by null.
            if ( dataObjects.size() < 1 ) {
                dataObjects = null;
            }
        }

        return dataObjects;
    }


    /**
     * Gives the bounds object of the first route, or null when routes is null or empty.
     */
    public static RouteBounds routeBounds(List<Route> routes) {

        // Return value
        RouteBounds routeBounds = null;

        if ( routes != null && routes.size() > 0 ) {

            Route route = routes.get(0);

            // Google Map boundaries for this query
            routeBounds = route.getBounds();
        }

        return routeBounds;
    }


    /**
     * PolylineOptions object for whole route with waypoints maybe involved
     * @param routes - List - Routes options
     * @param context - Context - Current application instance
     * @return PolylineOptions - Object - Path description
     */
    public static PolylineOptions polylineOptions(List<Route> routes, Context context) {

        // PolylineOptions variables
        int             color           = MobApp.colors.getColor("routetrace");
        // Line width is 4 and the color is looked up from the app's colors under the "routetrace"
        // key.
        PolylineOptions polylineOptions = new PolylineOptions().width(4).color(color);

        // Route has points
        boolean pointsOk = false;

        if ( routes != null && routes.size() > 0 ) {


            Leg leg;
            List<Leg> legs;


            // Steps
            List<Step> steps;
            int stepcount;


            Route route = routes.get(0);


            // Leg
            legs = route.getLegs();

            // As in dataObjects, only the first leg's steps make up the line.
            if ( legs != null && legs.size() > 0 ) {


                leg = legs.get(0);


                // Path
                steps = leg.getSteps();

                if (steps != null) {

                    stepcount = steps.size();

                    // The line is counted as valid as soon as there is at least one step, even if
                    // no step has any points; in that case an options object with no points is
                    // returned.
                    if (stepcount > 0) {

                        // Route path ok
                        pointsOk = true;

                            Step    step;
                            List<Coordinates>   points;
                            int     count;
                            Coordinates         coordinates;
                            LatLng  latlon;

                        // Parse all steps for this route
                        for (int i = 0; i < stepcount; i++ ) {

                            // Current step
                            step    = steps.get(i);

                            // Points
                            points  = step.getPolyline().getPoints();

                            if ( points != null ) {

                                count = points.size();

                                if ( count > 0 ) {

                                    // Points are appended in step order and then in the order of
                                    // each step's polyline, so the line runs continuously from
                                    // start to end.
                                    for (int counter = 0; counter < count; counter++) {

                                        // lat lon object
                                        coordinates = points.get(counter);
                                        latlon = new LatLng(coordinates.getLatitude(), coordinates.getLongitude());

                                        // Map path points
                                        polylineOptions.add(latlon);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // A null return here means there was no route, no leg, or no steps to draw.
        if ( ! pointsOk ) {
            polylineOptions = null;
        }

        return polylineOptions;
    }
}
