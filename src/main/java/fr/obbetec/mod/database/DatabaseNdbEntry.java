/*
 * Holds one Fiches row of the NDB database as nullable strings, as filled by
 * DatabaseNdbDetails.fullDetails, and converts it into a PointObj.
 */
package fr.obbetec.mod.database;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.points.PointObj;

// Une fiche provenant de la base NDB 
public class DatabaseNdbEntry {

    public String idCode = null;
    public String cellTitle = null;
    public String cellSubtitle = null;
    public String action = null;
    public String latitude = null;
    public String longitude = null;
    public String marker = null;
    public String color = null;
    public String townId = null;
    public String images = null;
    public String html = null;
    public String contact = null;
    public String image = null;
    public String group = null;
    public String gpx = null;
    public String menu = null;
    public String search = null;
    public String handicap = null;

    /**
     * Builds the point with no reference position, so no distance is computed.
     */
    public PointObj toPoint() {
        return toPoint(null);
    }

    /**
     * Copies the fields into a new PointObj with origin 7, feeding group to both groupSection and
     * setSection. handicap becomes true only when the handicap text passes Strings.stringOk. The
     * distance to ll is computed only when ll is non-null and hasPosition reports a position.
     */
    public PointObj toPoint(LatLng ll) {
        PointObj pt = new PointObj();
        pt.origin = 7;

        pt.id = this.idCode;
        pt.setTitle(this.cellTitle);
        pt.subtitle = this.cellSubtitle;
        pt.groupSection = this.group;
        pt.setSection(this.group);
        pt.image = this.image;
        pt.marker = this.marker;
        pt.color = this.color;

        pt.lat = this.latitude;
        pt.lon = this.longitude;

        pt.townId = this.townId;
        pt.action = this.action;
        pt.search = this.search;

        pt.handicap = false;
        boolean check = Strings.stringOk(this.handicap);
        if (check)
            pt.handicap = true;

        boolean check2 = pt.hasPosition();
        if (check2 && ll != null)
            pt.distance(ll);

        return pt;
    }

}
