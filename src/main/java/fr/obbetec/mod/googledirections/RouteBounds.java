/*
 * Keeps the northeast and southwest corners of a route's bounding box, set once by the
 * constructor; no setter changes them later.
 */
package fr.obbetec.mod.googledirections;

/**
 * routes[i].bounds: the box holding the whole route line.
 */
public class RouteBounds
{

    private Coordinates northeast;
    private Coordinates southwest;

    public RouteBounds(Coordinates northeast, Coordinates southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    public Coordinates getNortheast() {
        return northeast;
    }

    public Coordinates getSouthwest() {
        return southwest;
    }
}
