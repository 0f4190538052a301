package fr.obbetec.task.googledirections;

import fr.obbetec.mod.googledirections.Route;

import java.util.List;

/**
 * Callback to return route query results
 */
public interface RouterListener {

    /**
     * Return route data
     *
     * @param routes - List of routes to be used by Google Map
     * @param response - String - Query result
     */
    public void onRoutesReceived(List<Route> routes, String response);

    /**
     * Oups...error
     */
    public void onRoutesError();
}
