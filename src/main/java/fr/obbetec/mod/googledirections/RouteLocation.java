package fr.obbetec.mod.googledirections;

/**
 * A named point: a query's origin or destination, a leg's start/end (address + location) or a
 * step's end (location only, name null).
 */
public class RouteLocation
{

    private String name;
    private Coordinates coordinates;

    public RouteLocation(String name, Coordinates coordinates) {
        this.name = name;
        this.coordinates = coordinates;
    }

    public String getName() {
        return name;
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }
}
