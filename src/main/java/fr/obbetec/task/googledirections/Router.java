/*
 * Looks up a route off the UI thread and reports it back on the UI thread. query starts the task.
 * doInBackground builds the request with queryUrl, fetches it with get and turns the body into
 * routes with parse. onPostExecute then hands the result to the listener. The raw body is kept in
 * the response field between the two threads, and cancel or onCancelled clears the listener so no
 * answer reaches a closed screen. An AsyncTask runs only once, so each lookup needs a new Router.
 */
package fr.obbetec.task.googledirections;

import android.os.AsyncTask;

import fr.obbetec.app.activity.MappingActivity;
import fr.obbetec.helper.routines.Directories;
import fr.obbetec.mod.googledirections.Coordinates;
import fr.obbetec.mod.googledirections.Duration;
import fr.obbetec.mod.googledirections.Instructions;
import fr.obbetec.mod.googledirections.Leg;
import fr.obbetec.mod.googledirections.Maneuver;
import fr.obbetec.mod.googledirections.Polyline;
import fr.obbetec.mod.googledirections.Route;
import fr.obbetec.mod.googledirections.RouteBounds;
import fr.obbetec.mod.googledirections.RouteDistance;
import fr.obbetec.mod.googledirections.RouteLocation;
import fr.obbetec.mod.googledirections.Step;
import fr.obbetec.xml.settings.SettingsFiles;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the directions web service (address: app setting "directions") for a route, off the UI
 * thread, and answers the listener on the UI thread: onRoutesReceived with the parsed routes and the
 * raw JSON when status is "OK" with at least one route, onRoutesError otherwise.
 * Request: GET <directions>?origin=lat,lng&destination=lat,lng[&waypoints=optimize:true|lat,lng|..]
 * &mode=driving|walking|bicycling&language=fr|en (Google Directions JSON shape).
 */
public class Router extends AsyncTask<RouteQuery, Void, List<Route>>
{

    /**
     * In milliseconds, applied both to opening the connection and to each read that waits for
     * data.
     */
    private static final int TIMEOUT = 15000;
    private RouterListener listener;
    /**
     * Written on the background thread and read in onPostExecute. It stays null when no request
     * was built.
     */
    private String response;

    public Router(MappingActivity context) {
        // The activity itself is the listener, so it must implement RouterListener.
        this.listener = context;
    }

    public void query(RouteQuery routeQuery) {
        execute(routeQuery);
    }

    /**
     * No callback is made after this.
     */
    public void cancel() {
        cancel(true);
        listener = null;
    }

    @Override
    protected List<Route> doInBackground(RouteQuery... params) {
        List<Route> routes = null;
        try {
            // Only the first query is used. A null query gives a null URL, so routes stay null and
            // the listener gets onRoutesError.
            String url = queryUrl(params[0]);
            if (url != null) {
                response = get(url);
                routes = parse(response);
            }
        } catch (Exception e) {
            // Network errors and JSON that lacks a required key all end up here and are reported
            // as onRoutesError.
            routes = null;
        }
        return routes;
    }

    @Override
    protected void onPostExecute(List<Route> routes) {
        // A cancelled task or a cleared listener means the screen no longer wants the answer.
        if (isCancelled() || listener == null) return;
        if (routes != null) {
            listener.onRoutesReceived(routes, response);
        } else {
            listener.onRoutesError();
        }
    }

    @Override
    protected void onCancelled() {
        listener = null;
    }

    /**
     * Null without a "directions" setting or without origin/destination.
     */
    private static String queryUrl(RouteQuery routeQuery) throws Exception {
        String base = SettingsFiles.getAppSetting("directions");
        if (base == null || base.length() == 0 || routeQuery == null
                || routeQuery.getOrigin() == null || routeQuery.getDestination() == null) {
            return null;
        }
        RouteQueryOptions options = routeQuery.getRouteQueryOptions();
        // Without options, mode, language and waypoint optimizing take the defaults of
        // RouteQueryOptions.
        if (options == null) options = new RouteQueryOptions();

        StringBuilder url = new StringBuilder(base);
        // The base address may already carry a query string. For example, "…/json?key=x" gets
        // "&origin=…" appended, while "…/json" gets "?origin=…".
        url.append(base.indexOf('?') < 0 ? "?" : "&");
        url.append("origin=").append(latLng(routeQuery.getOrigin()));
        url.append("&destination=").append(latLng(routeQuery.getDestination()));
        List<RouteLocation> waypoints = routeQuery.getWaypoints();
        if (waypoints != null && waypoints.size() > 0) {
            StringBuilder points = new StringBuilder();
            // The flag goes first. Each later point is preceded by a bar only when something is
            // already there. For example, two optimized points give
            // "optimize:true|43.600000,1.440000|43.610000,1.450000".
            if (options.isOptimized()) points.append("optimize:true");
            for (RouteLocation waypoint : waypoints) {
                if (points.length() > 0) points.append('|');
                points.append(latLng(waypoint));
            }
            // Encoding turns the bars and the colon into %7C and %3A, so the list travels as one
            // parameter value.
            url.append("&waypoints=").append(URLEncoder.encode(points.toString(), "UTF-8"));
        }
        url.append("&mode=").append(options.getMode());
        url.append("&language=").append(options.getLanguage());
        return url.toString();
    }

    private static String latLng(RouteLocation location) {
        Coordinates c = location.getCoordinates();
        // Locale.US keeps a dot as the decimal mark; a French locale would write "43,600000" and
        // break the lat,lng pair. Six decimals: 43.6 becomes "43.600000".
        return String.format(Locale.US, "%.6f,%.6f", c.getLatitude(), c.getLongitude());
    }

    private static String get(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try {
            // A status other than 200 gives null, which parse passes on as null, so the listener
            // gets onRoutesError. disconnect still runs through the finally block.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Directories.copyFile(in, out);
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Routes of an answer whose status is "OK"; null for any other status or no route.
     */
    public static List<Route> parse(String json) throws JSONException {
        if (json == null) return null;
        JSONObject root = new JSONObject(json);
        // optString gives "" for a missing status, which is not "OK", so an answer without a
        // status yields null.
        if (!"OK".equals(root.optString("status"))) return null;
        JSONArray jsonRoutes = root.optJSONArray("routes");
        if (jsonRoutes == null || jsonRoutes.length() == 0) return null;

        List<Route> routes = new ArrayList<>();
        for (int r = 0; r < jsonRoutes.length(); r++) {
            JSONObject jsonRoute = jsonRoutes.getJSONObject(r);
            // Bounds, legs, steps, locations, polylines, distance and duration texts are required,
            // and getJSONObject or getString throws when one is missing. Instructions, maneuver
            // and addresses are optional and default to "".
            JSONObject bounds = jsonRoute.getJSONObject("bounds");
            RouteBounds routeBounds = new RouteBounds(coordinates(bounds.getJSONObject("northeast")),
                    coordinates(bounds.getJSONObject("southwest")));

            List<Leg> legs = new ArrayList<>();
            JSONArray jsonLegs = jsonRoute.getJSONArray("legs");
            for (int l = 0; l < jsonLegs.length(); l++) {
                JSONObject jsonLeg = jsonLegs.getJSONObject(l);
                List<Step> steps = new ArrayList<>();
                JSONArray jsonSteps = jsonLeg.getJSONArray("steps");
                for (int s = 0; s < jsonSteps.length(); s++) {
                    JSONObject jsonStep = jsonSteps.getJSONObject(s);
                    steps.add(new Step(
                            new Instructions(jsonStep.optString("html_instructions", "")),
                            new Maneuver(jsonStep.optString("maneuver", "")),
                            new RouteLocation(null, coordinates(jsonStep.getJSONObject("end_location"))),
                            new Polyline(jsonStep.getJSONObject("polyline").getString("points"))));
                }
                legs.add(new Leg(
                        new RouteDistance(jsonLeg.getJSONObject("distance").getString("text")),
                        new Duration(jsonLeg.getJSONObject("duration").getString("text")),
                        new RouteLocation(jsonLeg.optString("start_address", ""), coordinates(jsonLeg.getJSONObject("start_location"))),
                        new RouteLocation(jsonLeg.optString("end_address", ""), coordinates(jsonLeg.getJSONObject("end_location"))),
                        steps));
            }
            routes.add(new Route(routeBounds, legs));
        }
        return routes;
    }

    private static Coordinates coordinates(JSONObject location) throws JSONException {
        return new Coordinates(location.getDouble("lat"), location.getDouble("lng"));
    }
}
