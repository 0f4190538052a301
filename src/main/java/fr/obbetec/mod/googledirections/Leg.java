/*
 * Holds one leg of a route: its distance, duration, origin, destination and list of steps. The
 * constructor routes every value through the setters, and the accessors store and return
 * references as given, with no copying or null checks.
 */
package fr.obbetec.mod.googledirections;

import java.util.List;

public class Leg
{

    /**
     * Exposed through getDistance and setDistance rather than through accessors named after the
     * field.
     */
    private RouteDistance routeDistance;
    private Duration duration;
    private RouteLocation origin;
    private RouteLocation destination;
    /**
     * Kept as the caller's list itself, so changes made to that list later show up through
     * getSteps.
     */
    private List<Step> steps;

    public Leg(RouteDistance routeDistance, Duration duration, RouteLocation origin,
            RouteLocation destination, List<Step> steps) {
        this.setDistance(routeDistance);
        this.setDuration(duration);
        this.setOrigin(origin);
        this.setDestination(destination);
        this.setSteps(steps);
    }

    public RouteDistance getDistance() {
        return routeDistance;
    }

    public void setDistance(RouteDistance distance) {
        this.routeDistance = distance;
    }

    public Duration getDuration() {
        return duration;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }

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

    public List<Step> getSteps() {
        return steps;
    }

    public void setSteps(List<Step> steps) {
        this.steps = steps;
    }
}
