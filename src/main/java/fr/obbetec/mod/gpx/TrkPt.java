package fr.obbetec.mod.gpx;

/**
 * One track point of a GPX file.
 */
public class TrkPt {

    private final double lat;
    private final double lon;

    public TrkPt(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
