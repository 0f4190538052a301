package fr.obbetec.helper.distance;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.helper.routines.Strings;

/**
 * Static helpers for map zoom bands, metre distances, display strings and the "lat|lon" text form
 * of a point.
 */
public class Distance {

	// CONSTANTS
	public static final double D2R = 0.017453292519943295; // degrees to radians (PI/180)

	// Minimal precision
	public static final double PO_PRECISION = 0.75;

	// METRE RANGE UNITS
	public static final int DISTANCE_RANGE_MTRS = 100000;
	public static final int DISTANCE_MAXRANGE_MTRS = 400000;

	// GUI STRING UNITS
	public static final String OUT_OF_RANGE = "OUT_OF_RANGE";
	public static final String KILOMETERS = " km";
	public static final String METERS = " m";

	// GMAPS ZOOM LEVEL RANGES
	public static final double Z0LIMIT = 8.0;
	public static final double Z2LIMIT = 12.0;

	/**
	 * Band 0 is any zoom below 8.
	 */
	public static boolean zoomO(float zoom) {
		boolean zoomO = false;
		if (zoom < Z0LIMIT) {
			zoomO = true;
		}
		return zoomO;
	}

	/**
	 * Band 1 is zoom from 8 up to, but not including, 12.
	 */
	public static boolean zoom1(float zoom) {
		boolean zoom1 = false;
		if (zoom >= Z0LIMIT) {
			zoom1 = true;
		}
		if (zoom>=Z2LIMIT) {
			zoom1 = false;
		}
		return zoom1;
	}

	/**
	 * Band 2 is zoom 12 and above.
	 */
	public static boolean zoom2(float zoom) {
		boolean zoom2 = false;
		if (zoom >= Z2LIMIT) {
			zoom2 = true;
		}
		return zoom2;
	}

	/**
	 * Returns the new band only when the zoom crosses a band boundary, and -1 otherwise. Going
	 * from below 8 straight to 12 or more reports 2, and from 12 or more straight to below 8
	 * reports 0.
	 */
	public static int isZoomChange(float oldzoom, float newzoom) {
		int zoomlevel = -1;
		if (zoomO(oldzoom) && newzoom >= Z0LIMIT) {
			zoomlevel = zoom2(newzoom) ? 2 : 1;
		} else if (zoom1(oldzoom) && newzoom < Z0LIMIT) {
			zoomlevel = 0;
		} else if (zoom1(oldzoom) && newzoom >= Z2LIMIT) {
			zoomlevel = 2;
		} else if (zoom2(oldzoom) && newzoom < Z2LIMIT) {
			zoomlevel = zoomO(newzoom) ? 0 : 1;
		}
		return zoomlevel;
	}

	// DELTA MAP CALCULATION CONSTANTS
	public static final int DELTAMAP_BASEZOOM = 23;
	public static final double DELTAMAP_BASEDISTANCE = 2.05;

	public static boolean isDeltaMap(float zoom, int distance) {
		boolean isDeltaMap = false;
		// Distance limit grows exponentially as the zoom level decreases
		int limit = (int)Math.ceil(Math.pow(DELTAMAP_BASEDISTANCE, DELTAMAP_BASEZOOM - zoom));
		if (distance > limit) {
			isDeltaMap = true;
		}
		return isDeltaMap;
	}

	/**
	 * Check if a point is within a range related to another point.
	 * @param point LatLng
	 * @param relativeToPoint LatLng
	 * @param precision double
	 * @return true if in range.
	 */
	public static boolean inRange(LatLng point, LatLng relativeToPoint, double precision) {
		boolean inRange = false;

		// Each axis is tested separately in degrees. The area is therefore a square of half-side
		// precision, not a circle, and a difference equal to precision is outside it.
		double deltalat = point.latitude - relativeToPoint.latitude;
		if (deltalat < 0) {
			deltalat = relativeToPoint.latitude - point.latitude;
		}
		if (precision > deltalat) {

			double deltalon = point.longitude - relativeToPoint.longitude;
			if (deltalon < 0) {
				deltalon = relativeToPoint.longitude - point.longitude;
			}
			if (precision > deltalon) { 
				inRange = true;
			}
		}
		return inRange;
	}

	/**
	 * Formatted distance between two points.
	 * @param from LatLng
	 * @param to LatLng
	 * @return distance string
	 */
	public static String distanceString(LatLng from, LatLng to) {
		return distanceString(distance(from, to));
	}

	/**
	 * Distance between two points in meters.
	 * @param from LatLng
	 * @param to LatLng
	 * @return distance in meters
	 */
	public static int distance(LatLng from, LatLng to) {
		return haversine_meters(from.latitude, from.longitude, to.latitude, to.longitude);
	}

	/**
	 * return a tidy string for a given distance in meter.
	 * @param distance
	 * @return distance string, empty when 100 km or more
	 */
	public static String distanceString(int distance) {
		String distanceString;
		// Examples: 950 gives "950 m". 1234 gives ceil(12.34) = 13, then "1,3 km". 15000 gives "15
		// km". 99901 gives ceil(999.01) = 1000, which makes a head of "100" and an empty string.
		if (distance < 1000) {
			distanceString = distance+METERS;
		} else {

			// Tenths of a km, rounded up. The last digit becomes the decimal after the comma.
			String fraction = ""+(int)Math.ceil(distance/100.0);
			distanceString = fraction.substring(0, fraction.length()-1);

			if (Integer.parseInt(distanceString) < 10) {
				distanceString += ","+(fraction.substring(fraction.length()-1, fraction.length()))+KILOMETERS;
			} else if (Integer.parseInt(distanceString) < 100) {
				distanceString += KILOMETERS;
			} else {
				distanceString = "";	
			}
		}
		return distanceString;
	}

	/**
	 * Check if a LatLng object is valid for a distance calculation.
	 * @param latlon
	 * @return true if OK,
	 * 		false if null, (0,0) or outside the latitude and longitude ranges.
	 */
	public static boolean pointCheck(LatLng latlon) {
		boolean pointCheck = false;
		if (latlon != null) {
			double lat = latlon.latitude;
			double lon = latlon.longitude;
			pointCheck = pointCheck(lat, lon);
		}
		return pointCheck;
	}

	/**
	 * Check if a LatLng object is valid for a distance calculation.
	 * @param lat
	 * @param lon
	 * @return true if OK,
	 * 		false if both rounded-up coordinates are 0 or a coordinate is out of range.
	 */
	public static boolean pointCheck(double lat, double lon) {
		// Example: (0.0, 0.0) fails, so the (0,0) fallback points used elsewhere are always
		// rejected, and so do CompositeBounds' starting extremes (-100,-200) and (100,200).
		// Western and southern points such as (40.7, -74.0) pass.
		boolean pointCheck = false;
		int lati = (int)Math.ceil(lat);
		int longi = (int)Math.ceil(lon);
		if ((lati != 0 || longi != 0) && Math.abs(lat) <= 90 && Math.abs(lon) <= 180) {
			pointCheck = true;
		}
		return pointCheck;
	}

	/**
	 * Calculates the haversine distance (the shortest distance between two
	 * points traveling along the sphere) between two points defined by latitude
	 * and longitude.
	 * @return integer value of the distance in meters, rounded up.
	 */
	private static int haversine_meters(double lat1, double long1, double lat2, double long2) {
		double dlong = (long2 - long1) * D2R;
		double dlat  = (lat2  - lat1) * D2R;
		double a = Math.pow(Math.sin(dlat/2.0), 2) + Math.cos(lat1 * D2R) * Math.cos(lat2 * D2R) * Math.pow(Math.sin(dlong/2.0), 2);
		double c = 2.0 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		// Uses an earth radius of 6367 km. The result is at least 0 and is rounded up to whole
		// metres.
		double d = 6367 * c * 1000;
		return (int)Math.ceil(d);
	}

	public static String latLngToString(LatLng point) {
		// Produces the form that stringToLatLng parses back.
		return point.latitude+"|"+point.longitude;
	}

	public static LatLng stringToLatLng(String point) {
		// Never returns null. Bad or rejected input yields (0,0), but a non-numeric part still
		// throws NumberFormatException from parseDouble.
		LatLng stringToLatLng = new LatLng(0.0, 0.0);
		if (Strings.stringOk(point)) {
			String[] latLon = Strings.split(point, "|");
			if (latLon.length == 2) {
				double lat = Double.parseDouble(latLon[0]);
				double lon = Double.parseDouble(latLon[1]);
				if (pointCheck(lat, lon)) {
					stringToLatLng = new LatLng(lat, lon);
				}
			}
		}
		return stringToLatLng;
	}

}
