package fr.obbetec.task.googledirections;

/**
 * Container to handle route query options.
 * <p>
 */
public class RouteQueryOptions {

    /**
     * <b>optimizeWaypoints</b> optimize the provided route by rearranging the
     * waypoints.
     */
    private boolean optimized;

    /**
     * <b>language</b> French unless English is set.
     */
    private String language;
    public static final String ROUTE_LANGUAGE_FR = "fr";
    public static final String ROUTE_LANGUAGE_EN = "en";

    /**
     * <b>travelMode</b> Defaults to driving.
     */
    private String mode;
    public static final String MODE_DRIVING = "driving";
    public static final String MODE_WALKING = "walking";
    public static final String MODE_CYCLING = "bicycling";





    /** Optimized waypoints or not **/
    public boolean isOptimized() {
        return optimized;
    }
    public void setOptimized(boolean optimized) {
        this.optimized = optimized;
    }


    /** Language for query. Anything other than English falls back to French. **/
    public String getLanguage() {

        // Defaults to French on first read when no language was set.
        if ( this.language == null ) {
            this.setLanguage(ROUTE_LANGUAGE_FR);
        }

        return language;
    }
    public void setLanguage(String language) {

        // The argument must not be null; any value but "en" is stored as "fr", e.g. "de" becomes
        // "fr".
        if ( ! language.equals(ROUTE_LANGUAGE_EN) ) {
            language =  ROUTE_LANGUAGE_FR;
        }

        this.language = language;
    }


    /** Mode for query. Anything other than walking or cycling falls back to driving. **/
    public String getMode() {

        // Defaults to driving on first read when no mode was set.
        if ( this.mode == null ) {
            this.setMode(MODE_DRIVING);
        }

        return mode;
    }
    public void setMode(String mode) {

        // The argument must not be null; e.g. "transit" is stored as "driving".
        if ( ! mode.equals(MODE_WALKING) && ! mode.equals(MODE_CYCLING) ) {
            mode = MODE_DRIVING;
        }

        this.mode = mode;
    }

}
