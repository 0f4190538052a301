package fr.obbetec.mod.googledirections;

import java.util.List;

/**
 * One element of the Directions routes[] array: its bounds and its legs.
 */
public class Route
{

    private RouteBounds bounds;
    private List<Leg> legs;

    public Route(RouteBounds bounds, List<Leg> legs) {
        this.bounds = bounds;
        this.legs = legs;
    }

    public RouteBounds getBounds() {
        return bounds;
    }

    public List<Leg> getLegs() {
        return legs;
    }
}
