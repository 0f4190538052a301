/*
 * Accumulates a GPS track into map polyline options and tracks its latitude and longitude bounding
 * box. Each point accepted by Distance.pointCheck is appended to the polyline and widens the box.
 * maxBounds and minBounds give opposite corners of the box and are meaningful only once
 * gpxHasPoints is true.
 */
package fr.obbetec.mod.gpx;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.distance.Distance;

public class Gpx
{

    private PolylineOptions options;
    private String fileRef;
    private boolean hasPoints = false;
    private double maxlat;
    private double minlat;
    private double maxlon;
    private double minlon;

    /**
     * Leaves options null, so addPoint and options() depend on the two-argument constructor.
     */
    public Gpx() {
    }

    public Gpx(Context context, String fileloc) {
        if (null == context) {
            context = MobApp.getContext();
        }

        int color = MobApp.colors.getColor("gpxtrace");
        options = new PolylineOptions().width(4).color(color);
        // These start outside the valid coordinate ranges so that the first accepted point sets
        // all four bounds; with no points the box stays inverted, with max (-100,-100) below min
        // (100,100).
        maxlat = -100;
        minlat = 100;
        maxlon = -100;
        minlon = 100;
        fileRef = fileloc;
    }

    public void addPoint(double lat, double lon) {
        if (Distance.pointCheck(lat, lon)) {
            if (maxlat < lat) {
                maxlat = lat;
            }
            if (minlat > lat) {
                minlat = lat;
            }
            if (maxlon < lon) {
                maxlon = lon;
            }
            if (minlon > lon) {
                minlon = lon;
            }

            options.add(new LatLng(lat, lon));
            hasPoints = true;
        }
    }

    public String fileRef() {
        return fileRef;
    }

    public boolean gpxHasPoints() {
        return hasPoints;
    }

    public PolylineOptions options() {
        return this.options;
    }

    public int paddingPixels() {
        return 80;
    }

    public LatLng maxBounds() {
        return new LatLng(maxlat, maxlon);
    }

    public LatLng minBounds() {
        return new LatLng(minlat, minlon);
    }
}
