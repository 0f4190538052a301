package fr.obbetec.helper.maps;

//x.coordinate and y.coordinate are the converted coordinates in merc projection of
//your current location on a 2D-map (e.g. OpenStreetMap)
//lat and lng are your current latitude and longitude coordinate in real numbers
//zoom is the zoom-level of the 2D-map.
public class TileCalc {
	/**
	 * Returns 0 when the latitude is outside the Web Mercator limit.
	 */
	public static double x(double lat, double lon, int zoom) { 
		double result = 0; if (locationCoordOk(lat)) result= tileX(lon, zoom);
		return result; 
	}
	public static double y(double lat, int zoom) { 
		double result = 0; if (locationCoordOk(lat)) result= tileY(lat, zoom);
		return result; 
	}
	public static boolean locationCoordOk(double lat){
		// About 85.05 degrees, the latitude where Web Mercator is cut to a square map.
		boolean result = true; if (Math.abs(lat)>85.0511287798066) result=false;
		return result;
	}
	public static double tileX(double lon, int zoom) {
		double result;
		double norm_x = lon / 180.;
		// Longitude -180..180 maps to 0..2^zoom; lon 0 at zoom 1 gives 1.
		result= Math.pow(2.,zoom) * ((1. + norm_x) / 2.);
		return result;
	}
	public static double tileY(double lat, int zoom) {
		double result;
		double sin_phi = Math.sin(Math.PI * lat / 180.);
		result= 0.5 * Math.log((1. + sin_phi) / (1. - sin_phi)) / Math.PI;
		// Latitude 0 gives half the tile count, e.g. 1 at zoom 1; north gives smaller values.
		result= Math.pow(2., zoom) * ((1. - result) / 2.);
		return result;
	}
}
