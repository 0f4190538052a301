package fr.obbetec.mod.googledirections;

/**
 * A {lat, lng} pair of the Directions answer (start_location, end_location, bounds corners,
 * decoded polyline points).
 */
public class Coordinates
{

    private double latitude;
    private double longitude;

    public Coordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
