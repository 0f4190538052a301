package fr.obbetec.mod.googledirections;

/**
 * distance.text of a leg, e.g. "1,2 km", shown as given.
 */
public class RouteDistance
{

    private String text;

    public RouteDistance(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
